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

/**
 * Collapsible multi-menu panel that also serves as listener for option panels, TextField2 edits,
 * actions, AFD selection, millisecond timer ticks and checkbox table headers, while implementing
 * IRD3801_0089Interface.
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
    private static Logger log = Logger.getLogger(IRD3811_90_2.class);

    private static final String TXT_ACTIVATION_FS = "Frame Sync activation";
    /**
     * Each TXT_OPTION text ends with "serial number: " and reads as complete only when the card
     * serial is appended after it.
     */
    private static final String TXT_OPTION_FS =
        "IRD-38x1-OPT-FS (Frame Sync Option).\n" +
        "IRD-38x1-OPT-FS is a software option that enables the Frame Sync function on the IRD-38x1.\n" +
        "For additional details, please consult our Web site at http://www.vendor.example.\n\n" +
        "To activate the option on this card, please contact Example Video Systems " +
        "Customer Service at +1-555-010-0100, and specify card serial number: ";
    /**
     * Each BE_CAREFUL text is the warning for switching off its option. The key-reentry
     * consequence it describes is stated to the user only through this text.
     */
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
     * These are HTML strings so that a JLabel can wrap them over several lines.
     */
    private static final String LINE_WARNING_MESSSAGE1 = "<HTML>AFD/TC metadata line insertion conflict.  Refer to manual.</HTML>";
    private static final String LINE_WARNING_MESSSAGE2 = "<HTML>AFD insertion will overwrite incoming TC or VLI on insertion line.  Refer to manual.</HTML>";
    private static final String LINE_WARNING_MESSSAGE3 = "<HTML>VLI insertion will overwrite incoming VANC packets on insertion line.  Refer to manual.</HTML>";

    private static final String CAM_MESSAGE  = "Note: Extent of Multi-Program Decryption is CAM Dependent.";
    private static final String TR290_EDIT_NOTE = "* Double click to change Timeout value.";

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
    /**
     * LINE_INFO is 19, not 17. Indices 17 and 18 are not named in this class.
     */
    private static final int LINE_INFO        = 19;

    /**
     * 120 × 90 is the 4:3 monitor, since 120 / 90 = 4 / 3.
     */
    private  static final int H43_MONITOR = 120;
    private  static final int V43_MONITOR = 90;
    /**
     * 67 is 120 × 9 / 16 = 67.5 truncated, which is the height of a 16:9 picture shown at the 4:3
     * monitor width.
     */
    private  static final int V43_MONITOR_LB = 67;
    /**
     * 160 × 90 is the 16:9 monitor, since 160 / 90 = 16 / 9.
     */
    private  static final int H169_MONITOR = 160;
    private  static final int V169_MONITOR = 90;
    private  static final int H169_MONITOR_SP = 130;
    private  static final int TOP_GAP = 5;
    private  static final int LEFT_GAP = 10;
    private  static final int MONITOR_TB_GAP = 23;
    private  static final int MONITOR_LR_GAP = 9;
    private  static final int MAGIC_NUMBER = 112;
    
    /**
     * GENERATORS and PROFILES both have four entries, and entry i of each refers to the same
     * profile. Keep them the same length and order.
     */
    private static final String [] GENERATORS = {"<HTML>Generator<BR>Profile 1</HTML>",
			"<HTML>Generator<BR>Profile 2</HTML>", "<HTML>Generator<BR>Profile 3</HTML>",
			"<HTML>Generator<BR>Profile 4</HTML>"};
    private static final String[] PROFILES = {"Profile 1", "Profile 2", "Profile 3", "Profile 4"};
    
    /**
     * One instance is shared by every panel of this class. DecimalFormat is not synchronized, so
     * this relies on callers staying on one thread. The cast also assumes the default locale
     * yields a DecimalFormat.
     */
    private static DecimalFormat DecimalFormatter = (DecimalFormat)NumberFormat.getInstance();
    private static final String UNIT_MSYMB = " Msymbols/s";
    private static final String UNIT_MHZ = " MHz";
    private static final String UNIT_MBPS = " Mbits/s";    

    private static final String MSG_422_WARNING = "<HTML><Font size = 5>WARNING! 4:2:2 Video Unsupported!</HTML>";
    
    private static final int[] IMAGE_PROVIDER;

    private static final int [] IN_MONITOR_169_BOUNDS;

    private static final int [] IN_MONITOR_43_BOUNDS;

    private static final int [] IMAGE_MONITOR_169_BOUNDS;

    private static final int [] IMAGE_MONITOR_43_BOUNDS;
    
    /**
     * The 4:3 code is 2 and the 16:9 code is 1, so comparing codes numerically does not order the
     * ratios.
     */
    private static final int ASPECT_RATIO_43 = 2;
    private static final int ASPECT_RATIO_169 = 1;
    
    static final String TS_NO_ERROR = "<HTML>No Errors</HTML>";
    static final String TS_NO_SIGNAL = "<HTML>No Transport Stream</HTML>";
    /**
     * TS_MSG1 to TS_MSG3 end with a line break, while TS_MSG4 has none, so it fits as the last
     * line. None of them carries <HTML> tags, so they only render as HTML inside a wrapper.
     */
    static final String TS_MSG1 = "More than 64 programs in TS<BR>";
    static final String TS_MSG2 = "Too many MPEG tables in TS<BR>";
    static final String TS_MSG3 = "No more PID slots<BR>";
    static final String TS_MSG4 = "Too many PID per program";
    
    static final String WAITING_MSG = "<HTML><Font size = 5>Getting TS data.. Please wait!</HTML>";
    
    static NumberFormat bandwidthNumberFormat;
    static NumberFormat berNumberFormat;
    static NumberFormat frequencyNumberFormat;
    
    final static String MULTICAST_NOTE = "IP first number range [224 To 239]";
    
	//CAM
    private CDMPController m_CDMPController;
    private ProxyConnector pConnector;
    
    private TSPanel tsPanel2;
    BWPieChart bwPieChart;
        
    //begin video canvas, status bar...    
    boolean allDataInProgress;
    private XPanelUI inMonitor_HD_Panel_UI;
    private XPanelUI outMonitor_HD_Panel_UI;
    private InputMonitor_AR inMonitor_HD;
    private int imgOutIndex;
    private InputMonitor_AR outMonitor_HD;
    private JPanel inMonitor_HD_Panel;
    private JPanel outMonitor_HD_Panel;
    private JPanel topMonitors_HD;
    
    private ImageIcon img43;
	private ImageIcon img169;    
    private ImageIcon imgLock,imgUnlock;

    private int inStatus;
    private int inAspect;
    private int forceInAFD;
    private int arMode;
    private int afdInStatus;
    private int afdOutStatus;
    
    private int outFormat;
    
    private JLabel lblInAspect;
    private JLabel lblInFormat;
    private MTComboBox cmbOut_HD,cmbOut_AR;
    private JLabel lblOutFormatLabel;
    
