/*
 * Builds a multi-tab control panel for a clip playback card and keeps it in step with the card's
 * parameters. It covers status, reference, timing, clips, audio output, network, GPI, options,
 * thumbnail, audio meters, factory settings and alarms. initComponents must run first: it creates
 * the shared listeners, registers a GenericProxyProcessor per parameter key with ppImpl as
 * listener, and builds every widget that later callbacks touch. Incoming values reach
 * ProxyProcessorImpl.newVal, which stores them in fields such as clipList, vdcpCmd, thumbSize and
 * meterStatus and redraws the affected widgets. User actions go back out through setParameter with
 * "SET", and notifyAllDataArrived adds the audio tabs once the service version is at least 200;
 * removeConfigPanel stops the players, ends any launched process and detaches button listeners.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.BeanConfirmationListener;
import com.briberia.icontrol.beans.DashItemInfo;
import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.GenericProxyProcessor;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTButtonChoice;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTStatusLabel;
import com.briberia.icontrol.beans.ProxyProcessor;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.beans.view.CheckBox2;
import com.briberia.icontrol.beans.view.CustomizedRadio;
import com.briberia.icontrol.beans.view.SelectableObject;
import com.briberia.icontrol.beans.view.SelectionListener;
import com.briberia.icontrol.densite.interfaces.HMP1801_0095Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AlmPlayer;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControl;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.densite.tools.ThumbnailPlayer;
import com.briberia.icontrol.panel.tools.OptionPanel;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTParameter;

import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

import org.apache.log4j.Logger;

/**
 * The panel listens to its own buttons, acts as parent of the meter scale control, and receives
 * key entry from the audio option panel.
 */
