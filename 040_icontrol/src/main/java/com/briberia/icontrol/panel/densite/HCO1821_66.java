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

public class HCO1821_66 extends MultiMenuCollapsablePanel
    implements HCO1821_0066Interface, OptionPanelListener, ActionListener, SelectionListener, AudioScaleControlParent, CustomizedTextProvider {

	private static final String CLEAN_SWITCH_REF_INPUT_MSG = "<html><font size=3>"+
			"The Clean Switch function cannot be enabled when the reference is configured to lock on the current video input. "+
			"<br>To enable the Clean Switch, you must first set the reference selection to Auto, External or URS in the Reference page"+
			"</font></html>";
    private static String msec = LEX.GenericUnits[2];
    static int MAX_W= 195;
    /**
     * Rows are player size classes 0..3 from WORKING_FORMAT_TO_PLAYER_SIZE and columns are three
     * sizes; MAX_W is read only at class initialisation, so changing it later leaves these tables
     * unchanged.
     */
    static final int[][] WIDTH_PLAYER_1 = {{80,160,320},{80,160,320},{120,240,MAX_W*2},{106,213,MAX_W*2}};
    /**
     * Heights keep each row's aspect when a width is clamped to MAX_W; multiplication runs before
     * division, so truncation happens once, e.g. 240*195/320 = 46800/320 = 146.
     */
    static final int[][] HEIGHT_PLAYER_1 = {{60,120,240},{60,120,240},{67,135,270*MAX_W*2/480},{60,120,240*MAX_W*2/426}};
    static final int[][] WIDTH_PLAYER_2 = {{80,160,MAX_W},{80,160,MAX_W},{120,MAX_W,MAX_W},{106,MAX_W,MAX_W}};
    /**
     * Same scaling for a single-width player, e.g. row 2 column 2 gives 270*195/480 = 219, so a
     * 195-pixel-wide player is 109 pixels high.
     */
    static final int[][] HEIGHT_PLAYER_2 = {{60,120,240*MAX_W/320},{60,120,240*MAX_W/320},{67,135*MAX_W/240,270*MAX_W/480},{60,120*MAX_W/213,240*MAX_W/426}};
    /**
     * Indexed by working format 0..12 and yields a size-class row 0..3; a format outside 0..12,
     * including the -1 start value, cannot be used as an index here.
     */
    static final int[] WORKING_FORMAT_TO_PLAYER_SIZE = {0,1,2,2, 3,3,2,2, 2,3,3,2, 3};
    static final int TH_WINDOW_MAX_W = 400;
    static final int TH_WINDOW_MAX_H = 320;
    static final int TH_NAME_GAP = 12;
	int thumbSize=-1;
	
    static final String[] mmRadioLabels = {"OFF","Thumbnail"};

    static Logger log = Logger.getLogger(com.briberia.icontrol.panel.densite.HCO1821_66.class);

    // Clean Switch option
    private static final String TXT_ACTIVATION_1 = "Clean Switch activation";
    private static final String TXT_OPTION_1 = "HCO-1821-OPT-CS(Clean Switch Option).\nHCO-1821-OPT-CS enables the Clean Switch option on the HCO-1821. It allows clean transitions between two video sources of the same format.\nFor additional details, please consult our Web site at http://www.vendor.example.\n\nTo activate the option on this card, please contact Vendor Corp. Customer Service at +1-555-010-0100, and specify card serial number: ";
    private static final String BE_CAREFUL_1 = "Warning: If you disable the Clean Switch option, you will need to enter the license key again to reactivate it.";
    private static final String OPTION_ACT_1 = "Clean Switch is Activated";
    private static final String OPTION_NACT_1 = "Clean Switch is not Activated";

    /**
     * Seven output timing steps, symmetric around 0.0; a selection index must stay in 0..6.
     */
    static final double[] TIMING_OUT = {-2.0, -1.0, -0.5, 0.0, 0.5, 1.0, 2.0};
    /**
     * Indexed by status 0..3; any other status value has no colour.
     */
    static final Color[] STATUS_COLORS = {MTBeanConstants.ALARM_GREEN, MTBeanConstants.ALARM_RED, Color.BLACK, Color.GRAY};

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
    static Map mapText12;
    static Map mapText15;
    public static final BevelBorder ALARM_BORDER;
    private static final int DISPLAY_LINE_WIDTH = 6;
    private static final int DISPLAY_LINE_CORNER = 3;
    private static final Color DIAPLY_REF;
    /**
     * Reset to 6 again in initComponents, so that assignment decides the value, not this
     * initialiser.
     */
    private int DISPLAY_LINES = 6;
    private static final int LINE_TEXT_W = 10;
    private static String[] LEVEL_VALUES;
    static final Font fntStatus;
    private static String[] ALM_PLAYER_TXT;
    private static final String[] GLOBAL_ALARMS_TABLE_NAME;
    static final String[] INPUT_NAMES_VID;
    /**
     * Toggle index to parameter index; parameter 4 is skipped, so toggle 4 ("Black Detect") maps
     * to parameter 5.
     */
    static final int[] INPUT_TGL_TO_PARAM_CONV;
    static final String[] GLOBAL_NAMES;
    static final int[] GLOBAL_TGL_TO_PARAM_CONV;
    static final String[] INPUT_NAMES_AUD;
    static DecimalFormat decimalTimingFormat;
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
    private static final int LINE_PRESET_MODE = 17;
    private static final int LINE_THUMB = 10;
    private static final int LINE_ALM = 9;
    static final int METER_W = 98;
    static final int METER_H = 220;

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


        // Profile Controls
        JButton btnProfiles;
        ProfileTransferPanel profiler;


    JPanel pnlPresets;

    private JPanel pnlDB;
    private MTDashBoard3 dBoard;
    private JTabbedPane paneAlarms;
    private AlarmsPanel pnlVideo, pnlAudio;
    private LevelAlarmPanel basicPanel1_V, basicPanel2_V,
                        levelPanel1_V, levelPanel2_V;

    private FormatSelectionParameterPanel formatPanel1, formatPanel2;
    private DurationAlarmPanel durationPanel1_V, durationPanel2_V;
    private DurationAlarmPanel2 durationPanelCustom1_V, durationPanelCustom2_V;
    private ThresholdDuration thDurationPanel1_V, thDurationPanel2_V;
    private AlarmSelectListener alarmClickListener;
    private JPanel pnlAlarmControlContainer1, pnlAlarmControlContainer2;
    private CardLayout cl_AlarmConfig1, cl_AlarmConfig2;

    private int selectedAlarmVideo, selectedAlarmAudio;
    private GlobalAlarmsPanel globalAlarms;

// Misc.
    private int[] lines, pixels;
    private int outTiming;
    private int[] workingFormat, lastWorkingFormat;

// Video tab
    private int[] inToRefTiming_Lines;
    private double[] inToRefTiming_Microsec, inToRefTiming;
    private JLabel lblTIming1, lblTIming2;
    private JPanel pnlDisplay;

// Switch Panel
	private boolean allDataInProgress;
	private OptionPanel csOptionPanel;
    private JPanelSwitch pnlSwitch;
    int panelCsEnabled = -1;
    int panelOpMode = -1;

    private int inToOut;
    private ToggleGroup tglSwitch;

// Take System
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
     * Both entries start at -1, meaning no group has been assigned to either alarm pair yet.
     */
    private int[] almPairToGroups = {-1, -1};
    private JLabel[] lblPairs;
    private JLabel lblStatus;
    private int alarmMode;
    private MTCheckBox chkAlarmMode;
    private int timingAlarm1;
    private int timingAlarm2;
    private Slider2 spin1Interval;
    private int spin1IntervalValue;

// Thumbnail
    private ThumbnailPlayer[] thPlayer;
    private CheckBox2[] thChk;
    private JPanel pnlPlayerContainer;
    int activeThCount;
    int activeThIndex;
    private int[] thChkVal;
    private int[] thBusyState;

    private int[] inputStatus;
    private int csOption;
    private MTQueue playerStateQueue;
    private PlayerStateUpdaterThread playerStateThread;
    private boolean running;
    private int fwVersion;
    private CheckBox2 chkCS;
    private JTabbedPane switchPane;

    static {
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
        // The cast relies on the default-locale NumberFormat being a DecimalFormat; "#.###" shows
        // at most three decimals and no trailing zeros, e.g. 2.0 gives "2" and 0.25 gives "0.25".
        decimalTimingFormat = (DecimalFormat) NumberFormat.getInstance();
        decimalTimingFormat.applyPattern("#.###");
        // Nine duration choices kept as text with three decimals, except the leading "0".
        DURATION_CONST = new String[]{"0", "0.050", "0.100", "0.150", "0.200", "0.250", "0.300", "0.500", "0.750"};
    }

    /***********************************************************************************
     *
     ***********************************************************************************/
    class BeanConfirmationListenerImpl implements BeanConfirmationListener {


        public String[] getConfirmationMessage(ProxyProcessor source, Object valueToSend) {


		    // The mode choice and the alarm-mode check box get the same prompt; every other source
		    // gets null, meaning no confirmation message.
		    if(source == chOpMode){
		        return new String[]{ "Confirmation", "<html><font size=3>Are You sure you want to change this parameter?</font></html>"};
            }
            else if(source == chkAlarmMode){
                return new String[]{ "Confirmation", "<html><font size=3>Are You sure you want to change this parameter?</font></html>"};
            }

		    return null;
        }

    }

    /***********************************************************************************
     * Alarm panel holding the format type selection of one input
     ***********************************************************************************/
    class FormatSelectionParameterPanel extends LevelAlarmPanel {
        MTComboBox cmb;

        /**
         * The input index selects the parameter prefix, so it must be a valid index into
         * INPUT_PREFIX; creation errors are ignored silently.
         */
        FormatSelectionParameterPanel(int input) {
            super();
            try {
                cmb = (MTComboBox) insertItem(this,
                        HCO1821_0066Interface.INPUT_PREFIX[input] + "vFormatTypeIn",
                        HCO1821_0066Interface.INPUT_PREFIX[input] + "vFormatTypeIn" + "_INFO", 2, 0, 1, 5, 7);
                cmb.setCellsForComponents(3, 3);
                cmb.setFramed(false);
                cmb.setUseInset(false);
            } catch (Exception e) {}
        }

        /**
         * The combo box must follow the rest of the panel, so enabling is forwarded to it as well.
         */
        protected void setBeanEnabled(boolean b) {
            super.setBeanEnabled(b);
            cmb.setBeanEnabled(b);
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
    	 * Runs until running is cleared; each entry must hold at least four ints, and any
    	 * exception is logged so one bad entry does not end the loop.
    	 */
    	public void run () {
    		while (running) {
    			try {
    				int[] v = (int[]) playerStateQueue.get();
	                if (log.isDebugEnabled()){
	                	// With debug on, an entry shorter than four ints throws here and its busy
	                	// state is never processed.
	                	log.debug("PlayerStateUpdaterThread.THUMBNAIL_DYNAMIC_STATE ["+v[0]+","+v[1]+","+v[2]+","+v[3]+"]");
	                }
                    processThumbnailBusyState(v);
    			} catch (Exception e) {
					log.debug("PlayerStateUpdaterThread.run ", e);
    			}
    		}
    	}
    }

    /***********************************************************************************
     *
     ***********************************************************************************/
    protected void initComponents() {

    	initCollapseableLayout(21,21,1,3,0,16, new double[] {15,20,05,80},new boolean[]{true,false,true,false});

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
        // Four entries, one per thumbnail player and check box; thBusyState below uses the same
        // four slots.
        thChkVal = new int[]{0, 0, 0, 0};
        // Two entries each, one per input; -1 marks a format, status or timing not yet received.
        lines = new int[]{0, 0};
        pixels = new int[]{0, 0};
        workingFormat = new int[]{-1, -1};
        lastWorkingFormat = new int[]{-1, -1};
        inputStatus = new int[]{-1, -1};
        outTiming = -1;
        inToRefTiming_Lines = new int[]{0, 0};
        inToRefTiming_Microsec = new double[]{0.0, 0.0};
        inToRefTiming = new double[]{0.0, 0.0};
        thBusyState = new int[]{-1, -1, -1, -1};

        // Runs before any panel is built, so the setup methods below start from processors that
        // are already created.
        setupProxyProcessors();

        // The dashboard is created before the tabs; the tab setup methods then run in a fixed
        // order.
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
        
        // In solo mode the queue and updater thread stay null, so code that queues player states
        // must not run in solo mode.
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
			JPanel pnl = insertTab(LINE_THUMB, "Thumbnail", 14, 2);
			// The thumbnail tab is disabled in solo mode
			if(isSolo)pnlTabs[LINE_THUMB ].setEnabled(false);
    				
			JPanel pnlPlayer = createGroupPane(pnl, "Player", 1, 4, 	LINE_THUMB, 0, 1, 2);
			
			pnlPlayerContainer = new JPanel();
			pnlPlayerContainer.setUI(new BackgroundPlayerPanelUI());
			MTGridLayoutConstraint gbScreen = new MTGridLayoutConstraint(0,0, LINE_THUMB,2);
			pnl.add(pnlPlayerContainer, gbScreen);
			// A null layout means the container places nothing itself; each player's bounds must
			// be set explicitly, e.g. from the player size tables.
			pnlPlayerContainer.setLayout(null);
			
			thPlayer = new ThumbnailPlayer[4];
			for(int i=0;i<4;i++){
    			// Player names run from "HCO1821_0" to "HCO1821_3".
    			thPlayer[i] = new ThumbnailPlayer("HCO1821_"+i);
			}

			
			// The control group sits on the line just below the thumbnail line and spans three
			// rows.
			JPanel pnlControl = createGroupPane(pnl, "Control", 4, 4, LINE_THUMB+1, 0, 3, 2);
			
			thChk = new CheckBox2[4];
			for(int i=0;i<4;i++){
				// One check box per player; TH_GRP must supply at least four labels.
				thChk[i] = new CheckBox2(TH_GRP[i],1,1,0,0,false,null);
				thChk[i].addSelectionListener(selListener);
				pnlPlayer.add(thChk[i], new MTGridLayoutConstraint(0,i,1,1));
			}

			
			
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
			
			chkTakeControl = new CheckBox2("Streaming Priority Control - Take Control From Slot [N/A]",1,1,0,0,false,null);
			chkTakeControl.addSelectionListener(selListener);
			pnlControl.add(chkTakeControl, new MTGridLayoutConstraint(3,0,1,4));

			}
			catch (Exception e){
				e.printStackTrace();
			}	
    }
}