//  end video canvas ...
    
    private String serialNumber;
    
    // Options
    private JTabbedPane paneOptions;

    private OptionPanel optionFS;
    private OptionPanel optionBB;
    private OptionPanel optionUDC;
    private OptionPanel optionANA;
    private OptionPanel optionTS;
    private OptionPanel optionETH;
    private OptionPanel optionDolbyE;
    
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
    private JTextArea txtDebug;
    private JButton btnClearTxtDebug;
    private JButton btnReboot;
    private MTButtonChoice btnLoadFact;
    private MTButtonChoice btnUserLoad;
    private MTButtonChoice btnUserSave;
    private BeanConfirmationListenerImpl confirmatonListener;
    private JButton btnProfiles;
    private ProfileTransferPanel profiler;
    
    protected String txtIP;
    protected String txtIPStatus;
    protected String txtIPMaskStatus;
    protected String txtIPGatewayStatus;
    private boolean dhcpEnabled;
    
    protected int portStatus;

    private boolean refreshTSCalled;    
    private boolean refreshBWCalled;
    
    private MTOneImageStatus asi1;
    
    private int afdValue;
    private JTextField txtAFDValue;
    private JLabel lblAFD;
    private JButton btnAFDPreset;
    private JLabel lblAFdDetected;
    private JLabel lblAFdInserted;
    
    private HashMap methodMap;
    
		protected MTMultiMultipleImageStatus audioTypes;

		protected JLabel lblAudio2;
		protected MTLabelStatus lblSecAudAC3Service;
		protected MTLabelStatus lblSecAudAC3CH;
		protected MTLabelStatus lblSecAudAC3SampleRate;
		protected MTLabelStatus lblSecAudAC3BitRate;
		protected MTOneImageStatus lblSecAudLFE;

		private JLabel lblAudio2Dec;
		private JLabel lblAudio2PID;
		
    protected String txtMulticastIP;
    protected TextField2 txtMulticastIPAddress;

    private int[] tr_status;
    private int[] tr_statusPID;
    private JTable p1Table;
    private JTable p2Table;
    private AlarmsTableModel p1Model;
    private AlarmsTableModel p2Model;

    protected boolean tr290ErrorTimeoutSupported;
    private JButton btnResetTR290;
    private JButton btnResetTR290Latch;
    /**
     * Read column by column by UnrefPIDTableModel. Only the first 128 slots are ever shown.
     */
    private int[] tr_Unrefstatus;
    private UnrefPIDTableModel unrefPidModel;
    private JTable unrefTable;
    
    protected MTComboBox cmbDownMixModeAuxAudio;

    protected String[] audioPrograms1;
    protected String[] audioPrograms2;

    private JTabbedPane paneVideoOutput;
    private JLabel lblDecodeAud2;
    private ComboBox2 cmbDec_Program;
    protected ComboBox2 cmbDec_ProgramAudio1;
    protected ComboBox2 cmbDec_ProgramAudio2;
    protected SelectionListenerImpl selListener;
    
    protected String[] audioPrograms;
    protected String[] programs;
    private List vctList;
    protected List pmtList;
    private List sdtNameList;
    
    private int decodedProgram;
    private int decodedVideo;
    protected int decodedAudio;
    protected  int decodedAudio2;

    private JTextField txtCurrentServicePCR_PID;
    private JTextField txtCurrentServiceProgram;
    private JTextField txtCurrentServiceAdvisory;
    private JTextField txtCurrentServicePCR_PID_V;
    private JTextField txtCurrentServiceFormat;
    private JTextField txtCurrentServiceAspectRatio;
    private JTextField txtCurrentServiceVideoType;

    private AFDSelectionPanel afdSelPanel;

    // ATSC - VCT data
    private JTextField txtVCTChannel;
    private JTextField txtVCTChannelMajor;
    private JTextField txtVCTChannelMinor;
    private JTextField txtVCTModulationMode;
    private JTextField txtVCTServiceMode;
    
    private JTextField txtPSIP_ServiceName;
    private JTextField txtPSIP_TSID;
    private JTextField txtPSIP_ChNumber;
    private JTextField txtPSIP_ModMode;
    private JTextField txtPSIP_SourceID;
    private JTextField txtPSIP_ChETT;
    private JTextField txtPSIP_ExtendedChName;
    private JTextField txtPSIP_Descriptor;
    private JTextField txtPSIP_STT;
    private JTextField txtPSIP_PCR_PID;
    
    private JTextField txtPSIP_StreamType1;
    private JTextField txtPSIP_StreamType11;
    private JTextField txtPSIP_StreamType2;
    private JTextField txtPSIP_StreamType22;
    
    private JTextField lblRearType;
    
    private JPanel pnlInfoTab;

    private JTabbedPane infoTabbedPane;
    protected JLabel txtTsLimitErrors;
    private JTextField txtUsedRef;
    
    private JLabel lblWaitingMsg;

    private int ts_input;
    protected boolean tsNull;
            
    private boolean warningMessageDisplayed;
    
    private int[] summaryRate;
    private JLabel lblSummary;
    private JLabel lblTsLimitWarning;
   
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
    
    protected int serviceVersion;
    protected int cardModel;
    protected int ethOptStatus;
    private boolean basebandOptStatus;
    
    private long sttTime;
    private CheckboxTableHeaderRenderer chkHeader1;
	private CheckboxTableHeaderRenderer chkHeader2;
	private MTChoice[] availChoices;
	private MTChoice[] selectedChoices;
	private int selectedIndex;
	private ComboBox2 cmbSelectedChannels;
	private List cmbSelectedChannelsList;
	private int cmbSelectedChannelsStartAllIndex;
    //Input selection
    protected JPanel pnlInputSelection;
    private ImageIcon imgGray;
    private ImageIcon imgGreen;
	protected JTextField txtCurrentAUD1PID;
	protected JTextField txtCurrentAUD2PID;
	private int videoType;
	
	/**
	 * Whether the card is a Phase III card.
	 */
	private boolean phase3;
	
	private JTabbedPane paneVideoMetadata;
	private PanelGenGrapth panelGenGraph;
	private JLabel lblGen1Source;
	private JLabel lblGen2Source;
	private int program1Source;
	private int program2Source;
	private JLabel lblProg1Metadata;
	private JLabel lblProg2Metadata;
	
	private MTComboBox cmbCVBS;	
	
	protected int ethMode;
	private int mdProgConfig;
	private int mdInsert;
	protected String cName;
	protected JLabel tabName;
	private boolean waitMapTimeout;
    protected JPanel pnlNetwordSettings;
    //Rear IO board type
	protected int rearType;

	protected int gen1Profile;
	protected int gen2Profile;
	private JTextField lblMetaStatus;
		private JPanel pnlTuner;
		private int tunerType;
	/**
	 * The _tmp array sits beside the list it shadows, so the two can be told apart when the CA
	 * list is compared or swapped.
	 */
	private int[] mCA_DECRIPTION_LIST;
	private int[] mCA_DECRIPTION_LIST_tmp;
    protected Map mPMT_CA_MAP;
    private ProgrmListingTableModel caListTableModel;
    private JTable caListTable;
    private ProgrmListingTableRenderer caListTableRenderer;
    
    private CamInterface camInterfacePanel;

    /**
     * Four-column, 32-row grid over tr_Unrefstatus. The grid size is fixed, so it holds at most
     * 128 entries whatever the array length.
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
        
        public String getColumnName(int col) 
        {
            // All four columns carry the same header, since the grid is one list of PIDs wrapped
            // into columns.
            return "PID";
        }
        
        public Object getValueAt(int row, int col) 
        {
            // Before the status array is assigned, every cell is blank.
            if( tr_Unrefstatus == null ) return null;
            
            // Cells are read column by column over 128 slots, 32 per column. For example, row 5 of
            // column 2 reads slot 2 × 32 + 5 = 69, and row 0 of column 1 reads slot 32.
            int idx = col * 32 + row;
            
            // A status array shorter than 128 leaves the trailing cells blank instead of throwing
            // ArrayIndexOutOfBoundsException.
            if( idx >= tr_Unrefstatus.length ) return null;
            
            int val = tr_Unrefstatus[idx];
            
            // Slots holding 0xFFFF or -2 are shown as empty cells. Any other value, including 0,
            // is displayed.
            if( val == 0xFFFF || val == -2 ) return null;
            
            return decAndHex( val, true );
        }
    };
    
    /**
     * Single label reused to paint every cell of the program listing. The program being decoded is
     * drawn in serviceSelectedColor.
     */
    class ProgrmListingTableRenderer extends JLabel implements TableCellRenderer
    {
        ProgrmListingTableRenderer() 
        {
            setFont( MTBeanConstants.fnt10 );
        }
        
        public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column)
        {
            // value must be a String or null. Any other type throws ClassCastException here.
            setText((String)value);
                
            // The foreground is reset on every call because the same label paints every row.
            // Without this reset, the highlight colour from the decoded row would carry over to
            // the rows painted after it.
            setForeground( MTBeanConstants.TEXTFIELD_FORECOLOR );
            
            // While the CA list is not valid, or no program list is set, every row keeps the
            // default colour.
            if( isValidCAList() == false || programs == null ) return this;
            
            // Row indices must stay below programs.length. Each entry is expected in the form
            // "id:name".
            String[] id_name = programs[row].split( ":" );
            
            // An entry with no colon, or with more than one, splits into other than two parts and
            // keeps the default colour.
            if( id_name == null || id_name.length != 2 ) return this;
            
            // The part before the colon must be a decimal integer. Integer.parseInt throws
            // NumberFormatException for anything else, including an empty id.
            int id = Integer.parseInt(id_name[0]);
            
            // Highlighting matches on the numeric program id alone, so two entries with the same
            // id would both be highlighted.
            if( id == decodedProgram )
            {
                setForeground( serviceSelectedColor );
            }
            return this;
        }
    }
}
