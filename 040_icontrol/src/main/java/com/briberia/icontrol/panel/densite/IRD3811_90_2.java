/*
 * Builds a Swing configuration panel for a transport-stream receiver card and keeps it in step
 * with the card's parameters. initComponents lays out the fixed tabs. It then registers, through
 * addProxyProcessor, a map from parameter keys to public process_* handlers, which invokeMethod
 * calls by reflection when values arrive. Handlers cache each value in a field and redraw only
 * controls that already exist, so a value may arrive before its tab is built. notifyAllDataArrived
 * then reads card model and firmware version and adds the tabs those enable. User actions go back
 * to the card as setParameter calls with "SET", and removeConfigPanel detaches listeners and
 * timers.
 */
package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.asi.client.ProxyConnector;
import com.briberia.icontrol.asi.gui.BWPieChart;
import com.briberia.icontrol.asi.gui.CDMPController;
import com.briberia.icontrol.asi.gui.TSPanel;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTButtonChoice;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTLabelStatus;
import com.briberia.icontrol.beans.MTMultiMultipleImageStatus;
import com.briberia.icontrol.beans.MTOneImageStatus;
import com.briberia.icontrol.beans.view.ComboBox2;
import com.briberia.icontrol.beans.view.TextField2;
import com.briberia.icontrol.common.gui.aspectratio.InputMonitor_AR;
import com.briberia.icontrol.common.gui.table.CheckboxTableHeaderRenderer;
import com.briberia.icontrol.densite.interfaces.IRD3801_0089Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.tools.OptionPanel;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.afd.AFDSelectionListener;
import com.briberia.icontrol.panel.tools.afd.AFDSelectionPanel;
import com.briberia.icontrol.panel.tools.profile.ProfileTransferPanel;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Logger;
import com.briberia.icontrol.beans.MTBChoice;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.view.CustomizedRadio;
import com.briberia.icontrol.panel.densite.tools.VideoAudioProbingPanel;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import java.awt.Color;
import java.awt.Font;
import java.awt.MediaTracker;
import javax.swing.BorderFactory;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import com.briberia.icontrol.service.MTParamInfo;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicProgressBarUI;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTParameter;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumnModel;
import com.briberia.icontrol.beans.MTSliderH;
import java.awt.event.ActionEvent;
import java.util.StringTokenizer;
import javax.swing.JOptionPane;
import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.asi.mpegts.BitStreamReader;
import com.briberia.icontrol.beans.DashItemInfo;
import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTMultipleImageStatus;
import com.briberia.icontrol.beans.ProxyProcessor;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.MTGenericAccess;
import com.briberia.icontrol.service.MirandaProxy_I;
import java.util.Hashtable;
import java.util.Iterator;
import com.briberia.icontrol.beans.GenericProxyProcessor;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import java.lang.reflect.Method;
import com.briberia.icontrol.service.MTChoiceInfo;
import java.util.ArrayList;
import com.briberia.icontrol.asi.gui.mpegts.PATTreeNode;
import com.briberia.icontrol.asi.gui.mpegts.PMTTreeNode;
import com.briberia.icontrol.panel.tools.profile.ProfileOwnerWindow;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.MTStatusInfo;
import java.util.Calendar;
import java.util.TimeZone;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import com.briberia.icontrol.common.gui.aspectratio.AFDInputRatioImageProvider;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.DefaultCellEditor;
import com.briberia.icontrol.beans.view.SelectableObject;
import java.util.Arrays;
import java.awt.BorderLayout;
import java.awt.Container;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import java.awt.BasicStroke;
import java.awt.RenderingHints;
import java.awt.geom.Line2D;
import javax.swing.plaf.basic.BasicPanelUI;
import javax.swing.plaf.metal.MetalLookAndFeel;
import com.briberia.icontrol.beans.BeanConfirmationListener;
import com.briberia.icontrol.beans.view.SelectionListener;

/**
 * One instance is the listener for its own text fields (selectText), buttons (actionPerformed),
 * option panels (sendOptionKeyMessage), the AFD dialog (afdApply), timer expiries (timeout) and
 * the TR 101 290 header checkboxes (setSelectAll). Callbacks are told apart by comparing the
 * source object with the fields that hold each widget, so those fields must still point at the
 * live widgets when the event comes in.
 */
public class IRD3811_90_2
        extends MultiMenuCollapsablePanel
        implements IRD3801_0089Interface,
                   OptionPanelListener,
                   TextField2.Listener,
                   ActionListener,
                   AFDSelectionListener,
                   MillisCountTimerClient,
                   CheckboxTableHeaderRenderer.CheckboxTableHeaderRendererInterface
{

    /** Looks up a class by name for the class literals written as class$ calls. */
    static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // The checked ClassNotFoundException is rethrown as an unchecked NoClassDefFoundError
            // with the same message, so callers such as AlarmsTableModel.getColumnClass need no
            // try block around the lookup.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    /**
     * Shared by the panel and its inner classes. Most caught exceptions in this class are logged
     * here and otherwise swallowed, so a failed step leaves the panel running with that part
     * missing rather than stopping it.
     */
    private static Logger log = Logger.getLogger(IRD3811_90_2.class);

    /**
     * Each option has five texts of the same shape: a dialog title, a description that ends where
     * the card serial number is appended, a warning shown before disabling, and the activated and
     * not activated labels.
     */
    private static final String TXT_ACTIVATION_FS = "Frame Sync activation";
    private static final String TXT_OPTION_FS =
        "IRD-38x1-OPT-FS (Frame Sync Option).\n" +
        "IRD-38x1-OPT-FS is a software option that enables the Frame Sync function on the IRD-38x1.\n" +
        "For additional details, please consult our Web site at http://www.vendor.example.\n\n" +
        "To activate the option on this card, please contact Example Video Systems " +
        "Customer Service at +1-555-010-0100, and specify card serial number: ";
    private static final String BE_CAREFUL_FS =
        "Warning: If you disable the Frame Sync option, " +
        "you will need to enter the license key again to reactivate it.";
    private static final String OPTION_ACT_FS  = "Frame Sync is Activated";
    private static final String OPTION_NACT_FS = "Frame Sync is not Activated";

    private static final String TXT_ACTIVATION_BB = "Baseband Probing activation";
    private static final String TXT_OPTION_BB =
        "IRD-38x1-OPT-BB (Baseband Probing Option).\n" +
        "IRD-38x1-OPT-BB is a software option that enables the Baseband Probing function on the IRD-38x1.\n" +
        "For additional details, please consult our Web site at http://www.vendor.example.\n\n" +
        "To activate the option on this card, please contact Example Video Systems " +
        "Customer Service at +1-555-010-0100, and specify card serial number: ";
    private static final String BE_CAREFUL_BB =
        "Warning: If you disable the Baseband Probing option, " +
        "you will need to enter the license key again to reactivate it.";
    private static final String OPTION_ACT_BB  = "Baseband Probing is Activated";
    private static final String OPTION_NACT_BB = "Baseband Probing is not Activated";

    private static final String TXT_ACTIVATION_UDC = "Up/Down/Cross Conversion activation";
    private static final String TXT_OPTION_UDC =
        "IRD-38x1-OPT-UDC (Up/Down/Cross Conversion Option).\n" +
        "IRD-38x1-OPT-UDC is a software option that enables the Up/Down/Cross Conversion function on the IRD-38x1.\n" +
        "For additional details, please consult our Web site at http://www.vendor.example.\n\n" +
        "To activate the option on this card, please contact Example Video Systems " +
        "Customer Service at +1-555-010-0100, and specify card serial number: ";
    private static final String BE_CAREFUL_UDC =
        "Warning: If you disable the UP/DOWN Conversion option, " +
        "you will need to enter the license key again to reactivate it.";
    private static final String OPTION_ACT_UDC  = "Up/Down/Cross Conversion is Activated";
    private static final String OPTION_NACT_UDC = "Up/Down/Cross Conversion is not Activated";

    private static final String TXT_ACTIVATION_ANA = "Analog Output activation";
    private static final String TXT_OPTION_ANA =
        "IRD-38x1-OPT-ANA (Analog Output Option).\n" +
        "IRD-38x1-OPT-ANA is a software option that enables the Analog Output on the IRD-38x1.\n" +
        "For additional details, please consult our Web site at http://www.vendor.example.\n\n" +
        "To activate the option on this card, please contact Example Video Systems " +
        "Customer Service at +1-555-010-0100, and specify card serial number: ";
    private static final String BE_CAREFUL_ANA =
        "Warning: If you disable the Analog Output option, " +
        "you will need to enter the license key again to reactivate it.";
    private static final String OPTION_ACT_ANA  = "Analog Output is Activated";
    private static final String OPTION_NACT_ANA = "Analog Output is not Activated";

    private static final String TXT_ACTIVATION_TS = "TS Probing activation";
    private static final String TXT_OPTION_TS =
        "IRD-38x1-OPT-TS (TS Probing Option).\n" +
        "IRD-38x1-OPT-TS is a software option that enables the TS Probing function on the IRD-38x1.\n" +
        "For additional details, please consult our Web site at http://www.vendor.example.\n\n" +
        "To activate the option on this card, please contact Example Video Systems " +
        "Customer Service at +1-555-010-0100, and specify card serial number: ";
    private static final String BE_CAREFUL_TS =
        "Warning: If you disable the TS Probing option, " +
        "you will need to enter the license key again to reactivate it.";
    private static final String OPTION_ACT_TS  = "TS Probing is Activated";
    private static final String OPTION_NACT_TS = "TS Probing is not Activated";

    private static final String TXT_ACTIVATION_ETH = "ETH activation";
    private static final String TXT_OPTION_ETH =
        "IRD-38x1-OPT-ETH (TS Probing Option).\n" +
        "IRD-38x1-OPT-ETH is a software option that enables the ETH on the IRD-38x1.\n" +
        "For additional details, please consult our Web site at http://www.vendor.example.\n\n" +
        "To activate the option on this card, please contact Example Video Systems " +
        "Customer Service at +1-555-010-0100, and specify card serial number: ";
    private static final String BE_CAREFUL_ETH =
        "Warning: If you disable the ETH option, " +
        "you will need to enter the license key again to reactivate it.";
    private static final String OPTION_ACT_ETH  = "ETH is Activated";
    private static final String OPTION_NACT_ETH = "ETH is not Activated";

    private static final String TXT_ACTIVATION_DE = "Dolby-5.1 activation";
    private static final String TXT_OPTION_DE =
        "IRD-38x1-OPT-DOLBY (Dolby-5.1 Option).\n" +
        "IRD-38x1-OPT-DOLBY is a software option that enables the Dolby-5.1 on the IRD-38x1.\n" +
        "For additional details, please consult our Web site at http://www.vendor.example.\n\n" +
        "To activate the option on this card, please contact Example Video Systems " +
        "Customer Service at +1-555-010-0100, and specify card serial number: ";
    private static final String BE_CAREFUL_DE =
        "Warning: If you disable the Dolby-5.1 option, " +
        "you will need to enter the license key again to reactivate it.";   
    
    private static final String OPTION_ACT_DE = "Dolby-5.1 is Activated";
    private static final String OPTION_NACT_DE = "Dolby-5.1 is not Activated";
    
    /**
     * HTML-wrapped warnings; the <HTML> tags make a JLabel render the text as HTML, which also
     * lets long text wrap to the label width.
     */
    private static final String LINE_WARNING_MESSSAGE1 = "<HTML>AFD/TC metadata line insertion conflict.  Refer to manual.</HTML>";
    private static final String LINE_WARNING_MESSSAGE2 = "<HTML>AFD insertion will overwrite incoming TC or VLI on insertion line.  Refer to manual.</HTML>";
    private static final String LINE_WARNING_MESSSAGE3 = "<HTML>VLI insertion will overwrite incoming VANC packets on insertion line.  Refer to manual.</HTML>";

    private static final String CAM_MESSAGE  = "Note: Extent of Multi-Program Decryption is CAM Dependent.";
    private static final String TR290_EDIT_NOTE = "* Double click to change Timeout value.";

    /**
     * Slot numbers for the collapsible tab menu. insertTab places each tab at one of these slots
     * and pnlTabs is indexed by the same numbers, so tabs inserted late in notifyAllDataArrived
     * (Tuner, Conditional Access, Baseband Probing) are reached through pnlTabs the same way as
     * the tabs built in initComponents.
     */
    protected static final int LINE_IN        = 0;
    private static final int LINE_TUNER       = 1;
    private static final int LINE_DVBCI       = 2;
    private static final int LINE_ASI_OUTPUT  = 3;
    private static final int LINE_DEC         = 4;
    private static final int LINE_VID_OUT     = 5;
    protected static final int LINE_VP        = 6;
    protected static final int LINE_BASEBAND  = 7;
	private static final int LINE_AUD_OUT	  = 8;
	private static final int LINE_AUD_PROC	  = 9;
	private static final int LINE_REF		  = 10;
	private static final int LINE_PROBE		  = 11;
	private static final int LINE_TEST		  = 12;
    protected static final int LINE_THUMB     = 13; 
    protected static final int LINE_NET       = 14;
    private static final int LINE_FACT        = 15;
    private static final int LINE_OPT         = 16;
    private static final int LINE_INFO        = 19;

    /**
     * Monitor sizes in pixels: 120 x 90 for 4:3 and 160 x 90 for 16:9, the same widths and heights
     * that IN_MONITOR_43_BOUNDS and IN_MONITOR_169_BOUNDS carry and that setupMonitors passes to
     * setDimensions.
     */
    private  static final int H43_MONITOR = 120;
    private  static final int V43_MONITOR = 90;
    private  static final int V43_MONITOR_LB = 67;
    private  static final int H169_MONITOR = 160;
    private  static final int V169_MONITOR = 90;
    private  static final int H169_MONITOR_SP = 130;
    private  static final int TOP_GAP = 5;
    private  static final int LEFT_GAP = 10;
    private  static final int MONITOR_TB_GAP = 23;
    private  static final int MONITOR_LR_GAP = 9;
    /**
     * Equals the first two arguments that setupMonitors passes to InputMonitor_AR.setDimensions
     * for both monitor shapes.
     */
    private  static final int MAGIC_NUMBER = 112;
    
    /**
     * GENERATORS and PROFILES both have four entries, and entry i of each refers to the same
     * profile. Keep them the same length and order.
     */
    // DOLBY GRAPH ----------------------------------------
    private static final String [] GENERATORS = {"<HTML>Generator<BR>Profile 1</HTML>",
			"<HTML>Generator<BR>Profile 2</HTML>", "<HTML>Generator<BR>Profile 3</HTML>",
			"<HTML>Generator<BR>Profile 4</HTML>"};
    private static final String[] PROFILES = {"Profile 1", "Profile 2", "Profile 3", "Profile 4"};
    
    /**
     * One instance is shared by every panel of this class. DecimalFormat is not synchronized, so
     * this relies on callers staying on one thread. The cast also assumes the default locale
     * yields a DecimalFormat.
     */
    //  statics
	// number formats
	private static DecimalFormat DecimalFormatter = (DecimalFormat) NumberFormat
			.getInstance();
    /**
     * Unit suffixes for getDec3 output; for example a symbol rate of 27500 formats as "27.500" and
     * is then shown as "27.500 Msymbols/s".
     */
    private static final String UNIT_MSYMB = " Msymbols/s";
    private static final String UNIT_MHZ = " MHz";
    private static final String UNIT_MBPS = " Mbits/s";    

    /**
     * Shown in lblWaitingMsg by processWaitingMessage when the firmware counts as Phase III and
     * the received video type value is 2.
     */
    private static final String MSG_422_WARNING = "<HTML><Font size = 5>WARNING! 4:2:2 Video Unsupported!</HTML>";
    
    /**
     * Fifteen input-type values indexed by the AFD panel index that convertToAFDPanelIndex returns
     * (0 to 14, the same range as NORMALIZED). setupMonitors passes the entry for afdValue to the
     * input monitor and the entry for imgOutIndex to the output monitor through setInputType, so
     * any index used here must stay below 15.
     */
    private static final int[] IMAGE_PROVIDER = {
            6, 7, 8, 9, 10, 11, 12,
            13, 14, 15, 16, 17, 18, 19,
            14
    };

    /*icon bounds*/
    private static final int[] IN_MONITOR_169_BOUNDS = {19, 28, 160, 90};

    /**
     * Bounds are {x, y, width, height}. The IN_MONITOR arrays place the InputMonitor_AR picture
     * inside its panel and the IMAGE_MONITOR arrays give the frame image that XPanelUI draws, so
     * the picture sits 9 pixels right of and 23 pixels below the frame corner (19 - 10 and 28 -
     * 5).
     */
    private static final int[] IN_MONITOR_43_BOUNDS = {19, 28, 120, 90};

    private static final int[] IMAGE_MONITOR_169_BOUNDS = {10, 5, 178, 136};

    private static final int[] IMAGE_MONITOR_43_BOUNDS = {10, 5, 138, 136};
    
    /**
     * Aspect codes as the code compares them: inAspect == 2 takes the 4:3 branch in setupMonitors,
     * convertToAFDPanelIndex and showAFDDialog, and every other value goes the 16:9 way.
     */
    private static final int ASPECT_RATIO_43 = 2;
    private static final int ASPECT_RATIO_169 = 1;
    
    /**
     * Fragments of the TS Status text. process_TS_LIMIT_ERR builds the same strings, one line per
     * set bit of the limit-error word, with a <BR> ending each line except the last.
     */
    static final String TS_NO_ERROR = "<HTML>No Errors</HTML>";
    static final String TS_NO_SIGNAL = "<HTML>No Transport Stream</HTML>";
    static final String TS_MSG1 = "More than 64 programs in TS<BR>";
    static final String TS_MSG2 = "Too many MPEG tables in TS<BR>";
    static final String TS_MSG3 = "No more PID slots<BR>";
    static final String TS_MSG4 = "Too many PID per program";
    
    /**
     * Shown by processWaitingMessage and displayBWSummary while the channel maps are still awaited
     * or just replaced.
     */
    static final String WAITING_MSG = "<HTML><Font size = 5>Getting TS data.. Please wait!</HTML>";
    
    /**
     * Formats shared by all panels of this class. bandwidthNumberFormat shows CNR held in
     * hundredths as dB (2345 / 100.0 gives "23.45"); berNumberFormat writes bit error rates in
     * scientific form (0.000152 gives "1.52E-4"); frequencyNumberFormat shows kHz / 1000.0 with up
     * to three decimals and thousands grouping (473250 gives "473.25", 1500000 gives "1,500").
     */
    static NumberFormat bandwidthNumberFormat = new DecimalFormat("#,##0.00");
    static NumberFormat berNumberFormat = new DecimalFormat("0.00E0");
    static NumberFormat frequencyNumberFormat = new DecimalFormat("#,###.###");
    
    /**
     * Hint shown under the multicast address field; verifyIPAddress enforces the same 224 to 239
     * first-number range when isMulticast is true.
     */
    final static String MULTICAST_NOTE = "IP first number range [224 To 239]";
	//CAM
    private CDMPController m_CDMPController;
    /**
     * Created around proxy in init and handed to m_CDMPController; removeConfigPanel detaches it
     * from the controller and calls cleanUp on it last.
     */
    private ProxyConnector pConnector;
    /**
     * TS structure view shown on the Structure probing sub-tab; refreshTS_call loads MPEG table
     * data into it from a ThreadPool thread.
     */
    private TSPanel tsPanel2;
    BWPieChart bwPieChart;
        
    //begin video canvas, status bar...    
    boolean allDataInProgress;
    /**
     * Monitor state for the Video Output tab. The XPanelUI instances draw the 4:3 or 16:9 frame
     * behind each monitor, the InputMonitor_AR instances draw the AFD picture, and setupMonitors
     * rebuilds both from the status fields below whenever one of them changes.
     */
    private XPanelUI inMonitor_HD_Panel_UI;
    private XPanelUI outMonitor_HD_Panel_UI;
    private InputMonitor_AR inMonitor_HD;
    private int imgOutIndex;
    private InputMonitor_AR outMonitor_HD;
    private JPanel inMonitor_HD_Panel;
    private JPanel outMonitor_HD_Panel;
    private JPanel topMonitors_HD;
    private ImageIcon img43, img169;
    private ImageIcon imgLock, imgUnlock;

    /**
     * inStatus and inAspect start at -1 in initComponents, so the first received value always
     * counts as a change in their handlers and updates the labels.
     */
    private int inStatus;
    private int inAspect;
    private int forceInAFD;
    /**
     * 0 lets the detected input AFD drive the monitors; any other value makes processAfd use
     * forceInAFD instead.
     */
    private int arMode;
    private int afdInStatus;
    /**
     * Bit 0x10 set means a 16:9 output; the low nibble is the AFD code that setupMonitors passes
     * to convertToAFDPanelIndex.
     */
    private int afdOutStatus;
    
    /**
     * Output line length value from dOutLineLen; -1 until the first value, and a change triggers
     * setupMonitors outside the bulk load.
     */
    private int outFormat;
    
    private JLabel lblInAspect;
    private JLabel lblInFormat;
    /**
     * Both combos sit inside the null-layout output monitor panel, so setupMonitors sets their
     * bounds by hand whenever the monitor shape changes.
     */
    private MTComboBox cmbOut_HD;

    private MTComboBox cmbOut_AR;
    private JLabel lblOutFormatLabel;
    
//  end video canvas ...
    
    private String serialNumber;
    
    // Options
    private JTabbedPane paneOptions;

    // ***********************
    // **** CUSTOM ITEMS *****
    private OptionPanel optionFS;
    /**
     * optionBB and optionETH stay null until notifyAllDataArrived adds their tabs on the event
     * thread, which is why handlers test those two for null while the five built in
     * buildOptionPanel are used directly.
     */
    private OptionPanel optionBB;
    private OptionPanel optionUDC;
    private OptionPanel optionANA;
    private OptionPanel optionTS;
    private OptionPanel optionETH;
    private OptionPanel optionDolbyE;
    
    /**
     * True when dProbeStatus is 1; it enables the Probing tab and the TS option panel's activated
     * state.
     */
    private boolean optProbingEnabled;

    // Network Panel
    private TextField2 txtIPAddress;
    
    protected JTextField usedIPAddress;
    protected JTextField usedIPMask;
    protected JTextField usedIPGateway;

    private TextField2 txtIPMask;
    private TextField2 txtIPGateway;
    private TextField2 txtIPDestAddress;
    private TextField2 txtIPStreamPort;
    /**
     * Message console. processDebugMessages fills it from the card's ring buffer after a full
     * load, and process_MSG_DEBUG appends single messages afterwards.
     */
    private JTextArea txtDebug;
    private JButton btnClearTxtDebug;
    private JButton btnReboot;
    private MTButtonChoice btnLoadFact;
    private MTButtonChoice btnUserLoad;
    private MTButtonChoice btnUserSave;
    /**
     * Supplies the confirmation texts asked for by the factory and user preset buttons; see
     * BeanConfirmationListenerImpl.
     */
    private BeanConfirmationListenerImpl confirmatonListener;
    private JButton btnProfiles;
    /**
     * Non-null while the profile window is open. showProfile returns early then, and
     * ProfileOwner.profileWIndowClosed sets it back to null.
     */
    private ProfileTransferPanel profiler;
    
    /**
     * Last IP values received from the card, kept so refreshIPAddress can copy them into the text
     * fields once the bulk load is over.
     */
    protected String txtIP;
    protected String txtIPStatus;
    protected String txtIPMaskStatus;
    protected String txtIPGatewayStatus;
    /**
     * True when dDhcpMode is 1; process_ETH_DHCP only stores it.
     */
    private boolean dhcpEnabled;
    
    protected int portStatus;

    /**
     * Re-entry guards. refreshTS and refreshBW set these before starting a background fetch and
     * return at once while one is set, so a burst of service-state events starts at most one fetch
     * of each kind; the worker clears the flag after a successful fetch.
     */
    private boolean refreshTSCalled;    
    private boolean refreshBWCalled;
    
    /**
     * ASI1 presence icon. It is created in buildInputPanel but placed only when the input choice
     * bean reports its info; see process_VID_SELECT_TYPE_INPUT and Status_Choice_Adapter.newInfo.
     */
    private MTOneImageStatus asi1;
    
    /**
     * AFD panel index (0 to 14) chosen by processAfd; -1 until then, and setupMonitors returns at
     * once while it is -1.
     */
    private int afdValue;
	private JTextField                     txtAFDValue;
    private JLabel lblAFD;
    private JButton btnAFDPreset;
	private JLabel                         lblAFdDetected;
    private JLabel lblAFdInserted;
    
    /**
     * Parameter key to handler Method, filled by addProxyProcessor and read under its own lock in
     * invokeMethod.
     */
    private HashMap methodMap;
    
		/**
		 * Second-audio status widgets; notifyAllDataArrived hides them for the card model with a
		 * single audio program.
		 */
		protected MTMultiMultipleImageStatus audioTypes;

		protected JLabel lblAudio2;
		protected MTLabelStatus lblSecAudAC3Service;
		protected MTLabelStatus lblSecAudAC3CH;
		protected MTLabelStatus lblSecAudAC3SampleRate;
		protected MTLabelStatus lblSecAudAC3BitRate;
		protected MTOneImageStatus lblSecAudLFE;

		private JLabel lblAudio2Dec;
		private JLabel lblAudio2PID;
		
    /**
     * Last multicast address from the card; selectText puts it back into the field when an entered
     * address is rejected.
     */
    protected String txtMulticastIP;
    protected TextField2 txtMulticastIPAddress;

    private int[] tr_status;
    private int[] tr_statusPID;
	private JTable                         p1Table;
	private JTable                         p2Table;
	//Compressed Alarms
    private AlarmsTableModel p1Model;
    private AlarmsTableModel p2Model;

	/**
	 * When true the TR 101 290 tables get an editable timeout column and expect five columns, so
	 * COLUMN_TR290Probing must then hold five names. buildProbingPanel and AlarmsTableModel branch
	 * on this flag, so it has to be set before buildProbingPanel runs, for example in
	 * initSpecificData.
	 */
	protected boolean                      tr290ErrorTimeoutSupported = false;
    private JButton btnResetTR290;
    private JButton btnResetTR290Latch;
    /**
     * Unreferenced-PID slots from the card. 65535 and -2 mark empty slots for both
     * UnrefPIDTableModel and getUnrefPIDRate, and processTS_Dependents drops the array when the
     * stream goes away.
     */
    private int[] tr_Unrefstatus;
	private UnrefPIDTableModel             unrefPidModel;
	private JTable                         unrefTable;
    
    protected MTComboBox cmbDownMixModeAuxAudio;

    /**
     * Contents of the two audio combos built by processDecoded_Audio: audioPrograms1 leaves out
     * the stream chosen for audio 2 and the trailing None, while audioPrograms2 leaves out the
     * stream chosen for audio 1 but keeps None, so the same stream is never offered in both.
     */
    protected String[] audioPrograms1;
    protected String[] audioPrograms2;

    private JTabbedPane paneVideoOutput;
    private JLabel lblDecodeAud2;
    // ********************************
    // **** combo box FOR PROGRAMS ****
    private ComboBox2 cmbDec_Program;
    protected ComboBox2 cmbDec_ProgramAudio1;
    protected ComboBox2 cmbDec_ProgramAudio2;
    /**
     * One listener for every ComboBox2 and CustomizedRadio of the panel; SelectionListenerImpl
     * tells the widgets apart by source.
     */
    protected SelectionListenerImpl selListener;
    
    /**
     * Full audio list of the decoded program, entries like "68 [0044H] - MPEG1" followed by a
     * final "None".
     */
    protected String[] audioPrograms;
    /**
     * Service list as "id:name" strings sorted by numeric id. processDecodedInfo builds it; the
     * combo renderer, the CA list table and processDecodedSelection read it, and their row and
     * combo indexes line up with its positions.
     */
    protected String[] programs;
    /**
     * Channel maps from process_CHANNEL_MAPS. pmtList holds one List per program whose first
     * element is "program:pcr" followed by "streamType:pid" entries; vctList and sdtNameList hold
     * "id:name" strings.
     */
    private List vctList;
    protected List pmtList;
    private List sdtNameList;
    
    /**
     * Current decoder selection. -1 means no program or video yet. The audio PIDs start at -10
     * rather than -1 because -1 is a real value here: it is what the None entry of the audio lists
     * matches in processDecoded_Audio.
     */
    private int decodedProgram;
    private int decodedVideo;
    protected int decodedAudio;
	protected int decodedAudio2;

    private JTextField txtCurrentServicePCR_PID;
    private JTextField txtCurrentServiceProgram;
    private JTextField txtCurrentServiceAdvisory;
    private JTextField txtCurrentServicePCR_PID_V;
    private JTextField txtCurrentServiceFormat;
    private JTextField txtCurrentServiceAspectRatio;
    private JTextField txtCurrentServiceVideoType;

    /**
     * Non-null only while showAFDDialog has the dialog open; processAfd and timeout push index
     * updates into it then.
     */
    private AFDSelectionPanel afdSelPanel;
    // ATSC - VCT data
	private JTextField txtVCTChannel, txtVCTChannelMajor, txtVCTChannelMinor, txtVCTModulationMode, txtVCTServiceMode;
    
	private JTextField                     txtPSIP_ServiceName;
	private JTextField                     txtPSIP_TSID;
	private JTextField                     txtPSIP_ChNumber;
	private JTextField                     txtPSIP_ModMode;
	private JTextField                     txtPSIP_SourceID;
	private JTextField                     txtPSIP_ChETT;
	private JTextField                     txtPSIP_ExtendedChName;
	private JTextField                     txtPSIP_Descriptor;
	private JTextField                     txtPSIP_STT;
	private JTextField                     txtPSIP_PCR_PID;
	private JTextField                     txtPSIP_StreamType1;
	private JTextField                     txtPSIP_StreamType11;
	private JTextField                     txtPSIP_StreamType2;
	private JTextField                     txtPSIP_StreamType22;
    
    private JTextField lblRearType;
    
    private JPanel pnlInfoTab;

    private JTabbedPane infoTabbedPane;
    /**
     * Filled by process_TS_LIMIT_ERR with one HTML line per limit error.
     */
    protected JLabel txtTsLimitErrors;
    /**
     * Shows the first status message of the avRefFormat_INFO data, set by process_REF_FORMAT.
     */
    private JTextField txtUsedRef;
    
    /**
     * One label for both the wait text and the 4:2:2 warning; processWaitingMessage decides which,
     * if any, is shown.
     */
    private JLabel lblWaitingMsg;

    /**
     * TS input status; 2 is the only value treated as a stream present, and any other value makes
     * processTS_Dependents clear the TS-derived views.
     */
    private int ts_input;
    /**
     * True when no program list is usable. process_RESET_TS and processDecodedSelection set it,
     * processDecodedInfo clears it, and processWaitingMessage and isValidCAList read it.
     */
    protected boolean tsNull;
            
    /**
     * Set by processWaitingMessage while the wait text shows, so displayBWSummary shows the same
     * text instead of rates.
     */
    private boolean warningMessageDisplayed;
  /**
   * Rate figures from dRateDateSummary: element 0 is the total and element 1 the unreferenced-PID
   * rate, both shown in bps by displayBWSummary.
   */
  private int [] summaryRate;
	private JLabel                         lblSummary;
	private JLabel                         lblTsLimitWarning;
   
    //	TUNER
    private JTextField txtTuner_CurrentFreq;
    private JTextField txtTuner_Type;
    private JTextField txtTuner_ErrorRate;
    private JTextField txtTuner_RF_IN_CNR;
    private JProgressBar barTuner_RF_IN_CNR;
    private JTextField txtTuner_RF_CH_NAME;      
    
    private JTextField txtTuner_ModType;
        
    // Probing Panel
    private JButton btnScan;
    private JProgressBar scanPBar;
    private JTabbedPane paneProbingPanel;
    
    /**
     * Firmware version as major * 100 + middle * 10 + minor, so 3.2.3 becomes 323. It is 0 until
     * notifyAllDataArrived reads it, and every version test in this class compares against this
     * form.
     */
    protected int serviceVersion;
    /**
     * From dCardModelVal, -1 until known. 0 selects the layout with a Tuner row in
     * buildInputSelection and ties the Network Settings tab to the ETH option in process3811Eth.
     */
    protected int cardModel;
  /**
   * ETH option state; 1 means enabled for processEthOption and process3811Eth.
   */
  protected  int ethOptStatus;
    private boolean basebandOptStatus;
    
    /**
     * Time value that processTimeSTT multiplies by 1000 for Calendar.setTimeInMillis; -1 hides it.
     * Being a long, the multiplication cannot overflow.
     */
    private long sttTime;
	/**
	 * Enable All checkboxes in column 1 of the two TR 101 290 table headers; setSelectAll picks
	 * the parameter key by which of the two calls it.
	 */
	private CheckboxTableHeaderRenderer    chkHeader1;
	private CheckboxTableHeaderRenderer    chkHeader2;
    /**
     * Channel lists from the _INFO choice data; processChannel merges both into
     * cmbSelectedChannels under two header items.
     */
    private MTChoice availChoices[];
    private MTChoice selectedChoices[];
	/**
	 * Index of the selected channel within selectedChoices; -1 until dSelectChannel sends an
	 * Integer.
	 */
	private int selectedIndex;
	private ComboBox2 cmbSelectedChannels;
	/**
	 * Labels shown in cmbSelectedChannels, headers included, kept so SelectionListenerImpl can map
	 * a combo index back to a channel list and position.
	 */
	private List cmbSelectedChannelsList;
	/**
	 * Position of the first selected-channel label in cmbSelectedChannelsList, just after the "All
	 * Channels" header.
	 */
	private int cmbSelectedChannelsStartAllIndex;
    //Input selection
	protected javax.swing.JPanel pnlInputSelection;
    /**
     * In the input selection grid gray means absent or not in use and green means present or in
     * use.
     */
    private ImageIcon imgGray;
    private ImageIcon imgGreen;
	protected JTextField txtCurrentAUD1PID;
	protected JTextField txtCurrentAUD2PID;
	/**
	 * -1 until vMpegType arrives; processWaitingMessage changes nothing while it is -1.
	 */
	private int videoType;
	
	/**
	 * Whether the card is a Phase III card.
	 */
	private boolean phase3;
	
	private JTabbedPane paneVideoMetadata;
	private PanelGenGrapth panelGenGraph;
	private JLabel lblGen1Source;
	private JLabel lblGen2Source;
	/**
	 * 0 means the metadata of that program comes from its audio input; any other value selects a
	 * generator, as refreshDolbyStatus and PanelGenGrapth read it.
	 */
	private int program1Source;
	private int program2Source;
	private JLabel lblProg1Metadata;
	private JLabel lblProg2Metadata;
	
	/**
	 * Shown only on Phase III firmware; notifyAllDataArrived sets its visibility.
	 */
	private MTComboBox cmbCVBS;	
	
	/**
	 * -1 until dEthMode arrives; processInputEth enables the third input radio only when it is 1.
	 */
	protected int ethMode;
	/**
	 * 1 or 3 means a single program, which makes refreshDolbyStatus and PanelGenGrapth drop the
	 * second program's path.
	 */
	private int mdProgConfig;
	/**
	 * 0 means insertion off; 1 lights the active graph paths in green.
	 */
	private int mdInsert;
	/**
	 * Card model name read in notifyAllDataArrived; the model-specific branches compare it with
	 * fixed names.
	 */
	protected String cName;
	protected JLabel tabName;
	/**
	 * True after each channel map update until timer index 1 expires; during that time
	 * processWaitingMessage keeps the wait text shown.
	 */
	private boolean waitMapTimeout;
	//Network Settings
    protected JPanel pnlNetwordSettings;
    //Rear IO board type
	protected int rearType;

	protected int gen1Profile;
	protected int gen2Profile;
	private JTextField lblMetaStatus;
		/********************************************************************************/
	/************************************ DVB TUNER PANEL
	 * ***************************/
		private JPanel pnlTuner;
		/**
		 * Read from dTunerTypeInstalled in notifyAllDataArrived: 1 builds the ATSC layout, any
		 * other value the DVB-S2 layout, and 0 also disables the tab.
		 */
		private int tunerType;
	/**
	 * Programs the card is asked to decrypt; entries whose low 16 bits are 0xFFFF, such as -1,
	 * count as free slots. The _tmp copy is what the CA table shows and edits, and
	 * filterCAListToPrograms rewrites its leading entries.
	 */
	private int[] mCA_DECRIPTION_LIST;
	private int[] mCA_DECRIPTION_LIST_tmp;
    /**
     * Program id (Integer) to CA system id (Integer); LEX.getCA_Name on that id decides whether a
     * program counts as scrambled.
     */
    protected Map mPMT_CA_MAP;
    /** CA List in PMT **/
    private ProgrmListingTableModel caListTableModel;
    private JTable caListTable;
    private ProgrmListingTableRenderer caListTableRenderer;
    
    /**
     * CAM menu panel; null until buildDVBCITab and again after removeConfigPanel.
     */
    private CamInterface camInterfacePanel;

    /**
     * Fixed 32-row by 4-column grid over tr_Unrefstatus; every column header reads "PID" and
     * refreshUnrefPID repaints it when the array changes.
     */
    class UnrefPIDTableModel extends AbstractTableModel
    {
        public int getColumnCount() 
        {
            return 4;
        }
    
        public int getRowCount() 
        {
            return 32;
        }
    
        public String getColumnName(int col) {
            return "PID";  // NO_TRANSLATE
        }
    
        public Object getValueAt( int row, int col )
        {
            if (tr_Unrefstatus == null)
            {
                return null;
            }
            
            // PIDs fill the table column by column, 32 per column, so at most 128 fit. For
            // example, row 5 of column 2 reads entry 2*32+5 = 69. A missing array, an index past
            // its end, 0xffff, or -2 (0xfffffffe as an int) all leave the cell blank.
            // Cells are read column by column, 32 per column: column 2, row 5 reads index 69. The
            // 4 x 32 grid covers 128 entries, and indices past the array end show blank.
            // Cells are read column by column over 128 slots, 32 per column. For example, row 5 of
            // column 2 reads slot 2 × 32 + 5 = 69, and row 0 of column 1 reads slot 32.
            int idx = col * 32 + row;
            
            if (idx >= tr_Unrefstatus.length)
            {
                return null;
            }
            
            int val = tr_Unrefstatus[idx];
            
            // Entries equal to 65535 or -2 render as empty cells, not as numbers.
            // Slots holding 0xFFFF or -2 are shown as empty cells. Any other value, including 0,
            // is displayed.
            if (val == 0xffff || val == 0xfffffffe)
            {
                return null;
            }
            
            return decAndHex(val, true);
        }
    };
    
    /**
     * Renderer for the program column of the CA list table; the text colour marks the decoded
     * program's row, and rows keep the default colour while the CA list is not valid.
     */
    class ProgrmListingTableRenderer extends JLabel implements TableCellRenderer
    {
		ProgrmListingTableRenderer() {
			setFont(MTBeanConstants.fnt10);
        }
        
        public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column)
        {
            setText((String)value);
                
            setForeground( MTBeanConstants.TEXTFIELD_FORECOLOR );
            
            if( isValidCAList() == false || programs == null ) return this;
            
            // Row indices must stay below programs.length. Each entry is expected in the form
            // "id:name".
				// Each programs entry is expected as "id:name", and row indexes programs directly,
				// so programs must line up with the table rows. Only an exact two-part split is
				// checked, and a non-numeric id part makes parseInt throw.
				// The row indexes programs directly, so programs needs at least as many entries as
				// the table has rows.
            String[] id_name = programs[row].split( ":" );
            
            if( id_name == null || id_name.length != 2 ) return this;
            
            int id = Integer.parseInt(id_name[0]);
            
            // Highlighting matches on the numeric program id alone, so two entries with the same
            // id would both be highlighted.
					// The row matching the decoded program is drawn in serviceSelectedColor. Every
					// other row keeps the default text colour set above.
            if( id == decodedProgram )
            {
                setForeground( serviceSelectedColor );
            }
            return this;
        }
    }


    static {
        // Sets the shared formatter to at most three fraction digits with no grouping separator.
        // Callers pass integers, so 1234567 formats as "1234567", which getDec3 then splits into
        // "1234.567".
        DecimalFormatter.applyPattern("#.###");
    }
    /**
     * Set at the end of build_ATSC_Tuner; before that the ATSC handlers only cache values in the
     * _val fields below, and refreshTunerData_ATSC shows them once the tab exists.
     */
    private boolean atscTunerCreated;
    private int txtTuner_Type_val;
    private int txtTuner_ModType_val;
    private String txtTuner_ErrorRate_val;
    private int vTUNER_RF_IN_CNR;
    private int vSCAN_STATUS;
    private int txtTuner_CurrentFreq_val;
    private int btnScan_val;
    private int vSCAN_PROGRESS;
    //	DVB-S2 TUNER
    /** whether the dvbs2 tuner was created or not */
    private boolean dvbs2TunerCreated;
	/** The current tuner frequency, in kHz */
	private int txtTuner_DVB_Freq_val;
	/** The textfield which holds the tuner frequency */
	private TextField2 txtTuner_DVB_Freq;
	/** The current read-only frequency, in kHz */
	private int txtTuner_DVB_Freq_Range_status_val;
	/** The textfield which holds the actual frequency */
	private JTextField txtTuner_DVB_Freq_Range_status;
	/** The current tuner symbol rate */
	private int txtTuner_DVB_SYMBOL_RATE_val;
	/** The textfield which holds the symbol rate */
	private TextField2 txtTuner_DVB_SYMBOL_RATE;
	/** The current tuner actual symbol rate */
	private int txtTuner_DVB_SYMBOL_RATE_STATUS_val;
	/** The textfield which holds the actual symbol rate */
	private JTextField txtTuner_DVB_SYMBOL_RATE_STATUS;
	/** The current tuner actual bit rate */
	private int txtTuner_DVB_BIT_RATE_STATUS_val;
	/** The textfield which holds the actual bit rate */
	private JTextField txtTuner_DVB_BIT_RATE_STATUS;
	/** The current tuner actual code rate value */
	private int txtTuner_DVB_CODE_RATE_STATUS_val;
	/** Enabled / disabled info for the actual code rate */
	private boolean txtTuner_DVB_CODE_RATE_STATUS_enable;
	/** The textfield which holds the actual code rate */
	private JTextField txtTuner_DVB_CODE_RATE_STATUS;
	/** The textfield which holds the bit error rate (in dvb mode) */
	private JTextField txtTuner_ErrorRate_dvb;
	/** The string value of the ber */
	private String txtTuner_ErrorRate_dvb_val;
	/** The textfield which holds the signal noise ratio (in dvb mode) */
	private JTextField txtTuner_DVB_IN_CNR;
	/** The signal noise ratio */
	private int vTUNER_DVB_IN_CNR;
    private String txtTuner_RF_IN_CNR_dvb_val;
	/** The progress bar which holds the signal strength */
	private JProgressBar barTuner_DVB_Strength;
	/** The signal strength */
	private int vTUNER_SIGNAL_STRENGTH;
	/** The button used to load a channel preset */
	private JButton btnLoadTunetPreset;
	/** The button used to save a channel preset */
	private JButton btnSaveTunetPreset;
	/** the tuner aquisition state */
	private int mTUNER_AQUISITION_STATE;
	/** The label used to show the tuner aquisition state */
	private JLabel txtTUNER_AQUISITION_STATE;
	/** The textfield holding the current channel name */
	private TextField2 txtTUNER_ChannelName;
    /**
     * Cached preset name; trimmed before display and stored even while the DVB-S2 tab does not
     * exist.
     */
    private String mDVB_S2_S_DTV_CURR_CH_NAME;
    //	DVBCI
    private boolean camModuleCreated;
    /**
     * Raw IDs from the card; the displays use only the low 16 bits.
     */
    private int mDVBCI_CAM_ID;
    private JTextField txtDVBCI_CAM_ID;
    private int mDVBCI_CAM_MANUF_ID;
    private JTextField txtDVBCI_CAM_MANUF_ID;
    private JTextArea txtDVBCI_SUPPORTED_CA_SYSTEMS;
    private String[] mDVBCI_SUPPORTED_CA_SYSTEMS;
    /**
     * Set by the Activate button and cleared by every other CAM command; if timer 2 expires while
     * it is set, reset_DVBCI_Set sends command 1 once.
     */
    private boolean activateClicked;
    /**
     * Menu lines from the CAM: title, subtitle, bottom text, then the selectable commands; null
     * when the menu is closed.
     */
    private String[] mDVBCI_MMI_REPORT;
    /**
     * Wait count for a CAM answer; send_DVBCI starts timer 2 with the same 10000.
     */
    private static final int TIMEOUT_DVBCI = 10000;
    /**
     * 3 is the only status that enables Activate, shows the IDs and supported systems, and makes
     * the CA list valid.
     */
    private int mDVBCI_CAM_STATUS;
    private SaveTunerPresetPanel tunerPresetPanel;
    /**
     * Object[] {slot, PIN length, prompt bytes} while the CAM asks for a PIN; processMMI prompts
     * the user for it whenever it runs with this set.
     */
    private Object mDVBCI_MMI_REPORT_PIN;
    /**
     * From dAspectConv169To43; 0 together with a 16:9 input and a 4:3 output makes setupMonitors
     * force output panel index 8.
     */
    private int mASPECT_RATIO_169TO43;
    /**
     * Colour of the decoded program's row in the CA list, from UIManager key browser.deviceColor
     * with blue as fallback.
     */
    private Color serviceSelectedColor;
	//Debug & Maintenance
    protected JPanel pnlDebug;
    /**
     * Grid of input presence icons, in-use icons and input radios, rebuilt by buildInputSelection.
     */
    protected JPanel pnlRefInside;
    protected JPanel pnlBasebandProbing;
    /**
     * Set in notifyAllDataArrived for firmware 323 or later on one model; for cardModel 0 it adds
     * an Ethernet row and moves the Auto selection value from 2 to 3.
     */
    protected boolean ethInputSupported_3811;
    private MTBChoice chInputs;
    VideoAudioProbingPanel basebandProbingPanel;
    /**
     * Builds every fixed tab in a set order: handler-tested fields are reset first, the dashboard
     * and the CDMP controller exist before the panels that use them, and setupProxyProcessors runs
     * last so each handler it maps finds its widgets built. An exception in the body is logged and
     * skips the remaining steps.
     */
    protected void initComponents() {
        // Sentinels for state that handlers test before touching widgets; -1 means not received
        // yet.
        selectedIndex = -1;
        selListener = new SelectionListenerImpl();
        videoType = -1;
        ethMode = -1;
        cardModel = -1;
        rearType = -1;
        serviceSelectedColor = loadColor("browser.deviceColor", Color.blue);

 		/* NETWORK MONITORING */
        ALARMS_TIMEOUT = new String[]{
                null, null, null, null, null,
                "dPATTimeout",
                "dPMTTimeout",
                null,
                "dPIDErrorTimeout",
                null, null,
                "dPCRErrorTimeout",
                null, null,
                "dPTSErrorTimeout",
                null, null
        };

        this.initSpecificData();

        try {
            // -1 in inStatus, inAspect and outFormat makes the first received value differ, so the
            // change tests in their handlers pass. afdValue -1 keeps setupMonitors idle until
            // processAfd runs.
            inStatus = -1;
            inAspect = -1;
            outFormat = -1;
            decodedProgram = -1;
            decodedVideo = -1;
            decodedAudio = -10;
            decodedAudio2 = -10;
            afdValue = -1;

            Class cl = getClass();

            // Frame image paths can be overridden through the UIManager keys frame_43 and
            // frame_169; a missing key falls back to the bundled resource path.
            String imagePathName = UIManager.getString("frame_43");
            if (imagePathName == null) {
                imagePathName = "/com/briberia/icontrol/images/frame_43.png";
            }
            imgGray = new ImageIcon(getClass().getResource("/com/briberia/icontrol/images/gray.gif"));
            imgGreen = new ImageIcon(getClass().getResource("/com/briberia/icontrol/images/green.gif"));
            // The four images are registered with one MediaTracker under id 0.
            MediaTracker tracker = new MediaTracker(this);
            img43 = new ImageIcon(cl.getResource(imagePathName));
            tracker.addImage(img43.getImage(), 0);
            imagePathName = UIManager.getString("frame_169");
            if (imagePathName == null) {
                imagePathName = "/com/briberia/icontrol/images/frame_169.png";
            }
            img169 = new ImageIcon(cl.getResource(imagePathName));
            tracker.addImage(img169.getImage(), 0);


            imagePathName = "/com/briberia/icontrol/images/lock_locked.gif";
            imgLock = new ImageIcon(cl.getResource(imagePathName));
            tracker.addImage(imgLock.getImage(), 0);


            imagePathName = "/com/briberia/icontrol/images/lock_unlocked.gif";
            imgUnlock = new ImageIcon(cl.getResource(imagePathName));
            tracker.addImage(imgUnlock.getImage(), 0);


            initCollapseableLayout(20, 21, 1, 3, 0, LINE_INFO,
                    new double[]{15, 20, 5, 80},
                    new boolean[]{true, false, true, false});

            // Label at the top right showing the selected tab's title; tabSelected sets it.
            tabName = new JLabel();
            this.addInsideRightPanel(this.tabName, new MTGridLayoutConstraint(2, 0, 1, 1));
            tabName.setHorizontalAlignment(SwingConstants.CENTER);
            // The dashboard is built first and goes into the right-hand panel next to the tab
            // title.
            setupDB();

            // The controller has to exist before TSPanel here and BWPieChart in buildProbingPanel,
            // since both are constructed with it; init later gives it the ProxyConnector.
            m_CDMPController = new CDMPController();

            tsPanel2 = new TSPanel(m_CDMPController);

            buildInputPanel();
            setupVideoProc();
            setupVideoOutput();

            // Audio Config and Audio Processing come from overridable builders; in this class the
            // processing tab is disabled.
            JPanel pnl2 = insertTab(LINE_AUD_OUT, "Audio Config", 10, 10);
            buildAudioOut(pnl2);

            pnl2 = insertTab(LINE_AUD_PROC, "Audio Processing", 10, 10);
            buildAudioProc(pnl2);

            pnl2 = insertTab(LINE_TEST, "Test", 15, 9);
            // vTest checkbox; the infoTest dashboard item in setupDB watches the same key.
            MTCheckBox cmb = (MTCheckBox) this.insertItem(pnl2, "vTest", "vTest_INFO", 1, 2, 1, 3, 2);
            cmb.setFramed(false);

            pnl2 = insertTab(LINE_REF, "Reference", 20, 12);
            buildReferencePanel(pnl2);

            pnl2 = insertTab(LINE_PROBE, "Probing", 1, 1);
            buildProbingPanel(pnl2);

            // The Video / Audio Proxy tab is inserted, then disabled by buildThumbnailTab in this
            // class.
            pnl2 = insertTab(LINE_THUMB, "Video / Audio Proxy", 36, 30);
            buildThumbnailTab(pnl2);

            buildNetworkSettingsPanel2();

            pnl2 = insertTab(LINE_FACT, "Factory / Presets", 15, 6);

            this.setupPresetsPanel(pnl2);

	        pnl2 = insertTab(LINE_OPT, "Options", 1, 1);

	        buildOptionPanel(pnl2);

            // setupDecoder creates lblWaitingMsg, the program and audio combos and the service
            // fields that many handlers write to, so it has to run before the proxy processors are
            // set up.
            this.setupDecoder();
            
            buildAsiOutput();

            this.setupInfoTab();

            // Adds the alarm control for this card name to the tab panel.
            this.addAlarmControl(this.tabsPanel, 18, 0, 1, 1, "IRD3811");

            // Runs after all widgets exist, because each mapped handler writes into them; the
            // timer registration that follows lets timeout receive index 0 (AFD dialog refresh), 1
            // (channel map wait) and 2 (CAM command wait).
            setupProxyProcessors();

            /* NETWORK MONITORING */
            MillisCountTimer.register(this, 3);

        } catch (Exception ex) {
            // An earlier failure lands here, so the tabs after the failing step are not built; the
            // panel still gets its size below.
            log.error("initComponents", ex);
        }

        setSize(530, 530);
    }
		/**
		 * Hook for subclasses that sets the TR 101 290 column names, four here; the list must hold
		 * five names when tr290ErrorTimeoutSupported is true.
		 */
		protected void initSpecificData() {
			COLUMN_TR290Probing = new String[] {  "Name", "Enable", "Count", "<HTML>Status/<BR>Latch</HTML>" };
		}
    // Input tab: input selection, fail-over, freeze type and TS status
    protected void buildInputPanel() throws Exception {
        // Input tab: the vSelectTypeIn choice, the selected-source status, fail-over and freeze
        // type, and a TS Status group with the input type and the limit-error text.
        JPanel pnl = insertTab(LINE_IN, "Input", 20, 10);
        chInputs = (MTBChoice) insertItem(pnl, "vSelectTypeIn", "vSelectTypeIn_INFO", 0, 2, 6, 5, 4);
        try {
            MTLabelStatus lbl = new MTLabelStatus(true, 2, 3);
            lbl.setParamID("dSrcSelIn");
            lbl.setParamIDInfo("dSrcSelIn_INFO");
            pnl.add(lbl, new MTGridLayoutConstraint(6, 2, 1, 5));
            components.add(lbl);
        } catch (Exception ex) {
            log.error("insertItem_Label", ex);
        }
        insertItem(pnl, "dFailOver", "dFailOver_INFO", 7, 2, 2, 6, 5);
        insertItem(pnl, "vFrzType", "vFrzType_INFO", 10, 2, 3, 4, 4);

        JPanel pnlTSStatus = createGroupPane(pnl, "TS Status", 5, 1, 13, 2, 5, 6);
        MTLabelStatus stLbl = new MTLabelStatus(true, 2, 3);
        try {
            stLbl.setParamID("dTSInputType");
            stLbl.setParamIDInfo("dTSInputType_INFO");
            super.components.add(stLbl);
        } catch (Exception ex) {
            log.error("buildInputPanel", ex);
        }
        pnlTSStatus.add(stLbl, new MTGridLayoutConstraint(0, 0, 1, 1));

        JLabel lbl = new JLabel("TS Limit Errors");
        lbl.setHorizontalAlignment(SwingConstants.LEFT);
        lbl.setFont(MTBeanConstants.fnt10);
        pnlTSStatus.add(lbl, new MTGridLayoutConstraint(1, 0, 1, 1));
        // Text set by process_TS_LIMIT_ERR; the lowered bevel frames it like a read-only field.
        txtTsLimitErrors = new JLabel();
        txtTsLimitErrors.setFont(MTBeanConstants.fnt10);
        pnlTSStatus.add(txtTsLimitErrors, new MTGridLayoutConstraint(2, 0, 3, 1));
        txtTsLimitErrors.setBorder(BorderFactory.createLoweredBevelBorder());

        // Not placed in a panel here; the input choice bean's info callback attaches it to the
        // choice's first content panel.
        asi1 = new MTOneImageStatus();
        asi1.setParamID("dInputStatusASI1");
        asi1.setParamIDInfo("dInputStatusASI1_INFO");
        super.components.add(asi1);
        asi1.setShowImageOnly(true);
    }
    protected void buildThumbnailTab(JPanel pnl) {
        // Disabled in this class; subclasses can override the builder to fill the tab.
        pnlTabs[LINE_THUMB].setEnabled(false);
    }
	/**
	 * One-element list with an empty label, passed to ComboBox2.updateGui to clear the program and
	 * audio combos.
	 */
	static final String [] NULL_LABEL = {""};
	private static final String AVAIL_CH = "Available Channels";
	private static final String ALL_CH = "All Channels";
	/**
	 * Indexed by Calendar.MONTH (0 to 11) in processTimeSTT.
	 */
	static final String [] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
 	/**
 	 * The tab is hidden at first; notifyAllDataArrived shows it for one card model and when the
 	 * conditional-access option is present.
 	 */
 	private void buildAsiOutput() {
    	JPanel pnl = this.insertTab(LINE_ASI_OUTPUT, "ASI Output", 14, 10);
    	this.pnlTabs[LINE_ASI_OUTPUT].setVisible(false);
    	MTComboBox cmb=(MTComboBox)this.insertItem(pnl, "vAsiOutSel", "vAsiOutSel_INFO", 1, 2, 1, 6, 7);
    	cmb.setFramed(false);
    	cmb.setUseInset(false, false);
    }
    // Tuner type 1 is ATSC, 2 is DVB-S2
    private void refreshTunerData() {
        // Pushes cached tuner values into whichever layout exists; any other tunerType refreshes
        // nothing.
        if (tunerType == 1) {
            refreshTunerData_ATSC();
        } else if (tunerType == 2) {
            refreshTunerData_DVBS2();
        }
    }
    /**
     * Requires build_ATSC_Tuner to have run. The cached _val fields index TUNER_TYPES_INSTALLED
     * and TUNER_CURRENT_MODULATIONS directly, so they must be in range for those arrays.
     */
    private void refreshTunerData_ATSC() {
        txtTuner_Type.setText(TUNER_TYPES_INSTALLED[txtTuner_Type_val]);
        txtTuner_ModType.setText(TUNER_CURRENT_MODULATIONS[txtTuner_ModType_val]);
        txtTuner_ErrorRate.setText(txtTuner_ErrorRate_val);
        refresh_ATSC_CNR_TUNER();
        refresh_SCAN_STATUS();
        refreshAtscCurrentFreq();
        // btnScan_val 0 offers Scan and any other value offers Abort; pressing either sends
        // dTunerScan = 1 from actionPerformed.
        btnScan.setText(btnScan_val == 0 ? "Scan" : "Abort");
        processScanProcess();
    }
    // Frequency value is in kHz, shown in MHz
    private void refreshAtscCurrentFreq() {
        // For example 473250 kHz becomes 473.25 and is shown as "473.25 MHz".
        txtTuner_CurrentFreq.setText(frequencyNumberFormat.format(txtTuner_CurrentFreq_val / 1000.0) + " MHz");
    }
    private void build_ATSC_Tuner() {
        JLabel lbl = createJLabel(" Tuner Type: ");
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        pnlTuner.add(lbl, new MTGridLayoutConstraint(3, 0, 3, 3));
        txtTuner_Type = createJTextField();
        pnlTuner.add(txtTuner_Type, new MTGridLayoutConstraint(3, 3, 3, 3));

        lbl = createJLabel(" Demodulation Type: ");
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        pnlTuner.add(lbl, new MTGridLayoutConstraint(6, 0, 3, 3));
        txtTuner_ModType = createJTextField();
        pnlTuner.add(txtTuner_ModType, new MTGridLayoutConstraint(6, 3, 3, 3));

        lbl = createJLabel(" RF Signal Presence: ");
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        pnlTuner.add(lbl, new MTGridLayoutConstraint(9, 0, 3, 3));
        MTOneImageStatus st = (MTOneImageStatus) insertItem_2(pnlTuner, "dTunerCH_SignalState",
                "dTunerCH_SignalState_INFO", 9, 3, 3, 1, 0);
        st.setShowImageOnly(true);

        lbl = createJLabel(" RF Signal Lock: ");
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        pnlTuner.add(lbl, new MTGridLayoutConstraint(12, 0, 3, 3));
        st = (MTOneImageStatus) insertItem_2(pnlTuner, "dTunerCH_LockState", "dTunerCH_LockState_INFO",
                12, 3, 3, 1, 0);
        st.setShowImageOnly(true);

        lbl = createJLabel(" BER: ");
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        pnlTuner.add(lbl, new MTGridLayoutConstraint(15, 0, 3, 3));
        txtTuner_ErrorRate = createJTextField();
        pnlTuner.add(txtTuner_ErrorRate, new MTGridLayoutConstraint(15, 3, 3, 3));

        lbl = createJLabel(" CNR: ");
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        pnlTuner.add(lbl, new MTGridLayoutConstraint(18, 0, 3, 3));
        txtTuner_RF_IN_CNR = createJTextField();
        pnlTuner.add(txtTuner_RF_IN_CNR, new MTGridLayoutConstraint(18, 3, 3, 3));

        lbl = createJLabel(" Signal Status: ");
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        pnlTuner.add(lbl, new MTGridLayoutConstraint(21, 0, 3, 3));
        // Range 0 to 4500 matches the clamp in refresh_ATSC_CNR_TUNER, whose values are CNR in
        // hundredths of a dB; SignalStrengthBarUI paints its colour bands up to END_RED and
        // END_ORANGE in the same units.
        barTuner_RF_IN_CNR = new JProgressBar(0, 4500);
        barTuner_RF_IN_CNR.setUI(new SignalStrengthBarUI(END_RED, END_ORANGE));
        pnlTuner.add(barTuner_RF_IN_CNR, new MTGridLayoutConstraint(21, 3, 3, 3));

        lbl = createJLabel(" Select Channel: ");
        pnlTuner.add(lbl, new MTGridLayoutConstraint(29, 0, 3, 3));
        // Filled by processChannel; selections go to SelectionListenerImpl, which maps combo
        // positions back to channels.
        cmbSelectedChannels = new ComboBox2(false, 0, 1, null, null);
        cmbSelectedChannels.addSelectionListener(selListener);
        pnlTuner.add(cmbSelectedChannels, new MTGridLayoutConstraint(29, 3, 3, 3));

        lbl = createJLabel(" Frequency: ");
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        pnlTuner.add(lbl, new MTGridLayoutConstraint(32, 0, 3, 3));
        txtTuner_CurrentFreq = createJTextField();
        pnlTuner.add(txtTuner_CurrentFreq, new MTGridLayoutConstraint(32, 3, 3, 3));

        btnScan = new JButton("Scan");
        btnScan.setFont(MTBeanConstants.fnt10);
        btnScan.addActionListener(this);
        pnlTuner.add(btnScan, new MTGridLayoutConstraint(29, 6, 3, 2));

        // Range 0 to 67 while processScanProcess accepts progress values 0 to 68; the bar is
        // hidden until refresh_SCAN_STATUS sees a scan start.
        scanPBar = new JProgressBar(0, 67);
        pnlTuner.add(scanPBar, new MTGridLayoutConstraint(32, 6, 3, 4));
        scanPBar.setStringPainted(true);
        scanPBar.setVisible(false);

        // From here on the ATSC handlers write into the widgets directly instead of only caching.
        atscTunerCreated = true;
    }
		/**
		 * Fifteen codes. convertToAFDPanelIndex searches entries 0 to 7 for aspect 2 and entries 8
		 * to 14 otherwise, and afdApply sends NORMALIZED[index] back to the card. Some codes
		 * appear in both halves, so the aspect decides which index a code maps to.
		 */
		private static final int [] NORMALIZED = {8,10,11,13,14,4,2,3,8,9,11,14,13,15,10};
    /**
     * Status codes, also indexes into STATUS_COLORS through getColor: 0 gray, 1 black, 2 green, 3
     * red.
     */
    public static final int STATUS_OK = 2;
    public static final int STATUS_ERROR = 3;
    public static final int STATUS_DISABLED = 1;
    public static final int STATUS_UNKNOWN = 0;
    static final Color [] STATUS_COLORS = {
    	Color.GRAY, Color.BLACK, MTBeanConstants.ALARM_GREEN, MTBeanConstants.ALARM_RED
    };
    /**
     * Small font for the current and latch cells of AlarmCellRenderer.
     */
    static final Font fntStatus = new Font("SansSerif", Font.PLAIN, 9);
    /**
     * Shared border of the current and latch cells in AlarmCellRenderer.
     */
    public final static BevelBorder ALARM_BORDER = new _BevelBorder(new Color(204, 204, 204) , new Color(153, 153, 153));
    // Signal strength bar color limits
    static final int END_RED = 1400;
    static final int END_ORANGE = 1600;
    /**
     * chkRefAuto is the single Auto radio and refTypeRadio holds one radio per input row; both are
     * rebuilt by buildInputSelection.
     */
    private CustomizedRadio chkRefAuto, 
    refTypeRadio;
    private JLabel[] lblRefUsedImage;
	/**
	 * Input selection state from the card: inputSelection is the chosen input including the Auto
	 * value, the inputStatus fields are presence flags where 0 means absent, and usedInput is the
	 * input actually in use.
	 */
	protected int inputSelection;
    protected int inputStatusASI1;
    protected int inputStatusASI2;
    protected int inputStatusASIETH;
    protected int inputStatusASITuner;
    protected int usedInput;
    // INPUTS LABELS
    private JLabel lblASI1;
    private JLabel lblASI2;
    private JLabel lblETH;
    private JLabel lblTuner;
    /* NETWORK MONITORING */
    protected String[] COLUMN_TR290Probing;
	/**
	 * Filled in initComponents with 17 entries indexed by alarm index; only five alarms have a
	 * timeout key and null means no editable timeout. StatusItem, addAlarm and isCellEditable test
	 * for null before using an entry.
	 */
	protected String[] ALARMS_TIMEOUT;
// DVBCI
		private static final String DVBC_TIMEOUT = "CAM Timeout.";
		private static final String DVBC_WAIT = "Please wait!..";
		/**
		 * Headers of the three CA list columns: enable checkbox, program and CA system.
		 */
		private static final String [] COLUMN_DVBCI = {"En.", "Program Numbers", "CA Systems"};
		/**
		 * Charset numbers for a first byte 0 to 5: byte 2, for example, selects "ISO-8859-6" in
		 * toText and processMMI.
		 */
		private static final int [] ISO_CHARSET_ID={1,5,6,7,8,9};
    /**
     * Same six spaces that ComboBoxRenderer.showText puts before a label that has no lock icon.
     */
    static final String SPACES = "      ";


	/**
	 * helper class used to show the signal strength
	 */
	class SignalStrength_DVB extends BasicProgressBarUI {

		public void paint(Graphics g, JComponent c) {
			super.paint(g, c);
			int w = c.getWidth();
			int h = c.getHeight();
			// A zero-width bar has nothing to draw.
			if(w == 0)
				return;
			if(c instanceof JProgressBar) {
				JProgressBar pb = (JProgressBar)c;
				int v = pb.getValue();
				String s = new StringBuffer().append(v).append(" dBm").toString();				
				// At the bar minimum (-70) a dark red strip marks the left edge, at the maximum
				// (-25) the right edge, and the dBm text turns red; in between the text is black.
				if(v == -70) {
					g.setColor(Color.RED.darker());
					g.fillRect(0, 0, 2, h);
					g.setColor(Color.RED);
				} else if(v == -25) {
					g.setColor(Color.RED.darker());
					g.fillRect(w-2, 0, 2, h);
					g.setColor(Color.RED);
				} else {
					g.setColor(Color.BLACK);
				}
				((Graphics2D)g).drawString(s, 40, 11);
			}
		}
	}
	/**
	 * pushes all stored dvb s2 tuner values into the controls
	 */
	private void refreshTunerData_DVBS2() {
		// The frequency in kHz is shown in MHz: 1234567 formats as "1234567", getDec3 makes
		// "1234.567", and 1200000 ends up as "1200" once the trailing zeros and point are dropped.
		txtTuner_DVB_Freq.setText(getDec3_witoutZeros(DecimalFormatter
				.format(txtTuner_DVB_Freq_val)));
		txtTuner_DVB_Freq_Range_status.setText(getDec3_Freq(DecimalFormatter
				.format(txtTuner_DVB_Freq_Range_status_val)));
		txtTuner_DVB_SYMBOL_RATE.setText(getDec3(DecimalFormatter
				.format(txtTuner_DVB_SYMBOL_RATE_val)));
		txtTuner_DVB_SYMBOL_RATE_STATUS.setText(getDec3(DecimalFormatter
				.format(txtTuner_DVB_SYMBOL_RATE_STATUS_val))
				+ " Msymbols/s");
		txtTuner_DVB_BIT_RATE_STATUS.setText(getDec3(DecimalFormatter
				.format(txtTuner_DVB_BIT_RATE_STATUS_val))
				+ " Mbits/s");
		// The cached code rate value indexes DVB_CODE_RATE_STATUS_VALUES directly, so it must be
		// in range.
		txtTuner_DVB_CODE_RATE_STATUS
				.setText(DVB_CODE_RATE_STATUS_VALUES[txtTuner_DVB_CODE_RATE_STATUS_val]);
		txtTuner_DVB_CODE_RATE_STATUS
				.setEnabled(txtTuner_DVB_CODE_RATE_STATUS_enable);
		txtTuner_ErrorRate_dvb.setText(txtTuner_ErrorRate_dvb_val);
		refresh_DVB_CNR_TUNER();
		process_TUNER_SIGNAL_STRENGTH();
		process_TUNER_AQUISITION_STATE();
		// The name is trimmed before display and left alone until the card has sent one.
		if (mDVB_S2_S_DTV_CURR_CH_NAME != null) {
			txtTUNER_ChannelName.setText(mDVB_S2_S_DTV_CURR_CH_NAME.trim());
		}
	}
	/**
	 * parses a decimal string into thousandths (integer part * 1000 plus the
	 * first 3 decimals)
	 * 
	 * @param in
	 *            the string representing the double
	 * @return the value in thousandths, or -1 if it can't be parsed
	 */
	private static int getIntFromDouble(String in) {
		try {

			// Traces: "12.5" gives 12 * 1000 + 500 = 12500; "12.34567" gives 12345; "12." gives
			// 12000; "12" gives 12000; "abc" fails and gives -1.
			int idxP = in.indexOf(".");

			String toConvert = in;
			int val = -1;
			if (idxP != -1) {
				if (idxP + 1 < in.length()) {
					toConvert = in.substring(0, idxP);
					val = Integer.parseInt(toConvert) * 1000;
					toConvert = in.substring(idxP + 1, in.length());
					// Padding then truncating keeps exactly three fraction digits: "5" becomes
					// "500" and "34567" becomes "345", so extra digits are cut, not rounded.
					toConvert = toConvert + "00";
					toConvert = toConvert.substring(0, 3);
					int val2 = Integer.parseInt(toConvert);
					val += val2;
				} else {
					toConvert = in.substring(0, idxP);
					val = Integer.parseInt(toConvert) * 1000;
				}

			} else {
				val = Integer.parseInt(toConvert) * 1000;
			}
			return val;
		} catch (Exception ex) {
			// Any parse failure, including a null input, ends here and yields -1, which callers
			// treat as invalid.
			log.error("getIntFromDouble", ex);
		}
		return -1;
	}
	/**
	 * same as getDec3, then drops trailing zeros and a trailing decimal point
	 * 
	 * @param in
	 *            the source string
	 * @return the converted string
	 */
	private static String getDec3_witoutZeros(String in) {
		String ret = getDec3(in);
		if (ret.indexOf(".") != -1) {
			// Reached only when a decimal point exists, so the loop stops at that point at the
			// latest: "1200.000" becomes "1200." and then "1200".
			while (ret.charAt(ret.length() - 1 ) == '0') {
				ret = ret.substring(0, ret.length() - 1);
			}
			if (ret.charAt(ret.length() - 1 ) == '.') {
				ret = ret.substring(0, ret.length() - 1);
			}
		}
		return ret;
	}
	/**
	 * inserts a decimal point before the last 3 characters of the string
	 * 
	 * @param in
	 *            the source string
	 * @return the converted string
	 */
	private static String getDec3(String in) {
		// Null and inputs of three characters or fewer come back unchanged, so 999 shows as "999"
		// rather than "0.999"; "12345" becomes "12.345".
		if (in != null && in.length() >= 4) {
			String ret = in.substring(0, in.length() - 3) + "."
					+ in.substring(in.length() - 3);
			return ret;
		} else {
			return in;
		}
	}
	/**
	 * Converts back to thousandths only to range-check: a value outside 950000 to 2150000 gets "
	 * MHz Invalid!" appended, for example "2200.000 MHz Invalid!", in-range text is returned
	 * without a unit, and unparsable text becomes "N/A".
	 */
	private static String getDec3_Freq(String in) {
		String text = getDec3(in);
		int val = getIntFromDouble(text);
		if (val == -1) {
			return "N/A";
		} else {
			if (val < 950000 || val > 2150000) {
				text += " MHz" + " Invalid!";
			}
		}
		return text;

	}
	private void refresh_DVB_CNR_TUNER() {
		// Clamped to 4500 (45.00 dB); -1 means no reading and shows N/A, anything else shows value
		// / 100 in dB, so 1234 gives "12.34 dB".
		vTUNER_DVB_IN_CNR = vTUNER_DVB_IN_CNR > 4500 ? 4500 : vTUNER_DVB_IN_CNR;
		if (vTUNER_DVB_IN_CNR == -1) {
			if (txtTuner_DVB_IN_CNR != null) {
				txtTuner_DVB_IN_CNR.setText("N/A");
			}
		} else {
			txtTuner_DVB_IN_CNR.setText(bandwidthNumberFormat
					.format(vTUNER_DVB_IN_CNR / 100.0)
					+ " dB");
		}
	}
	private void process_TUNER_SIGNAL_STRENGTH() {
		// The bar's range is -70 to -25, so values outside it are shown at the nearest end.
		barTuner_DVB_Strength.setValue(vTUNER_SIGNAL_STRENGTH);
	}
	public void process_TUNER_AQUISITION_STATE(Object val) {
		// Always caches the index; the label is written only after build_DVBS2_Tuner has set
		// dvbs2TunerCreated.
		mTUNER_AQUISITION_STATE = ((Integer) val).intValue();
		if (dvbs2TunerCreated) {
			process_TUNER_AQUISITION_STATE();
		}

	}
	public void process_DVB_S2_S_DTV_CURR_CH_NAME(Object val) {

		// toString is called on the value, so the handler expects a non-null value.
		mDVB_S2_S_DTV_CURR_CH_NAME = val.toString();
		if (dvbs2TunerCreated) {
			txtTUNER_ChannelName.setText(mDVB_S2_S_DTV_CURR_CH_NAME.trim());
		}
	}
	private void process_TUNER_AQUISITION_STATE() {
		// The state index must be in range for TUNER_AQUISITION_STATES_VAL; the text is wrapped in
		// <HTML> so the label renders markup.
		txtTUNER_AQUISITION_STATE.setText("<HTML>"
				+ TUNER_AQUISITION_STATES_VAL[mTUNER_AQUISITION_STATE]
				+ "<HTML>");
	}
	/**
	 * creates and initializes the dvb s2 tuner tab
	 */
	private void build_DVBS2_Tuner() {
		// top: signal - modulation
		MTComboBox cmb = (MTComboBox) insertItem_2(pnlTuner,
				"dDVB_S2_S_DTV_TR_SIG", "dDVB_S2_S_DTV_TR_SIG_INFO", 0, 0, 4,
				5, 7);
		cmb.setFramed(false);
		cmb = (MTComboBox) insertItem_2(pnlTuner, "dDVB_S2_S_DTV_TR_MOD",
				"dDVB_S2_S_DTV_TR_MOD_INFO", 4, 0, 4, 5, 7);
		cmb.setFramed(false);

		// top right: Error Rate - S/N
		JLabel lbl = createJLabel(" BER: ");
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		pnlTuner.add(lbl, new MTGridLayoutConstraint(1, 5, 3, 1));
		txtTuner_ErrorRate_dvb = createJTextField();
		pnlTuner.add(txtTuner_ErrorRate_dvb, new MTGridLayoutConstraint(1, 6,
				3, 2));

		lbl = createJLabel(" Es/No: ");
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		pnlTuner.add(lbl, new MTGridLayoutConstraint(5, 5, 3, 1));
		txtTuner_DVB_IN_CNR = createJTextField();
		pnlTuner.add(txtTuner_DVB_IN_CNR, new MTGridLayoutConstraint(5, 6, 3, 2));

		// Signal Strength
		lbl = createJLabel(" Signal Strength:");
		lbl.setHorizontalAlignment(SwingConstants.CENTER);
		pnlTuner.add(lbl, new MTGridLayoutConstraint(9, 2, 2, 3));

		// Strength in dBm from -70 to -25; SignalStrength_DVB marks the two ends and prints the
		// value.
		barTuner_DVB_Strength = new JProgressBar(-70, -25);
		barTuner_DVB_Strength.setForeground(Color.green.darker());
		barTuner_DVB_Strength.setUI(new SignalStrength_DVB());
		pnlTuner.add(barTuner_DVB_Strength, new MTGridLayoutConstraint(9, 5, 2,
				3));

		// Frequency pane
		JPanel pnlFreq = createGroupPane(pnlTuner, "Frequency", 10, 11, 11, 0,
				9, 11);
		// The editable frequency and symbol rate fields report commits to selectText, which parses
		// them with getIntFromDouble into thousandths before sending.
		txtTuner_DVB_Freq = new TextField2(false, 1, 1,
				null, "Selected", null);
		txtTuner_DVB_Freq.setListener(this);
		pnlFreq.add(txtTuner_DVB_Freq, new MTGridLayoutConstraint(0, 0, 5, 4));
		txtTuner_DVB_Freq.setKeyTypeColor(Color.magenta);
		lbl = createJLabel(" MHz");
		lbl.setHorizontalAlignment(SwingConstants.LEFT);
		pnlFreq.add(lbl, new MTGridLayoutConstraint(0, 4, 5, 1));
		cmb = (MTComboBox) insertItem_2(pnlFreq, "dDVB_S2_S_DTV_TR_FREQ_RANGE",
				"dDVB_S2_S_DTV_TR_FREQ_RANGE_INFO", 5, 0, 5, 4, 7);
		cmb.setFramed(false);
		cmb.setUseInset(true);

		lbl = createJLabel("Actual");
		pnlFreq.add(lbl, new MTGridLayoutConstraint(0, 6, 5, 1));
		// label with actual frequency
		txtTuner_DVB_Freq_Range_status = createJTextField();
		pnlFreq.add(txtTuner_DVB_Freq_Range_status,
				new MTGridLayoutConstraint(0, 7, 5, 3));

		// Symbol rate pane
		JPanel pnlSymbRate = createGroupPane(pnlTuner, "Symbol Rate", 10, 11,
				20, 0, 9, 11);
		txtTuner_DVB_SYMBOL_RATE = new TextField2(false,
				1, 1, null, "Selected",
				null);
		txtTuner_DVB_SYMBOL_RATE.setListener(this);
		pnlSymbRate.add(txtTuner_DVB_SYMBOL_RATE, new MTGridLayoutConstraint(0,
				0, 5, 4));
		txtTuner_DVB_SYMBOL_RATE.setKeyTypeColor(Color.magenta);

		lbl = createJLabel(" Msymbols/s");
		lbl.setHorizontalAlignment(SwingConstants.LEFT);
		pnlSymbRate.add(lbl, new MTGridLayoutConstraint(0, 4, 5, 2));

		lbl = createJLabel("Actual");
		pnlSymbRate.add(lbl, new MTGridLayoutConstraint(0, 6, 5, 1));

		txtTuner_DVB_SYMBOL_RATE_STATUS = createJTextField();
		pnlSymbRate.add(txtTuner_DVB_SYMBOL_RATE_STATUS,
				new MTGridLayoutConstraint(0, 7, 5, 3));

		txtTuner_DVB_BIT_RATE_STATUS = createJTextField();

		// Code Rate / FEC pane
		JPanel pnlCodeRate = createGroupPane(pnlTuner, "Code Rate / FEC", 10,
				11, 29, 0, 7, 11);
		cmb = (MTComboBox) insertItem_2(pnlCodeRate, "dDVB_CODE_RATE",
				"dDVB_CODE_RATE_INFO", 1, 0, 9, 4, 7);
		cmb.setFramed(false);
		cmb.setUseInset(true);

		lbl = createJLabel("Actual");
		pnlCodeRate.add(lbl, new MTGridLayoutConstraint(1, 6, 9, 1));
		txtTuner_DVB_CODE_RATE_STATUS = createJTextField();
		pnlCodeRate.add(txtTuner_DVB_CODE_RATE_STATUS,
				new MTGridLayoutConstraint(1, 7, 8, 3));

		// Roll-off Factor
		cmb = (MTComboBox) insertItem_2(pnlTuner, "dDVB_S2_S_DTV_TR_ROLL_OFF_FACTOR",
				"dDVB_S2_S_DTV_TR_ROLL_OFF_FACTOR_INFO", 36, 0, 4, 4, 7);
		cmb.setFramed(false);

		// Spectrum inversion
		cmb = (MTComboBox) insertItem_2(pnlTuner, "dDVB_S2_S_DTV_SPCT_INV",
				"dDVB_S2_S_DTV_SPCT_INV_INFO", 36, 5, 4, 6, 7);
		cmb.setFramed(false);
		// Pilot mode
		insertItem_2(pnlTuner, "dDVB_S2_S_DTV_PILOT",
				"dDVB_S2_S_DTV_PILOT_INFO", 40, 0, 9, 3, 4);

		// LNB Control Settings
		JPanel pnlLNB = createGroupPane(pnlTuner, "LNB Control Settings", 10, 8,
				40, 3, 9, 8);
		cmb = (MTComboBox) insertItem_2(pnlLNB, "dDVB_S2_S_DTV_LNB_VOLTAGE",
				"dDVB_S2_S_DTV_LNB_VOLTAGE_INFO", 1, 0, 5, 4, 7);
		cmb.setFramed(false);

		insertItem_2(pnlLNB, "dDVB_S2_S_DTV_LNB_TONE",
				"dDVB_S2_S_DTV_LNB_TONE_INFO", 0, 4, 10, 4, 4);

		insertItem_2(pnlLNB, "dTunerVoltageStatus",
				"dTunerVoltageStatus_INFO", 6, 0, 4, 4, 0);

		// Presets
		JPanel pnlPresets = new JPanel();
		MTComboBox cmbUserConfig = (MTComboBox) insertItem_2(pnlPresets,
				"dTunerDVBS2Presets", "dTunerDVBS2Presets_INFO", 0, 0, 9, 8, 7);
		cmbUserConfig.setUseInset(false);
		cmbUserConfig.setFramed(false);
		cmbUserConfig.setCellsForComponents(0, 1);
		// Load asks for confirmation in actionPerformed and sends dTunerDVBS2LoadPreset; Save
		// opens SaveTunerPresetPanel.
		btnLoadTunetPreset = new JButton("Load...");
		btnLoadTunetPreset.addActionListener(this);
		btnLoadTunetPreset.setFont(MTBeanConstants.fnt10);
		btnLoadTunetPreset.setMargin(new Insets(0, 0, 0, 0));
		btnSaveTunetPreset = new JButton("Save...");
		btnSaveTunetPreset.addActionListener(this);
		btnSaveTunetPreset.setFont(MTBeanConstants.fnt10);
		pnlPresets.add(btnLoadTunetPreset, new MTGridLayoutConstraint(0, 8, 9,
				2));
		pnlPresets.add(btnSaveTunetPreset, new MTGridLayoutConstraint(20, 3, 9,
				4));
		lbl = createJLabel("Current Preset:");
		lbl.setHorizontalAlignment(SwingConstants.CENTER);
		pnlPresets.add(lbl, new MTGridLayoutConstraint(10, 0, 9, 3));

		// Read-only display of the current preset name; SaveTunerPresetPanel starts from this text
		// as the proposed name.
		txtTUNER_ChannelName = new TextField2(false,
				0, 1, null, null);
		txtTUNER_ChannelName.getTextField().setEditable(false);
		pnlPresets.add(txtTUNER_ChannelName,
				new MTGridLayoutConstraint(10, 3, 9, 7));

		// Tuner Aquisition State
		lbl = createJLabel("Scanning / Tuning Progress");
		lbl.setHorizontalAlignment(SwingConstants.CENTER);
		pnlTuner.add(lbl, new MTGridLayoutConstraint(49, 4, 3, 4));

		txtTUNER_AQUISITION_STATE = new JLabel();
		txtTUNER_AQUISITION_STATE.setBorder(BorderFactory
				.createLoweredBevelBorder());
		txtTUNER_AQUISITION_STATE
				.setHorizontalAlignment(SwingConstants.CENTER);

		pnlTuner.add(txtTUNER_AQUISITION_STATE, new MTGridLayoutConstraint(52,
				4, 6, 4));
		txtTUNER_AQUISITION_STATE.setFont(MTBeanConstants.fnt10);

		// tuner aquisition state image
		MTOneImageStatus imgStatus = (MTOneImageStatus) insertItem_copy_after_init(
				pnlTuner, "dTunerAquisitionState",
				"dTunerAquisitionState_INFO", 49, 0, 3, 3,
				0);
		// Set last, so the DVB-S2 handlers write into widgets only once every one of them exists.
		dvbs2TunerCreated = true;

	}
	/**
	 * processes the tuner frequency value
	 * 
	 * @param val
	 *            Integer : the frequency, in kHz
	 */
	public void process_DVB_S2_S_DTV_TR_FREQ(Object val) {
		// The value is always cached; the field is written only once the DVB-S2 tab exists.
		txtTuner_DVB_Freq_val = ((Integer) val).intValue();
		if (dvbs2TunerCreated) {
			txtTuner_DVB_Freq.setText(getDec3_witoutZeros(DecimalFormatter
					.format(txtTuner_DVB_Freq_val)));
		}
	}
	/**
	 * processes the actual frequency value
	 * 
	 * @param val
	 *            Integer : the frequency, in kHz
	 */
	public void process_DVB_S2_S_DTV_TR_FREQ_STATUS(Object val) {
		txtTuner_DVB_Freq_Range_status_val = ((Integer) val).intValue();
		if (dvbs2TunerCreated) {
			txtTuner_DVB_Freq_Range_status.setText(getDec3_Freq(DecimalFormatter
					.format(txtTuner_DVB_Freq_Range_status_val)));
		}
	}
	/**
	 * process the indicated symbol rate value
	 * 
	 * @param val
	 *            Integer, shown with 3 decimal positions
	 */
	public void process_DVB_SYMBOL_RATE(Object val) {
		txtTuner_DVB_SYMBOL_RATE_val = ((Integer) val).intValue();
		if (dvbs2TunerCreated) {
			txtTuner_DVB_SYMBOL_RATE.setText(getDec3(DecimalFormatter
					.format(txtTuner_DVB_SYMBOL_RATE_val)));
		}
	}
	/**
	 * process the actual symbol rate value
	 * 
	 * @param val
	 *            Integer, shown with 3 decimal positions
	 */
	public void process_DVB_SYMBOL_RATE_STATUS(Object val) {
		txtTuner_DVB_SYMBOL_RATE_STATUS_val = ((Integer) val).intValue();
		if (dvbs2TunerCreated) {
			txtTuner_DVB_SYMBOL_RATE_STATUS.setText(getDec3(DecimalFormatter
					.format(txtTuner_DVB_SYMBOL_RATE_STATUS_val))
					+ " Msymbols/s");
		}
	}
	/**
	 * process the actual bit rate value
	 * 
	 * @param val
	 *            Integer, shown with 3 decimal positions
	 */
	public void process_DVB_BIT_RATE_STATUS(Object val) {
		txtTuner_DVB_BIT_RATE_STATUS_val = ((Integer) val).intValue();
		if (dvbs2TunerCreated) {
			txtTuner_DVB_BIT_RATE_STATUS.setText(getDec3(DecimalFormatter
					.format(txtTuner_DVB_BIT_RATE_STATUS_val))
					+ " Mbits/s");
		}
	}
	/**
	 * process the actual code rate value
	 * 
	 * @param val
	 *            MTParamInfo for the enabled state, otherwise the Integer
	 *            index of the code rate
	 */
	public void process_DVB_CODE_RATE_STATUS(Object val) {
		if (val instanceof MTParamInfo) {
			// Two keys reach this handler: the _INFO key brings an MTParamInfo that changes only
			// the enabled state, the value key an Integer index into DVB_CODE_RATE_STATUS_VALUES.
			txtTuner_DVB_CODE_RATE_STATUS_enable = ((MTParamInfo) val).isActive;
		} else {
			txtTuner_DVB_CODE_RATE_STATUS_val = ((Integer) val).intValue();
		}
		if (dvbs2TunerCreated) {
			txtTuner_DVB_CODE_RATE_STATUS
					.setEnabled(txtTuner_DVB_CODE_RATE_STATUS_enable);
			txtTuner_DVB_CODE_RATE_STATUS
					.setText(DVB_CODE_RATE_STATUS_VALUES[txtTuner_DVB_CODE_RATE_STATUS_val]);
		}
	}
	/**
	 * process the bit error rate dvb mode
	 * 
	 * @param val
	 *            Integer, bitwise convert to float
	 */
	public void process_TUNER_BIT_ERROR_RATE_DVB(Object val) throws Exception {
		// The card sends the float's IEEE 754 bit pattern inside an Integer, so intBitsToFloat
		// restores the value; NaN or a negative value shows N/A and any other value is formatted
		// like "1.52E-4".
		float f = Float.intBitsToFloat(((Integer) val).intValue());
		String value;
		if (Float.isNaN(f) || f < 0) {
			value = "N/A";
		} else {
			value = berNumberFormat.format(f);
		}

		txtTuner_ErrorRate_dvb_val = value;
		if (dvbs2TunerCreated) {
			txtTuner_ErrorRate_dvb.setText(txtTuner_ErrorRate_dvb_val);
		}
	}
	public void process_TUNER_DVB_IN_CNR(Object val) throws Exception {
		vTUNER_DVB_IN_CNR = ((Integer) val).intValue();
		if (dvbs2TunerCreated) {
			refresh_DVB_CNR_TUNER();
		}
	}


	public void process_TUNER_SIGNAL_STRENGTH(Object val) throws Exception
	{
		vTUNER_SIGNAL_STRENGTH = ((Integer)val).intValue();
		
		if (dvbs2TunerCreated)
			process_TUNER_SIGNAL_STRENGTH();
	}
    /**
	 * Builds the conditional access tab: CAM status, the CA list in PMT,
	 * the CAM interface and the DVB-CI selection controls.
	 */
	private void buildDVBCITab() {
		// Inserted only from notifyAllDataArrived, when dDVBCIOptStatus is 1 on firmware 310 or
		// later.
		JPanel pnl = insertTab(LINE_DVBCI, "Conditional Access", 60, 22);
		JLabel lbl;
		MTComboBox cmb;
		
		//Note: Extent of Multi-Program Decryption is CAM Dependent.
		lbl =  new JLabel("Note: Extent of Multi-Program Decryption is CAM Dependent.");
		lbl.setFont(MTBeanConstants.fnt10);
		pnl.add(lbl, new MTGridLayoutConstraint(13, 0, 2, 22));
		
		//CAM Status
        JPanel pnlCamStatus = createGroupPane(pnl, "CAM Status", 40, 10, 0, 0, 13, 22);
        // The status bean is added with insertItem_copy_after_init, as is the tuner acquisition
        // image; both tabs are built after the bulk data load.
        insertItem_copy_after_init(pnlCamStatus, "dDVBCICamStatus", "dDVBCICamStatus_INFO",
                                   0, 0, 9, 4, 0);
        
        lbl = createJLabel("CAM ID");
        pnlCamStatus.add(lbl, new MTGridLayoutConstraint(10, 0, 9, 2));
        
        txtDVBCI_CAM_ID = createJTextField();
        pnlCamStatus.add(txtDVBCI_CAM_ID, new MTGridLayoutConstraint(10, 2, 9, 2));
        
        
        lbl = createJLabel("Manufacturer ID");
        pnlCamStatus.add(lbl, new MTGridLayoutConstraint(20, 0, 9, 2));
        
        txtDVBCI_CAM_MANUF_ID = createJTextField();
        pnlCamStatus.add(txtDVBCI_CAM_MANUF_ID, new MTGridLayoutConstraint(20, 2, 9, 2));
        
        lbl = createJLabel("Supported CA Systems");
        pnlCamStatus.add(lbl, new MTGridLayoutConstraint(0, 5, 5, 5));
        lbl.setHorizontalAlignment(SwingConstants.LEFT);
        
        txtDVBCI_SUPPORTED_CA_SYSTEMS = new JTextArea();
        txtDVBCI_SUPPORTED_CA_SYSTEMS.setEditable(false);
        txtDVBCI_SUPPORTED_CA_SYSTEMS.setFont(MTBeanConstants.fnt10);
        txtDVBCI_SUPPORTED_CA_SYSTEMS.setWrapStyleWord(true);
        txtDVBCI_SUPPORTED_CA_SYSTEMS.setLineWrap(true);
        JScrollPane areaScrollPane = new JScrollPane(txtDVBCI_SUPPORTED_CA_SYSTEMS);
        areaScrollPane.setVerticalScrollBarPolicy(
                                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        areaScrollPane.setHorizontalScrollBarPolicy(
                                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);       
        pnlCamStatus.add(areaScrollPane, new MTGridLayoutConstraint(5, 5, 35, 5));
        
        // The tab is added after the panel was first laid out, so it is validated and repainted by
        // hand.
        pnlTabs[LINE_DVBCI].validate();
        pnlTabs[LINE_DVBCI].invalidate();
        pnlTabs[LINE_DVBCI].repaint();
        
        // From here on the CAM handlers write into the widgets directly instead of only caching.
        camModuleCreated = true;
        
        //CA List in PMT
        caListTableModel = new ProgrmListingTableModel();
        caListTable = new JTable(caListTableModel);
        caListTable.setOpaque(false);
        caListTable.setFont(MTBeanConstants.fnt10);
        caListTable.setDragEnabled(false);
        TableColumnModel columnModel = caListTable.getColumnModel();
        caListTableRenderer = new ProgrmListingTableRenderer();
        
        // Only column 1 gets the custom renderer;
        // ProgrmListingTableModel.fireTableStructureChanged sets it again because a structure
        // change rebuilds the columns.
        columnModel.getColumn(1).setCellRenderer(caListTableRenderer);
        JScrollPane scrollPane = new JScrollPane(caListTable);
        pnl.add(scrollPane, new MTGridLayoutConstraint(15, 0, 20, 22));
        resizeJTable();  
        caListTable.setShowVerticalLines(false);
        // Pulls in state cached before the tab existed: the CA list now, then any open CAM menu
        // and the CAM status below.
        processCAList(); 
        
        //Cam Interface
        JPanel pnlCAM = createGroupPane(pnl, "CAM Interface", 1, 1, 35, 0, 22, 22);
        camInterfacePanel = new CamInterface();
        pnlCAM.add(camInterfacePanel, new MTGridLayoutConstraint(0, 0, 1, 1));
        processMMI();
        
        
		cmb = (MTComboBox)insertItem_2(pnl, "dDvciSelMethod", "dDvciSelMethod_INFO",
                                            57, 0, 3, 13, 7);
        cmb.setFramed(false);
        cmb.setUseInset(false);
        cmb.setCellsForComponents(6, 7);
        
        cmb = (MTComboBox)insertItem_2(pnl, "dDVBCICamClock", "dDVBCICamClock_INFO",
                57, 13, 3, 9, 7);
        cmb.setFramed(false);
        cmb.setUseInset(false);
        
        processCamModuleStatus();
	}
    public void process_DVBCI_SUPPORTED_CA_SYSTEMS(Object val) throws Exception
    {
        int[] tmp = (int[])val;
        mDVBCI_SUPPORTED_CA_SYSTEMS = new String[tmp.length];
        // Each id is looked up by name and unknown ids still appear, marked invalid. Only the low
        // 16 bits go into the hex part, so id 256 reads " [0100H]" after its name.
        for (int i=0; i<tmp.length; i++)
        {
            String s = LEX.getCA_Name(tmp[i]);
            
            if (s != null)
            {
                mDVBCI_SUPPORTED_CA_SYSTEMS[i] = 
                    s +  decAndHex(tmp[i] & 0xFFFF, false);
            }
            else
            {
                mDVBCI_SUPPORTED_CA_SYSTEMS[i] = "Invalid CA ID " +
                    decAndHex(tmp[i] & 0xFFFF, false);
            }
        }
        
        // Cached even before the tab exists; showSupportedCA also draws it later from
        // processCamModuleStatus.
        if (camModuleCreated)
            showSupportedCA();
    }
    private void showSupportedCA()
    {
         // Cleared first, then filled one system per line only when the CAM status is 3; any other
         // status leaves it empty.
         txtDVBCI_SUPPORTED_CA_SYSTEMS.setText(null);
        
        if ((mDVBCI_CAM_STATUS == 3) &&
            (mDVBCI_SUPPORTED_CA_SYSTEMS != null))
        {
            for (int i=0; i<mDVBCI_SUPPORTED_CA_SYSTEMS.length; i++)
            {
                txtDVBCI_SUPPORTED_CA_SYSTEMS.append(mDVBCI_SUPPORTED_CA_SYSTEMS[i]);
                txtDVBCI_SUPPORTED_CA_SYSTEMS.append("\n");
            }
        }    
    }
	public void process_DVBCI_CAM_MANUF_ID(Object val) throws Exception
	{
		mDVBCI_CAM_MANUF_ID = ((Integer)val).intValue();
		
		if (camModuleCreated)
			txtDVBCI_CAM_MANUF_ID.setText(decAndHex(mDVBCI_CAM_MANUF_ID & 0xFFFF, false));
	}
	public void process_DVBCI_CAM_ID(Object val) throws Exception
	{
		mDVBCI_CAM_ID = ((Integer)val).intValue();
		
		if (camModuleCreated)
			txtDVBCI_CAM_ID.setText(decAndHex(mDVBCI_CAM_ID & 0xFFFF, false));
	}
	private void setupInfoTab()
	{
		JPanel pnl = insertTab(LINE_INFO, "Info", 1, 1);
		infoTabbedPane = new JTabbedPane();
		infoTabbedPane.setFont(MTBeanConstants.fnt10);
		pnl.add(infoTabbedPane, new MTGridLayoutConstraint(0, 0, 1, 1));
		
		pnlInfoTab = createTab(infoTabbedPane, "Info", 23, 36);
		JLabel lbl = new JLabel("Rear Type");
		lbl.setHorizontalAlignment(SwingConstants.LEADING);
		lbl.setFont(MTBeanConstants.fnt10);
		pnlInfoTab.add(lbl, new MTGridLayoutConstraint(2, 0, 1, 10));
		
		lblRearType = new JTextField();
		lblRearType.setFont(MTBeanConstants.fnt10);
		lblRearType.setEditable(false);
		pnlInfoTab.add(lblRearType, new MTGridLayoutConstraint(2, 13, 1, 23));
		
		pnlDebug = createTab(infoTabbedPane, "Message Console", 20, 10);
		// buildDebugPanel fills pnlDebug, so the Message Console tab must be created before it.
		buildDebugPanel();
	}
	public void process_REAR_TYPE(Object val)
	{
		// The value indexes REAR_TYPES directly; 0 is shown in red, every other type in the normal
		// text colour.
		rearType = ((Integer)val).intValue();
		lblRearType.setText(REAR_TYPES[rearType]);
		
		if (rearType == 0)
			lblRearType.setForeground(Color.RED);
		else
			lblRearType.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
		
		// this rear type also shows which ethernet port is in use
		if (rearType == 3)
		{
			// The extra status label is built on the event thread, registered in beans under both
			// its keys so proxy updates reach it, given the proxy, and fed the current value at
			// once through processAllData and processUpdate.
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					MTGenericPanel.InsetBorderedPanel pnl = new MTGenericPanel.InsetBorderedPanel(2, 5, 3, 2, "");
					pnl.setLayout(new MTGridLayout(1, 1));
					pnlNetwordSettings.add(pnl, new MTGridLayoutConstraint(2, 6, 1, 3));
					
					MTLabelStatus lblStatus = new MTLabelStatus(true, 2, 1, 0);
					try
					{
						lblStatus.setParamID("dEthPortUsed");
						lblStatus.setParamIDInfo("dEthPortUsed_INFO");
						lblStatus.setProxy(getProxy());
						beans.put("dEthPortUsed", lblStatus);
						beans.put("dEthPortUsed_INFO", lblStatus);
						pnl.add(lblStatus, new MTGridLayoutConstraint(0, 0, 1, 1));
						lblStatus.processAllData();
						lblStatus.processUpdate("dEthPortUsed");
					}
					catch (Exception ex)
					{
						log.error("process_REAR_TYPE", ex);
					}
				}
			});
		}
	}
	public void addInfoTab(JPanel pnl, String tabName)
	{
		// Places the given panel below the rear type row of the Info sub-tab.
		pnlInfoTab.add(pnl, new MTGridLayoutConstraint(3, 0, 12, 36));
	}
	public void showInfoTab()
	{
		pnlTabs[LINE_INFO].setSelected(true);
	}
	private int getValue(String key)
	{
		try
		{
			// Reads an Integer parameter straight from the proxy; a missing parameter, a
			// non-Integer value or any exception gives -1, which callers treat as out of range.
			MTParameter param = (MTParameter)proxy.getParameter(key);
			if (param == null)
				return -1;
			return ((Integer)param.getValue()).intValue();
		}
		catch (Exception eX)
		{
			return -1;
		}
	}
	protected void buildAudioProc(JPanel pnl) throws Exception
	{
		// Disabled in this class; the frame sync option handler enables it later when the option
		// is active.
		pnlTabs[LINE_AUD_PROC].setEnabled(false);
	}
	protected void buildAudioOut(JPanel pnl) throws Exception
	{
		// Config sub-tab with analog source, downmix and insert combos, then a Status sub-tab with
		// the audio types and a two-column status grid where audio 1 starts at column 44 and audio
		// 2 at column 84 of 120.
		JTabbedPane audioPane = new JTabbedPane();
		audioPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		audioPane.setFont(MTBeanConstants.fnt10);
		pnl.add(audioPane, new MTGridLayoutConstraint(0, 0, 10, 10));
		
		JPanel pnlConfig = createTab(audioPane, "Config", 14, 8);
		
		JPanel pnlAudAnalog = createGroupPane(pnlConfig, "Analog Audio Output", 30, 8, 0, 1, 4, 6);
		MTComboBox cmb = (MTComboBox)insertItem(pnlAudAnalog, "aAudSrc1", "aAudSrc1_INFO", 0, 0, 9, 6, 7);
		cmb.setFramed(false);
		cmb = (MTComboBox)insertItem(pnlAudAnalog, "aAudSrcL", "aAudSrcL_INFO", 10, 0, 9, 7, 7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(1, 2);
		cmb = (MTComboBox)insertItem(pnlAudAnalog, "aAudSrcR", "aAudSrcR_INFO", 20, 0, 9, 7, 7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(1, 2);
		
		JPanel pnlAudAC3 = createGroupPane(pnlConfig, "AC3 Downmix Mode", 10, 13, 4, 1, 2, 6);
		cmb = (MTComboBox)insertItem(pnlAudAC3, "aDnMixMode", "aDnMixMode_INFO", 1, 0, 8, 6, 7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(2, 3);
		// Kept in a field so notifyAllDataArrived can hide it for the single-audio model.
		cmbDownMixModeAuxAudio = (MTComboBox)insertItem(pnlAudAC3, "aAuxAc3Mode", "aAuxAc3Mode_INFO", 1, 7, 8, 6, 7);
		cmbDownMixModeAuxAudio.setFramed(false);
		cmbDownMixModeAuxAudio.setCellsForComponents(2, 3);
		
		JPanel pnlAud = createGroupPane(pnlConfig, "Audio Insert", 10, 13, 6, 2, 2, 4);
		cmb = (MTComboBox)insertItem(pnlAud, "aEmbedType", "aEmbedType_INFO", 1, 0, 8, 13, 7);
		cmb.setFramed(false);
		
		JPanel pnlAudStatus = createTab(audioPane, "Status", 12, 8);
		
		String[] IDs = { "aSelSudType", "aSecAudType" };
		String[] IDsInfo = { "aSelSudType_INFO", "aSecAudType_INFO" };
		// Exceptions while configuring the multi-status bean are dropped silently; the bean is
		// still placed in the panel.
		audioTypes = new MTMultiMultipleImageStatus();
		try
		{
			audioTypes.setParamsID(IDs);
			audioTypes.setParamsIDInfo(IDsInfo);
			audioTypes.setDescription("Audio Type");
			components.add(audioTypes);
		}
		catch (Exception e)
		{
		}
		pnlAudStatus.add(audioTypes, new MTGridLayoutConstraint(0, 1, 4, 6));
		
		JPanel pnlStatus = createGroupPane(pnlAudStatus, "Status", 8, 120, 4, 0, 6, 8);
		JLabel lbl = createJLabel("Audio 1");
		pnlStatus.add(lbl, new MTGridLayoutConstraint(0, 44, 1, 40));
		lblAudio2 = createJLabel("Audio 2");
		pnlStatus.add(lblAudio2, new MTGridLayoutConstraint(0, 84, 1, 40));
		
		MTOneImageStatus st = (MTOneImageStatus)insertItem(pnlStatus, "aLFEPresence", "aLFEPresence_INFO", 1, 0, 1, 55, 0);
		lblSecAudLFE = (MTOneImageStatus)insertItem(pnlStatus, "aSecAudAc3LFEPres", "aSecAudAc3LFEPres_INFO", 1, 70, 1, 35, 0);
		lblSecAudLFE.setShowImageOnly(true);
		
		MTLabelStatus lblStatus = createLabelStatus("aAC3Service", "aAC3Service_INFO", 2, 3);
		pnlStatus.add(lblStatus, new MTGridLayoutConstraint(2, 0, 1, 70));
		lblSecAudAC3Service = createLabelStatus("aSecAudAc3Service", "aSecAudAc3Service_INFO", 0, 2);
		pnlStatus.add(lblSecAudAC3Service, new MTGridLayoutConstraint(2, 70, 1, 40));
		
		lblStatus = createLabelStatus("aAC3SrcChannel", "aAC3SrcChannel_INFO", 2, 3);
		pnlStatus.add(lblStatus, new MTGridLayoutConstraint(3, 0, 1, 70));
		lblSecAudAC3CH = createLabelStatus("aSecAudAc3SrcCH", "aSecAudAc3SrcCH_INFO", 0, 1);
		pnlStatus.add(lblSecAudAC3CH, new MTGridLayoutConstraint(3, 70, 1, 40));
		
		lblStatus = createLabelStatus("aSampleRateOutAES1", "aSampleRateOutAES1_INFO", 2, 3);
		pnlStatus.add(lblStatus, new MTGridLayoutConstraint(4, 0, 1, 70));
		lblSecAudAC3SampleRate = createLabelStatus("aSecAudAc3SamplRate", "aSzqDalFm8XxeubIvay_IHNZ", 0, 1);
		pnlStatus.add(lblSecAudAC3SampleRate, new MTGridLayoutConstraint(4, 70, 1, 40));
		
		lblStatus = createLabelStatus("aBitRate", "aBitRate_INFO", 2, 3);
		pnlStatus.add(lblStatus, new MTGridLayoutConstraint(5, 0, 1, 70));
		lblSecAudAC3BitRate = createLabelStatus("aSecAudAc3BitRate", "aSecAudAc3BitRate_INFO", 0, 1);
		pnlStatus.add(lblSecAudAC3BitRate, new MTGridLayoutConstraint(5, 70, 1, 40));
	}
	private void setupPresetsPanel(JPanel pnl) throws Exception
    {
		 confirmatonListener = new BeanConfirmationListenerImpl();
		 
		 // Load Factory, Load and Save ask BeanConfirmationListenerImpl for the confirmation title
		 // and text before sending.
		 btnLoadFact = (MTButtonChoice)insertItem(pnl, "dLoadFactory", "dLoadFactory_INFO", 1, 2, 2, 2, 18);
		 btnLoadFact.setBeanConfirmationListener(confirmatonListener);
		 
		 JPanel x = new JPanel();
		 x.setLayout(new MTGridLayout(4, 2));
		 pnl.add(x, new MTGridLayoutConstraint(3, 2, 3, 2));
		 JLabel lbl = new JLabel("User Presets");
		 lbl.setHorizontalAlignment(SwingConstants.CENTER);
		 lbl.setFont(MTBeanConstants.fnt12);
		 x.add(lbl, new MTGridLayoutConstraint(0, 0, 1, 2));
		 MTComboBox cmbUserConfig = (MTComboBox)insertItem(x, "dUserMode", "dUserMode_INFO", 1, 0, 1, 2, 7);
		 cmbUserConfig.setUseInset(false);
		 cmbUserConfig.setFramed(false);
		 cmbUserConfig.setCellsForComponents(0, 1);
		 
		 btnUserLoad = (MTButtonChoice)insertItem(x, "dLoadConfig", "dLoadConfig_INFO", 2, 0, 1, 1, 18);
		 btnUserLoad.setOpaque(false);
		 btnUserLoad.setBeanConfirmationListener(confirmatonListener);
		 btnUserSave = (MTButtonChoice)insertItem(x, "dSaveConfig", "dSaveConfig_INFO", 2, 1, 1, 1, 18);
		 btnUserSave.setOpaque(false);
		 btnUserSave.setBeanConfirmationListener(confirmatonListener);
		 
		 // Opens the profile transfer window through actionPerformed and showProfile.
		 btnProfiles= new JButton("Profiles");
		 btnProfiles.setFont(MTBeanConstants.fnt10);
		 btnProfiles.addActionListener(this);
		 pnl.add(btnProfiles, new MTGridLayoutConstraint(10, 2, 1, 2));
		 
		 x = new JPanel();
		 x.setBackground(Color.GRAY);
		 x.setOpaque(false);
		 x.setLayout(new MTGridLayout(2, 1));
		 tabsPanel.add(x, new MTGridLayoutConstraint(20, 0, 2, 1));
    }


	/**
	 * Dispatches by source identity. Reset Errors, Scan, tuner preset load and card reset each
	 * send their parameter with value 1; the load and reset ask for confirmation first, and
	 * cancelling returns without sending.
	 */
	public void actionPerformed(ActionEvent e) {
        if (e.getSource() == btnProfiles)
        	showProfile();
        else if (e.getSource() == btnAFDPreset)
        	showAFDDialog();
        else if (e.getSource() == btnResetTR290) {
        	try {
				// Reset Errors goes to the card; Reset Latch below only clears the latches in the
				// two local table models.
				setParameter("vTS_TR290_RESET_ERRORS", "SET", new Integer(1));
			} catch (Exception ex) {
				log.error("actionPerformed", ex);
			}
        }
        else if (e.getSource() == btnResetTR290Latch) {
        	// Clears the latch of every row whose current status is not an error, then repaints
        	// the rows.
        	p1Model.resetLatch();
        	p2Model.resetLatch();
        }
        else if (e.getSource() == btnScan) {
        	try {
				setParameter("dTunerScan", "SET", new Integer(1));
			} catch (Exception ex) {
				log.error("actionPerformed", ex);
			}
        }
        else if (e.getSource() == btnSaveTunetPreset) {
        	showSaveTunerDialog();
        }
        else if (e.getSource() == btnLoadTunetPreset) {
        	// Declining the confirmation returns before anything is sent.
        	if (JOptionPane.showConfirmDialog(this, 
					"<html><font size=3>Are you sure you want to load selected Tuner Preset?</font></html>",
					"Load Tuner Preset Confirmation", JOptionPane.OK_CANCEL_OPTION)!=JOptionPane.OK_OPTION)
				return;
        	try {
				setParameter("dTunerDVBS2LoadPreset", "SET", new Integer(1));
			} catch (Exception ex) {
				log.error("actionPerformed", ex);
			}
        }
        else if (e.getSource() == btnReboot) {
			if (JOptionPane.showConfirmDialog(this, 
					"<html><font size=3>Are you sure you want to reset the card?</font></html>",
					"Reset Confirmation", JOptionPane.OK_CANCEL_OPTION)!=JOptionPane.OK_OPTION)
				return;
			
			try {
				setParameter("dCardReset", "SET", new Integer(1));
			} catch (Exception ex) {
				log.error("actionPerformed", ex);
			}
		}
	}
	private void buildDebugPanel() {
		// Read-only console with both scroll bars always shown; the Clear button next to it also
		// asks the card to clear its buffer.
		txtDebug = new JTextArea();
		txtDebug.setWrapStyleWord(true);
		txtDebug.setLineWrap(true);
		txtDebug.setEditable(false);
		
		JScrollPane areaScrollPane = new JScrollPane(txtDebug);
		areaScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		areaScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		
		pnlDebug.add(areaScrollPane, new MTGridLayoutConstraint(1, 0, 18, 10));
		
		JLabel lbl = new JLabel("Messages");
		lbl.setFont(MTBeanConstants.fnt10);
		pnlDebug.add(lbl, new MTGridLayoutConstraint(0, 3, 1, 4));
		lbl.setHorizontalAlignment(JLabel.CENTER);
		
		btnClearTxtDebug  = new JButton("Clear messages");
		btnClearTxtDebug.setFont(MTBeanConstants.fnt10);
		pnlDebug.add(btnClearTxtDebug, new MTGridLayoutConstraint(0, 7, 1, 3));
		btnClearTxtDebug.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				try	{
					// Clears the local text first, then sends dClearDebugMsg with a null value; a
					// send failure is only logged.
					txtDebug.setText(null);;
					setParameter("dClearDebugMsg", "SET", null);
				} catch(Exception ex) {
					log.error("btnClearTxtDebug.actionPerformed", ex);
				}
			}
		});
	}
	private void processDebugMessages() {
		try {
			// Messages are read in one call after the bulk load; process_MSG_DEBUG appends later
			// ones.
			String[] l = (String[])proxy.getParameter("dALL_MSG_DEBUG");
			if (l!=null) {
				// Messages are kept in a ring buffer: start just after the last empty slot
				int idxStart = 0;
				for (int i=0;i<l.length;i++) {
					if (l[i]==null) {
						idxStart = i;
					}
				}
				// If no slot is null, idxStart stays 0 and reading starts at 1; an empty array
				// makes % 0 throw, which the catch logs. With {"c", null, "a", "b"} the last null
				// is at 1, so reading starts at 2, prints a, b, c and stops at the null.
				idxStart = (idxStart+1)%l.length;
				
				for (int i=0;i<l.length && l[idxStart]!=null;i++) {
					txtDebug.append(new StringBuffer().append(l[idxStart]).append("\n").toString());					
					idxStart++;
					idxStart %= l.length;
				}
			}
		}
		catch (Exception ex) {
			log.error("processDebugMessages", ex);
		}
		
	}
	private void buildReferencePanel(JPanel pnl) {
		// Reference origin, used-reference text, vertical and horizontal timing sliders and field
		// mode.
		insertItem(pnl, "avRefOrigin", "avRefOrigin_INFO" , 1, 2, 5, 6, 4);

		JLabel lbl = new JLabel("Used Reference");
		lbl.setFont(MTBeanConstants.fnt10);
		pnl.add(lbl, new MTGridLayoutConstraint(6, 1, 1, 4));

		txtUsedRef = new JTextField();
		txtUsedRef.setEditable(false);
		txtUsedRef.setFont(MTBeanConstants.fnt10);
		txtUsedRef.setHorizontalAlignment(JTextField.CENTER);		
		pnl.add(txtUsedRef, new MTGridLayoutConstraint(7, 1, 1, 8));

		MTSliderH sldr = 
			(MTSliderH)insertItem(pnl, "vVTiming", "vVTiming_INFO", 9, 0, 
					2, 12, 5);

		sldr = 
			(MTSliderH)insertItem(pnl, "vHTiming", "vHTiming_INFO", 11, 0, 
					2, 12, 5);

		MTComboBox cmbFld = 
			(MTComboBox)insertItem(pnl, "dFieldMode", "dFieldMode_INFO", 13, 0, 
					1, 7, 7);
		// Cosmetic settings on the field-mode combo; failures are ignored.
		try {
			cmbFld.setCellsForComponents(3, 2);
			cmbFld.setFramed(false);
			cmbFld.setUseInset(false);
		}
		catch (Exception e) {}

	}
	protected void buildNetworkSettingsPanel2() throws Exception {
		// The tab panel is kept in pnlNetwordSettings because process_REAR_TYPE adds a status
		// label to it later.
		pnlNetwordSettings = insertTab(LINE_NET, "Network Settings", 20, 10);
		buildNetworkSettingsPanel();
	}
	protected void buildNetworkSettingsPanel() throws Exception {
		insertItem(pnlNetwordSettings, "dEthPortStatus2", "dEthPortStatus2_INFO", 0, 2, 3, 4, 1);
		MTComboBox cmbo = (MTComboBox)insertItem(pnlNetwordSettings, "dEthMode", "dEthMode_INFO", 0, 6, 2, 3, 7);
		cmbo.setCellsForComponents(0, 1);
		cmbo.setTitle("ETH Port Direction");

		JPanel pnlIPIn = createGroupPane(pnlNetwordSettings, "IP Config", 20, 12, 3, 0, 6, 10);

		JLabel lbl = new JLabel("Current IP Address");
		lbl.setFont(MTBeanConstants.fnt10);
		usedIPAddress = new JTextField();
		usedIPAddress.setFont(MTBeanConstants.fnt10);
		usedIPAddress.setEditable(false);
		pnlIPIn.add(lbl, new MTGridLayoutConstraint(5, 6, 4, 3));
		pnlIPIn.add(usedIPAddress, new MTGridLayoutConstraint(5, 9, 4, 3));
		// TextField2 commits go to selectText, which validates the text before anything is sent.
		txtIPAddress = new TextField2(false, 2, 3, null, "IP Address", null);
		txtIPAddress.setListener(this);
		
		pnlIPIn.add(txtIPAddress, new MTGridLayoutConstraint(5, 0, 4, 5));
		txtIPAddress.setKeyTypeColor(Color.magenta);

		
		
		lbl = new JLabel("Current Mask");
		lbl.setFont(MTBeanConstants.fnt10);
		usedIPMask = new JTextField();
		usedIPMask.setFont(MTBeanConstants.fnt10);
		usedIPMask.setEditable(false);
		pnlIPIn.add(lbl, new MTGridLayoutConstraint(10, 6, 4, 3));
		pnlIPIn.add(usedIPMask, new MTGridLayoutConstraint(10, 9, 4, 3));
		txtIPMask = new TextField2(false, 2, 3, null, "Mask", null);
		txtIPMask.setListener(this);
		pnlIPIn.add(txtIPMask, new MTGridLayoutConstraint(10, 0, 4, 5));
		txtIPMask.setKeyTypeColor(Color.magenta);
		
		
		lbl = new JLabel("Current Gateway");
		lbl.setFont(MTBeanConstants.fnt10);
		usedIPGateway = new JTextField();
		usedIPGateway.setFont(MTBeanConstants.fnt10);
		usedIPGateway.setEditable(false);
		pnlIPIn.add(lbl, new MTGridLayoutConstraint(15, 6, 4, 3));
		pnlIPIn.add(usedIPGateway, new MTGridLayoutConstraint(15, 9, 4, 3));
		txtIPGateway = new TextField2(false, 2, 3, null, "Gateway", null);
		txtIPGateway.setListener(this);
		pnlIPIn.add(txtIPGateway, new MTGridLayoutConstraint(15, 0, 4, 5));
		txtIPGateway.setKeyTypeColor(Color.magenta);

		
		JPanel pnlIPOut = createGroupPane(pnlNetwordSettings, "Streaming Configuration", 25, 12, 9, 0, 7, 10);
		txtIPDestAddress = new TextField2(false, 1, 1, null, "Unicast Address", null);
		txtIPDestAddress.setListener(this);
		pnlIPOut.add(txtIPDestAddress, new MTGridLayoutConstraint(0, 0, 4, 6));
		txtIPDestAddress.setKeyTypeColor(Color.magenta);
		
		txtIPStreamPort = new TextField2(false, 1, 1, null, "Port Number", null);
		txtIPStreamPort.setListener(this);
		pnlIPOut.add(txtIPStreamPort, new MTGridLayoutConstraint(5, 0, 4, 6));
		txtIPStreamPort.setKeyTypeColor(Color.magenta);
		
		cmbo = (MTComboBox)insertItem(pnlIPOut, "dProtocolRTP_UDP", "dProtocolRTP_UDP_INFO", 10, 0, 4, 6, 7);
		cmbo.setFramed(false);
		cmbo.setUseInset(false);
		cmbo = (MTComboBox)insertItem(pnlIPOut, "vUnicastMlticast", "vUnicastMlticast_INFO", 15, 0, 4, 6, 7);
		cmbo.setFramed(false);
		cmbo.setUseInset(false);
		
		txtMulticastIPAddress = new TextField2(false, 1, 1, null, "Multicast Address", null);
		txtMulticastIPAddress.setListener(this);
		pnlIPOut.add(txtMulticastIPAddress, new MTGridLayoutConstraint(20, 0, 4, 6));
		txtMulticastIPAddress.setKeyTypeColor(Color.magenta);
		
		JLabel lblNotes = new JLabel("IP first number range [224 To 239]");
		lblNotes.setFont(MTBeanConstants.fnt10);
		pnlIPOut.add(lblNotes, new MTGridLayoutConstraint(20, 6, 4, 6));
		
		
		JPanel pnlFEC = createGroupPane(pnlNetwordSettings, "Forward Error Correction (FEC)", 10, 12, 16, 0, 3, 10);
		cmbo = (MTComboBox)insertItem(pnlFEC, "dFecModeD", "dFecModeD_INFO", 0, 0, 4, 6, 7);
		cmbo.setFramed(false);
		cmbo.setUseInset(false);
		cmbo.setCellsForComponents(5, 3);
		cmbo = (MTComboBox)insertItem(pnlFEC, "dFecModeL", "dFecModeL_INFO", 5, 0, 4, 6, 7);
		cmbo.setFramed(false);
		cmbo.setUseInset(false);
		cmbo.setCellsForComponents(5, 3);

	}
	public void selectText(TextField2 source, String text) {
		// Dispatches each TextField2 commit by source; the address fields go through sendIP, the
		// others have their own checks.
		if (source == txtIPAddress)
			sendIP(text, "dIPAddress", false);
		else if (source == txtIPMask)
			sendIP(text, "dIPMask", false);
		else if (source == txtIPGateway)
			sendIP(text, "dIPGateway", false);
		else if (source == txtIPDestAddress)
			sendIP(text, "dIPDestAddress", false);
		else if (source == txtIPStreamPort) {
			try	{
				// Only ports 1 to 65535 are sent; other numbers and non-numeric text send nothing.
				int port = Integer.parseInt(text);
				if (port >= 1 && port <= 65535)
					setParameter("dIPDestPort", "SET", new Integer(port));
			} catch(Exception ex) {
				log.error("selectText StreamingPortNumber ", ex);
			}
		}
		else if (source == txtMulticastIPAddress) {
			// A rejected multicast address puts the last value from the card back into the field.
			if (!sendIP(text, "vMulticastAddress", true))
				txtMulticastIPAddress.setText(txtMulticastIP);
		}
		else if (source == txtTuner_DVB_Freq) {
			try {
				// Text is parsed into thousandths: "1200.5" gives 1200500, inside 950000 to
				// 2150000, and is sent; "800" gives 800000, which shows the range message and
				// calls timeout(0) on the field.
				int val = getIntFromDouble(text);
				if (val == -1)
					return;
		      	
				if (val>= 950000 && val<=2150000)
					setParameter("dDVB_S2_S_DTV_TR_FREQ", "SET", new Integer(val));
				else {
					JOptionPane.showMessageDialog(this, "Frequency range is [950.000 to 2150.000] MHz");
					txtTuner_DVB_Freq.timeout(0);
				}
		 	} catch (Exception ex) {
		 		log.error("selectText.txtTuner_DVB_Freq ", ex);
		 	}
		}
		else if (source == txtTuner_DVB_SYMBOL_RATE) {
			try {
				// No range check here; any parsable value is sent, for example "27.5" as 27500.
				int val = getIntFromDouble(text);
				if (val == -1)
					return;
		      	
				setParameter("dDVB_SYMBOL_RATE", "SET", new Integer(val));
			} catch (Exception ex) {
				log.error("selectText.txtTuner_DVB_SYMBOL_RATE ", ex);
			}
		}
		else if (source == txtTUNER_ChannelName) {
			try {
				// Names longer than 16 characters, and null, are not sent.
				if (text!=null && text.length()<=16)
					setParameter("dDVB_S2_S_DTV_CURR_CH_NAME", "SET", text);
			} catch (Exception ex) {
				log.error("selectText.txtTUNER_ChannelName ", ex);
			}
		}
	}	
	private void buildStreamingConfigurationPanel(JPanel pnlIPOut) {
	}
	protected boolean sendIP(String text, String key, boolean isMulticast)  {
		// Returns false when the text fails verifyIPAddress or the send throws, true once the four
		// bytes were handed to setParameter.
		try	{
			byte[] address = verifyIPAddress(text, isMulticast); 
			if (address == null)
				return false;
			setParameter(key, "SET", address);
		} catch(Exception ex) {
			log.error("sendIP", ex);
			return false;
		}
		return true;
	}
	protected byte[] verifyIPAddress(String text, boolean isMulticast) throws Exception {
		// matches() tests the whole string, so text must be exactly four dot-separated groups of 1
		// to 3 digits, each 0 to 255. A null text throws, and sendIP catches that as a failure.
		if (text.matches("\\b(?:(?:25[0-5]|2[0-4]\\d|[01]?\\d?\\d)\\.){3}(?:25[0-5]|2[0-4]\\d|[01]?\\d?\\d)\\b")) {
			StringTokenizer stToken = new StringTokenizer(text, ".");
			if (stToken.countTokens() == 4) {
				int[] toSend = new int[4];
				int i = 0;
				while (stToken.hasMoreTokens())
					toSend[i++] = Integer.parseInt(stToken.nextToken());
				 
				if (isMulticast) {
					if (toSend[0] < 224 || toSend[0] > 239)
						return null;							
				}
				
				// Values above 127 become negative bytes with the same bits, for example 192
				// becomes -64.
				byte[] x = new byte[4];
				x[0] = (byte)toSend[0];
				x[1] = (byte)toSend[1];
				x[2] = (byte)toSend[2];
				x[3] = (byte)toSend[3];
				return x;
			}
		}
		return null;
		
	}
	private void buildOptionPanel(JPanel pnl) {
		// Five option tabs are built here; ETH and Baseband tabs are added later by
		// notifyAllDataArrived. Each OptionPanel reports a license key to sendOptionKeyMessage,
		// which picks the parameter key by panel identity.
		paneOptions = new JTabbedPane();
		paneOptions.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		pnl.add(paneOptions, new MTGridLayoutConstraint(0, 0, 1, 1));
		paneOptions.setFont(MTBeanConstants.fnt10);
		
		JPanel optPnl = createTab(paneOptions, "Frame Sync", 13, 1);
		optionFS = new OptionPanel(10, 4, "Frame Sync activation",
				"IRD-38x1-OPT-FS (Frame Sync Option)."
				+"\nIRD-38x1-OPT-FS is a software option that enables the Frame Sync function on the IRD-38x1."
				+"\nFor additional details, please consult our Web site at http://www.vendor.example."
				+"\n\nTo activate the option on this card, please contact Acme Broadcast Customer Service at "
				+"+1-555-010-0199, and specify card serial number: "
				,
				"Warning: If you disable the Frame Sync option, you will need to enter the license key again to reactivate it."
				, "Frame Sync is Activated","Frame Sync is not Activated");
		optionFS.setOptionPanelListener(this);
		optPnl.add(optionFS, new MTGridLayoutConstraint(0, 0, 8, 1));
		
		optPnl = createTab(paneOptions, "Up/Down/Cross", 13, 1);
		optionUDC = new OptionPanel(10, 4, "Up/Down/Cross Conversion activation",
				"IRD-38x1-OPT-UDC (Up/Down/Cross Conversion Option)."
				+"\nIRD-38x1-OPT-UDC is a software option that enables the Up/Down/Cross Conversion function on the IRD-38x1."
				+"\nFor additional details, please consult our Web site at http://www.vendor.example."
				+"\n\nTo activate the option on this card, please contact Acme Broadcast Customer Service at "
				+"+1-555-010-0199, and specify card serial number: "
				,
				"Warning: If you disable the UP/DOWN Conversion option, you will need to enter the license key again to reactivate it."
				, "Up/Down/Cross Conversion is Activated","Up/Down/Cross Conversion is not Activated");
		optionUDC.setOptionPanelListener(this);
		optPnl.add(optionUDC, new MTGridLayoutConstraint(0, 0, 8, 1));
		
		optPnl = createTab(paneOptions, "Analog Output", 13, 1);
		optionANA = new OptionPanel(10, 4, "Analog Output activation",
				"IRD-38x1-OPT-ANA (Analog Output Option)."
				+"\nIRD-38x1-OPT-ANA is a software option that enables the Analog Output on the IRD-38x1."
				+"\nFor additional details, please consult our Web site at http://www.vendor.example."
				+"\n\nTo activate the option on this card, please contact Acme Broadcast Customer Service at "
				+"+1-555-010-0199, and specify card serial number: "
				,
				"Warning: If you disable the Analog Output option, you will need to enter the license key again to reactivate it."
				, "Analog Output is Activated","Analog Output is not Activated");
		optionANA.setOptionPanelListener(this);
		optPnl.add(optionANA, new MTGridLayoutConstraint(0, 0, 8, 1));
		
		optPnl = createTab(paneOptions, "TS Probing", 13, 1);
		optionTS = new OptionPanel(10, 4, "TS Probing activation",
				"IRD-38x1-OPT-TS (TS Probing Option)."
				+"\nIRD-38x1-OPT-TS is a software option that enables the TS Probing function on the IRD-38x1."
				+"\nFor additional details, please consult our Web site at http://www.vendor.example."
				+"\n\nTo activate the option on this card, please contact Acme Broadcast Customer Service at "
				+"+1-555-010-0199, and specify card serial number: "
				,
				"Warning: If you disable the TS Probing option, you will need to enter the license key again to reactivate it."
				, "TS Probing is Activated","TS Probing is not Activated");
		optionTS.setOptionPanelListener(this);
		optPnl.add(optionTS, new MTGridLayoutConstraint(0, 0, 8, 1));
		
		optPnl = createTab(paneOptions, "Dolby-5.1", 13, 1);
		optionDolbyE = new OptionPanel(10, 4, "Dolby-5.1 activation",
				"IRD-38x1-OPT-DOLBY (Dolby-5.1 Option)."
				+"\nIRD-38x1-OPT-DOLBY is a software option that enables the Dolby-5.1 on the IRD-38x1."
				+"\nFor additional details, please consult our Web site at http://www.vendor.example."
				+"\n\nTo activate the option on this card, please contact Acme Broadcast Customer Service at "
				+"+1-555-010-0199, and specify card serial number: "
				,
				"Warning: If you disable the Dolby-5.1 option, you will need to enter the license key again to reactivate it."
				, "Dolby-5.1 is Activated","Dolby-5.1 is not Activated");
		optionDolbyE.setOptionPanelListener(this);
		optPnl.add(optionDolbyE, new MTGridLayoutConstraint(0, 0, 8, 1));
	}
	protected void setupVideoProc() {
		// Disabled in this class; subclasses can override the builder.
		insertTab(LINE_VP, "Video Processing", 8, 6);
		pnlTabs[LINE_VP].setEnabled(false);
	}
	private MTLabelStatus createLabelStatus(String paramID, String paramIDInfo) {
		// The label uses one cell for the name and one for the value; setup errors are logged and
		// the label is still returned.
		MTLabelStatus lbl = new MTLabelStatus(true, 1, 1);
		try  {
			lbl.setParamID(paramID);
			lbl.setParamIDInfo(paramIDInfo);
			super.components.add(lbl);
		}
		catch (Exception ex)  {
			log.error("createLabelStatus", ex);
		}
		return lbl;
	}


	protected void setupDB()
	{

		try {
			// Dashboard at the top of the right panel; each dashboard item watches one status key
			// together with its _INFO key.
			MTDashBoard3 db = new MTDashBoard3();

			DashItemStatus lc = new DashItemStatus("dLocalConfig", "dLocalConfig_INFO", 69);
			DashItemStatus inTSStatus = new DashItemStatus("tsInputStatus", "tsInputStatus_INFO", 0);
			int [] icons = {0, 66, 66, 7, 66, 66, 66, 6, 66, 66, 66, 66, 66, 66, 66, 0, 0, 0, 0};
			DashItemInfo inStatusDB = new DashItemInfo("avStatusIn", "avStatusIn_INFO", icons);
			DashItemStatus inStatusAud = new DashItemStatus("aAudStatus", "aAudStatus_INFO", 27);
			DashItemStatus inStatusAud2 = new DashItemStatus("aSecAudStatus", "aSecAudStatus_INFO", 27);
			DashItemStatus refStatus = new DashItemStatus("avRefFormat", "avRefFormat_INFO", 13);
			DashItemStatus vidSyncStatus = new DashItemStatus("vSyncStatus", "vSyncStatus_INFO", 85);
			DashItemStatus tsLimit = new DashItemStatus("dTSLimitErr2", "dTSLimitErr2_INFO", 83);
			DashItemStatus inStatusAudSync = new DashItemStatus("aSyncStatus", "aSyncStatus_INFO", 82);

			icons = new int [] {14, 14};
			DashItemInfo infoTest = new DashItemInfo("vTest", "vTest_INFO", icons);
			infoTest.setChoicesStatus(new int [] {1, 2});

			db.setCategories(new DashItemInterface []{lc, inTSStatus, inStatusDB, vidSyncStatus, inStatusAud,
					inStatusAud2, inStatusAudSync, tsLimit, refStatus, infoTest});

			addInsideRightPanel(db, new MTGridLayoutConstraint(0,0,2,1));
			super.components.add(db);
		} catch (Exception e) {
			log.error("setupDB", e);
		}
	}
	public String getPanelVersion()
	{
		return "2.00";
	}
	protected void tabSelected(Toggle t)
	{
		tabName.setText(t.getText());
	}
	public void serviceStateChanged(Object[] obj) {
		// A single int[] element refreshes both views; otherwise only string entries naming the
		// table key or the stats key trigger their refresh. super always receives the event
		// afterwards.
		if (obj.length == 1 && obj[0] instanceof int[])
		{
			refreshTS();
			refreshBW();
		}
		else
			for (int i = 0; i < obj.length; i++) {
				if (obj[i] instanceof String) {
					String s = (String)obj[i];
					if ("0:MPEG:Tables".equals(s))
						refreshTS();
					else if ("0:tsStats".equals(s))
						refreshBW();
				}
			}
		super.serviceStateChanged(obj);
	}
	private void refreshTS()
	{
		// A refresh already running makes later requests a no-op until it finishes.
		if (refreshTSCalled)
			return;
		refreshTSCalled = true;
		refreshTS_call();
	}
	private void refreshBW()
	{
		if (refreshBWCalled)
			return;
		refreshBWCalled = true;
		refreshBW_call();
	}
	private void refreshTS_call()
	{
		// The fetch runs on a ThreadPool thread so the proxy call does not block the caller, and
		// TSPanel is updated from that thread.
		ThreadPool.start(new Runnable() {
			public void run() {
				try {
					Object [] x = (Object [])proxy.getParameter("0:MPEG:Tables");
					if (x != null)
					{
						// Each array element is cast to BitStreamReader; a null result clears the
						// table instead.
						BitStreamReader [] bs = new BitStreamReader[x.length];
						for (int i = 0; i < bs.length; i ++)
							bs[i] = (BitStreamReader)x[i];
						tsPanel2.setTableData("0:MPEG:Tables", bs);
						tsPanel2.doRefresh();
					}
					else
					{
						tsPanel2.setTableData("0:MPEG:Tables", null);
						tsPanel2.doRefresh();
					}
					refreshTSCalled = false;
				} catch (Exception ex) {
					log.error("serviceStateChanged", ex);
				}
			}
		}, "refreshTS_call");
	}
	private void refreshBW_call()
	{
		ThreadPool.start(new Runnable() {
			public void run() {
				try {
					Object [] x = (Object [])proxy.getParameter("0:tsStats");
					if (x != null)
						bwPieChart.setRateData2("0:tsStats", x, true);
					else
						bwPieChart.clearAllPieChartData();
					refreshBWCalled = false;
				} catch (Exception ex) {
					log.error("refreshBW_call", ex);
				}
			}
		}, "refreshBW_call");
	}
	public void init(Object obj) {
		// The object is stored under both proxy interfaces, so it must implement both; then the
		// controller gets a connector, the panel registers for service-state events and every bean
		// receives the proxy.
		proxy = (MTGenericAccess) obj;
		proxyI = (MirandaProxy_I)obj;
		pConnector = new ProxyConnector(proxy);
		m_CDMPController.setProxyConnector(pConnector);
		try {
			proxyI.addServiceStateListener(this);
		} catch (Exception ex1) {
			log.error("init", ex1);
		}
		m_CDMPController.initListeners();
		// The controller starts with input 0 selected.
		m_CDMPController.setSelectedInput(0);
		if (obj instanceof MTGenericAccess) {

			proxy = (MTGenericAccess)obj;

			processProxyToAllBeans();
		}
	}
	private void processProxyToAllBeans() {
		// Every value in beans and beansCloned is cast to ProxyProcessor, so both maps may only
		// hold such beans.
		Iterator it = beans.values().iterator();
		while (it.hasNext()) {
			ProxyProcessor bean = (ProxyProcessor) it.next();
			bean.setProxy(proxy);
		}

		it = beansCloned.values().iterator();
		while (it.hasNext()) {
			ProxyProcessor bean = (ProxyProcessor) it.next();
			bean.setProxy(proxy);
		}
	}
	protected void notifyAllDataArrived()
	{
		// allDataInProgress is true only while super.notifyAllDataArrived runs, so handlers called
		// then skip monitor rebuilds, IP refreshes and debug appends; each of those is done once
		// below.
		allDataInProgress = true;
		super.notifyAllDataArrived();
		allDataInProgress = false;

		// processAfd sets afdValue first, which setupMonitors needs to get past its early return.
		processAfd();

		setupMonitors();
		processDebugMessages();
		refreshIPAddress();
		boolean addEthOption = false;
		boolean addBasebandOption = false;


		try
		{
			// Model-specific tweaks: one model name hides every second-audio widget, another
			// enables the ETH option tab and shows the ASI Output tab, and the third changes
			// nothing here.
			cName = (String)proxy.getParameter("dIrdCardModel");

			if (cName != null)
				if (cName.equals("IRD-3801"))
				{
					if (audioTypes != null)
					{
						Hashtable hashT = audioTypes.getBeans();
						MTMultipleImageStatus st = (MTMultipleImageStatus)hashT.get("aSecAudType");
						st.setVisible(false);
					}

					if (lblAudio2 != null)
					{
						lblAudio2.setVisible(false);
						lblSecAudLFE.setVisible(false);
						lblSecAudAC3Service.setVisible(false);
						lblSecAudAC3CH.setVisible(false);
						lblSecAudAC3SampleRate.setVisible(false);
						lblSecAudAC3BitRate.setVisible(false);
					}
					// These fields are used without null checks, so setupDecoder and buildAudioOut
					// must have completed.
					lblAudio2Dec.setVisible(false);
					lblAudio2PID.setVisible(false);
					cmbDec_ProgramAudio2.setVisible(false);
					cmbDownMixModeAuxAudio.setVisible(false);
					lblDecodeAud2.setVisible(false);
					txtCurrentAUD2PID.setVisible(false);

				}
				else if (cName.equals("IRD-3811"))
				{
					addEthOption = true;
					pnlTabs[LINE_ASI_OUTPUT].setVisible(true);
				}



				else if (cName.equals("IRD-3802"))
				{

				}
		} catch (Exception ex) {
			log.error("notifyAllDataArrived", ex);
		}

		try {
			// Firmware data from the proxy: major 3, middle 1, minor 0 gives serviceVersion 310.
			MTFirmwareData fwCard = (MTFirmwareData)proxy.getParameter(new MTFirmwareData(100));
			serviceVersion = fwCard.major * 100 + fwCard.middle * 10 + fwCard.minor;

			// Probing sub-tab 1 (TR 101 290) needs version 210 or later.
			if (this.serviceVersion >= 210)
				paneProbingPanel.setEnabledAt(1, true);
			else
				paneProbingPanel.setEnabledAt(1, false);

			// 300 or later counts as Phase III, which enables metadata sub-tabs 1 and 2 and the
			// CVBS monitor combo.
			phase3 = this.serviceVersion >= 300;

			processWaitingMessage();

			paneVideoMetadata.setEnabledAt(1, phase3);
			paneVideoMetadata.setEnabledAt(2, phase3);

		} catch (Exception ex) {
			log.error("notifyAllDataArrived", ex);
		}

		// Ethernet input for this model needs version 323; the flag must be set before
		// buildInputSelection builds the rows.
		if (serviceVersion >= 323 && "IRD-3811".equals(cName))
			ethInputSupported_3811 = true;

		buildInputSelection();

		cmbCVBS.setVisible(phase3);

		processCardName();

		if ("IRD-3811".equals(cName))
		{
			// Version 310 or later asks the card which tuner is installed; older firmware gets the
			// ATSC layout with tuner type value 1.
			if (serviceVersion >= 310)
			{

				try {

					MTParameter p = (MTParameter)proxy.getParameter("dTunerTypeInstalled");
					if (p != null)
					{
						tunerType = ((Integer)p.getValue()).intValue();
						// The tab title uses the cached txtTuner_Type_val from
						// process_TUNER_TYPE_INSTALLED, while the layout choice uses the freshly
						// read tunerType.
						pnlTuner = insertTab(LINE_TUNER, "Tuner "+TUNER_TYPES_INSTALLED[txtTuner_Type_val], 60, 11);
						pnlTabs[LINE_TUNER].validate();
						pnlTabs[LINE_TUNER].invalidate();
						pnlTabs[LINE_TUNER].repaint();
						pnlTabs[LINE_TUNER].setEnabled(tunerType != 0);
						// Any value other than 1 builds the DVB-S2 layout, including 0, whose tab
						// was just disabled.
						if (tunerType == 1)
							build_ATSC_Tuner();
						else
							build_DVBS2_Tuner();
						refreshTunerData();
					}
				} catch (Exception ex) {
					log.error("notifyAllDataArrived", ex);
				}
			}
			else
			{
				txtTuner_Type_val = 1;
				tunerType = 1;
				pnlTuner = insertTab(LINE_TUNER, "Tuner "+TUNER_TYPES_INSTALLED[txtTuner_Type_val], 60, 11);
				pnlTabs[LINE_TUNER].validate();
				pnlTabs[LINE_TUNER].invalidate();
				pnlTabs[LINE_TUNER].repaint();
				pnlTabs[LINE_TUNER].setEnabled(tunerType != 0);
				if (tunerType == 1)
					build_ATSC_Tuner();
				refreshTunerData();
			}

		}


		if (serviceVersion >= 310)
		{
			// Version 310 or later: add the Ethernet presence icon if buildInputSelection did not
			// create one, then check the conditional-access option.
			if (pnlRefInside != null && lblETH == null)
			{
				lblETH = new JLabel();
				lblETH.setHorizontalAlignment(JLabel.CENTER);
				pnlRefInside.add(lblETH, new MTGridLayoutConstraint(2, 1, 1, 1));
				lblETH.setIcon(imgGray);
				pnlRefInside.validate();
				pnlRefInside.invalidate();
				lblETH.invalidate();
				lblETH.validate();
				lblETH.repaint();

			}

			try
			{
				MTParameter p = (MTParameter)proxy.getParameter("dDVBCIOptStatus");
				if (p != null)
					if (((Integer)p.getValue()).intValue() == 1)
					{
						buildDVBCITab();
						// The conditional-access option also shows the ASI Output tab.
						pnlTabs[LINE_ASI_OUTPUT].setVisible(true);
					}

				// Renderer that adds the lock icon to scrambled services in the program combo.
				cmbDec_Program.getComboBox().setRenderer(new ComboBoxRenderer());
			}
			catch (Exception ex)
			{
				log.error("notifyAllDataArrived.Getting DVBCI Option Status");
			}
		}


		// Refreshes the decoder lists from maps cached during the bulk load, then lets subclasses
		// add their own steps.
		processDecodedInfo();
		processSpecific_ALLData();

		if (serviceVersion >= 200)
		{
			// Reset Card button for version 200 or later, handled in actionPerformed with a
			// confirmation.
			btnReboot = new JButton("Reset Card...");
			btnReboot.setFont(MTBeanConstants.fnt10);

			pnlDebug.add(btnReboot, new MTGridLayoutConstraint(19, 3, 1, 4));
			btnReboot.addActionListener(this);
		}

		if (this.serviceVersion >= 330 && this.serviceVersion < 900)
		{

			// Baseband Probing tab for versions 330 to 899.
			pnlBasebandProbing = insertTab(LINE_BASEBAND, "Baseband Probing", 1, 1);
			pnlTabs[LINE_BASEBAND].validate();
			pnlTabs[LINE_BASEBAND].invalidate();
			pnlTabs[LINE_BASEBAND].repaint();
			initBasebandProbing();
			addBasebandOption = true;


		}

		// Copies the anonymous Runnable can capture; the originals are assigned after their
		// declaration, so they are not effectively final.
		boolean addEthOptionf = addEthOption;
		boolean addBasebandOptionf = addBasebandOption;

		if (addEthOption || addBasebandOption) {

			// option tabs are built on the Swing event thread
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {

					// The ETH and Baseband option tabs are added on the event thread; each gets
					// the serial number if it has arrived and then shows the cached option state.
					if (addEthOptionf)
					{
						JPanel optPnl = MTGenericPanel.createTab(paneOptions, "ETH", 13, 1);
						optionETH = new OptionPanel(10, 4, "ETH activation", "IRD-38x1-OPT-ETH (TS Probing Option).\nIRD-38x1-OPT-ETH is a software option that enables the ETH on the IRD-38x1.\nFor additional details, please consult our Web site at http://www.vendor.example.\n\nTo activate the option on this card, please contact Example Broadcast Inc. Customer Service at +1-555-0100, and specify card serial number: ", "Warning: If you disable the ETH option, you will need to enter the license key again to reactivate it.", "ETH is Activated", "ETH is not Activated");
						optionETH.setOptionPanelListener(IRD3811_90_2.this);
						optPnl.add(optionETH, new MTGridLayoutConstraint(0, 0, 8, 1));
						if (serialNumber != null)
							optionETH.setSerialNumber(serialNumber);

						processEthOption();

					}

					if (addBasebandOptionf)
					{
						JPanel optPnl = MTGenericPanel.createTab(paneOptions, "Baseband", 13, 1);
						optionBB = new OptionPanel(10, 4, "Baseband Probing activation", "IRD-38x1-OPT-BB (Baseband Probing Option).\nIRD-38x1-OPT-BB is a software option that enables the Baseband Probing function on the IRD-38x1.\nFor additional details, please consult our Web site at http://www.vendor.example.\n\nTo activate the option on this card, please contact Example Broadcast Inc. Customer Service at +1-555-0100, and specify card serial number: ", "Warning: If you disable the Baseband Probing option, you will need to enter the license key again to reactivate it.", "Baseband Probing is Activated", "Baseband Probing is not Activated");
						optionBB.setOptionPanelListener(IRD3811_90_2.this);
						optPnl.add(optionBB, new MTGridLayoutConstraint(0, 0, 8, 1));
						if (serialNumber != null)
							optionBB.setSerialNumber(serialNumber);

						processBasebandOption();

					}
				}
			});
		}

		// Hook for subclasses, run after everything above.
		buildInputSelection2();
	}
	protected void initBasebandProbing()
	{
		// The probing panel gets this panel and three ints, and is told at once that all data is
		// ready.
		basebandProbingPanel = new VideoAudioProbingPanel(this, new int [] {4, 2, 3});
		pnlBasebandProbing.add(basebandProbingPanel, new MTGridLayoutConstraint(0, 0, 1, 1));
		basebandProbingPanel.setAllDataReady();
	}
	protected void processSpecific_ALLData()
	{

	}
	protected void processCardName()
	{

	}
	protected String getAlarmCardName()
	{
		// Name passed to ProfileTransferPanel in showProfile.
		return "IRD3811_90_2";
	}


    public void removeConfigPanel()
    {
        // Detaches what this panel registered: button listeners, the timer registration, dialog
        // and table cleanups, TextField2 and ComboBox2 disposal, the controller and the connector.
        // btnAFDPreset, p1Model and p2Model are used without null checks, so the Video Output and
        // Probing tabs must have been built.
        super.removeConfigPanel();

        if (btnProfiles != null)
            btnProfiles.removeActionListener(this);

        if (profiler != null)
            profiler.exit();

        btnAFDPreset.removeActionListener(this);

        // Stops timer callbacks from reaching a removed panel.
        MillisCountTimer.unregister(this);

        if (afdSelPanel != null)
        {
            afdSelPanel.cleanUp();
            afdSelPanel = null;
        }

        p1Model.cleanUp();
        p2Model.cleanUp();

        if (cmbSelectedChannels != null)
        {
            cmbSelectedChannels.killIt();
        }

        if (cmbDec_Program != null)
        {
            cmbDec_Program.killIt();
        }

        if (cmbDec_ProgramAudio1 != null)
        {
            cmbDec_ProgramAudio1.killIt();
        }

        if (cmbDec_ProgramAudio2 != null)
        {
            cmbDec_ProgramAudio2.killIt();
        }

        try
        {
            if (m_CDMPController != null)
            {
                m_CDMPController.setProxyConnector(null);
                m_CDMPController.close();
                m_CDMPController = null;
            }

        }
        catch (Exception ex)
        {
            log.error("removeConfigPanel", ex);
        }

        bwPieChart = null;

        tsPanel2 = null;

        if (inMonitor_HD != null)
        {
            inMonitor_HD.cleanUp();
            inMonitor_HD = null;
        }

        if (outMonitor_HD != null)
        {
            outMonitor_HD.cleanUp();
            outMonitor_HD = null;
        }

        if (optionFS != null)
            optionFS.setOptionPanelListener(null);

        if (optionBB != null)
            optionBB.setOptionPanelListener(null);

        if (optionUDC != null)
            optionUDC.setOptionPanelListener(null);

        if (optionANA != null)
            optionANA.setOptionPanelListener(null);

        if (optionTS != null)
            optionTS.setOptionPanelListener(null);

        if (optionETH != null)
            optionETH.setOptionPanelListener(null);

        if (optionDolbyE != null)
            optionDolbyE.setOptionPanelListener(null);

        if (txtIPAddress != null)
        {
            txtIPAddress.killIt();
            txtIPAddress = null;
        }

        if (txtIPMask != null)
        {
            txtIPMask.killIt();
            txtIPMask = null;
        }

        if (txtIPGateway != null)
        {
            txtIPGateway.killIt();
            txtIPGateway = null;
        }

        if (txtIPDestAddress != null)
        {
            txtIPDestAddress.killIt();
            txtIPDestAddress = null;
        }

        if (txtIPStreamPort != null)
        {
            txtIPStreamPort.killIt();
            txtIPStreamPort = null;
        }

        if (txtMulticastIPAddress != null)
        {
            txtMulticastIPAddress.killIt();
            txtMulticastIPAddress = null;
        }

        if (btnResetTR290 != null)
            btnResetTR290.removeActionListener(this);

        if (btnResetTR290Latch != null)
            btnResetTR290Latch.removeActionListener(this);

        if (btnScan != null)
        {
            btnScan.removeActionListener(this);
            btnScan = null;
        }

        removeTextField2(txtTUNER_ChannelName);

        removeTextField2(txtTuner_DVB_Freq);

        removeTextField2(txtTuner_DVB_SYMBOL_RATE);

        if (btnLoadTunetPreset != null)
        {
            btnLoadTunetPreset.removeActionListener(this);
            btnLoadTunetPreset = null;
        }

        if (btnSaveTunetPreset != null)
        {
            btnSaveTunetPreset.removeActionListener(this);
            btnSaveTunetPreset = null;
        }

        if (btnReboot != null)
        {
            btnReboot.removeActionListener(this);
            btnReboot = null;
        }

        if (chkHeader1 != null)
        {
            chkHeader1.cleanUp();
            chkHeader1 = null;
        }

        if (chkHeader2 != null)
        {
            chkHeader2.cleanUp();
            chkHeader2 = null;
        }

        if (camInterfacePanel != null)
        {
            camInterfacePanel.cleanUp();
            camInterfacePanel = null;
        }
        
        if(pConnector != null)
        {
        	pConnector.cleanUp();
        }
    }
    private void removeTextField2(TextField2 txtField)
    {
        // Disposes the given TextField2 if present.
        if (txtField != null)
        {
            txtField.killIt();
            txtField = null;
        }
    }
    private void removePP()
    {
    }
    private void setupMonitors()
    {
        // Nothing is drawn until processAfd has chosen an AFD index.
        if (afdValue == -1)
        {
            return;
        }
        boolean in169 = true;
        // The input counts as 4:3 only for status 0, 3, 7 or 17 together with aspect 2; every
        // other combination is drawn 16:9.
        if ((((inStatus == 3) || (inStatus == 7) || (inStatus == 0) || (inStatus == 17)) && (inAspect == 2)))
        {
            in169 = false;
        }

        // The monitor and the AR combo are removed and added back after resizing.
        inMonitor_HD_Panel.remove(inMonitor_HD);
        outMonitor_HD_Panel.remove(cmbOut_AR);
        inMonitor_HD.setInputType(IMAGE_PROVIDER[afdValue]);
        // Bit 0x10 marks a 16:9 output and the low nibble is the AFD code: 0x1A searches the 16:9
        // half for 10 and finds it at NORMALIZED[14], giving 14; 0x0B searches the 4:3 half for 11
        // and gives 2.
        boolean out169 = (((afdOutStatus & 0x10) != 0));
        imgOutIndex = convertToAFDPanelIndex(afdOutStatus & 0x0f, (out169) ? 1 : 2);

        if ((in169) && (mASPECT_RATIO_169TO43 == 0) && !out169)
        {
            // Forcing a crop on input due to setting
            imgOutIndex = 8;
        }

        outMonitor_HD.setInputType(IMAGE_PROVIDER[imgOutIndex]);
        lblAFdInserted.setText(AFD_NAME_NORMALIZED[imgOutIndex]);

        if (!in169)
        {
            inMonitor_HD_Panel_UI.is_169 = false;
            // The 4:3 monitor is 120 x 90; the labels sit 3 pixels below the frame top and 22
            // pixels above its bottom.
            inMonitor_HD.setDimensions(112, 112, 120, 90);
            inMonitor_HD.setBounds(IN_MONITOR_43_BOUNDS[0], IN_MONITOR_43_BOUNDS[1], IN_MONITOR_43_BOUNDS[2], IN_MONITOR_43_BOUNDS[3]);

            lblInAspect.setBounds(IMAGE_MONITOR_43_BOUNDS[0] + 5, IMAGE_MONITOR_43_BOUNDS[1] + 3, IMAGE_MONITOR_43_BOUNDS[2] - 10, 18);
            lblInFormat.setBounds(IMAGE_MONITOR_43_BOUNDS[0] + 5, IMAGE_MONITOR_43_BOUNDS[1] + IMAGE_MONITOR_43_BOUNDS[3] - 23 + 1, IMAGE_MONITOR_43_BOUNDS[2] - 10, 18);
        }
        else
        {
            inMonitor_HD_Panel_UI.is_169 = true;
            inMonitor_HD.setDimensions(112, 112, 160, 90);
            inMonitor_HD.setBounds(IN_MONITOR_169_BOUNDS[0], IN_MONITOR_169_BOUNDS[1], IN_MONITOR_169_BOUNDS[2], IN_MONITOR_169_BOUNDS[3]);

            lblInAspect.setBounds(IMAGE_MONITOR_169_BOUNDS[0] + 5, IMAGE_MONITOR_169_BOUNDS[1] + 3, IMAGE_MONITOR_169_BOUNDS[2] - 10, 18);
            lblInFormat.setBounds(IMAGE_MONITOR_169_BOUNDS[0] + 5, IMAGE_MONITOR_169_BOUNDS[1] + IMAGE_MONITOR_169_BOUNDS[3] - 23 + 1, IMAGE_MONITOR_169_BOUNDS[2] - 10, 18);

        }
        inMonitor_HD_Panel.add(inMonitor_HD);

        outMonitor_HD_Panel.remove(outMonitor_HD);
        if (!out169)
        {
            outMonitor_HD_Panel_UI.is_169 = false;
            outMonitor_HD.setDimensions(112, 112, 120, 90);
            outMonitor_HD.setBounds(IN_MONITOR_43_BOUNDS[0], IN_MONITOR_43_BOUNDS[1], IN_MONITOR_43_BOUNDS[2] - 1, IN_MONITOR_43_BOUNDS[3] - 1);

            cmbOut_HD.setBounds(IMAGE_MONITOR_43_BOUNDS[0] + 5 + 40, IMAGE_MONITOR_43_BOUNDS[1] + IMAGE_MONITOR_43_BOUNDS[3] - 23 + 2, IMAGE_MONITOR_43_BOUNDS[2] - 50, 18);
            lblOutFormatLabel.setBounds(IMAGE_MONITOR_169_BOUNDS[0] + 5, IMAGE_MONITOR_169_BOUNDS[1] + IMAGE_MONITOR_169_BOUNDS[3] - 23 + 2, 50, 18);
        }
        else
        {
            outMonitor_HD_Panel_UI.is_169 = true;
            outMonitor_HD.setDimensions(112, 112, 160, 90);
            outMonitor_HD.setBounds(IN_MONITOR_169_BOUNDS[0], IN_MONITOR_169_BOUNDS[1], IN_MONITOR_169_BOUNDS[2], IN_MONITOR_169_BOUNDS[3]);

            cmbOut_HD.setBounds(IMAGE_MONITOR_169_BOUNDS[0] + 5 + 40, IMAGE_MONITOR_169_BOUNDS[1] + IMAGE_MONITOR_169_BOUNDS[3] - 23 + 2, IMAGE_MONITOR_169_BOUNDS[2] - 50, 18);
            lblOutFormatLabel.setBounds(IMAGE_MONITOR_43_BOUNDS[0] + 5, IMAGE_MONITOR_43_BOUNDS[1] + IMAGE_MONITOR_43_BOUNDS[3] - 23 + 2, 40, 18);

        }

        outMonitor_HD_Panel.add(outMonitor_HD);
        // Crops are reset to zero on both monitors every time.
        outMonitor_HD.setCrops(0, 0, 0, 0);
        inMonitor_HD.setCrops(0, 0, 0, 0);

        outMonitor_HD_Panel.add(cmbOut_AR);
        // The AR combo always sits at the top of the output panel, whatever the output shape.
        cmbOut_AR.setBounds(IN_MONITOR_43_BOUNDS[0] + 5, 8, IN_MONITOR_43_BOUNDS[2] - 5, 18);

        // Force The UI update
        outMonitor_HD_Panel.validate();
        cmbOut_HD.validate();
        cmbOut_HD.invalidate();
        outMonitor_HD.invalidate();
        outMonitor_HD.validate();
        outMonitor_HD_Panel.repaint();
        inMonitor_HD_Panel.repaint();
        outMonitor_HD.repaint();
        cmbOut_HD.validate();
        cmbOut_HD.invalidate();
        outMonitor_HD_Panel.validate();
        outMonitor_HD.invalidate();
        outMonitor_HD.validate();
        outMonitor_HD_Panel.repaint();
    }
    protected void refreshIPAddress()
    {
        if (allDataInProgress)
            return;

        if (portStatus == 0)
        {
            usedIPAddress.setText("0.0.0.0");
            usedIPMask.setText("0.0.0.0");
            usedIPGateway.setText("0.0.0.0");
        }
        else
        {
            txtIPAddress.setText(txtIP);
            usedIPAddress.setText(txtIPStatus);
            usedIPMask.setText(txtIPMaskStatus);
            usedIPGateway.setText(txtIPGatewayStatus);
        }
    }
    private void addProxyProcessor(String key, ProxyProcessorListener l, Class[] params, String mthdName) throws NoSuchMethodException
    {
        // The processor forwards values for the key to the adapter, which calls invokeMethod.
        GenericProxyProcessor pp = new GenericProxyProcessor(key, l);
        super.components.add(pp);
        // getClass() is the runtime class, so a subclass override of a handler is what gets
        // called. A missing or non-public method throws here; the processor is already in
        // components, but the key gets no method and invokeMethod ignores it.
        Method m = getClass().getMethod(mthdName, params);
        methodMap.put(key, m);
    }
    public void process_OUT_LINE_LENGHT(Object val)
    {
        int tmp = ((Integer)val).intValue();

        // Only a change rebuilds the monitors, and not during the bulk load, which rebuilds once
        // at its end.
        if (outFormat != tmp)
        {
            outFormat = tmp;
            if (allDataInProgress)
                return;

            setupMonitors();
        }
    }
    public void process_INPUT_STATUS(Object val)
    {
        int tmp = ((Integer)val).intValue();
        if (inStatus != tmp)
        {
            inStatus = tmp;
            // SIGNAL_STATUS is indexed by the raw status, so the value must be in range.
            lblInFormat.setText(SIGNAL_STATUS[tmp]);
            txtCurrentServiceFormat.setText(SIGNAL_STATUS[tmp]);

            if (allDataInProgress)
                return;

            setupMonitors();
        }
    }
    public void process_VID_ASPECT_RATIO_INPUT(Object val)
    {
        int tmp = ((Integer)val).intValue();
        // The value indexes ASPECT_RATIO_2, so it must be in range. Both AFD processing and the
        // The value indexes ASPECT_RATIO, so it must be in range. Both AFD processing and the
        // monitor rebuild run only when the value actually changes.
        // The value indexes ASPECT_RATIO, so it must be in range. Both AFD processing and the
        if (inAspect != tmp)
        {
            inAspect = tmp;
            lblInAspect.setText(ASPECT_RATIO_2[tmp]);
            txtCurrentServiceAspectRatio.setText(ASPECT_RATIO_2[tmp]);

            if (allDataInProgress)
                return;

            processAfd();
            setupMonitors();
        }
    }
    public void process_FORCED_IN_AFD(Object val)
    {
        // The forced AFD is used when arMode is not 0 or nothing is detected.
        forceInAFD = ((Integer)val).intValue();

        if (allDataInProgress)
            return;

        processAfd();
        setupMonitors();
    }
    public void process_AR_MODE(Object val)
    {
        // Changing the mode changes which AFD source processAfd reads.
        arMode = ((Integer)val).intValue();

        if (allDataInProgress)
            return;

        processAfd();
        setupMonitors();
    }
    public void process_AFD_IN_STATUS(Object val)
    {
        afdInStatus = ((Integer)val).intValue();

        if (allDataInProgress)
            return;

        processAfd();
        setupMonitors();
    }
    public void process_AFD_OUT_STATUS(Object val)
    {
        afdOutStatus = ((Integer)val).intValue();

        if (allDataInProgress)
            return;

        processAfd();
        setupMonitors();
    }
    public void process_TS_SELECTED_MPEG_PROGRAM(Object val)
    {
        decodedProgram = ((Integer)val).intValue();
        // Every decoded selection handler ends in processDecodedSelection, which matches the
        // program in programs and refreshes the audio lists.
        processDecodedSelection();
    }
    public void process_TS_SELECTED_VID_PID(Object val)
    {
        decodedVideo = ((Integer)val).intValue();

        // 65535 means no video PID; otherwise 481, for example, shows as "481 [01E1H]".
        String t = (decodedVideo == 65535) ? "No Video" : decAndHex(decodedVideo, true);

        txtCurrentServicePCR_PID_V.setText(t);

        t = (decodedVideo == 65535) ? "No Video" : "ESPID=" + decAndHex(decodedVideo, true);

        txtPSIP_StreamType11.setText(t);

        processDecodedSelection();
    }
    public void process_TS_SELECTED_AUD_PID(Object val)
    {
        decodedAudio = ((Integer)val).intValue();
        processDecodedSelection();
    }
    public void process_TS_SELECTED_AUD_AUX_PID(Object val)
    {
        decodedAudio2 = ((Integer)val).intValue();
        processDecodedSelection();
    }
    public void process_CARD_IP_ADDR(Object val)
    {
        // The configured address goes into the entry field at once; the used address comes from
        // process_CARD_IP_ADDR_STATUS.
        txtIP = val.toString();
        txtIPAddress.setText(txtIP);
    }
    public void process_ETH_PORT_STATUS2(Object val)
    {
        // Every status handler below stores its value and calls refreshIPAddress, which does
        // nothing during the bulk load.
        portStatus = ((Integer)val).intValue();
        refreshIPAddress();
    }
    public void process_CARD_IP_ADDR_STATUS(Object val)
    {
        txtIPStatus = val.toString();
        refreshIPAddress();
    }
    public void process_CARD_IP_MASK_STATUS(Object val)
    {
        txtIPMaskStatus = val.toString();
        refreshIPAddress();
    }
    public void process_CARD_IP_GATEWAY_STATUS(Object val)
    {
        txtIPGatewayStatus = val.toString();
        refreshIPAddress();
    }
    public void process_CARD_IP_MASK(Object val)
    {
        txtIPMask.setText(val.toString());
    }
    public void process_CARD_IP_GATEWAY(Object val)
    {
        txtIPGateway.setText(val.toString());
    }
    public void process_CARD_IP_DEST_ADDR(Object val)
    {
        txtIPDestAddress.setText(val.toString());
    }
    public void process_CARD_IP_DEST_PORT(Object val)
    {
        txtIPStreamPort.setText(val.toString());
    }
    public void process_ETH_DHCP(Object val)
    {
        dhcpEnabled = ((Integer)val).intValue() == 1;
    }
    /**
     * Appending is skipped during the bulk load, because processDebugMessages then reloads the
     * whole buffer.
     */
    public void process_MSG_DEBUG(Object val)
    {
        if (!allDataInProgress)
            txtDebug.append(((String)val) + "\n");
    }
    public void process_BOARD_REV(Object val)
    {
    }
    public void process_FRAME_SYNC_STATUS(Object val)
    {
        // The frame sync option also enables the Reference and Audio Processing tabs.
        boolean en = ((Integer)val).intValue() == 1;
        optionFS.setOptionEnabled(en);

        pnlTabs[LINE_REF].setEnabled(en);
        pnlTabs[LINE_AUD_PROC].setEnabled(en);
    }
    public void process_Baseband_STATUS(Object val)
    {
        // Stored first so notifyAllDataArrived can apply it to the option panel it creates later.
        basebandOptStatus = ((Integer)val).intValue() == 1;
        
        processBasebandOption();
        
    }
    private void processBasebandOption()
    {
        if (optionBB != null)
        {
            optionBB.setOptionEnabled(basebandOptStatus);
        }
        
        if (basebandProbingPanel != null)
        {
            basebandProbingPanel.setProbeOptionEnabled(basebandOptStatus);
        }
        
        // The tab's enabled state is left alone during the bulk load.
        if(!allDataInProgress)
        {
            pnlTabs[LINE_BASEBAND].setEnabled(basebandOptStatus);
        }
    }
    public void process_UDC_STATUS(Object val)
    {
        optionUDC.setOptionEnabled(((Integer)val).intValue() == 1);
    }
    public void process_ANALOG_STATUS(Object val)
    {
        boolean en = ((Integer)val).intValue() == 1;
        optionANA.setOptionEnabled(en);
        if (paneVideoOutput != null)
        {
            // Sub-tab 2 of the video output pane is CVBS, built third in setupVideoOutput.
            paneVideoOutput.setEnabledAt(2, en);
        }
    }


  public void process_PROBE_STATUS(Object val) {
    // Stored so the probing refresh and the option panel see the same state.
    optProbingEnabled = ((Integer)val).intValue() == 1;
    optionTS.setOptionEnabled(optProbingEnabled);
    pnlTabs[LINE_PROBE].setEnabled(optProbingEnabled);
    processTSProbingRefresh();
  }
  public void process_ETH_PORT_STATUS(Object val) {
    // Cast to Integer and unboxed into the int field.
    ethOptStatus = ((Integer)val);
    processEthOption();
  }
  void processEthOption() {
    if(optionETH != null)optionETH.setOptionEnabled(ethOptStatus == 1);
    process3811Eth();

  }
  protected void process3811Eth(){
    // Only cardModel 0 ties the Network Settings tab to the ETH option; other models leave it as
    // is.
    if(cardModel==0) pnlTabs[LINE_NET].setEnabled(ethOptStatus == 1);
  }
  public void process_DOLBY_OPT_STATUS(Object val) {
    boolean b = ((Integer)val).intValue() == 1;
    optionDolbyE.setOptionEnabled(b);
  }
  public void process_SERIAL_NUMBER(Object val) {
    // The serial number is appended to each option's activation text; optionBB and optionETH may
    // not exist yet, and notifyAllDataArrived passes the cached value when it creates them.
    serialNumber = (String)val;

    optionFS.setSerialNumber(serialNumber);
    if(optionBB != null) optionBB.setSerialNumber(serialNumber);
    optionUDC.setSerialNumber(serialNumber);
    optionANA.setSerialNumber(serialNumber);
    optionTS.setSerialNumber(serialNumber);
    if(optionETH != null) optionETH.setSerialNumber(serialNumber);
    optionDolbyE.setSerialNumber(serialNumber);
  }
  public void process_INPUT_SIGNAL_ASI1(Object val) {
    // Each presence handler stores its flag and recolours every presence icon.
    inputStatusASI1 =(Integer) val;
    refreshInputStatus();
  }
  public void process_INPUT_SIGNAL_ASI2(Object val) {
    inputStatusASI2 =(Integer) val;
    refreshInputStatus();
  }
  public void process_INPUT_SIGNAL_ETH(Object val) {
    inputStatusASIETH =(Integer) val;
    refreshInputStatus();
  }
  public void process_INPUT_SIGNAL_TUNER(Object val) {
    inputStatusASITuner =(Integer)val;
    refreshInputStatus();
  }
  public void process_SOURCE_SEL_IN(Object val) {
    usedInput =(Integer)val;
    processInputOrigin();
  }
  public void process_VID_SELECT_TYPE_INPUT(Object val) {
      // An Integer is the selected input; any other value is treated as info, after which asi1 is
      // attached again to the first content panel of the input choice.
      if (val instanceof Integer){
      
      inputSelection = ((Integer) val).intValue();
      refreshInputSelection();
    }
    else{
      if (chInputs!= null){
        // re-attach the ASI1 status indicator to the first input panel
        JPanel pnl[] = chInputs.getContents();
        pnl[0].add(asi1,"East");
        asi1.validate();
        asi1.invalidate();
        pnl[0].validate();
        pnl[0].invalidate();
        pnl[0].repaint();
      }

    }
  }
  public void process_CHANNEL_MAPS(Object val) {
    Object[] maps = (Object[])val;
    // Three elements carry the PMT list and the SDT names, two the PMT list and the VCT names; any
    // other length keeps only the PMT list and clears the names and the program text.
    if(maps.length == 3) {
      sdtNameList = (List)maps[1];
      pmtList = (List)maps[0];
    }
    else if(maps.length == 2) {
      vctList = (List)maps[1];
      pmtList = (List)maps[0];
    }
    else {
      pmtList = (List)maps[0];
      vctList = null;
      sdtNameList = null;
      txtCurrentServiceProgram.setText(null);
    }
    // After rebuilding the lists the wait text stays on until timer index 1 expires, when timeout
    // clears waitMapTimeout.
    processDecodedInfo();
    processTimeSTT();
    waitMapTimeout = true;
    MillisCountTimer.startCount(this, 1, 1000);
  }
  public void process_ADVISORY_VCHIP(Object val) {
    txtCurrentServiceAdvisory.setText((String)val);

  }
  static String convertText(Object val) {
    // Skips the first two bytes and decodes the rest with toText: a 5-byte array yields text from
    // 3 bytes, and arrays of 2 bytes or fewer give null.
    byte b[] = (byte[])val;
    if(b.length > 2) {
      byte[] d = new byte[b.length-2];
      System.arraycopy(b, 2, d, 0, d.length);
      return toText(d);
    }
    return null;
  }
  public void process_VIDEO_MPEG_TYPE(Object val) {
    videoType = (Integer)val ;
    // VIDEO_MPEG_TYPES is indexed by the raw type, which is also copied to the PSIP stream type
    // field.
    txtCurrentServiceVideoType.setText(VIDEO_MPEG_TYPES[videoType]);
    txtPSIP_StreamType1.setText(txtCurrentServiceVideoType.getText());
    processWaitingMessage();
  }
  public void process_DECODED_PROG_NAME(Object val) {
    String txt = (String)val;
    txtCurrentServiceProgram.setText(txt);
    txtPSIP_ExtendedChName.setText(txt);
  }
  public void process_VCT_CHANNEL_NAME(Object val) {
    String t = convertText(val);
    txtVCTChannel.setText(t);
    txtPSIP_ServiceName.setText(t);
  }
  public void process_VCT_CHANNEL_MAJOR_NUM(Object val) {
    txtVCTChannelMajor.setText(val.toString());
    updatePSIPChannelNumber();
  }
  public void process_VCT_CHANNEL_MINOR_NUM(Object val) {
    txtVCTChannelMinor.setText(val.toString());
    updatePSIPChannelNumber();
  }
  private void updatePSIPChannelNumber() {
    // Major 5 and minor 1 show as "5.1"; an "N/A" major shows N/A whatever the minor holds.
    String mj = txtVCTChannelMajor.getText();
    String mn = txtVCTChannelMinor.getText();
    if(mj != null && mj.equals("N/A")) {
      txtPSIP_ChNumber.setText("N/A");
    }
    else if(mj != null && mn != null) {
      txtPSIP_ChNumber.setText(mj + "." + mn);
    }
  }
  public void process_VCT_MODULATION_MODE(Object val) {
    // VCT_MODULATION_MODES is indexed by the raw value, which is also copied to the PSIP
    // modulation field.
    txtVCTModulationMode.setText(VCT_MODULATION_MODES[((Integer)val).intValue()]);
    txtPSIP_ModMode.setText(txtVCTModulationMode.getText());
  }
  public void process_VCT_SERVICE_TYPE(Object val) {
    txtVCTServiceMode.setText(VCT_SERVICE_TYPES[((Integer)val).intValue()]);
  }
  public void process_RESET_TS(Object val) {
    // Ignored during the bulk load. Otherwise clears the program and audio combos, audio PID
    // fields, PSIP stream fields and channel maps, then sets tsNull so the wait text shows and the
    // CA list empties.
    if(allDataInProgress ) return;
    cmbDec_Program.updateGui(NULL_LABEL, null, true);
    cmbDec_ProgramAudio1.updateGui(NULL_LABEL, null, true);
    txtCurrentAUD1PID.setText(null);
    processAud1Prog(null);
    if(cmbDec_ProgramAudio2 != null) {
      cmbDec_ProgramAudio2.updateGui(NULL_LABEL, null, true);
      txtCurrentAUD2PID.setText(null);
      processAud2Prog(null);
    }
   
    updateTxtPsipAud(-1);
 
    updateTxtPsip(-1);
    pmtList = null;
    vctList = null;

    showServiceInfo();

    processTimeSTT();
    tsNull = true;
    processWaitingMessage();
    processCAList();
    processDialnormList();
  }
  public void process_TS_INPUT_STATUS(Object val) {
    ts_input = ((Integer)val).intValue();
    processTS_Dependents();
  }
  private void processTS_Dependents() {
    // Any status other than 2 counts as no stream: TS views are reset, both rates zeroed and the
    // unreferenced PID list dropped.
    if(ts_input != 2) {
      process_RESET_TS(null);
      if(summaryRate != null) summaryRate[0] = summaryRate[1] = 0;
      tr_Unrefstatus = null;
    }
    displayBWSummary();
    processTimeSTT();
    processWaitingMessage();
  }
  private void processWaitingMessage() {
    warningMessageDisplayed = false;
    // Priority: with an unknown video type the label is left as it is; with no stream it is
    // hidden; while tsNull or the map wait is on it shows the wait text; otherwise it is hidden
    // unless the 4:2:2 warning applies.
    if(videoType != -1) {
      if(ts_input != 2) {
        lblWaitingMsg.setVisible(false);
      }
      else if(tsNull || waitMapTimeout){
        lblWaitingMsg.setText("<HTML><Font size = 5>Getting TS data.. Please wait!</HTML>");
        lblWaitingMsg.setVisible(true);
        warningMessageDisplayed = true;
      }
      else {
        lblWaitingMsg.setVisible(false);
        // Phase III firmware with video type 2 shows the 4:2:2 warning; warningMessageDisplayed
        // stays false for it, so rates still show.
        if(phase3 && videoType == 2) {
          lblWaitingMsg.setText("<HTML><Font size = 5>WARNING! 4:2:2 Video Unsupported!</HTML>");
          lblWaitingMsg.setVisible(true);
        }
      }
    }
  }
  public void process_CARD_IP_MULTICAST_ADDR(Object val){
    txtMulticastIP=val.toString();
    if (txtMulticastIPAddress != null){
      txtMulticastIPAddress.setText(txtMulticastIP);
    }
  }
  public void process_TR290_UNREF_STATUS(Object val) {
    // Stored, then the unreferenced PID table is repainted.
    tr_Unrefstatus = (int[])val;
    refreshUnrefPID();
  }
  public void process_PSIP_TSID(Object val) {
    // -1 shows N/A; otherwise 1 shows as "1 [0001H]".
    int v = ((Integer)val).intValue();
    if(v == -1) {
      txtPSIP_TSID.setText("N/A");
    }
    else {
      txtPSIP_TSID.setText(decAndHex(v, true));
    }
  }
  public void process_PSIP_CH_ETT(Object val) {
    String t = convertText(val);
    txtPSIP_ChETT.setText(t);
  }
  public void process_RATE_DATA_SUMMARY(Object val) {
    summaryRate = (int[])val;
    displayBWSummary();
  }
  private void displayBWSummary() {
    // Wait text while waiting, rates when data and a present stream (2) exist, empty otherwise.
    // {1200000, 3000} with one live unreferenced PID reads "Total: 1,200,000 bps" and
    // "Unreferenced PIDs: 3,000 bps" in an English locale.
    if(warningMessageDisplayed) {
      lblSummary.setText("<HTML><Font size = 5>Getting TS data.. Please wait!</HTML>");
    }
    else if(summaryRate != null && ts_input == 2) {
      StringBuffer sb = new StringBuffer();
      sb.append("<HTML>Total:&nbsp;").append(formatValue(summaryRate[0])).append(" bps");
      sb.append("&nbsp;&nbsp;&nbsp;&nbsp;Unreferenced PIDs:&nbsp;").append(formatValue(getUnrefPIDRate())).append(" bps");
      sb.append("</HTML>");
      lblSummary.setText(sb.toString());
    }
    else {
      lblSummary.setText(null);
    }
  }
  private int getUnrefPIDRate() {
    // Reports summaryRate[1] as soon as one slot holds a real PID (not 65535 or -2), otherwise 0;
    // its caller checks summaryRate for null first.
    if(tr_Unrefstatus == null || tr_Unrefstatus.length == 0) return 0;
    for(int i=0;i<tr_Unrefstatus.length;i++) {
      if(tr_Unrefstatus[i] != 65535 && tr_Unrefstatus[i] != -2) return summaryRate[1];
    }
    return 0;
  }
  private String formatValue(int v) {
    // Default-locale NumberFormat, so the grouping separator depends on the locale.
    NumberFormat nf = NumberFormat.getInstance();
    return nf.format(v);
  }
  public void process_TS_LIMIT_ERR(Object val) {
    // -1 means no stream and 0 no errors; otherwise each of bits 0 to 3 adds a line. For 5, bits 0
    // and 2 add the program-count and PID-slot lines, and the probe warning under the TR 101 290
    // tables shows because bit 2 is set.
    int v = ((Integer)val).intValue();
    StringBuffer sb = new StringBuffer();
    if(v == -1) {
      sb.append("<HTML>No Transport Stream</HTML>");
      lblTsLimitWarning.setVisible(false);
    }
    else {
      if(v == 0) {
        sb.append("<HTML>No Errors</HTML>");
        lblTsLimitWarning.setVisible(false);
      }
      else {
        sb.append("<HTML>");
        int b0 = v & 1;
        int b1 = (v >> 1) & 1;
        int b2 = (v >> 2) & 1;
        int b3 = (v >> 3) & 1;
        if(b0 == 1) sb.append("More than 64 programs in TS<BR>");
        if(b1 == 1) sb.append("Too many MPEG tables in TS<BR>");
        if(b2 == 1) sb.append("No more PID slots<BR>");
        if(b3 == 1) sb.append("Too many PID per program");
        lblTsLimitWarning.setVisible(b2 == 1);
      }
      sb.append("</HTML>");
    }
    txtTsLimitErrors.setText(sb.toString());
  }


    class Status_Choice_Adapter implements ProxyProcessorListener {
        /**
         * A null key is dropped, so it is never looked up in the handler table.
         */
            // Null keys are dropped, and all others are dispatched through invokeMethod.
        public void newVal(String key,Object val) {
            if (key!=null)
                invokeMethod(key,val);
        }

        public void newInfo(String key, Object val) {
            // Only info for vSelectTypeIn matters: asi1 is put back at the east side of the
            // choice's first content panel.
            if (key.equals("vSelectTypeIn")) {
                if (chInputs != null) {
                    JPanel[] pnl = chInputs.getContents();
                    pnl[0].add(asi1, BorderLayout.EAST);
                    asi1.validate();
                    asi1.invalidate();
                    pnl[0].validate();
                    pnl[0].invalidate();
                    pnl[0].repaint();
                }
            }
        }
    }
    private void setupProxyProcessors() throws Exception{
        // One adapter serves every key, since it only forwards to invokeMethod.
        Status_Choice_Adapter adapter = new Status_Choice_Adapter();
        // Every handler takes a single Object, so one parameter-type array serves all lookups.
        Class[] params = new Class[]{Class.forName("java.lang.Object")};
        methodMap = new HashMap();
        try{
            // All registrations share one try, so the first missing handler name stops the rest of
            // the list from being registered.
            addProxyProcessor("avStatusIn",adapter,params,"process_INPUT_STATUS");
            addProxyProcessor("dOutLineLen",adapter,params,"process_OUT_LINE_LENGHT");
            addProxyProcessor("vAspectRatioIn",adapter,params,"process_VID_ASPECT_RATIO_INPUT");
            addProxyProcessor("vForcedInAFD",adapter,params,"process_FORCED_IN_AFD");
            addProxyProcessor("vArMode",adapter,params,"process_AR_MODE");
            addProxyProcessor("vAfdStatusIn",adapter,params,"process_AFD_IN_STATUS");
            addProxyProcessor("vAfdStatusOut",adapter,params,"process_AFD_OUT_STATUS");
            addProxyProcessor("tsSelectedMpegProgram",adapter,params,"process_TS_SELECTED_MPEG_PROGRAM");
            addProxyProcessor("tsSelectedVidPid",adapter,params,"process_TS_SELECTED_VID_PID");
            addProxyProcessor("tsSelectedAudPid",adapter,params,"process_TS_SELECTED_AUD_PID");

            addProxyProcessor("tsSelectedAudAuxPid",adapter,params,"process_TS_SELECTED_AUD_AUX_PID");
            addProxyProcessor("dIPAddress",adapter,params,"process_CARD_IP_ADDR");
            addProxyProcessor("dEthPortStatus2",adapter,params,"process_ETH_PORT_STATUS2");
            addProxyProcessor("dIPAddressStatus",adapter,params,"process_CARD_IP_ADDR_STATUS");
            addProxyProcessor("dIPMaskStatus",adapter,params,"process_CARD_IP_MASK_STATUS");
            addProxyProcessor("dIPGatewayStatus",adapter,params,"process_CARD_IP_GATEWAY_STATUS");
            addProxyProcessor("dIPMask",adapter,params,"process_CARD_IP_MASK");
            addProxyProcessor("dIPGateway",adapter,params,"process_CARD_IP_GATEWAY");
            addProxyProcessor("dIPDestAddress",adapter,params,"process_CARD_IP_DEST_ADDR");
            addProxyProcessor("dIPDestPort",adapter,params,"process_CARD_IP_DEST_PORT");
            addProxyProcessor("dDhcpMode",adapter,params,"process_ETH_DHCP");
            addProxyProcessor("dMSGDEBUG",adapter,params,"process_MSG_DEBUG");
            addProxyProcessor("dBoardRev",adapter,params,"process_BOARD_REV");
            addProxyProcessor("dFrameSyncStatus",adapter,params,"process_FRAME_SYNC_STATUS");
            addProxyProcessor("dBBStatus",adapter,params,"process_Baseband_STATUS");
            addProxyProcessor("dUDCStatus",adapter,params,"process_UDC_STATUS");
            addProxyProcessor("dANALOGStatus",adapter,params,"process_ANALOG_STATUS");
            addProxyProcessor("dProbeStatus",adapter,params,"process_PROBE_STATUS");
            addProxyProcessor("dETH_PORTStatus",adapter,params,"process_ETH_PORT_STATUS");
            addProxyProcessor("dDolbyOptStatus",adapter,params,"process_DOLBY_OPT_STATUS");
            addProxyProcessor("serialNumber",adapter,params,"process_SERIAL_NUMBER");
            addProxyProcessor("vSelectTypeIn",adapter,params,"process_VID_SELECT_TYPE_INPUT");
            addProxyProcessor("CHANNEL_MAPS",adapter,params,"process_CHANNEL_MAPS");
            addProxyProcessor("vAdvisoryVship",adapter,params,"process_ADVISORY_VCHIP");
            addProxyProcessor("vMpegType",adapter,params,"process_VIDEO_MPEG_TYPE");
            addProxyProcessor("dDecodedProgName",adapter,params,"process_DECODED_PROG_NAME");
            addProxyProcessor("dVctChannelName",adapter,params,"process_VCT_CHANNEL_NAME");
            addProxyProcessor("dVctChannelMajorNumber",adapter,params,"process_VCT_CHANNEL_MAJOR_NUM");
            addProxyProcessor("dVctChannelMinorNumber",adapter,params,"process_VCT_CHANNEL_MINOR_NUM");
            addProxyProcessor("dVctModulationMode",adapter,params,"process_VCT_MODULATION_MODE");
            addProxyProcessor("dVctServiceType",adapter,params,"process_VCT_SERVICE_TYPE");
            addProxyProcessor("dResetTS",adapter,params,"process_RESET_TS");
            addProxyProcessor("vMulticastAddress",adapter,params,"process_CARD_IP_MULTICAST_ADDR");
            addProxyProcessor("vTS_TR290_UNREF_STATUS",adapter,params,"process_TR290_UNREF_STATUS");
            addProxyProcessor("dPsipTsid",adapter,params,"process_PSIP_TSID");
            addProxyProcessor("dRearType",adapter,params,"process_REAR_TYPE");
            addProxyProcessor("dPSIP_CH_ETT",adapter,params,"process_PSIP_CH_ETT");
            addProxyProcessor("dTSLimitErr",adapter,params,"process_TS_LIMIT_ERR");
            addProxyProcessor("dPsipSTT",adapter,params,"process_PSIP_STT");
            // Some keys are _INFO keys, so their handlers receive info objects rather than values,
            // such as MTStatusInfo for the reference format.
            addProxyProcessor("avRefFormat_INFO",adapter,params,"process_REF_FORMAT");
            addProxyProcessor("tsInputStatus",adapter,params,"process_TS_INPUT_STATUS");
            addProxyProcessor("dRateDateSummary",adapter,params,"process_RATE_DATA_SUMMARY");
            addProxyProcessor("dTunerBitErrorRate",adapter,params,"process_TUNER_BIT_ERROR_RATE");
            addProxyProcessor("dTunerRF_IN_SNR",adapter,params,"process_TUNER_RF_IN_CNR");
            addProxyProcessor("dTunerRF_CH_NAME",adapter,params,"process_TUNER_RF_CH_NAME");
            addProxyProcessor("dTunerTypeInstalled",adapter,params,"process_TUNER_TYPE_INSTALLED");
            addProxyProcessor("dTunerCurrentFreq",adapter,params,"process_TUNER_CURRENT_FREQ");
            addProxyProcessor("dTunerCurrentModulation",adapter,params,"process_TUNER_CURRENT_MODULATION");
            addProxyProcessor("dTunerInputStrenght",adapter,params,"process_TUNER_INPUT_STRENGTH");
            addProxyProcessor("dTunerScan",adapter,params,"process_TUNER_SCAN");
            addProxyProcessor("dScanProgress",adapter,params,"process_SCAN_PROGRESS");
            addProxyProcessor("dScanStatus",adapter,params,"process_SCAN_STATUS");
            addProxyProcessor("dCardModelVal",adapter,params,"process_CARD_MODEL_VAL");
            addProxyProcessor("dAvailChannels_INFO",adapter,params,"process_AVAIL_CHANNELS");
            // Both the info and the value key of the channel selection reach
            // process_SELECT_CHANNEL, which tells them apart by type.
            addProxyProcessor("dSelectChannel_INFO",adapter,params,"process_SELECT_CHANNEL");
            addProxyProcessor("dSelectChannel",adapter,params,"process_SELECT_CHANNEL");
            addProxyProcessor("dInputStatusASI1",adapter,params,"process_INPUT_SIGNAL_ASI1");
            addProxyProcessor("dInputStatusASI2",adapter,params,"process_INPUT_SIGNAL_ASI2");
            addProxyProcessor("dInputStatusETH",adapter,params,"process_INPUT_SIGNAL_ETH");
            addProxyProcessor("dInputStatusTuner",adapter,params,"process_INPUT_SIGNAL_TUNER");
            addProxyProcessor("dSrcSelIn",adapter,params,"process_SOURCE_SEL_IN");
            addProxyProcessor(DOLBY_PRG_GEN[0],adapter,params,"process_DOLBY_PRG_GEN_0");
            addProxyProcessor(DOLBY_PRG_GEN[1],adapter,params,"process_DOLBY_PRG_GEN_1");
            addProxyProcessor("dEthMode",adapter,params,"process_ETH_MODE");
            addProxyProcessor("dGen1Profile",adapter,params,"process_DOLBY_GEN1PROFILE");
            addProxyProcessor("dGen2Profile",adapter,params,"process_DOLBY_GEN2PROFILE");
            addProxyProcessor("dDolbyProgConfig",adapter,params,"process_DOLBY_PRG_CONFIG");
            addProxyProcessor("dMetaDataInsert",adapter,params,"process_METADATA_INSERT");
            addProxyProcessor("dProxyResolution",adapter,params,"process_PROXY_RESOLUTION");
            addProxyProcessor("vThumb_M",adapter,params,"process_THUMBNAIL_E");
            addProxyProcessor("rtspURL_Thumb",adapter,params,"process_RTSP_STRING_THUMBNAIL");
            addProxyProcessor("dDVB_S2_S_DTV_TR_FREQ",adapter,params,"process_DVB_S2_S_DTV_TR_FREQ");
            addProxyProcessor("dDVB_S2_S_DTV_TR_FREQ_STATUS",adapter,params,"process_DVB_S2_S_DTV_TR_FREQ_STATUS");
            addProxyProcessor("dDVB_SYMBOL_RATE",adapter,params,"process_DVB_SYMBOL_RATE");
            addProxyProcessor("dDVB_SYMBOL_RATE_STATUS",adapter,params,"process_DVB_SYMBOL_RATE_STATUS");
            addProxyProcessor("dDVB_BIT_RATE_STATUS",adapter,params,"process_DVB_BIT_RATE_STATUS");
            addProxyProcessor("dDVB_CODE_RATE_STATUS",adapter,params,"process_DVB_CODE_RATE_STATUS");
            addProxyProcessor("dDVB_CODE_RATE_STATUS_INFO",adapter,params,"process_DVB_CODE_RATE_STATUS");
            addProxyProcessor("dTunerBitErrorRate_DVB",adapter,params,"process_TUNER_BIT_ERROR_RATE_DVB");
            addProxyProcessor("dTunerRF_IN_SNR_DVB",adapter,params,"process_TUNER_DVB_IN_CNR");
            addProxyProcessor("dTunerSignalStrength",adapter,params,"process_TUNER_SIGNAL_STRENGTH");
            addProxyProcessor("dTunerAquisitionState",adapter,params,"process_TUNER_AQUISITION_STATE");
            addProxyProcessor("dDVB_S2_S_DTV_CURR_CH_NAME",adapter,params,"process_DVB_S2_S_DTV_CURR_CH_NAME");
            addProxyProcessor("dDVBCICamID",adapter,params,"process_DVBCI_CAM_ID");
            addProxyProcessor("dDVBCICamManufID",adapter,params,"process_DVBCI_CAM_MANUF_ID");
            addProxyProcessor("dDVBCISuppCASystems",adapter,params,"process_DVBCI_SUPPORTED_CA_SYSTEMS");
            addProxyProcessor("dCA_DECRIPTION_LIST",adapter,params,"process_CA_DECRIPTION_LIST");
            addProxyProcessor("dPmtCaMap",adapter,params,"process_PMT_CA_MAP");
            addProxyProcessor("dDvbciMmiReport",adapter,params,"process_DVBCI_MMI_REPORT");
            addProxyProcessor("dDvbciMmiReportClose",adapter,params,"process_DVBCI_MMI_REPORT_CLOSE");
            addProxyProcessor("rtspURL_Audio",adapter,params,"process_RTSP_STRING_AUDIO");
            addProxyProcessor("dAudControl",adapter,params,"process_PROXY_AUD_CONTROL");
            addProxyProcessor("dDVBCICamStatus",adapter,params,"process_DVBCI_CAM_STATUS");
            addProxyProcessor("dDvbciMmiReportPIN",adapter,params,"process_DVBCI_MMI_REPORT_PIN");
            addProxyProcessor("dAspectConv169To43",adapter,params,"process_ASPECT_RATIO_169TO43");
            addProxyProcessor("dTSInputType",adapter,params,"process_TS_INPUT_TYPE");

            addProxyProcessor("dIGMPAccessList",adapter,params,"process_IGMP_ACCESS_LIST");
            addProxyProcessor("dHardwareFailure",adapter,params,"process_HARDWARE_FAILURE_KEY");
            // Registers AUD_SRC[0] to AUD_SRC[3] to process_AUD_SHUFFLERS_0 to _3, the method
            // names built from the loop index.
            for (int i=0;i<4;i++)
                addProxyProcessor(AUD_SRC[i],adapter,params,"process_AUD_SHUFFLERS_"+i);
            addProxyProcessor("aVSyncOffset",adapter,params,"process_AV_SYNC_OFFSET");
            addProxyProcessor("aVSyncOffset_INFO",adapter,params,"process_AV_SYNC_OFFSET");

            addProxyProcessor("aDialnormReplace",adapter,params,"process_DIALNORM_REPLACE");
            addProxyProcessor("aDialnormValue",adapter,params,"process_DIALNORM_VALUE");
            addProxyProcessor("dAutoSwitchMode",adapter,params,"process_AUTO_SWITCH_MODE");

            addProxyProcessor("dInputStatusASI1Ext",adapter,params,"process_INPUT_SIGNAL_ASI1_EXT");
            addProxyProcessor("dInputStatusASI2Ext",adapter,params,"process_INPUT_SIGNAL_ASI2_EXT");
            addProxyProcessor("dInputStatusETHExt",adapter,params,"process_INPUT_SIGNAL_ETH_EXT");
            addProxyProcessor("dInputStatusTunerExt",adapter,params,"process_INPUT_SIGNAL_TUNER_EXT");
            addProxyProcessor("dEthPortSpeedStatus",adapter,params,"process_ETH_PORT_SPEED_STATUS");
            addProxyProcessor("dEthAddressStatus",adapter,params,"process_ETH_ADDRESS_STATUS");
        }catch(Exception ex){
            log.error("initMethods",ex);
        }
    }
    /**
     * Empty handlers; their keys are registered so that an override in a subclass, found through
     * getClass, receives the values.
     */
    public void process_ETH_ADDRESS_STATUS(Object val) {
    }
    public void process_ETH_PORT_SPEED_STATUS(Object val) {
    }
    public void process_INPUT_SIGNAL_ASI1_EXT(Object val) {
    }
    public void process_INPUT_SIGNAL_ASI2_EXT(Object val) {
    }
    public void process_INPUT_SIGNAL_ETH_EXT(Object val) {
    }
    public void process_INPUT_SIGNAL_TUNER_EXT(Object val) {
    }
    public void process_AUTO_SWITCH_MODE(Object val) {
    }
    public void process_DIALNORM_VALUE(Object val) {
    }
    public void process_DIALNORM_REPLACE(Object val) {
    }
    public void process_AV_SYNC_OFFSET(Object val) {
    }
    public void process_AUD_SHUFFLERS_0(Object val) {
        // Each indexed wrapper forwards to process_AUD_SHUFFLERS with its own index.
        process_AUD_SHUFFLERS(0,val);
    }
    public void process_AUD_SHUFFLERS_1(Object val) {
        process_AUD_SHUFFLERS(1,val);
    }
    public void process_AUD_SHUFFLERS_2(Object val) {
        process_AUD_SHUFFLERS(2,val);
    }
    public void process_AUD_SHUFFLERS_3(Object val) {
        process_AUD_SHUFFLERS(3,val);
    }
    /**
     * Empty in this class; subclasses receive the shuffler index 0 to 3 and the value.
     */
    protected void process_AUD_SHUFFLERS(int idx ,Object val) {
    }
    public void process_HARDWARE_FAILURE_KEY(Object val) {
    }
    public void process_IGMP_ACCESS_LIST(Object val) {
    }
    public void process_TS_INPUT_TYPE(Object val) {
        // Probing sub-tab 4, PSIP, is enabled only when the input type is 1.
        int v = ((Integer)val).intValue();
        paneProbingPanel.setEnabledAt(4,v==1);
    }
    public void process_PROXY_RESOLUTION(Object val) {
    }
    public void process_THUMBNAIL_E(Object val) {
    }
    public void process_RTSP_STRING_THUMBNAIL(Object val) {
    }
    public void process_RTSP_STRING_AUDIO(Object val) {
    }
    public void process_PROXY_AUD_CONTROL(Object val) {
    }
    public void process_METADATA_INSERT(Object val) {
        // Each metadata setting repaints the graph and rebuilds the status text.
        mdInsert = ((Integer)val).intValue();
        panelGenGraph.repaint();
        refreshDolbyStatus();
    }
    public void process_DOLBY_PRG_CONFIG(Object val) {
        mdProgConfig = ((Integer)val).intValue();
        panelGenGraph.repaint();
        refreshDolbyStatus();
    }
    public void process_DOLBY_GEN1PROFILE(Object val) {
        gen1Profile = ((Integer)val).intValue();
        // Profile 0 to 3 picks GENERATORS[0] to [3] for generator 1.
        lblGen1Source.setText(GENERATORS[gen1Profile]);
        refreshDolbyStatus();
    }
    public void process_DOLBY_GEN2PROFILE(Object val) {
        gen2Profile = ((Integer)val).intValue();
        // Generator 2 reads two entries further on: profile 0 shows "Generator Profile 3",
        // matching gen2Profile + 3 in refreshDolbyStatus, so only 0 and 1 fall inside GENERATORS.
        lblGen2Source.setText(GENERATORS[gen2Profile+2]);
        refreshDolbyStatus();
    }
    public void process_ETH_MODE(Object val) {
        ethMode = ((Integer)val).intValue();
        processInputEth();
    }
    protected void processInputEth() {
        // Waits until ethMode and cardModel are known and the radio exists, and skips cardModel 0
        // without Ethernet input; it passes true for the first two radios and ethMode == 1 for the
        // third.
        if ( ethMode!=-1 && cardModel!=-1 && refTypeRadio!=null && (cardModel !=0 || ethInputSupported_3811))
            refTypeRadio.updateGui(new String[]{"","",""},new boolean[]{true,true,ethMode==1},true);
    }
    public void process_DOLBY_PRG_GEN_0(Object val) {
        program1Source = ((Integer)val).intValue();
        panelGenGraph.repaint();
        refreshDolbyStatus();
    }
    public void process_DOLBY_PRG_GEN_1(Object val) {
        program2Source = ((Integer)val).intValue();
        panelGenGraph.repaint();
        refreshDolbyStatus();
    }
    public void process_AVAIL_CHANNELS(Object val) throws Exception{
        // An MTChoiceInfo replaces the available channel labels; other values leave them.
        if (val instanceof MTChoiceInfo ){
            availChoices = ((MTChoiceInfo)val).choices;
        }
        if (atscTunerCreated)
            processChannel();
    }
    public void process_SELECT_CHANNEL(Object val) throws Exception{
        if ( val instanceof MTChoiceInfo) {
            selectedChoices = ((MTChoiceInfo)val).choices;
        }else
            selectedIndex = ((Integer)val).intValue();
        if (atscTunerCreated)
            processChannel();
    }
    private void processChannel(){
        // The list is "Available Channels", the available labels, "All Channels", then the
        // selected labels. Three available channels put the "All Channels" header at 4 and
        // startAll at 5, so selectedIndex 2 selects combo position 7.
        cmbSelectedChannelsList = new ArrayList();
        cmbSelectedChannelsList.add("Available Channels");
        if (availChoices!=null)
            for (int i=0;i<availChoices.length;i++)
                cmbSelectedChannelsList.add(availChoices[i].label);
        cmbSelectedChannelsList.add("All Channels");
        cmbSelectedChannelsStartAllIndex = cmbSelectedChannelsList.size();
        if (selectedChoices!=null)
            for (int i=0;i<selectedChoices.length;i++)
                cmbSelectedChannelsList.add(selectedChoices[i].label);
        String x[]  = new String[cmbSelectedChannelsList.size()];
        cmbSelectedChannelsList.toArray(x);
        // The last argument is false while the scan progress bar is visible.
        cmbSelectedChannels.updateGui(x,null,!(scanPBar.isVisible()));
        if ( selectedIndex!=-1){
            int idx = selectedIndex+cmbSelectedChannelsStartAllIndex;
            if (idx!=-1)
                cmbSelectedChannels.updateIndex(idx);
        }
    }
    public void process_CARD_MODEL_VAL(Object val) throws Exception{
        cardModel = ((Integer)val).intValue();
        process3811Eth();
        processInputEth();
    }


    public void process_TUNER_SCAN(Object val) throws Exception
    {
        btnScan_val = ( (Integer) val).intValue();
        if (atscTunerCreated)
        {
            btnScan.setText(btnScan_val == 0 ? "Scan" : "Abort");
        }
    }
    public void process_SCAN_PROGRESS(Object val) throws Exception
    {
        vSCAN_PROGRESS = ( (Integer) val).intValue();
        if (atscTunerCreated)
        {
            processScanProcess();
        }
    }
    private void processScanProcess()
    {
        // Values outside 0 to 68 leave the bar as it is; progress 0 reads "Scanning Channel 2",
        // the label adding 2 to the value.
        if ( (vSCAN_PROGRESS < 0) || (vSCAN_PROGRESS > 68))
        {
        }
        else
        {
            scanPBar.setValue(vSCAN_PROGRESS);
            scanPBar.setString("Scanning Channel " + (vSCAN_PROGRESS + 2));
        }
    }
    public void process_SCAN_STATUS(Object val) throws Exception
    {
        vSCAN_STATUS = ( (Integer) val).intValue();
        if (atscTunerCreated)
        {
            refresh_SCAN_STATUS();
        }
    }
    private void refresh_SCAN_STATUS()
    {
        // Status 1 restarts the bar at 0, 2 keeps it visible, 0 hides it; other values change
        // nothing.
        if (vSCAN_STATUS == 1)
        {
            // Started...
            scanPBar.setValue(0);
            scanPBar.setVisible(true);
        }
        else if (vSCAN_STATUS == 2)
        {
            // In progress
            if (!scanPBar.isVisible())
            {
                scanPBar.setVisible(true);
            }
        }
        else if (vSCAN_STATUS == 0)
        {
            scanPBar.setVisible(false);
        }
        // Rebuilt each time so the combo's last updateGui argument follows the bar's visibility.
        processChannel();
    }
    public void process_TUNER_INPUT_STRENGTH(Object val) throws Exception
    {}
    public void process_TUNER_CURRENT_MODULATION(Object val) throws Exception
    {
        this.txtTuner_ModType_val = ( (Integer) val).intValue();
        if (atscTunerCreated)
        {
            txtTuner_ModType.setText(TUNER_CURRENT_MODULATIONS[txtTuner_ModType_val]);
        }
    }
    public void process_TUNER_CURRENT_FREQ(Object val) throws Exception
    {
        txtTuner_CurrentFreq_val = ( (Integer) val).intValue();
        if (atscTunerCreated)
        {
            refreshAtscCurrentFreq();
        }
    }
    public void process_TUNER_TYPE_INSTALLED(Object val) throws Exception
    {
        txtTuner_Type_val = ( (Integer) val).intValue();
        if (atscTunerCreated)
        {
            txtTuner_Type.setText(TUNER_TYPES_INSTALLED[txtTuner_Type_val]);
        }
    }
    public void process_TUNER_BIT_ERROR_RATE(Object val) throws Exception
    {
        // Same float bit pattern as the DVB error rate; negative values show N/A.
        float f = Float.intBitsToFloat( ( (Integer) val).intValue());
        String value;
        if (f < 0)
        {
            value = "N/A";
        }
        else
        {
            value = berNumberFormat.format(f);
        }
        txtTuner_ErrorRate_val = value;
        if (atscTunerCreated)
        {
            txtTuner_ErrorRate.setText(value);
        }
    }
    public void process_TUNER_RF_IN_CNR(Object val) throws Exception
    {
        vTUNER_RF_IN_CNR = ( (Integer) val).intValue();
        if (atscTunerCreated)
        {
            refresh_ATSC_CNR_TUNER();
        }
    }
    private void refresh_ATSC_CNR_TUNER()
    {
        // 1500 shows "15.00 dB" with a yellow bar: up to 1400 is red, up to 1600 yellow, above
        // green. -1 shows N/A and an empty bar.
        vTUNER_RF_IN_CNR = vTUNER_RF_IN_CNR > 4500 ? 4500 : vTUNER_RF_IN_CNR;
        if (vTUNER_RF_IN_CNR == -1)
        {
            if (txtTuner_RF_IN_CNR != null)
            {
                this.txtTuner_RF_IN_CNR.setText("N/A");
                this.barTuner_RF_IN_CNR.setValue(0);
            }
        }
        else
        {
            txtTuner_RF_IN_CNR.setText(bandwidthNumberFormat.format(vTUNER_RF_IN_CNR / 100.0) +
                                       " dB");
            barTuner_RF_IN_CNR.setValue(vTUNER_RF_IN_CNR);
            if (vTUNER_RF_IN_CNR <= 1400)
            {
                barTuner_RF_IN_CNR.setForeground(Color.red);
            }
            else if (vTUNER_RF_IN_CNR <= 1600)
            {
                barTuner_RF_IN_CNR.setForeground(Color.yellow);
            }
            else
            {
                barTuner_RF_IN_CNR.setForeground(Color.green);
            }
        }
    }
    public void process_TUNER_RF_CH_NAME(Object val) throws Exception
    {
        // The channel name bytes go through convertText.
        String t = convertText(val);
        if (txtTuner_RF_CH_NAME != null)
        {
            txtTuner_RF_CH_NAME.setText(t);
        }
    }
    public void process_PSIP_STT(Object val) throws Exception
    {
        // Stored as a long from the int value.
        this.sttTime = ( (Integer) val).intValue();
        processTimeSTT();
    }
    private void processTimeSTT()
    {
        // Shown only with a valid time, a present stream (2) and a channel map; otherwise cleared.
        if ( (sttTime == -1) || (ts_input != 2) || (pmtList == null))
        {
            txtPSIP_STT.setText(null);
        }
        else
        {
            // Seconds to milliseconds in long arithmetic, read in the GMT zone; the text reads "
            // Mon D YYYY H:MM:SS UTC" with minutes and seconds padded to two digits and the hour
            // not padded.
            long t = sttTime * 1000;
            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+0:0"));
            cal.setTimeInMillis(t);
            int yr = cal.get(Calendar.YEAR);
            int mn = cal.get(Calendar.MONTH);
            int da = cal.get(Calendar.DAY_OF_MONTH);
            int ho = cal.get(Calendar.HOUR_OF_DAY); // 24
            int mi = cal.get(Calendar.MINUTE);
            int sec = cal.get(Calendar.SECOND);
            StringBuffer sb = new StringBuffer();
            sb.append(" ");
            sb.append(MONTHS[mn]);
            sb.append(" ");
            sb.append(da);
            sb.append(" ");
            sb.append(yr);
            sb.append(" ");
            sb.append(ho);
            sb.append(":");
            if (mi < 10)
            {
                sb.append("0");
            }
            sb.append(mi);
            sb.append(":");
            if (sec < 10)
            {
                sb.append("0");
            }
            sb.append(sec);
            sb.append(" UTC");
            txtPSIP_STT.setText(sb.toString());
        }
    }
    public void process_REF_FORMAT(Object val) throws Exception
    {
        // A null value is ignored; otherwise the first status message of the info is shown.
        if (val == null)
        {
            return;
        }
        MTStatusInfo stInfo = (MTStatusInfo) val;
        txtUsedRef.setText(stInfo.status[0].message);
    }
    private void processSelection() throws Exception
    {
        // Maps the TS tree selection to a decoder command: an elementary-stream node sends its PID
        // as video or audio PID by label, while a PAT program node, or a plain node whose label
        // holds "Program", sends the program number.
        if (tsPanel2 != null)
        {
            JTree tree = tsPanel2.getJTree();
            if (tree != null)
            {
                TreePath path = tree.getSelectionPath();
                if (path != null)
                {
                    Object last = path.getLastPathComponent();
                    if (last != null)
                    {
                        if (last instanceof PMTTreeNode.ESTreeNode)
                        {
                            final PMTTreeNode.ESTreeNode node = (PMTTreeNode.ESTreeNode) last;
                            int type = getType(node);
                            if (type != -1)
                            {
                                int pid = getPID(node);
                                if (pid != -1)
                                {
                                    if (type == 0)
                                    {
                                        setParameter("dDecodedVidPID", "SET", new Integer(pid));
                                    }
                                    else if (type == 1)
                                    {
                                        setParameter("dDecodedAudPID", "SET", new Integer(pid));
                                    }
                                }
                            }
                        }
                        else if (last instanceof PATTreeNode.ProgramTreeNode)
                        {
                            final PATTreeNode.ProgramTreeNode node = (PATTreeNode.ProgramTreeNode) last;
                            String val = (String) node.getUserObject();
                            if (val != null)
                            {
                                try
                                {
                                    // The program number is the label text before "["; a label
                                    // without "[" makes substring throw, and the catch logs it.
                                    String pid_str = val.substring(0, val.indexOf("["));
                                    if (pid_str != null)
                                    {
                                        int pid = Integer.parseInt(pid_str.trim());
                                        setParameter("dPognumberToDec", "SET", new Integer(pid));
                                    }
                                }
                                catch (Exception ex)
                                {
                                	log.error("processSelection", ex);
                                }
                            }
                        }
                        else if (last instanceof DefaultMutableTreeNode)
                        {
                            final DefaultMutableTreeNode node = (DefaultMutableTreeNode) last;
                            String uo = (String) node.getUserObject();
                            if (uo != null)
                            {
                                final int idxPr = uo.indexOf("Program");
                                final int idxEnd = uo.indexOf("[");
                                if ( (idxPr != -1) && (idxEnd != -1) && (idxEnd > idxPr))
                                {
                                    // Skips "Program" and one separator: "Program 3 [..." yields
                                    // "3".
                                    final String valPID = uo.substring(idxPr + 8, idxEnd).trim();

                                    int pid = Integer.parseInt(valPID);
                                    setParameter("dPognumberToDec", "SET", new Integer(pid));
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    public void sendOptionKeyMessage(final OptionPanel source, final String key)
    {
        // Each option panel's license key goes to its own key parameter; an unknown source sends
        // nothing.
        if (source == optionFS)
        {
            sendMessageToService("dFrameSyncKeys", "SET", key);
        }
        else if (source == optionBB)
        {
            sendMessageToService("dBBKeys", "SET", key);
        }
        else if (source == optionUDC)
        {
            sendMessageToService("dUDCKeys", "SET", key);
        }
        else if (source == optionANA)
        {
            sendMessageToService("dANALOGKeys", "SET", key);
        }
        else if (source == optionTS)
        {
            sendMessageToService("dProbeKeys", "SET", key);
        }
        else if (source == optionETH)
        {
            sendMessageToService("dETH_PORTKeys", "SET", key);
        }
        else if (source == optionDolbyE)
        {
            sendMessageToService("dDolbyOptKeys", "SET", key);
        }
    }
    public void cancelOption(final OptionPanel source)
    {}
    void sendMessageToService(final String key, final String type, final Object val)
    {
        // setParameter failures are logged and swallowed.
        try
        {
            setParameter(key, type, val);
        }
        catch (Exception e)
        {
        	log.error("sendMessageToService",e);
        }
    }
    static String decAndHex(final int num, final boolean addNum)
    {
        // Upper-case hex padded to four digits: 256 gives "256 [0100H]" with addNum and " [0100H]"
        // without. Larger values get more digits and negatives eight, -1 giving "FFFFFFFF", which
        // is why callers mask with 0xFFFF.
        String x = Integer.toHexString(num).toUpperCase();
        final int len = x.length();
        if (len == 1)
        {
            x = "000" + x;
        }
        else if (len == 2)
        {
            x = "00" + x;
        }
        else if (len == 3)
        {
            x = "0" + x;
        }
        if (addNum)
        {
            return (num + " [" + x + "H]");
        }
        else
        {
            return (" [" + x + "H]");
        }
    }
    private void invokeMethod(final String key, final Object val)
    {
        // The lock keeps handler calls from different threads one at a time. Unknown keys are
        // ignored; handler exceptions arrive wrapped in InvocationTargetException and are only
        // printed.
        synchronized (methodMap)
        {
            Object x = methodMap.get(key);
            if (x != null)
            {
                Method m = (Method) x;
                try
                {
                    m.invoke(this, val);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
    private void showProfile()
    {
        // Only one profile window at a time.
        if (profiler != null)
        {
            return;
        }

        try
        {
            MTFirmwareData fw = (MTFirmwareData) proxy.getParameter(new MTFirmwareData(100));

            if (fw != null)
            {
                profiler = new ProfileTransferPanel(proxy, getAlarmCardName(), true, new ProfileOwner(), fw);

                // The seven profile ids and the seven labels are paired by position.
                profiler.setProfilesList(new Integer[] {MTProfileData.ALL_PROFILE,
                                         MTProfileData.CURRENT_PROFILE, MTProfileData.USER1_PROFILE,
                                         MTProfileData.USER2_PROFILE, MTProfileData.USER3_PROFILE,
                                         MTProfileData.USER4_PROFILE, MTProfileData.USER5_PROFILE},
                                         new String[] {"ALL", "Current", "User1", "User2", "User3", "User4",
                                         "User5"});
                profiler.setCompareExtraParameters(true);
                profiler.setVisible(true);
                profiler.setResizable(false);
                profiler.setCompare(false);
                profiler.pack();
            }
        }
        catch (Exception e)
        {
        	log.error("showProfile",e);
        }
    }
    class ProfileOwner implements ProfileOwnerWindow
    {
        public void profileWIndowClosed()
        {
            // Closing the window clears the field so showProfile can open a new one.
            profiler = null;
        }

        public boolean isEquals(final Object outgoingData, final Object incomingData)
        {
            // After the window has closed, comparisons always report not equal.
            // Once the profile window has closed, profiler is null and content never compares
            // equal.
            if (profiler == null)
            {
                return false;
            }
            else
            {
                return ProfileTransferPanel.isContentEquals(outgoingData, incomingData);
            }
        }
    }
    static int getType(final PMTTreeNode.ESTreeNode n)
    {
        // 0 for a label containing "Video", 1 for "Audio", -1 otherwise; "Video" is tested first.
        String uo = (String) n.getUserObject();
        if (uo.indexOf("Video") != -1)
        {
            return 0;
        }
        else if (uo.indexOf("Audio") != -1)
        {
            return 1;
        }
        else
        {
            return -1;
        }
    }
    static int getPID(final PMTTreeNode.ESTreeNode n)
    {
        // Reads the first leaf's label and takes the text between "PID" plus one separator and
        // "[": "PID: 256 [0100H]" gives 256. A non-numeric part throws NumberFormatException to
        // the caller.
        DefaultMutableTreeNode node = n.getFirstLeaf();
        if (node != null)
        {
            final String uo = (String) node.getUserObject();
            int idxPID = uo.indexOf("PID");
            int idxEnd = uo.indexOf("[");
            if ( (idxPID != -1) && (idxEnd != -1) && (idxEnd > idxPID))
            {
                String valPID = uo.substring(idxPID + 4, idxEnd).trim();
                return Integer.parseInt(valPID);
            }
            else
            {
                return -1;
            }
        }
        return -1;
    }
    protected MTLabelStatus createLabelStatus(String paramID, String paramIDInfo,
            int cellsForLabel, int cellsForValue) throws Exception
    {
        // Unlike the two-argument version, setup failures propagate to the caller.
        MTLabelStatus lblStatus = new MTLabelStatus(true, cellsForLabel, cellsForValue, 0);
        lblStatus.setParamID(paramID);
        lblStatus.setParamIDInfo(paramIDInfo);
        super.components.add(lblStatus);
        return lblStatus;

    }
    private void processDecodedInfo()
    {
        // Chooses names from VCT, else SDT, else placeholders from the PMT list, sorts them by id,
        // stores them in programs and refreshes the combo, CA list and dependents.
        if (pmtList != null)
        {
            // VCT has precedence
            boolean useSDT = false;
            // SDT names count only when the first entry has a non-empty name after its colon.
            if ( (sdtNameList != null) && (sdtNameList.size() > 0))
            {
                String x = (String) sdtNameList.get(0);
                if ( (x != null) && (x.trim().length() > 0))
                {
                    final String[] xx = x.split(":");
                    if ( (xx.length == 2) && (xx[1] != null) && (xx[1].length() > 0))
                    {
                        useSDT = true;
                    }
                }
            }
            final String[] tmpPrograms;
            if (vctList != null)
            {
                tmpPrograms = new String[vctList.size()];
                vctList.toArray(tmpPrograms);
            }
            else
            {
                if (useSDT)
                {
                    tmpPrograms = new String[sdtNameList.size()];
                    sdtNameList.toArray(tmpPrograms);
                }
                else
                {
                    // No SDT...
                    tmpPrograms = new String[pmtList.size()];
                    Iterator it = pmtList.iterator();
                    int idx = 0;
                    while (it.hasNext())
                    {
                        List l = (List) it.next();
                        String firstPMTElt = (String) l.get(0);
                        String[] split = firstPMTElt.split(":");
                        // A PMT entry starting "3:481" becomes "3:Channel name not available".
                        tmpPrograms[idx] = split[0] + ":Channel name not available";
                        idx++;
                    }
                }
            }

            // Sort the elements from the array. It's a simple-minded algorithm..

            for (int i = 0; i < (tmpPrograms.length - 1); i++)
            {
                String min = tmpPrograms[i];
                int idxMin = i;
                for (int j = i + 1; j < tmpPrograms.length; j++)
                {
                    if (lessThan(tmpPrograms[j], min))
                    {
                        min = tmpPrograms[j];
                        idxMin = j;
                    }
                }

                String tmp = tmpPrograms[i];
                tmpPrograms[i] = min;
                tmpPrograms[idxMin] = tmp;
            }

            programs = new String[tmpPrograms.length];
            System.arraycopy(tmpPrograms, 0, programs, 0, tmpPrograms.length);

            filterCAListToPrograms();

            String[] programs2 = new String[programs.length + 1];
            System.arraycopy(programs, 0, programs2, 0, programs.length);
            programs2[programs2.length - 1] = " ";

            cmbDec_Program.updateGui(programs2, null, true);
            this.tsNull = false;
            processTS_Dependents();
            processDecodedSelection();
            processCAList();

            processDialnormList();
        }
    }
    private boolean lessThan(final String st1, final String st2)
    {
        int st1Number = Integer.MAX_VALUE;
        int st2Number = Integer.MAX_VALUE;
        int idx = st1.indexOf(":");
        if (idx != -1)
        {
            try
            {
            	st1Number = Integer.decode(st1.substring(0, idx));
            }
            catch (Exception ex)
            {
            	log.error("lessThan",ex);
            }
        }

        idx = st2.indexOf(":");
        if (idx != -1)
        {
            try
            {
            	st2Number = Integer.decode(st2.substring(0, idx));
            }
            catch (Exception ex)
            {
            	log.error("lessThan",ex);
            }
        }
        return st1Number < st2Number;
    }
    private void processDecodedSelection()
    {
        if ( (pmtList != null) && (decodedProgram != -1))
        {
            int idxProg = -1;
            if (programs != null)
            {
                for (int i = 0; i < programs.length; i++)
                {
                    final String[] id_name = programs[i].split(":");
                    if ( (id_name != null) && (id_name.length == 2))
                    {
                        // The ID
                        int id = Integer.parseInt(id_name[0]);
                        if (decodedProgram == id)
                        {
                            idxProg = i;
                            break;
                        }
                    }
                }
            }
            if (idxProg != -1)
            {
                cmbDec_Program.updateIndex(idxProg);
                updateTxtPsip(idxProg);
                processDecoded_Audio_Info();
            }
            else
            {
                if (decodedProgram == 65535)
                {
                    // The special "NULL" item previously added to the list...
                    cmbDec_Program.updateIndex(programs.length);
                }
            }
            showServiceInfo();
        }
        else
        {
            cmbDec_Program.updateGui(NULL_LABEL, null, true);
            cmbDec_ProgramAudio1.updateGui(NULL_LABEL, null, true);
            txtCurrentAUD1PID.setText(null);
            processAud1Prog(null);
            if (cmbDec_ProgramAudio2 != null)
            {
                cmbDec_ProgramAudio2.updateGui(NULL_LABEL, null, true);
                txtCurrentAUD2PID.setText(null);
                processAud2Prog(null);
            }
            this.tsNull = true;
            processTS_Dependents();
            processCAList();
        }
    }
    private void processDecoded_Audio_Info()
    {
        List l = null;
        Iterator it = pmtList.iterator();
        while (it.hasNext())
        {
            List tmp = (List) it.next();
            String firstPMTElt = (String) tmp.get(0);
            String[] split = firstPMTElt.split(":");
            int id = Integer.parseInt(split[0]);
            if (id == decodedProgram)
            {
                l = tmp;
                break;
            }
        }
        if (l != null)
        {
            ArrayList values = new ArrayList();
            it = l.iterator();
            // Skip the first element, it describes the program itself
            if (it.hasNext())
            {
                it.next();
            }

            while (it.hasNext())
            {
                String prog = (String) it.next();
                String[] streamType_esPID = prog.split(":");
                if ( (streamType_esPID != null) && (streamType_esPID.length == 2))
                {
                    final int streamType = Integer.parseInt(streamType_esPID[0]);
                    if (isStreamTypeAudio(streamType))
                    {
                        values.add(prog);
                    }
                }
            }
            if (values.size() > 0)
            {
                audioPrograms = new String[values.size() + 1];

                Iterator itAudio = values.iterator();
                int idx = 0;
                while (itAudio.hasNext())
                {
                    String prog = (String) itAudio.next();
                    String[] streamType_esPID = prog.split(":");
                    audioPrograms[idx] = decAndHex(Integer.parseInt(streamType_esPID[1]), true) +
                                         " - " +
                                         getAudioType(Integer.parseInt(streamType_esPID[0]));

                    idx++;
                }
                audioPrograms[values.size()] = "None";

                processDecoded_Audio();
            }
            else
            {
                cmbDec_ProgramAudio1.updateGui(NULL_LABEL, null, true);
                txtCurrentAUD1PID.setText(null);
                processAud1Prog(null);
                if (cmbDec_ProgramAudio2 != null)
                {
                    cmbDec_ProgramAudio2.updateGui(NULL_LABEL, null, true);
                    txtCurrentAUD2PID.setText(null);
                    processAud2Prog(null);
                }
            }
        }
    }


	protected void processDecoded_Audio() {
		if (decodedAudio == -10 || audioPrograms == null || decodedAudio2 == -10) {
			return;
		}
		int idxAud1 = -10;
		int idxAud2 = -10;

		for (int i = 0; i < audioPrograms.length; i++) {
			int intVal = -1;
			if (!audioPrograms[i].equals("None")) {
				String s = audioPrograms[i].substring(0, audioPrograms[i].indexOf("["));
				intVal = Integer.parseInt(s.trim());
			}
			if (decodedAudio == intVal) {
				idxAud1 = i;
			} else if (decodedAudio2 == intVal) {
				idxAud2 = i;
			}

			if (idxAud1 != -10 && idxAud2 != -10) {
				break;
			}
		}

		ArrayList al1 = new ArrayList();
		for (int i = 0; i < audioPrograms.length - 1; i++) { // exclude None
			if (idxAud2 != i) {
				al1.add(audioPrograms[i]);
			}
		}
		ArrayList al2 = new ArrayList();
		for (int i = 0; i < audioPrograms.length; i++) {
			if (idxAud1 != i) {
				al2.add(audioPrograms[i]);
			}
		}
		audioPrograms1 = new String[al1.size()];
		audioPrograms2 = new String[al2.size()];

		al1.toArray(audioPrograms1);
		al2.toArray(audioPrograms2);

		if (idxAud2 != -10) {
			if (idxAud1 > idxAud2) {
				idxAud1--;
			} else {
				idxAud2--;
			}
		}

		if (idxAud1 < 0 || idxAud1 >= audioPrograms1.length) {
			idxAud1 = 0;
		}

		if (idxAud2 < 0 || idxAud2 >= audioPrograms2.length) {
			idxAud2 = audioPrograms2.length - 1;
		}

		cmbDec_ProgramAudio1.updateGui(audioPrograms1, null, true);
		cmbDec_ProgramAudio2.updateGui(audioPrograms2, null, true);

		cmbDec_ProgramAudio1.updateIndex(idxAud1);
		cmbDec_ProgramAudio2.updateIndex(idxAud2);

		txtCurrentAUD1PID.setText(audioPrograms1[idxAud1]);
		txtCurrentAUD2PID.setText(audioPrograms2[idxAud2]);

		processAud1Prog(audioPrograms1[idxAud1]);
		processAud2Prog(audioPrograms2[idxAud2]);
		updateTxtPsipAud(idxAud1);
	}
	protected void updateTxtPsipAud(int idxAud1) {
		if (!(audioPrograms1 != null && audioPrograms1.length > 0 && idxAud1 >= 0 && idxAud1 < audioPrograms1.length)) {
			txtPSIP_StreamType2.setText(null);
			txtPSIP_StreamType22.setText(null);
			return;
		}
		String x = audioPrograms1[idxAud1];
		if (x.indexOf("-") != -1) {
			String[] xx = x.split("-");

			if (xx.length == 2) {
				txtPSIP_StreamType2.setText(xx[1] == null ? null : xx[1].trim());
				txtPSIP_StreamType22.setText(xx[0] == null ? null : "ESPID=" + xx[0].trim());
			}
		}
	}
	private void updateTxtPsip(int idx) {
		if (!(programs != null && programs.length > 0 && idx >= 0 && idx < programs.length)) {
			txtPSIP_SourceID.setText(null);
			return;
		}
		String x = programs[idx];
		if (x.indexOf(":") != -1) {
			String[] xx = x.split(":");

			if (xx.length == 2) {
				txtPSIP_SourceID.setText(xx[0]);
			}
		}
	}
	private void showServiceInfo() {
		if (!(pmtList != null && decodedProgram != -1 && decodedVideo != -1 && decodedAudio != -10 && decodedAudio2 != -10)) {
			txtCurrentServicePCR_PID.setText(null);
			txtPSIP_PCR_PID.setText(null);
			return;
		}

		for (Iterator it = pmtList.iterator(); it.hasNext();) {
			List l = (List) it.next();
			String firstPMTElt = (String) l.get(0);
			String[] split = firstPMTElt.split(":");
			if (decodedProgram == Integer.parseInt(split[0])) {
				// the PCR PID is held in the low 13 bits
				String t = decAndHex(Integer.parseInt(split[1]) & 0x1FFF, true);
				txtCurrentServicePCR_PID.setText(t);
				txtPSIP_PCR_PID.setText(t);
			}
		}

	}
	private void setupDecoder() throws Exception {
		JPanel pnlDecoder = insertTab(LINE_DEC, "Decoder", 17, 10);

		JPanel pnlConfig = createGroupPane(pnlDecoder, "Config", 11, 10, 0, 0, 5, 10);

		lblWaitingMsg = new JLabel("<HTML><Font size = 5>Getting TS data.. Please wait!</HTML>");
		lblWaitingMsg.setForeground(Color.BLUE);
		lblWaitingMsg.setHorizontalAlignment(JLabel.CENTER);
		pnlConfig.add(lblWaitingMsg, new MTGridLayoutConstraint(0, 0, 2, 10));

		cmbDec_Program = new ComboBox2(false, 1, 3, null, " Service Select");
		cmbDec_Program.addSelectionListener(selListener);
		pnlConfig.add(cmbDec_Program, new MTGridLayoutConstraint(2, 0, 2, 8));

		JLabel lbl = new JLabel("Audio 1");
		lbl.setFont(MTBeanConstants.fnt10);
		lbl.setHorizontalAlignment(JLabel.CENTER);
		pnlConfig.add(lbl, new MTGridLayoutConstraint(5, 2, 1, 4));

		lblDecodeAud2 = new JLabel("Audio 2");
		lblDecodeAud2.setFont(MTBeanConstants.fnt10);
		lblDecodeAud2.setHorizontalAlignment(JLabel.CENTER);
		pnlConfig.add(lblDecodeAud2, new MTGridLayoutConstraint(5, 6, 1, 4));
		lbl = new JLabel(" Audio Select");
		lbl.setFont(MTBeanConstants.fnt10);
		pnlConfig.add(lbl, new MTGridLayoutConstraint(6, 0, 2, 2));

		cmbDec_ProgramAudio1 = new ComboBox2(false, 0, 1, null, null);
		cmbDec_ProgramAudio1.addSelectionListener(selListener);
		pnlConfig.add(cmbDec_ProgramAudio1, new MTGridLayoutConstraint(6, 2, 2, 4));

		cmbDec_ProgramAudio2 = new ComboBox2(false, 0, 1, null, null);
		cmbDec_ProgramAudio2.addSelectionListener(selListener);
		pnlConfig.add(cmbDec_ProgramAudio2, new MTGridLayoutConstraint(6, 6, 2, 4));

		addDecoderParameters(pnlConfig);

		JPanel pnlSelected = createGroupPane(pnlDecoder, "Currently Selected Service", 30, 10, 5, 0, 12, 10);

		JPanel pnlSelectedS = createGroupPane(pnlSelected, "Service", 44, 48, 0, 0, 17, 10);

		lbl = createJLabel("Current PCR PID:");
		pnlSelectedS.add(lbl, new MTGridLayoutConstraint(0, 0, 6, 11));
		txtCurrentServicePCR_PID = createJTextField();
		pnlSelectedS.add(txtCurrentServicePCR_PID, new MTGridLayoutConstraint(0, 11, 6, 10));

		lbl = createJLabel("Program:");
		pnlSelectedS.add(lbl, new MTGridLayoutConstraint(6, 0, 6, 6));
		txtCurrentServiceProgram = createJTextField();
		pnlSelectedS.add(txtCurrentServiceProgram, new MTGridLayoutConstraint(6, 6, 6, 42));

		lbl = createJLabel("Advisory:");
		pnlSelectedS.add(lbl, new MTGridLayoutConstraint(12, 0, 6, 6));
		txtCurrentServiceAdvisory = createJTextField();
		pnlSelectedS.add(txtCurrentServiceAdvisory, new MTGridLayoutConstraint(12, 6, 6, 18));

		insertDecoderServiceStatuses(pnlSelectedS);

		lbl = createJLabel(" Service Name:");
		pnlSelectedS.add(lbl, new MTGridLayoutConstraint(0, 21, 6, 10));
		txtVCTChannel = createJTextField();
		pnlSelectedS.add(txtVCTChannel, new MTGridLayoutConstraint(0, 31, 6, 17));

		lbl = createJLabel(" Modulation Type:");
		pnlSelectedS.add(lbl, new MTGridLayoutConstraint(12, 24, 6, 12));
		txtVCTModulationMode = createJTextField();
		pnlSelectedS.add(txtVCTModulationMode, new MTGridLayoutConstraint(12, 36, 6, 12));

		JPanel pnlVCT = createGroupPane(pnlSelectedS, "ATSC VCT", 18, 8, 18, 24, 22, 24);

		lbl = createJLabel(" VCT Type:");
		pnlVCT.add(lbl, new MTGridLayoutConstraint(0, 0, 6, 3));
		txtVCTServiceMode = createJTextField();
		pnlVCT.add(txtVCTServiceMode, new MTGridLayoutConstraint(0, 3, 6, 5));

		lbl = createJLabel(" VCT Major Number:");
		pnlVCT.add(lbl, new MTGridLayoutConstraint(6, 0, 6, 5));
		txtVCTChannelMajor = createJTextField();
		pnlVCT.add(txtVCTChannelMajor, new MTGridLayoutConstraint(6, 5, 6, 3));

		lbl = createJLabel(" VCT Minor Number:");
		pnlVCT.add(lbl, new MTGridLayoutConstraint(12, 0, 6, 5));
		txtVCTChannelMinor = createJTextField();
		pnlVCT.add(txtVCTChannelMinor, new MTGridLayoutConstraint(12, 5, 6, 3));

		JPanel pnlSelectedV = createGroupPane(pnlSelected, "Video", 5, 6, 17, 0, 13, 5);

		lbl = createJLabel("Current Video PID:");
		pnlSelectedV.add(lbl, new MTGridLayoutConstraint(0, 0, 1, 3));
		txtCurrentServicePCR_PID_V = createJTextField();
		pnlSelectedV.add(txtCurrentServicePCR_PID_V, new MTGridLayoutConstraint(0, 3, 1, 3));
		insertItem(pnlSelectedV, "vSyncStatus", "vSyncStatus_INFO", 1, 0, 1, 6, 0);

		lbl = createJLabel("Format:");
		pnlSelectedV.add(lbl, new MTGridLayoutConstraint(2, 0, 1, 2));
		txtCurrentServiceFormat = createJTextField();
		pnlSelectedV.add(txtCurrentServiceFormat, new MTGridLayoutConstraint(2, 2, 1, 4));

		lbl = createJLabel("Aspect:");
		pnlSelectedV.add(lbl, new MTGridLayoutConstraint(3, 0, 1, 2));
		txtCurrentServiceAspectRatio = createJTextField();
		pnlSelectedV.add(txtCurrentServiceAspectRatio, new MTGridLayoutConstraint(3, 2, 1, 4));

		lbl = createJLabel("Video Type:");
		pnlSelectedV.add(lbl, new MTGridLayoutConstraint(4, 0, 1, 2));
		txtCurrentServiceVideoType = createJTextField();
		pnlSelectedV.add(txtCurrentServiceVideoType, new MTGridLayoutConstraint(4, 2, 1, 4));

		JPanel pnlSelectedA = createGroupPane(pnlSelected, "Audio", 3, 7, 17, 5, 9, 5);
		insertItem(pnlSelectedA, "aSyncStatus", "aSyncStatus_INFO", 0, 0, 1, 7, 0);

		lbl = createJLabel("Aud1");
		pnlSelectedA.add(lbl, new MTGridLayoutConstraint(1, 0, 1, 1));

		lbl = createJLabel("PID:");
		pnlSelectedA.add(lbl, new MTGridLayoutConstraint(1, 1, 1, 1));

		txtCurrentAUD1PID = createJTextField();
		pnlSelectedA.add(txtCurrentAUD1PID, new MTGridLayoutConstraint(1, 2, 1, 5));
		lblAudio2Dec = createJLabel("Aud2");
		pnlSelectedA.add(lblAudio2Dec, new MTGridLayoutConstraint(2, 0, 1, 1));

		lblAudio2PID = createJLabel("PID:");
		pnlSelectedA.add(lblAudio2PID, new MTGridLayoutConstraint(2, 1, 1, 1));

		txtCurrentAUD2PID = createJTextField();
		pnlSelectedA.add(txtCurrentAUD2PID, new MTGridLayoutConstraint(2, 2, 1, 5));

	}
	protected void addDecoderParameters(JPanel pnl) {
	}
	protected void insertDecoderServiceStatuses(JPanel pnlSelectedS) {
		insertItem(pnlSelectedS, "dTSEncryption", "dTSEncryption_INFO", 18, 0, 6, 24, 0);
		insertItem(pnlSelectedS, "dPCRRecoveryProblem", "dPCRRecoveryProblem_INFO", 24, 0, 6, 24, 0);
		insertItem(pnlSelectedS, "dCCPresence", "dCCPresence_INFO", 30, 0, 6, 24, 0);
	}
	protected static JLabel createJLabel(String txt) {
		JLabel lbl = new JLabel(txt);
		lbl.setFont(MTBeanConstants.fnt10);
		return lbl;
	}
	protected static JTextField createJTextField() {
		JTextField lbl = new JTextField();
		lbl.setFont(MTBeanConstants.fnt10);
		lbl.setEditable(false);
		return lbl;
	}
	String getAudioType(int type) {
		if (type == 0x03) {
			return "MPEG1";
		} else if (type == 0x04) {
			return "MPEG2";
		} else if (type == 0x81) {
			return "AC3";
		} else if (serviceVersion >= 220 && type == 0x0F) {
			return "AAC";
		}
		return "";
	}
	boolean isStreamTypeAudio(int streamType) {
		if (serviceVersion >= 220) {
			return streamType == 0x03 || streamType == 0x04 || streamType == 0x81 || streamType == 0x0F;
		}
		return streamType == 0x03 || streamType == 0x04 || streamType == 0x81;
	}


    private void setupVideoOutput() throws Exception
    {
        JPanel pnlVideoOut = insertTab(LINE_VID_OUT, "Video Output" , 34 , 24);

        topMonitors_HD = new JPanel();
        topMonitors_HD.setLayout(new MTGridLayout(1, 2));
        pnlVideoOut.add(topMonitors_HD, new MTGridLayoutConstraint(1, 0, 11, 24));
        inMonitor_HD_Panel = new JPanel();
        outMonitor_HD_Panel = new JPanel();
        inMonitor_HD_Panel_UI = new XPanelUI();
        outMonitor_HD_Panel_UI = new XPanelUI();
        inMonitor_HD_Panel.setUI(inMonitor_HD_Panel_UI);
        outMonitor_HD_Panel.setUI(outMonitor_HD_Panel_UI);
        inMonitor_HD_Panel.setLayout(null);
        outMonitor_HD_Panel.setLayout(null);
        topMonitors_HD.add(inMonitor_HD_Panel,new MTGridLayoutConstraint(0, 0, 1, 1));
        topMonitors_HD.add(outMonitor_HD_Panel,new MTGridLayoutConstraint(0, 1, 1, 1));

        JLabel lblIn = new JLabel("Input");
        lblIn.setFont(MTBeanConstants.fnt10);
        lblIn.setHorizontalAlignment(JLabel.CENTER);
        pnlVideoOut.add(lblIn, new MTGridLayoutConstraint(0, 0, 1, 12));

        JLabel lblOut = new JLabel("Output");
        lblOut.setFont(MTBeanConstants.fnt10);
        lblOut.setHorizontalAlignment(JLabel.CENTER);
        pnlVideoOut.add(lblOut, new MTGridLayoutConstraint(0, 12, 1, 12));

        lblInAspect = new JLabel("16:9");
        lblInAspect.setHorizontalAlignment(JLabel.CENTER);
        lblInAspect.setFont(MTBeanConstants.fnt10);
        inMonitor_HD_Panel.add(lblInAspect);
        lblInAspect.setBounds(IMAGE_MONITOR_169_BOUNDS[0] + 5,
                             IMAGE_MONITOR_169_BOUNDS[1] + 3,
                             IMAGE_MONITOR_169_BOUNDS[2] - 10,
                             18);
        lblInFormat = new JLabel("Input");
        lblInFormat.setHorizontalAlignment(JLabel.CENTER);
        lblInFormat.setFont(MTBeanConstants.fnt10);
        inMonitor_HD_Panel.add(lblInFormat);
        lblInFormat.setBounds(IMAGE_MONITOR_169_BOUNDS[0] + 5,
                             IMAGE_MONITOR_169_BOUNDS[1] + IMAGE_MONITOR_169_BOUNDS[3] - 23 +1,
                             IMAGE_MONITOR_169_BOUNDS[2] - 10,
                             18 );

        lblOutFormatLabel = new JLabel("Format");
        lblOutFormatLabel.setFont(MTBeanConstants.fnt10);
        outMonitor_HD_Panel.add(lblOutFormatLabel);

        cmbOut_HD = new MTComboBox();
        cmbOut_HD.setOpaque(true);
        cmbOut_HD.setFramed(false);
        cmbOut_HD.setUseInset(false);
        
        cmbOut_HD.setCellsForComponents(0, 1);
        cmbOut_HD.setParamID("dOutLineLen");
        cmbOut_HD.setParamIDInfo("dOutLineLen_INFO");
        components.add(cmbOut_HD);
        outMonitor_HD_Panel.add(cmbOut_HD);
        
        cmbOut_AR = new MTComboBox();
        cmbOut_AR.setOpaque(true);
        cmbOut_AR.setFramed(false);
        cmbOut_AR.setUseInset(false);
        
        cmbOut_AR.setParamID("vSDMonitorAR");
        cmbOut_AR.setParamIDInfo("vSDMonitorAR_INFO");
        components.add(cmbOut_AR);
        outMonitor_HD_Panel.add(cmbOut_AR);
        cmbOut_AR.setBounds(IN_MONITOR_43_BOUNDS[0] + 5,
                            8,
                            IN_MONITOR_43_BOUNDS[2] - 5,
                            18 );
                            
        AFDInputRatioImageProvider imageProvider = new AFDInputRatioImageProvider();
        AFDInputRatioImageProvider imageProvider2 = new AFDInputRatioImageProvider();
        inMonitor_HD = new InputMonitor_AR(imageProvider);
        outMonitor_HD = new InputMonitor_AR(imageProvider2);
        
        paneVideoOutput = new JTabbedPane();
        paneVideoOutput.setFont(MTBeanConstants.fnt10);
        pnlVideoOut.add(paneVideoOutput, new MTGridLayoutConstraint(12, 0, 22, 24));
        
        JPanel pnlAFD = createTab(paneVideoOutput, "AFD", 20, 10);
        MTComboBox cmb = (MTComboBox)  insertItem(pnlAFD, "vArMode",  "vArMode_INFO", 
                                       0, 0, 3, 4, 7);
        cmb.setTitle("Mode");

        JPanel pnlAFDSettings = createGroupPane(pnlAFD, "Default settings", 1, 12, 0, 4, 3, 6);
        lblAFD = new JLabel(" Default");
        lblAFD.setFont(MTBeanConstants.fnt10);
        pnlAFDSettings.add(lblAFD, new MTGridLayoutConstraint(0, 0, 1, 3));

        txtAFDValue = new JTextField();
        txtAFDValue.setHorizontalAlignment(10);
        txtAFDValue.setFont(MTBeanConstants.fnt10);
        pnlAFDSettings.add(txtAFDValue, new MTGridLayoutConstraint(0, 3, 1, 5));
        btnAFDPreset = new JButton("Change...");
        btnAFDPreset.setMargin(new Insets(btnAFDPreset.getMargin().top,  0,
                                          btnAFDPreset.getMargin().bottom,  0));
        btnAFDPreset.setFont(MTBeanConstants.fnt10);
        pnlAFDSettings.add(btnAFDPreset, new MTGridLayoutConstraint(0, 8, 1, 4));
        btnAFDPreset.addActionListener(this);
        
        JPanel pnlAFDConfig = createGroupPane(pnlAFD, "Config", 10, 1, 3, 0, 5, 4);
        cmb = (MTComboBox)  insertItem(pnlAFDConfig, "vAfdWssInsert",  "vAfdWssInsert_INFO", 
                                  0, 0, 5, 1, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(3, 2);
        cmb = (MTComboBox)  insertItem(pnlAFDConfig, "vAfdLineInsert",  "vAfdLineInsert_INFO", 
                                  5, 0, 5, 1, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(7, 4);
        
        JPanel afdFlagsPanel = createGroupPane(pnlAFD, "Flags", 3, 2, 3, 4, 6, 6);
        insertItem(afdFlagsPanel, "vAfdPresence2222",  "vAfdPresence2222_INFO", 
                                      0, 0, 1, 2, 0);
        
        JLabel lbl = new JLabel(" Detected");
        lbl.setFont(MTBeanConstants.fnt10);
        afdFlagsPanel.add(lbl, new MTGridLayoutConstraint(1, 0, 1, 1));
        lblAFdDetected = new JLabel();
        lblAFdDetected.setBorder(BorderFactory.createLoweredBevelBorder());
        lblAFdDetected.setFont(MTBeanConstants.fnt10);
        lblAFdDetected.setHorizontalAlignment(JLabel.CENTER);
        afdFlagsPanel.add(lblAFdDetected, new MTGridLayoutConstraint(1, 1, 1, 1));

        lbl = new JLabel(" Inserted");
        lbl.setFont(MTBeanConstants.fnt10);
        afdFlagsPanel.add(lbl, new MTGridLayoutConstraint(2, 0, 1, 1));
        lblAFdInserted = new JLabel();
        lblAFdInserted.setBorder(BorderFactory.createLoweredBevelBorder());
        lblAFdInserted.setFont(MTBeanConstants.fnt10);
        lblAFdInserted.setHorizontalAlignment(JLabel.CENTER);
        afdFlagsPanel.add(lblAFdInserted, new MTGridLayoutConstraint(2, 1, 1, 1));

        cmb = (MTComboBox)  insertItem(pnlAFD, "dAspectConv169To43",  "dAspectConv169To43_INFO", 
                                  9, 4, 2, 6, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(10, 7);
        
        JPanel pnlMetadata = createTab(paneVideoOutput, "Metadata", 1, 1);
        
        paneVideoMetadata = new JTabbedPane();
        paneVideoMetadata.setFont(MTBeanConstants.fnt10);
        pnlMetadata.add(paneVideoMetadata, new MTGridLayoutConstraint(0, 0, 1, 1));

        JPanel pnlMetadata1 = createTab(paneVideoMetadata, "Metadata", 10, 8);
        
        JPanel ccGroupPanel = createGroupPane(pnlMetadata1, "Closed Captions", 3, 1, 0, 0, 4, 4);
        insertItem(ccGroupPanel, "dCCPresence",  "dCCPresence_INFO", 
                                      0, 0, 1, 1, 0);
        cmb = (MTComboBox)  insertItem(ccGroupPanel, "vCCInsert",  "vCCInsert_INFO", 
                                       1, 0, 1, 1, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(2, 1);

        cmb = (MTComboBox)  insertItem(ccGroupPanel, "vChipInsert",  "vChipInsert_INFO", 
                                       2, 0, 1, 1, 7);
        cmb.setFramed(false);

        JPanel tcPanel = createGroupPane(pnlMetadata1, "Timecode", 4, 2, 4, 0, 5, 4);
        cmb = (MTComboBox)  insertItem(tcPanel, "vTCInsertLine",  "vTCInsertLine_INFO", 
                                       1, 0, 1, 2, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(2, 1);
        
        cmb = (MTComboBox)  insertItem(tcPanel, "dVITCDoubleLine",  "dVITCDoubleLine_INFO", 
                                       2, 0, 1, 2, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(2, 1);
        
        cmb = (MTComboBox)  insertItem(tcPanel, "vTCInsert",  "vTCInsert_INFO", 
                                       0, 0, 1, 2, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(2, 1);
        
        cmb = (MTComboBox)  insertItem(tcPanel, "vTCOffset",  "vTCOffset_INFO", 
                                       3, 0, 1, 2, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(2, 1);
        
        addTeletext(pnlMetadata1);

        JPanel pnlDolby = createTab(paneVideoMetadata, "Dolby", 20, 8);
        JPanel pnlDolby_InsertConfig = createGroupPane(pnlDolby, "Inserter Config", 5, 1, 0, 0, 13, 3);
        
        cmb = (MTComboBox)  insertItem(pnlDolby_InsertConfig, "dMetaDataInsert",  "dMetaDataInsert_INFO", 
                                       0, 0, 1, 1, 7);
        cmb.setFramed(false);
        cmb = (MTComboBox)  insertItem(pnlDolby_InsertConfig, "dSDIDLine",  "dSDIDLine_INFO", 
                                       1, 0, 1, 1, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(3, 2);

        cmb = (MTComboBox)  insertItem(pnlDolby_InsertConfig, "dDolbyMdSource",  "dDolbyMdSource_INFO", 
                                       2, 0, 1, 1, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(2, 3);
        
        JPanel pnlDolby_Dialnorm = createGroupPane(pnlDolby_InsertConfig, "Dialnorm Override", 2, 1, 3, 0, 2, 1);
        MTCheckBox chk = (MTCheckBox) insertItem(pnlDolby_Dialnorm, DMIX_OU_CH[0], DMIX_OU_CH_INFO[0], 
                                       0,0, 1, 1, 2);
        chk.setFramed(false);
        
        chk = (MTCheckBox) insertItem(pnlDolby_Dialnorm, DMIX_OU_CH[1], DMIX_OU_CH_INFO[1], 
                                       1, 0, 1, 1, 2);
        chk.setFramed(false);

        JPanel pnlDolby_GenConfig = createGroupPane(pnlDolby, "Generator Config", 5, 10, 13, 0, 7, 8);
        lbl = createJLabel("Program 1");
        lbl.setHorizontalAlignment(JLabel.CENTER);
        pnlDolby_GenConfig.add(lbl, new MTGridLayoutConstraint(0, 2, 1, 3));

        lbl = createJLabel("Program 2");
        lbl.setHorizontalAlignment(JLabel.CENTER);
        pnlDolby_GenConfig.add(lbl, new MTGridLayoutConstraint(0, 6, 1, 3));
        
        lbl = createJLabel("Profile");
        pnlDolby_GenConfig.add(lbl, new MTGridLayoutConstraint(1, 0, 2, 2));
        
        cmb = (MTComboBox)  insertItem(pnlDolby_GenConfig, "dGen1Profile",  "dGen1Profile_INFO", 
                                       1, 2, 2, 3, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(0, 1);

        cmb = (MTComboBox)  insertItem(pnlDolby_GenConfig, "dGen2Profile",  "dGen2Profile_INFO", 
                                       1, 6, 2, 3, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(0, 1);

        lbl = createJLabel("Dialnorm");
        pnlDolby_GenConfig.add(lbl, new MTGridLayoutConstraint(3, 0, 2, 2));
        
        cmb = (MTComboBox)  insertItem(pnlDolby_GenConfig, "dDialNorm",  "dDialNorm_INFO", 
                                       3, 2, 2, 3, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(0, 1);

        cmb = (MTComboBox)  insertItem(pnlDolby_GenConfig, "dDialNorm2",  "dDialNorm2_INFO", 
                                       3, 6, 2, 3, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(0, 1);

        panelGenGraph = new PanelGenGrapth();
        
        panelGenGraph.setLayout(new MTGridLayout(14, 10));
        pnlDolby.add(panelGenGraph, new MTGridLayoutConstraint(0, 3, 13, 5));

        lbl = createLabel(0, 0);
        lbl.setText("Audio 1");
        panelGenGraph.add(lbl, new MTGridLayoutConstraint(1, 0, 2, 3));
        lblGen1Source = createLabel(0, 0);
        lblGen1Source.setText("Audio 1");
        panelGenGraph.add(lblGen1Source, new MTGridLayoutConstraint(4, 0, 3, 3));
        lbl = createLabel(0, 0);
        lbl.setText("Audio 2");
        panelGenGraph.add(lbl, new MTGridLayoutConstraint(8, 0, 2, 3));
        lblGen2Source = createLabel(0, 0);
        lblGen2Source.setText("Audio 2");
        panelGenGraph.add(lblGen2Source, new MTGridLayoutConstraint(11, 0, 3, 3));

        lblProg1Metadata = createLabel(0, 0);
        lblProg1Metadata.setText("<HTML>Program1<br>Metadata</HTML>");
        panelGenGraph.add(lblProg1Metadata, new MTGridLayoutConstraint(2, 5, 3, 3));
        
        lblProg2Metadata = createLabel(0, 0);
        lblProg2Metadata.setText("<HTML>Program2<br>Metadata</HTML>");
        panelGenGraph.add(lblProg2Metadata, new MTGridLayoutConstraint(9, 5, 3, 3));
        
        JPanel pnlDolbyStatus = createTab(paneVideoMetadata, "Dolby Status", 12, 8);
        JPanel pnlDolby_MetaStatus = createGroupPane(pnlDolbyStatus, "Dolby Metadata Status", 140, 10, 0, 0, 9, 8);
        lbl = createJLabel("Metadata Source");
        pnlDolby_MetaStatus.add(lbl, new MTGridLayoutConstraint(20, 0, 18, 3));
        lblMetaStatus = new JTextField();
        lblMetaStatus.setFont(MTBeanConstants.fnt10);
        lblMetaStatus.setHorizontalAlignment(JLabel.CENTER);
        lblMetaStatus.setEditable(false);
        pnlDolby_MetaStatus.add(lblMetaStatus, new MTGridLayoutConstraint(20, 3, 18, 7));

        lbl = createJLabel("Coding Type");
        pnlDolby_MetaStatus.add(lbl, new MTGridLayoutConstraint(60, 0, 18, 3));
        lbl = createJLabel("LFE On");
        pnlDolby_MetaStatus.add(lbl, new MTGridLayoutConstraint(80, 0, 18, 3));
        lbl = createJLabel("Dialnorm");
        pnlDolby_MetaStatus.add(lbl, new MTGridLayoutConstraint(100, 0, 18, 3));
        MTLabelStatus lblStatus = createLabelStatus("dDolbyProgConfig",  "dDolbyProgConfig_INFO", 
                                       2, 3);
        pnlDolby_MetaStatus.add(lblStatus, new MTGridLayoutConstraint(0, 2, 18, 6));

        lbl = createJLabel("Program 1");
        lbl.setHorizontalAlignment(JLabel.CENTER);
        pnlDolby_MetaStatus.add(lbl, new MTGridLayoutConstraint(40, 3, 18, 3));
        lbl = createJLabel("Program 2");
        lbl.setHorizontalAlignment(JLabel.CENTER);
        pnlDolby_MetaStatus.add(lbl, new MTGridLayoutConstraint(40, 7, 18, 3));
        
        lblStatus = createLabelStatus(DOLBY_PRG_CODING_MODE[0],  DOLBY_PRG_CODING_MODE_INFO[0], 
                                       0, 1);
        pnlDolby_MetaStatus.add(lblStatus, new MTGridLayoutConstraint(60, 3, 18, 3));        
        lblStatus = createLabelStatus(DOLBY_PRG_CODING_MODE[1],  DOLBY_PRG_CODING_MODE_INFO[1], 
                                       0, 1);
        pnlDolby_MetaStatus.add(lblStatus, new MTGridLayoutConstraint(60, 7, 18, 3));

        MTOneImageStatus st = (MTOneImageStatus) insertItem(pnlDolby_MetaStatus, DOLBY_PRG_LFE[0], 
                                                DOLBY_PRG_LFE_INFO[0], 80, 4, 19, 1, 0);
        st.setShowImageOnly(true);
        st = (MTOneImageStatus) insertItem(pnlDolby_MetaStatus, DOLBY_PRG_LFE[1], 
                                                DOLBY_PRG_LFE_INFO[1], 80, 8, 19, 1, 0);
        st.setShowImageOnly(true);

        lblStatus = createLabelStatus(DOLBY_PRG_DIALNORM[0],  DOLBY_PRG_DIALNORM_INFO[0], 
                                       0, 1);
        pnlDolby_MetaStatus.add(lblStatus, new MTGridLayoutConstraint(100, 3, 18, 3));
        lblStatus = createLabelStatus(DOLBY_PRG_DIALNORM[1],  DOLBY_PRG_DIALNORM_INFO[1], 
                                       0, 1);
        pnlDolby_MetaStatus.add(lblStatus, new MTGridLayoutConstraint(100, 7, 18, 3));

        JPanel pnlCVBS = createTab(paneVideoOutput, "CVBS", 18, 12);
        
        cmb = (MTComboBox)  insertItem(pnlCVBS, "vCVBSBlankingMode",  "vCVBSBlankingMode_INFO", 
                                       0, 0, 2, 5, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(3, 2);

        cmb = (MTComboBox)  insertItem(pnlCVBS, "vCVBSLumaRange",  "vCVBSLumaRange_INFO", 
                                       2, 0, 2, 9, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(30, 63);

        cmb = (MTComboBox)  insertItem(pnlCVBS, "vNTSCSetup",  "vNTSCSetup_INFO", 
                                       4, 0, 2, 5, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(3, 2);
        
        cmbCVBS = (MTComboBox)  insertItem(pnlCVBS, "dCVBSMonitorAR",  "dCVBSMonitorAR_INFO", 
                                       6, 0, 2, 7, 7);
        cmbCVBS.setFramed(false);
        cmbCVBS.setCellsForComponents(5, 2);

    }


	protected void addTeletext(JPanel pnlMetadata1) throws Exception {
	}
	private void buildProbingPanel(JPanel pnl) throws Exception
	{
		paneProbingPanel = new JTabbedPane();
		paneProbingPanel.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		paneProbingPanel.setFont(MTBeanConstants.fnt10);
		pnl.add(paneProbingPanel, new MTGridLayoutConstraint(0,0, 1, 1));
		
		JPanel pnlStructure = createTab(paneProbingPanel, "Structure", 1, 1);
		pnlStructure.add(tsPanel2, new MTGridLayoutConstraint(0,0, 1, 1));
		
    	JPanel pnlTR290 = createTab(paneProbingPanel, "TR 101 290", 22, 10);
        JLabel lbl = new JLabel("Priority1");
        lbl.setHorizontalAlignment(JLabel.CENTER);
        pnlTR290.add(lbl, new MTGridLayoutConstraint(0,0, 1, 10));
		p1Model = new AlarmsTableModel(0);
		p1Table = new JTable(p1Model);
		if (tr290ErrorTimeoutSupported)
		{
			p1Table.getColumnModel().getColumn(0).setPreferredWidth(170);
			p1Table.getColumnModel().getColumn(1).setPreferredWidth(70);  // Enable
			p1Table.getColumnModel().getColumn(2).setPreferredWidth(40);  // Timeout
			p1Table.getColumnModel().getColumn(3).setPreferredWidth(40);
			p1Table.getColumnModel().getColumn(4).setPreferredWidth(40);
		}
		else
		{
			p1Table.getColumnModel().getColumn(0).setPreferredWidth(190);
			p1Table.getColumnModel().getColumn(1).setPreferredWidth(60);  // Enable
			p1Table.getColumnModel().getColumn(2).setPreferredWidth(40);
			p1Table.getColumnModel().getColumn(3).setPreferredWidth(70);
		}

		p1Model.addAlarm(TR101290Order[0], -1);
		p1Model.addAlarm(TR101290Order[1], -1);
		p1Model.addAlarm(TR101290Order[2], -1);
		p1Model.addAlarm(TR101290Order[3], -1);
		p1Model.addAlarm(TR101290Order[4], -1);
		p1Model.addAlarm(TR101290Order[5], 2);
		p1Model.addAlarm(TR101290Order[6], -1);
		p1Model.addAlarm(TR101290Order[7], -1);
		p1Model.addAlarm(TR101290Order[8], 8);
		p1Table.getTableHeader().setReorderingAllowed(false);
		p1Table.getTableHeader().setFont(MTBeanConstants.fnt10);
		JScrollPane scrollPane = new JScrollPane(p1Table);
		pnlTR290.add(scrollPane, new MTGridLayoutConstraint(1,0, 9, 10));
		
    	chkHeader1 = new CheckboxTableHeaderRenderer(this, "Enable All", null);
        chkHeader1.setFont(MTBeanConstants.fnt10);

		p1Table.getColumnModel().getColumn(1).setHeaderRenderer(chkHeader1);
		p1Model.chkHeader = chkHeader1;
		p1Model.table = p1Table;
		p1Table.getTableHeader().addMouseListener(new MouseAdapter() {
			
            public void mouseClicked(MouseEvent me)
            {
                selectAllStatusChanged1(me);
            }
            
        });
		
		
        lbl = new JLabel("Priority2");
        lbl.setHorizontalAlignment(JLabel.CENTER);
        pnlTR290.add(lbl, new MTGridLayoutConstraint(10,0, 1, 10));
		p2Model = new AlarmsTableModel(9);
		p2Table = new JTable(p2Model);
		p2Table.getTableHeader().setFont(MTBeanConstants.fnt10);
		if (tr290ErrorTimeoutSupported)
		{
			p2Table.getColumnModel().getColumn(0).setPreferredWidth(170);
			p2Table.getColumnModel().getColumn(1).setPreferredWidth(70);  // Enable
			p2Table.getColumnModel().getColumn(2).setPreferredWidth(40);  // Timeout
			p2Table.getColumnModel().getColumn(3).setPreferredWidth(40);
			p2Table.getColumnModel().getColumn(4).setPreferredWidth(40);
		}
		else
		{
			p2Table.getColumnModel().getColumn(0).setPreferredWidth(190);
			p2Table.getColumnModel().getColumn(1).setPreferredWidth(60);  // Enable
			p2Table.getColumnModel().getColumn(2).setPreferredWidth(40);
			p2Table.getColumnModel().getColumn(3).setPreferredWidth(70);
		}

		p2Model.addAlarm(TR101290Order[9], 9);
		p2Model.addAlarm(TR101290Order[10], 10);
		p2Model.addAlarm(TR101290Order[11], -1);
		p2Model.addAlarm(TR101290Order[12], -1);
		p2Model.addAlarm(TR101290Order[13], -1);
		p2Model.addAlarm(TR101290Order[14], -1);
		p2Model.addAlarm(TR101290Order[15], -1);
		p2Model.addAlarm(TR101290Order[16], -1);
		p2Table.getTableHeader().setReorderingAllowed(false);
		scrollPane = new JScrollPane(p2Table);
		pnlTR290.add(scrollPane, new MTGridLayoutConstraint(11,0, 8, 10));
		
    	chkHeader2 = new CheckboxTableHeaderRenderer(this, "Enable All", null);
        chkHeader2.setFont(MTBeanConstants.fnt10);

		p2Table.getColumnModel().getColumn(1).setHeaderRenderer(chkHeader2);
		p2Model.chkHeader = chkHeader2;
		p2Model.table = p2Table;
		p2Table.getTableHeader().addMouseListener(new MouseAdapter() {
			
            public void mouseClicked(MouseEvent me)
            {
                selectAllStatusChanged2(me);
            }
            
        });
		
		
		btnResetTR290 = new JButton("Reset Errors");
		btnResetTR290.setFont(MTBeanConstants.fnt10);
		btnResetTR290.addActionListener(this);
		pnlTR290.add(btnResetTR290, new MTGridLayoutConstraint(19,2,1,3));

		btnResetTR290Latch = new JButton("Reset Latch");
		btnResetTR290Latch.setFont(MTBeanConstants.fnt10);
		btnResetTR290Latch.addActionListener(this);
		pnlTR290.add(btnResetTR290Latch, new MTGridLayoutConstraint(19,5,1,3));

        lblTsLimitWarning = new JLabel("<HTML>Warning: Impossible to probe all PIDs.</HTML>");
        lblTsLimitWarning.setForeground(Color.red);
		lblTsLimitWarning.setHorizontalAlignment(JLabel.CENTER);
		pnlTR290.add(lblTsLimitWarning, new MTGridLayoutConstraint(20,0, 1, 10));
		lblTsLimitWarning.setVisible(false);

		if (tr290ErrorTimeoutSupported)
		{
			MTCheckBox chk = (MTCheckBox) insertItem(pnlTR290, "vTR290_BURST_ACTIVE", "vTR290_BURST_ACTIVE_INFO", 21, 0, 1, 5, 2);
			chk.setFramed(false);

			JLabel lblNote = new JLabel("* Double click to change Timeout value.");
	    	lblNote.setForeground(MTBeanConstants.BLUE_COLOR);
	    	pnlTR290.add(lblNote, new MTGridLayoutConstraint(21, 5, 1, 5));
	    	lblNote.setFont(MTBeanConstants.fnt10);
		}
		else
		{
			MTCheckBox chk = (MTCheckBox) insertItem(pnlTR290, "vTR290_BURST_ACTIVE", "vTR290_BURST_ACTIVE_INFO", 21, 3, 1, 6, 2);
			chk.setFramed(false);
		}
		
		JPanel pnlUnrefPID = createTab(paneProbingPanel, "Unref_PID", 20, 10);
		unrefPidModel = new UnrefPIDTableModel();
		unrefTable = new JTable(unrefPidModel);
		unrefTable.getTableHeader().setReorderingAllowed(false);
		scrollPane = new JScrollPane(unrefTable);
		pnlUnrefPID.add(scrollPane, new MTGridLayoutConstraint(0,0, 20, 10));
		
        JPanel pnlPieChart = createTab(paneProbingPanel, "Pie Chart", 20, 1);
		bwPieChart = new BWPieChart(m_CDMPController, 1, 5, 6);
		pnlPieChart.add(bwPieChart, new MTGridLayoutConstraint(0,0, 19, 1));
		
		lblSummary = new JLabel();
		pnlPieChart.add(lblSummary, new MTGridLayoutConstraint(19,0, 1,1));
	
		JPanel pnlPSIP = createTab(paneProbingPanel, "PSIP", 20, 10);
		lbl = createJLabel(" Service Name:");
		lbl.setHorizontalAlignment(JLabel.RIGHT);
		pnlPSIP.add(lbl, new MTGridLayoutConstraint(0,0, 1, 4));
        txtPSIP_ServiceName = createJTextField();
		pnlPSIP.add(txtPSIP_ServiceName, new MTGridLayoutConstraint(0,4, 1,6));
		
		lbl = createJLabel(" TSID:");
		lbl.setHorizontalAlignment(JLabel.RIGHT);
		pnlPSIP.add(lbl, new MTGridLayoutConstraint(1,0, 1, 4));
        txtPSIP_TSID = createJTextField();
		pnlPSIP.add(txtPSIP_TSID, new MTGridLayoutConstraint(1,4, 1,6));
		
		lbl = createJLabel(" Channel Number:");
		lbl.setHorizontalAlignment(JLabel.RIGHT);
		pnlPSIP.add(lbl, new MTGridLayoutConstraint(2,0, 1, 4));
        txtPSIP_ChNumber = createJTextField();
		pnlPSIP.add(txtPSIP_ChNumber, new MTGridLayoutConstraint(2,4, 1,6));
		
		lbl = createJLabel(" Modulation Mode:");
		lbl.setHorizontalAlignment(JLabel.RIGHT);
		pnlPSIP.add(lbl, new MTGridLayoutConstraint(4,0, 1, 4));
        txtPSIP_ModMode = createJTextField();
		pnlPSIP.add(txtPSIP_ModMode, new MTGridLayoutConstraint(4,4, 1,6));
		
		lbl = createJLabel(" Source ID:");
		lbl.setHorizontalAlignment(JLabel.RIGHT);
		pnlPSIP.add(lbl, new MTGridLayoutConstraint(5,0, 1, 4));
        txtPSIP_SourceID = createJTextField();
		pnlPSIP.add(txtPSIP_SourceID, new MTGridLayoutConstraint(5,4, 1,6));
		
		lbl = createJLabel(" Channel ETT:");
		lbl.setHorizontalAlignment(JLabel.RIGHT);
		pnlPSIP.add(lbl, new MTGridLayoutConstraint(6,0, 1, 4));
        txtPSIP_ChETT = createJTextField();
		pnlPSIP.add(txtPSIP_ChETT, new MTGridLayoutConstraint(6,4, 1,6));
		
		lbl = createJLabel(" Extended Channel Name:");
		lbl.setHorizontalAlignment(JLabel.RIGHT);
		pnlPSIP.add(lbl, new MTGridLayoutConstraint(7,0, 1, 4));
        txtPSIP_ExtendedChName = createJTextField();
		pnlPSIP.add(txtPSIP_ExtendedChName, new MTGridLayoutConstraint(7,4, 1,6));
		
		lbl = createJLabel(" Descriptor:");
		lbl.setHorizontalAlignment(JLabel.RIGHT);
		pnlPSIP.add(lbl, new MTGridLayoutConstraint(8,0, 1, 4));
        txtPSIP_Descriptor = createJTextField();
		pnlPSIP.add(txtPSIP_Descriptor, new MTGridLayoutConstraint(8,4, 1,6));
		
		lbl = createJLabel(" STT:");
		lbl.setHorizontalAlignment(JLabel.RIGHT);
		pnlPSIP.add(lbl, new MTGridLayoutConstraint(9,0, 1, 4));
        txtPSIP_STT = createJTextField();
		pnlPSIP.add(txtPSIP_STT, new MTGridLayoutConstraint(9,4, 1,6));
		
		lbl = createJLabel(" Service Location Descriptor:");
		lbl.setHorizontalAlignment(JLabel.RIGHT);
		pnlPSIP.add(lbl, new MTGridLayoutConstraint(10,0, 1, 4));
		
		lbl = createJLabel(" PCR PID:");
		lbl.setHorizontalAlignment(JLabel.RIGHT);
		pnlPSIP.add(lbl, new MTGridLayoutConstraint(11,0, 1, 4));
        txtPSIP_PCR_PID = createJTextField();
		pnlPSIP.add(txtPSIP_PCR_PID, new MTGridLayoutConstraint(11,4, 1,6));
		
		lbl = createJLabel(" Stream Type:");
		lbl.setHorizontalAlignment(JLabel.RIGHT);
		pnlPSIP.add(lbl, new MTGridLayoutConstraint(12,0, 1, 4));
        txtPSIP_StreamType1 = createJTextField();
		pnlPSIP.add(txtPSIP_StreamType1, new MTGridLayoutConstraint(13,4, 1, 5));
        txtPSIP_StreamType11 = createJTextField();
		pnlPSIP.add(txtPSIP_StreamType11, new MTGridLayoutConstraint(13,4, 1, 5));
		
		lbl = createJLabel(" Stream Type:");
		lbl.setHorizontalAlignment(JLabel.RIGHT);
		pnlPSIP.add(lbl, new MTGridLayoutConstraint(14,0, 1, 4));
        txtPSIP_StreamType2 = createJTextField();
		pnlPSIP.add(txtPSIP_StreamType2, new MTGridLayoutConstraint(14,4, 1, 5));
        txtPSIP_StreamType22 = createJTextField();
		pnlPSIP.add(txtPSIP_StreamType22, new MTGridLayoutConstraint(15,4, 1, 5));

		AlarmCellRenderer cellRenderer = new AlarmCellRenderer();
		if (tr290ErrorTimeoutSupported)
		{
			p1Table.getColumnModel().getColumn(4).setCellRenderer(cellRenderer);
			p2Table.getColumnModel().getColumn(4).setCellRenderer(cellRenderer);
			JTextField txtTr290Timeout = new JTextField();
			DefaultCellEditor edTr290Timeout_P1 = new DefaultCellEditor(txtTr290Timeout);
			p1Table.getColumnModel().getColumn(2).setCellEditor(edTr290Timeout_P1);
			p2Table.getColumnModel().getColumn(2).setCellEditor(edTr290Timeout_P1);
		}
		else
		{
			p1Table.getColumnModel().getColumn(3).setCellRenderer(cellRenderer);
			p2Table.getColumnModel().getColumn(3).setCellRenderer(cellRenderer);
		}
	}
	private void selectAllStatusChanged1(MouseEvent me)
	{
		int column = p1Table.getTableHeader().columnAtPoint(new Point(me.getX(),me.getY()));
		TableCellRenderer tcr = p1Table.getColumnModel().getColumn(column).getHeaderRenderer();
		if (tcr instanceof CheckboxTableHeaderRenderer) {
			p1Model.chkHeader.toggleSelectAllStatus(me,p1Table.getTableHeader().getHeaderRect(column));
		}
	}
	private void selectAllStatusChanged2(MouseEvent me)
	{
		int column = p2Table.getTableHeader().columnAtPoint(new Point(me.getX(),me.getY()));
		TableCellRenderer tcr = p2Table.getColumnModel().getColumn(column).getHeaderRenderer();
		if (tcr instanceof CheckboxTableHeaderRenderer) {
			p2Model.chkHeader.toggleSelectAllStatus(me, p2Table.getTableHeader().getHeaderRect(column));
		}
	}
	/* (non-Javadoc)
	 * @see com.briberia.icontrol.common.gui.table.CheckboxTableHeaderRenderer$CheckboxTableHeaderRendererInterface#setSelectAll(com.briberia.icontrol.common.gui.table.CheckboxTableHeaderRenderer, boolean)
	 */
	public void setSelectAll(CheckboxTableHeaderRenderer src, boolean isAll)
	{
		String key = src == chkHeader1 ? "dSelectAllP1" : "dSelectAllP2";
		
        try
		{
	        // TR290
			setParameter(key, "SET", isAll ? new Integer(1) : new Integer(0));
		}
		catch (Exception eX)
		{
			log.error("setValueAt", eX);
		}
	}
    private void refreshUnrefPID()
    {
        if (unrefPidModel != null)
        {
            unrefPidModel.fireTableDataChanged();
        }
    }
	private void processAfd()
	{
		int tmp = 0;
		
		if (!(arMode == 0))
		{
			tmp = forceInAFD;
		}
		else
		{
			if (afdInStatus == -1)
			{
				tmp = forceInAFD;
			}
			else
			{
				tmp = afdInStatus & 0x000F;
			}
		}
		
		tmp = convertToAFDPanelIndex(tmp, inAspect);
		if (afdValue != tmp)
		{
			afdValue = tmp;
		}

		int xx = convertToAFDPanelIndex(forceInAFD, inAspect);
		txtAFDValue.setText(xx<AFD_NAME_NORMALIZED.length ? AFD_NAME_NORMALIZED[xx] : "");
		synchronized (this)
		{
			MillisCountTimer.stopCount(this, 0);
		}
		if (afdSelPanel != null)
		{
			afdSelPanel.setRealSelectedIndex(xx);
		}
		
		if ((afdInStatus == -1) || (afdInStatus == 0))
		{
			lblAFdDetected.setText("N/A");
		}
		else
		{
			tmp = convertToAFDPanelIndex(afdInStatus & 0x000F, inAspect);
			lblAFdDetected.setText(AFD_NAME_NORMALIZED[tmp]);
		}
	}
	private int convertToAFDPanelIndex(int idx, int aspect)
	{
	    if (aspect == 2)
	    {
	        for (int i = 0; i < 8; i++)
	        {
	            if (NORMALIZED[i] == idx)
	            {
	                return i;
	            }
	        }
	    }
	    else
	    {
	        for (int i = 8; i < NORMALIZED.length; i++)
	        {
	            if (NORMALIZED[i] == idx)
	            {
	                return i;
	            }
	        }
	    }
	    return 0;
	}
	private void showAFDDialog()
	{
		afdSelPanel = new AFDSelectionPanel(inAspect == 2 ? 1 : 2, true);
		afdSelPanel.setAFDSelectionListener(this);
		afdSelPanel.showDialog(this, "Select AF"+"D", afdValue, 300, 560);
		
		if (afdSelPanel != null)
		{
			afdSelPanel.cleanUp();
			afdSelPanel = null;
		}
	}
	/* (non-Javadoc)
	 * @see com.briberia.icontrol.panel.tools.afd.AFDSelectionListener#afdApply(com.briberia.icontrol.panel.tools.afd.AFDSelectionPanel)
	 */
	public void afdApply(AFDSelectionPanel source)
	{
		int idx = source.getArmedPanelIndex();
	    if (idx != source.getRealSelectedIndex() && idx != -1 && idx < NORMALIZED.length)
	    {
		    try
			{
		        // AFD
				setParameter("vForcedInAFD", "SET", new Integer(NORMALIZED[idx]));
			}
			catch (Exception e) { }
			synchronized (this)
			{
				MillisCountTimer.startCount(this, 1, 1000);
			}
	    }
	}


	public void timeout(int idx) {
		if (idx == 0) {
			if (afdSelPanel != null) {
				afdSelPanel.refreshSelectedIndex();
			}
		} else if (idx == 1) {
			waitMapTimeout = false;
			processWaitingMessage();
		} else if (idx == 2) {
			reset_DVBCI_Set();
		}
	}
	private void processTSProbingRefresh() {
		if (optProbingEnabled) {
		}
	}
	static Color getColor(int val) {
		return STATUS_COLORS[val];
	}
	// Status 3 gets latch type 3, every other status latch type 2
	static int getLatchOfStatus(int c) {
		if (c != 3) {
			return 2;
		} else {
			return 3;
		}
	}
	private javax.swing.JLabel createLabel(int bevelBorder, int align) {
		javax.swing.JLabel lbl = new javax.swing.JLabel();
		lbl.setBorder(javax.swing.BorderFactory.createBevelBorder(bevelBorder));
		lbl.setFont(MTBeanConstants.fnt10);
		lbl.setHorizontalAlignment(align);
		return lbl;
	}
	protected void buildInputSelection2(){
		
	}
	protected void buildInputSelection() {
		if (pnlInputSelection == null)
			return;

		pnlInputSelection.removeAll();

		javax.swing.JLabel lbl;

		lbl = createLabel(BevelBorder.RAISED, SwingConstants.CENTER);
		lbl.setText("Selected");
		pnlInputSelection.add(lbl, new MTGridLayoutConstraint(0, 2, 1, 1));

		lbl = createLabel(BevelBorder.RAISED, SwingConstants.CENTER);
		lbl.setText("Presence");
		pnlInputSelection.add(lbl, new MTGridLayoutConstraint(0, 3, 1, 1));

		javax.swing.JPanel pnlDesired = new javax.swing.JPanel();
		pnlDesired.setBorder(javax.swing.BorderFactory.createBevelBorder(BevelBorder.RAISED));
		pnlDesired.setLayout(new MTGridLayout(1, 2));
		
		lbl = new javax.swing.JLabel("Desired");
		lbl.setFont(MTBeanConstants.fnt10);
		lbl.setHorizontalAlignment(SwingConstants.CENTER);
		pnlDesired.add(lbl, new MTGridLayoutConstraint(0, 0, 1, 1));

		pnlInputSelection.add(pnlDesired, new MTGridLayoutConstraint(0, 4, 1, 2));

		chkRefAuto = new CustomizedRadio(1, 1, new int[][] { { 0, 0 } });
		chkRefAuto.addSelectionListener(selListener);
		pnlDesired.add(chkRefAuto, new MTGridLayoutConstraint(0, 1, 1, 1));
		chkRefAuto.updateGui(new String[] { "Auto" }, new boolean[] { true }, true);

		lbl = createLabel(BevelBorder.RAISED, SwingConstants.LEFT);
		lbl.setText("ASI1");
		pnlInputSelection.add(lbl, new MTGridLayoutConstraint(1, 0, 1, 2));

		if (cardModel == 0) {
			lbl = createLabel(BevelBorder.RAISED, SwingConstants.LEFT);
			lbl.setText("Tuner");
			pnlInputSelection.add(lbl, new MTGridLayoutConstraint(2, 0, 1, 2));

			if (ethInputSupported_3811) {
				refTypeRadio = new CustomizedRadio(3, 1, new int[][] { { 0, 0 }, { 1, 0 }, { 2, 0 } });
			} else {
				refTypeRadio = new CustomizedRadio(2, 1, new int[][] { { 0, 0 }, { 1, 0 } });
			}
			refTypeRadio.setOpaque(false);
			refTypeRadio.addSelectionListener(selListener);

			pnlRefInside = new javax.swing.JPanel();
			pnlRefInside.setLayout(new MTGridLayout(ethInputSupported_3811 ? 3 : 2, 4));
			pnlRefInside.add(refTypeRadio, new MTGridLayoutConstraint(0, 3, ethInputSupported_3811 ? 3 : 2, 1));

			lblASI1 = new javax.swing.JLabel();
			lblASI1.setHorizontalAlignment(SwingConstants.CENTER);
			pnlRefInside.add(lblASI1, new MTGridLayoutConstraint(0, 1, 1, 1));
			lblASI1.setIcon(imgGray);

			lblTuner = new javax.swing.JLabel();
			lblTuner.setHorizontalAlignment(SwingConstants.CENTER);
			pnlRefInside.add(lblTuner, new MTGridLayoutConstraint(1, 1, 1, 1));
			lblTuner.setIcon(imgGray);

			if (ethInputSupported_3811) {
				lbl = createLabel(BevelBorder.RAISED, SwingConstants.LEFT);
				lbl.setText("Ethernet");
				pnlInputSelection.add(lbl, new MTGridLayoutConstraint(3, 0, 1, 2));

				lblETH = new javax.swing.JLabel();
				lblETH.setHorizontalAlignment(SwingConstants.CENTER);
				pnlRefInside.add(lblETH, new MTGridLayoutConstraint(2, 1, 1, 1));
				lblETH.setIcon(imgGray);

				lblRefUsedImage = new javax.swing.JLabel[3];
			} else {
				lblRefUsedImage = new javax.swing.JLabel[2];
			}

			for (int i = 0; i < lblRefUsedImage.length; i++) {
				lblRefUsedImage[i] = new javax.swing.JLabel();
				lblRefUsedImage[i].setHorizontalAlignment(SwingConstants.CENTER);
				pnlRefInside.add(lblRefUsedImage[i], new MTGridLayoutConstraint(i, 0, 1, 1));
				lblRefUsedImage[i].setIcon(imgGray);
			}
			pnlInputSelection.add(pnlRefInside, new MTGridLayoutConstraint(1, 2, ethInputSupported_3811 ? 3 : 2, 4));

			pnlRefInside.setUI(new InputSelectionUI());
			pnlRefInside.validate();
			pnlRefInside.invalidate();
			pnlRefInside.repaint();

		} else {
			lbl = createLabel(BevelBorder.RAISED, SwingConstants.LEFT);
			lbl.setText("ASI2");
			pnlInputSelection.add(lbl, new MTGridLayoutConstraint(2, 0, 1, 2));

			lbl = createLabel(BevelBorder.RAISED, SwingConstants.LEFT);
			lbl.setText("Ethernet");
			pnlInputSelection.add(lbl, new MTGridLayoutConstraint(3, 0, 1, 2));
			
			refTypeRadio = new CustomizedRadio(3, 1, new int[][] { { 0, 0 }, { 1, 0 }, { 2, 0 } });
			refTypeRadio.setOpaque(false);
			refTypeRadio.addSelectionListener(selListener);

			pnlRefInside = new javax.swing.JPanel();
			pnlRefInside.setLayout(new MTGridLayout(3, 4));
			pnlRefInside.add(refTypeRadio, new MTGridLayoutConstraint(0, 3, 3, 1));

			lblASI1 = new javax.swing.JLabel();
			lblASI1.setHorizontalAlignment(SwingConstants.CENTER);
			pnlRefInside.add(lblASI1, new MTGridLayoutConstraint(0, 1, 1, 1));
			lblASI1.setIcon(imgGray);

			lblASI2 = new javax.swing.JLabel();
			lblASI2.setHorizontalAlignment(SwingConstants.CENTER);
			pnlRefInside.add(lblASI2, new MTGridLayoutConstraint(1, 1, 1, 1));
			lblASI2.setIcon(imgGray);

			if (serviceVersion>=310){
				lblETH = new javax.swing.JLabel();
				lblETH.setHorizontalAlignment(SwingConstants.CENTER);
				pnlRefInside.add(lblETH, new MTGridLayoutConstraint(2, 1, 1, 1));
				lblETH.setIcon(imgGray);
			}

			lblRefUsedImage = new javax.swing.JLabel[3];

			for (int i = 0; i < lblRefUsedImage.length; i++) {
				lblRefUsedImage[i] = new javax.swing.JLabel();
				lblRefUsedImage[i].setHorizontalAlignment(SwingConstants.CENTER);
				pnlRefInside.add(lblRefUsedImage[i], new MTGridLayoutConstraint(i, 0, 1, 1));
				lblRefUsedImage[i].setIcon(imgGray);
			}
			pnlInputSelection.add(pnlRefInside, new MTGridLayoutConstraint(1, 2, 3, 4));

			pnlRefInside.setUI(new InputSelectionUI());
			pnlRefInside.validate();
			pnlRefInside.invalidate();
			pnlRefInside.repaint();
		}

		pnlInputSelection.validate();
		pnlInputSelection.invalidate();
		pnlInputSelection.repaint();

		refreshInputSelection();
		refreshInputStatus();
		processInputOrigin();
		processInputEth();
	}
	protected void refreshInputSelection() {
		if (chkRefAuto != null) {
			if (cardModel == 0) {
				if (ethInputSupported_3811) {
					if (inputSelection == 3) {
						chkRefAuto.updateIndex(0);
						refTypeRadio.updateIndex(-1);
					} else {
						chkRefAuto.updateIndex(-1);
						refTypeRadio.updateIndex(inputSelection);
					}
				} else {
					if (inputSelection == 2) {
						chkRefAuto.updateIndex(0);
						refTypeRadio.updateIndex(-1);
					} else {
						chkRefAuto.updateIndex(-1);
						refTypeRadio.updateIndex(inputSelection);
					}
				}
			} else {
				if (inputSelection == 3) {
					chkRefAuto.updateIndex(0);
					refTypeRadio.updateIndex(-1);
				} else {
					chkRefAuto.updateIndex(-1);
					refTypeRadio.updateIndex(inputSelection);
				}
			}
		}
	}
	protected void refreshInputStatus() {
		if (lblASI1 != null) {
			lblASI1.setIcon(inputStatusASI1 == 0 ? imgGray : imgGreen);
		}
		if (lblASI2 != null) {
			lblASI2.setIcon(inputStatusASI2 == 0 ? imgGray : imgGreen);
		}
		if (lblTuner != null) {
			lblTuner.setIcon(inputStatusASITuner == 0 ? imgGray : imgGreen);
		}

		if (lblETH != null) {
			lblETH.setIcon(inputStatusASIETH == 0 ? imgGray : imgGreen);
		}
	}
	protected void processInputOrigin() {

		if (lblRefUsedImage != null) {
			for (int i = 0; i < lblRefUsedImage.length; i++) {
				lblRefUsedImage[i].setIcon(imgGray);
			}

			int used = -1;

			if (cardModel == 0) {
				if (usedInput == 1 /* ASI_1 */) {
					used = 0;
				} else if (usedInput == 4 /* TUNER */) {
					used = 1;
				} else if (ethInputSupported_3811 && usedInput == 3 /* ASI_ETH */) {
					used = 2;
				}
			} else {
				if (usedInput == 1 /* ASI_1 */) {
					used = 0;
				} else if (usedInput == 2 /* ASI_2 */) {
					used = 1;
				} else if (usedInput == 3 /* ASI_ETH */) {
					used = 2;
				}
			}

			if (used != -1) {
				lblRefUsedImage[used].setIcon(imgGreen);
			}
		}
	}
	private void refreshDolbyStatus() {
		StringBuffer sb = new StringBuffer();

		if (mdInsert == 0)
			sb.append("Insertion OFF");
		else {
			if (program1Source == 0)
				sb.append("Audio 1");
			else
				sb.append("Generator Profile ").append(gen1Profile + 1);

			boolean is1Prog = (mdProgConfig == 1 || mdProgConfig == 3);
			if (!is1Prog) {
				sb.append(" / ");
				if (program2Source == 0)
					sb.append("Audio 2");
				else
					sb.append("Generator Profile ").append(gen2Profile + 3);
			}
		}

		if (lblMetaStatus != null)
			lblMetaStatus.setText(sb.toString());
	}
	protected void buildAudStatusTab(javax.swing.JPanel pnlAudStatus) throws Exception {
		String[] IDs = { "aSelSudType", "aSecAudType" };
		String[] IDsInfo = { "aSelSudType_INFO", "aSecAudType_INFO" };
		audioTypes = new MTMultiMultipleImageStatus();

		try {
			audioTypes.setParamsID(IDs);
			audioTypes.setParamsIDInfo(IDsInfo);
			audioTypes.setDescription("Audio Type");
			components.add(audioTypes);
		} catch (Exception e) {
		}
		pnlAudStatus.add(audioTypes, new MTGridLayoutConstraint(0, 1, 4, 6));

		{
			javax.swing.JPanel pnlStatus = createGroupPane(pnlAudStatus, "Status", 8, 120, 4, 0, 6, 8);

			JLabel lbl = createJLabel("Audio 1");
			pnlStatus.add(lbl, new MTGridLayoutConstraint(0, 44, 1, 40));

			lblAudio2 = createJLabel("Audio 2");
			pnlStatus.add(lblAudio2, new MTGridLayoutConstraint(0, 84, 1, 40));

			MTOneImageStatus st = (MTOneImageStatus) insertItem(pnlStatus, "aLFEPresence", "aLFEPresence_INFO", 1, 0, 1,
					55, 0);

			lblSecAudLFE = (MTOneImageStatus) insertItem(pnlStatus, "aSecAudAc3LFEPres", "aSecAudAc3LFEPres_INFO", 1,
					70, 1, 35, 0);
			lblSecAudLFE.setShowImageOnly(true);

			MTLabelStatus lblStatus = createLabelStatus("aAC3Service", "aAC3Service_INFO", 2, 3);
			pnlStatus.add(lblStatus, new MTGridLayoutConstraint(2, 0, 1, 70));

			lblSecAudAC3Service = createLabelStatus("aSecAudAc3Service", "aSecAudAc3Service_INFO", 0, 2);
			pnlStatus.add(lblSecAudAC3Service, new MTGridLayoutConstraint(2, 70, 1, 40));

			lblStatus = createLabelStatus("aAC3SrcChannel", "aAC3SrcChannel_INFO", 2, 3);
			pnlStatus.add(lblStatus, new MTGridLayoutConstraint(3, 0, 1, 70));

			lblSecAudAC3CH = createLabelStatus("aSecAudAc3SrcCH", "aSecAudAc3SrcCH_INFO", 0, 1);
			pnlStatus.add(lblSecAudAC3CH, new MTGridLayoutConstraint(3, 70, 1, 40));

			lblStatus = createLabelStatus("aSampleRateOutAES1", "aSampleRateOutAES1_INFO", 2, 3);
			pnlStatus.add(lblStatus, new MTGridLayoutConstraint(4, 0, 1, 70));

			lblSecAudAC3SampleRate = createLabelStatus("aSecAudAc3SamplRate", "aSzqDalFm8XxeubIvay_IHNZ", 0,
					1);
			pnlStatus.add(lblSecAudAC3SampleRate, new MTGridLayoutConstraint(4, 70, 1, 40));

			lblStatus = createLabelStatus("aBitRate", "aBitRate_INFO", 2, 3);
			pnlStatus.add(lblStatus, new MTGridLayoutConstraint(5, 0, 1, 70));

			lblSecAudAC3BitRate = createLabelStatus("aSecAudAc3BitRate", "aSecAudAc3BitRate_INFO", 0, 1);
			pnlStatus.add(lblSecAudAC3BitRate, new MTGridLayoutConstraint(5, 70, 1, 40));

		}
	}
	protected void processAud1Prog(String prog) {
	}
	protected void processAud2Prog(String prog) {
	}
	protected void selectSpecific(SelectableObject source, int selectedIndex) {
	}
	public void process_CA_DECRIPTION_LIST(Object val) {
		mCA_DECRIPTION_LIST = (int[]) val;
		mCA_DECRIPTION_LIST_tmp = new int[mCA_DECRIPTION_LIST.length];
		System.arraycopy(mCA_DECRIPTION_LIST, 0, mCA_DECRIPTION_LIST_tmp, 0, mCA_DECRIPTION_LIST.length);
		filterCAListToPrograms();
		if (camModuleCreated)
			processCAList();
	}
	public void process_PMT_CA_MAP(Object val) {
		mPMT_CA_MAP = (java.util.Map) val;
		filterCAListToPrograms();
		processDecodedInfo();

		if (camModuleCreated)
			processCAList();
	}
	protected void processDialnormList() {
	}
	private void processCAList() {
		if (caListTableModel != null) {
			caListTableModel.fireTableStructureChanged();
		}
	}
	private boolean isValidCAList() {
		return (!tsNull && mDVBCI_CAM_STATUS == 3);
	}
	private boolean getCANameForRow(int row) {
		if (isValidCAList() && programs != null) {
			String[] id_name = programs[row].split(":");
			if (id_name != null && id_name.length == 2) {
				int id = Integer.parseInt(id_name[0]);
				int ca = ((Integer) mPMT_CA_MAP.get(new Integer(id))).intValue();
				return (LEX.getCA_Name(ca) != null);
			}
		}
		return false;
	}
	// Keeps the ids of the CA list that match a listed service, at most 24, padded with -1
	private void filterCAListToPrograms() {
		if (mCA_DECRIPTION_LIST != null && programs != null && mPMT_CA_MAP != null && isValidCAList()) {
			int[] list = new int[24];
			int idxList = 0;
			Arrays.fill(list, -1);
			for (int i = 0; i < programs.length; i++) {
				String[] id_name = programs[i].split(":");
				if (id_name != null && id_name.length == 2) {
					int id = Integer.parseInt(id_name[0]);
					for (int j = 0; j < mCA_DECRIPTION_LIST.length; j++) {
						if (mCA_DECRIPTION_LIST[j] == id) {
							list[idxList++] = id;
							if (idxList == 24)
								break;
						}
					}
				}
			}
			System.arraycopy(list, 0, mCA_DECRIPTION_LIST_tmp, 0, 24);
		}
	}
	private static Color loadColor(final String mtName, final Color normalColor) {
		Color c = UIManager.getColor(mtName);
		if (c == null) {
			return normalColor;
		}
		return c;
	}
	public void process_ASPECT_RATIO_169TO43(Object val) {
		mASPECT_RATIO_169TO43 = ((Integer) val).intValue();
		setupMonitors();
	}
    public void process_DVBCI_MMI_REPORT_PIN(Object val){
    	mDVBCI_MMI_REPORT_PIN = val;
    	if (camModuleCreated){
    		processMMI();
    		MillisCountTimer.stopCount(this, 2);
    		camInterfacePanel.lblWarning.setVisible(false);
    	}
    }
    public void process_DVBCI_CAM_STATUS(final Object val){
    	mDVBCI_CAM_STATUS = ((Integer) val).intValue();
    	
    	if (camModuleCreated)
    		processCamModuleStatus();
    }
    private void processCamModuleStatus(){
    	if (mDVBCI_CAM_STATUS == 3){
    		camInterfacePanel.btnActivate.setEnabled(true);
    		txtDVBCI_CAM_ID.setText(decAndHex(mDVBCI_CAM_ID & 0xFFFF, false));
    		txtDVBCI_CAM_MANUF_ID.setText(decAndHex(mDVBCI_CAM_MANUF_ID & 0xFFFF, false));
    	} else {
    		camInterfacePanel.btnActivate.setEnabled(false);
    		txtDVBCI_CAM_MANUF_ID.setText(null);
    		txtDVBCI_CAM_ID.setText(null);
    	}
    	showSupportedCA();
    	caListTableModel.fireTableStructureChanged();
    }


	private void resizeJTable() {
		caListTable.getColumnModel().getColumn(0).setPreferredWidth(20);
		caListTable.getColumnModel().getColumn(0).setMaxWidth(20);
	}
	private void processMMI() {
		if (mDVBCI_MMI_REPORT == null) {
			camInterfacePanel.lblMainTitle.setText("");
			camInterfacePanel.lblSubtitle.setText("");
			camInterfacePanel.lblBottom.setText("");
			camInterfacePanel.lstCommands.setListData(new String[0]);
			camInterfacePanel.btnBack.setEnabled(false);
			camInterfacePanel.btnExit.setEnabled(false);
		} else {
			camInterfacePanel.btnBack.setEnabled(true);
			camInterfacePanel.btnExit.setEnabled(true);
			if (mDVBCI_MMI_REPORT.length > 0) {
				camInterfacePanel.lblMainTitle.setText(mDVBCI_MMI_REPORT[0]);
				if (mDVBCI_MMI_REPORT.length > 1) {
					camInterfacePanel.lblSubtitle.setText(mDVBCI_MMI_REPORT[1]);
					if (mDVBCI_MMI_REPORT.length > 2) {
						camInterfacePanel.lblBottom.setText(mDVBCI_MMI_REPORT[2]);
						int s = mDVBCI_MMI_REPORT.length - 3;
						if (s>0) {
							String[] xx = new String[s];
							System.arraycopy(mDVBCI_MMI_REPORT, 3, xx, 0, s);
							camInterfacePanel.lstCommands.setListData(xx);
						}
					}
										
				}
			}
		}
		if (mDVBCI_MMI_REPORT_PIN != null) {
			if (mDVBCI_MMI_REPORT_PIN instanceof Object[]) {
				try {
					Object[] obj = (Object[]) mDVBCI_MMI_REPORT_PIN;
					int slot = ((Integer) obj[0]).intValue();
					int pin_length = ((Integer) obj[1]).intValue();
					byte[] b = (byte[]) obj[2];
					String msg = null;
					if (b[0] >= 0 && b[0] <= 5) {
						byte[] nb = new byte[b.length - 1];
						System.arraycopy(b, 1, nb, 0, nb.length);
						msg = new String(nb, "ISO-8859-" + ISO_CHARSET_ID[b[0]]);
					} else {
						msg = new String(b, "ISO-8859-1");
					}
					String pin = null;
					pin = (String) JOptionPane.showInputDialog(this, msg,"Enter PIN", 
																JOptionPane.PLAIN_MESSAGE, 
																null, 
																null, 
																"");				
				
					if (pin != null && pin.length() > 0) {				
						int o = JOptionPane.showConfirmDialog(this, 
								"ARE YOU SURE THAT YOU WANT TO SEND THE PIN " +
								"'" + pin + "' TO THE CAM?");
						if (o == JOptionPane.OK_OPTION) {				
							setParameter("dDvbciMmiReportPIN", "SET", pin);
						}
					}
				} catch (Exception ex) {
					log.error("processMMI", ex);
				}
			}
		}

	}
	public void process_DVBCI_MMI_REPORT(Object val) {

		ArrayList list = parseNames((byte[]) val);
		mDVBCI_MMI_REPORT = new String[list.size()];
		list.toArray(mDVBCI_MMI_REPORT);
		if (camModuleCreated) {
			processMMI();
			MillisCountTimer.stopCount(this, 2);
			camInterfacePanel.lblWarning.setVisible(false);
		}
	}
	// The first byte selects the character table: 0..5 for an ISO-8859 variant,
	// 0x11 for UTF-16, anything else is plain ISO-8859-1 text.
	protected static String toText(byte[] b) {
		try {
			if (b[0] >= 0 && b[0] <= 5) {
				for (int i=1; i<b.length; i++) {
					if (b[i] == 0) {
						if (i > 1) {
							byte[] bb = new byte[i-1];
							System.arraycopy(b, 1, bb, 0, i-1);
							return new String(bb, "ISO-8859-" + ISO_CHARSET_ID[b[0]]);
						} else {
							return "";
						}
					}
				}
				return "";				
			} else if (b[0] == 0x11) {
				byte[] nb = new byte[b.length - 1];
				System.arraycopy(b, 1, nb, 0, nb.length);				
				return new String(nb, "UTF-16");
			} else {
				for (int i=0; i<b.length; i++) {
					if (b[i] == 0) {
						if (i > 0) {
							byte[] bb = new byte[i];
							System.arraycopy(b, 0, bb, 0, i);					
							return new String(bb, "ISO-8859-1");
						} else {
							return "";
						}
					}
				}	
				return new String(b, "ISO-8859-1");
			}
		} catch (Exception ex) {
			log.error("parseNames", ex);
			return "";
		}
	}
	// Splits a buffer of zero-terminated strings.
	private ArrayList parseNames(byte[] x) {
		ArrayList lst = new ArrayList();
		int st = 0;
		for (int i=0; i<x.length; i++) {
			if (x[i] == 0) {
				if (i == st) {
					lst.add(new String());
				} else {
					byte[] b = new byte[i - st];
					System.arraycopy(x, st, b, 0, i - st);
					lst.add(toText(b));
				}
				st = i + 1;
			}
		}
		return lst;
	}
	public void process_DVBCI_MMI_REPORT_CLOSE(Object val) {
		if (((Integer) val).intValue() == 1) {
			mDVBCI_MMI_REPORT = null;
			mDVBCI_MMI_REPORT_PIN = null;
			if (camModuleCreated) {
				processMMI();
				MillisCountTimer.stopCount(this, 2);
				camInterfacePanel.lblWarning.setVisible(false);
			}
		}
	}
	class ComboBoxRenderer extends JLabel implements ListCellRenderer {
		public ComboBoxRenderer() {
			setOpaque(true);
		}

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
				boolean cellHasFocus) {
			if (value instanceof String) {
				String s = value.toString();
				if (s.length() == 0) {
					showText(this, null);
					return this;
				}
				Object[] text = getDisplayText(value.toString());
				showText(this, text);
			}
			if (isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			} else {
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}
			if (value != null && index >= 0 && programs != null
					&& programs.length > index && mCA_DECRIPTION_LIST_tmp != null
					&& mPMT_CA_MAP != null) {
				Object[] text = getDisplayText(programs[index]);
				showText(this, text);
			}
			return this;
		}

		// Returns the text and, for a scrambled service, the lock icon.
		Object[] getDisplayText(String text) {
			String[] id_name = text.split(":");
			if (id_name != null && id_name.length == 2 && mPMT_CA_MAP != null) {
				int id = Integer.parseInt(id_name[0]);
				Integer valInteger = (Integer) mPMT_CA_MAP.get(new Integer(id));
				if (valInteger != null) {
					int ca = valInteger;
					String caName = LEX.getCA_Name(ca);
					if (caName != null) {
						return new Object[] {text, imgLock};
					}
					return new Object[] {text, null};
				}
				return new Object[] {text, null};
			}
			return null;
		}

		void showText(JLabel lbl, Object[] xx) {
			if (xx != null) {
				if (xx[1] == null) {
					lbl.setText("      " + xx[0].toString());
					lbl.setIcon(null);
				} else {
					lbl.setText(xx[0].toString());
					lbl.setIcon((ImageIcon) xx[1]);
				}
			} else {
				lbl.setText(null);
				lbl.setIcon(null);
			}
		}
	}
	class SaveTunerPresetDialog extends JDialog {
		public SaveTunerPresetDialog(Component c, String title, boolean modal, SaveTunerPresetPanel chooserPane) {
			super(JOptionPane.getFrameForComponent(c), title, modal);
			Container contentPane = getContentPane();
			contentPane.setLayout(new BorderLayout());
			contentPane.add(chooserPane);
			applyComponentOrientation((c == null ? getRootPane() : c).getComponentOrientation());
			setLocationRelativeTo(c);
			pack();
		}
	}
	class SaveTunerPresetPanel extends JPanel implements ActionListener {
		JComboBox cmboPresets;
		JTextField txtPreset;
		JButton btnOK;
		JButton btnExit;
		SaveTunerPresetDialog dialog;

		SaveTunerPresetPanel() {
			setLayout(new MTGridLayout(11, 10));

			JLabel lbl = new JLabel("Preset to save to:");
			lbl.setHorizontalAlignment(JLabel.RIGHT);
			lbl.setFont(MTBeanConstants.fnt10);
			add(lbl, new MTGridLayoutConstraint(2, 0, 2, 3));
			cmboPresets = new JComboBox();
			cmboPresets.setFont(MTBeanConstants.fnt10);
			add(cmboPresets, new MTGridLayoutConstraint(2, 3, 2, 7));

			lbl = new JLabel("New name:");
			lbl.setHorizontalAlignment(JLabel.RIGHT);
			lbl.setFont(MTBeanConstants.fnt10);
			add(lbl, new MTGridLayoutConstraint(5, 0, 2, 3));
			txtPreset = new JTextField(txtTUNER_ChannelName.getTextField().getText());
			txtPreset.setFont(MTBeanConstants.fnt10);
			add(txtPreset, new MTGridLayoutConstraint(5, 3, 2, 7));

			btnOK = new JButton("OK");
			btnOK.setFont(MTBeanConstants.fnt10);
			add(btnOK, new MTGridLayoutConstraint(8, 2, 2, 3));
			btnOK.addActionListener(this);
			btnExit = new JButton("Cancel");
			btnExit.setFont(MTBeanConstants.fnt10);
			add(btnExit, new MTGridLayoutConstraint(8, 6, 2, 3));
			btnExit.addActionListener(this);

			try {
				if (proxy != null) {
					MTParameter p = (MTParameter) proxy.getParameter("dTunerDVBS2Presets_INFO");
					if (p != null) {
						MTChoiceInfo info = (MTChoiceInfo) p.getValue();
						for (int i=0; i<info.choices.length; i++) {
							cmboPresets.addItem(info.choices[i].label);
						}
					}
				}
			} catch (Exception ex) {
				IRD3811_90_2.log.error("SaveTunerPresetPanel.cinit", ex);
			}
		}

		void showDialog(Component parent) {
			dialog = new SaveTunerPresetDialog(parent, "Tuner Preset Save", true, this);
			dialog.setSize(300, 150);
			dialog.setResizable(false);
			dialog.setVisible(true);
			parent = null;
			dialog = null;
		}

		public void cleanUp() {
			btnExit.removeActionListener(this);
			btnOK.removeActionListener(this);
			if (dialog != null) {
				dialog.dispose();
				dialog = null;
			}
		}

		public void actionPerformed(ActionEvent ae) {
			if (ae.getSource() == btnExit) {
				cleanUp();
			} else if (ae.getSource() == btnOK) {
				try {
					String txt = txtPreset.getText();
					if (txt != null) {
						txt = txt.trim();
						if (txt.length() > 0) {
							String currentTxt = txtTUNER_ChannelName.getTextField().getText().trim();
							if (currentTxt != null) {
								if (!txt.equals(currentTxt)) {
									if (txt.length() <= 16) {
										setParameter("dDVB_S2_S_DTV_CURR_CH_NAME", "SET", txt);
										setParameter("dTunerDVBS2Presets", "SET",
												new Integer(cmboPresets.getSelectedIndex()));
										setParameter("dTunerDVBS2SavePreset", "SET", new Integer(1));
									} else {
										showInfo("Preset name should not exceed 16 characters.");
									}
								} else {
									setParameter("dTunerDVBS2Presets", "SET",
											new Integer(cmboPresets.getSelectedIndex()));
									setParameter("dTunerDVBS2SavePreset", "SET", new Integer(1));
								}
							}
						} else {
							showInfo("Empty name is invalid.");
						}
					} else {
						showInfo("Empty name is invalid.");
					}
				} catch (Exception ex) {
					IRD3811_90_2.log.error("actionPerformed.OK", ex);
				} finally {
					cleanUp();
				}
			}
		}

		void showInfo(String txt) {
			JOptionPane.showMessageDialog(this, txt);
		}
	}
	class CamInterface extends JPanel implements ActionListener {
		JButton btnActivate;
		JButton btnBack;
		JButton btnExit;

		JLabel lblMainTitle;
		JLabel lblSubtitle;
		JTextArea lblBottom;
		JList lstCommands;
		JLabel lblWarning;

		void cleanUp() {
			if (btnActivate != null)
				btnActivate.removeActionListener(this);
			if (btnBack != null)
				btnBack.removeActionListener(this);
			if (btnExit != null)
				btnExit.removeActionListener(this);
		}

		CamInterface() {
			setLayout(new MTGridLayout(7, 13));

			btnActivate = new JButton("Activate");
			btnActivate.setFont(MTBeanConstants.fnt10);
			btnActivate.addActionListener(this);
			add(btnActivate, new MTGridLayoutConstraint(4, 0, 1, 3));
			btnBack = new JButton("Back");
			btnBack.setFont(MTBeanConstants.fnt10);
			btnBack.addActionListener(this);
			add(btnBack, new MTGridLayoutConstraint(4, 3, 1, 2));
			btnExit = new JButton("Exit");
			btnExit.setFont(MTBeanConstants.fnt10);
			btnExit.addActionListener(this);
			add(btnExit, new MTGridLayoutConstraint(5, 0, 1, 2));

			lblMainTitle = new JLabel("");
			lblMainTitle.setFont(MTBeanConstants.fnt12);
			add(lblMainTitle, new MTGridLayoutConstraint(0, 0, 1, 13));

			lblSubtitle = new JLabel("");
			lblSubtitle.setFont(MTBeanConstants.fnt12);
			add(lblSubtitle, new MTGridLayoutConstraint(1, 0, 1, 13));

			lblBottom = new JTextArea();
			lblBottom.setEditable(false);
			lblBottom.setWrapStyleWord(true);
			lblBottom.setLineWrap(true);
			lblBottom.setFont(MTBeanConstants.fnt10);
			JScrollPane bottomSB = new JScrollPane(lblBottom);
			bottomSB.setVerticalScrollBarPolicy(
					JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
			add(bottomSB, new MTGridLayoutConstraint(2, 0, 2, 5));

			lblWarning = new JLabel("Please wait!..");
			lblWarning.setForeground(Color.BLUE);
			add(lblWarning,
					new MTGridLayoutConstraint(6, 0, 1, 4));
			lblWarning.setVisible(false);

			lstCommands = new JList();
			lstCommands.setFont(MTBeanConstants.fnt10);
			lstCommands.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent me) {
					int idx = lstCommands.getSelectedIndex();
					if (idx >=0 ) {
						activateClicked = false;
						send_DVBCI(new int[] {1, idx + 1});
					}
				}
			});
			JScrollPane areaScrollPane = new JScrollPane(lstCommands);
			areaScrollPane
					.setVerticalScrollBarPolicy(
							JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
			areaScrollPane
					.setHorizontalScrollBarPolicy(
							JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			add(areaScrollPane,
					new MTGridLayoutConstraint(2, 5, 5, 8));
		}

		public void actionPerformed(ActionEvent e) {

			if (e.getSource() == btnActivate) {
				activateClicked = true;
				send_DVBCI(new Integer(0));
			} else if (e.getSource() == btnBack) {
				activateClicked = false;
				send_DVBCI(new int[] {1, 0});
			} else if (e.getSource() == btnExit) {
				activateClicked = false;
				send_DVBCI(new Integer(2));
			}
		}

		private void send_DVBCI(Object val) {
			try {
				lblWarning.setText("Please wait!..");
				lblWarning.setVisible(true);
				setParameter("dDvbciMmiCmd", "SET", val);
				MillisCountTimer.startCount(IRD3811_90_2.this, 2, 10000);
			} catch (Exception ex) {
				IRD3811_90_2.log.error("send_DVBCI", ex);
			}
		}

	}
	private void reset_DVBCI_Set() {
		if (camModuleCreated) {
			camInterfacePanel.lblWarning.setText("CAM Timeout.");
			if (activateClicked) {
				activateClicked = false;
				camInterfacePanel.send_DVBCI(new Integer(1));
			}
		}
	}
	private void showSaveTunerDialog() {
		tunerPresetPanel = new SaveTunerPresetPanel();
		tunerPresetPanel.showDialog(this);
		if (tunerPresetPanel != null) {
			tunerPresetPanel.cleanUp();
			tunerPresetPanel = null;
		}
	}


    class ProgrmListingTableModel extends AbstractTableModel {
    	
    	public String getColumnName(int column) {
    		return COLUMN_DVBCI[column];
    	}		
    	
    	public int getColumnCount() {
    		return 3;
    	}

    	public int getRowCount() {
    		if((programs != null)&&(isValidCAList())) {
    			return programs.length;
    		} else {
    			return 0;
    		}
    	}
    	
    	public Class getColumnClass(int col) {
    		if(col == 0) return Boolean.class;    		
    		return super.getColumnClass(col);    		
    	}
    	    	    	
    	public boolean isCellEditable(int row, int col) {
    		return (col == 0) && getCANameForRow(row);    		
    	}
    	
		public Object getValueAt(int row, int col) {
			
			if(isValidCAList()) {
				if(col == 1) {
					if((programs != null)&&(programs.length > row)) {
						return programs[row];
					}
				} else if(col == 0) {
					if((programs != null)&&(programs.length > row)&&(mCA_DECRIPTION_LIST_tmp != null)&&
						(mPMT_CA_MAP != null)) {
						String[] id_name=programs[row].split(":");
						if((id_name != null)&&(id_name.length == 2)) {
							int i,ca;
							int id=Integer.parseInt(id_name[0]);
							String caName;
							if(id == decodedProgram) {
								ca=((Integer)mPMT_CA_MAP.get(new Integer(id))).intValue();
		    					caName = LEX.getCA_Name(ca);
		    					return (caName == null)? Boolean.FALSE : Boolean.TRUE;
							}
		    				for(i=0;i<mCA_DECRIPTION_LIST_tmp.length;i++) {
		    					if(id == mCA_DECRIPTION_LIST_tmp[i]) {
		    						ca=((Integer)mPMT_CA_MAP.get(new Integer(id))).intValue();
			    					caName = LEX.getCA_Name(ca);
			    					return (caName == null)? Boolean.FALSE : Boolean.TRUE;		    						
		    					}
		    				}
						}
					}
					return Boolean.FALSE;					
				} else if(col == 2) {
					if((programs != null)&&(programs.length > row)&&(mCA_DECRIPTION_LIST_tmp != null)&&
							(mPMT_CA_MAP != null)) {
						String[] id_name=programs[row].split(":");
						if((id_name != null)&&(id_name.length == 2)) {
							int id=Integer.parseInt(id_name[0]);
							int ca=((Integer)mPMT_CA_MAP.get(new Integer(id))).intValue();
	    					String caName = LEX.getCA_Name(ca);
	    					return (caName != null)? (caName+decAndHex(ca&0xFFFF, false)) : "Clear";
						}
					}
				}
			}
    		return null;
		}

		public void setValueAt(Object value, int row, int col) {
			if(col == 0) {
				int[] list=new int[mCA_DECRIPTION_LIST_tmp.length];
				System.arraycopy(mCA_DECRIPTION_LIST_tmp, 0, list, 0, list.length);
				boolean b=((Boolean)value).booleanValue();

				String[] id_name=programs[row].split(":");
				if((id_name == null)||(id_name.length != 2)) return;
				
				int id=Integer.parseInt(id_name[0]);
				if(id == decodedProgram) return;
				
				int ca=((Integer)mPMT_CA_MAP.get(new Integer(id))).intValue();
				if(LEX.getCA_Name(ca) == null) return;
				
				boolean sendIt=false;
				
				if(b) {
					// put the program into the first free (0xFFFF) slot
					for(int i=0;i<list.length;i++) {
						if((list[i]&0xFFFF) == 0xFFFF) {
							list[i]=id;
							sendIt=true;
							break;
						}
					}
				} else {
					// remove the program and shift the following entries down
					Arrays.fill(list, -1);
					for(int i=0;i<mCA_DECRIPTION_LIST_tmp.length;i++) {
						if(mCA_DECRIPTION_LIST_tmp[i] == id) {
							if(i < (mCA_DECRIPTION_LIST_tmp.length-1)) {
								System.arraycopy(mCA_DECRIPTION_LIST_tmp, i+1, list, i, mCA_DECRIPTION_LIST_tmp.length-i-1);
							}
							sendIt=true;
							break;
						} else {
							list[i]=mCA_DECRIPTION_LIST_tmp[i];
						}
					}					
				}
				if(sendIt) {
					try {
						setParameter("dCA_DECRIPTION_LIST", "SET", list);
					} catch(Exception ex) {
						log.error("setValueAt CA_DECRIPTION_LIST ", ex);
					}
				}
			}
		}

		public void fireTableStructureChanged() {
			super.fireTableStructureChanged();
			IRD3811_90_2.this.resizeJTable();
			TableColumnModel columnModel = caListTable.getColumnModel();
			columnModel.getColumn(1).setCellRenderer(caListTableRenderer);
		}    	
    }
    class PanelGenGrapth extends JPanel {
    	
    	public void paint(Graphics g) {
    		super.paint(g);
    		int w,h;
    		
    		w=getWidth();
    		h=getHeight();

    		double wZ=w/10.0;
    		double hZ=h/14.0;
    		
    		boolean is1Prog=(mdProgConfig == 1)||(mdProgConfig == 3);
    		
    		if(program1Source == 0) {
    			g.setColor((mdInsert==1)?Color.GREEN:Color.BLACK);
    			g.fillRect((int)(wZ*3),(int)(hZ*2), (int)(wZ*1)+2, 5);
    			g.fillRect((int)(wZ*4),(int)(hZ*2), 5, (int)(hZ*1.5));
    			
    			g.setColor(Color.BLACK);
    			g.fillRect((int)(wZ*3),(int)(hZ*5), (int)(wZ*1)+2, 5);
    			g.fillRect((int)(wZ*4),(int)(hZ*3.5), 5, (int)(hZ*1.5)+5);
    		} else {
    			g.setColor(Color.BLACK);
    			g.fillRect((int)(wZ*3),(int)(hZ*2), (int)(wZ*1)+2, 5);
    			g.fillRect((int)(wZ*4),(int)(hZ*2), 5, (int)(hZ*1.5));
    			
    			g.setColor((mdInsert==1)?Color.GREEN:Color.BLACK);
    			g.fillRect((int)(wZ*3),(int)(hZ*5), (int)(wZ*1)+2, 5);
    			g.fillRect((int)(wZ*4),(int)(hZ*3.5), 5, (int)(hZ*1.5)+6);
    		} 
			g.setColor((mdInsert==1)?Color.GREEN:Color.BLACK);
			g.fillRect((int)(wZ*4),(int)(hZ*3.5)-2, (int)(wZ*1), 5);

    		if(program2Source == 0) {
    			g.setColor(((mdInsert==1)&&!(is1Prog))?Color.GREEN:Color.BLACK);
    			g.fillRect((int)(wZ*3),(int)(hZ*9), (int)(wZ*1)+2, 5);
    			g.fillRect((int)(wZ*4),(int)(hZ*9), 5, (int)(hZ*1.5));
    			
    			g.setColor(Color.BLACK);
    			g.fillRect((int)(wZ*3),(int)(hZ*12), (int)(wZ*1)+2, 5);
    			g.fillRect((int)(wZ*4),(int)(hZ*10.5), 5, (int)(hZ*1.5)+6);
    		} else {
    			g.setColor(Color.BLACK);
    			g.fillRect((int)(wZ*3),(int)(hZ*9), (int)(wZ*1)+2, 5);
    			g.fillRect((int)(wZ*4),(int)(hZ*9), 5, (int)(hZ*1.5));
    			
    			g.setColor(((mdInsert==1)&&!(is1Prog))?Color.GREEN:Color.BLACK);
    			g.fillRect((int)(wZ*3),(int)(hZ*12), (int)(wZ*1)+2, 5);
    			g.fillRect((int)(wZ*4),(int)(hZ*10.5), 5, (int)(hZ*1.5)+5);
    		} 
			g.setColor(((mdInsert==1)&&!(is1Prog))?Color.GREEN:Color.BLACK);
			g.fillRect((int)(wZ*4),(int)(hZ*10.5)-2, (int)(wZ*1), 5);

			g.setColor((mdInsert==1)?Color.GREEN:Color.BLACK);
			g.fillRect((int)(wZ*8),(int)(hZ*3)+5, (int)(wZ*1), 5);
			g.fillRect((int)(wZ*9),(int)(hZ*3)+5, 5, (int)(hZ*4));

			g.setColor(((mdInsert==1)&&!(is1Prog))?Color.GREEN:Color.BLACK);
			g.fillRect((int)(wZ*8),(int)(hZ*10)+5, (int)(wZ*1)+5, 5);
			g.fillRect((int)(wZ*9),(int)(hZ*7)+4, 5, (int)(hZ*3)+2);

			g.setColor((mdInsert==1)?Color.GREEN:Color.BLACK);
			g.fillRect((int)(wZ*9),(int)(hZ*6.5)+5, (int)(wZ*1), 5);
    	}
    }
    class InputSelectionUI extends BasicPanelUI {
    	public void paint(Graphics g, JComponent c) {
    		Graphics2D g2D = (Graphics2D)g;
    		int h,w;
    		
    		w=c.getWidth();
    		h=c.getHeight();
    		
    		if((w==0)||(h==0)) return;
    		
    		h = h / ((cardModel == 0x0) && (!ethInputSupported_3811) ? 2 : 3);
    		
			g2D.setPaint(MetalLookAndFeel.getControlTextColor());
			g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

			g2D.drawLine(0, h, w, h);
    		g2D.drawLine(0, h*2+1, w, h*2+1);

    		if((cardModel != 0x0) || (ethInputSupported_3811)) {
    			g2D.drawLine(0, h*3+1, w, h*3+1);    			
    		}
    		g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
    	}
    }    
	class SignalStrengthBarUI extends BasicProgressBarUI {

		int endRed;
		int endOrange;
		
		SignalStrengthBarUI(int endRed, int endOrange) {
			this.endRed = endRed;
			this.endOrange = endOrange;
		}
		
		BasicStroke bs=new BasicStroke(1.0f);
		
		public void paint(Graphics g, JComponent c) {
			super.paint(g, c);
			int w = c.getWidth();
			int h = c.getHeight();
			if(w == 0)
				return;
			h = h / 5;
			if(c instanceof JProgressBar) {
				JProgressBar pb = (JProgressBar)c;
				double diff = pb.getMaximum()-pb.getMinimum();

				g.setColor(Color.RED.darker());
				int _endRed = (int) (endRed * w / diff);
				g.fillRect(0, 0, _endRed, h);
				g.setColor(Color.YELLOW);
				int _endOrange = (int) (endOrange * w / diff);
				g.fillRect(_endRed, 0, _endOrange-_endRed, h);
				g.setColor(Color.GREEN.darker());
				g.fillRect(_endOrange, 0, w-_endOrange, h);
			}
		}
	}
    static class _BevelBorder extends BevelBorder
    {
        _BevelBorder(Color color1, Color color2)
        {
            super(0, color1, color2);
        }

        protected void paintRaisedBevel(Component c, Graphics g, int x, int y, int width, int height)
        {
        	Color oldColor = g.getColor();
        	Graphics2D g2D = (Graphics2D)g;
        	Line2D.Double l1, l2;
        	g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        	int h = height;
        	int w = width;
        	g.translate(x, y);

        	g.setColor(getHighlightOuterColor(c));

        	l1 = new Line2D.Double(0.0,0.0,0.5,h-1);
        	l2 = new Line2D.Double(0.5,0.0,w,0.5);

        	g2D.draw(l1);
        	g2D.draw(l2);


        	g.setColor(getHighlightInnerColor(c));

        	l1 = new Line2D.Double(0.5,0.5,0.5,h-1); 

        	g2D.draw(l1);

        	g.setColor(getShadowOuterColor(c));

        	l1 = new Line2D.Double(0,h-0.5 , w-0.5,h-0.5); 
        	l2 = new Line2D.Double(w-0.5,0.5 ,w-0.5,h-1 );

        	g2D.draw(l1);
        	g2D.draw(l2);

        	g.setColor(getShadowInnerColor(c));

        	l1 = new Line2D.Double(0.5,h-1 , w-0.5,h-1                         ); 
        	l2 = new Line2D.Double(w-1 ,0.5, w-0.5,h-2 );

        	g2D.draw(l1);
        	g2D.draw(l2);


        	g.translate(-x, -y);
        	g.setColor(oldColor);
        	g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
        }

        public Insets getBorderInsets(Component c)
        {
            return new Insets(2, 1, 0, 1);
        }
    }
    class StatusItem {
    	
    	int current;
    	int latch;
    	
    	String title;
    	
    	int alarmIndex;
    	int pidIndex;
    	int enable;
    	int count;
    	int pid=-1;
    	int timeoutVal=-1;
    	
    	StatusItem(int alarmIndex, int pidIndex) {
    		title=ALARM_NAMES[alarmIndex];
    		this.alarmIndex=alarmIndex;
    		this.pidIndex=pidIndex;
    	}
    	
    	void processMsg(String key, int value) {
    		if(key.equals(ALARMS_ST[alarmIndex])) {
    			current=value;
    			if(current == 3) {
    				latch=3;
    			} else if(latch != 3) {
    				latch=2;
    			}
    		} else if(key.equals(ALARMS_EN[alarmIndex])) {
    			enable=value;
    		} else if(key.equals(ALARMS_COUNT[alarmIndex])) {
    			count=value;
    		} else if((pidIndex != -1)&&(key.equals(ALARMS_PID[pidIndex]))) {
    			pid=value;
    		} else if((ALARMS_TIMEOUT[alarmIndex] != null)&&(key.equals(ALARMS_TIMEOUT[alarmIndex]))) {
    			timeoutVal=value;
    		}
    	}
    	
    	void resetLatch() {
			if(current != 3) {
				latch=2;
			}
    	}
    }
	class AlarmCellRenderer extends JPanel implements TableCellRenderer {
		
		JLabel lblCurrent;
		JLabel lblLatch;
		
		AlarmCellRenderer() {
			lblCurrent=new JLabel();
			lblLatch=new JLabel();
			setLayout(new MTGridLayout(1, 10));
			lblCurrent.setFont(fntStatus);
			lblCurrent.setBorder(ALARM_BORDER);
			lblCurrent.setOpaque(true);
			add(lblCurrent, new MTGridLayoutConstraint(0, 0, 1, 5));
			lblLatch.setFont(fntStatus);
			lblLatch.setBorder(ALARM_BORDER);
			lblLatch.setOpaque(true);
			add(lblLatch, new MTGridLayoutConstraint(0, 5, 1, 5));			
		}
		
		
		
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			
			StatusItem stItem=(StatusItem)value;
			
			if(tr290ErrorTimeoutSupported) {
				if(column == 4) {				
					lblCurrent.setBackground(getColor(stItem.current));
					lblLatch.setBackground(getColor(stItem.latch));
				}
			} else {
				if(column == 3) {				
					lblCurrent.setBackground(getColor(stItem.current));
					lblLatch.setBackground(getColor(stItem.latch));
				}				
			}
			return this;
		}					
	}


    static Class class$java$lang$Boolean;
    class AlarmsTableModel extends javax.swing.table.AbstractTableModel implements ProxyProcessorListener {

        java.util.ArrayList list = new java.util.ArrayList();
        java.util.HashMap accessMap = new java.util.HashMap();
        private int startIndex = 0;

        com.briberia.icontrol.common.gui.table.CheckboxTableHeaderRenderer chkHeader;
        javax.swing.JTable table;

        AlarmsTableModel(int startIndex) {
            super();
            this.startIndex = startIndex;
        }

        public int getColumnCount() {
            return COLUMN_TR290Probing.length;
        }

        public int getRowCount() {
            return list.size();
        }

        public String getColumnName(int col) {
            return COLUMN_TR290Probing[col];
        }

        public Object getValueAt(int row, int col) {
            StatusItem stItem = (StatusItem) list.get(row);
            if (stItem == null)
                return null;
            if (col == 0) {
                return stItem.title;
            } else if (col == 1) {
                processSelections();
                return stItem.enable == 1 ? Boolean.TRUE : Boolean.FALSE;
            } else {
                if (tr290ErrorTimeoutSupported) {
                    if (col == 2) {
                        if (stItem.timeoutVal != -1)
                            return String.valueOf(stItem.timeoutVal);
                        else
                            return "n/a";
                    } else if (col == 3) {
                        return String.valueOf(stItem.count);
                    } else if (col == 4) {
                        return stItem;
                    }
                } else {
                    if (col == 2) {
                        return String.valueOf(stItem.count);
                    } else if (col == 3) {
                        return stItem;
                    }
                }
            }
            return null;
        }

        public void setValueAt(Object value, int row, int col) {
            try {
                if (col == 1) {
                    String key = ALARMS_EN[TR101290Order[startIndex + row]];
                    setParameter(key, "SET", ((Boolean) value).booleanValue() ? new Integer(1) : new Integer(0));
                } else if (col == 2) {
                    if ((value != null) && (value.toString() != null) && (value.toString().length() > 0)) {
                        int val = -1;
                        try {
                            val = Integer.parseInt(value.toString());
                        } catch (Exception parseEx) {
                            log.error("Error parsing " + value + " to int.", parseEx);
                        }
                        if (val >= 1) {
                            if (val > 65535)
                                val = 65535;
                            String key = ALARMS_TIMEOUT[TR101290Order[startIndex + row]];
                            setParameter(key, "SET", new Integer(val));
                        }
                    }
                }

            } catch (Exception eX) {
                log.error("setValueAt", eX);
            }
        }

        public void newVal(String key, Object val) {
            StatusItem stItem = (StatusItem) accessMap.get(key);
            if (stItem != null) {
                int value = ((Integer) val).intValue();
                stItem.processMsg(key, value);
                int row = list.indexOf(stItem);
                if (row != -1)
                    fireTableRowsUpdated(row, row);
            }
        }

        public void newInfo(String key, Object val) {
        }

        void addAlarm(int alarmIndex, int idxPID) {
            StatusItem stItem = new StatusItem(alarmIndex, idxPID);
            list.add(stItem);

            ProxyProcessor pp = new GenericProxyProcessor(ALARMS_EN[alarmIndex], this); // EN
            components.add(pp);
            accessMap.put(ALARMS_EN[alarmIndex], stItem);

            pp = new GenericProxyProcessor(ALARMS_ST[alarmIndex], this); // ST
            components.add(pp);
            accessMap.put(ALARMS_ST[alarmIndex], stItem);

            pp = new GenericProxyProcessor(ALARMS_COUNT[alarmIndex], this); // COUNT
            components.add(pp);
            accessMap.put(ALARMS_COUNT[alarmIndex], stItem);

            if (idxPID != -1) {
                pp = new GenericProxyProcessor(ALARMS_PID[alarmIndex], this); // PID
                components.add(pp);
                accessMap.put(ALARMS_PID[alarmIndex], stItem);
            }

            if (tr290ErrorTimeoutSupported && ALARMS_TIMEOUT[alarmIndex] != null) {
                pp = new GenericProxyProcessor(ALARMS_TIMEOUT[alarmIndex], this); // Timeout
                components.add(pp);

                accessMap.put(ALARMS_TIMEOUT[alarmIndex], stItem);
            }
        }

        void resetLatch() {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                StatusItem stItem = (StatusItem) it.next();
                stItem.resetLatch();
            }
            fireTableRowsUpdated(0, list.size());
        }

        public Class getColumnClass(int col) {
            if (col == 1)
                return class$java$lang$Boolean == null ? (class$java$lang$Boolean = class$("java.lang.Boolean")) : class$java$lang$Boolean;
            else
                return super.getColumnClass(col);
        }

        public boolean isCellEditable(int row, int col) {
            return col == 1 || ( tr290ErrorTimeoutSupported && col == 2 && ALARMS_TIMEOUT[TR101290Order[row + startIndex]] != null);
        }

        private void processSelections() {
            if (chkHeader != null) {
                boolean allStatus = true;
                for (int i = 0; i < list.size(); i++) {
                    StatusItem stItem = (StatusItem) list.get(i);
                    if (stItem.enable == 0) {
                        allStatus = false;
                        break;
                    }
                }
                chkHeader.setSelected(allStatus);
                table.getTableHeader().repaint();
            }
        }

        void cleanUp() {
            if (chkHeader != null) {
                chkHeader.cleanUp();
                chkHeader = null;
            }
            table = null;
            if (list != null) {
                Iterator it = list.iterator();
                StatusItem si;
                while (it.hasNext()) {
                    si = (StatusItem) it.next();
                    si = null;
                }
                list.clear();
                list = null;
            }
            if (accessMap != null) {
                accessMap.clear();
                accessMap = null;
            }
        }

    }
    class SelectionListenerImpl implements SelectionListener {
        public void select(com.briberia.icontrol.beans.view.SelectableObject source, int selectedIndex) {
            if (source == cmbDec_Program) {
                if (programs.length > selectedIndex) {
                    String[] id_name = programs[selectedIndex].split(":");
                    if (id_name != null && id_name.length == 2) {
                        int id = Integer.parseInt(id_name[0]);
                        try {
                            setParameter("dPognumberToDec", "SET", new Integer(id));
                        } catch (Exception ex) {
                            log.error("SelectionListenerImpl.select PROGNUMBER_TO_DEC", ex);
                        }
                    }
                }
            } else if (source == cmbDec_ProgramAudio1) {
                if (audioPrograms1.length > selectedIndex) {
                    String s = audioPrograms1[selectedIndex].substring(0, audioPrograms1[selectedIndex].indexOf("["));
                    int id = Integer.parseInt(s.trim());
                    try {
                        setParameter("dDecodedAudPID", "SET", new Integer(id));
                    } catch (Exception ex) {
                        log.error("SelectionListenerImpl.select DECODED_AUD_PID", ex);
                    }
                }
            } else if (source == cmbDec_ProgramAudio2) {
                if (audioPrograms2.length > selectedIndex) {
                    int id;
                    if (audioPrograms2[selectedIndex].equals("None"))
                        id = -1;
                    else {
                        String s = audioPrograms2[selectedIndex].substring(0, audioPrograms2[selectedIndex].indexOf("["));
                        id = Integer.parseInt(s.trim());
                    }
                    try {
                        setParameter("dDecodedAudAuxPID", "SET", new Integer(id));
                    } catch (Exception ex) {
                        log.error("SelectionListenerImpl.select DECODED_AUD_AUX_PID", ex);
                    }
                }
            } else if (source == cmbSelectedChannels) {
                String selectedItem = (String) cmbSelectedChannelsList.get(selectedIndex);
                if (selectedItem != null) {
                    if (selectedItem.equals("Available Channels"))
                        return;
                    if (selectedItem.equals("All Channels"))
                        return;

                    try {
                        if (selectedIndex < cmbSelectedChannelsStartAllIndex) {
                            // available channel
                            selectedIndex--;
                            setParameter("dAvailChannels", "SET", new Integer(selectedIndex));
                        } else {
                            // All Channels
                            selectedIndex = selectedIndex - cmbSelectedChannelsStartAllIndex;
                            setParameter("dSelectChannel", "SET", new Integer(selectedIndex));
                        }
                    } catch (Exception ex) {
                        log.error("SelectionListenerImpl.select SELECT_CHANNEL", ex);
                    }
                }
            } else if (source == chkRefAuto) {
                try {
                    if (cardModel == 0) {
                        setParameter("vSelectTypeIn", "SET", new Integer((ethInputSupported_3811 ? 3 : 2)));
                    } else {
                        // Auto
                        setParameter("vSelectTypeIn", "SET", new Integer(3));
                    }
                } catch (Exception ex) {
                    log.error("SelectionListenerImpl.select REF_TYPE ", ex);
                }
            } else if (source == refTypeRadio) {
                try {
                    setParameter("vSelectTypeIn", "SET", new Integer(selectedIndex));
                } catch (Exception ex) {
                        log.error("SelectionListenerImpl.select REF_TYPE", ex);
                }
            } else {
                selectSpecific(source, selectedIndex);
            }
        }
    }
    public class XPanelUI extends javax.swing.plaf.basic.BasicPanelUI {

        boolean is_169;

        public void paint(java.awt.Graphics g, javax.swing.JComponent c) {
            java.awt.Graphics2D g2D = (java.awt.Graphics2D) g;
            g2D.setRenderingHint(java.awt.RenderingHints.KEY_ANTIALIASING, java.awt.RenderingHints.VALUE_ANTIALIAS_ON);
            if (is_169) {
                g2D.drawImage(img169.getImage(),
                    IMAGE_MONITOR_169_BOUNDS[0],
                    IMAGE_MONITOR_169_BOUNDS[1],
                    IMAGE_MONITOR_169_BOUNDS[2],
                    IMAGE_MONITOR_169_BOUNDS[3],
                    null);
            } else {
                g2D.drawImage(img43.getImage(),
                    IMAGE_MONITOR_43_BOUNDS[0],
                    IMAGE_MONITOR_43_BOUNDS[1],
                    IMAGE_MONITOR_43_BOUNDS[2],
                    IMAGE_MONITOR_43_BOUNDS[3],
                    null);
            }
            super.paint(g, c);
        }
    }
    class BeanConfirmationListenerImpl implements BeanConfirmationListener {
        public String[] getConfirmationMessage(ProxyProcessor source, Object valueToSend) {
            if (source == btnLoadFact) {
                return new String[] {"Load Factory Settings Confirmation", LEX.LOAD_FACTORY_WARNING_MSG};
            } else if (source == btnUserLoad) {
                int x = (getValue("dUserMode"));
                if ((x >= 0) && (x <= 5))
                    return new String[] {"Load User Settings Confirmation", LEX.LOAD_USERS_WARNING_MSG[x]};
            } else if (source == btnUserSave) {
                int x = (getValue("dUserMode"));
                if ((x >= 0) && (x <= 5))
                    return new String[] {"Save User Settings Confirmation", LEX.SAVE_USERS_WARNING_MSG[x]};
            }
            return null;
        }

    }
}