public class HMP1801_95 extends MultiMenuCollapsablePanel 
						implements HMP1801_0095Interface,
						ActionListener,AudioScaleControlParent,OptionPanelListener {

	private static org.apache.log4j.Logger log = org.apache.log4j.Logger.getLogger(HMP1801_95.class);
	
	/*******************************************/
	/****************** Options ****************/
	/*******************************************/
	private static final String TXT_OPTION_2 = "HMP-1801-OPT-AUD8(8 channels audio playback option).\nHMP-1801-OPT-AUD8 is a software option that enables the playback and embedding of 8 channels audio for the HMP-1801 card.\nFor additional details, please consult our Web site at http://www.vendor.example.\n\nTo activate the option on this card, please contact Vendor Customer Service at +1-555-0100, and specify card serial number: ";
	/**
	 * These strings and the option description above are passed to the audio OptionPanel built in
	 * setupOptionPanel, as title, confirmation warning and the enabled and disabled status texts.
	 */
	private static final String TXT_ACTIVATION_2 = "Audio activation";
	private static final String BE_CAREFUL_2 = "Be careful, if you disable the Audio Option, you should enter the Licence Key to reactivate it";
	private static final String OPTION_ACT_2 = "Audio Option is Activated";
	private static final String OPTION_NACT_2 = "Audio Option is not Activated";
	
	/**
	 * Maps the keys that the display methods read from a clip-info map to readable titles.
	 */
	private static final Map CLIP_INFO_TITLE_MAP = new HashMap();
	static{
		CLIP_INFO_TITLE_MAP.put("NAME", "Name");
		CLIP_INFO_TITLE_MAP.put("VIDEO_BODY", "Name");
		CLIP_INFO_TITLE_MAP.put("VIDEO_BODY_START", "Name");
		CLIP_INFO_TITLE_MAP.put("VIDEO_BODY_STOP", "Name");
		CLIP_INFO_TITLE_MAP.put("VIDEO_FORMAT", "Video Format");
		CLIP_INFO_TITLE_MAP.put("VIDEO_BODY_DURATION", "Name");
		CLIP_INFO_TITLE_MAP.put("OVERALL_DURATION", "Overall Duration");
	
		CLIP_INFO_TITLE_MAP.put("DATE", "Name");
		CLIP_INFO_TITLE_MAP.put("BODY_HOLD_FIRST", "Body hold first");
		CLIP_INFO_TITLE_MAP.put("BODY_HOLD_LAST", "Body hold last");
		CLIP_INFO_TITLE_MAP.put("BODY_FADE_IN", "Fade In Duration");
		CLIP_INFO_TITLE_MAP.put("BODY_FADE_OUT", "Fade Out Duration");
		CLIP_INFO_TITLE_MAP.put("BODY_V_JOINT", "Body V Joint Fade Duration");
		CLIP_INFO_TITLE_MAP.put("BODY_LOOP", "Body Loop");
		
		CLIP_INFO_TITLE_MAP.put("END_CLIP_BEHAVIOR", "End clip behavior");
		CLIP_INFO_TITLE_MAP.put("CHECKSUM", "Name");

		CLIP_INFO_TITLE_MAP.put("AUDIO", "Audio Essence");
		CLIP_INFO_TITLE_MAP.put("AUDIO_VIDEO_LENGTH_MISMATCH", "Video Audio Mismatch");
		// A second put for the same key replaces the title stored earlier, so VIDEO_BODY resolves
		// to "Video Essence".
		CLIP_INFO_TITLE_MAP.put("VIDEO_BODY", "Video Essence");
	
	}
	
	/**
	 * Key of the clip id inside a clip-info map; getDisplayedClipFromMap parses it so a reply can
	 * be matched against the row selected in the table.
	 */
	private static final String CLIP_INFO_KEY_ID = "CLIP_ID";
	
	/**
	 * HTML text for the confirmation dialog shown both before applying new IP settings and before
	 * resetting the IP configuration.
	 */
	private static final String MSG_CONFIRM_REBOOT = "<HTML>Changing IP settings will reboot the card, any playing clip will be stopped.<BR>Do you want to continue ? <BR><HTML>";
	
	private static final int LINES = 25;
	private static final int LINES_DB = 3;
	
	/**
	 * Tab positions passed to insertTab and used as indexes into pnlTabs when tabs are enabled or
	 * disabled later; LINE_INFO is also handed to initCollapseableLayout.
	 */
	private static final int LINE_STATUS = 0;
	private static final int LINE_REF = 2;
	private static final int LINE_TM = 3;
	private static final int LINE_CLIPS = 5;
	private static final int LINE_LOAD_APPLET = 6;
	private static final int LINE_AUDIO = 8;
	private static final int LINE_NET = 10;
	private static final int LINE_GPI = 11;
	private static final int LINE_THUMB = 15;
	private static final int LINE_RALM = 16;
	private static final int LINE_OPT =13;
	private static final int LINE_FACTORY = 17;
	private static final int LINE_ALARMS = 18;
	private static final int LINE_INFO = 19;
	
	/**
	 * Labels for the four per-pair meter radios; refreshAlmMMRadio redraws those radios with them,
	 * where index 0 stops a meter and index 1 starts it.
	 */
	private static String[] ALM_PLAYER_TXT = new String[] {"OFF", "RALM"};

	/****************************************************/
	/************ Variables / Constants******************/
	/****************************************************/

	static DecimalFormat decimalTimingFormat;
	/**
	 * NumberFormat.getInstance uses the default locale, so the decimal separator follows it; the
	 * cast assumes that locale yields a DecimalFormat. With "#.#" 1.234 prints as "1.2" and with
	 * "#.##" as "1.23", trailing zeros dropped.
	 */
	static DecimalFormat decimalTimingFormat2;
	static{
		decimalTimingFormat = (DecimalFormat)NumberFormat.getInstance();
		decimalTimingFormat.applyPattern("#.#");	
		decimalTimingFormat2 = (DecimalFormat)NumberFormat.getInstance();
		decimalTimingFormat2.applyPattern("#.##");	
	}

	/**
	 * Pixel size given to each of the four audio meter players in setupALM.
	 */
	final static int METER_W = 99;
	final static int METER_H = 264;

	/**
	 * Rows are chosen by resizePlayer from the output format (rows 0, 2 and 3 are the ones it
	 * picks) and columns by the thumbnail size value 0 to 2; for a 1080 format with size 1 the
	 * player becomes 240 by 135.
	 */
	static final int[][] WIDTH_PLAYER = {
											{80, 160, 320},
											{106, 213, 400},
											{120, 240, 400},
											{106, 213, 400},
										};
	static final int[][] HEIGHT_PLAYER = {
											{60, 120, 240},
											{60, 120, 225},
											{67, 135, 225},
											{60, 120, 225},
										};

	/**
	 * Player radio labels; index 0 stops the thumbnail player and index 1 starts it.
	 */
	static final String[] mmRadioLabels = {"OFF", "Thumbnail"};

	/**
	 * True only while super.notifyAllDataArrived runs, and reset to false if that call throws.
	 */
	private boolean allDataInProgress;
	/**
	 * Stays -1 until a vOutFormat value arrives; resizePlayer does nothing while either this or
	 * thumbSize is -1.
	 */
	private int videoFormat = -1;


	/***************************************/
	/*********Common Variables**************/
	/***************************************/
	private ProxyProcessorImpl ppImpl;
	boolean startupTh = true;
	private ThumbnailPlayer thPlayer;

	private SelectionListenerImpl selListener;
	private CheckBox2 chkTakeControl;
	private CustomizedRadio mmRadio;
	/**
	 * Enabled flags for the two player options; the second becomes false when the card reports
	 * streaming disabled.
	 */
	private boolean[] mmRadioStates;
	/**
	 * Guards thPlayer.start so selecting the player option again while it runs does not restart
	 * it.
	 */
	private boolean mediaPlayerStarted;
	/**
	 * Thumbnail size index from vThumb_F, -1 until the first value arrives.
	 */
	private int thumbSize = -1;
	/**
	 * Player radio index last chosen by the user or forced back to 0 by processVideo.
	 */
	private int mmDisplay;
	/**
	 * Stream enable value from vThumb_M: -1 not yet known, 0 disabled, any other value enabled.
	 */
	private int streamEnableVal = -1;

	private JPanel pnlTake;
	private JPanel pnlDB_Title;
	private JLabel tabName;
	/****************/
	private MTButtonChoice btnLoadFact;
	
	private JTextField txtIPAddress;
	private JTextField txtHostname;
	private JTextField txtIPMask;
	private JTextField txtGateway;
	private JTextField txtMAC;
	private JButton applyIP;
	private JButton cancelIP;
	private JButton applyHostname;
	private JButton cancelHostname;
	private JLabel txtIPStatus;
	/**
	 * Last IP, mask, gateway and hostname received from the card; the cancel buttons put these
	 * back into the edited fields.
	 */
	private String txtIP;
	private String txtMask;
	private String txtGate;
	private String txtHostN;
	/**
	 * Rows shown in the clip table, each an Object[] with the clip id at index 0 and the name at
	 * index 1; processDefaultClip rebuilds it from tmpClipList with the default clip first.
	 */
	private ArrayList clipList;
	/**
	 * Clip list exactly as received with dMediaQuery, kept so the order can be rebuilt whenever
	 * the default clip changes.
	 */
	private ArrayList tmpClipList;
	private JButton btnCue;
	private JButton btnPlay;
	private JButton btnStop;
	private JButton btnPause;
	private JButton btnRefresh;
	/**
	 * Latest transport status array from the card, read through the CUE to CLIP_STATUS_ID index
	 * constants.
	 */
	private int[] vdcpCmd;
	private ImageIcon imgPlay;
	private ImageIcon imgPause;
	private ImageIcon imgStop;
	private BeanConfirmationListenerImpl confirmatonListener;
	private JButton btnLoadApplet;
	/**
	 * Web Start URL built from a valid card IP address, or null, in which case loadApplet shows an
	 * error instead of launching.
	 */
	private String jnlpAppletURL;

	private ClipTableModel model;
	private JTable clipTable;
	/**
	 * Index into tmpClipList of the default clip; it is 0 until a dDefaultClip value arrives.
	 */
	private int defaultClip;
	private JLabel cpuUsage;
	private JLabel la_1_min;
	private JLabel la_5_min;
	private JLabel la_15_min;
	private JLabel memUsage;
	private JLabel memUsageCF_FileSystem;
	private JLabel memUsageCF_Media;
	private JLabel memUsageCF_Boot0;
	private JLabel nrOfClips;
	private JLabel hc_ramSize;
	private JLabel hc_cfSize;
	private JButton btnResetIpConfig;
	private JButton btnRefreshCPUStatus;
	/**
	 * Time of the last accepted clip list refresh, used by refreshList to allow at most one
	 * request every ten seconds.
	 */
	private long lastTimeRefresh;
	private JTabbedPane clipInfoPanel;
	private JTextField txtEndClipBehavior;
	private JTextField  txtOverallDuration;
	private JTextField  txtBodyLoop;
	private JTextField txtBodyHoldFirst;
	private JTextField txtBodyHoldLast;
	private JTextField txtVideoFormat;
	private JTextField txtFadeInDuration;
	private JTextField txtFadeOutDuration;
	private JTextField txtBodyVJointFadeDuration;
	private JTextField txtAudioEssence;
	private JTextField txtAudVidMismatch;
	private JTextField txtVideoEssence;
	/**
	 * Media usage percent and media partition size come in separate messages; both are kept so the
	 * media label can be recomputed when either one arrives.
	 */
	private int mediaUsage;
	private int mediaPartitionSize;
	/**
	 * Last clip-info map received, kept so the audio fields can be filled when the audio tab is
	 * created after the reply.
	 */
	private Map clipInfoMap;
	private AudioScaleControl asc;
	/**
	 * One player per channel pair, index 0 for channels 1 and 2 up to index 3 for channels 7 and
	 * 8.
	 */
	private AlmPlayer[] vuMeters;
	private CustomizedRadio[] mmAlmRadio;
	/**
	 * Selected option per meter radio, -1 until the first selection or forced OFF.
	 */
	private int[] mmAlmDisplay;
	private JButton[] btnReset;
	/**
	 * Meter enable value per channel pair from the card, -1 until known; processAudio reacts only
	 * to changes.
	 */
	private int[] meterStatus;
	private OptionPanel oppAudioProcamp;
	/**
	 * True when dAudOptionStatus reports 1; it decides whether the audio output tab, the audio
	 * clip-info tab and the meter tab are enabled.
	 */
	private boolean audioOption;
	/**
	 * Null until notifyAllDataArrived builds the audio output tab, and newVal checks it before
	 * enabling audio tabs.
	 */
	private JPanel pnlAudioOutput;
	
	/**
	 * Indexes into vdcpCmd: entries 0 to 3 are flags where 1 means set, 4 and 5 hold the playing
	 * and cued clip ids, and 6 holds a status code that indexes MSG_STATUSES.
	 */
	private static final int CUE = 0;
	private static final int PLAY = 1;
	private static final int PAUSE = 2;
	private static final int STOP = 3;
	private static final int CLIP_ID = 4;
	private static final int CLIP_CUE_ID = 5;
	private static final int CLIP_STATUS_ID = 6;
	
	/**
	 * Values of vdcpState; processVDCP resets it to idle and sets playing or paused from the
	 * flags.
	 */
	private static final int STATE_IDLE = 0;
	private static final int STATE_PLAYING = 1;
	private static final int STATE_PAUSED = 2;
	private int vdcpState;
	private boolean vdcpCued;
	private JTextField txtCued;
	private JTextField txtCurrentAction;
	private JTextArea txtCurrentSatus;
	
	private static final String STR_STATE_ERROR = "ERROR...";
	private static final String STR_STATE_PLAYING = "PLAYING...";
	private static final String STR_STATE_PAUSED = "PAUSED...";
	private static final String STR_STATE_READY = "READY...";
	
	/**
	 * Process started by loadApplet; removeConfigPanel destroys it.
	 */
	private Process jnlpProcess;
	
	/**
	 * Status texts indexed by the status code at CLIP_STATUS_ID; the last entry is shown locally
	 * by doCue when no row is selected.
	 */
	private static final String[] MSG_STATUSES = {
		"Command succeeded",
		"Invalid data in set_playback_mode message",
		"Unknown command",
		"Received a command other then STOP during the cueing of a clip",
		"Invalid clip (no clip or clip corrupted)",
		"Received a PAUSE command while in CUE",
		"Attempt to cue a clip in a different format from the clip already playing (you must send a STOP command before)",
		"Received a PLAY command while already in PLAY and no clip cued",
		"Received a PAUSE command while already in PAUSE state",
		"Received a command other than CUE while in STOP state",
		"Reference mismatch",
		"Genlock glitch",
		"No reference",
		"Codec programing failed",
		"Read video essence file failed",
		"To cue a clip, you must select it first."
	};
	
	/**
	 * Lookup tables indexed by the integer values found in a clip-info map; VIDEO_FORMAT follows
	 * the same format order as getFrameRate and resizePlayer.
	 */
	static final String[] AUDIO_VIDEO_LENGTH_MISMATCH = {"Audio follows video", "Video holds until audio"};
	static final String[] END_CLIP_BEHAVIOR = {"BLACK", "HOLD_LAST_FRAME", "CUE_FIRST_FRAME"};
	static final String[] VIDEO_FORMAT = {"525", "625", "1080i59.94", "1080i50", "720p59.94", "720p50"};
	static final String[] TABLE_HEADER = {"Name", "ID"};
	
	public void removeConfigPanel() {
		// Tear-down runs after the superclass cleanup: the thumbnail player is released, every
		// meter player is stopped, the radio and checkbox are killed, and the buttons drop this
		// panel as listener.
		super.removeConfigPanel();
		if(thPlayer != null) {
			thPlayer.cleanUp();
			thPlayer = null;
		}

		if(vuMeters != null) {
			for(int i=0; i<vuMeters.length; i++) {
				if(vuMeters[i] != null) vuMeters[i].stop();
			}
		}

		if(chkTakeControl != null) {
			chkTakeControl.killIt();
		}
		
		chkTakeControl.killIt();
		mmRadio.addSelectionListener(null);
		mmRadio.killIt();
		// After destroy, exitValue throws IllegalThreadStateException if the process has not ended
		// yet; the exception is ignored and the reference dropped either way.
		if(jnlpProcess != null) {
			jnlpProcess.destroy();
			try {
				jnlpProcess.exitValue();
			} catch(IllegalThreadStateException ex) {}
			jnlpProcess = null;
		}
		
		btnLoadApplet.removeActionListener(this);
		btnCue.removeActionListener(this);
		btnPlay.removeActionListener(this);
		btnStop.removeActionListener(this);
		btnPause.removeActionListener(this);
		btnRefresh.removeActionListener(this);
		cancelHostname.removeActionListener(this);
		applyHostname.removeActionListener(this);
		applyIP.removeActionListener(this);
		cancelIP.removeActionListener(this);
		btnResetIpConfig.removeActionListener(this);
		btnRefreshCPUStatus.removeActionListener(this);
	
	}
	protected void initComponents(){
		// The three transport icons are loaded from the classpath before setupClips, which puts
		// them on the play, pause and stop buttons.
		MediaTracker tracker = new MediaTracker(this);
		Class _cl = getClass();
		String imagePathName = "/com/briberia/icontrol/images/png/general/play.png";
		imgPlay = new ImageIcon(_cl.getResource(imagePathName));
		tracker.addImage(imgPlay.getImage(), 0);
		imagePathName = "/com/briberia/icontrol/images/png/general/pause.png";
		imgPause = new ImageIcon(_cl.getResource(imagePathName));
		tracker.addImage(imgPause.getImage(), 0);
		imagePathName = "/com/briberia/icontrol/images/png/general/stop.png";
		imgStop = new ImageIcon(_cl.getResource(imagePathName));
		tracker.addImage(imgStop.getImage(), 0);
		
		// The selection listener and ppImpl must exist before the setup methods below, because the
		// proxy processors, the player radio, the take-control checkbox and the meter radios all
		// receive them.
		selListener = new SelectionListenerImpl();
		ppImpl = new ProxyProcessorImpl();
		thumbSize = -1;
		videoFormat = -1;
		vdcpState = STATE_IDLE;
		

		// Registers one processor per parameter key so values for those keys reach ppImpl.newVal.
		setupProxyProcessors();
		try {
	
		initCollapseableLayout(20, 25, 1, 3, 0, LINE_INFO, new double[]{15, 20, 5, 80}, new boolean[]{true, false, true, false});
		
		
		// setup Dashboard
		{
			pnlDB_Title = new JPanel();
			pnlDB_Title.setLayout(new MTGridLayout(9, 1));
			tabName = new JLabel();
			pnlDB_Title.add(tabName, new MTGridLayoutConstraint(7, 0, 2, 1));
			tabName.setHorizontalAlignment(JLabel.CENTER);
			
			
			addInsideRightPanel(pnlDB_Title, new MTGridLayoutConstraint(0,0,LINES_DB, 1));
		}
		
		// The order matters only where a later step needs an earlier one: the dashboard needs
		// pnlDB_Title from the block above, and every widget that newVal or notifyAllDataArrived
		// touches is created here. An exception anywhere in this block is logged and the remaining
		// steps are skipped.
		setupDB();
		setupClips();
		setupGPI();
		setupTiming();

		setupRefPanel();
		setupThumbnailPanel();
		setupALM();
		
		buildNetworkSettingsPanel();
		setupOptionPanel();
		setupStatusPanel();
		
		
		// The factory tab holds the load-factory button, whose confirmation text comes from
		// BeanConfirmationListenerImpl.
		JPanel pnl = insertTab(LINE_FACTORY, "Factory", 15, 6);
		setupPresetsPanel(pnl);
		
		btnLoadApplet = createButton("Load Applet..");
		btnLoadApplet.setHorizontalAlignment(SwingConstants.LEFT);
		// The applet button sits directly in tabsPanel at row 6, the same value as
		// LINE_LOAD_APPLET.
		this.tabsPanel.add(btnLoadApplet, new MTGridLayoutConstraint(6,0,1,1));
		
		addAlarmControl(this.tabsPanel, LINE_ALARMS, 0,1,1, "HMP1801_95",10, true);


		// set default size of the panel
		setSize(530, 530); 
		
		}catch(Exception ex) {log.error("initComponents",ex);}
	}
	
    /************************************************************/
    /********************** OPTION PANEL ************************/
    /************************************************************/
    private void setupOptionPanel() {
		// The Options tab holds an inner tabbed pane with one Audio tab carrying the licence
		// OptionPanel; this panel is its listener, so entered keys come back through
		// sendOptionKeyMessage.
		JPanel pnlOptions = insertTab(LINE_OPT, "Options", 1, 1);
		JTabbedPane paneOptions = new JTabbedPane();
		pnlOptions.add(paneOptions, new MTGridLayoutConstraint(0,0,1,1));
		
		JPanel option3 = createTab(paneOptions, "Audio", 13, 1);
		
		oppAudioProcamp = new OptionPanel(10, 4, TXT_ACTIVATION_2, TXT_OPTION_2, BE_CAREFUL_2, OPTION_ACT_2, OPTION_NACT_2);
		oppAudioProcamp.setOptionPanelListener(this);
		option3.add(oppAudioProcamp, new MTGridLayoutConstraint(0,0,8,1));
	}
    
    public void sendOptionKeyMessage(OptionPanel source, String key) {
		// Only keys entered in the audio option panel are forwarded, as dAudOptionKeys; the card's
		// answer returns through dAudOptionStatus in newVal.
		if(source == oppAudioProcamp) {
			try {
			setParameter("dAudOptionKeys", "SET", key);
			} catch(Exception ex) {log.error("sendOptionKeyMessage",ex);}
			return;
		}
		
	}
    
    /**
     * Nothing is sent when the user cancels the option dialog.
     */
    public void cancelOption(OptionPanel source) {}
    
	
	private void setupPresetsPanel(JPanel pnl) throws Exception{
		// The confirmation listener gives the factory-load button its dialog title and warning
		// text before the value is sent.
		confirmatonListener = new BeanConfirmationListenerImpl();
		btnLoadFact = (MTButtonChoice)insertItem(pnl, "dLoadFactory", "dLoadFactory_INFO", 1, 2, 2, 2, 18);
		btnLoadFact.setBeanConfirmationListener(confirmatonListener);
		
	}
	
	private void setupProxyProcessors() {
		// Each processor forwards values for its key to ppImpl.newVal; a key missing from this
		// list never reaches newVal even if newVal handles it.
		GenericProxyProcessor pp = new GenericProxyProcessor("rtspURL_Thumb", this.ppImpl);
		components.add(pp);
		
		pp = new GenericProxyProcessor("vThumb_F", this.ppImpl);
		components.add(pp);
		
		pp = new GenericProxyProcessor("vThumb_M", this.ppImpl);
		components.add(pp);
		
		pp = new GenericProxyProcessor("dTakeStreamCtrlSlot", this.ppImpl);
		components.add(pp);
		
		pp = new GenericProxyProcessor("dTakeStreamCtrl", this.ppImpl);
		components.add(pp);
		
		pp = new GenericProxyProcessor("dIPAddress", this.ppImpl);
		components.add(pp);
		
		pp = new GenericProxyProcessor("dIPMask", this.ppImpl);
		components.add(pp);
		
		pp = new GenericProxyProcessor("dIPGateway", this.ppImpl);
		components.add(pp);
		
		pp = new GenericProxyProcessor("dMACAddress", this.ppImpl);
		components.add(pp);	
		
		pp = new GenericProxyProcessor("dMediaQuery", this.ppImpl);
		components.add(pp);
		
		pp = new GenericProxyProcessor("vdcpCmd", this.ppImpl);
		components.add(pp);	
		
		pp = new GenericProxyProcessor("dHostName", this.ppImpl);
		components.add(pp);
		
		pp = new GenericProxyProcessor("dCpMsg", this.ppImpl);
		components.add(pp);
		
		pp = new GenericProxyProcessor("dHardConfig", this.ppImpl);
		components.add(pp);
		
		pp = new GenericProxyProcessor("dDefaultClip", this.ppImpl);
		components.add(pp);
		
		pp = new GenericProxyProcessor("vOutFormat", this.ppImpl);
		components.add(pp);
		
		pp = new GenericProxyProcessor("dClipInf", this.ppImpl);
		components.add(pp);
		
		pp = new GenericProxyProcessor("rtspURL_Audio", this.ppImpl);
		components.add(pp);
		
		// One processor per channel-pair meter enable key, matching the four meters created in
		// setupALM.
		for(int i=0; i<4; i++) {
			pp = new GenericProxyProcessor(IC_StringKeys.METER_ENABLED[i], this.ppImpl);
			components.add(pp);	
		}
		
		pp = new GenericProxyProcessor("serialNumber", ppImpl);
		components.add(pp);
		
		pp = new GenericProxyProcessor("dAudOptionStatus", ppImpl);
		components.add(pp);

	}

	private void setupDB() {
		// The dashboard items show reference presence, local config, reference mismatch, cue
		// status and output format; any exception is printed and the panel continues without a
		// dashboard.
		try {
			MTDashBoard3 db = new MTDashBoard3();
	
			DashItemStatus refStatus = new DashItemStatus("avRefPres", "avRefPres_INFO", 13);
			DashItemStatus lc = new DashItemStatus("dLocalConfig", "dLocalConfig_INFO", 69);
			DashItemStatus ou1Mismatch = new DashItemStatus("avRefMis1", "avRefMis1_INFO", 12);
			DashItemStatus out1 = new DashItemStatus("vOutFormat", "vOutFormat_INFO", 12);

			int[] icons = new int[]{79, 81, 78, 80, 79};
			DashItemInfo cue = new DashItemInfo("vCueStatus", "vCueStatus_INFO", icons);
			db.setCategories(new DashItemInterface[] {lc, refStatus, ou1Mismatch, cue, out1});
			pnlDB_Title.add(db, new MTGridLayoutConstraint(0, 0, 7, 1));
		
			components.add(db);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

    protected void tabSelected(MultiMenuCollapsablePanel.Toggle t) {
		// Shows the name of the selected tab in the label above the dashboard.
		tabName.setText(t.getText());
    }

	protected void notifyAllDataArrived() {
		try {
		// Features that depend on several parameters are set up once all data has arrived, after
		// the superclass has processed it.
		allDataInProgress = true;
		super.notifyAllDataArrived();
		allDataInProgress = false;

		MTParameter p = (MTParameter) proxy.getParameter("dTakeAccess");
		if(p != null) {
			// The streaming priority panel is shown only when dTakeAccess is 1.
			pnlTake.setVisible(((Integer)p.getValue()).intValue() == 1);
		}
		
		p = (MTParameter) proxy.getParameter("dServiceVersion");
		if(p != null) {
			int serviceVersion = ((Integer)p.getValue()).intValue();
			// From service version 200 the audio output tab is built and an Audio tab is appended
			// to the clip-info pane at index 1, after Video at index 0; setEnabledAt(1) here and
			// in newVal relies on that index.
			if(serviceVersion >= 200) {
		
				setupAudioOutPanel();
				
				JPanel pnlA = new JPanel();
				this.clipInfoPanel.addTab("Audio", pnlA);
				pnlA.setLayout(new MTGridLayout(40, 13));
	
				JLabel lbl = createJLabel(" Audio essence");
				pnlA.add(lbl, new MTGridLayoutConstraint(0, 0, 2, 13));
				pnlA.add(txtAudioEssence = createTxtF(), new MTGridLayoutConstraint(2, 1, 3, 12));
			
			
				lbl = createJLabel(" Audio End Behavior");
				pnlA.add(lbl, new MTGridLayoutConstraint(5, 0, 2, 13));
				pnlA.add(txtAudVidMismatch = createTxtF(), new MTGridLayoutConstraint(7, 1, 3, 12));

				// A clip-info reply that came before the audio fields existed is replayed so they
				// are not empty.
				if(clipInfoMap != null) {
					displayAudioClipInfo(clipInfoMap);
				}
				
				// audioOption may have arrived earlier through newVal, so the new tabs take its
				// current value here; later changes are applied in newVal.
				this.pnlTabs[LINE_AUDIO].setEnabled(audioOption);	
				this.clipInfoPanel.setEnabledAt(1, audioOption);
				if(isSolo) this.pnlTabs[LINE_RALM].setEnabled(false);
			}
			else {
				// Below version 200 the meter and option tabs are disabled.
				this.pnlTabs[LINE_RALM].setEnabled(false);
				this.pnlTabs[LINE_OPT].setEnabled(false);
			}
		}
		
		}catch(Exception e) {allDataInProgress = false; log.error("notifyAllDataArrived",e);}
	}
	private void setupAudioOutPanel() throws Exception{
		// Two groups, each with AES1 and AES2 and a left and right source combo box; the eight
		// source keys are used in order, group 1 AES1 left and right, group 1 AES2, then the same
		// for group 2.
		pnlAudioOutput = insertTab(LINE_AUDIO, "Audio Output", 2, 1);
		JPanel pnlGrp1 = createGroupPane(pnlAudioOutput, "Group 1", 7, 10, 0, 0, 1, 1);
		
		MTCheckBox ch = (MTCheckBox)insertItem_2(pnlGrp1, "aGrp1Enabled", "aGrp1Enabled_INFO", 0, 0, 1, 3, 2);
		ch.setFramed(false);
		
		JPanel pnlAes1 = createGroupPane(pnlGrp1, "AES1", 2, 10, 1, 0, 3, 10);
		JLabel lbl = new JLabel(" Left:");
		lbl.setFont(MTBeanConstants.fnt10);
		pnlAes1.add(lbl, new MTGridLayoutConstraint(0,0,1,1));
		MTComboBox cmb = (MTComboBox)insertItem_2(pnlAes1, AUD_ABUS_SEL_SRC_A_KEYS[0], AUD_ABUS_SEL_SRC_A_KEYS_I[0], 0, 1, 1, 4, 7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(0, 1);
		
		lbl = new JLabel(" Right:");
		lbl.setFont(MTBeanConstants.fnt10);
		pnlAes1.add(lbl, new MTGridLayoutConstraint(1,0,1,1));
		cmb = (MTComboBox)insertItem_2(pnlAes1, AUD_ABUS_SEL_SRC_A_KEYS[1], AUD_ABUS_SEL_SRC_A_KEYS_I[1], 1, 1, 1, 4, 7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(0, 1);
		
		pnlAes1 = createGroupPane(pnlGrp1, "AES2", 2, 10, 4, 0, 3, 10);
		lbl = new JLabel(" Left:");
		lbl.setFont(MTBeanConstants.fnt10);
		pnlAes1.add(lbl, new MTGridLayoutConstraint(0,0,1,1));
		cmb = (MTComboBox)insertItem_2(pnlAes1, AUD_ABUS_SEL_SRC_A_KEYS[2], AUD_ABUS_SEL_SRC_A_KEYS_I[2], 0, 1, 1, 4, 7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(0, 1);
		
		lbl = new JLabel(" Right:");
		lbl.setFont(MTBeanConstants.fnt10);
		pnlAes1.add(lbl, new MTGridLayoutConstraint(1, 0, 1, 1));
		cmb = (MTComboBox)insertItem_2(pnlAes1, AUD_ABUS_SEL_SRC_A_KEYS[3], AUD_ABUS_SEL_SRC_A_KEYS_I[3], 1, 1, 1, 4, 7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(0, 1);
		
		JPanel pnlGrp2 = createGroupPane(pnlAudioOutput, "Group 2", 7, 10, 1, 0, 1, 1);
		ch = (MTCheckBox)insertItem_2(pnlGrp2, "aGrp2Enabled", "aGrp2Enabled_INFO", 0, 0, 1, 3, 2);
		ch.setFramed(false);
		
		pnlAes1 = createGroupPane(pnlGrp2, "AES1", 2, 10, 1, 0, 3, 10);
		lbl = new JLabel(" Left:");
		lbl.setFont(MTBeanConstants.fnt10);
		pnlAes1.add(lbl, new MTGridLayoutConstraint(0,0,1,1));
		cmb = (MTComboBox)insertItem_2(pnlAes1, AUD_ABUS_SEL_SRC_A_KEYS[4], AUD_ABUS_SEL_SRC_A_KEYS_I[4], 0, 1, 1, 4, 7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(0, 1);
		lbl = new JLabel(" Right:");
		lbl.setFont(MTBeanConstants.fnt10);
		pnlAes1.add(lbl, new MTGridLayoutConstraint(1,0,1,1));
		cmb = (MTComboBox)insertItem_2(pnlAes1, AUD_ABUS_SEL_SRC_A_KEYS[5], AUD_ABUS_SEL_SRC_A_KEYS_I[5], 1, 1, 1, 4, 7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(0, 1);
		
		pnlAes1 = createGroupPane(pnlGrp2, "AES2", 2, 10, 4, 0, 3, 10);
		lbl = new JLabel(" Left:");
		lbl.setFont(MTBeanConstants.fnt10);
		pnlAes1.add(lbl, new MTGridLayoutConstraint(0, 0, 1, 1));
		cmb = (MTComboBox)insertItem_2(pnlAes1, AUD_ABUS_SEL_SRC_A_KEYS[6], AUD_ABUS_SEL_SRC_A_KEYS_I[6], 0, 1, 1, 4, 7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(0, 1);
		
		lbl = new JLabel(" Right:");
		lbl.setFont(MTBeanConstants.fnt10);
		pnlAes1.add(lbl, new MTGridLayoutConstraint(1, 0, 1, 1));
		cmb = (MTComboBox)insertItem_2(pnlAes1, AUD_ABUS_SEL_SRC_A_KEYS[7], AUD_ABUS_SEL_SRC_A_KEYS_I[7], 1, 1, 1, 4, 7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(0, 1);
	}
	

	private void setupStatusPanel() {
	
		// A Status tab with Ethernet and Hardware sub-tabs; the hardware value labels are filled
		// by processCpuMsg and processHardwareMsg.
		JPanel pnlX = insertTab(LINE_STATUS, "Status", 1, 1);
		
		JTabbedPane pane = new JTabbedPane();
		pnlX.add(pane, new MTGridLayoutConstraint(0,0,1,1));
		pane.setFont(MTBeanConstants.fnt10);
	
		JPanel pnl = new JPanel();
		pane.addTab("Ethernet", pnl);
		pnl.setLayout(new MTGridLayout(14, 10));
		
		MTStatusLabel lbl = (MTStatusLabel)insertItem(pnl, "dEthPortStatus2", "dEthPortStatus2_INFO",  1, 2,  1, 6, 11);
		lbl.setCellsForComponents(1,2);

		pnl = new JPanel();
		pane.addTab("Hardware", pnl);
		pnl.setLayout(new MTGridLayout(36, 20));
		
		cpuUsage = addLabel(pnl, 2, "CPU Usage");
		la_1_min = addLabel(pnl, 4, "Load Average 1mn");
		la_5_min = addLabel(pnl, 6, "Load Average 5mn");
		la_15_min = addLabel(pnl, 8, "Load Average 15mn");
		memUsage = addLabel(pnl, 10, "Memory usage");
		memUsageCF_FileSystem = addLabel(pnl, 12, "Compact Flash FileSystem Usage");
		memUsageCF_Media = addLabel(pnl, 14, "Compact Flash Media Usage");
		memUsageCF_Boot0 = addLabel(pnl, 16, "User Memory Parameters Usage");
		nrOfClips = addLabel(pnl, 18, "Number of clips present on CF");
		
		btnRefreshCPUStatus = new JButton("Refresh CPU Status");
		btnRefreshCPUStatus.setFont(MTBeanConstants.fnt10);
		// The refresh button sends dCpMsg, and the answer comes back through newVal into
		// processCpuMsg.
		pnl.add(btnRefreshCPUStatus, new MTGridLayoutConstraint(21, 6, 2, 8));
		btnRefreshCPUStatus.addActionListener(this);

		hc_ramSize = addLabel(pnl, 25, "RAM Size");
		hc_cfSize = addLabel(pnl, 27, "Compact Flash Size");
	}
	
	private JLabel addLabel(JPanel p, int line, String txt) {
		// Adds a caption and an empty bevelled value label on the same grid row and returns the
		// value label, which the caller keeps as a field to update later.
		JLabel lbl = new JLabel(txt);
		lbl.setFont(MTBeanConstants.fnt10);
		p.add(lbl, new MTGridLayoutConstraint(line, 3, 2, 9));
		
		lbl = new JLabel();
		lbl.setHorizontalAlignment(JLabel.CENTER);
		lbl.setFont(MTBeanConstants.fnt10);

		lbl.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		p.add(lbl, new MTGridLayoutConstraint(line, 12, 2, 5));
		
		return lbl;
	}
	private void setupGPI() {
		// Six GPI rows, each with a function combo and a clip-to-cue combo; GPI i uses grid row
		// (1+i)*5, so GPI 1 is on row 5 and GPI 6 on row 30, next to the number labels above.
		JPanel pnl = insertTab(LINE_GPI, "GPI I/O Config", 75, 22);
		
		JLabel lbl = createLabel("ID");
		pnl.add(lbl, new MTGridLayoutConstraint(0,0,4,1));

		lbl = createLabel("1");
		pnl.add(lbl, new MTGridLayoutConstraint(5,0,4,1));
		
		lbl = createLabel("2");
		pnl.add(lbl, new MTGridLayoutConstraint(10,0,4,1));

		lbl = createLabel("3");
		pnl.add(lbl, new MTGridLayoutConstraint(15,0,4,1));

		lbl = createLabel("4");
		pnl.add(lbl, new MTGridLayoutConstraint(20,0,4,1));

		lbl = createLabel("5");
		pnl.add(lbl, new MTGridLayoutConstraint(25,0,4,1));

		lbl = createLabel("6");
		pnl.add(lbl, new MTGridLayoutConstraint(30,0,4,1));

		lbl = createLabel("GPI IN Function");
		pnl.add(lbl, new MTGridLayoutConstraint(0,1,4,5));

		lbl = createLabel("Clip to CUE");
		pnl.add(lbl, new MTGridLayoutConstraint(0,6,4,6));
		
		for(int i=0; i<6; i++) {
			MTComboBox cmb = (MTComboBox)insertItem(pnl, GPI_IO_CMD[i], GPI_IO_CMD_INFO[i], (1+i)*5, 1, 4, 5, 7);
			cmb.setUseInset(false);
			cmb.setFramed(false);
			cmb.setCellsForComponents(0, 1);
			
			cmb = (MTComboBox)insertItem(pnl, GPI_IO_CLIP[i], GPI_IO_CLIP_INFO[i], (1+i)*5,6, 4,7, 7);
			cmb.setUseInset(false);
			cmb.setFramed(false);
			cmb.setCellsForComponents(0, 1);
		}
	}
	
	private void setupClips() {
		// The clip table reads clipList through ClipTableModel; a selection change asks the card
		// for that clip's info, and a double click cues the selected clip.
		JPanel pnl = insertTab(LINE_CLIPS, "Clip Playback", 75, 22);

		model = new ClipTableModel();
		clipTable = new JTable(model);
		// Single selection keeps getSelectedRow meaningful for cue and clip-info requests.
		clipTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		clipTable.getColumnModel().getColumn(1).setPreferredWidth(15);

		clipTable.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent me) {
				if(  me.getClickCount() > 1 ) {
					doCue();
				}
			}
		});
		
		clipTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent ke) {
				getClipInfo();
			}
		});

		JScrollPane pane = new JScrollPane(clipTable);
		pnl.add(pane,  new MTGridLayoutConstraint(0,0,40,11));
		
		btnCue = createButton("CUE");
		btnPlay = createButton(imgPlay);
		btnStop = createButton(imgStop);
		btnPause = createButton(imgPause);
		btnRefresh = createButton("Refresh Clip List");
		
		pnl.add(btnCue, new MTGridLayoutConstraint(46,0,5,5));
		txtCued = new JTextField();
		txtCued.setEditable(false);
		pnl.add(txtCued,  new MTGridLayoutConstraint(46,5,5,17));
		JPanel pnlButtons = new JPanel();
		pnl.add(pnlButtons, new MTGridLayoutConstraint(51,0,6,7));
		pnlButtons.add(btnPlay);
		pnlButtons.add(btnPause);
		pnlButtons.add(btnStop);
		
		
		txtCurrentAction = new JTextField();
		txtCurrentAction.setEditable(false);
		pnl.add(txtCurrentAction, new MTGridLayoutConstraint(52, 7, 5, 14));
		pnl.add(btnRefresh, new MTGridLayoutConstraint(40,0,4,6));

		txtCurrentSatus = new JTextArea();
		txtCurrentSatus.setOpaque(false);
		txtCurrentSatus.setEditable(false);
		txtCurrentSatus.setWrapStyleWord(true);
		txtCurrentSatus.setLineWrap(true);
		txtCurrentSatus.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		pnl.add(txtCurrentSatus, new MTGridLayoutConstraint(60, 0, 10, 22));

		// The default clip combo sets which clip processDefaultClip moves to the top of the table.
		MTComboBox cmb = (MTComboBox)insertItem(pnl, "dDefaultClip", "dDefaultClip_INFO", 70,0, 5, 15, 7);
		try {
			cmb.setFramed(false);
			cmb.setCellsForComponents(2, 5);
		}catch(Exception ex) {log.error("setupClips",ex);}
	
		txtEndClipBehavior = createTxtF();
		txtOverallDuration = createTxtF();
		txtBodyLoop = createTxtF();
		txtBodyHoldFirst = createTxtF();
		txtBodyHoldLast = createTxtF();
		txtVideoFormat = createTxtF();
		txtFadeInDuration = createTxtF();
		txtFadeOutDuration = createTxtF();
		txtBodyVJointFadeDuration = createTxtF();
		txtVideoEssence = createTxtF();
		
		// The clip-info pane starts with only the Video tab; notifyAllDataArrived may add the
		// Audio tab.
		clipInfoPanel = new JTabbedPane();
		clipInfoPanel.setFont(MTBeanConstants.fnt10);
		JPanel pnlV = new JPanel();
		clipInfoPanel.addTab("Video", pnlV);
		pnlV.setLayout(new MTGridLayout(40, 13));
		pnl.add(clipInfoPanel, new MTGridLayoutConstraint(0,11,40,11));
		
		JLabel lbl = createJLabel(" Video Essence");
		pnlV.add(lbl, new MTGridLayoutConstraint(0, 0, 2, 13));
		pnlV.add(txtVideoEssence, new MTGridLayoutConstraint(2, 1, 3, 12));
		
		lbl = createJLabel(" Format");
		pnlV.add(lbl, new MTGridLayoutConstraint(5, 0, 2, 13));
		pnlV.add(txtVideoFormat, new MTGridLayoutConstraint(7, 1, 3, 12));
		
		lbl = createJLabel(" End clip behavior");
		pnlV.add(lbl, new MTGridLayoutConstraint(10, 0, 2, 13));
		pnlV.add(txtEndClipBehavior, new MTGridLayoutConstraint(12, 1, 3, 12));

		lbl = createJLabel(" Overall duration");
		pnlV.add(lbl, new MTGridLayoutConstraint(15, 0, 2, 13));
		pnlV.add(txtOverallDuration, new MTGridLayoutConstraint(17, 1, 3, 12));

		lbl = createJLabel(" Body loop");
		pnlV.add(lbl, new MTGridLayoutConstraint(20, 0, 2, 13));
		pnlV.add(txtBodyLoop, new MTGridLayoutConstraint(22, 1, 3, 12));
	
		lbl = createJLabel(" Body hold (frames)");
		pnlV.add(lbl, new MTGridLayoutConstraint(25, 0, 2, 13));
		
		lbl = createJLabel("First");
		pnlV.add(lbl, new MTGridLayoutConstraint(27, 1, 2, 2));
		pnlV.add(txtBodyHoldFirst, new MTGridLayoutConstraint(27, 3, 3, 4));
		
		lbl = createJLabel(" Last");
		pnlV.add(lbl, new MTGridLayoutConstraint(27, 7, 2, 2));
		pnlV.add(txtBodyHoldLast, new MTGridLayoutConstraint(27, 9, 3, 4));
		
		lbl = createJLabel(" Fade duration (frames)");
		pnlV.add(lbl, new MTGridLayoutConstraint(30, 0, 2, 13));
		
		lbl = createJLabel("In");
		pnlV.add(lbl, new MTGridLayoutConstraint(32, 1, 2, 2));
		pnlV.add(txtFadeInDuration, new MTGridLayoutConstraint(32, 3, 3, 4));
		lbl = createJLabel(" Out");
		pnlV.add(lbl, new MTGridLayoutConstraint(32, 7, 2, 2));
		pnlV.add(txtFadeOutDuration, new MTGridLayoutConstraint(32, 9, 3, 4));
		
		lbl = createJLabel(" Body V joint fade duration");
		pnlV.add(lbl, new MTGridLayoutConstraint(35, 0, 2, 11));
		pnlV.add(txtBodyVJointFadeDuration, new MTGridLayoutConstraint(37, 1, 3, 12));
	}
	
	private JTextField createTxtF() {
		// Read-only field in the small font, used for clip info values filled from the card.
		JTextField txt = new JTextField();
		txt.setEditable(false);
		txt.setFont(MTBeanConstants.fnt10);
		return txt;
	}
	
	private JLabel createJLabel(String txt) {
		JLabel lbl = new JLabel(txt);
		lbl.setFont(MTBeanConstants.fnt10);
		return lbl;
	}
	
	private JButton createButton(String str) {
		// Buttons from this helper send their events to actionPerformed; removeConfigPanel removes
		// that listener again.
		JButton btn = new JButton(str);
		btn.setFont(MTBeanConstants.fnt10);
		btn.addActionListener(this);
		btn.setMargin(new Insets(0,0,0,0));
		return btn;
	}
	
	private JButton createButton(ImageIcon img) {
		JButton btn = new JButton();
		btn.setIcon(img);
		btn.addActionListener(this);
		btn.setMargin(new Insets(0,0,0,0));
		return btn;
	}
	
	private JLabel createLabel(String title) {
		JLabel lbl = new JLabel(title);
		lbl.setFont(MTBeanConstants.fnt10);
		return lbl;
	}

	private void buildNetworkSettingsPanel(){
		// The hostname field uses InnerTextField, which rejects input beyond 16 characters; the
		// MAC field is read-only and filled from dMACAddress.
		JPanel pnl = insertTab(LINE_NET, "Network Settings", 18, 10);
		JLabel lbl = new JLabel("Hostname");
		lbl.setFont(MTBeanConstants.fnt10);
		pnl.add(lbl, new MTGridLayoutConstraint(2,2,1,3));
		
		txtHostname = new InnerTextField();
		txtHostname.setFont(MTBeanConstants.fnt10);
		pnl.add(txtHostname, new MTGridLayoutConstraint(2,5,1,3));
		
		cancelHostname = new JButton("Cancel");
		cancelHostname.setFont(MTBeanConstants.fnt10);
		pnl.add(cancelHostname, new MTGridLayoutConstraint(3,2,1,3));
		
		cancelHostname.addActionListener(this);
		applyHostname = new JButton("Apply Hostname");	
		applyHostname.setFont(MTBeanConstants.fnt10);
		pnl.add(applyHostname, new MTGridLayoutConstraint(3,5,1,3));
		applyHostname.addActionListener(this);
		
		lbl = new JLabel("IP Address");
		lbl.setFont(MTBeanConstants.fnt10);
		pnl.add(lbl, new MTGridLayoutConstraint(5,2,1,3));
		txtIPAddress = new JTextField();
		txtIPAddress.setFont(MTBeanConstants.fnt10);
 
		pnl.add(txtIPAddress, new MTGridLayoutConstraint(5,5,1,3));

		lbl = new JLabel("Mask");
		lbl.setFont(MTBeanConstants.fnt10);
		pnl.add(lbl, new MTGridLayoutConstraint(6,2,1,3));
		txtIPMask = new JTextField();
		txtIPMask.setFont(MTBeanConstants.fnt10);
 
		pnl.add(txtIPMask, new MTGridLayoutConstraint(6,5,1,3));

		lbl = new JLabel("Gateway");
		lbl.setFont(MTBeanConstants.fnt10);
		pnl.add(lbl, new MTGridLayoutConstraint(7,2,1,3));
		txtGateway = new JTextField();
		txtGateway.setFont(MTBeanConstants.fnt10);
 
		pnl.add(txtGateway, new MTGridLayoutConstraint(7,5,1,3));	
		
		lbl = new JLabel("MAC Address");
		lbl.setFont(MTBeanConstants.fnt10);
		pnl.add(lbl, new MTGridLayoutConstraint(8,2,1,3));
		txtMAC = new JTextField();
		txtMAC.setFont(MTBeanConstants.fnt10);
 
		pnl.add(txtMAC, new MTGridLayoutConstraint(8,5,1,3));			
		txtMAC.setEditable(false);
		
		applyIP = new JButton("Apply IP Settings");
		applyIP.setFont(MTBeanConstants.fnt10);
		pnl.add(applyIP, new MTGridLayoutConstraint(9,5,1,3));
		applyIP.addActionListener(this);

		cancelIP = new JButton("Cancel");
		cancelIP.setFont(MTBeanConstants.fnt10);
		pnl.add(cancelIP, new MTGridLayoutConstraint(9,2,1,3));
		cancelIP.addActionListener(this);
		
	
		txtIPStatus= new JLabel();
		txtIPStatus.setHorizontalAlignment(JLabel.CENTER);
		txtIPStatus.setFont(MTBeanConstants.fnt10);
		pnl.add(txtIPStatus, new MTGridLayoutConstraint(12,2,1,6));
		
		btnResetIpConfig = new JButton("Reset IP Configuration to Factory Default..");
		btnResetIpConfig.setFont(MTBeanConstants.fnt10);
		pnl.add(btnResetIpConfig, new MTGridLayoutConstraint(11,2,1,6));
		btnResetIpConfig.addActionListener(this);
		MTComboBox cmb = (MTComboBox)insertItem(pnl, "dEthSpeed", "dEthSpeed_INFO", 14, 2, 1, 6, 7);
		cmb.setFramed(false);
		cmb.setUseInset(false);
	
	}
	
	private void applyIPSettings() {
		// Addresses are checked in the order IP, mask, gateway, and only the first invalid one is
		// reported.
		boolean valid = isIPValid(txtIPAddress.getText());
		if(valid) {
			valid = isIPValid(txtIPMask.getText());
			if(valid) {
				valid = isIPValid(txtGateway.getText());
				if(valid) {
					// YES_OPTION and OK_OPTION share the value 0, so choosing Yes in the default
					// Yes/No/Cancel dialog passes this test and sends the settings.
					int res = JOptionPane.showConfirmDialog(this, MSG_CONFIRM_REBOOT);
					if(res == JOptionPane.OK_OPTION) {
						sendIP();
					
					}
				} else {
					JOptionPane.showMessageDialog(this, "Gateway address is invalid!");
				}
			}
			else {
				JOptionPane.showMessageDialog(this, "Mask adress is invalid!");
			}
		} else {
			JOptionPane.showMessageDialog(this, "IP address is invalid!");
		}
	}
	
	private void applyHostnameSetting() {
		try {
		String txt = txtHostname.getText();
		// The name is cut to 16 characters; an 18-character entry is sent as its first 16.
		if(txt.length() > 16) txt = txt.substring(0, 16);
		setParameter("dHostName", "SET", txt);
		}catch(Exception ex) {log.error("applyHostnameSetting",ex);}
	}
	
	/**
	 * The whole string must be four dot-separated groups of one to three digits, each 0 to 255.
	 * A null value is invalid.
	 */
	private boolean isIPValid(String txt) {
		if(txt != null) {
			return txt.matches("\\b(?:(?:25[0-5]|2[0-4]\\d|[01]?\\d?\\d)\\.){3}(?:25[0-5]|2[0-4]\\d|[01]?\\d?\\d)\\b");
		}
		else return false;
	}
		
	private void sendIP() {
		// The three fields were validated by applyIPSettings just before, so each converts to four
		// bytes; all three go out in one SET as a byte array of arrays.
		byte[] ip = getIPAddress(txtIPAddress.getText());
		byte[] mask = getIPAddress(txtIPMask.getText());
		byte[] gateway = getIPAddress(txtGateway.getText());
		try {
		setParameter("dIPAddress", "SET", new byte[][] {ip, mask, gateway});
		txtIPStatus.setText("The card will reboot shortly...");
		} catch(Exception ex) {log.error("sendIP", ex);}
	}

	private byte[] getIPAddress(String text) {
		StringTokenizer stToken = new StringTokenizer(text, ".");
		if(stToken.countTokens() == 4) {
			try {
					byte[] toSendIP = new byte[4];
					int i = 0;
					while(stToken.hasMoreTokens()) {
						toSendIP[i++] = (byte)Integer.parseInt(stToken.nextToken());
				
					}
					return toSendIP;
				}catch(Exception ex) {log.error("selectText", ex); return null;}
		}
		else return null;
	}

	private void setupTiming() throws Exception {
		
		// One group per output format in the VIDEO_FORMAT order, each with a vertical and a
		// horizontal timing item taken from column 0 to 5 of the timing key tables.
		JPanel pnl = insertTab(LINE_TM, "Timing", 6, 1);
		JPanel pnlSliders = createGroupPane(pnl, "525", 1, 2, 0, 0, 1, 1);
		insertItem(pnlSliders, VID_VERT_TIMINGS[0][0], VID_VERT_TIMINGS_INFO[0][0], 0, 0, 1, 1, 5);
		insertItem(pnlSliders, VID_HORIZ_TIMIGS[0][0], VID_HORIZ_TIMIGS_INFO[0][0], 0, 1, 1, 1, 5);
		
		pnlSliders = createGroupPane(pnl, "625", 1, 2, 1, 0, 1, 1);
		insertItem(pnlSliders, VID_VERT_TIMINGS[0][1], VID_VERT_TIMINGS_INFO[0][1], 0, 0, 1, 1, 5);
		insertItem(pnlSliders, VID_HORIZ_TIMIGS[0][1], VID_HORIZ_TIMIGS_INFO[0][1], 0, 1, 1, 1, 5);
		
		pnlSliders = createGroupPane(pnl, "1080i59.94", 1, 2, 2, 0, 1, 1);
		insertItem(pnlSliders, VID_VERT_TIMINGS[0][2], VID_VERT_TIMINGS_INFO[0][2], 0, 0, 1, 1, 5);
		insertItem(pnlSliders, VID_HORIZ_TIMIGS[0][2], VID_HORIZ_TIMIGS_INFO[0][2], 0, 1, 1, 1, 5);
		
		pnlSliders = createGroupPane(pnl, "1080i50", 1, 2, 3, 0, 1, 1);
		insertItem(pnlSliders, VID_VERT_TIMINGS[0][3], VID_VERT_TIMINGS_INFO[0][3], 0, 0, 1, 1, 5);
		insertItem(pnlSliders, VID_HORIZ_TIMIGS[0][3], VID_HORIZ_TIMIGS_INFO[0][3], 0, 1, 1, 1, 5);
		
		pnlSliders = createGroupPane(pnl, "720p59.94", 1, 2, 4, 0, 1, 1);
		insertItem(pnlSliders, VID_VERT_TIMINGS[0][4], VID_VERT_TIMINGS_INFO[0][4], 0, 0, 1, 1, 5);
		insertItem(pnlSliders, VID_HORIZ_TIMIGS[0][4], VID_HORIZ_TIMIGS_INFO[0][4], 0, 1, 1, 1, 5);
		
		pnlSliders = createGroupPane(pnl, "720p50", 1, 2, 5, 0, 1, 1);
		insertItem(pnlSliders, VID_VERT_TIMINGS[0][5], VID_VERT_TIMINGS_INFO[0][5], 0, 0, 1, 1, 5);
		insertItem(pnlSliders, VID_HORIZ_TIMIGS[0][5], VID_HORIZ_TIMIGS_INFO[0][5], 0, 1, 1, 1, 5);
	}
	
	/***************************************/
	/**********SETUP THUMBNAIL**************/
	/***************************************/
	private void setupThumbnailPanel() {
		// Both values are reset so resizePlayer and processVideo wait for fresh values from the
		// card.
		thumbSize = -1;
		streamEnableVal = -1;
	
		JPanel pnlThumbnailPlayer = insertTab(LINE_THUMB, "Thumbnail",36, 3);
		thPlayer = new ThumbnailPlayer("XVP1801");
		pnlThumbnailPlayer.add(thPlayer, new MTGridLayoutConstraint(0, 0, 25, 3));
	
		insertItem(pnlThumbnailPlayer, "vThumb_M", "vThumb_M_INFO", 25,0,5,1, 4);
		insertItem(pnlThumbnailPlayer, "vThumb_F", "vThumb_F_INFO", 25,1, 5,1,4);
	
		MTComboBox cmb = (MTComboBox) insertItem(pnlThumbnailPlayer, "vThumb_Q", "vThumb_Q_INFO", 30, 0, 2, 1, 7);
		try {
		cmb.setFramed(false);
		cmb.setCellsForComponents(3, 5);
		cmb.setTitle("Quality");
		} catch(Exception e) {e.printStackTrace();}
	
		cmb = (MTComboBox) insertItem(pnlThumbnailPlayer, "vThumb_R", "vThumb_R_INFO", 30, 1, 2, 1, 7);
		try {
		cmb.setFramed(false);
		cmb.setCellsForComponents(3, 5);
		cmb.setTitle("Refresh Rate");
		} catch(Exception e) {e.printStackTrace();}
	
		// The player radio starts on OFF with both options enabled; processVideo disables the
		// second option if the card reports streaming off.
		mmRadio = new CustomizedRadio("Player", 2, 1, new int[][] {{0,0},{1,0}});
		mmRadioStates = new boolean[] {true, true};
		mmRadio.updateGui(mmRadioLabels, mmRadioStates, true);
	
		mmRadio.updateValue(new int[] {0});
		mmRadio.addSelectionListener(selListener);
	
		pnlThumbnailPlayer.add(mmRadio, new MTGridLayoutConstraint(25, 2, 5, 1));
	
		// The streaming priority panel is hidden or shown by notifyAllDataArrived according to
		// dTakeAccess; its checkbox sends dTakeStreamCtrl through the selection listener.
		pnlTake = new JPanel();
		pnlTake.setLayout(new BoxLayout(pnlTake, BoxLayout.X_AXIS));
		TitledBorder takeBorder = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Streaming priority control", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,  MTBeanConstants.fnt10, null);
		pnlTake.setBorder(takeBorder);
		
		pnlThumbnailPlayer.add(pnlTake, new MTGridLayoutConstraint(32, 0, 4, 3));
	
		chkTakeControl = new CheckBox2("Take control from slot [N/A]", 1, 1, 0, 0, false, null);
		chkTakeControl.addSelectionListener(selListener);
		pnlTake.add(chkTakeControl);
	}
	
	private void resizePlayer() {
		// Needs both the output format and the thumbnail size, and thumbSize must be 0 to 2 to
		// index the size tables.
		if(thumbSize == -1 || videoFormat == -1) return;
		//videoFormat:
		//525 =0 
		//625 =1
		//1080i59.94 = 2;
		//1080i50 = 3
		//720p59.94 = 4
		//720p50 = 5
		int tmp = -1;
		// 525 and 625 use row 0, the 1080 formats row 2, and the 720 formats or any other value
		// row 3; for 720p59.94 with size 2 the player becomes 400 by 225.
		if(videoFormat == 0 || videoFormat == 1) tmp = 0;
		else if(videoFormat == 2 || videoFormat == 3) tmp = 2;
		else tmp = 3;
		if(tmp != -1)
			thPlayer.setPlayerSize(WIDTH_PLAYER[tmp][thumbSize], HEIGHT_PLAYER[tmp][thumbSize]);
	}
	
	private void processMMClick() {
		// The radio is set to mmDisplay first, so a forced value from processVideo and a user
		// choice look the same.
		mmRadio.updateValue(new int[] {mmDisplay});
		if(mmDisplay == 0) {
			thPlayer.stop();
			mediaPlayerStarted = false;
		} 
		else if( ((mmDisplay == 1) || (mmDisplay == 2)) && (!mediaPlayerStarted)) {
			mediaPlayerStarted = true;
			thPlayer.start();
		}
	}
	
	private void refreshMMRadio() {
		// The thumbnail option stays selectable unless streaming is disabled (value 0).
		mmRadioStates = new boolean[] {true, streamEnableVal != 0};
		mmRadio.updateGui(mmRadioLabels, mmRadioStates, true);
		mmRadio.updateValue(new int[] {mmDisplay});
	}
	
	private void processVideo() {
		// Nothing happens until vThumb_M has arrived; when streaming goes off while the player is
		// shown, the radio is forced to OFF and the player stopped before the options are redrawn.
		if(streamEnableVal != -1) {
			if(streamEnableVal == 0) {
				if(mmDisplay != 0) {
					mmDisplay = 0;
					thPlayer.stop();
					mediaPlayerStarted = false;
				}
				refreshMMRadio();
			} else if(streamEnableVal != 0) {
				refreshMMRadio();
			}
		}
	}
	
	private void setupRefPanel() throws Exception{
		// Reference tab with a presence group for external and URS reference plus the origin and
		// URS type items.
		JPanel pnl = insertTab(LINE_REF, "Reference", 15, 4);
		JPanel refStatus = createGroupPane(pnl, "Reference Presence", 2, 1, 1, 1, 2, 2);
		insertItem(refStatus, "dRefExtPres", "dRefExtPres_INFO", 0, 0, 1, 1, 0);
		insertItem(refStatus, "dRefURSPres", "dRefURSPres_INFO", 1, 0, 1, 1, 0);
		
		insertItem(pnl, "avRefOrigin", "avRefOrigin_INFO", 3, 1, 4,2, 4);
		insertItem(pnl, "dUrsType", "dUrsType_INFO", 7, 1, 3,2, 4);
	}
	
	private int getValue(String key) {
		// Returns the parameter as an int, or -1 when it is missing, not an Integer, or reading it
		// throws.
		try {
			MTParameter param = (MTParameter) proxy.getParameter(key);
			if (param == null) {
				return -1;
			}
			return  ((Integer) param.getValue()).intValue();
		} catch (Exception eX) {
			return -1;
		}
	}
	
	public void actionPerformed(ActionEvent ae) {
		// Sources are matched by identity. Cancel buttons restore the last values received from
		// the card, and the CPU refresh sends dCpMsg with a null value to request a new status
		// message.
		if(ae.getSource() == btnCue) {
			doCue();
		}
		else if(ae.getSource() == btnPlay) {
			doPlay();
		}
		else if(ae.getSource() == btnStop) {
			doStop();
		}
		else if(ae.getSource() == btnPause) {
			doPause();
		}
		else if(ae.getSource() == btnLoadApplet) {
			loadApplet(jnlpAppletURL);
		}
		else if(ae.getSource() == applyIP) {
			applyIPSettings();
		}
		else if(ae.getSource() == cancelIP) {
			// set back old settings
			txtIPAddress.setText(txtIP);
			txtIPMask.setText(txtMask);
			txtGateway.setText(txtGate);
		}
		else if(ae.getSource() == btnRefresh) {
			refreshList();
		}
		else if(ae.getSource() == applyHostname) {
			applyHostnameSetting();
		}
		else if(ae.getSource() == cancelHostname) {
			txtHostname.setText(txtHostN);
		}
		else if(ae.getSource() == btnResetIpConfig) {
			// Resetting the IP configuration asks for the same confirmation as applying new
			// settings, since both reboot the card.
			int res = JOptionPane.showConfirmDialog(this, MSG_CONFIRM_REBOOT);
					if(res == JOptionPane.OK_OPTION) {
						try {
							setParameter("dResetIPConfig", "SET", null);
							txtIPStatus.setText("The card will reboot shortly...");
							} catch(Exception ex) {log.error("sendIP", ex);}
		
					}
		}
		else if(ae.getSource() == btnRefreshCPUStatus) {
			try {
				setParameter("dCpMsg", "SET", null);
			} catch(Exception ex) {log.error("sendIP", ex);}
		}
		else {
			// Any other source is checked against the four meter reset buttons; a match resets
			// that meter's counter.
			int idx = -1;
			for(int i=0; i<4; i++) {
				if(ae.getSource() == btnReset[i]) idx = i;
			}
			if(idx != -1) {
				vuMeters[idx].resetCounter();
				return;
			}
		}
	}
	
	private void processVDCP() {
		// Both the status array and the clip list are needed to name clips, so newVal calls this
		// again after each new list or default clip.
		if(vdcpCmd == null || clipList == null) return;
		vdcpState = STATE_IDLE;
		// The cued line shows "id - name" when the cued clip is in the current list and asks for a
		// refresh when it is not.
		if(vdcpCmd[CUE] == 1) {
			Object[] o = findClip(vdcpCmd[CLIP_CUE_ID]);
			if(o != null) {
				txtCued.setText(o[0].toString() + " - " + o[1].toString());
				vdcpCued = true;
			} else {
				txtCued.setText("Cued clip not found. Click \"Refresh List\".");
				vdcpCued = false;
			}
		}else {
			txtCued.setText("Empty");
			vdcpCued = false;
		}
		// Play and pause use the playing clip id; for example {0,1,0,0,7,0,0} gives "PLAYING... 7
		// - name" and state playing when clip 7 is listed.
		if(vdcpCmd[PLAY] == 1 || vdcpCmd[PAUSE] == 1) {
			Object[] o = findClip(vdcpCmd[CLIP_ID]);
			if(o != null) {
				String txt = vdcpCmd[PLAY] == 1 ? STR_STATE_PLAYING : STR_STATE_PAUSED;
				txt += " " + o[0].toString() + " - " + o[1].toString();
				txtCurrentAction.setText(txt);
			} else  {
				txtCurrentAction.setText("ERROR..... Clip not found!");
			}
			vdcpState = vdcpCmd[PLAY] == 1 ? STATE_PLAYING : STATE_PAUSED;
		}
		else {
			
			if(vdcpCmd[CUE] == 1) {
				txtCurrentAction.setText(STR_STATE_READY);
			}
			else {
				txtCurrentAction.setText("");
			}
		}
		
		// A set stop flag clears the action line, whatever the lines above wrote.
		if(vdcpCmd[STOP] == 1) { 
			txtCurrentAction.setText("");
		}
		
		
		// The status code must lie within MSG_STATUSES; code 0 prints "Status: Command succeeded".
		txtCurrentSatus.setText("Status: " + MSG_STATUSES[vdcpCmd[CLIP_STATUS_ID]]);
		processControlButtons();
	}

	private void processControlButtons() {}

	private Object[] findClip(int clipID) {
		
		// Ids are compared as trimmed strings, so a clip whose id is stored as an Integer or as a
		// String both match; the first matching row is returned.
		String strID = String.valueOf(clipID);
		for(Iterator it = clipList.iterator(); it.hasNext();) {
			Object[] o = (Object[])it.next();
			String oStr = o[0].toString();
			if(oStr.trim().equals(strID)) return o;
		}
		return null;
	}
	
	void doCue() {
		// The table row index is the clipList index, because the model reads clipList row for row;
		// the clip id of that row is sent with the cue command.
		int index = clipTable.getSelectedRow();
		if(index != -1) {
			Object[] o = (Object[])clipList.get(index);
			String valToSend = o[0].toString();
			sendVDCP("vdcpCmdCue", valToSend);
		}else {
			txtCurrentSatus.setText(MSG_STATUSES[15]);
		}
	}
	
	void doPlay() {
		sendVDCP("vdcpCmdPlay", null);
	}
	
	void doStop() {
		sendVDCP("vdcpCmdStop", null);
	}
	
	void doPause() {
		sendVDCP("vdcpCmdPause", null);
	}
	
	void sendVDCP(String cmd, Object val) {
		try {
			// The old status is cleared first so it does not stay visible until the card replies
			// with a new status.
			txtCurrentSatus.setText("");
			setParameter(cmd, "SET", val);
		} catch(Exception ex) {log.error("doPlay",ex);}
	}
	
	int getDisplayedClipFromMap(Map map) {
		// Integer.parseInt throws NumberFormatException for a non-numeric id; an absent id gives
		// -1.
		String value = (String)map.get(CLIP_INFO_KEY_ID);
		if(value != null) return Integer.parseInt(value);
		else return -1;
	}
	
	int getSelectedClip() {
		// Expects the id at index 0 to be an Integer; -1 means no row is selected.
		int index = clipTable.getSelectedRow();
		if(index != -1) {
			Object[] o = (Object[])clipList.get(index);
			return ((Integer)o[0]).intValue();
		}else {
			return -1;
		}
	}
	
	void displayClipInfo(Map map) {
		// Fills the Video tab from the map; each helper reads the value as a numeric string under
		// its key.
		displayClipInfo(map, txtEndClipBehavior, "END_CLIP_BEHAVIOR", END_CLIP_BEHAVIOR, null);
		displayClipInfo_duration(map, txtOverallDuration,  "OVERALL_DURATION");
		displayClipInfo_body(map, txtBodyLoop, "BODY_LOOP");
		displayClipInfo_number(map, txtBodyHoldFirst, "BODY_HOLD_FIRST");
		displayClipInfo_number(map, txtBodyHoldLast, "BODY_HOLD_LAST");
		displayClipInfo(map, txtVideoFormat, "VIDEO_FORMAT", VIDEO_FORMAT, null);
		displayClipInfo_number(map, txtFadeInDuration, "BODY_FADE_IN");
		displayClipInfo_number(map, txtFadeOutDuration, "BODY_FADE_OUT");
		displayClipInfo(map, txtBodyVJointFadeDuration, "BODY_V_JOINT", null, "frames");
		displayClipInfo_number(map, txtVideoEssence, "VIDEO_BODY");
	}
	
	void clearClipInfo() {
		// Blanks the video fields and, when the audio tab exists, the audio fields.
		displayClipInfo(txtEndClipBehavior, "");
		displayClipInfo(txtOverallDuration, "");
		displayClipInfo(txtBodyLoop, "");
		displayClipInfo(txtBodyHoldFirst, "");
		displayClipInfo(txtBodyHoldLast, "");
		displayClipInfo(txtVideoFormat, "");
		displayClipInfo(txtFadeInDuration, "");
		displayClipInfo(txtFadeOutDuration, "");
		displayClipInfo(txtBodyVJointFadeDuration, "");
		clearAudioClipInfo();
	}

	void displayAudioClipInfo(Map map) {
		// The audio fields exist only after notifyAllDataArrived built the audio tab, so before
		// that nothing is filled.
		if(txtAudioEssence != null) {
			displayClipInfo(map, txtAudVidMismatch, "AUDIO_VIDEO_LENGTH_MISMATCH", AUDIO_VIDEO_LENGTH_MISMATCH, null);
			displayClipInfo_number(map, txtAudioEssence, "AUDIO");
		}
	}
	
	void clearAudioClipInfo() {
		if(txtAudioEssence != null) {
			displayClipInfo(txtAudioEssence, "");
			displayClipInfo(txtAudVidMismatch, "");
		}
	}
	
	void displayClipInfo(JTextField txt, String t) {
		txt.setText(t);
	}
	
	void displayClipInfo(Map map, JTextField txt, String key, String[] vals, String unit) {
		// A missing key leaves the field unchanged. With a table the value picks the entry, so "1"
		// under END_CLIP_BEHAVIOR shows HOLD_LAST_FRAME and a value past the table end leaves the
		// field as it was; without one the number is shown with the unit, such as "12 frames".
		String x  = (String)map.get(key);
		if( x == null) return;
		int intVal = Integer.parseInt(x);
		if(vals == null) {
			String val = String.valueOf(intVal);
			if(unit != null) val = val + " " + unit;
			txt.setText(val);
		} else {
			if(vals.length > intVal) {
				txt.setText(vals[intVal]);
			}
		}
	}
	
	void displayClipInfo_duration(Map map, JTextField txt, String key) {
		// The key must be present. -1 means infinite; otherwise the frame count is divided by the
		// format's frame rate: 750 frames at 25 fps shows "750 frames (30 sec)", and 300 frames at
		// 29.97 fps shows "300 frames (10.01 sec)".
		String x  = (String)map.get(key);
		int intVal = Integer.parseInt(x);
		if(intVal == -1)  txt.setText("Infinite");
		else {
			String val = String.valueOf(intVal);
			val = val + " frames (";
			double fps = getFrameRate(map);
			fps =  intVal/fps;
			val = val + decimalTimingFormat2.format(fps);
			val = val + " sec)";
			txt.setText(val);
		}
	}
	
	double getFrameRate(Map map) {
		// Formats 0 and 2 give 29.97, 1 and 3 give 25, 4 gives 59.94, and any other value gives
		// 50; the key must be present.
		String x = (String)map.get("VIDEO_FORMAT");
		int intVal = Integer.parseInt(x);
		if(intVal == 0 || intVal == 2) return 29.97;
		else if(intVal == 1 || intVal == 3) return 25;
		else if(intVal == 4) return 59.94;
		else return 50;
		
	}
	void displayClipInfo_body(Map map, JTextField txt, String key) {
		// The key must be present; a loop count of 0 is shown as an infinite loop.
		String x  = (String)map.get(key);
		int intVal = Integer.parseInt(x);
		if(intVal == 0)  txt.setText("Infinite Loop");
		else {
			txt.setText(String.valueOf(intVal));
		}
	}
	
	void displayClipInfo_number(Map map, JTextField txt, String key) {
		// A missing key leaves the field unchanged; otherwise the value is parsed and shown as a
		// plain number.
		String x = (String)map.get(key);
		if(x != null) {
			int intVal = Integer.parseInt(x);
			txt.setText(String.valueOf(intVal));
		}
	}
	
	void getClipInfo() {
		// Fields are blanked first so the previous clip's data does not show while the request is
		// pending; the reply comes through newVal and is shown only if it still matches the
		// selected row.
		clearClipInfo();
		int index = clipTable.getSelectedRow();
		if(index != -1) {
			Object[] o = (Object[])clipList.get(index);
			getClipInfo(o[0]);
			// warning... running in the event dispatch thread…
		}
	}
	
	void loadApplet(String x) {
		// The URL goes as a separate argument to the javaws launcher, and the process is kept so
		// removeConfigPanel can end it.
		if(x != null) {
			try {
				jnlpProcess = Runtime.getRuntime().exec(new String[] {"javaws", x});
			} catch(Exception ex) {
				log.error("loadApplet",ex);
				JOptionPane.showMessageDialog(this, "Unable to load HMP-1801 Applet\n " + ex.toString());
			}
		} else {
			JOptionPane.showMessageDialog(this, "Unable to load HMP-1801 Applet, check IP configuration of the card.");
		}
	}
	
	void refreshList() {
		long t = System.currentTimeMillis();
		// Requests are limited to one per ten seconds; since lastTimeRefresh starts at 0 the first
		// click always passes, and a second click five seconds later is ignored without a message.
		if(t - lastTimeRefresh > 10000) {
		lastTimeRefresh = t;
		try {
			clearClipInfo();
			setParameter("dMediaQuery", "SET", null);
		} catch(Exception ex) {log.error("refreshList", ex);}
		}
	}
	
	void getClipInfo(Object x) {
		// The clip id is sent as the dClipInf value; the reply arrives as a map through newVal.
		try {
			setParameter("dClipInf", "SET", x);
		} catch(Exception ex) {log.error("getClipInfo",ex);}
	}
	
	
	
	
	static int checkRange(int val, int min, int max) {
		// Clamps into the inclusive range, so 130 with 0 to 100 gives 100 and -5 gives 0.
		if(val < min) return min;
		if(val > max) return max;
		return val;
	}
	
	static int get2BytesVal(byte msb, byte lsb) {
		// Joins two bytes big-endian into a signed 16-bit value: 0x01, 0x2C gives 300; 0xFF, 0xFE
		// gives 0xFFFE, whose high bit is set, so it becomes -((1) + 1) = -2.
		int tmp = (((msb & 0xFF) << 8) | (lsb & 0xFF));
		if((tmp & 0x8000) != 0) {
			tmp =  -((~tmp & 0xFFFF) + 1);
		}
		return tmp;
	}
	private void processCpuMsg(byte[] m) {
		// Layout read: byte 0 CPU percent, bytes 1-2, 3-4 and 5-6 the 1, 5 and 15 minute load
		// averages times 100, byte 7 memory, byte 8 file system, byte 9 media and byte 11 user
		// memory percent; the message must hold at least 12 bytes.
		mediaUsage = 0;
		int tmp = m[0] & 0xFF;
		tmp = checkRange(tmp, 0, 100);
		cpuUsage.setText(String.valueOf(tmp) + " %");
	
		tmp = get2BytesVal(m[1], m[2]);
		// A load value of 150 (bytes 0x00, 0x96) is shown as 1.5.
		la_1_min.setText(decimalTimingFormat.format(((double)tmp)/100));
		
		tmp = get2BytesVal(m[3], m[4]);
		la_5_min.setText(decimalTimingFormat.format(((double)tmp)/100));
		
		tmp = get2BytesVal(m[5], m[6]);
		la_15_min.setText(decimalTimingFormat.format(((double)tmp)/100));
		
		tmp = m[7] & 0xFF;
		tmp = checkRange(tmp, 0, 100);
		memUsage.setText(String.valueOf(tmp) + " %");
	
		tmp = m[8] & 0xFF;
		tmp = checkRange(tmp, 0, 100);
		memUsageCF_FileSystem.setText(String.valueOf(tmp) + " %");
		
		tmp = m[9] & 0xFF;
		tmp = checkRange(tmp, 0, 100);
		mediaUsage = tmp;
		// The media label needs the partition size from the hardware message, so it is recomputed
		// with whatever size is known; before that size arrives it shows 0 MB.
		updateMemUsageMedia(mediaPartitionSize, mediaUsage);
		
		tmp = m[11] & 0xFF;
		tmp = checkRange(tmp, 0, 100);
		memUsageCF_Boot0.setText(String.valueOf(tmp) + " %");
	}
	
	private void processHardwareMsg(byte[] m) {
		// Bytes 0-1 hold the RAM size and bytes 2-3 the flash size in megabytes, bytes 6-7 the
		// media partition size; the message must hold at least 8 bytes.
		int tmp = get2BytesVal(m[0], m[1]);
		hc_ramSize.setText(String.valueOf(tmp) + " Mbytes");
		
		tmp = get2BytesVal(m[2], m[3]);
		hc_cfSize.setText(String.valueOf(tmp) + " Mbytes");
		
		tmp = get2BytesVal(m[6], m[7]);
		mediaPartitionSize = tmp;
		updateMemUsageMedia(mediaPartitionSize, mediaUsage);
	}
	
	private void updateMemUsageMedia(int mediaPartitionSize, int mediaUsage) {
		// The used megabytes are the percentage of the partition size: 40 percent of 2000 gives
		// "40% (800 MB)".
		double size_Mb = mediaUsage * mediaPartitionSize/100d;
		memUsageCF_Media.setText(String.valueOf(mediaUsage) + "% (" + decimalTimingFormat.format(size_Mb) + " MB)");
	}
	
	private void updateNrOfClips() {
		if(clipList != null)
		nrOfClips.setText(String.valueOf(clipList.size()));
	}
	
	private void processDefaultClip() {
		// The default clip goes first and the others follow in their received order: with [A, B,
		// C, D] and default 2 the table shows C, A, B, D. defaultClip must be below the list size;
		// without a list or with -1 the old rows stay, but the table is still redrawn.
		if(tmpClipList != null && defaultClip != -1) {
			clipList = new ArrayList();
			Object[] x = (Object[])tmpClipList.get(defaultClip);
			clipList.add(x);
			for(int i=0; i<defaultClip; i++) {
				clipList.add(tmpClipList.get(i));
			}
			for(int i=defaultClip+1; i<tmpClipList.size(); i++) {
				clipList.add(tmpClipList.get(i));
			}
		}
		model.fireTableDataChanged();
	}
	
	/****************************************************/
	/************ INNER CLASSES **************************/
	/****************************************************/
	class SrcDestChannelDocument extends PlainDocument {
		/**
		 * An insert that would take the text past 16 characters is dropped whole instead of being
		 * cut: with 14 characters present, pasting 5 inserts nothing. A null string is ignored.
		 */
		public void insertString(int offs, String str, AttributeSet attrs) throws BadLocationException {
            		if(str == null) return;
            		final int len = getLength();
            		if(len > 16 || len+str.length()>16) 
			{}
            		else
				super.insertString(offs, str, attrs);
        	}
	}
	
	
	/**
	 * Holds a clip id and name; toString joins them as "id_name".
	 */
	class ClipListItem {
		String id;
		String name;
		
		public String toString() {
			return id + "_" + name;
		}
	}
	
	class SelectionListenerImpl implements SelectionListener {
		/**
		 * Player radio changes update mmDisplay and start or stop the thumbnail; the take-control
		 * checkbox sends its selected index as dTakeStreamCtrl; any other source is matched by
		 * identity against the four meter radios, and an unknown source is ignored.
		 */
		public void select(SelectableObject source, int selectedIndex) {
			if(source == mmRadio) {
				mmDisplay = selectedIndex;
				processMMClick();
			} else if (source == chkTakeControl) {
				try {
					setParameter("dTakeStreamCtrl", "SET", new Integer(selectedIndex));
				} catch(Exception ex) { log.error("SelectionListenerImpl.select TAKE_STREAMING_CONTROL", ex); }
			}
			else if(source == mmRadio) {
				mmDisplay = selectedIndex;
				processMMClick();
			} else {
				int idx = -1;
				for(int i=0; i<4; i++) {
					if(source == mmAlmRadio[i]) idx = i;
				}
				if(idx  == -1) return;
				mmAlmDisplay[idx] = selectedIndex;
				processAlmMMClick(idx);
			}
		}
	}
	
	class ProxyProcessorImpl implements ProxyProcessorListener {
		/**
		 * Dispatches each incoming value by parameter key; a null key is ignored, and each branch
		 * assumes the value type the card sends for that key.
		 */
		public void newVal(String key, Object val) {
			if(key != null) {
			if(key.equals("dCpMsg")) {
				processCpuMsg((byte[])val);
			} else if(key.equals("dHardConfig")) {
				processHardwareMsg((byte[])val);
			} 
			else if(key.equals("vdcpCmd")) {
				vdcpCmd = (int[])val;
				processVDCP();
			}
			else if(key.equals("dMediaQuery")) {
				// A new list is reordered around the default clip before processVDCP, so the cued
				// and playing clip names resolve against the new rows, and then the clip count is
				// updated.
				tmpClipList = (ArrayList)val;
					processDefaultClip();
					processVDCP();
				updateNrOfClips();
			}
			else if(key.equals("dClipInf")) {
				// The map is kept even when not shown; it is displayed only when its clip id
				// matches the selected row, so a late reply for an earlier selection does not
				// overwrite the fields.
				clipInfoMap = (Map)val;
				int dispClipID = getDisplayedClipFromMap(clipInfoMap); if(dispClipID == -1) return;
				int selectedClip = getSelectedClip(); if(selectedClip == -1) return;
				if(selectedClip == dispClipID) {
					displayClipInfo(clipInfoMap);
					displayAudioClipInfo(clipInfoMap);
				}
			}
			else if(key.equals("dDefaultClip")) {
				defaultClip = ((Integer)val).intValue();
				processDefaultClip();
				processVDCP();
			}
			else if(key.equals("dIPAddress")) {
				txtIP = val.toString();
				txtIPAddress.setText(txtIP);
				// The applet URL exists only for a valid address; otherwise the load button
				// reports that the card's IP configuration should be checked.
				jnlpAppletURL = isIPValid(txtIP) ? "http://" + txtIP + "/applet/HMPUtility.jnlp" : null;
			}
			else if(key.equals("dIPMask")) {
				txtMask = val.toString();
				txtIPMask.setText(txtMask);
			}
			else if(key.equals("dIPGateway")) {
				txtGate = val.toString();
				txtGateway.setText(txtGate);
			}
			else if(key.equals("dMACAddress")) {
				txtMAC.setText(val.toString().toUpperCase());
			}
			else if(key.equals("dHostName")) {
				txtHostN = val.toString();
				txtHostname.setText(txtHostN);
			}
			else if(key.equals("vThumb_F")) {
				int v = ((Integer)val).intValue();
				// The player is resized only when the size or format actually changes.
				if(thumbSize != v) {
					thumbSize = v;
					resizePlayer();
				}
	
			}
			else if(key.equals("vOutFormat")) {
				int v = ((Integer)val).intValue();
				if(videoFormat != v) {
					videoFormat = v;
					resizePlayer();
				}
			}
			else if(key.equals("vThumb_M")) {
				int value = ((Integer)val).intValue();
				// A change in stream enable may force the player to OFF and grey out its option,
				// through processVideo.
				if(streamEnableVal != value) {
					streamEnableVal = value;
					processVideo();
				}
	
			} else if(key.equals("serialNumber")) {
				oppAudioProcamp.setSerialNumber((String)val);
			}  else if(key.equals("dAudOptionStatus")) {
				audioOption = ((Integer)val).intValue() == 1;
				oppAudioProcamp.setOptionEnabled(audioOption);
				// The audio output and audio clip-info tabs are toggled only once they exist; the
				// meter tab follows the option unless the card runs solo.
				if(pnlAudioOutput != null) {
					pnlTabs[LINE_AUDIO].setEnabled(audioOption);
					clipInfoPanel.setEnabledAt(1, audioOption);
				}
				if(!isSolo) pnlTabs[LINE_RALM].setEnabled(audioOption);
	
			}  else if(key.equals("dTakeStreamCtrlSlot")) {
			int x =  ((Integer)val).intValue();
			// Slot 0 is shown as NONE, any other slot by its number.
			chkTakeControl.setCheckBoxText("Take Control From Slot [ " +  (x == 0 ? "NONE" : String.valueOf(x)) + " ]");
			} else if(key.equals("dTakeStreamCtrl")) {
			chkTakeControl.updateValue(new int[] {((Integer)val).intValue()});
			} else if(key.equals("rtspURL_Thumb")) {
			thPlayer.setURL((String)val);
			} else  {
				// Meter enable keys update state and the meter radio only on change, then stop
				// here.
				for(int i=0; i<4; i++) {
					if(key.equals(IC_StringKeys.METER_ENABLED[i])) {
						int value = ((Integer)val).intValue();
						if(meterStatus[i] != value) {
							meterStatus[i] = value;
							processAudio(i);
						}
						return;
					}
				}
				if(key.equals("rtspURL_Audio")) {
					// The value is an array of four stream URLs, one per meter in channel-pair
					// order.
					String[] v = (String[])val;
					for(int i=0; i<4; i++) {
						vuMeters[i].setURL(v[i]);
					}
					return;
				}	
		
			}
			}
		}
		/**
		 * Info notifications are not used by this panel.
		 */
		public void newInfo(String key, Object val){
		}
	}	
	
	class ClipTableModel extends AbstractTableModel {
		
		public int getColumnCount() {
			return TABLE_HEADER.length;
		}
		
		public int getRowCount() {
			return clipList == null ? 0 : clipList.size();
		}
	
		public String getColumnName(int col) {
			return TABLE_HEADER[col];
		}
		
		public Object getValueAt(int row, int col) {
			if(clipList != null) {
				Object[] x = (Object[])clipList.get(row);
				if(x != null) {
					if(col == 1) {
						return x[0];
					} else if(col == 0) {
						// Row 0 holds the default clip after processDefaultClip, so its name is
						// shown in brackets, such as "[Intro]".
						return row == 0 ? "[" + x[1] + "]"  : x[1];
					}
				}
			}
			return null;
		}
	}
	
	class InnerTextField extends JTextField {
		/**
		 * Swaps in SrcDestChannelDocument so the hostname field accepts at most 16 characters.
		 */
		protected Document createDefaultModel() {
			return new SrcDestChannelDocument();
		}
	}
	class BeanConfirmationListenerImpl implements BeanConfirmationListener {
		/**
		 * Supplies the title and warning for the factory-load button; any other source gets null.
		 */
		public String[] getConfirmationMessage(ProxyProcessor source, Object valueToSend) {
			if(source == btnLoadFact) {
				return new String[] {"Load Factory Settings Confirmation", LEX.LOAD_FACTORY_WARNING_MSG};
			}
			return null;
		}
	}
	
	
	/*************************************************/
	/*********************Ralm************************/
	/*************************************************/
	
	private void setupALM() {
		// The meter tab starts disabled when the card runs solo; meter states and radio selections
		// start at -1 until known.
		JPanel pnlALM = insertTab(LINE_RALM, "RALM", 12, 4);
		if( isSolo ) { 
			this.pnlTabs[LINE_RALM].setEnabled(false);
		}
		meterStatus = new int[] {-1,-1,-1,-1};
		
		mmAlmDisplay = new int[] {-1,-1,-1,-1};
		mmAlmRadio = new CustomizedRadio[4];
		btnReset = new JButton[4];
	
		JPanel pnlMeters = new JPanel();
		pnlMeters.setLayout(new GridLayout(1, 4));
		pnlALM.add(pnlMeters, new MTGridLayoutConstraint(0, 0, 7, 4));
		
		vuMeters = new AlmPlayer[4];
		vuMeters[0] = new AlmPlayer("HMP_0");
		vuMeters[0].setPlayerSize(METER_W, METER_H);
		vuMeters[0].setHorizontalRendererAlignment(SwingConstants.CENTER);
		pnlMeters.add(vuMeters[0]);
		
		for(int i=1; i<4; i++) {
			// The other three meters take the first meter's audio scale, so one scale setting
			// applies to all four.
			vuMeters[i] = new AlmPlayer("HMP_" + i, vuMeters[0].getAudioScale());
			vuMeters[i].setPlayerSize(METER_W, METER_H);
			vuMeters[i].setHorizontalRendererAlignment(SwingConstants.CENTER);
			pnlMeters.add(vuMeters[i]);
		}
	
		String[] channels = new String[] {"CH 1&2", "CH 3&4", "CH 5&6", "CH 7&8"};
	
		JPanel pnlClient = new JPanel();
		pnlClient.setLayout(new BoxLayout(pnlClient, BoxLayout.X_AXIS));
		
		JTabbedPane tabbedPane = new JTabbedPane();
		tabbedPane.setFont(MTBeanConstants.fnt10);
		pnlClient.add(tabbedPane);
	
			JPanel pnlActivation = new JPanel();
			tabbedPane.addTab("RALM Connections", pnlActivation);
			pnlActivation.setLayout(new MTGridLayout(1, 4));
			
			// Each channel pair gets an OFF/RALM radio starting on OFF and a reset button placed
			// inside that radio; actionPerformed finds the meter by the button's index.
			for(int i=0; i<4; i++) {
				mmAlmRadio[i] = new CustomizedRadio(channels[i], 4, 1, new int[][] {{0,0},{1,0}});
				String[] lbls = new String[] {"OFF", "RALM"};
				boolean[] stats = new boolean[] {true, true};
				mmAlmRadio[i].updateGui(lbls, stats, true);
				mmAlmRadio[i].updateValue(new int[] {0});
				mmAlmRadio[i].addSelectionListener(selListener);
				btnReset[i] = new JButton("Reset counter");
				btnReset[i].setMargin(new Insets(0,0,0,0));
				btnReset[i].setFont(MTBeanConstants.fnt10);
				btnReset[i].addActionListener(this);
				mmAlmRadio[i].getInsidePanel().add(btnReset[i], new MTGridLayoutConstraint(3, 0, 1, 1));
	
				pnlActivation.add(mmAlmRadio[i], new MTGridLayoutConstraint(0,i,1,1));
			}
		
		// The scale control edits the shared scale of the first meter and gets this panel as its
		// parent.
		asc = new AudioScaleControl(vuMeters[0].getAudioScale(), this, true);
		
			tabbedPane.addTab("Meter Balistics Config", asc);
		
		pnlALM.add(pnlClient, new MTGridLayoutConstraint(7, 0, 3, 4));
		JPanel pnlCardControl = createGroupPane(pnlALM, "RALM Remote Control", 2, 4, 10, 0, 2, 4);
		try {
		// The four meter enable check boxes use the same keys registered in setupProxyProcessors,
		// so their values also reach processAudio.
		MTCheckBox ch = (MTCheckBox)insertItem(pnlCardControl, IC_StringKeys.METER_ENABLED[0], IC_StringKeys.METER_ENABLED_INFO[0], 0, 0, 1, 1, 2);
		ch.setFramed(false);
		
		ch = (MTCheckBox)insertItem(pnlCardControl, IC_StringKeys.METER_ENABLED[1], IC_StringKeys.METER_ENABLED_INFO[1], 0, 1, 1, 1, 2);
		ch.setFramed(false);
		
		ch = (MTCheckBox)insertItem(pnlCardControl, IC_StringKeys.METER_ENABLED[2], IC_StringKeys.METER_ENABLED_INFO[2], 0, 2, 1, 1, 2);
		ch.setFramed(false);
		
		ch = (MTCheckBox)insertItem(pnlCardControl, IC_StringKeys.METER_ENABLED[3], IC_StringKeys.METER_ENABLED_INFO[3], 0, 3, 1, 1, 2);
		ch.setFramed(false);
		MTComboBox cmb = (MTComboBox)insertItem(pnlCardControl, "aMeter_freq", "aMeter_freq_INFO", 1, 0, 1, 2, 7);
		cmb.setFramed(false);
		cmb.setUseInset(false);
		} catch(Exception e) {e.printStackTrace();}
	}
	
	public void refreshScale() {
		// Redraws all four meters after the shared scale changes.
		for(int i=0; i<4; i++) vuMeters[i].refreshScale();
	}
	
	public void setAudioScaleIndex(int scaleIdx) {
		// Applies the same scale index to each of the four meters.
		vuMeters[0].setAudioScaleIndex(scaleIdx);
		for(int i=1; i<4; i++) vuMeters[i].setAudioScaleIndex(scaleIdx);
	}
	
	private void processAlmMMClick(int i) {
		// The radio is set first so a forced value and a user choice look the same; 0 stops the
		// meter and 1 starts it.
		mmAlmRadio[i].updateValue(new int[] {mmAlmDisplay[i]});
		if(mmAlmDisplay[i] == 0) {
			vuMeters[i].stop();
		} 
		else if(mmAlmDisplay[i] == 1) {
			vuMeters[i].start();
		}
	}
	
	private void refreshAlmMMRadio(int idx) {
	
		// The RALM option stays selectable unless the card reports this meter disabled (value 0).
		boolean[] b = new boolean[] {true, meterStatus[idx] != 0};
		mmAlmRadio[idx].updateGui(ALM_PLAYER_TXT, b, true);
	
	}
	
	private void processAudio(int idx) {
		// Nothing happens while the state is unknown; when a meter is disabled the radio is forced
		// to OFF and the meter stopped before the RALM option is greyed out.
		if(meterStatus[idx] != -1) {
			if(meterStatus[idx] == 0) {
				mmAlmDisplay[idx] = 0;
				processAlmMMClick(idx);
				refreshAlmMMRadio(idx);
			}
			else if(meterStatus[idx] == 1) {
				refreshAlmMMRadio(idx);
			}
		}
	}
	
}
