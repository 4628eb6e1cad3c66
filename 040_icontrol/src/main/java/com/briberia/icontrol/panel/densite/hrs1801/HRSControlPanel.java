/*
 * Builds and keeps current a Swing control panel for one router card. It has a collapsible menu of
 * tabs for status, timing, reference, configuration, labels, thumbnail video, RALM audio meters,
 * options and presets, plus right-pane buttons that open router and single-bus windows. The
 * constructor creates every widget and then runs each refresh method once against the
 * HRSDataModel; after that, refreshPanel receives named update events and calls only the matching
 * refresh methods. User input goes the other way: radios, combos and checkboxes report to one
 * SelectionListenerImpl, buttons report to actionPerformed, and both write into the model,
 * sometimes after a confirmation dialog. Many refresh methods keep the last model value in a field
 * that starts at -1 and touch widgets only when it changes. Only one router or single-bus window
 * may be open at a time, and its geometry is kept for the next opening.
 */
package com.briberia.icontrol.panel.densite.hrs1801;

import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.ProxyProcessor;
import com.briberia.icontrol.beans.view.CheckBox2;
import com.briberia.icontrol.beans.view.ComboBox2;
import com.briberia.icontrol.beans.view.CustomizedRadio;
import com.briberia.icontrol.beans.view.SelectableObject;
import com.briberia.icontrol.beans.view.SelectionListener;
import com.briberia.icontrol.common.gui.plaf.LCDUI;
import com.briberia.icontrol.common.gui.table.CheckboxTableHeaderRenderer;
import com.briberia.icontrol.densite.interfaces.HRS1801_0068Interface;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AlmPlayer;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControl;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.densite.tools.ThumbnailPlayer;
import com.briberia.icontrol.panel.tools.OptionPanel;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.profile.ProfileOwnerWindow;
import com.briberia.icontrol.panel.tools.profile.ProfileTransferPanel;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.MTProfileData;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.font.TextAttribute;
import java.awt.geom.RoundRectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.AttributedString;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.PanelUI;
import javax.swing.plaf.basic.BasicComboBoxRenderer;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Logger;

public class HRSControlPanel extends HRSPanel 
                                implements ActionListener,
                                           AudioScaleControlParent,
                                           OptionPanelListener,
                                           CheckboxTableHeaderRenderer.CheckboxTableHeaderRendererInterface
									       {

	/**
	 * Shared logger; failures caught while resetting meter counters, opening the profile window or
	 * renaming a salvo are written here instead of being thrown back into the Swing event thread.
	 */
	private static Logger  log = Logger.getLogger (HRSControlPanel.class);
    
    // text for download dialog
    private static final String TXT_ACTIVATION_1            = "Clean Switch activation"; 
    /**
     * Body text for the Clean Switch OptionPanel. It ends with the serial-number prompt, and
     * refreshSerialNumber later hands the serial itself to the panel through setSerialNumber.
     */
    private static final String TXT_OPTION_1                = "HRS-1801-OPT-CS(Clean Switch Option).\n" 
    														 +"HRS-1801-OPT-CS enables the Clean Switch option on the HRS-1801. "
    														 +"It allows clean transitions between two video sources of the same format.\n"
    														 +"For additional details, please consult our Web site at http://www.vendor.example.\n\n"
    														 +"To activate the option on this card, "
    														 +"please contact Acme Broadcast Customer Service at +1-555-010-0199, " 
    														 +"and specify card serial number: ";
    private static final String BE_CAREFUL_1                = "Warning: If you disable the Clean Switch option, you will need to enter the license key again to reactivate it.";
    private static final String OPTION_ACT_1                = "Clean Switch is activated";
    private static final String OPTION_NACT_1               = "Clean Switch is not activated";
  
    private static final String TXT_ACTIVATION_2            = "Reclocker activation"; 
    /**
     * Same set of texts as the Clean Switch group above, passed in the same order to the Reclocker
     * OptionPanel in setupOptionPanel.
     */
    private static final String TXT_OPTION_2                = "HRS-1801-OPT-RK(Reclocker Option).\n"
    													     +"HRS-1801-OPT-RK enabled the Recklocker option on the HRS-1801.\n"
    														 +"For additional details, please consult our Web site at http://www.vendor.example.\n\n"
    														 +"To activate the option on this card, "
    														 +"please contact Acme Broadcast Customer Service at +1-555-010-0199, " 
    														 +"and specify card serial number: ";
    private static final String BE_CAREFUL_2                = "Warning: If you disable the Reclocker option, you will need to enter the license key again to reactivate it.";
    private static final String OPTION_ACT_2                = "Reclocker is activated";
    private static final String OPTION_NACT_2               = "Reclocker is not activated";
    
    /**
     * Suffixes that the per-input refreshInputStatus appends to a status label; which one is used
     * depends on the error checks, which run in a fixed order there.
     */
    private static final String VIDEO_ERROR                 = " [Video Error] ";
    private static final String REF_MISMATCH_STR            = " [Ref. Mismatch] ";
    private static final String TIMING_ERROR                = " [Timing Error] ";
    private static final String NO_REF                      = " [No ref] ";
    private static final String NO_SCAN                     = " [NOT SCANNED] ";
    /**
     * HTML warning shown by the info button next to Profiles; copying a profile replaces every
     * setting on the destination card.
     */
    private static final String PROFILE_ATTENTION           = "<html><font size=4>Copying a profile from one HRS-1801 to another one <br>" +
                                                              "will erase ALL the settings on the destination card, <br>" +
                                                              "including card configuration, presets and signal labels.</font></html>";
    /**
     * Unit text appended after the sub-line timing value in the status label and on the timing
     * display; it is read once from the LEX unit table when the class loads.
     */
    private static String msec = LEX.GenericUnits[2]; 
    /**
     * Indexed directly by an output status code from model.getOutputStatus. Codes 0 to 5 are rates
     * and are shown on green. Codes 6 and 7 are above 5, so refreshOutputNames shows them on red
     * and omits the input format.
     */
    private static final String[] OUTPUT_STATUS_VAL         = {" [143 Mbps] ",
                                                               " [177 Mbps] ",
                                                               " [270 Mbps] ",
                                                               " [360 Mbps] ",
                                                               " [540 Mbps] ",
                                                               " [1483.5/1485 Mbps] ",
                                                               " [Not Locked] ",
                                                               " [No SIgnal] "};
                                                               
    /**
     * One raised bevel border instance shared by every input and output status label built in
     * createLabel and setupOutputStatusPanel.
     */
    private static final Border brdrLbl                     = BorderFactory.createBevelBorder(BevelBorder.RAISED);
    /**
     * HTML table of which bus appears on each rear output in the two bus configurations; it is
     * embedded in the bus-config warning and in the bus-info dialog opened by btnBusInfo.
     */
    private static final String TABLE_ASSIGNMENTS           = "<table border = 1>"+
                                                                "<tr><td rowspan=2 bgColor=Yellow>Rear Connector (BNC)</td><td colspan=2 bgColor=Yellow>Bus appearing on connector</td></tr>"+
                                                               "<tr><td bgColor=22AA22>N x 4</td><td bgColor=22AA22>N x 3</td></tr>"+
                                                               "<tr><td>Out 1</td><td>1</td><td>1</td></tr>"+
                                                               "<tr><td>Out 2</td><td>2</td><td>1</td></tr>"+
                                                               "<tr><td>Out 3</td><td>3</td><td>2</td></tr>"+
                                                               "<tr><td>Out 4</td><td>4</td><td>3</td></tr></table>";
    
    
    /**
     * Shown in an OK/Cancel dialog by the selection listener before a new bus configuration is
     * written to the model; Cancel leaves the model untouched.
     */
    private static final String BUS_CONFIG_WARNING_MSG      = "<html><font size=4>You are going to change the card Bus Configuration, <br>" +
                                                              "this change will reset all the card settings to factory values."+
                                                               "<br>Check the following table for the assignments of outputs/busses: <br>"+
                                                               TABLE_ASSIGNMENTS+"</font></html>";
    private static final String BUS_CONFIG_INFO_MSG         = "<html><font size=4>The following table describes the assignments of outputs/busses: <br>"+
                                                               TABLE_ASSIGNMENTS+"</font></html>";
       
    private static final String BUS_CONFIG_WARNING_MSG_CONFIRM = "Changing Bus Configuration Confirmation";
    /**
     * Warning shown only when the scan mode moves from All Inputs (index 0) to a single input;
     * moving between single inputs or back to All Inputs goes through without a dialog.
     */
    private static final String SCAN_CONFIG_WARNING_MSG        = "<html><font size=3>The mode you have selected is dedicated to maintenance only. " +
                                                               "<br><br><I>If \"Scan Mode\" selection is not \"All Inputs\" some input statuses " +
                                                               "may not be reported correctly. </I><br><br>Would you like to proceed ? </font></html>";

    private static final String SCAN_CONFIG_WARNING_MSG_CONFIRM = "Changing Scan Input Confirmation";
    /**
     * Column headers of MaskModel. getColumnCount returns this length, so the mask table has four
     * columns, and columns 2 and 3 carry the input-detect and timing-detect checkboxes.
     */
    private static final String[] MASKS_TITLE               = {"#", "Name", "Input Detect", "Timing Detect"};

    /**
     * Display names indexed by input format code. checkInFormat only reads codes 0 to 12, so the
     * last two entries are never appended by it.
     */
    private static final String[] VALID_FORMATS_IN_2       = {LEX.GenericKeys[79], 
                                                            LEX.GenericKeys[80],
                                                            "1080i 59Hz",
                                                            "1080i 50Hz",
                                                            "720p 59Hz",
                                                            "720p 50Hz",
                                                            "1080p 29Hz",
                                                            "1080p 23Hz",
                                                            "1080p 25Hz",
                                                            "720p 25Hz",
                                                            "720p 30Hz",
                                                            "1080psf 24Hz",
                                                            "720p 23Hz", // 720p @ 23.98
                                                            "ASI", 
                                                            "No Signal"};
                                                                          
                                                               

    // Top level tabs
    private static final int LINE_STATUS                    = 0;
    /**
     * Row positions in the left menu column. insertTab places each tab at its row, and pnlTabs is
     * indexed by the same constants in refreshInputStatus.
     */
    private static final int LINE_TIMING                    = 1;
    private static final int LINE_REF                       = 2;
    private static final int LINE_CONFIG                    = 3;
    private static final int LINE_LABELS                    = 4;
    private static final int LINE_TH                        = 13;
    private static final int LINE_ALM                       = 14;
    private static final int LINE_OPT                       = 16; 
    private static final int LINE_INFO                      = 19; 
    
    // Right pane proucts                                            
    private static final int LINE_MATRIX                    = 5;
    /**
     * Rows of the same menu column that hold plain buttons, the alarm control and the profile row
     * instead of tabs; they are added straight into tabsPanel.
     */
    private static final int LINE_MATRIX_CONFIG             = 6;
    private static final int LINE_SB1_CONFIG                = 8;
    private static final int LINE_SB2_CONFIG                = 9;
    private static final int LINE_SB3_CONFIG                = 10;
    private static final int LINE_SB4_CONFIG                = 11;
    private static final int LINE_FACTORY                   = 18;
    private static final int LINE_PROFILE                   = 20;
    private static final int LINE_ALARM						= 17;
    
    // Output format radio
    private static final String[] RADIO_LABELS              = {"SD", "HDp", "HDi"};
    /**
     * Enable masks for the three SD/HDp/HDi choices of an output-format radio; refreshOutputFormat
     * applies the OFF mask to output 1 while clean switch is licensed and enabled.
     */
    private static final boolean[] RADIO_STATE_ON           = {true, true, true};
    private static final boolean[] RADIO_STATE_OFF          = {false, false, false};  

    
    // Timing display: number of lines shown on each side of the reference
    private int DISPLAY_LINES                               = 6;
    
    // default labels of the 40 inputs
    private static final String[] DEFAULT_NAME              = new String[40];
    static {
        // Fills entries "1- No Input Card " to "40- No Input Card ". setupStatusPanel shows them
        // first, and disableInputStatus restores them for inputs beyond the current router size.
        for (int i = 0; i < 40; i++)
            DEFAULT_NAME[i] = (i+1) + "- No Input Card ";
    }

    // Thumbnail
    static String[] ALM_PLAYER_TXT                          = {"OFF", "RALM"};
    /**
     * Labels for two radios: the card-side stream Enable radio and the local Player radio. Index 1
     * of the Player radio is greyed out by refreshThRadio while the stream is off.
     */
    static String[] thEnableLabels                          = {"OFF", "Video"};
    /**
     * Size choices of the thumbnail; the selected index is sent to setFormat_Th and later comes
     * back as thumbSize, which selects a column of WIDTH_PLAYER and HEIGHT_PLAYER.
     */
    static String[] thSizeLabels                            = {LEX.GenericKeys[92], 
                                                               LEX.GenericKeys[93], 
                                                               LEX.GenericKeys[94]};
    
    static String[] thQualityLabels                         = {LEX.GenericKeys[95], 
                                                               LEX.GenericKeys[96], 
                                                               LEX.GenericKeys[97]};
    /**
     * Refresh-rate labels: index 0 is "Fast" and indices 1 to 10 read "1 sec" to "10 sec". The
     * combo index is sent unchanged to setRate_Th.
     */
    static String[] thRateLabels                            = new String[11];
    static {
        thRateLabels[0] = "Fast";
        for (int i=1; i<11; i++)
            thRateLabels[i] = i + " sec";
    }
                                                              
    
    /**
     * Five preset names for cmbUserConfig; actionPerformed asks for confirmation before load or
     * save when the selected index is between 0 and 5.
     */
    static final String[] USER_PRESETS                      = {LEX.GenericKeys[84],
                                                               LEX.GenericKeys[85],
                                                               LEX.GenericKeys[86],
                                                               LEX.GenericKeys[87],
                                                               LEX.GenericKeys[115]}; // User Preset list names
                                                               
    /**
     * Reference origin labels; the radio index chosen here is the value given to setRefOrigin and
     * read back through getRefOrigin.
     */
    static final String[] REF_ORIGIN_STR                    = {LEX.GenericKeys[75],
                                                               LEX.GenericKeys[76],
                                                               LEX.GenericKeys[77]};
                    
    /**
     * URS type labels; their order must match the values exchanged with setURSType and getURSType.
     */
    static final String[] REF_TYPE_STR                      = {LEX.GenericKeys[19],
                                                               "URS 29.97Hz",
                                                               "URS 25Hz"};
                                                               
    /**
     * Captions of the four per-output reclocker checkboxes in chkRKS, in output order 1 to 4.
     */
    static final String[] RK_NAME_STR                       = {"Output 1 Reclocker",
                                                               "Output 2 Reclocker",
                                                               "Output 3 Reclocker",
                                                               "Output 4 Reclocker"};
                                                             
    /**
     * Column headers shared by the input, output and salvo label tables; column 0 is a row number
     * and column 1 the editable name.
     */
    static final String[] TABLE_TITLES                      = {"#", "Label"};
    static final String[] BYPASS_NAME_STR                   = new String[40];
    static {
        // Builds "Input 1 Bypass" to "Input 40 Bypass"; i indexes the array from 0 while j counts
        // from 1 for the text.
        for (int i = 0, j = 1; i < 40; i++, j++)
            BYPASS_NAME_STR[i] = "Input " +j+" Bypass";
    }
    
    // Audio meter size
    static final int METER_W                                = 48;
    /**
     * Pixel size given to each of the eight AlmPlayer meters through setPlayerSize in setupALM.
     */
    static final int METER_H                                = 235;
    
    /**
     * Width of the largest player size for format groups 2 and 3; the matching heights in
     * HEIGHT_PLAYER are derived from it.
     */
    static int MAX_MEDIUM_WIDTH                             = 395;
    
    /**
     * Player width in pixels, indexed as [validFormat][thumbSize]. Rows are the format groups set
     * by refreshThumbnail and columns are size indices 0 to 2; for example, group 2 at size 1
     * gives 240 pixels.
     */
    static final int[][] WIDTH_PLAYER                       = {{80, 160, 320},
                                                               {80, 160, 320},
                                                               {120, 240, MAX_MEDIUM_WIDTH},
                                                               {106, 213, MAX_MEDIUM_WIDTH}};
    
    /**
     * Player height in pixels, indexed like WIDTH_PLAYER. The two computed entries use integer
     * division: 395 * 270 / 480 = 222 and 395 * 240 / 426 = 222, so both groups reach 395 by 222
     * at the largest size.
     */
    static final int[][] HEIGHT_PLAYER                      = {{60, 120, 240},
                                                               {60, 120, 240},
                                                               // For medium size, we will try to fit the player with the panel
                                                               // so we will have to adapte the aspect ratio.
                                                               {67, 135, ((MAX_MEDIUM_WIDTH * 270) / 480)},
                                                               {60, 120, ((MAX_MEDIUM_WIDTH * 240) / 426)}};
    
    /**
     * Captions for the eight RALM remote checkboxes in chkAlms, taken in order from the LEX key
     * table.
     */
    static final String[] ALM_LABELS                        = {LEX.GenericKeys[268],
                                                               LEX.GenericKeys[269],
                                                               LEX.GenericKeys[270],
                                                               LEX.GenericKeys[271],
                                                               LEX.GenericKeys[272],
                                                               LEX.GenericKeys[273],
                                                               LEX.GenericKeys[274],
                                                               LEX.GenericKeys[275]};
                                                               
                                                      
    /**
     * True until the first refreshThumbnail, which then sets the stream URL and loads the source
     * names exactly once.
     */
    boolean startupTh                                       = true;
    
    
    // Attributes
    private JLabel tabName;
        
    /**
     * Single listener instance attached to every radio, combo and checkbox; its select method
     * tells the widgets apart by reference comparison.
     */
    SelectionListenerImpl selListener;
        
    // Thumbnail
    ThumbnailPlayer thPlayer;
    /**
     * Last size index read from the model; -1 until the first refresh, and resizePlayer does
     * nothing while it is -1.
     */
    int thumbSize                                           = -1;
    /**
     * Enable mask for the local Player radio. Element 1 is rewritten by refreshThRadio and then
     * passed back to updateGui.
     */
    boolean[] thEnableStates                                = {true, true};
    /**
     * Local player choice: 0 is off, and 1 or 2 start the player. It is set from the Player radio
     * and forced to 0 when the card stops streaming.
     */
    int thDisplay;
    /**
     * Set while the player is running so that processMMClick calls start only on an off-to-on
     * change and not on every click.
     */
    boolean mediaPlayerStarted;
    /**
     * Last stream-enable value from getEnable_Th; -1 means nothing received yet, and processVideo
     * then does nothing.
     */
    int streamEnableVal                                     = -1;
    /**
     * Player size row (format group) currently applied; -1 until refreshThumbnail sees a group of
     * 3 or less.
     */
    int validFormat                                         = -1;
    
    CustomizedRadio thEnable;
    CustomizedRadio thSize;
    ComboBox2 thRate;
    ComboBox2 thQuality;
    CustomizedRadio thPlayerEnable;
    ComboBox2 thInputs;
    CheckBox2 chkTakeControl;
    
    
    // RALM panel
    boolean startupALM                                      = true;    
    
    /**
     * Scale control bound to the audio scale of vuMeters[0], which the other seven meters share;
     * created last in setupALM, after every meter exists.
     */
    AudioScaleControl asc;
    /**
     * Eight RALM meter players; index i matches chkAlms[i], mmAlmRadio[i] and model meter i.
     */
    AlmPlayer[] vuMeters;
    CustomizedRadio[] mmAlmRadio; // the radio used in the alarm meter panel mini players
    /**
     * Local display choice per meter (0 off, 1 RALM); -1 until set by processAudio or the meter
     * radio.
     */
    int[] mmAlmDisplay;
    /**
     * Resets the overload counters; actionPerformed calls resetCounter on meters 0 to 3 and logs
     * any exception per meter so that the loop goes on.
     */
    JButton btnReset;
    
    // data
    int meterStatus[];
    /**
     * Card-side enable for each of the eight meters; toggling one calls setMeterEnabled, and the
     * model value comes back through refreshALM.
     */
    CheckBox2[] chkAlms;
    /**
     * Meter frequency combo; its index goes directly to setMeterFreq.
     */
    ComboBox2 cmbFreqAlm;
    
    // Labels panel
    JLabel lblInputs[]                                      = new JLabel[40];
    /**
     * Four output status labels; the fourth is hidden by refreshBusConfig unless the bus
     * configuration is 0.
     */
    JLabel lblOutputs[]                                     = new JLabel[4];
    JLabel lblReference;
    
    // User Presets panel
    ComboBox2 cmbUserConfig;
    /**
     * Load button of the presets group; it confirms, then calls model.loadUser.
     */
    JButton btnLoad;
    /**
     * Save button; it confirms, then calls model.saveUser.
     */
    JButton btnSave;
    /**
     * Load Factory button; it confirms, then calls model.loadFactory.
     */
    JButton btnLoadFactory;
    
    // Option panel
    private OptionPanel csOption;
    /**
     * Reclocker option panel; sendOptionKeyMessage tells it apart from csOption by reference to
     * pick the right model setter.
     */
    private OptionPanel rkOption;
    /**
     * Set once a non-null serial number has reached both option panels, so refreshSerialNumber
     * stops asking the model.
     */
    private boolean serialNumberOK;
    /**
     * Reference origin radio on the Reference tab, refreshed by refreshRef.
     */
    private CustomizedRadio rdRefOrigin;
    /**
     * URS type radio on the Reference tab, refreshed by refreshRef.
     */
    private CustomizedRadio rdURSType;
    
    // Configuration panel
    CheckBox2 chkCS;
    CheckBox2 chkRK; // reclocker master
    /**
     * Per-output reclocker checkboxes; refreshCSO_RK enables them only when the reclocker option
     * is licensed and the master reclocker is on.
     */
    CheckBox2[] chkRKS                                      = new CheckBox2[4];
    /**
     * Output timing combo on the Timing tab; its index selects the offset in TIMING_OUT that the
     * timing display and processTimingInput subtract.
     */
    ComboBox2 cmbTiming;
    
    // data
    private int csE_val                                     = -1;
    /**
     * Last seen values used by refreshCSO_RK to detect a change; all start at -1 so the first
     * refresh always rebuilds the enable states.
     */
    private int rkE_val                                     = -1;
    private int csOption_val                                = -1;
    private int rkOption_val                                = -1;
    /**
     * Router size from the model; inputs shown = rtrSize * 10. It stays -1 until the constructor
     * reads it, and refreshPanel treats -1 as "no size yet" so it does not take the resize path.
     */
    private int rtrSize                                     = -1;
    
    /**
     * Two-element arrays: index 0 is COM1 and index 1 is COM2, matching the port argument of the
     * model setters and getters.
     */
    ComboBox2[] cmbBaudRate;
    ComboBox2[] cmbStopBit;
    ComboBox2[] cmbParity;
    ComboBox2[] cmbProtocol;


   /**
    * Router window buttons. Each one opens a dialog only while both matrix and singleBus are null,
    * so at most one window is open.
    */
   private JButton btnOpenMatrix;
   private JButton btnOpenRouterConfig;
   private JButton btnOpenSbus1;
   private JButton btnOpenSbus2;
   private JButton btnOpenSbus3;
   private JButton btnOpenSbus4;
   /**
    * Non-null while a router window is open; closeMartix reads its geometry and then clears it.
    */
   private HRS1801_Matrix_68 matrix;
   private MatrixDialog matrixDialog;   
   /**
    * Non-null while a single-bus window is open; closeSingleBus reads its geometry and then clears
    * it.
    */
   private HRS1801_SingleBus singleBus;
   private SingleBusDialog singleBusDialog;
   
   // status dash board items
   private DashItemStatus lcDB;
   /**
    * Dashboard items created and given the proxy in createDB; refreshDB calls processUpdate on
    * them when the related model value changes.
    */
   private DashItemStatus refStatusDB;
   private DashItemStatus dFan;
   private DashItemStatus dGlobalIn;
   private DashItemStatus dGlobalTiming;
   private DashItemStatus dScanStatus;
   
   // statuses
   private int localConfigVal                               = -1;
   /**
    * Last status values forwarded to the dashboard; -1 forces an update on the first refreshDB.
    */
   private int refVal                                       = -1;
   private int fanVal                                       = -1;
   private int globalIn                                     = -1;
   private int globalTiming                                 = -1;
   private int scanInputStatus                              = -1;
   
   
   // matrix configuration panel
   private int colSize                                      = -1;
   /**
    * Geometry of the last closed router or single-bus window, saved by closeMartix or
    * closeSingleBus and passed to the next window's constructor; -1 and true are the values before
    * any window has closed.
    */
   private int rowSize                                      = -1;
   private int maxWidth                                     = -1;
   private boolean layoutInputHorizontally                  = true;
   
   
   // Label panel
   private String[] inputTitles;
   /**
    * Cached thumbnail source names; refreshInputNames replaces them only when the model returns a
    * list of a different length.
    */
   private String[] thTitles;
   /**
    * Text colors for the thumbnail source list. Entries 0 to 3 get the control text color in the
    * constructor, and entry i + 4 holds input i's status color, written by the per-input
    * refreshInputStatus.
    */
   private Color[] inputColors                              = new Color[44];
   
   /**
    * Output names from getDestNames, read by refreshOutputNames and OutputTitleTableModel;
    * refreshPanel reloads them before refreshing the labels.
    */
   private String[] outputTitles;
   
   /**
    * Salvo names shown by SalvosTitleTableModel; reloaded in setupLabelPanel and on
    * TITLE_UPDATE_EVENT.
    */
   private String[] salvoNames;
   // Text used in the table
   private JTable tblInputLabels;
   private JTable tblOutputLabels;
   private JTable tblSalvoLabels;

   // Configuration panel
   private ComboBox2 cmbBusConfig;
   /**
    * Audio insert width combo; refreshAudioEmbed enables it only in the clean-switch case
    * described there.
    */
   private ComboBox2 cmbAudEmbed;
   /**
    * Scan mode combo on the Timing tab; it shares its list and index with cmbScanInput2.
    */
   private ComboBox2 cmbScanInput;
   private ComboBox2 cmbScanInput2; // this go in the status
   
   // Status panel
   private MaskModel maskModel;
   /**
    * Header checkbox renderers of the mask table; setSelectAll tells them apart by reference, and
    * processSelections_IN and processSelections_TMG set their checked state.
    */
   private CheckboxTableHeaderRenderer chkHeaderIn;
   private CheckboxTableHeaderRenderer chkHeaderTiming;
   private JTable tableMasks;
   /**
    * Sub-tabs of the Status tab: input status, output status and configuration.
    */
   private JTabbedPane paneStatus;
   
   // for tables
   private InputTitleTableModel inTitleModel;
   /**
    * Table models are kept as fields so that refreshPanel can fire row updates on them directly.
    */
   private OutputTitleTableModel outTitleModel;
   private SalvosTitleTableModel salvoTitleModel;
   
   // Display timing
   private JPanel pnlDisplay;
   
   /**
    * Opens the profile transfer window through showProfile; a second click while the window is
    * open does nothing.
    */
   private JButton btnProfiles;
   private JButton btnInfo;
   private JButton btnBusInfo;
   /**
    * Open profile window; cleared by ProfileOwner.profileWIndowClosed so another can be opened.
    */
   private ProfileTransferPanel profiler;
   
   // Referece panel
   CheckBox2 chkRefAbsenceError;
   /**
    * Report switches for reference mismatch; the model value also decides, in refreshInputStatus,
    * whether a mismatch counts as a timing error.
    */
   CheckBox2 chkRefMismatchError;
   
   // Input status
   private JPanel pnlInputStatus;
   
   // DIalog flag
   private boolean showDialogState;
   
   // Alarm panel
   private ProxyProcessor alarmPanelListener;
   
   // audio mode
   boolean audioEmbedState                                 = true;
   
   // multi format support
   private JPanel pnlOutputFormat;
   /**
    * Output-format rows: labels and SD/HDp/HDi radios for outputs 1 to 4; row 3 is hidden unless
    * the bus configuration is 0.
    */
   private JLabel[] outFormatLabels;
   private CustomizedRadio[] outFormat_radio;
   /**
    * Last output format written to each radio; -1 means unknown, and refreshOutputFormat updates a
    * radio only when the model value differs.
    */
   private int[] outFormats                                = {-1, -1, -1, -1};
   
   // listener 
   private LabelFocusAdapter lfa;
   
    static DecimalFormat decimalTimingFormat;
    static {
     // NumberFormat.getInstance returns the default-locale number format and is cast to
     // DecimalFormat so a pattern can be applied.
     decimalTimingFormat = (DecimalFormat) NumberFormat.getInstance();
     // One fractional digit at most, so 31.78 microseconds is formatted as "31.8" and a whole
     // value has no decimal point.
     decimalTimingFormat.applyPattern("#.#");
    }
   /////////////////////////////////////////////////
   // Timing diaply
   /////////////////////////////////////////////////
    private final static Color DIAPLY_REF                   = new Color(130, 100, 20);
    /**
     * The reference bar is 6 pixels wide and centered, because buildGui starts it 3 pixels (the
     * corner value) left of the middle.
     */
    private final static int DISPLAY_LINE_WIDTH             = 6;
    private final static int DISPLAY_LINE_CORNER            = 3;    
    
    private final static int LINE_TEXT_W                    = 10;
    /**
     * Output timing offsets in lines, indexed by the value of cmbTiming; index 3 is 0.0 and puts
     * the output marker on the reference line.
     */
    final static double[] TIMING_OUT                        = {-2.0, 
                                                               -1.0, 
                                                               -0.5, 
                                                               0.0, 
                                                               0.5, 
                                                               1.0, 
                                                               2.0};   
    
    
   /**
    * Bold 12-point attributes and the "Ref" caption drawn beside the reference bar.
    */
   static AttributedString atRef;
   static HashMap mapText12;
   /**
    * Bold 9-point input numbers "1" to "40", drawn at the left end of each input's timing bar.
    */
   static AttributedString[] atInNumbers; 
   static HashMap mapText9;
    
    static {
        
        // Built once when the class loads so that paint does not create attribute maps on every
        // repaint.
        mapText12 = new HashMap();
        mapText12.put(TextAttribute.FAMILY, "Dialog");
        mapText12.put(TextAttribute.SIZE, new Float(12));
        mapText12.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
        atRef = new AttributedString("Ref", mapText12);
        
        
        // One preformatted label per input index 0 to 39; draw looks up entry idx for input idx.
        atInNumbers = new AttributedString[40];
        mapText9 = new HashMap();
        mapText9.put(TextAttribute.FAMILY, "Dialog");
        mapText9.put(TextAttribute.SIZE, new Float(9));
        mapText9.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
        for (int idx=0; idx<atInNumbers.length; idx++) 
            atInNumbers[idx] = new AttributedString(String.valueOf(idx + 1), mapText9);
    }
    
    
    static final Color[] STATUS_COLORS = {MTBeanConstants.ALARM_GREEN,
                                                  MTBeanConstants.ALARM_RED,
                                                  Color.BLACK,
                                                  Color.GRAY};
    
    // number of lines and pixels for each valid format
    // this table is needed to convert the time error in time to number of lines
    public final static int[] NB_LINES_MAX                    = {525, 
                                                                 625, 
                                                                 1125, 
                                                                 1125, 
                                                                 750, 
                                                                 750, 
                                                                 1125, 
                                                                 1125, 
                                                                 1125, 
                                                                 750,
                                                                 750, 
                                                                 1125, 
                                                                 750};
    
    /**
     * Samples per line for each format code, indexed like NB_LINES_MAX. It turns a pixel offset
     * into a fraction of a line and, divided by SAMPLING_FREQ in MHz, into microseconds: for code
     * 0, 1716 / 27 gives about 63.56 microseconds per line.
     */
    public final static int[] NB_PIXELS_MAX                   = {1716, 
                                                                1728,
                                                                2200,
                                                                2640,
                                                                1650,
                                                                1980,
                                                                2200,
                                                                2750, 
                                                                2640,
                                                                3960,
                                                                3300, 
                                                                2750, 
                                                                4125}; 
    
    // in Mhz
    public final static double[] SAMPLING_FREQ               = {27.0, 
                                                                27.0, 
                                                                74.17582417582419,
                                                                74.25, 
                                                                74.17582417582419, 
                                                                74.25, 
                                                                74.18,
                                                                74.19, 
                                                                74.25, 
                                                                74.25, 
                                                                74.25, 
                                                                74.25, 
                                                                74.19}; 
    /**
     * Per-input timing offset in lines with fraction, as last computed by processTimingInput; the
     * display draws its negative, and an input in error is set to 100.
     */
    private double[] inToRefTiming;
    /**
     * Whole-line part of the offset, truncated toward zero.
     */
    private int[] inToRefTiming_Lines; 
    /**
     * Fractional-line part converted to microseconds; it has the same sign as the offset.
     */
    private double[] inToRefTiming_Microsec;
    
    
	/**
	 * @param model
	 */
	public HRSControlPanel(HRSDataModel model) {
		// HRSPanel supplies the fields used below, such as model, tabsPanel and pnlTabs, and the
		// layout and tab helpers.
		super(model);
		setSize(530, 530);
        selListener = new SelectionListenerImpl();
		// The collapsible layout is set up before any tab or right-pane item is added below.
		initCollapseableLayout(21, 
		                       21, 
		                       1, 
		                       3, 
		                       0, 
		                       16,
		                       new double[]{15, 20, 5, 80},
				               new boolean[] {true, false, true, false});
		
		// Right panel should have a status section on the top and the littles panels
		tabName = new JLabel();
		// Shows the caption of the selected menu entry; tabSelected updates it.
		addInsideRightPanel(tabName, new MTGridLayoutConstraint(2, 0, 1, 1));
		tabName.setHorizontalAlignment(SwingConstants.CENTER);
		
		// The timing arrays must exist before anything can call processTimingInput, which writes
		// into them.
		initTiming();
	    // createDB must run before refreshDB, which calls processUpdate on the dashboard items
	    // that createDB creates.
	    createDB();
	    refreshDB();
	    
        // Gives the four leading entries of the thumbnail color table the normal text color; input
        // colors start at index 4.
        for (int i=0; i<4; i++) inputColors[i] = MetalLookAndFeel.getControlTextColor();
	    
		// let's start with the first tab
        // Status
	    JPanel pnlStatus = insertTab(LINE_STATUS, "Status", 1, 1);
	    paneStatus = new JTabbedPane();
        pnlStatus.add(paneStatus, new MTGridLayoutConstraint(0, 0, 1, 1));
        paneStatus.setFont(MTBeanConstants.fnt10);
	    pnlInputStatus = new JPanel();
	    paneStatus.addTab("Input Status", pnlInputStatus);
        setupStatusPanel();
       
        // Output status sub-tab with the four output labels used by refreshOutputNames and
        // refreshBusConfig.
        JPanel pnlOutputStatus = new JPanel();
        paneStatus.addTab("Output Status", pnlOutputStatus);
        setupOutputStatusPanel(pnlOutputStatus);
        
        // Creates cmbTiming, cmbScanInput and pnlDisplay, which refreshCSO_RK, refreshScanCombo
        // and refreshPanel use.
        setupTimingPanel();
        // Creates the reference radios and checkboxes that refreshRef updates later in this
        // constructor.
        setupReferencePanel();
        
        // Configuration sub-tab: the mask table and the second scan-mode combo, which
        // refreshScanCombo needs as well.
        JPanel pnlInputConfig = new JPanel();
        paneStatus.addTab("Configuration", pnlInputConfig);
        setupConfigStatusPanel(pnlInputConfig);
        
        // Matrix
        Class cl = this.getClass();
        // The same matrix icon is shared by the six router buttons created next.
        ImageIcon icon = new ImageIcon(cl.getResource("/com/briberia/icontrol/panel/densite/hrs1801/hrsMatrix.png"));
        // createButton registers this panel as listener, so clicks reach actionPerformed.
        btnOpenMatrix = createButton("<html><font size=2><B><I>Router Control</I></B></font></html>");
        btnOpenRouterConfig = createButton("<html><font size=2><B><I>Router Config.</I></B></font></html>");
        btnOpenSbus1 = createButton("<html><font size=2><B><I>Single Bus 1</I></B></font></html>");
        btnOpenSbus2 = createButton("<html><font size=2><B><I>Single Bus 2</I></B></font></html>");
        btnOpenSbus3 = createButton("<html><font size=2><B><I>Single Bus 3</I></B></font></html>");
        btnOpenSbus4 = createButton("<html><font size=2><B><I>Single Bus 4</I></B></font></html>");
        btnOpenMatrix.setIcon(icon);
        btnOpenRouterConfig.setIcon(icon);
        btnOpenSbus1.setIcon(icon);
        btnOpenSbus2.setIcon(icon);
        btnOpenSbus3.setIcon(icon);
        btnOpenSbus4.setIcon(icon);

        
        
        
        // The router buttons are added straight into the menu column at their reserved rows, not
        // as tabs.
        tabsPanel.add(btnOpenMatrix, new MTGridLayoutConstraint(LINE_MATRIX, 0, 1, 1));
        tabsPanel.add(btnOpenRouterConfig, new MTGridLayoutConstraint(LINE_MATRIX_CONFIG, 0, 1, 1));
        tabsPanel.add(btnOpenSbus1, new MTGridLayoutConstraint(LINE_SB1_CONFIG, 0, 1, 1));
        tabsPanel.add(btnOpenSbus2, new MTGridLayoutConstraint(LINE_SB2_CONFIG, 0, 1, 1));
        tabsPanel.add(btnOpenSbus3, new MTGridLayoutConstraint(LINE_SB3_CONFIG, 0, 1, 1));
        tabsPanel.add(btnOpenSbus4, new MTGridLayoutConstraint(LINE_SB4_CONFIG, 0, 1, 1));
        
        // Config panel
	    JPanel pnlConfig = insertTab(LINE_CONFIG, "Config", 1, 1);
	    // Creates the widgets that refreshCSO_RK, refreshComPorts, refreshBusConfig and
	    // refreshAudioEmbed update later in this constructor.
	    setupConfigPanel(pnlConfig);
	    
        // Presets
        setupPresetsPanel();
        
        // Labels panel
	    JPanel pnlTitles = insertTab(LINE_LABELS, "Labels", 1, 1);
        setupLabelPanel(pnlTitles);
       
        
         // Thumbnail panel
	    JPanel pnlThumbnailPlayer = insertTab(LINE_TH, "Thumbnail", 1, 1);
        setupThumbnailPanel(pnlThumbnailPlayer);
        
        
	    // RALM panel
	    JPanel pnlAlmPlayer = insertTab(LINE_ALM, "RALM", 1, 1);
	    setupALM(pnlAlmPlayer); 
	    
	    // Alarm control
	    addAlarmControl(tabsPanel, LINE_ALARM, 0, 1, 1, "HRS1801_Main_68");
 	    
 	    // OPTION
	    JPanel pnlOptions = insertTab(LINE_OPT, "Options", 1, 1);
	    setupOptionPanel(pnlOptions);
	    
        // The profile row: a Profiles button spanning three of four cells and an info icon in the
        // last one.
        JPanel pnlprofile = new JPanel();

	    pnlprofile.setLayout(new MTGridLayout(1, 4));
 	    btnProfiles = new JButton("Profiles");
 	    btnProfiles.setFont(MTBeanConstants.fnt10);
        btnProfiles.addActionListener(this);
        pnlprofile.add(btnProfiles, new MTGridLayoutConstraint(0, 0, 1, 3));
        // The Info icon replaces the matrix icon in this variable and is also used for btnBusInfo
        // below.
        icon = new ImageIcon(cl.getResource("/com/briberia/icontrol/images/png/status/Info.png"));
 	    btnInfo = new JButton();
 	    btnInfo.setIcon(icon);
 	    btnInfo.addActionListener(this);
        pnlprofile.add(btnInfo, new MTGridLayoutConstraint(0, 3, 1, 1));
 	    btnInfo.setToolTipText("Important Note on Copy Profiles");
 	    tabsPanel.add(pnlprofile, new MTGridLayoutConstraint(LINE_PROFILE, 0, 1, 1));
        
        // Bus info button placed in the Config tab beside the bus configuration combo.
        JPanel pnl = new JPanel();
        pnl.setLayout(new MTGridLayout(20, 1));
        btnBusInfo = new JButton();
        btnBusInfo.setIcon(icon);
        btnBusInfo.addActionListener(this);
        btnBusInfo.setToolTipText("Important Note on Bus Configuration");
        pnlConfig.add(pnl, new MTGridLayoutConstraint(0, 6, 4, 1));
        pnl.add(btnBusInfo, new MTGridLayoutConstraint(7, 0, 11, 1));
 	    
        // refresh all pannels
        refreshUserPreset();
	    // The initial refreshes run after all widgets exist. rtrSize must be read before
	    // refreshScanCombo sizes its list from it, since rtrSize still being -1 would give an
	    // array size of -9.
	    refreshRef();
        refreshCSO_RK();
        refreshComPorts();
        refreshBusConfig();
        refreshAudioEmbed();
        // With a router size of 4, the scan list built next has 41 entries: "All Inputs" and
        // "Input 1" to "Input 40".
        rtrSize = model.getRouterSize();
        refreshThumbnail();
        refreshALM();
        refreshScanCombo();
        refreshScan();
        // Output names must be loaded before refreshOutputNames, which returns early while they
        // are null.
        outputTitles = model.getDestNames();
        refreshInputStatus(true);
        refreshOutputNames();
        refreshOutputFormat();
        
        // Reports to HRSPanel that the initial data pass is done.
        super.notifyAllDataArrived();
	    
	}
	
	/**
     * Adds the information tab
	 */
    public void addInfoTab(JPanel pnl, String tabName) {
        // The info tab goes at LINE_INFO, the last row of the menu column.
        insertTab(LINE_INFO, tabName, pnl, true);
    }
    
	/**
	 * Right-pane buttons have no margin, left-aligned text, and send clicks to actionPerformed.
	 */
	private JButton createButton(String txt) {
        JButton btn = new JButton(txt);
        btn.setMargin(new Insets(0,0,0,0));
        btn.setHorizontalAlignment(SwingConstants.LEFT);
        btn.addActionListener(this);
	    return btn;
	}
	
    /**
     * Called when a menu entry is toggled; copies its caption into the label above the right pane.
     */
    protected void tabSelected(MultiMenuCollapsablePanel.Toggle t) {
    	tabName.setText(t.getText());
    }

    
    /**
     * Builds the status dash board
     */
    private void createDB() {
        // Dashboard across the top two columns of the right pane.
        MTDashBoard3 db = new MTDashBoard3();
        addInsideRightPanel(db,
                            new MTGridLayoutConstraint(0, 0, 2, 1));
        
        // Each item is built from a key name and its info key; the items read their values through
        // the model's proxy.
        lcDB = new DashItemStatus("dLocalConfig", "dLocalConfig_INFO", 69);
        refStatusDB = new DashItemStatus("avRefStatus", "avRefStatus_INFO", 13);
        dFan = new DashItemStatus("vCardHealth", "vCardHealth_INFO", 76);
        dGlobalIn = new DashItemStatus("vGobalInErr", "vGobalInErr_INFO", 0);
        dGlobalTiming = new DashItemStatus("vGobalTimingErr", "vGobalTimingErr_INFO", 0);
        dScanStatus = new DashItemStatus("dScanInputsStatus", "dScanInputsStatus_INFO", 77);
        
        // Each item gets the proxy and loads its data before the board takes the list, so the
        // board starts with current values.
        lcDB.setProxy(model.getProxy());
        lcDB.processAllData();
        refStatusDB.setProxy(model.getProxy());
        refStatusDB.processAllData();
        dFan.setProxy(model.getProxy());
        dFan.processAllData();
        dGlobalIn.setProxy(model.getProxy());
        dGlobalIn.processAllData();
        dGlobalTiming.setProxy(model.getProxy());
        dGlobalTiming.processAllData();
        dScanStatus.setProxy(model.getProxy());
        dScanStatus.processAllData();
        
        // Display order on the board, which differs from the creation order above.
        db.setCategories(new DashItemInterface[]{lcDB,
                                                 dGlobalIn,
                                                 dGlobalTiming,
                                                 refStatusDB,
                                                 dScanStatus,
                                                 dFan});
        db.processAllData();
    }
    
    /**
     * Calls processUpdate on an item only when its model value differs from the cached one, so
     * repeated events do not redraw an unchanged dashboard.
     */
    private void refreshDB() {
        if (refVal != model.getRefStatus()) {
            refVal = model.getRefStatus();
            refStatusDB.processUpdate(null);
        }
        
        if (localConfigVal != model.getLocalConfig()) {
            localConfigVal = model.getLocalConfig();
            lcDB.processUpdate(null);
        }
        
        if (fanVal != model.getHealthVal()) {
            fanVal = model.getHealthVal();
            dFan.processUpdate(null);
        }
        
        if (globalIn != model.getGlobalInError()) {
            globalIn = model.getGlobalInError();
            dGlobalIn.processUpdate(null);
        }
        
        if (globalTiming != model.getGlobalTimingError()) {
            globalTiming = model.getGlobalTimingError();
            dGlobalTiming.processUpdate(null);
        }
        
        if (scanInputStatus != model.getScanInputStatus()) {
            scanInputStatus = model.getScanInputStatus();
            dScanStatus.processUpdate(null);
        }
    }
	    
    /**
     * Components are built in the constructor
     */
    protected void initComponents() {
    }
    
	/**
     * Refreshes the panel for the given update event
	 */
	protected void refreshPanel(String pName) {
		// We will use the datamodel and use it to refresh the panel
        if (pName.equals("TH_UPDATE_EVENT")) {
            // Thumbnail parameters changed: size, format group, quality, rate, source and
            // take-control.
            refreshThumbnail();
        } else if (pName.equals("RALM_UPDATE_EVENT")) {
            // Meter enables or frequency changed.
            refreshALM();
        } else if (pName.equals("BUS_CONFIG_EVENT")) {
            // A bus change closes any open router window and changes whether output 4 exists, so
            // output rows, names and format radios are all refreshed.
            refreshBusConfig();
            outTitleModel.fireTableRowsUpdated(0, 4);
            refreshInputNames();
            refreshOutputFormat();
        } else if (pName.equals("MASK_UPDATE_EVENT")) { 
            // Mask change: repaint all mask rows, recolor the input labels (masks decide red or
            // yellow versus gray or green) and redraw the timing display.
            maskModel.fireTableRowsUpdated(0, 40);
            refreshInputStatus(false);
            pnlDisplay.repaint();
        } else if (pName.equals("TITLE_UPDATE_EVENT")) { 
            // Input status is rebuilt only when both the model and this panel have names;
            // refreshInputStatus indexes inputTitles for every scanned input.
            String[] inTitles = model.getSrcNames();
            if (inTitles != null && inputTitles != null) {
                refreshInputStatus(false);
                inTitleModel.fireTableRowsUpdated(0, 40);
            }
            refreshInputNames();
            outputTitles = model.getDestNames();
            outTitleModel.fireTableRowsUpdated(0, 4);
            refreshOutputNames();
            // Salvo names are stored before the table is told rows 0 to 10 changed, so getValueAt
            // reads the new list.
            salvoNames = model.getSalvoNames();
            salvoTitleModel.fireTableRowsUpdated(0, 10);
            
        } else if (pName.equals("TIMING_UPDATE_EVENT")) { 
            // Timing values changed: recolor labels and redraw the timing bars.
            refreshInputStatus(false);
            pnlDisplay.repaint();
        } else if (pName.equals("ALARM_UPDATE_EVENT")) { 
            // Forwards alarm updates to the listener registered through addParameterListener, if
            // any.
            if (alarmPanelListener != null)
                alarmPanelListener.processUpdate("rAlarmCmdsKey");
        } else if (pName.equals("SERVICE_VERSION_UPDATE")) { 
            // A new service version decides whether the output format group is shown.
            refreshFirmwareVersion();
        } else {
            // Resize path: runs only after the constructor has recorded a router size and the
            // model now reports a different one.
            int rtrS = model.getRouterSize();
            if (rtrSize != -1 && rtrSize != rtrS) {
                // If status or names are not yet available, rtrSize is left unchanged so that a
                // later event takes this path again.
                synchronized(this) {
                    int[] inStatus       = model.getInputStatus();
                    inputTitles         = model.getSrcNames();
                    if (inStatus == null || inputTitles == null) return;
                    
                    // The new size is recorded before the scan list is rebuilt, because
                    // refreshScanCombo sizes the list from rtrSize.
                    rtrSize = rtrS;
                    refreshScanCombo();
                    refreshInputStatus(true);
                    
                    refreshInputNames();
                    inTitleModel.fireTableRowsUpdated(0, 40);
                   
                    // Limits the rows of the mask table that show names and checkboxes to the new
                    // input count.
                    maskModel.maxRow     = rtrSize * 10;
                    maskModel.fireTableRowsUpdated(0, 40);
                    
                    // Returns here so that a size change does not also run the general refresh
                    // below in the same event.
                    return;
                }
            }
            
            
            // Any other event refreshes everything that depends on general card data.
            refreshInputStatus(false);
            refreshUserPreset();
            refreshSerialNumber();
            refreshOptions();
            refreshRef();
            refreshCSO_RK();
            refreshComPorts();
            refreshDB();
            refreshAudioEmbed();
            refreshScan();
            pnlDisplay.repaint();
            outputTitles = model.getDestNames();
            refreshOutputNames();
            refreshInputNames();
            refreshFirmwareVersion();
            refreshOutputFormat();
        }
	}
	
	/**
	 * 
	 */
	private void refreshThumbnail() {
        // Stream enable changed: update the radio and let processVideo stop the local player if
        // streaming turned off.
        if (streamEnableVal != model.getEnable_Th()) {
            streamEnableVal = model.getEnable_Th();
            thEnable.updateValue(new int[]{streamEnableVal});
            
            processVideo();
        } 
        
        // Set when either the size or the format group changes, so the player is resized once at
        // the end.
        boolean resizeP = false; // resize the player ?
        
        // Update the thumbnail size
        if (thumbSize != model.getFormat_Th()) {
            thumbSize = model.getFormat_Th();
            thSize.updateValue(new int[]{thumbSize});
            resizeP = true;
        } 
        
        // group the thumbnail video formats by player size
        int tmp = model.getThumbnailVideoFormat();
        // Groups format codes into player size rows: codes 2, 3, 6, 7, 8 and 11 become row 2, and
        // codes 4, 5, 9, 10 and 12 become row 3. For example, code 7 moves validFormat from -1 to
        // 2 and triggers a resize, while code 13 keeps its value, is above 3, and leaves the
        // player size unchanged.
        if (tmp == 2 ||  
            tmp == 3 ||  
            tmp == 6 || 
            tmp == 7  || 
            tmp == 8  || 
            tmp == 11) {
            tmp = 2;
        } else if (tmp == 4 ||
            tmp == 5 ||
            tmp == 9 ||
            tmp == 10 ||
            tmp == 12) {
            tmp = 3;
        }
        // other formats keep their value; those above 3 (ASI, No Signal) keep the current size
        if (tmp <= 3 && validFormat != tmp) {
            validFormat = tmp; 
            resizeP = true;
        } 
        
        // Resizes only when something changed, and resizePlayer still waits until both thumbSize
        // and validFormat are known.
        if (resizeP)
           // Resize the player
            resizePlayer();
        
        // Pushes the quality and rate indices every time.
        thQuality.updateIndex(model.getQuality_Th());
        thRate.updateIndex(model.getRate_Th());
        
		// update the thumbnail display
        if (startupTh) {
            // The stream URL is set once, at the first refresh.
            thPlayer.setURL(model.getRTSP_Th());
            refreshInputNames();
        }
        startupTh = false; // to be sure we won't start it a second time
        // The source combo is filled by refreshInputNames before its index is set here.
        thInputs.updateIndex(model.getThChannel());
        chkTakeControl.updateIndex(model.getTakeControl());
        // Slot 0 is shown as NONE; any other slot, such as 5, gives "Take Control From Slot [ 5
        // ]".
        int x = model.getTakeControlSlot();
        chkTakeControl.setCheckBoxText("Take Control From Slot [ " + (x==0 ? "NONE" : String.valueOf(x)) + " ]");
                
	}

    /**
     *
     */
    private void refreshInputNames() {
        // The first call loads the names. Later calls replace them only when the model returns a
        // list of a different length, since the combo is rebuilt from scratch each time.
        if (thTitles == null) {
            thTitles = model.getThumbnailSourceNames();
            thInputs.updateGui(thTitles, null, true);
        } else {
            String[] x = model.getThumbnailSourceNames();
            if (x != null && x.length != thTitles.length) {
                thTitles = x;
                thInputs.updateGui(thTitles, null, true);
            }
        }
    }

    /**
     * 
     */
    private void refreshALM() {
        // For each of the eight meters whose card-side enable changed, updates its checkbox and
        // lets processAudio adjust the local radio and player.
        for (int i = 0; i < 8; i++) {
            if (meterStatus[i] != model.getMeterEnabled(i)) {
                meterStatus[i] = model.getMeterEnabled(i);
                chkAlms[i].updateIndex(meterStatus[i]);
                processAudio(i);
            }
        }
        
        cmbFreqAlm.updateIndex(model.getMeterFreq());
         
        // Each meter's stream URL is set once, at the first refresh.
        if (startupALM) {
            for (int i = 0; i < 8; i++)
                vuMeters[i].setURL(model.getRTSP_ALM(i));
            startupALM = false;
        }
    }
    

    /**
     * 
     */
    private void setupLabelPanel(JPanel pnlTitles) {
        // 10 by 2 grid: a hint on row 0, inputs in column 0, outputs and salvos stacked in column
        // 1.
        pnlTitles.setLayout(new MTGridLayout(10, 2));
        JPanel fInput = MTGenericPanel.createGroupPane(pnlTitles, "Inputs", 1, 1, 1, 0, 9, 1);
        JPanel foutput = MTGenericPanel.createGroupPane(pnlTitles, "Outputs", 1, 1, 1, 1, 3, 1);
        JPanel fSalvos = MTGenericPanel.createGroupPane(pnlTitles, "Salvos", 1, 1, 4, 1, 6, 1);
        JLabel lblClick = new JLabel("Double click on  the label to change it.");
        pnlTitles.add(lblClick, new MTGridLayoutConstraint(0, 0, 1, 2));
     
        // Let's create the input table
        lfa = new LabelFocusAdapter();
        // The model is kept in a field so that refreshPanel can fire row updates on it.
        tblInputLabels = new JTable(inTitleModel = new InputTitleTableModel());
        JScrollPane scrollPaneIn = new JScrollPane(tblInputLabels);
        fInput.add(scrollPaneIn, new MTGridLayoutConstraint(0, 0, 1, 1));
        // Narrows the row-number column so most of the width goes to the name.
        tblInputLabels.getColumnModel().getColumn(0).setMaxWidth(30);
        tblInputLabels.getColumnModel().getColumn(0).setPreferredWidth(30);
        // All three tables share one focus listener, which cancels an edit left open in any of
        // them.
        tblInputLabels.addFocusListener(lfa);
        
        tblOutputLabels = new JTable(outTitleModel  = new OutputTitleTableModel());
        JScrollPane scrollPaneOut = new JScrollPane(tblOutputLabels);
        foutput.add(scrollPaneOut, new MTGridLayoutConstraint(0, 0, 1, 1));
        tblOutputLabels.getColumnModel().getColumn(0).setPreferredWidth(30);
        tblOutputLabels.getColumnModel().getColumn(0).setMaxWidth(30);
        tblOutputLabels.addFocusListener(lfa);
        
        tblSalvoLabels = new JTable(salvoTitleModel = new SalvosTitleTableModel());
        JScrollPane scrollPaneSalvos = new JScrollPane(tblSalvoLabels);
        fSalvos.add(scrollPaneSalvos, new MTGridLayoutConstraint(0, 0, 1, 1));
        tblSalvoLabels.getColumnModel().getColumn(0).setPreferredWidth(30);
        tblSalvoLabels.getColumnModel().getColumn(0).setMaxWidth(30);
        tblSalvoLabels.addFocusListener(lfa);
        // Salvo names are loaded here once; TITLE_UPDATE_EVENT reloads them later.
        salvoNames = model.getSalvoNames();
        salvoTitleModel.fireTableRowsUpdated(0, 10);
    }
    

    /**
     * @param optionPanel
     */
    private void setupOptionPanel(JPanel optionPanel) {
        // Both option panels share one tabbed pane in the top seven of ten rows.
        optionPanel.setLayout(new MTGridLayout(10, 1));
        JTabbedPane pane = new JTabbedPane();
        optionPanel.add(pane, new MTGridLayoutConstraint(0, 0, 7, 1));
        pane.setFont(MTBeanConstants.fnt10);
        // This panel listens to the option panel for an entered license key, which reaches
        // sendOptionKeyMessage.
        csOption = new OptionPanel(10,4, TXT_ACTIVATION_1, TXT_OPTION_1, BE_CAREFUL_1, OPTION_ACT_1, OPTION_NACT_1);
        csOption.setOptionPanelListener(this);
        pane.addTab("Clean switch", csOption);

        rkOption = new OptionPanel(10, 4, TXT_ACTIVATION_2, TXT_OPTION_2, BE_CAREFUL_2, OPTION_ACT_2, OPTION_NACT_2);
        rkOption.setOptionPanelListener(this);
        pane.addTab("Reclocker", rkOption);
        
        // Both option panels must exist before these calls, which pass the serial number and
        // licensed state to each.
        refreshSerialNumber();
        refreshOptions();
    }


   /**
    * @param source
    * @param key
    */
   public void sendOptionKeyMessage(OptionPanel source, String key) {
       // Routes an entered license key to the model by comparing the source with the two option
       // panels.
       if (source == csOption) model.setCSOptionKey(key);
       else if (source == rkOption) model.setRKOptionKey(key);
   }


   /**
    * @param source
    */
   public void cancelOption(OptionPanel source) {
   }

   /**
    *
    */
   private void refreshSerialNumber() {
       // Once a non-null serial has been passed on, the model is not asked again.
       if (!serialNumberOK) {
           String sn = model.getSerialNumber();
           if (sn != null) {
               serialNumberOK = true;
               csOption.setSerialNumber(sn);
               rkOption.setSerialNumber(sn);
           }
       }
   }

    
    private void setupBypassPanel(JPanel pnl) {
    }
    
    private void refreshBypassMode() {
    }
    
    private void fillBypassFrame(JPanel pnl, int stIdx, int endIdx) {
    }
    
    
    /**
     * @param pnlConfig
     */
    private void setupConfigPanel(JPanel pnlConfig) {
        // 40 by 10 grid holding the general settings in columns 3 to 9 and the COM ports at rows
        // 30 to 39.
        pnlConfig.setLayout(new MTGridLayout(40, 10));
        
        
        // Build the general hardware config panel
        // Bus config
        cmbBusConfig = new ComboBox2(true, 0, 1, "Bus Config", null);
        // Bus options come from the card interface constants; a selection first shows the warning
        // dialog in the listener.
        cmbBusConfig.updateGui(HRS1801_0068Interface.BUS_CONFIG_OPT, null, true);
        cmbBusConfig.addSelectionListener(selListener);
        pnlConfig.add(cmbBusConfig, new MTGridLayoutConstraint(0, 3, 4, 3));
        // Clean Switch
        chkCS = new CheckBox2("Clean Switch Enable", 1, 1, 0, 0, false, null);
        chkCS.addSelectionListener(selListener);
        // Row LINE_CONFIG + 1 = 4, just below the bus configuration combo.
        pnlConfig.add(chkCS,  new MTGridLayoutConstraint(LINE_CONFIG+1, 3, 2, 4));

        // Insert 20 or 24 bits
        cmbAudEmbed = new ComboBox2(true, 0, 1, "Audio Insert", null);
        // Index 0 is 20 bits and 1 is 24 bits, sent unchanged to setAudioEmbed.
        cmbAudEmbed.updateGui(new String[]{"20 bits", "24 bits"}, null, true);
        cmbAudEmbed.addSelectionListener(selListener);
        pnlConfig.add(cmbAudEmbed, new MTGridLayoutConstraint(LINE_CONFIG+3, 3, 4, 3)); 
        
        // Group for per-output format radios; refreshFirmwareVersion hides it for service versions
        // below 111.
        pnlOutputFormat = MTGenericPanel.createGroupPane(pnlConfig, "Switch Line", 4, 4, 10, 3, 9, 5);
        outFormatLabels = new JLabel[4];
        // One caption per output in column 0, next to its radio.
        for (int i=0; i<4; i++) {
            outFormatLabels[i] = new JLabel("-Output " + (i+1));
            outFormatLabels[i].setFont(MTBeanConstants.fnt10);
            pnlOutputFormat.add(outFormatLabels[i], new MTGridLayoutConstraint(i, 0, 1, 1));    
        }
        
        outFormat_radio = new CustomizedRadio[4];
        // Each radio offers SD, HDp and HDi; a choice reaches setOutputFormats with the output
        // index.
        for (int i=0; i<4; i++) {
            outFormat_radio[i] = new CustomizedRadio(1, 3, new int[][]{{0,0},{0,1},{0,2}});
            outFormat_radio[i].addSelectionListener(selListener);
            outFormat_radio[i].updateGui(RADIO_LABELS, RADIO_STATE_ON, true);
            pnlOutputFormat.add(outFormat_radio[i], new MTGridLayoutConstraint(i, 1, 1, 3));
        }
   
        
        // Reclocker master
        chkRK = new CheckBox2("Reclocker Enable", 1, 1, 0, 0, false, null);
        // Master reclocker; refreshCSO_RK enables it only when the reclocker option is licensed.
        chkRK.addSelectionListener(selListener);
        pnlConfig.add(chkRK, new MTGridLayoutConstraint(19, 3, 2, 5));
        
        // Group of four per-output reclocker checkboxes below the master.
        JPanel pnlReclockers = MTGenericPanel.createGroupPane(pnlConfig, "Reclockers", 4, 1, 21, 3, 9, 5);
        

        // Checkbox i controls output i + 1; the listener looks it up in chkRKS to find the index
        // for setRKEnabled.
        for (int i = 0; i < 4; i++) {
            chkRKS[i] = new CheckBox2(RK_NAME_STR[i], 1, 1, 0, 0, false, null);
            chkRKS[i].addSelectionListener(selListener);
            pnlReclockers.add(chkRKS[i], new MTGridLayoutConstraint(i, 0, 1, 1));
        }
        
        // COM1 on the left half and COM2 on the right half of rows 30 to 39.
        JPanel pnlPort1 = MTGenericPanel.createGroupPane(pnlConfig, "COM1", 4, 4, 30, 0, 10, 5);
        JPanel pnlPort2 = MTGenericPanel.createGroupPane(pnlConfig, "COM2", 4, 4, 30, 5, 10, 5);
        
        cmbBaudRate = new ComboBox2[2];
        // Index 0 belongs to COM1 and 1 to COM2 in every per-port array.
        for (int i = 0; i<2; i++) {
            cmbBaudRate[i] = new ComboBox2(false, 2, 3, null, "Baud rate");
            cmbBaudRate[i].updateGui(HRS1801_0068Interface.BAUD_RATE, null, true);
            cmbBaudRate[i].addSelectionListener(selListener);
        }
        pnlPort1.add(cmbBaudRate[0], new MTGridLayoutConstraint(0, 0, 1, 4));
        pnlPort2.add(cmbBaudRate[1], new MTGridLayoutConstraint(0, 0, 1, 4));
        
        cmbStopBit = new ComboBox2[2];
        for (int i = 0; i<2; i++) {
            cmbStopBit[i] = new ComboBox2(false, 2, 3, null, "Stop bit");
            cmbStopBit[i].updateGui(HRS1801_0068Interface.STOP_BIT, null, true);
            cmbStopBit[i].addSelectionListener(selListener);
        }   
        pnlPort1.add(cmbStopBit[0], new MTGridLayoutConstraint( 1, 0, 1, 4));
        pnlPort2.add(cmbStopBit[1], new MTGridLayoutConstraint( 1, 0, 1, 4));
        
        cmbParity = new ComboBox2[2];
        for (int i = 0; i<2; i++) {
            cmbParity[i] = new ComboBox2(false, 2, 3, null, "Parity");
            cmbParity[i].updateGui(HRS1801_0068Interface.PARITY, null, true);
            cmbParity[i].addSelectionListener(selListener);
        }
        pnlPort1.add(cmbParity[0], new MTGridLayoutConstraint( 2, 0, 1, 4));
        pnlPort2.add(cmbParity[1], new MTGridLayoutConstraint( 2, 0, 1, 4));
        
        cmbProtocol = new ComboBox2[2];
        for (int i = 0; i<2; i++) {
            cmbProtocol[i] = new ComboBox2(false, 2, 3, null, "Protocol");
            cmbProtocol[i].updateGui(HRS1801_0068Interface.PROTOCOL, null, true);
            cmbProtocol[i].addSelectionListener(selListener);
        }
        pnlPort1.add(cmbProtocol[0], new MTGridLayoutConstraint( 3, 0, 1, 4));
        pnlPort2.add(cmbProtocol[1], new MTGridLayoutConstraint( 3, 0, 1, 4));
    }
    
    
    /**
     * 
     */
    private void refreshAudioEmbed() {
        // The combo index always follows the model. Its enabled state is worked out below: with
        // clean switch off it is disabled; with clean switch on it stays enabled unless output 1
        // has a valid rate and its source has a known format code from 2 to 12. For example,
        // crosspoint 3 with format code 4 disables it.
        cmbAudEmbed.updateIndex(model.getAudioEmbed());
        boolean x = true;
        if (model.getCSOEnabled() == 1) {
            int[] inFormats = model.getInputFormats();
            int[] st = model.getOutputStatus();
            int[] cp = model.getCrosspoints();
            // A missing crosspoint array counts as "no source" (-1), which keeps the combo
            // enabled.
            int in = (cp == null) ? -1 : cp[0];
            if (inFormats != null && st != null && in != -1 && st[0] <= 5) {
                if (in < inFormats.length) {
                    if (inFormats[in] >= 0 && inFormats[in] <= 12) {
                        x = (inFormats[in] < 2) ? true : false;
                    }
                }
            }
        } else x = false;
        
        // Rebuilds the combo only when the enabled state actually changes.
        if (audioEmbedState != x) {
            audioEmbedState = x;
            cmbAudEmbed.updateGui(new String[]{"20 bits", "24 bits"}, null, audioEmbedState);
        }

    }
    
    /**
     * 
     */
    private void refreshBusConfig() {
        // Any open router window is closed because the bus layout it shows may no longer apply;
        // closeDialog also saves its geometry.
        cmbBusConfig.updateIndex(model.getBusConfig());
        if (matrixDialog != null) {
            matrixDialog.setVisible(false);
            matrixDialog.closeDialog();
        }
        
        if (singleBusDialog != null) {
            singleBusDialog.setVisible(false);
            singleBusDialog.closeDialog();
        }
        
        // update the 4th output availability
        lblOutputs[3].setVisible(model.getBusConfig() == 0);
        btnOpenSbus4.setEnabled(model.getBusConfig() == 0);
    }
    
    /**
     * 
     */
    private void refreshComPorts() {
        // Copies the four settings of both ports into their combos; v is reused for each getter.
        for (int i = 0, v; i<2; i++) {
            v = model.getBaudRate(i);
            cmbBaudRate[i].updateIndex(v);
            
            v = model.getStopBit(i);
            cmbStopBit[i].updateIndex(v);
            
            v = model.getParity(i);
            cmbParity[i].updateIndex(v);
            
            v = model.getProtocol(i);
            cmbProtocol[i].updateIndex(v);
        }
    }

    
    /**
     * Refresh the clean switch and reclocker states
     */
    private void refreshCSO_RK() {
       int csE = model.getCSOEnabled();
       int rkE = model.getRKEnabled();
       
       int csOption = model.getCSOptionStatus();
       int rkOption = model.getRKOptionStatus();
        
        // Enable states are rebuilt only when the option or enable flags change.
        if (csE_val  != csE ||
            rkE_val  != rkE ||
            csOption_val != csOption ||
            rkOption_val != rkOption) {
            csE_val  = csE;
            rkE_val  = rkE;
            csOption_val = csOption;
            rkOption_val = rkOption;
            
            // Clean switch can be toggled only when licensed (option status 1); the checkbox
            // always shows the current enable.
            chkCS.updateGui(null, null, csOption_val == 1);
            chkCS.updateIndex(model.getCSOEnabled());
            
            chkRK.updateGui(null, null, rkOption_val == 1);
            chkRK.updateIndex(model.getRKEnabled());
            // Per-output reclockers are usable only when the option is licensed and the master is
            // on.
            boolean recklockerAct = (rkOption_val == 1 && rkE_val == 1);
            for (int i = 0; i < 4; i++) 
                chkRKS[i].updateGui(null, null, recklockerAct);
            
        }
        
        // Per-output values are pushed on every call, even when the enable states above are
        // unchanged.
        for (int i = 0; i < 4; i++) 
            chkRKS[i].updateIndex(model.getRKEnabled(i));
        
        cmbTiming.updateIndex(model.getOutputTiming());
    }

    /**
     * 
     */
    private void refreshRef() {
        // Pushes the reference settings to their widgets on every call, with no change check.
        rdRefOrigin.updateValue(new int[]{model.getRefOrigin()});
        rdURSType.updateValue(new int[]{model.getURSType()});

        chkRefAbsenceError.updateIndex(model.getRefPresenceReport());
        chkRefMismatchError.updateIndex(model.getRefMismatchReport());
    }

    
    private void refreshUserPreset() {
        // A negative preset index leaves the combo where it is.
        int uMode = model.getUser();
        if (uMode >= 0)
            cmbUserConfig.updateIndex(uMode);
    }
    
    
    //<--------------------------------------------------------->// 
    //<-- Input status panel                                     -->//
    //<--------------------------------------------------------->// 
    /**
     * 
     */
    private void setupStatusPanel() {
        // 20 rows by 2 columns: inputs 1 to 20 on the left and 21 to 40 on the right, all disabled
        // until refreshInputStatus fills them.
        pnlInputStatus.setLayout(new MTGridLayout(20, 2));
        
        for (int i=0; i<20; i++) {
            createLabel(i, DEFAULT_NAME[i]);
            pnlInputStatus.add(lblInputs[i],  new MTGridLayoutConstraint(i, 0, 1, 1));
            lblInputs[i].setEnabled(false);
        }  
        
        
        // num runs 20 to 39 while i gives the row 0 to 19 in the right column.
        for (int i=0, num=20; i<20; i++, num++) { 
            createLabel(num, DEFAULT_NAME[num]);
            pnlInputStatus.add(lblInputs[num], new MTGridLayoutConstraint(i, 1, 1, 1));
            lblInputs[num].setEnabled(false);
        }
    }
    
    
    /**
     * @param pnl
     */
    private void setupOutputStatusPanel(JPanel pnl) {
        // Outputs take rows 1 to 4 in a 20 by 6 grid; their text and color come from
        // refreshOutputNames.
        pnl.setLayout(new MTGridLayout(20, 6));

        for (int i=0; i<4; i++) {
            lblOutputs[i] = new JLabel("Output "+(i+1));
            lblOutputs[i].setHorizontalAlignment(SwingConstants.LEFT);
            lblOutputs[i].setFont(MTBeanConstants.fnt11);
            lblOutputs[i].setBorder(brdrLbl);
            lblOutputs[i].setOpaque(true);
            lblOutputs[i].setForeground(Color.WHITE);
            pnl.add(lblOutputs[i], new MTGridLayoutConstraint(i+1, 1, 1, 4));
        }    
    }
    
    /**
     * 
     */    
    private void refreshOutputNames() {
        // Labels are left as they are until names, statuses, formats and crosspoints have all
        // arrived.
        int[] st = model.getOutputStatus();
        int[] inFormats = model.getInputFormats();
        int[] cp = model.getCrosspoints();
       
        if (outputTitles == null || st == null || inFormats == null || cp == null) return;
       
        
        // Builds "N- name" plus either the fault text on red or the source format and rate on
        // green.
        for (int i=0; i<outputTitles.length; i++) {
            StringBuffer sb = new StringBuffer();
            sb.append(i+1);
            sb.append("- ");
            sb.append(outputTitles[i]);
            // A status code above 5 is a fault; for example, code 6 gives " [Not Locked] " on red.
            if (st[i] > 5) {
                lblOutputs[i].setBackground(MTBeanConstants.ALARM_RED);
                sb.append(OUTPUT_STATUS_VAL[st[i]]);
                lblOutputs[i].setText(sb.toString());
            } else { 
                lblOutputs[i].setBackground(MTBeanConstants.ALARM_GREEN);
                // A crosspoint of -1, or one past the format table, adds no format text.
                if (cp[i] < inFormats.length && cp[i] != -1) {
                    checkInFormat(sb, inFormats[cp[i]]);
                }
                sb.append(OUTPUT_STATUS_VAL[st[i]]);
                lblOutputs[i].setText(sb.toString());
            }
        }
    }

    /**
     * @param idx
     * @param txt
     */
    private void createLabel(int idx, String txt) {
        // Opaque, so the background color set from the input status is visible.
        lblInputs[idx] = new JLabel(txt); 
        lblInputs[idx].setOpaque(true);
        lblInputs[idx].setHorizontalAlignment(SwingConstants.LEFT);
        lblInputs[idx].setFont(MTBeanConstants.fnt11);
        lblInputs[idx].setBorder(brdrLbl);
        lblInputs[idx].setForeground(Color.WHITE);
        
    }
    
    /**
     * 
     */
    private void refreshInputStatus(boolean resized) {
        // Names and router size are read fresh; with a size of 4, inputs 0 to 39 are processed.
        inputTitles = model.getSrcNames();
        int rtrSize = model.getRouterSize();
        int numOfInputs = (rtrSize * 10);
        // Returns when the model reports fewer names than inputs, so the loop below never reads
        // past the name array.
        if (inputTitles != null && numOfInputs > inputTitles.length) return;
       
        int[] inStatus = model.getInputStatus();
        int[] inFormats = model.getInputFormats();
        int[] refMismatch = model.getRefMismatch();
        int[] lock = model.getLockPresence();
        int[] timingError = model.getTimingError();
        int[][] timingValues = model.getTimingValues();
        int[] inMasks = model.getMaskInputs();
        int[] timingMasks = model.getMaskTiming();
        int inScan = model.getScanInput();
        
        // determine if the reference is present.  If not, no need to check the timing error.
        boolean refPresent = model.getRefStatus() <= 12;
        // Timing is checked only when a reference is present and clean switch is both enabled and
        // licensed.
        boolean csOn = model.getCSOEnabled() == 1 && model.getCSOptionStatus() == 1;
        boolean doTiming = refPresent && csOn;
        boolean reportRefMismatch = model.getRefMismatchReport() == 1;
        // Without timing, the Timing tab is disabled, and if it was selected the Status tab is
        // selected instead.
        if (pnlTabs[LINE_TIMING] != null) { // exist 
            pnlTabs[LINE_TIMING].setEnabled(doTiming);
            if (!doTiming) {
                if (pnlTabs[LINE_TIMING].isSelected())
                    pnlTabs[LINE_STATUS].setSelected(true);
            }
        }
        boolean ret = false;
        // Labels are updated only when every per-input array is available; otherwise they keep
        // their previous text.
        if (inputTitles != null && inStatus != null && refMismatch != null && lock != null && timingError != null && timingValues != null && inMasks != null && inFormats != null && timingMasks != null) {
            // An input is scanned when the scan mode is 0 (all inputs) or equals its number; for
            // example, mode 3 scans only index 2, and every other input shows " [NOT SCANNED] ".
            for (int i=0; i<numOfInputs; i++) {
                // The call comes before the "|| ret" so it runs for every input even after one has
                // reported a color change.
                ret = refreshInputStatus(i, 
                                  inStatus[i], 
                                  inFormats[i],
                                  lock[i],
                                  refMismatch[i],
                                  timingError[i], 
                                  timingValues[i], 
                                  inMasks[i], 
                                  timingMasks[i],
                                  doTiming, 
                                  refPresent, 
                                  csOn, 
                                  reportRefMismatch,
                                  (inScan == 0 || i == inScan - 1))
                                  || ret;
            }
        }
        
        // Inputs beyond the router size go back to their default text, disabled and gray.
        for (int i=numOfInputs; i<40; i++) disableInputStatus(i);
        pnlInputStatus.validate();
        // A changed status color means the thumbnail source list needs refreshing.
        if (ret) refreshInputNames();
    }
    

    private boolean refreshInputStatus(int idx, 
                                    int inStatus, 
                                    int inFormat, 
                                    int lock, 
                                    int refMismatch, 
                                    int timingError, 
                                    int[] timingValue, 
                                    int inMask,
                                    int tmgMask,
                                    boolean doTiming,
                                    boolean refPresent,
                                    boolean csOn,
                                    boolean reportRefMismatch,
                                    boolean scanned) {

        // Builds "N- name" followed by at most one fault tag and the format.
        StringBuffer txt = new StringBuffer();
        txt.append(idx + 1);
        txt.append("- ");
        txt.append(inputTitles[idx]);
        boolean inErr = false;
        boolean tmgErr = false;
        // Checks run in order: no status or no lock is a video error; otherwise a reference
        // mismatch; otherwise, when timing applies, a timing error; otherwise only the format,
        // plus " [No ref] " when the reference is absent, the timing mask is on and clean switch
        // is on.
        if (scanned) {
            if (inStatus == 0 || lock == 0) {
                txt.append(VIDEO_ERROR);
                inErr = true;
            } else if (refMismatch == 0) {
                txt.append(REF_MISMATCH_STR);
                checkInFormat(txt, inFormat);
                // A mismatch counts as a timing error only when mismatch reporting is on.
                if (reportRefMismatch) tmgErr = true;
            } else if (doTiming) {
                if (timingError == 0) {
                    txt.append(TIMING_ERROR);
                    checkInFormat(txt, inFormat);
                    tmgErr = true;
                } else {
                    checkInFormat(txt, inFormat);
                }
            } else {
                if (refPresent) {
                    checkInFormat(txt, inFormat);
                } else {
                    checkInFormat(txt, inFormat);
                    if (tmgMask == 1 && csOn)
                        txt.append(NO_REF);
                }
            }
        } else {
            txt.append(NO_SCAN);
        }
        
        // Gray is kept for unscanned inputs and for video errors whose input mask is off.
        Color color = Color.GRAY;
        if (scanned) {
            // Colors follow the same checks. A masked video error is red. With timing, a masked
            // timing error is yellow, and an unmasked one or no error is green. Without timing, an
            // absent reference is yellow only when the timing mask and clean switch are on, and
            // green otherwise.
            if (inErr) {
                if (inMask == 1) color = MTBeanConstants.ALARM_RED;
            } else if  (doTiming) {
                if (tmgErr) {
                    if (tmgMask == 1) color = HRS1801Constants.ALARM_YELLOW;
                    else color = MTBeanConstants.ALARM_GREEN;
                } else {
                    color = MTBeanConstants.ALARM_GREEN;
                }
            } else {
                if (refPresent) {
                    color = MTBeanConstants.ALARM_GREEN;
                } else {
                    if (tmgMask == 1 && csOn)
                        color = HRS1801Constants.ALARM_YELLOW;
                    else color = MTBeanConstants.ALARM_GREEN;
                }
            }
        }
        
        // Inputs start disabled in setupStatusPanel and are enabled on their first refresh.
        if (!lblInputs[idx].isEnabled()) lblInputs[idx].setEnabled(true);
        lblInputs[idx].setText(txt.toString());
        lblInputs[idx].setToolTipText(txt.toString());
        lblInputs[idx].setBackground(color);
        
        // Colors are stored 4 places higher; for example, input 0 goes to inputColors[4]. The
        // return tells the caller whether the color changed.
        idx += 4; 
        if (inputColors[idx] != color) {
            inputColors[idx] = color;
            return true;
        }
        return false;
    }


    
    /**
     * @param txt
     * @param inFormat
     */
    private void checkInFormat(StringBuffer txt, int inFormat) {
        // Appends " [name] " only for format codes 0 to 12; any other code adds nothing.
        if (inFormat >= 0 && 
            inFormat <= 12) {
            txt.append(" [");
            txt.append(VALID_FORMATS_IN_2[inFormat]);
            txt.append("] ");
        }
    }
    
    /**
     * @param idx
     * @param txt
     * @param inFormat
     * @param timingValues
     */
    private void checkTiming(int idx, StringBuffer txt, int inFormat, int[] timingValues) {
        // Adds the input's offset to the reference as "[lines line microseconds unit ]", with both
        // values negated and a zero shown as "0".
        if (inFormat >= 0 &&
            inFormat <= 12) {
            // It is in a good format
            int outTiming = model.getOutputTiming();
            // Process the value 
            processTimingInput(idx, inFormat, timingValues, outTiming);
            // For an offset of 3 lines and 31.78 microseconds, the text is "[-3 line -31.8"
            // followed by the unit and " ]".
            String text =  "[" + (inToRefTiming_Lines[idx] == 0 ? "0" : String.valueOf(- inToRefTiming_Lines[idx])) + " line " +
                (inToRefTiming_Microsec[idx] == 0 ? "0" : 
                 decimalTimingFormat.format(- inToRefTiming_Microsec[idx])) +" " + msec +" ]";
        
            txt.append(text);
        }
    }
    
    /**
     * @param idx
     */
    private void disableInputStatus(int idx) {
        // Restores the slot to its default text, disabled and gray, for inputs beyond the router
        // size.
        lblInputs[idx].setText(DEFAULT_NAME[idx]);
        lblInputs[idx].setEnabled(false);
        lblInputs[idx].setBackground(Color.GRAY);
    }

    
    private void setupConfigStatusPanel(JPanel pnlInput) {
        // 20 by 6 grid: the scan combo on top and the mask table in rows 2 to 19.
        pnlInput.setLayout(new MTGridLayout(20, 6));
        
        maskModel = new MaskModel();
        // Rows at or beyond this count show only their number and cannot be edited.
        maskModel.maxRow = model.getRouterSize() * 10;
        tableMasks = new JTable(maskModel);
        // The header renderers call back setSelectAll on this panel when their "All" box is
        // toggled.
        chkHeaderIn = new CheckboxTableHeaderRenderer(this, "All", "Input Detect");
        chkHeaderTiming = new CheckboxTableHeaderRenderer(this, "All", "Timing Detect");
        tableMasks.getColumnModel().getColumn(2).setHeaderRenderer(chkHeaderIn);
        tableMasks.getColumnModel().getColumn(3).setHeaderRenderer(chkHeaderTiming);
        chkHeaderIn.setFont(MTBeanConstants.fnt10);
        chkHeaderTiming.setFont(MTBeanConstants.fnt10);
        
        // Header clicks are routed to selectAllStatusChanged, which toggles the checkbox renderer
        // of the clicked column.
        tableMasks.getTableHeader().addMouseListener(
            new MouseAdapter() {
                public void mouseClicked(MouseEvent me) {
                    selectAllStatusChanged(me);
                }   
            }
        );
        JScrollPane scrollPane = new JScrollPane(tableMasks);
        pnlInput.add(scrollPane, new MTGridLayoutConstraint(2, 0, 18, 6));
        tableMasks.getColumnModel().getColumn(0).setMaxWidth(30);
        tableMasks.getColumnModel().getColumn(1).setMaxWidth(100);  
        tableMasks.getTableHeader().setFont(MTBeanConstants.fnt10);
        
        // A second scan combo on this sub-tab; both are rebuilt and indexed together by
        // refreshScanCombo and refreshScan.
        cmbScanInput2 = new ComboBox2(true, 0, 1, "Scan Mode", null);
        cmbScanInput2.addSelectionListener(selListener);
        pnlInput.add(cmbScanInput2, new MTGridLayoutConstraint(0, 2, 2, 2));
        
    }
    
    /**
     * Algorithm to reflect changes in the header from data model
     * @param me
     */
    private void selectAllStatusChanged(MouseEvent me) {
        // get the column where the mouse just went down
        int column = tableMasks.getTableHeader().columnAtPoint(new Point(me.getX(), me.getY()));

        // get the button used by the table header from the drawing prespective
        TableCellRenderer tcr = tableMasks.getColumnModel().getColumn(column).getHeaderRenderer();
        // make sure it is an instance of CheckboxTableHeaderRenderer
        if (tcr instanceof CheckboxTableHeaderRenderer) {
            ((CheckboxTableHeaderRenderer) tcr).toggleSelectAllStatus(me, tableMasks.getTableHeader().getHeaderRect(column));
        }
    }
    
    /**
     * Applies a header "select all" to the matching masks
     * @param src
     * @param isAll
     */
    public void setSelectAll(CheckboxTableHeaderRenderer src, boolean isAll) {
        // Sets every input mask or every timing mask, depending on which header was toggled.
        if (src == chkHeaderIn) {
            model.setMaskInputs(isAll);
        } else if (src == chkHeaderTiming) {
            model.setMaskTimings(isAll);
        }
    }
    
    private void processSelections_IN() {
        // The header box is checked only when every mask up to maxRow is 1. For masks 1, 1, 0 the
        // loop stops at index 2 and the header is unchecked. It runs from MaskModel.getValueAt
        // each time a cell in column 2 is read.
        if (chkHeaderIn != null)  {
            boolean allStatus = true;
            boolean sel = false;
            int[] maskIn = model.getMaskInputs();
            for (int i =0; i<maskModel.maxRow; i++) {
                if (maskIn[i] == 1) {
                    sel = true;
                } else {
                    allStatus = false;
                    if (sel) break;
                }
            } 
            chkHeaderIn.setSelected(allStatus);
            tableMasks.getTableHeader().repaint();
            return;
        }
        
    }
    
    private void processSelections_TMG() {
        // Same check as processSelections_IN, applied to the timing masks and the Timing Detect
        // header; called from column 3 of MaskModel.
        if (chkHeaderTiming != null)  {
            boolean allStatus = true;
            boolean sel = false;
            int[] masks = model.getMaskTiming();
            for (int i=0; i<maskModel.maxRow; i++)  {
                if (masks[i] == 1) {
                    sel = true;
                } else {
                    allStatus = false;
                    if (sel) break;
                }
            } 
            chkHeaderTiming.setSelected(allStatus);
            tableMasks.getTableHeader().repaint();
            return;
        }
        
    }
    
 
    
    //<--------------------------------------------------------->// 
    //<-- Thumbnail panel                                      -->//
    //<--------------------------------------------------------->// 
    private void setupThumbnailPanel(JPanel pnlThumbnailPlayer) {
        
        // 36 by 3 grid: the player takes rows 0 to 24, then controls on rows 25 and 30
        // (LINE_TIMING + 24 and + 29), then take-control on row 32.
        pnlThumbnailPlayer.setLayout(new MTGridLayout(36, 3));
        thPlayer = new ThumbnailPlayer("HRS1801");
        pnlThumbnailPlayer.add(thPlayer, new MTGridLayoutConstraint(0, 0, 25, 3));
        
        // Card-side stream enable; a choice goes to setEnable_Th and comes back through
        // refreshThumbnail.
        thEnable = new CustomizedRadio("Enable",  2, 1, new int[][]{{0,0}, {1,0}});
        thEnable.updateGui(thEnableLabels, thEnableStates, true);
        thEnable.addSelectionListener(selListener);
        pnlThumbnailPlayer.add(thEnable, new MTGridLayoutConstraint(LINE_TIMING + 24, 0, 5, 1));
        
        thSize = new CustomizedRadio("Size",  3, 1, new int[][]{{0,0}, {1,0}, {2, 0}});
        thSize.updateGui(thSizeLabels, new boolean[]{true, true, true}, true);
        thSize.addSelectionListener(selListener);
        pnlThumbnailPlayer.add(thSize, new MTGridLayoutConstraint(LINE_TIMING + 24, 1, 5, 1));
        
        thQuality = new ComboBox2(false, 1, 1, null, "Quality");
        thQuality.updateGui(thQualityLabels, null, true);
        thQuality.addSelectionListener(selListener);
        pnlThumbnailPlayer.add(thQuality, new MTGridLayoutConstraint(LINE_TIMING + 29, 0, 2, 1));
        
        thRate = new ComboBox2(false, 1, 1, null, "Refresh Rate");
        thRate.updateGui(thRateLabels, null, true);
        thRate.addSelectionListener(selListener);
        pnlThumbnailPlayer.add(thRate, new MTGridLayoutConstraint(LINE_TIMING + 29, 1, 2, 1));
        
        // Local player only; it starts at OFF and never writes to the model.
        thPlayerEnable = new CustomizedRadio("Player",  2, 1, new int[][]{{0,0}, {1,0}});
        thPlayerEnable.updateGui(thEnableLabels, thEnableStates, true);
        thPlayerEnable.updateValue(new int[]{0});
        thPlayerEnable.addSelectionListener(selListener);
        pnlThumbnailPlayer.add(thPlayerEnable, new MTGridLayoutConstraint(LINE_TIMING + 24, 2, 5, 1));
        
        
        thInputs= new ComboBox2(false, 1, 3, null, "Source");
        // The renderer colors each source by its input status.
        thInputs.getComboBox().setRenderer(new ThumbnailComboCellRenderer());
        thInputs.addSelectionListener(selListener);
        pnlThumbnailPlayer.add(thInputs, new MTGridLayoutConstraint(LINE_TIMING + 29, 2, 2, 1));
        
        JPanel pnlTake = new JPanel();
        pnlTake.setLayout(new BoxLayout(pnlTake, BoxLayout.X_AXIS));
        Border takeBorder = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Streaming priority control", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, MTBeanConstants.fnt10, null);
        
        pnlTake.setBorder(takeBorder);
        pnlThumbnailPlayer.add(pnlTake, new MTGridLayoutConstraint(31 + 1, 0, 4, 3));
        
        
        // Checking this sends setTakeControl; refreshThumbnail rewrites its caption with the
        // owning slot.
        chkTakeControl = new CheckBox2("Take control from slot [N/A]", 1, 1, 0, 0, false, null);
        chkTakeControl.addSelectionListener(selListener);
        pnlTake.add(chkTakeControl);
        
    }
    
    /**
     * 
     */
    private void processMMClick() {
        // 0 stops the player. 1 or 2 start it only if it is not already running, so repeated
        // clicks do not start it twice.
        thPlayerEnable.updateValue(new int[]{thDisplay});
        if (thDisplay == 0) {
            thPlayer.stop();
            mediaPlayerStarted = false;
        } else if ((thDisplay == 1 || thDisplay == 2) && !mediaPlayerStarted) {
            mediaPlayerStarted = true;
            thPlayer.start();
        }
    }

    /**
     * 
     */
    private void processVideo() {
        // -1 means no value yet. When streaming stops, the local player is forced off and stopped,
        // and in both cases the Player radio's enable mask is rebuilt.
        if (streamEnableVal != -1) {
            if (streamEnableVal == 0) {
                if (thDisplay != 0) {
                    thDisplay = 0;
                    thPlayer.stop();
                    mediaPlayerStarted = false;
                }
                refreshThRadio();
            } else if (streamEnableVal != 0) {
                refreshThRadio();
            }
        }
    }

    /**
     * 
     */
    private void refreshThRadio() {
        // The player's "Video" choice is enabled only while the card streams; the current choice
        // is then re-selected.
        thEnableStates[1] = streamEnableVal != 0;
        thPlayerEnable.updateGui(thEnableLabels, thEnableStates, true);
        thPlayerEnable.updateValue(new int[]{thDisplay});
    }
    
    private void resizePlayer() {
        // Waits until both size and format group are known. For example, group 2 at size 2 gives
        // 395 by 222 pixels.
        if (thumbSize == -1 || validFormat == -1) return;
        thPlayer.setPlayerSize(
            WIDTH_PLAYER[validFormat][thumbSize], 
            HEIGHT_PLAYER[validFormat][thumbSize]);     
    }


    //<--------------------------------------------------------->// 
    //<-- Audio Panel                                          -->//
    //<--------------------------------------------------------->// 
    private void setupALM(JPanel pnlPlayer) {
        // 13 by 4 grid: meters in rows 0 to 6, tabs in rows 7 to 10, remote control in rows 11 and
        // 12.
        pnlPlayer.setLayout(new MTGridLayout(13, 4));
        JPanel pnlAlms = new JPanel();
        pnlAlms.setLayout(new GridLayout(1, 8));
        pnlPlayer.add(pnlAlms, new MTGridLayoutConstraint(0, 0, 7, 4));
        // -1 in every slot makes the first refreshALM treat all eight meters as changed.
        meterStatus          = new int[]{-1, -1, -1, -1, -1, -1, -1, -1};
        mmAlmDisplay         = new int[]{-1, -1, -1, -1, -1, -1, -1, -1};
        mmAlmRadio           = new CustomizedRadio[8];
        btnReset             = new JButton("Reset all overload counters");
        btnReset.setFont(MTBeanConstants.fnt10);
        btnReset.addActionListener(this);
        btnReset.setMargin(new Insets(0,0,0,0));
        
        vuMeters             = new AlmPlayer[8];
        // Meter 0 owns the audio scale; the seven others are built with the same scale object.
        vuMeters[0] = new AlmPlayer("HRS1801_1");
        vuMeters[0].setPlayerSize(METER_W, METER_H);
        vuMeters[0].setHorizontalRendererAlignment(SwingConstants.CENTER);
        pnlAlms.add(vuMeters[0]);
        for (int i = 1; i < 8; i++) {
            vuMeters[i] = new AlmPlayer("HRS1801_" + i, vuMeters[0].getAudioScale());
            vuMeters[i].setPlayerSize(METER_W, METER_H);
            vuMeters[i].setHorizontalRendererAlignment(SwingConstants.CENTER);
            pnlAlms.add(vuMeters[i]);
        }
        
        String[] channels = {"AES1", "AES2", "AES3", "AES4", "AES5", "AES6", "AES7", "AES8"};
        JPanel pnlClient           = new JPanel();
        pnlClient.setLayout(new BoxLayout(pnlClient, BoxLayout.X_AXIS));
        
        JTabbedPane tabbedPane = new JTabbedPane();
        tabbedPane.setFont(MTBeanConstants.fnt10);
        pnlClient.add(tabbedPane);
        
        JPanel pnlActivation = new JPanel();
        tabbedPane.addTab("RALM Connections", pnlActivation);
        pnlActivation.setLayout(new MTGridLayout(5, 4));
        for (int i = 0; i < 8; i++) {
            // Each radio offers OFF and RALM and starts at OFF; RALM is enabled only once the card
            // enables that meter.
            mmAlmRadio[i] = new CustomizedRadio(channels[i], 2, 1, new int[][]{{0,0}, {1, 0}});
            String[] lbls = {"OFF", "RALM"};
            boolean[] stats = {true, true};
            mmAlmRadio[i].updateGui(lbls, stats, true);
            mmAlmRadio[i].updateValue(new int[]{0});
            mmAlmRadio[i].addSelectionListener(selListener);
            // Radios 0 to 3 take row 0 and radios 4 to 7 take row 2, with column i % 4.
            pnlActivation.add(mmAlmRadio[i] , new MTGridLayoutConstraint(i < 4 ? 0 : 2, i % 4, 2, 1));
        }
        pnlActivation.add(btnReset, new MTGridLayoutConstraint(4, 1, 1, 2));
        // The scale control edits meter 0's shared scale and calls this panel back through
        // refreshScale and setAudioScaleIndex.
        asc = new AudioScaleControl(vuMeters[0].getAudioScale(), this, true);
        
        JPanel pnlBalistics = new JPanel();
        pnlBalistics.setLayout(new MTGridLayout(6, 1));
        pnlBalistics.add(asc, new MTGridLayoutConstraint(0, 0, 4, 1));
        
        tabbedPane.addTab("Meter Balistics Config", pnlBalistics);
        
        pnlPlayer.add(pnlClient,   
                      new MTGridLayoutConstraint(7, 0, 4, 4));
        
        
        JPanel pnlCardControl = MTGenericPanel.createGroupPane(pnlPlayer, "RALM Remote Control (Max 4 Pairs)", 3, 4, 11, 0, 2, 4);
        chkAlms = new CheckBox2[8];
        // Meters 0 to 3 take the first row of the remote-control group and meters 4 to 7 the
        // second.
        for (int i = 0; i<4; i++) {
            chkAlms[i] = new CheckBox2(ALM_LABELS[i], 1, 1, 0, 0, false, null);
            pnlCardControl.add(chkAlms[i], new MTGridLayoutConstraint(0, i, 1, 1));
            chkAlms[i].addSelectionListener(selListener);
        }
        
        for (int i = 0; i<4; i++) {
            chkAlms[4 + i] = new CheckBox2(ALM_LABELS[4 + i], 1, 1, 0, 0, false, null);
            pnlCardControl.add(chkAlms[4 + i], new MTGridLayoutConstraint(1, i, 1, 1));
            chkAlms[4 + i].addSelectionListener(selListener);
        }
        
        // Frequency choices come from the LEX key table; the index goes to setMeterFreq.
        String[] labels = {LEX.GenericKeys[241], LEX.GenericKeys[93], LEX.GenericKeys[242]};
        cmbFreqAlm = new ComboBox2(false, 1, 1, null, LEX.GenericTitles[234]);
        cmbFreqAlm.updateGui(labels, null, true);
        cmbFreqAlm.addSelectionListener(selListener);
        pnlCardControl.add(cmbFreqAlm, new MTGridLayoutConstraint(2, 0, 1, 2));
    }
    
    public void refreshScale() {
        // Redraws the scale on all eight meters after the shared scale changed.
        for (int i = 0; i < 8; i++) {
            vuMeters[i].refreshScale();
        }
    }
    
    public void setAudioScaleIndex(int scaleIdx) {
        // Applies the chosen scale index to every meter, meter 0 first.
        vuMeters[0].setAudioScaleIndex(scaleIdx);
        for (int i = 1; i < 8; i++) 
            vuMeters[i].setAudioScaleIndex(scaleIdx);
    }
    
    
    /**
     * 
     */
    private void processAlmMMClick(int i) {
        // Syncs the radio, then stops the meter for 0 or starts it for 1.
        mmAlmRadio[i].updateValue(new int[]{mmAlmDisplay[i]});
        if (mmAlmDisplay[i] == 0) vuMeters[i].stop();
        else if (mmAlmDisplay[i] == 1) vuMeters[i].start();
    }
    
    /**
     * @param idx
     */
    private void refreshAlmMMRadio(int idx) {
        // OFF is always enabled; RALM is enabled only when the card has the meter on.
        boolean[] b = {true, meterStatus[idx] != 0};
        // When OFF --> disable, when RALM OFF --> disable, when RALM On --> enable 
        mmAlmRadio[idx].updateGui(ALM_PLAYER_TXT, b, true);
    }

    /**
     * @param idx
     */
    private void processAudio(int idx) {
        // -1 means no value yet. A disabled meter is forced to OFF locally and stopped; an enabled
        // meter only gets its RALM choice re-enabled and keeps its current display.
        if (meterStatus[idx] == -1) return;
        if (meterStatus[idx] == 0) {
          mmAlmDisplay[idx] = 0;
          processAlmMMClick(idx);
          refreshAlmMMRadio(idx);
        } else if (meterStatus[idx] == 1) {
          refreshAlmMMRadio(idx);
        } 
    }
    
    
    
    //<--------------------------------------------------------->// 
    //<-- Option Panel                                          -->//
    //<--------------------------------------------------------->// 
    private void refreshOptions() {

            // Shows each option as active when its status equals 1.
            csOption.setOptionEnabled((model.getCSOptionStatus() == 1));
            rkOption.setOptionEnabled((model.getRKOptionStatus() == 1));

    }

    
    private void refreshScanCombo() {
        // Skipped while the scan confirmation dialog is open, so the combo is not rebuilt under
        // it.
        if (showDialogState) return;
        // List size is rtrSize * 10 + 1; for example, size 2 gives "All Inputs" and "Input 1" to
        // "Input 20".
        String[] x = new String[rtrSize * 10 + 1];
        x[0] = "All Inputs";
        for (int i=1; i<x.length; i++)
            x[i] = "Input " + i;
        cmbScanInput.updateGui(x, null, true);
        cmbScanInput2.updateGui(x, null, true);
    }
    
    private void refreshOutputFormat() {
        // A format of -1 is ignored, and a radio is updated only when the value differs from the
        // last one written.
        int[] formats = model.getOutputFormats();
        
        for (int i=0; i<4; i++) {
            if (formats[i] != -1 && 
                outFormats[i] != formats[i]) {
                outFormats[i] = formats[i];
                outFormat_radio[i].updateIndex(formats[i]);
            }

        }
        
        // The fourth output row is shown only in bus configuration 0.
        boolean vis = (model.getBusConfig() == 0);
        outFormatLabels[3].setVisible(vis); 
        outFormat_radio[3].setVisible(vis); 
        // Output 1's format cannot be changed while clean switch is licensed and enabled.
        boolean en = !(model.getCSOptionStatus() == 1 && model.getCSOEnabled() == 1);
        outFormatLabels[0].setEnabled(en);
        
        outFormat_radio[0].updateGui(RADIO_LABELS, en ? RADIO_STATE_ON : RADIO_STATE_OFF, true);
         
    }
    
    private void refreshFirmwareVersion() {
        // The output format group is shown only for service version 111 or later.
        int version = model.getServiceVersion();
        pnlOutputFormat.setVisible(version >= 111);
    }
    
    
    private void refreshScan() {
        // Skipped while the scan confirmation is pending; router size 0 forces "All Inputs".
        if (showDialogState) return;
        int tmp;
        if (rtrSize == 0) tmp = 0;
        else tmp = model.getScanInput();
        cmbScanInput.updateIndex(tmp);
        cmbScanInput2.updateIndex(tmp);
    }
   //<--------------------------------------------------------->// 
    //<-- Action performed                                      -->//
    //<--------------------------------------------------------->//
	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
        // Resets the counters of meters 0 to 3; an exception on one meter is logged and the others
        // are still reset.
        if (e.getSource() == btnReset) {
            for (int i = 0; i < 4; i++) {
                try {
                    vuMeters[i].resetCounter();
                } catch (Exception ex) {
                    log.error("resetCounter", ex);
                }
            }
        } else if (e.getSource() == btnLoad) {
            // Presets 0 to 5 need confirmation and Cancel aborts; any other index loads without a
            // dialog.
            int idx = cmbUserConfig.getSelectedIndex();
            if (idx >=0 && idx <= 5) {
                if (JOptionPane.showConfirmDialog(this,
                                                  LEX.LOAD_USERS_WARNING_MSG[idx],
                                                  "Load User Settings Confirmation",
                                                  JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
                                      return;
            }
            
            model.loadUser();
        } else if (e.getSource() == btnSave) {
            int idx = cmbUserConfig.getSelectedIndex();
            if (idx >=0 && idx <= 5) {
                if (JOptionPane.showConfirmDialog(this,
                                                  LEX.SAVE_USERS_WARNING_MSG[idx],
                                                  "Save User Settings Confirmation",
                                                  JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
                                      return;
            }
            
            model.saveUser();
        } else if (e.getSource() == btnLoadFactory) {
            // Factory settings always need confirmation.
            if (JOptionPane.showConfirmDialog(this,
                                              LEX.LOAD_FACTORY_WARNING_MSG,
                                              "Load Factory Settings Confirmation",
                                              JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
                                  return;
            model.loadFactory();
        } else if (e.getSource() == btnOpenMatrix) {
            // Only one router or single-bus window may be open; the fields are cleared when its
            // dialog closes.
            if (matrix != null || singleBus != null) return; // only one router window at a time
            
            // The second argument chooses control (false) or configuration (true); the window
            // reuses the geometry saved from the last one closed.
            matrix = new HRS1801_Matrix_68(model, false, colSize, rowSize, layoutInputHorizontally, maxWidth);
            matrixDialog = new MatrixDialog(this, "Router Control", false, matrix);
            matrixDialog.setVisible(true);
        } else if (e.getSource() == btnOpenRouterConfig) {
            if (matrix != null || singleBus != null) return; // only one router window at a time
            
            matrix = new HRS1801_Matrix_68(model, true, colSize, rowSize, layoutInputHorizontally, maxWidth);
            matrixDialog = new MatrixDialog(this, "Router Configuration", false, matrix);
            matrixDialog.setVisible(true);
        } else if (e.getSource() == btnOpenSbus1) {
            if (matrix != null || singleBus != null) return; // only one router window at a time
            
            // The last argument is the bus index, 0 to 3, for Single Bus 1 to 4.
            singleBus = new HRS1801_SingleBus(model, false, colSize, rowSize, layoutInputHorizontally, maxWidth, 0);
            singleBusDialog = new SingleBusDialog(this, "Single Bus 1", false, singleBus);
            singleBusDialog.setVisible(true);
        } else if (e.getSource() == btnOpenSbus2) {
            if (matrix != null || singleBus != null) return; // only one router window at a time
            
            singleBus = new HRS1801_SingleBus(model, false, colSize, rowSize, layoutInputHorizontally, maxWidth, 1);
            singleBusDialog = new SingleBusDialog(this, "Single Bus 2", false, singleBus);
            singleBusDialog.setVisible(true);
        } else if (e.getSource() == btnOpenSbus3) {
            if (matrix != null || singleBus != null) return; // only one router window at a time
            
            singleBus = new HRS1801_SingleBus(model, false, colSize, rowSize, layoutInputHorizontally, maxWidth, 2);
            singleBusDialog = new SingleBusDialog(this, "Single Bus 3", false, singleBus);
            singleBusDialog.setVisible(true);
        } else if (e.getSource() == btnOpenSbus4) {
            if (matrix != null || singleBus != null) return; // only one router window at a time
            
            singleBus = new HRS1801_SingleBus(model, false, colSize, rowSize, layoutInputHorizontally, maxWidth, 3);
            singleBusDialog = new SingleBusDialog(this, "Single Bus 4", false, singleBus);
            singleBusDialog.setVisible(true);
        
        } else if (e.getSource() == btnProfiles) {
            showProfile();
        } else if (e.getSource() == btnInfo) {
            // Warns that a profile copy overwrites every setting on the destination card.
            JOptionPane.showMessageDialog(this, PROFILE_ATTENTION);
        } else if (e.getSource() == btnBusInfo) {
            JOptionPane.showMessageDialog(this, "<html><font size=4>The following table describes the assignments of outputs/busses: <br>"+
                                                                                   TABLE_ASSIGNMENTS+"</font></html>");
        }
    }

	/**
     * Releases the listeners and the players
	 */
	public void cleanUp() {
		// Releases HRSPanel first, then the player, whose field is cleared so it is not used
		// again.
		super.cleanUp();
        if (thPlayer != null) {
            thPlayer.cleanUp();
            thPlayer = null;
        }
        // Each widget gets a null listener and is then killed through the helper overloads below.
        cleanUp(chkTakeControl);
        cleanUp(thEnable);
        cleanUp(thSize);
        cleanUp(thRate);
        cleanUp(thQuality);
        cleanUp(thPlayerEnable);
        cleanUp(thInputs);
        
        cleanUp(outFormat_radio[0]);
        cleanUp(outFormat_radio[1]);
        cleanUp(outFormat_radio[2]);
        cleanUp(outFormat_radio[3]);
        
        for (int i = 0; i < mmAlmRadio.length; i++)
            cleanUp(mmAlmRadio[i]);
        
        for (int i = 0; i < chkAlms.length; i++)
            cleanUp(chkAlms[i]);
        cleanUp(cmbFreqAlm);
        
        // The scale control and every meter are released and their references cleared.
        asc.cleanUp();
		asc = null;

        for (int i = 0; i < vuMeters.length; i++) {
            vuMeters[i].cleanUp();
            vuMeters[i] = null;
        }
        btnReset.removeActionListener(this);
        // Detaches this panel from both option panels so no key messages arrive after cleanup.
        csOption.setOptionPanelListener(null);
        rkOption.setOptionPanelListener(null);
        cleanUp(cmbUserConfig);
        btnLoad.removeActionListener(this);
        btnSave.removeActionListener(this);
        btnLoadFactory.removeActionListener(this);
        cleanUp(rdRefOrigin);
        cleanUp(rdURSType);
        cleanUp(chkCS);
        cleanUp(chkRK);
        for (int i = 0; i < 4; i++)
            cleanUp(chkRKS[i]);
        cleanUp(cmbTiming);
        cleanUp(cmbScanInput2);
        
        for (int i = 0; i < 2; i++) {
            cleanUp(cmbBaudRate[i]);
            cleanUp(cmbStopBit[i]);
            cleanUp(cmbParity[i]);
            cleanUp(cmbProtocol[i]);
        } 

        // An open router window is hidden and dropped without going through closeDialog, so its
        // geometry is not saved.
        if (matrix != null) {
            if (matrixDialog != null) {
                matrixDialog.setVisible(false);
                matrixDialog = null;
            }
            matrix = null;
        }
        
        if (singleBus != null) {
            if (singleBus != null) {
                singleBusDialog.setVisible(false);
                singleBusDialog = null;
            }
            singleBus = null;
        }
        
 	    // Detaches this panel from every button it registered with.
 	    btnOpenRouterConfig.removeActionListener(this);
 	    btnOpenMatrix.removeActionListener(this);
 	    btnOpenSbus1.removeActionListener(this);
 	    btnOpenSbus2.removeActionListener(this);
 	    btnOpenSbus3.removeActionListener(this);
 	    btnOpenSbus4.removeActionListener(this);
        btnInfo.removeActionListener(this);
        btnProfiles.removeActionListener(this);
        // Detaches the shared focus listener from the three label tables.
        tblInputLabels.removeFocusListener(lfa);
        tblOutputLabels.removeFocusListener(lfa);
        tblSalvoLabels.removeFocusListener(lfa);
	}
    
    /**
     * Hands the checkbox a null listener and then calls killIt.
     */
    private void cleanUp(CheckBox2 chk) {
        chk.addSelectionListener(null);
        chk.killIt();
        chk = null;
    }
    
    /**
     * Same release sequence as above, for a radio.
     */
    private void cleanUp(CustomizedRadio radio) {
        radio.addSelectionListener(null);
        radio.killIt();
        radio = null;
    }

    /**
     * Same release sequence as above, for a combo.
     */
    private void cleanUp(ComboBox2 cmb) {
        cmb.addSelectionListener(null);
        cmb.killIt();
        cmb = null;
    }
    
    
    ////////////////////////////////////////////////
    // Matrix Dialog                              //
    ////////////////////////////////////////////////
    

    class SelectionListenerImpl implements SelectionListener {
        
        /**
         * @see com.briberia.icontrol.beans.view.SelectionListener#select(com.briberia.icontrol.beans.view.SelectableObject, int)
         */
        public void select(SelectableObject source, int selectedIndex) {
            // Handling of the different top-level radio or combo buttons
            if (source == thPlayerEnable) {
                // The Player radio is handled locally and is the only choice here that never
                // reaches the model.
                thDisplay = selectedIndex;
                processMMClick();
            } else if (source == thEnable) {
                // Each of these widgets writes its index straight to the matching model setter;
                // the new value comes back through a refresh event.
                model.setEnable_Th(selectedIndex);
            } else if (source == thSize) {
                model.setFormat_Th(selectedIndex);
            } else if (source == thQuality) {
                model.setQuality_Th(selectedIndex);
            } else if (source == thRate) {
                model.setRate_Th(selectedIndex);
            } else if (source == thInputs) {
                model.setChannel_Th(selectedIndex);
            } else if (source == chkTakeControl) {
                model.setTakeControl(selectedIndex);
            } else if (source == cmbFreqAlm) {
                model.setMeterFreq(selectedIndex);
            } else if (source == cmbUserConfig) {
                model.setUserMode(selectedIndex);
            } else if (source == rdRefOrigin) {
                model.setRefOrigin(selectedIndex);
            } else if (source == rdURSType) {
                model.setURSType(selectedIndex);
            } else if (source == chkRefAbsenceError) {
                model.setRefPresenceReport(selectedIndex);
            } else if (source == chkRefMismatchError) {
                model.setRefMismatchReport(selectedIndex);
            } else if (source == chkCS) {
                model.setCSOEnabled(selectedIndex);
            } else if (source == chkRK) {
                model.setRKEnabled(selectedIndex);
            } else if (source == cmbTiming) {
                model.setOutputTiming(selectedIndex);
            } else if (source == cmbBaudRate[0]) {
                model.setBaudRate(0, selectedIndex);
            } else if (source == cmbBaudRate[1]) {
                model.setBaudRate(1, selectedIndex);
            } else if (source == cmbStopBit[0]) {
                model.setStopBit(0, selectedIndex);
            } else if (source == cmbStopBit[1]) {
                model.setStopBit(1, selectedIndex);
            } else if (source == cmbParity[0]) {
                model.setParity(0, selectedIndex);
            } else if (source == cmbParity[1]) {
                model.setParity(1, selectedIndex);
            } else if (source == cmbProtocol[0]) {
                model.setProtocol(0, selectedIndex);
            } else if (source == cmbProtocol[1]) {
                model.setProtocol(1, selectedIndex);
            } else if (source == cmbBusConfig) {
                // The bus configuration is written only after OK; Cancel returns without touching
                // the model.
                int val = JOptionPane.showConfirmDialog(HRSControlPanel.this, BUS_CONFIG_WARNING_MSG, BUS_CONFIG_WARNING_MSG_CONFIRM, JOptionPane.OK_CANCEL_OPTION);
                if (val != JOptionPane.OK_OPTION) return;
                model.setBusConfig(selectedIndex);
            } else if (source == cmbAudEmbed) {
                model.setAudioEmbed(selectedIndex);
            } else if (source == cmbScanInput || source == cmbScanInput2) {
                // The warning appears only when moving from All Inputs to a single input.
                // showDialogState is set so refreshScanCombo and refreshScan leave the combos
                // alone while the dialog is open.
                if (selectedIndex != 0 && model.getScanInput() == 0) {
                    showDialogState = true;
                    int val = JOptionPane.showConfirmDialog(HRSControlPanel.this, SCAN_CONFIG_WARNING_MSG, SCAN_CONFIG_WARNING_MSG_CONFIRM, JOptionPane.OK_CANCEL_OPTION);
                    if (val != JOptionPane.OK_OPTION) {
                        showDialogState = false;
                        return;
                    }
                }
                // The flag is cleared before the write so later refreshes work again.
                showDialogState = false;
                model.setScanInput(selectedIndex);
            } else {
                // The remaining widgets are arrays: find the source's index in each array in turn
                // and use it with the matching setter.
                int idx = -1;
                for (int i = 0; i < 4; i++) {
                    if (source == chkRKS[i]) {
                        idx = i;
                        break;
                    }
                }
                
                if (idx != -1) {
                    model.setRKEnabled(idx, selectedIndex);
                    return;
                }
                
                
                for (int i = 0; i < 8; i++) {
                    if (source == chkAlms[i]) {
                        idx = i;
                        break;
                    }
                }
                
                if (idx != -1) {
                    model.setMeterEnabled(idx, selectedIndex);
                    return;
                }

                
                for (int i = 0; i < 8; i++) {
                    if (source == mmAlmRadio[i]) {
                        idx = i;
                    }
                }
                
                if (idx != -1) {
                    // Meter radios are local: store the choice and start or stop the meter.
                    mmAlmDisplay[idx] = selectedIndex;
                    processAlmMMClick(idx);
                    return;
                }
                
                
                for (int i = 0; i < 4; i++) {
                    if (source == outFormat_radio[i]) {
                        idx = i;
                    }
                }
                
                if (idx != -1) {
                    // An output-format radio sends its output index and chosen format to the
                    // model.
                    model.setOutputFormats(idx, selectedIndex);
                    return;
                }
                
            } 
        }
         
    }
    

    
    /**
     * Non-modal window around the router matrix. It keeps the dialog size in step with the matrix
     * and saves the matrix geometry when closed.
     */
    class MatrixDialog extends JDialog implements PropertyChangeListener {
        HRS1801_Matrix_68 matrx;
        
        public MatrixDialog(Component c, String title, boolean modal, HRS1801_Matrix_68 m) {
            // The owner is the frame that contains the given component.
            super(JOptionPane.getFrameForComponent(c), title, modal);
            matrx = m;
            Container contentPane = getContentPane();
            contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.X_AXIS));
            contentPane.add(matrx);
            applyComponentOrientation((c == null ? getRootPane() : c).getComponentOrientation());
            // position the dialog
            setLocationRelativeTo(c);
            // The dialog is the matrix size plus the window frame on both sides, and the title
            // bar, bottom frame and 5 pixels below.
            Dimension d = matrx.getMatrixSize();
            int w = d.width + HRSConstants.WIDTH_FRAME * 2;
            int h = d.height + (HRSConstants.TITLE_BAR_HEIGHT) + HRSConstants.WIDTH_FRAME + 5;
            setSize(w, h );
            // The matrix fires "SizeChanged" when it wants a new size, and propertyChange resizes
            // the dialog to match.
            matrx.addPropertyChangeListener("SizeChanged", this);
            addWindowListener(
                              new WindowAdapter() {
                                  // Closing the window goes through closeDialog so that the outer
                                  // panel saves the geometry and allows another window.
                                  public void windowClosing(WindowEvent we) {
                                      closeDialog();
                                  }
                              }
                              );    
            
            // When the user resizes the dialog, the frame and title bar are removed and the rest
            // is given to the matrix.
            addComponentListener(new ComponentAdapter(){
                public void componentResized(ComponentEvent e) {
                    // let's keep the real computation
                    Dimension d = new Dimension(e.getComponent().getSize().width - (HRSConstants.WIDTH_FRAME * 2),
                                                e.getComponent().getSize().height - (HRSConstants.TITLE_BAR_HEIGHT) - HRSConstants.WIDTH_FRAME); 
                    matrx.setMatrixSize(d);
                }
            });
        } 
        
        /**
         * Stops listening, drops the matrix, and lets the outer panel save its geometry and clear
         * its fields.
         */
        public void closeDialog() {
            matrx.removePropertyChangeListener("SizeChanged", this);
            matrx = null;
            closeMartix();
        }
        
        /**
         * Applies the size the matrix asked for, then re-lays out the matrix and the dialog.
         */
        public void propertyChange(PropertyChangeEvent pce) {
            String name = pce.getPropertyName();
            if (name != null) {
                if (name.equals("SizeChanged")) {
                    Dimension d = (Dimension) pce.getNewValue();
                    setSize(d);
                    matrx.invalidate();
                    matrx.validate();
                    
                    validate();
                    invalidate();
                }
            }
        }
    }
    
    
    /**
     * Single-bus version of MatrixDialog, with the same sizing, listeners and close sequence.
     */
    class SingleBusDialog extends JDialog implements PropertyChangeListener {
        HRS1801_SingleBus sbus;
        
        public SingleBusDialog(Component c, String title, boolean modal, HRS1801_SingleBus m) {
            super(JOptionPane.getFrameForComponent(c), title, modal);
            sbus = m;
            Container contentPane = getContentPane();
            contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.X_AXIS));
            contentPane.add(sbus);
            applyComponentOrientation((c == null ? getRootPane() : c).getComponentOrientation());
            // position the dialog
            setLocationRelativeTo(c);
            // Size is the bus view plus the frame and title bar, as in MatrixDialog.
            Dimension d = sbus.getSingleBusSize();
            int w = d.width + HRSConstants.WIDTH_FRAME * 2;
            int h = d.height + (HRSConstants.TITLE_BAR_HEIGHT) + HRSConstants.WIDTH_FRAME + 5;
            setSize(w, h );
            sbus.addPropertyChangeListener("SizeChanged", this);
            addWindowListener(
                              new WindowAdapter() {
                                  public void windowClosing(WindowEvent we) {
                                      closeDialog();
                                  }
                              }
                              );    
            
            addComponentListener(new ComponentAdapter(){
                public void componentResized(ComponentEvent e) {
                    // let's keep the real computation
                    Dimension d = new Dimension(e.getComponent().getSize().width - (HRSConstants.WIDTH_FRAME * 2),
                                                e.getComponent().getSize().height - (HRSConstants.TITLE_BAR_HEIGHT) - HRSConstants.WIDTH_FRAME); 
                    sbus.setSingleBusSize(d);
                }
            });
        } 
        
        /**
         * Stops listening and lets the outer panel save the single-bus geometry.
         */
        public void closeDialog() {
            sbus.removePropertyChangeListener("SizeChanged", this);
            sbus= null;
            closeSingleBus();
        }
        
        public void propertyChange(PropertyChangeEvent pce) {
            String name = pce.getPropertyName();
            if (name != null) {
                if (name.equals("SizeChanged")) {
                    Dimension d = (Dimension) pce.getNewValue();
                    setSize(d);
                    sbus.invalidate();
                    sbus.validate();
                    
                    validate();
                    invalidate();
                }
            }
        }
    }
    
    
    
    /**
     * Saves the matrix geometry for the next window. Clearing both fields allows another router or
     * single-bus window to open.
     */
    private void closeMartix() {
        // recover the size of the matrix dialog
        colSize = matrix.getColumnSize();
        rowSize = matrix.getRowSize();
        maxWidth = matrix.getMaxWidth();
        layoutInputHorizontally = matrix.isLayoutInputHorizontally();
        matrixDialog = null;
        matrix = null;
    }
    
    /**
     * Saves the single-bus geometry for the next window and clears the fields, as closeMartix
     * does.
     */
    private void closeSingleBus() {
        // recover the size of the single bus dialog
        colSize = singleBus.getColumnSize();
        rowSize = singleBus.getRowSize();
        maxWidth = singleBus.getMaxWidth();
        layoutInputHorizontally = singleBus.isLayoutInputHorizontally();
        singleBusDialog = null;
        singleBus = null;
    }
    
    
    //<--------------------------------------------------------->// 
    //<-- Reference panel                                       -->//
    //<--------------------------------------------------------->//
    private void setupReferencePanel() {
        // 10 by 4 grid: origin and URS type radios, then the two report checkboxes.
        JPanel pnl = insertTab(LINE_REF, "Reference", 10, 4);
        
        // Reference origin
        rdRefOrigin = new CustomizedRadio("Origin",  3, 1, new int[][]{{0,0}, {1,0}, {2, 0}});
        rdRefOrigin.updateGui(REF_ORIGIN_STR, new boolean[]{true, true, true}, true);
        rdRefOrigin.addSelectionListener(selListener);
        pnl.add(rdRefOrigin, new MTGridLayoutConstraint(1, 1, 2, 2));
        
        // URS type        
        rdURSType = new CustomizedRadio("URS Type",  3, 1, new int[][]{{0,0}, {1,0}, {2, 0}});
        rdURSType.updateGui(REF_TYPE_STR, new boolean[]{true, true, true}, true);
        rdURSType.addSelectionListener(selListener);
        pnl.add(rdURSType, new MTGridLayoutConstraint(3, 1, 2, 2));
        
        // Reference present error report   
        chkRefAbsenceError = new CheckBox2("Report Reference Presence", 1, 1, 0, 0, false, null);
        chkRefAbsenceError.addSelectionListener(selListener);
        
        // Reference mismatch error report
        chkRefMismatchError = new CheckBox2("Report Reference Mismatch", 1, 1, 0, 0, false, null);
        chkRefMismatchError.addSelectionListener(selListener);

        // The report checkboxes go on rows 6 and 7, below the radios.
        pnl.add(chkRefAbsenceError, new MTGridLayoutConstraint(6, 1, 1, 2));
        pnl.add(chkRefMismatchError, new MTGridLayoutConstraint(7, 1, 1, 2));
    }
    
    
    /** 
     * 
     */
    private void setupPresetsPanel() {
        // 15 by 4 grid with the presets group in its upper part.
        JPanel pnl = insertTab(LINE_FACTORY, "Factory / Presets", 15, 4);
        
        // User presets configuration
        JPanel pnlPresets = MTGenericPanel.createGroupPane(pnl, "User Presets", 3, 4, 1, 1, 3, 2);
        cmbUserConfig = new ComboBox2(false, 1, 1, null,"User preset");
        cmbUserConfig.updateGui(USER_PRESETS, null, true);
        cmbUserConfig.addSelectionListener(selListener);
        pnlPresets.add(cmbUserConfig, new MTGridLayoutConstraint(0, 0, 1, 4));
        
        btnLoad = new JButton("Load...");
        btnLoad.setFont(MTBeanConstants.fnt10);
        btnLoad.addActionListener(this);
        pnlPresets.add(btnLoad, new MTGridLayoutConstraint(1, 0, 1, 2));
        
        btnSave = new JButton("Save...");
        btnSave.setFont(MTBeanConstants.fnt10);
        btnSave.addActionListener(this);
        pnlPresets.add(btnSave,  new MTGridLayoutConstraint(1, 2, 1, 2));
        
        btnLoadFactory = new JButton("Load Factory...");
        btnLoadFactory.setFont(MTBeanConstants.fnt10);
        btnLoadFactory.addActionListener(this);
        pnlPresets.add(btnLoadFactory, new MTGridLayoutConstraint(2, 0, 1, 4));
        
            
    }
    
    private void setupTimingPanel() {
        // 20 by 11 grid: the timing display on rows 0 to 18 and the two combos on row 19
        // (LINE_TIMING + 18).
        JPanel pnl = insertTab(LINE_TIMING, "Timing", 20, 11);
        
        // Output timing combo
        cmbTiming = new ComboBox2(false, 2, 3, null, "Output Timing");
        cmbTiming.updateGui(HRS1801_0068Interface.VERT_TIMINGS, null, true);
        cmbTiming.addSelectionListener(selListener);
        pnl.add(cmbTiming, new MTGridLayoutConstraint(LINE_TIMING+18, 0, 1, 5));
        
        cmbScanInput = new ComboBox2(false, 1, 2, null, "Scan Mode");
        cmbScanInput.addSelectionListener(selListener);
        pnl.add(cmbScanInput, new MTGridLayoutConstraint(LINE_TIMING+18, 6, 1, 5));
        
        
        pnlDisplay = new JPanel();
        pnl.add(pnlDisplay, new MTGridLayoutConstraint(0, 0, 19, 11));
        // The panel is drawn entirely by TimingDiaplyUI, which reads the model on each repaint.
        pnlDisplay.setUI(new TimingDiaplyUI());
    }
    
    
    /**
     * 
     */
    private void initTiming () {
        // Fixed at 40 inputs and zeroed before any paint or status refresh reads them.
        inToRefTiming        = new double[40];
        inToRefTiming_Lines  = new int[40]; 
        inToRefTiming_Microsec = new double[40];
        for (int i=0; i<40; i++) {
            inToRefTiming[i] = 0.0d;
            inToRefTiming_Lines[i] = 0; 
            inToRefTiming_Microsec[i] = 0.0d;
        }
        
    }
    
    private void processTimingInput(int input, int inFormat, int[] timingValues, int outTiming) {
        // The offset is the first value in lines plus the second, a pixel count, divided by
        // samples per line. The output offset is subtracted, and the result is wrapped into the
        // range above minus half a frame up to half a frame. Example: code 0, values 3 and 858,
        // output index 3 gives 3 + 858 / 1716 = 3.5 lines, so 3 lines and 0.5 * 1716 / 27 = 31.78
        // microseconds.
        if (inFormat == -1) return;
        if (inFormat >= 0 && 
            inFormat <= 12) {
            // Convert the timing in pixels to lines
            double tmp = (double) timingValues[0] + (double)timingValues[1] * 1.0d / NB_PIXELS_MAX[inFormat];
            
            // Substract the output reference
            tmp -=  TIMING_OUT[outTiming]; 
            
            // Adjust so it match the number of lines
            if (tmp < 0) tmp += NB_LINES_MAX[inFormat];
            // Wrapping turns a late value into an early one. For example, 524 lines on a 525-line
            // format is above 262.5 and becomes -1.
            if (tmp > ((double)NB_LINES_MAX[inFormat] / 2.0)) tmp -= NB_LINES_MAX[inFormat];
            
            // The cast truncates toward zero, so -1.25 gives -1 line and a fraction of -0.25 for
            // the microsecond part.
            inToRefTiming_Lines[input] = (int)tmp;
            inToRefTiming_Microsec[input] = (tmp - (double) inToRefTiming_Lines[input]) * (double)NB_PIXELS_MAX[inFormat] / SAMPLING_FREQ[inFormat];
            
            inToRefTiming[input] = tmp;
        }
    }
    
    /**
     * Opens the profile transfer window
     */
    private void showProfile() {
        // Only one profile window; ProfileOwner clears this field when the window closes.
        if (profiler != null) return;
        try {
            // The window opens only when the proxy returns firmware data.
            MTFirmwareData fw = (MTFirmwareData) model.getProxy().getParameter(new MTFirmwareData(100));
            if (fw != null) {
                profiler = new ProfileTransferPanel(model.getProxy(), "HRS1801", true, new ProfileOwner(), fw);
                Integer[] profile_K;
                String[] profile_N;
                // Service version 111 and later adds the ALL profile to the list.
                if (model.getServiceVersion() >= 111) {
                    profile_K = new Integer[]{MTProfileData.CURRENT_PROFILE,
                                              MTProfileData.USER1_PROFILE,
                                              MTProfileData.USER2_PROFILE,
                                              MTProfileData.USER3_PROFILE,
                                              MTProfileData.USER4_PROFILE,
                                              MTProfileData.USER5_PROFILE,
                                              MTProfileData.ALL_PROFILE};
                    profile_N = new String[]{"Current", "User1", "User2", "User3", "User4", "User5", "ALL"};
                } else {
                    profile_K = new Integer[]{MTProfileData.CURRENT_PROFILE,
                                              MTProfileData.USER1_PROFILE,
                                              MTProfileData.USER2_PROFILE,
                                              MTProfileData.USER3_PROFILE,
                                              MTProfileData.USER4_PROFILE,
                                              MTProfileData.USER5_PROFILE};
                    profile_N = new String[]{"Current", "User1", "User2", "User3", "User4", "User5"};
                }
                profiler.setProfilesList(profile_K, profile_N);
                profiler.setCompareExtraParameters(false);
                profiler.setVisible(true);
                profiler.setResizable(false);
                profiler.pack();
            }
        } catch (Exception e) {
            // Any failure while building the window is logged and nothing is shown.
            log.error("showProfile", e);
        }
    }
    
    /**
     *
     */
    class TimingDiaplyUI extends PanelUI {
        /**
         * Paints the timing display: a reference bar at the center, the output timing marker and
         * window, and one bar per input, whose length is its offset in lines clamped to six lines
         * on each side.
         */
        int w;
        int h;
        int middleW;
        double lineW;
        int lineH;
        int hSection;
        int vertSection;
        
        RoundRectangle2D.Double rrBack;
        RoundRectangle2D.Double rrRef;
        LCDUI lcdUI = new LCDUI();
        /**
         * Flat LCD background with no corners, gradient or outer border.
         */
        TimingDiaplyUI() {
            lcdUI.setCorner(0);
            lcdUI.setInsideGradientPixelsWidth(0);
            lcdUI.setOutsidePixelsWidth(0);
        }
        
        private void buildGui() {
            // Recomputed on each paint from the current size. For example, a width of 600 gives a
            // center of 300 and 50 pixels per line, since six lines fit on each side.
            middleW = w / 2;
            rrBack = new RoundRectangle2D.Double(0, 0, w, h, 0,0);
            lineW = w / (DISPLAY_LINES * 2.0d); // 
            hSection = h / 46;
            rrRef = new RoundRectangle2D.Double(middleW - DISPLAY_LINE_CORNER, 0, DISPLAY_LINE_WIDTH, h, DISPLAY_LINE_CORNER, DISPLAY_LINE_CORNER);
        }
        /**
         * @param g
         * @param c
         * @see javax.swing.plaf.ComponentUI#paint(Graphics, JComponent)
         */
        public void paint(Graphics g, JComponent c) {
        
            lcdUI.paint(g, c);
            // Draws only the background unless a reference is present and clean switch is enabled.
            boolean doTiming = model.getRefStatus() <= 12 && model.getCSOEnabled() == 1;
            if (!doTiming) return;
            //
            // the component size
            w = c.getWidth(); 
            h = c.getHeight();
            
            // A zero size means nothing to draw, and it would also give zero line widths.
            if (w == 0 || h == 0) return; // nothing to paint on an empty area
            
            buildGui();
            
            // Let's build the graphics
            Graphics2D g2D = (Graphics2D) g;
            g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            
            g2D.setPaint(DIAPLY_REF);
            g2D.fill(rrRef);
            // "Ref" is drawn 10 pixels right of center near the top.
            g2D.drawString(atRef.getIterator(), w / 2 + 10, 15);
            
            int outTiming = model.getOutputTiming();
            // The output marker is drawn at vertical section 45, near the bottom, in blue, with
            // its offset text.
            AttributedString outAS = new AttributedString("Output ["+TIMING_OUT[outTiming]+" line]", mapText12);
            draw(TIMING_OUT[outTiming], g2D, 45.0, Color.BLUE, outAS, -1);
            
            // Draw the lines
            drawVerticalLine(g2D, TIMING_OUT[outTiming]);
           
            // Display the values if required
            int[] inStatus = model.getInputStatus();
            // Same data as the status labels; drawing stops quietly if any of it is missing.
            int[] inFormats = model.getInputFormats();
            int[] refMismatch = model.getRefMismatch();
            int[] lock = model.getLockPresence();
            int[] timingError = model.getTimingError();
            int[][] timingValues = model.getTimingValues();
            int[] inMasks = model.getMaskInputs();
            int[] timingMasks = model.getMaskTiming();
            int rtrSize = model.getRouterSize();
            int numOfInputs = (rtrSize * 10);
            
            if (numOfInputs <= 0 || 
                inputTitles == null || 
                inStatus == null || 
                refMismatch == null|| 
                lock ==  null || 
                timingError == null|| 
                timingValues == null ||
                inFormats == null ||
                inMasks == null ||
                timingMasks == null) return;
             
            if (inputTitles.length > 0) {
                int inScan =  model.getScanInput();
                // All Inputs draws a bar per input without text; a single scanned input is drawn
                // with its offset text.
                if (inScan == 0) { 
                    for (int i=0; i<Math.min(numOfInputs, inputTitles.length); i++) {
                         refreshInputStatus(i, 
                                            inStatus[i], 
                                            inFormats[i],
                                            lock[i],
                                            refMismatch[i], 
                                            timingError[i], 
                                            timingValues[i], 
                                            inMasks[i], 
                                            timingMasks[i],
                                            outTiming,
                                            false,
                                            g2D);
                    }
                } else {
                    // The scan index is 1-based because 0 means all inputs.
                    inScan-=1; // because 0 is all inputs
                    refreshInputStatus(inScan, 
                                       inStatus[inScan], 
                                       inFormats[inScan],
                                       lock[inScan],
                                       refMismatch[inScan], 
                                       timingError[inScan], 
                                       timingValues[inScan], 
                                       inMasks[inScan], 
                                       timingMasks[inScan],
                                       outTiming,
                                       true,
                                       g2D);
                }
            }
            

            // The default panel painting runs last.
            super.paint(g, c);
        }
        
        private void refreshInputStatus(int idx, 
                                        int inStatus, 
                                        int inFormat,
                                        int lock, 
                                        int refMismatch, 
                                        int timingError, 
                                        int[] timingValue, 
                                        int inMask,
                                        int tmgMask,
                                        int outTiming,
                                        boolean displayText,
                                        Graphics2D g2D) {
            // Check the status and if an input is present to the router
            boolean inErr = false;
            // Error precedence matches the status labels: no status or no lock is an input error,
            // and a mismatch or a timing error is a timing error.
            boolean tmgErr = false;
            
            
            if (inStatus == 0) {
                inErr = true;
            } else if (lock == 0) {
                inErr = true;
            } else if (refMismatch == 0) {
                tmgErr = true;
            } else if (timingError == 0) {
                tmgErr = true;
            }
            
            Color color = Color.GRAY;

            if (inErr) {
                inToRefTiming[idx] = 100; // value that should be outside the display boundary
            } else if (tmgErr) {
            	processTimingInput(idx, inFormat, timingValue, outTiming);
                // A timing error is yellow only when its timing mask is on; otherwise it stays
                // gray.
                if (tmgMask == 1) color = MTBeanConstants.ALARM_YELLOW;
            } else {
                processTimingInput(idx, inFormat, timingValue, outTiming);
                color = MTBeanConstants.ALARM_GREEN;
            }
        
            AttributedString in_As = null;
            // Text is shown only for the single scanned input and only without an input error.
            if (displayText && !inErr) { 
                String text = "" + (inToRefTiming_Lines[idx] == 0 ? "0" : String.valueOf(-inToRefTiming_Lines[idx])) + " line "+ 
                             (inToRefTiming_Microsec[idx] == 0 ? "0" : decimalTimingFormat.format(-inToRefTiming_Microsec[idx])) +" " + msec;
                in_As = new AttributedString(text, mapText12);
            
            }
            // The display shows the negated offset. An input in error, at 100, is drawn at -100,
            // which draw clamps to the left edge.
            double x = - inToRefTiming[idx];
            // Input idx is drawn at section idx + 3, so input 0 is at three section heights from
            // the top.
            draw(x, g2D, idx + 3,  color, in_As, idx);
            // Turns antialiasing off again after each input bar.
            g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
        
        }

        /**
         * @param g2D
         * @param value
         */
        void drawVerticalLine(Graphics2D g2D, double value) {
            // Positionning
            double hPosLeftLine = 0d;
            // The right window line sits at center + value * lineW and the left one two lines to
            // its left. For example, with a width of 600 and value -1.0, the lines are at 250 and
            // 150.
            double hPosRightLine = 0d;
            if (value == 0) hPosRightLine = middleW; 
            else hPosRightLine = middleW + value * lineW;
            hPosLeftLine = hPosRightLine - (2 * lineW);
            
            
            // Paint the dashed window lines
            g2D.setPaint(Color.GREEN);
            // Dashed lines: every other one of 55 segments of height h / 50 is drawn.
            int hGap = (h / 50);
            for (int i=0; i<50+5; i+=2) {
                g2D.drawLine((int)hPosRightLine, i*hGap, (int)hPosRightLine, (i+1) * hGap);
                g2D.drawLine((int)hPosLeftLine, i*hGap, (int)hPosLeftLine, (i+1) * hGap);
            }
            
            // Display the bottom status bar
            g2D.setPaint(Color.RED);
            // Red bottom bar with a green segment under the window between the two lines.
            g2D.fillRect(0, h-10, w, 10);
            g2D.setPaint(Color.GREEN);
            g2D.fillRect((int)hPosLeftLine, h-10, (int)(hPosRightLine-hPosLeftLine + 1), 10);
        
        }
        
        void draw(double value, Graphics2D g2D, double section, Color p, AttributedString text, int idx) {
            
            // Bars near zero (within 0.1 line) are drawn on the reference line. A negative value
            // is clamped to -6 and drawn from (6 + value) * lineW up to the center; for example,
            // -2 with 50 pixels per line covers pixels 200 to 300. A positive value starts at the
            // center.
            double hStart = 0;
            double hLen = 0;
            int vStart = 0;
            int hTextStart = 0;
            int vTextStart = 0;
            
            // Draw the rectangles at the correct place of exists
            if (Math.abs(value) < 0.1d) {
                // values near zero are drawn on the reference line
                hStart = middleW - DISPLAY_LINE_CORNER;
                hLen = DISPLAY_LINE_WIDTH;
                hTextStart = middleW + 15;
            } else {
                if (value < 0) {
                    hTextStart = middleW - 185;
                    if (value < -DISPLAY_LINES) value = -DISPLAY_LINES;
                    hStart = (DISPLAY_LINES+value) * lineW; 
                } else if (value > 0) {
                    hTextStart = middleW + 15;
                    if (value > DISPLAY_LINES) value = DISPLAY_LINES;
                    hStart = middleW;
                }
                hLen = Math.abs(value) * lineW;
            }
            
            g2D.setPaint(p);
            // Vertical position is the section number times the section height.
            vStart = (int)(section * hSection);
            
            // keep the bar clear of the left margin
            if (hStart < 10.0d) {
                // Bars are kept 10 pixels clear of the left edge; the length is shortened by the
                // same amount so the right end does not move.
                hLen -= (10.0d - hStart);
                hStart = 10.0d;
            }
            RoundRectangle2D.Double r = new RoundRectangle2D.Double(hStart,
                                                                    vStart,
                                                                    hLen,
                                                                    5.0,
                                                                    0, 0); // no rounded corner 
            
            g2D.fill(r);
            
            if (idx != -1) {
                g2D.setColor(Color.WHITE);
                // The input number is drawn 10 pixels left of the bar, or at 0 near the edge.
                if (hStart > 10.0d) hStart -= 10.0d;
                else hStart = 0.0d;
                g2D.drawString(atInNumbers[idx].getIterator(), (int)hStart, vStart + 5);
            }
            
            if (text != null) {
                // The text sits 5 pixels above the bar.
                vTextStart = vStart - 10 + 5;
                g2D.drawString(text.getIterator(), hTextStart, vTextStart);
            }
            
        }
    }
    
    class ThumbnailComboCellRenderer extends BasicComboBoxRenderer {

        public ThumbnailComboCellRenderer() {
            super();
            setOpaque(true);
        }


        /**
         * Colors list rows 0 to 43 from inputColors. In bus configuration 0 a row uses its own
         * entry. Otherwise rows 0 to 2 keep the default color and row i above 2 uses entry i + 1.
         */
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            Component c = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            if (index >= 0 && index < 44 && inputColors[index] != null) {
                int busConfig = model.getBusConfig();
                if (busConfig == 0) c.setForeground(inputColors[index]);
                else {
                    if (index > 2)  c.setForeground(inputColors[index + 1]);
                }
            }
            return c;
        }
    }
    
    class LabelFocusAdapter extends FocusAdapter {

        /**
         * Cancels any edit open in any label table when one gains focus, so unsaved text is
         * dropped and not committed.
         */
        public void focusGained(FocusEvent e) {
            if (tblInputLabels.getCellEditor() != null) tblInputLabels.getCellEditor().cancelCellEditing();
            if (tblOutputLabels.getCellEditor() != null) tblOutputLabels.getCellEditor().cancelCellEditing();
            if (tblSalvoLabels.getCellEditor() != null) tblSalvoLabels.getCellEditor().cancelCellEditing();
        }
        
    }
    
    class ProfileOwner implements ProfileOwnerWindow {

        /**
         * Clears the reference so the Profiles button can open a new window.
         */
        public void profileWIndowClosed() {
            profiler = null;
        }
        
        /**
         * Every outgoing and incoming profile compares as equal.
         */
        public boolean isEquals(Object outgoingData, Object incomingData) {
                return true;

        }

    }
    
    
    
    public void addParameterListener(ProxyProcessor listener) {
        // Registers the alarm panel's processor and gives it the model's proxy; ALARM_UPDATE_EVENT
        // is forwarded to it.
        alarmPanelListener = listener;
        listener.setProxy(model.getProxy());
    }
    
    class OutputTitleTableModel extends AbstractTableModel {
        int rCount;
        
        public int getColumnCount() {
            return 2;
        }

        public int getRowCount() {
            return 4;
        }
        
        public String getColumnName(int col) {
            return TABLE_TITLES[col];
        }

        public Object getValueAt(int row, int col) {
            // Always four rows; in bus configurations other than 0 the fourth row is blank.
            rCount = (model.getBusConfig() == 0 ? 4 : 3);
            
            if (row < rCount) {
                if (col == 0) return String.valueOf(row + 1);
                else if (col == 1 && outputTitles != null && outputTitles.length > row) return outputTitles[row];
            } 
            
            return null;
        }
        

        /**
         * Blank or whitespace-only names are ignored; others are sent to the model, which reports
         * back through TITLE_UPDATE_EVENT.
         */
        public void setValueAt(Object value, int row, int col) {
            String name = (String) value;
            if (name != null && name.trim().length() > 0)
                model.setDestName(row, name);
        }
        

        public boolean isCellEditable(int row, int col) {
            return (col == 1 ? true : false);
        } 
        
        /**
         * Re-reads the bus configuration before notifying the table.
         */
        public void fireTableRowsUpdated(int x, int y) {
            rCount = (model.getBusConfig() == 0 ? 4 : 3);
            super.fireTableRowsUpdated(x, y);
        }
    }
    

    class InputTitleTableModel extends AbstractTableModel {
        
        public int getColumnCount() {
            return 2;
        }

        public int getRowCount() {
            return 40;
        }
        
        public String getColumnName(int col) {
            return TABLE_TITLES[col];
        }

        public Object getValueAt(int row, int col) {
            // While the router size is unknown or 0 every cell is blank; rows past the name list
            // are also blank.
            if (rtrSize > 0) {
                if (col == 0) return String.valueOf(row + 1);
                else if (inputTitles != null && inputTitles.length > row) return inputTitles[row];
            } 
            return null;
        }
        
        /**
         * Blank names are ignored; others go to setSrcName for that row.
         */
        public void setValueAt(Object value, int row, int col) {
            String name = (String) value;
            if (name != null && name.trim().length() > 0)
                model.setSrcName(row, name);
        }

        public boolean isCellEditable(int row, int col) {
            return (col == 1 ? true : false);
        }
        
        /**
         * Reloads the input names before firing, so the table shows the model's current list.
         */
        public void fireTableRowsUpdated(int x, int y) {inputTitles = model.getSrcNames(); super.fireTableRowsUpdated(x, y); }
        
    }
    
    class SalvosTitleTableModel extends AbstractTableModel {
        
        public int getColumnCount() {
            return 2;
        }

        public int getRowCount() {
            return 10;
        }
        
        public String getColumnName(int col) {
            return TABLE_TITLES[col];
        }

        public Object getValueAt(int row, int col) {
            // Ten fixed rows: a number, and the name when the model provided one.
            if (col == 0) return String.valueOf(row + 1);
            else if (col == 1 && salvoNames != null && salvoNames.length > row) return salvoNames[row];
            else return null;
        }
        
        /**
         * A rename failure is logged and the cell keeps its old value.
         */
        public void setValueAt(Object value, int row, int col) {
            String name = (String) value;
            if (name != null && name.trim().length() > 0) {
                try {
                    model.setSalvoName(row, name);
                } catch (Exception ex) {
                    log.error("SalvosTitleTableModel.setValueAt", ex);
                }
            }
        }

        public boolean isCellEditable(int row, int col) {
            return (col == 1 ? true : false);
        }
    }
    
    
    class MaskModel extends AbstractTableModel {
        /**
         * Number of rows that show data and accept edits; set from router size * 10 at creation
         * and on a size change.
         */
        int maxRow;
        
        public int getColumnCount() {
            return MASKS_TITLE.length;
        }

        public int getRowCount() {
            return 40;
        }
        
        public String getColumnName(int col) {
            return MASKS_TITLE[col];
        }
        
        /**
         * Rows at or beyond maxRow show only their number.
         */
        public Object getValueAt(int row, int col) { 
            if (col == 0) return String.valueOf(row + 1);
            else {
                if (row < maxRow) {
                    if (col == 1) {
                        String[] names = model.getSrcNames();
                        if (names != null && names.length > row) return names[row];
                    }
                    else if (col == 2) {
                        // Reading a mask cell also refreshes the "All" header checkbox.
                        processSelections_IN();
                        return model.getMaskInputs()[row] == 0 ? Boolean.FALSE : Boolean.TRUE;
                    }
                    else if (col == 3) {
                        processSelections_TMG();
                        return model.getMaskTiming()[row] == 0 ?  Boolean.FALSE : Boolean.TRUE;
                    }
                }
            }
            return null;
        }
        
        /**
         * A checkbox edit updates the mask of one row with 1 for checked and 0 for unchecked.
         */
        public void setValueAt(Object value, int row, int col) {
            if (col == 2 || col == 3) {
               Boolean b = (Boolean) value;  
                if (col == 2) model.setMaskInputs(new int[]{row}, b.booleanValue() ? 1 : 0);
                else if (col == 3) model.setMaskTimings(new int[]{row}, b.booleanValue() ? 1 : 0);
            }
        }

        /**
         * Only the two mask columns are editable, and only for rows within the current router
         * size.
         */
        public boolean isCellEditable(int row, int col) {
            if (col == 0 || col == 1) return false;
            int size = model.getRouterSize() * 10;
            if (row < size) return true; 
            else return false;
        }
        
        /**
         * Reporting Boolean makes the JTable render and edit the two mask columns as checkboxes.
         */
        public Class getColumnClass(int col) {
            if (col == 2 || col == 3) return Boolean.FALSE.getClass();
            return super.getColumnClass(col);
        }
        
    }
    
}
