/*
 * Builds a Swing configuration panel for a frame-synchronizer card, with video and audio
 * processing, audio output mixing, blanking, timing, reference, option licensing, thumbnail
 * streaming, audio meters (RALM) and presets, each placed in a numbered tab of the base
 * collapsible panel. initComponents builds all tabs in a fixed order. Card parameter values then
 * arrive through the proxy processors registered in setupProxyProcessors and are routed by key in
 * Status_Choice_Adapter. User input comes back through SelectionListenerImpl, actionPerformed and
 * valueChanged. Once all data has arrived, specificAllDataArrived reads the firmware version, adds
 * version-dependent controls and recomputes whether the audio tabs are enabled from the shared
 * flags frameSyncMode, aOption and cardSystemAudio. removeConfigPanel stops the players and
 * detaches the listeners.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.BeanConfirmationListener;
import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.ChoiceProxyProcessor;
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
import com.briberia.icontrol.beans.ProxyProcessor;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.beans.StatusProxyProcessor;
import com.briberia.icontrol.beans.ValueGetSupported;
import com.briberia.icontrol.beans.view.CheckBox2;
import com.briberia.icontrol.beans.view.CustomizedRadio;
import com.briberia.icontrol.beans.view.SelectableObject;
import com.briberia.icontrol.beans.view.SelectionListener;
import com.briberia.icontrol.densite.interfaces.FRS1101_0048Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AlmPlayer;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControl;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.densite.tools.BlankingPanel;
import com.briberia.icontrol.panel.densite.tools.BlankingPanelParent;
import com.briberia.icontrol.panel.densite.tools.EmbedGraphicPanel;
import com.briberia.icontrol.panel.densite.tools.ThumbnailPlayer;
import com.briberia.icontrol.panel.tools.OptionPanel;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.profile.ProfileOwnerWindow;
import com.briberia.icontrol.panel.tools.profile.ProfileTransferPanel;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTProfileData;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

/**
 * One instance serves as the listener for most of its own widgets: option key and cancel callbacks
 * from the OptionPanels, the parent hooks of the blanking panel and audio scale control, button
 * clicks, and value changes of the sync-mode and card-system combos.
 */
public class FRS1101_48	extends MultiMenuCollapsablePanel
	implements FRS1101_0048Interface,
	OptionPanelListener,
	BlankingPanelParent,
	AudioScaleControlParent,
	ActionListener,
	BeanValueChangeListener
{
	private static final Logger log = Logger.getLogger(FRS1101_48.class);
	/**
	 * Each TXT_ACTIVATION_n, BE_CAREFUL_n, OPTION_ACT_n and OPTION_NACT_n set, together with the
	 * matching TXT_OPTION_n, goes to one OptionPanel constructor in setupOptionPanel: set 1 to the
	 * scope panel, set 2 to video proc-amp and set 3 to audio proc-amp.
	 */
	public final static String TXT_ACTIVATION_1 = "IP Scope activation";
	/**
	 * TXT_OPTION_n are instance fields assigned in the overridable initOptionText. initComponents
	 * calls that method before setupOptionPanel reads them; in the other order the option panels
	 * would receive null text.
	 */
	protected String TXT_OPTION_1;
	public final static String BE_CAREFUL_1 = "Warning: If you disable the IP Scope option, you will need to enter the license key again to reactivate it.";
	public final static String OPTION_ACT_1 = "IP Scope is Activated";
	public final static String OPTION_NACT_1 = "IP Scope is not Activated";
	public final static String TXT_ACTIVATION_2 = "Video proc-amp activation";
	protected String TXT_OPTION_2;
	public final static String BE_CAREFUL_2 = "Warning: If you disable the Frame Sync option, you will need to enter the license key again to reactivate it.";
	public final static String OPTION_ACT_2 = "Video proc amp is Activated";
	public final static String OPTION_NACT_2 = "Video proc amp is not Activated";
	public final static String TXT_ACTIVATION_3 = "Audio proc-amp activation";
	protected String TXT_OPTION_3;
	public final static String BE_CAREFUL_3 = "Warning: If you disable the Frame Sync option, you will need to enter the license key again to reactivate it.";
	public final static String OPTION_ACT_3 = "Audio proc amp is Activated";
	public final static String OPTION_NACT_3 = "Audio proc amp is not Activated";
	/**
	 * Kept as fields because BeanConfirmationListenerImpl identifies which button is asking for
	 * confirmation by comparing object identity against these two.
	 */
	private MTButtonChoice btnLoadFact;
	private MTButtonChoice btnUserLoad;
	
	
	/**
	 * CH_PAIRS labels the two four-channel banks of the Audio Processing tab and the de-embed
	 * combos. CH_PAIRS2 labels the four stereo-pair tabs and AES blocks. CH_FIX_DLY holds one
	 * label per channel index 0 to 7, used by the delay and mix group panes.
	 */
	public static final String[] CH_PAIRS = {"CH 1-4", "CH 5-8"};
	public static final String[] CH_PAIRS2 = {"CH 1-2", "CH 3-4", "CH 5-6", "CH 7-8"};
	public static final String[] CH_FIX_DLY = {"CH 1", "CH 2", "CH 3", "CH 4", "CH 5", "CH 6", "CH 7", "CH 8"};
	/**
	 * Labels for each meter radio. Index 0 (OFF) and index 1 (RALM) match the values stored in
	 * mmAlmDisplay and tested in processAlmMMClick.
	 */
	private static String[] ALM_PLAYER_TXT = {"OFF", "RALM"};
	public static final int CONTAIN_SPACE	= 100;
	public static final int KEY_OK				= 101;
	public static final int NOT_4_CHAR		= 102;
	public static final int KEY_INVALID		 = 103;
	
	/**
	 * Indexed by the vThumb_F value in Status_Choice_Adapter, so only 0, 1 and 2 map to a size.
	 * For example, 1 gives 160 by 120. Both arrays are assigned in initComponents before any value
	 * can arrive.
	 */
	protected int[] WIDTH_PLAYER;
	protected int[] HEIGHT_PLAYER;
	
	/**
	 * Indexes into the base class pnlTabs array. Each setup method passes its constant to
	 * insertTab, and processAudioOption enables, disables or selects tabs through the same
	 * indexes. Index 15 is taken by the alarm control added in initComponents.
	 */
	private static final int LINE_VP = 0;
	private static final int LINE_AP = 1;
	private static final int LINE_AUD_OUT = 2;
	private static final int LINE_THUMB = 3;
	protected static final int LINE_ALM = 4;
	private static final int LINE_BLANKING = 6;
	private static final int LINE_TIMING = 7;
	private static final int LINE_REF = 8;
	private static final int LINE_IN_ERR = 9;
	private static final int LINE_TEST = 10;
	private static final int LINE_OPMODE = 11;
	private static final int LINE_OPTIONS = 12;
	private static final int LINE_ABUS = 13;
	private static final int LINE_FACTORY = 14;
	private static final int LINE_INFO = 16;
	private static final int LINE_PRESET_MODE = 17;
	
	/**
	 * Grid rows and columns of the Levels and Fixed Delay sub-tabs that fillAudioLevelPanel and
	 * fillAudioDelayPanel fill.
	 */
	private static final int AUD_LVL_LINE = 8;
	private static final int AUD_LVL_COLS = 4;
	private static final int AUD_DLY_LINE = 8;
	private static final int AUD_DLY_COLS = 4;
	
	/**
	 * Size given to every AlmPlayer in setupALM. It is set in initComponents before setupALM runs,
	 * and a subclass may change it in an overriding initComponents path.
	 */
	protected int METER_W, METER_H;
	
	private static final String LINE_AUD_ABUS_TXT = "ABUS";
	
	/**
	 * True only while super.notifyAllDataArrived runs. processAudioOption returns at once during
	 * that window, so the audio tabs are evaluated once afterwards instead of on every value.
	 */
	protected boolean allDataInProgress;
	
	/**
	 * Receives VBI line data and line-select info from Status_Choice_Adapter. It is set to null in
	 * removeConfigPanel after cleanup.
	 */
	protected BlankingPanel blankingControl;
	
	/**
	 * Kept so that setParam sends values back through the same processor that delivers
	 * vVbiLineData.
	 */
	private GenericProxyProcessor vbiLineData_PP;
	private OptionPanel oppScope;
	private OptionPanel oppVideoProcamp;
	private OptionPanel oppAudioProcamp;
	protected String serialNumber;
	/**
	 * Starts at -1 so the first vThumb_F value always differs from it and resizes the player.
	 */
	int thumbSize = -1;
	JPanel pnlPlayer;
	ThumbnailPlayer thPlayer;
	/**
	 * Stops processMMClick from calling thPlayer.start again when Thumbnail is selected while the
	 * player is already running.
	 */
	boolean mediaPlayerStarted;
	CustomizedRadio mmRadio;
	/**
	 * Selected index of the Player radio: 0 is OFF and 1 is Thumbnail. It stays 0 until the user
	 * selects, which matches the radio's initial value.
	 */
	int mmDisplay;
	/**
	 * Holds the last vThumb_M value, or -1 before the first one arrives. processVideo ignores -1,
	 * and refreshMMRadio treats every value other than 0 as streaming allowed.
	 */
	int streamEnableVal = -1;
	String[] mmRadioLabels;
	boolean[] mmRadioStates;
	SelectionListenerImpl selListener;
	JLabel tabName;
	int selectedTab;
	int displayedMode;
	/**
	 * chProxyProcessorTake both sends the take-control checkbox state and reports it back.
	 * chProxyProcessorTake_SLOT only reports the slot number that is shown in the checkbox text.
	 */
	ChoiceProxyProcessor chProxyProcessorTake;
	ChoiceProxyProcessor chProxyProcessorTake_SLOT;
	CheckBox2 chkTakeControl;
	protected AudioScaleControl asc;
	/**
	 * Four meters, one per stereo pair. Index i lines up with mmAlmRadio[i], mmAlmDisplay[i],
	 * btnReset[i] and meterStatus[i].
	 */
	protected AlmPlayer[] vuMeters;
	CustomizedRadio[] mmAlmRadio;
	int[] mmAlmDisplay;
	JButton[] btnReset;
	/**
	 * Last meter state per pair, -1 until the card reports. Values come from both the aMeter_E_n
	 * and the ALM_SDP_READY keys, as filtered in Status_Choice_Adapter.newVal.
	 */
	int[] meterStatus;
	JButton btnProfiles;
	ProfileTransferPanel profiler;
	JPanel pnlPresets;
	JPanel pnlBlanking;
	/**
	 * cmbLineSync exists only after setupOpModePanel, which runs only for some firmware versions.
	 * cmbCardSystem is created in setupAbusPanel.
	 */
	MTComboBox cmbLineSync, cmbCardSystem;
	/**
	 * These three flags are the inputs of processAudioOption. frameSyncMode is set to true in
	 * initComponents and changes only in processSyncModeChanged.
	 */
	private boolean aOption;
	private boolean frameSyncMode;
	private boolean cardSystemAudio;
	protected JPanel pnlTest;
	protected JPanel pnlVideoProc;
	protected boolean audOptionActivated;
	private JPanel pnlTake;
	protected JTabbedPane tabbedPane_ralm;
	protected JTabbedPane tabbedPane_thumb;
	protected JTabbedPane  tabbedPane_options;
	
	/**
	 * Each text ends with a prompt for the card serial number. The number itself is passed to each
	 * OptionPanel later, through setSerialNumber, when the serialNumber parameter arrives.
	 */
	protected void initOptionText()
	{
		TXT_OPTION_1 = "FRS-1101-OPT-LS(Line Scope Option).\n" +
			"FRS-1101-OPT-LS is optional software that adds Waveform Monitor and Vectorscope over IP functions to the FRS-1101 Frame Synchronizer.\n" +
			"The displays are created from data generated by a line scope embedded in the FRS-1101 Frame Synchronizer, and can be viewed on a standard PC using the Streaming Player provided with iControl.\n" +
			"For additional details, please consult our Web site at http://www.vendor.example.\n"+
			"\n"+
			"To activate the option on this card, please contact Example Broadcast Systems Customer Service at +1-555-010-0100, and specify card serial number: ";
		TXT_OPTION_2 = "FRS-1101-OPT-PROC (Video proc-amp option).\n" +
			"FRS-1101-OPT-PROC is a software option that enables the video proc-amp functions on the FRS-1101 Frame Synchronizer.\n" +
			"For additional details, please consult our Web site at http://www.vendor.example.\n"+
			"\n"+
			"To activate the option on this card, please contact Example Broadcast Systems Customer Service at +1-555-010-0100, and specify card serial number: ";
		TXT_OPTION_3 = "FRS-1101-OPT-AUD8 (8 Channel Internal Audio Processing Option).\n" +
			"FRS-1101-OPT-AUD8 is a software option that enables the 8 channel internal audio processing function for the FRS-1101 Frame Synchronizer. This option is required to process the embedded audio and control the audio proc-amp and audio shuffler functions.\n" +
			"For additional details, please consult our Web site at http://www.vendor.example.\n"+
			"\n"+
			"To activate the option on this card, please contact Example Broadcast Systems Customer Service at +1-555-010-0100, and specify card serial number: ";
	}

	/**
	 * The order of the calls matters. initOptionText must precede setupOptionPanel, and the player
	 * and meter sizes must be set before setupThumbnailPanel and setupALM. setupThumbnailPanel
	 * creates selListener, which setupALM then attaches to every meter radio.
	 */
	protected void initComponents()
	{
		initOptionText();

		initCollapseableLayout(7 + 12 + 2, 7 + 12 + 2, 1, 3, 0, LINE_INFO, new double[]{15d,  20d,  5d, 80d}, new boolean[]{true, false, true, false});
		WIDTH_PLAYER = new int[]{80, 160, 320};
		HEIGHT_PLAYER	= new int[]{60, 120, 240};
		METER_W = 90;
		METER_H = 260;

		tabName = new JLabel();
		addInsideRightPanel(tabName, new MTGridLayoutConstraint(2, 0, 1, 1));
		tabName.setHorizontalAlignment(JLabel.CENTER);
		// Until the sync-mode combo exists and reports, audio enabling depends only on the option
		// and card-system flags.
		frameSyncMode = true;
		setupProxyProcessors();
		setupDB();
		setupVideoProcPanel();
		setupAudioProcPanel();
		setupAudioOutputPanel();
		setupTestPanel();
		setupBlankingPanel();
		setupOptionPanel();
		setupTimingPanel();
		setupRefPanel();
		setupInputErrorPanel();
		setupAbusPanel();
		// Puts the alarm control at row 15 of tabsPanel, the index the LINE_ constants leave free.
		addAlarmControl(super.tabsPanel,  15, 0, 1, 1, getCardName());
		setupThumbnailPanel();

		// Both methods declare throws Exception. A failure is logged and the panel still gets its
		// size. An exception in setupALM also skips setupPresetsPanel, leaving pnlPresets and
		// btnProfiles unset.
		try {
			setupALM();
			setupPresetsPanel();
		}
		catch (Exception ex) {
			log.error("initComponents", ex);
		}
		setSize(530, 530);
	}
	
	/**
	 * Passed to addAlarmControl as the card label. It can be overridden separately from
	 * getProfileCardName.
	 */
	protected String getCardName() {
		return "FRS1101_48";
	}

	/**
	 * Name handed to ProfileTransferPanel in showProfile, which differs from the string
	 * getCardName returns.
	 */
	protected String getProfileCardName() {
		return "FRS1101";
	}
	
	private void setupAbusPanel()
	{
		JPanel pnlAbus = insertTab(LINE_ABUS, LINE_AUD_ABUS_TXT, 18, 6);
		try {
			JPanel config = createGroupPane(pnlAbus, "Multiple Card Config", 8, 1, 2, 1, 4, 4 );
			// This combo reports its changes to valueChanged, which calls readCardSystem and then
			// processAudioOption, so the card-system choice can enable the audio tabs.
			cmbCardSystem = (MTComboBox)insertItem(config, "dCardSystemConfig", "dCardSystemConfig_INFO", 5, 0, 3, 1, 7);
			cmbCardSystem.setFramed(false);
			cmbCardSystem.setUseInset(false);
			cmbCardSystem.setBeanValueChangeListener(this);
			insertItem(config,"dAbusA1Pres", "dAbusA1Pres_INFO", 0, 0, 2, 1, 0);
			insertItem(config,"dAbusA2Pres", "dAbusA2Pres_INFO", 2, 0, 2, 1, 0);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Seven controls stacked in rows 0 to 6, each one row high and six columns wide.
	 * specificAllDataArrived may add an eighth row for one firmware version.
	 */
	private void setupVideoProcPanel()
	{
		pnlVideoProc = insertTab(LINE_VP, "Video Processing", 8, 6);

		insertItem(pnlVideoProc,"vAllGain", "vAllGain_INFO",0 , 0, 1, 6, 5);
		insertItem(pnlVideoProc,"vLuma", "vLuma_INFO",1 , 0, 1, 6, 5);
		insertItem(pnlVideoProc,"vChroma", "vChroma_INFO",2 , 0, 1, 6, 5);
		insertItem(pnlVideoProc,"vHue", "vHue_INFO", 3, 0, 1, 6, 5);
		insertItem(pnlVideoProc,"vSetup", "vSetup_INFO",  4, 0, 1, 6, 5);
		insertItem(pnlVideoProc,"vBGain", "vBGain_INFO", 5, 0, 1, 6, 5);
		insertItem(pnlVideoProc,"vRGain", "vRGain_INFO", 6, 0, 1, 6, 5);
	}


	/**
	 * Builds three detection strips at the top. Below them is an inner tabbed pane with one tab
	 * per four-channel bank, each holding Levels and Fixed Delay sub-tabs, then a Config tab with
	 * de-embedding, no-signal detection, delay tracking and word length.
	 */
	private void setupAudioProcPanel()
	{
		JPanel pnl = insertTab(LINE_AP, "Audio Processing", 10, 4);
		insertAESDetected(pnl,  new String[]{"aDetectGrp1", "aDetectGrp2", "aDetectGrp3", "aDetectGrp4"}, new String[]{"aDetectGrp1_INFO", "aDetectGrp2_INFO", "aDetectGrp3_INFO", "aDetectGrp4_INFO"}, "Group Detected", 0, 1, 1, 2);
		MTAESDetected aesDet = (MTAESDetected)insertAESDetected(pnl,  AUDIO_CH_STATUS, AUDIO_CH_STATUS_INFO, "Channel Presence", 1, 0, 1, 2);
		aesDet.useDefaultColors();
		MTAESDetected chOverload = (MTAESDetected)insertAESDetected(pnl,  OVRLOAD_PROC, OVRLOAD_PROC_INFO, "Channel Overload", 1, 2, 1, 2);
		chOverload.useDefaultColors();

		JTabbedPane audioPane = new JTabbedPane();
		audioPane.setFont(MTBeanConstants.fnt10);
		pnl.add(audioPane, new MTGridLayoutConstraint(2, 0, 8, 4));

		JPanel[] audioTabs = new JPanel[4];
		// i = 0 builds the CH 1-4 bank and i = 1 the CH 5-8 bank. The fill methods turn i into
		// channel indexes i*4 to i*4+3.
		for (int i=0; i<2; i++)
		{
			audioTabs[i] = createTab(audioPane, CH_PAIRS[i], 1, 1);
			JTabbedPane tabPane = new JTabbedPane();
			tabPane.setFont(MTBeanConstants.fnt10);
			audioTabs[i].add(tabPane, new MTGridLayoutConstraint(0,0, 1, 1));
			JPanel pnlAudioLevels = createTab(tabPane, "Levels", AUD_LVL_LINE, AUD_LVL_COLS );
			JPanel pnlAudioDelay = createTab(tabPane, "Fixed Delay", AUD_DLY_LINE, AUD_DLY_COLS);
			fillAudioLevelPanel(pnlAudioLevels, i);
			fillAudioDelayPanel(pnlAudioDelay, i);
		}

		JPanel pnConfigAudio = createTab(audioPane, "Config", 15, 8);

		JPanel pnlDeembed = createGroupPane(pnConfigAudio, "Audio De-Embedding", 1, 2, 1, 2, 3, 4);
		MTComboBox cmb = (MTComboBox)insertItem(pnlDeembed, "aGrpToDeMux1", "aGrpToDeMux1_INFO", 0, 0, 1, 1, 7);
		// Styling errors are swallowed, and the combo keeps its default framing and title.
		try{
			cmb.setFramed(true);
			cmb.setCellsForComponents(0, 1);
			cmb.setTitle(CH_PAIRS[0]);
		}
		catch (Exception e){};

		cmb = (MTComboBox)insertItem(pnlDeembed, "aGrpToDeMux2", "aGrpToDeMux2_INFO", 0, 1, 1, 1, 7);
		try{
			cmb.setFramed(true);
			cmb.setCellsForComponents(0, 1);
			cmb.setTitle(CH_PAIRS[1]);
		}
		catch (Exception e){};

		JPanel pnlSilence = createGroupPane(pnConfigAudio, "No Signal Detect", 6, 4, 4, 1, 5, 6);
		cmb = (MTComboBox)insertItem(pnlSilence,"aNoSignalThreshold", "aNoSignalThreshold_INFO", 0, 0, 2, 3, 7);
		cmb.setFramed(false);
		cmb.setUseInset(false);
		cmb.setCellsForComponents(3, 2);
		insertItem(pnlSilence,"aNSAlarmDelay", "aNSAlarmDelay_INFO", 2, 0, 4, 4, 5);
		MTCheckBox ch = (MTCheckBox)insertItem(pnConfigAudio, "aTrackDelayAES1", "aTrackDelayAES1_INFO", 10, 0, 1, 2, 2);
		try {ch.setFramed(false);}
		catch(Exception e){};
		InsetPanel ip = new InsetPanel(0, 20, 0, 0);
		pnConfigAudio.add(ip, new MTGridLayoutConstraint(12, 0, 1, 3));
		ip.setLayout(new MTGridLayout(1, 1));
		cmb = (MTComboBox)insertItem(ip, "aWordLenOut1L", "aWordLenOut1L_INFO", 0, 0, 1, 1, 7);
		try {
			cmb.setFramed(false);
			cmb.setUseInset(false);
		}
		catch (Exception e){};


	}

	/**
	 * Builds one tab per stereo pair, each with the mix controls of its two channels, plus an
	 * Embedding tab with the group combos and the channel-to-AES diagram.
	 */
	private void setupAudioOutputPanel()
	{
		JPanel pnl = insertTab(LINE_AUD_OUT, "Audio Output", 1, 1);

		JTabbedPane audioPane = new JTabbedPane();
		audioPane.setFont(MTBeanConstants.fnt10);
		pnl.add(audioPane, new MTGridLayoutConstraint(0, 0, 1, 1));
		JPanel[] audioTabs = new JPanel[8];
		for (int i=0; i<4; i++)
			audioTabs[i] = createTab(audioPane, CH_PAIRS2[i], 21, 1);

		setupMixPanel(audioTabs[0], 0, 1);
		setupMixPanel(audioTabs[1], 2, 3);
		setupMixPanel(audioTabs[2], 4, 5);
		setupMixPanel(audioTabs[3], 6, 7);

		JPanel pnlEmbed = createTab(audioPane, "Embedding", 3, 1);

		JPanel pnlEmbeding = createGroupPane(pnlEmbed, "Embedding", 5, 3, 0, 0, 2, 1);

		JPanel panl = new JPanel();
		// A 100-row grid lets the two group combos sit at rows 16 and 60, each 20 rows tall, so
		// they can be aligned with the diagram beside them.
		panl.setLayout(new MTGridLayout(100, 1));
		pnlEmbeding.add(panl, new MTGridLayoutConstraint(0, 2, 5, 1));
		MTComboBox cmb = (MTComboBox)insertItem(panl, "aGrpToMux1", "aGrpToMux1_INFO", 16, 0, 20, 1, 7);
		try{
			cmb.setFramed(true);
			cmb.setCellsForComponents(0, 1);
			cmb.setTitle("Group");
		}
		catch (Exception e){};
		cmb = (MTComboBox)insertItem(panl, "aGrpToMux2", "aGrpToMux2_INFO", 60, 0, 20, 1, 7);
		try{
			cmb.setFramed(true);
			cmb.setCellsForComponents(0, 1);
			cmb.setTitle("Group");
		}
		catch (Exception e){};

		EmbedGraphicPanel graphicPanel = new EmbedGraphicPanel();
		// With diffH = 1/9, the channel entries sit at 1/9 through 8/9 (about 0.111 to 0.889).
		// halfH = 1.5/9 ≈ 0.167 is the midpoint of the first two entries. Each AES entry is offset
		// to the midpoint of a channel pair: for example, AES 2 at 0.167 + 0.222 ≈ 0.389 lies
		// halfway between CH 3 (0.333) and CH 4 (0.444). x2 = 0.3 starts the second column where
		// the first one, 0.2 wide from 0.1, ends.
		float diffH = 1f/9f;
		float x = 0.1f;
		float w = 0.2f;
		float halfH = (diffH*3)/2;
		float x2 = x + w;
		graphicPanel.addMix(x, diffH,
							x, 2*diffH,
							w,
							"CH 1",
							"CH 2");

		graphicPanel.addMix(x, 3*diffH,
							x, 4*diffH,
							w,
							"CH 3",
							"CH 4");
		graphicPanel.addMix(x2, halfH,
							x2, halfH + 2*diffH, w, " AES 1", " AES 2", true);
		graphicPanel.addMix(x, 5*diffH,
								x, 6*diffH,
								w,
								"CH 5",
								"CH 6");
		graphicPanel.addMix(x, 7*diffH,
								x, 8*diffH,
								w,
								"CH 7",
								"CH 8");
		graphicPanel.addMix(x2, halfH + 4*diffH,
								x2, halfH + 6*diffH, w, " AES 3", " AES 4", true);
		pnlEmbeding.add(graphicPanel, new MTGridLayoutConstraint(0, 0, 5, 2));
	}

	/**
	 * The tab was created with 21 rows. The two channel panes take rows 0 to 9 and 11 to 20,
	 * leaving row 10 as a gap.
	 */
	private void setupMixPanel(JPanel pnl, int ch1, int ch2)
	{
		JPanel pnlCh1 = createGroupPane(pnl, CH_FIX_DLY[ch1], 16, 8, 0, 0, 10, 1);
		setupMixChannel(pnlCh1, ch1);

		JPanel pnlCh2 = createGroupPane(pnl, CH_FIX_DLY[ch2], 16, 8, 11, 0, 10, 1);
		setupMixChannel(pnlCh2, ch2);
	}

	/**
	 * ch1 indexes every AUD_ key array from the base class, so it must be 0 to 7. The whole body
	 * shares one try, so an exception stops building the remaining controls for that channel
	 * without any trace.
	 */
	private void setupMixChannel(JPanel pnlCh1, int ch1)
	{
		try {
		MTComboBox cmb = (MTComboBox)insertItem(pnlCh1, AUD_OP_MODE_KEYS[ch1], AUD_OP_MODE_KEYS_I[ch1], 0, 0, 4, 3, 7);
		cmb.setFramed(true);
		cmb.setCellsForComponents(0, 1);
		cmb.setTitle("Operation Mode");

		cmb = (MTComboBox)insertItem(pnlCh1, AUD_LEVEL_SUM_KEYS[ch1], AUD_LEVEL_SUM_KEYS_I[ch1], 0, 3, 4, 2, 7);
		cmb.setFramed(true);
		cmb.setCellsForComponents(0, 1);
		cmb.setTitle("SUM(A+B) Level");
		MTCheckBox ch = (MTCheckBox)insertItem(pnlCh1, AUD_MUTE_MIX_KEYS[ch1], AUD_MUTE_MIX_KEYS_I[ch1] , 0, 5, 4, 2, 2);
		ch.setFramed(false);
		JPanel pnlA = createGroupPane(pnlCh1, "Source A", 1, 9, 4, 0, 6, 8);

		cmb = (MTComboBox)insertItem(pnlA, AUD_ABUS_SEL_SRC_A_KEYS[ch1], AUD_ABUS_SEL_SRC_A_KEYS_I[ch1], 0, 0, 1, 2, 7);
		cmb.setFramed(true);
		cmb.setCellsForComponents(0, 1);
		cmb.setTitle("ABUS Select");
		cmb.setEnableDisableMode();


		cmb = (MTComboBox)insertItem(pnlA, AUD_CH_SEL_SRC_A_KEYS[ch1], AUD_CH_SEL_SRC_A_KEYS_I[ch1], 0, 2, 1, 2, 7);
		cmb.setFramed(true);
		cmb.setCellsForComponents(0, 1);
		cmb.setTitle("Channel");

		insertItem(pnlA, AUD_LVL_SRC_A_KEYS[ch1], AUD_LVL_SRC_A_KEYS_I[ch1], 0, 4, 1, 5, 5);

		JPanel pnlB = createGroupPane(pnlCh1, "Source B", 1, 9, 10, 0, 6, 8);

		cmb = (MTComboBox)insertItem(pnlB, AUD_ABUS_SEL_SRC_B_KEYS[ch1], AUD_ABUS_SEL_SRC_B_KEYS_I[ch1], 0, 0, 1, 2, 7);
		cmb.setFramed(true);
		cmb.setCellsForComponents(0, 1);
		cmb.setTitle("ABUS Select");
		cmb.setEnableDisableMode();

		cmb = (MTComboBox)insertItem(pnlB, AUD_CH_SEL_SRC_B_KEYS[ch1], AUD_CH_SEL_SRC_B_KEYS_I[ch1], 0, 2, 1, 2, 7);
		cmb.setFramed(true);
		cmb.setCellsForComponents(0, 1);
		cmb.setTitle("Channel");

		insertItem(pnlB, AUD_LVL_SRC_B_KEYS[ch1], AUD_LVL_SRC_B_KEYS_I[ch1], 0, 4, 1, 5, 5);
		}
		catch (Exception e)
		{};
	}




	/**
	 * pair selects four channels. For example, pair 1 uses level and mute keys 4 and 5 in the
	 * block labelled CH 5-6 and keys 6 and 7 in CH 7-8, with lock keys 2 and 3. The phase
	 * checkboxes are built by hand, so they are added to components explicitly, the same list that
	 * insertItem-created beans and the proxy processors are registered in.
	 */
	private void fillAudioLevelPanel(JPanel pnl, int pair)
	{
		MTAES aes = (MTAES)insertAES(pnl, CH_PAIRS2[2*pair],
			AUDIO_LVL_KEYS[pair*4], AUDIO_LVL_KEYS_I[pair*4], AUDIO_MUTE_KEYS[pair*4], AUDIO_MUTE_KEYS_I[pair*4],
			AUDIO_LVL_KEYS[pair*4+1], AUDIO_LVL_KEYS_I[pair*4+1], AUDIO_MUTE_KEYS[pair*4+1], AUDIO_MUTE_KEYS_I[pair*4+1],
			AUDIO_LOCK_KEYS[2*pair], AUDIO_LOCK_KEYS_I[2*pair], null, null, null, null,
			0, 0, 3, 4);
		try{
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

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		aes = (MTAES)insertAES(pnl, CH_PAIRS2[2*pair+1],
			AUDIO_LVL_KEYS[pair*4+2], AUDIO_LVL_KEYS_I[pair*4+2], AUDIO_MUTE_KEYS[pair*4+2], AUDIO_MUTE_KEYS_I[pair*4+2],
			AUDIO_LVL_KEYS[pair*4+3], AUDIO_LVL_KEYS_I[pair*4+3], AUDIO_MUTE_KEYS[pair*4+3], AUDIO_MUTE_KEYS_I[pair*4+3],
			AUDIO_LOCK_KEYS[2*pair+1], AUDIO_LOCK_KEYS_I[2*pair+1], null, null, null, null,
			3, 0, 3, 4);
		try{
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

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Places four channel panes side by side at columns 0, 2, 4 and 6. Each pane holds the _C and
	 * _F delay items of one channel from pair*4 to pair*4+3.
	 */
	private void fillAudioDelayPanel(JPanel pnl, int pair)
	{
		JPanel pnl2 = createGroupPane(pnl, CH_FIX_DLY[pair*4], 1, 2, 0, 0, 2, 4);
		insertItem(pnl2, AUDIO_DLY_C_KEYS[pair*4], AUDIO_DLY_C_KEYS_I[pair*4], 0, 0, 1, 1, 5);
		insertItem(pnl2, AUDIO_DLY_F_KEYS[pair*4], AUDIO_DLY_F_KEYS_I[pair*4], 0, 1, 1, 1, 5);

		JPanel pnl3 = createGroupPane(pnl, CH_FIX_DLY[pair*4+1], 1, 2, 2, 0, 2, 4);
		insertItem(pnl3, AUDIO_DLY_C_KEYS[pair*4+1], AUDIO_DLY_C_KEYS_I[pair*4+1], 0, 0, 1, 1, 5);
		insertItem(pnl3, AUDIO_DLY_F_KEYS[pair*4+1], AUDIO_DLY_F_KEYS_I[pair*4+1], 0, 1, 1, 1, 5);


		pnl2 = createGroupPane(pnl, CH_FIX_DLY[pair*4+2], 1, 2, 4, 0, 2, 4);
		insertItem(pnl2, AUDIO_DLY_C_KEYS[pair*4+2], AUDIO_DLY_C_KEYS_I[pair*4+2], 0, 0, 1, 1, 5);
		insertItem(pnl2, AUDIO_DLY_F_KEYS[pair*4+2], AUDIO_DLY_F_KEYS_I[pair*4+2], 0, 1, 1, 1, 5);

		pnl3 = createGroupPane(pnl, CH_FIX_DLY[pair*4+3], 1, 2, 6, 0, 2, 4);
		insertItem(pnl3, AUDIO_DLY_C_KEYS[pair*4+3], AUDIO_DLY_C_KEYS_I[pair*4+3], 0, 0, 1, 1, 5);
		insertItem(pnl3, AUDIO_DLY_F_KEYS[pair*4+3], AUDIO_DLY_F_KEYS_I[pair*4+3], 0, 1, 1, 1, 5);

	}

	/**
	 * One video test checkbox, and four audio test checkboxes in rows 0 to 3 driven by
	 * AUDIO_TEST_KEYS.
	 */
	private  void setupTestPanel()
	{
		pnlTest = insertTab(LINE_TEST, "Test", 12, 6);
		try {

			JPanel pnl1 = createGroupPane(pnlTest, "Video", 1, 1, 2, 2, 1, 2);
			MTCheckBox ch = (MTCheckBox)insertItem(pnl1, "vTest", "vTest_INFO", 0, 0, 1, 1, 2);
			ch.setFramed(false);

			JPanel pnl2 = createGroupPane(pnlTest, "Audio", 4, 1, 4, 2, 5, 2);
			for (int i=0; i<4; i++)
			{
				ch = (MTCheckBox)insertItem(pnl2, AUDIO_TEST_KEYS[i], AUDIO_TEST_KEYS_I[i], i, 0, 1, 1, 2);
				ch.setFramed(false);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	/**
	 * Called only from specificAllDataArrived after the version check, so this tab and cmbLineSync
	 * exist only for the matching firmware. Registering this as the listener sends later sync-mode
	 * changes to processSyncModeChanged.
	 */
	protected void setupOpModePanel()
	{

		JPanel pnlConfig = insertTab(LINE_OPMODE, "Operation Mode", 10, 5);
  	cmbLineSync = (MTComboBox)insertItem_2(pnlConfig,"vLineSyncMode", "vLineSyncMode_INFO", 1, 1 ,1 ,3, 7);
		cmbLineSync.setBeanValueChangeListener(this);

		// The tab may already be on screen when this runs, so its layout is refreshed after the
		// item is added.
		pnlTabs[LINE_OPMODE].validate();
		pnlTabs[LINE_OPMODE].invalidate();

	}

	/**
	 * BlankingPanel gets this panel as its parent. specificAllDataArrived may later add a dVBit
	 * item at row 8 of this same tab.
	 */
	private void setupBlankingPanel()
	{
		pnlBlanking = insertTab(LINE_BLANKING, "Blanking", 12, 6, true);

		insertItem(pnlBlanking,  "vVBlankMode", "vVBlankMode_INFO",0, 0,4,2, 4);
		insertItem(pnlBlanking,  "vVANC", "vVANC_INFO",4,0, 2, 2, 4);
		insertItem(pnlBlanking,  "vHANC", "vHANC_INFO",6,0, 2, 2, 4);

		blankingControl  = new BlankingPanel(this);
		pnlBlanking.add(blankingControl , new MTGridLayoutConstraint(0, 2, 12, 4));
	}


	/**
	 * Three OptionPanels, each in its own tab with this panel as listener. Key entry and cancel
	 * return through sendOptionKeyMessage and cancelOption, which tell the panels apart by
	 * identity. The scope tab also holds the line grabber controls in rows 8 to 12.
	 */
	private void setupOptionPanel()
	{
		JPanel pnlOptions = insertTab(LINE_OPTIONS, "Options", 1, 1);
		tabbedPane_options = new JTabbedPane();
		pnlOptions.add(tabbedPane_options, new MTGridLayoutConstraint(0, 0, 1, 1));
		tabbedPane_options.setFont(MTBeanConstants.fnt10);

		JPanel option2 = createTab(tabbedPane_options, "Video Proc-Amp Option", 13, 1);
		oppVideoProcamp = new OptionPanel(10, 4, TXT_ACTIVATION_2, TXT_OPTION_2, BE_CAREFUL_2, OPTION_ACT_2, OPTION_NACT_2);
		oppVideoProcamp.setOptionPanelListener(this);
		option2.add(oppVideoProcamp, new MTGridLayoutConstraint(0, 0, 8, 1));

		JPanel option3 = createTab(tabbedPane_options, "Audio Proc-Amp Option", 13, 1);
		oppAudioProcamp = new OptionPanel(10, 4, TXT_ACTIVATION_3, TXT_OPTION_3, BE_CAREFUL_3, OPTION_ACT_3, OPTION_NACT_3);
		oppAudioProcamp.setOptionPanelListener(this);
		option3.add(oppAudioProcamp, new MTGridLayoutConstraint(0, 0, 8, 1));


		JPanel option1 = createTab(tabbedPane_options, "IP Scope Option", 13, 1);
		oppScope = new OptionPanel(10, 4, TXT_ACTIVATION_1, TXT_OPTION_1, BE_CAREFUL_1, OPTION_ACT_1, OPTION_NACT_1);
		oppScope.setOptionPanelListener(this);
		option1.add(oppScope, new MTGridLayoutConstraint(0, 0, 8, 1));

		JPanel lineGrabberPanel = createGroupPane(option1, "Waveform Monitor & Vector Scope",  7, 4, 8, 0, 5, 1);
		MTCheckBox chk = (MTCheckBox)insertItem(lineGrabberPanel, "vLineGrabberEnable", "vLineGrabberEnable_INFO", 0, 0, 1, 2, 2);
		try { chk.setFramed(false); }
		catch(Exception e){}

		insertItem(lineGrabberPanel, "vLineGrabberLine", "vLineGrabberLine_INFO", 1, 0, 3, 3, 5);


		MTComboBox cmb = (MTComboBox)insertItem(lineGrabberPanel, "vLineGrabberRate", "vLineGrabberRate_INFO", 4, 0, 2, 1, 7);
		try{
			cmb.setFramed(true);
			cmb.setCellsForComponents(0, 1);
			cmb.setTitle("Refresh Rate");
		}
		catch (Exception e){};
	}

	private void setupTimingPanel()
	{
		// Vertical and horizontal timing take four rows each, followed by the frame delay combo.
		JPanel pnlTiming = insertTab(LINE_TIMING, "Timing", 30, 6);
		insertItem(pnlTiming, "vVTiming", "vVTiming_INFO",0, 0,4,6, 5);
		insertItem(pnlTiming, "vHTiming", "vHTiming_INFO", 4,0,4,6, 5);
		insertItem(pnlTiming, "vFrameDelayTiming", "vFrameDelayTiming_INFO", 8,0,3,3, 7);
	}

	private void setupRefPanel()
	{
		JPanel pnlRef = insertTab(LINE_REF, "Reference Input", 12, 6);
		insertItem(pnlRef, "avRefOrigin", "avRefOrigin_INFO", 0, 2, 4, 2, 4);
		insertItem(pnlRef, "dUrsType", "dUrsType_INFO", 4,2,3, 2, 4);
	}

	private void setupInputErrorPanel()
	{
		JPanel pnl = insertTab(LINE_IN_ERR, "Input Error", 12, 6);
		insertItem(pnl, "vFrzType", "vFrzType_INFO", 0, 2, 4, 2, 4);
	}


	/**
	 * Builds the player on the left and a Connection tab on the right with the thumbnail
	 * parameters, the Player radio and the take-control checkbox. selListener is created here and
	 * reused by setupALM.
	 */
	private void setupThumbnailPanel()
	{
		pnlPlayer = insertTab(LINE_THUMB , "Thumbnail", 12, 24);

		tabbedPane_thumb = new JTabbedPane();
		tabbedPane_thumb.setFont(MTBeanConstants.fnt10);
		pnlPlayer.add(tabbedPane_thumb, new MTGridLayoutConstraint(7, 0, 5, 24));
		JPanel pnlPlayerControl = new JPanel();

		pnlPlayerControl.setLayout(new MTGridLayout(10, 6));
		tabbedPane_thumb.addTab("Connection", pnlPlayerControl );  // add controls tab to player main panel
		
		setupVideoProbing();
		
		// In solo mode the tab is disabled, but its controls are still built.
		if (isSolo)
			pnlTabs[LINE_THUMB].setEnabled(false);
		insertItem(pnlPlayerControl,  "vThumb_M", "vThumb_M_INFO",0, 0,4,2, 4);
		insertItem(pnlPlayerControl,  "vThumb_F", "vThumb_F_INFO",0, 2,4,2, 4);

		MTComboBox cmb = (MTComboBox)insertItem(pnlPlayerControl, "vThumb_Q", "vThumb_Q_INFO", 4, 0, 2, 2, 7);
		try{
			cmb.setFramed(false);
			cmb.setCellsForComponents(3, 5);
			cmb.setTitle("Quality");
		}
		catch (Exception e){
			e.printStackTrace();
		};
		cmb = (MTComboBox)insertItem(pnlPlayerControl, "vThumb_R", "vThumb_R_INFO", 4, 2, 2, 2, 7);
		try{
			cmb.setFramed(false);
			cmb.setCellsForComponents(3, 5);
			cmb.setTitle("Refresh Rate");
		}
		catch (Exception e){
			e.printStackTrace();
		};


		thPlayer = new ThumbnailPlayer("FRS1101");
		thPlayer.setBounds(0, 0, 320,240);
		JPanel playerContainer = new JPanel();
		playerContainer.setBackground(Color.lightGray);
		playerContainer.setLayout(null);
		playerContainer.add(thPlayer);

		selListener = new SelectionListenerImpl();
		mmRadio = new CustomizedRadio("Player", 2, 1, new int[][] {{0 , 0}, {1, 0}});
		mmRadioLabels = new String[] {"OFF" , "Thumbnail"};
		mmRadioStates = new boolean[] {true, true};
		// The radio starts with both choices enabled and OFF selected, matching the initial
		// mmDisplay of 0. refreshMMRadio later disables Thumbnail when streaming is off.
		mmRadio.updateGui(mmRadioLabels, mmRadioStates, true);
		mmRadio.updateValue(new int[] {0});
		mmRadio.addSelectionListener(selListener);

		pnlPlayerControl.add(mmRadio, new MTGridLayoutConstraint(0, 4, 4, 2));
		pnlTake = new JPanel();
		pnlTake.setLayout(new BoxLayout(pnlTake, BoxLayout.X_AXIS));
		TitledBorder takeBorder = BorderFactory.createTitledBorder(
                                                    BorderFactory.createEtchedBorder(),
                                                    "Streaming priority control", TitledBorder.DEFAULT_JUSTIFICATION,
                                                    TitledBorder.DEFAULT_POSITION,
                                                    MTBeanConstants.fnt10, null);
		pnlTake.setBorder(takeBorder);
		pnlPlayerControl.add(pnlTake, new MTGridLayoutConstraint(6, 0, 3, 6));
		// The placeholder text is replaced when a dTakeStreamCtrlSlot value arrives.
		chkTakeControl = new CheckBox2("Take control from slot [N/A]", 1, 1, 0, 0, false, null);
		chkTakeControl.addSelectionListener(selListener);
		pnlTake.add(chkTakeControl);

		// Overridable, so a subclass can place the player differently.
		addPlayer();
	}

	/**
	 * Empty hook, called before the thumbnail parameter items are added.
	 */
	protected void setupVideoProbing() {}

	protected void addPlayer()
	{
		pnlPlayer.add(thPlayer, new MTGridLayoutConstraint(0, 0, 7, 24));
		pnlPlayer.validate();
	}





	/**
	 * Both load buttons share one confirmation listener. The save button gets none, so no
	 * confirmation message is supplied for it here. pnlPresets is kept so that
	 * specificAllDataArrived can reposition the Profiles button.
	 */
	private void setupPresetsPanel() throws Exception
	{
		BeanConfirmationListenerImpl confirmatonListener = new BeanConfirmationListenerImpl();
		JPanel pnl = insertTab(LINE_FACTORY, "Factory / Presets", 15, 6);
		btnLoadFact  = (MTButtonChoice)insertItem(pnl, "dLoadFactory", "dLoadFactory_INFO", 1, 2, 2, 2, 18);
		btnLoadFact.setBeanConfirmationListener(confirmatonListener);
		JPanel x = new JPanel();
		x.setLayout(new MTGridLayout( 3, 2));
		pnl.add(x, new MTGridLayoutConstraint( 3, 2, 3, 2));
		JLabel lbl = new JLabel( "User Presets");
		lbl.setHorizontalAlignment(JLabel.CENTER);
		lbl.setFont(MTBeanConstants.fnt12);
		x.add( lbl , new MTGridLayoutConstraint( 0, 0, 1, 2));
		MTComboBox cmbUserConfig = (MTComboBox)insertItem(x, "dUserMode", "dUserMode_INFO", 1, 0, 1, 2, 7);
		cmbUserConfig.setUseInset(false);
		cmbUserConfig.setFramed(false);
		cmbUserConfig.setCellsForComponents(0, 1);

		btnUserLoad  = (MTButtonChoice)insertItem(x, "dLoadConfig", "dLoadConfig_INFO", 2, 0, 1, 1, 18);
		btnUserLoad.setOpaque(false);
		btnUserLoad.setBeanConfirmationListener(confirmatonListener);
		MTButtonChoice btnUserSave = (MTButtonChoice)insertItem(x, "dSaveConfig", "dSaveConfig_INFO", 2, 1, 1, 1, 18);
		btnUserSave.setOpaque(false);

		btnProfiles = new JButton("Profiles");
		btnProfiles.setFont(MTBeanConstants.fnt10);
		btnProfiles.addActionListener(this);
		pnl.add(btnProfiles, new MTGridLayoutConstraint(10, 2, 1, 2));
		pnlPresets = pnl;

		x = new JPanel();
		x.setBackground(Color.GRAY);
		x.setOpaque(false);
		x.setLayout(new MTGridLayout(2, 1));
		// Adds an extra empty, transparent panel at row 17 of tabsPanel, next to the alarm control
		// row.
		super.tabsPanel.add(x, new MTGridLayoutConstraint(17, 0, 2 ,1));

		// Empty hook by default. It receives the presets tab after its standard controls are in
		// place.
		setupUserDefaults(pnl);
	}

	protected void setupUserDefaults(JPanel pnl) {}

	/**
	 * Returns -1 when the parameter is missing or when reading it throws, for example if the value
	 * is not an Integer. The only caller accepts just 0 to 5, so -1 means no confirmation message.
	 */
	private int getValue(String key)
	{
		try {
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




	/**
	 * Each processor watches one parameter key and forwards to the single shared adapter, which
	 * dispatches on the key string. Every key handled in Status_Choice_Adapter has its processor
	 * registered here, and adding them to components is what connects them to the base panel.
	 */
	private void setupProxyProcessors()
	{
		Status_Choice_Adapter adapter = new Status_Choice_Adapter();
		GenericProxyProcessor vbiLines_PP = new GenericProxyProcessor("dRCP_LineSelect", adapter);
		super.components.add(vbiLines_PP);
		vbiLineData_PP = new GenericProxyProcessor("vVbiLineData", adapter);
		super.components.add(vbiLineData_PP);
		StatusProxyProcessor option_PP = new StatusProxyProcessor("dScopeStatus", adapter);
		super.components.add(option_PP);
		StatusProxyProcessor option_PP_vp = new StatusProxyProcessor("dVidOptionStatus", adapter);
		super.components.add(option_PP_vp);
		StatusProxyProcessor option_PP_ap = new StatusProxyProcessor("dAudOptionStatus", adapter);
		super.components.add(option_PP_ap);


		GenericProxyProcessor serialNumberPP = new GenericProxyProcessor("serialNumber", adapter);
		super.components.add(serialNumberPP);
		GenericProxyProcessor rtspStringPP = new GenericProxyProcessor("rtspURL_Thumb", adapter);
		super.components.add(rtspStringPP);
		rtspStringPP = new GenericProxyProcessor("rtspURL_Line21", adapter);
		super.components.add(rtspStringPP);
		GenericProxyProcessor chProxyProcessorSize = new GenericProxyProcessor("vThumb_F", adapter);
		super.components.add(chProxyProcessorSize);
		GenericProxyProcessor restartTH = new GenericProxyProcessor("vThumb_Restart", adapter);
		super.components.add(restartTH);
		GenericProxyProcessor enableTH = new GenericProxyProcessor("vThumb_M", adapter);
		super.components.add(enableTH);
		// Kept as fields because SelectionListenerImpl sends the take-control choice through
		// chProxyProcessorTake.
		chProxyProcessorTake = new ChoiceProxyProcessor("dTakeStreamCtrl", adapter);
		super.components.add(chProxyProcessorTake);
		chProxyProcessorTake_SLOT  = new ChoiceProxyProcessor("dTakeStreamCtrlSlot", adapter);
		super.components.add(chProxyProcessorTake_SLOT);

		GenericProxyProcessor rtspAlmStringPP = new GenericProxyProcessor("rtspURL_Audio", adapter);
		super.components.add(rtspAlmStringPP);

		GenericProxyProcessor meterEn1 = new GenericProxyProcessor("aMeter_E_1", adapter);
		super.components.add(meterEn1);
		GenericProxyProcessor meterEn2 = new GenericProxyProcessor("aMeter_E_2", adapter);
		super.components.add(meterEn2);
		GenericProxyProcessor meterEn3 = new GenericProxyProcessor("aMeter_E_3", adapter);
		super.components.add(meterEn3);
		GenericProxyProcessor meterEn4 = new GenericProxyProcessor("aMeter_E_4", adapter);
		super.components.add(meterEn4);
		// One ready key per meter. Their values feed meterStatus together with aMeter_E_n.
		for (int i=0; i<4; i++)
		{
			GenericProxyProcessor almReadyPP = new GenericProxyProcessor(ALM_SDP_READY[i], adapter);
			super.components.add(almReadyPP);
		}
	}


	/**
	 * Five dashboard items go into the right-hand panel: local config, input status, reference,
	 * test status and card system status. The icon arrays are passed per item. Failures are only
	 * printed, and the panel then has no dashboard.
	 */
	protected void setupDB()
	{
		try {
			MTDashBoard3 db = new MTDashBoard3();
			int[] icons;
			icons = new int[] {6, 7, 6, 7, 0, 0};
			DashItemInfo inStatus = new DashItemInfo("avStatusIn",  "avStatusIn_INFO", icons);
			DashItemStatus refStatus = new DashItemStatus("vRefType", "vRefType_INFO", 13);
			DashItemStatus lc  = new DashItemStatus("dLocalConfig", "dLocalConfig_INFO", 69);
			DashItemStatus cardSysStatus = new DashItemStatus("dCardSystemStatus", "dCardSystemStatus_INFO", 71);
			icons = new int[] {25, 27, 14, 26};
			DashItemInfo testStatus = new DashItemInfo("avTestStatus", "avTestStatus_INFO", icons);
			db.setCategories(new DashItemInterface[] {lc, inStatus, refStatus, testStatus	, cardSysStatus});
			addInsideRightPanel(db, new MTGridLayoutConstraint(0, 0, 2, 1));
			super.components.add(db);
		} catch(Exception e) {e.printStackTrace();}
	}

	public String getPanelVersion()
	{
		return "1.00";
	}

	/**
	 * allDataInProgress brackets the base call, so any processAudioOption call made during it
	 * returns at once. After the flag is cleared, specificAllDataArrived reads the version and
	 * reevaluates the audio state once.
	 */
	protected void notifyAllDataArrived()
	{
		allDataInProgress = true;
		super.notifyAllDataArrived();
		allDataInProgress = false;
		specificAllDataArrived();
		
	}

	/**
	 * Packs the firmware version into a three-digit number. For example, 2.0.1 gives 2*100 + 0*10
	 * + 1 = 201, and 1.0.5 gives 105. A result of 0 is treated like the newest version in each
	 * branch except the 281 one. Any exception ends the method silently, which also skips
	 * readCardSystem and processAudioOption.
	 */
	protected void specificAllDataArrived()
	{
		try {

			MTFirmwareData fwCard = (MTFirmwareData)proxy.getParameter(new MTFirmwareData(100));

			int x = fwCard.major * 100 + fwCard.middle * 10 + fwCard.minor;

			if (x >= 105 || x == 0)
			{
				// The Profiles button is replaced rather than moved. The old one is removed from
				// the panel and its listener before the new one is stored in btnProfiles, so
				// actionPerformed's identity check matches only the button on screen.
				pnlPresets.remove(btnProfiles);
				btnProfiles.removeActionListener(this);
				btnProfiles = new JButton("Profiles");
				btnProfiles.setFont(MTBeanConstants.fnt10);
				btnProfiles.addActionListener(this);
				pnlPresets.add(btnProfiles, new MTGridLayoutConstraint(3, 0, 1, 2));
				pnlPresets.validate();
				pnlPresets.invalidate();
			}
			// From 200 up (or 0), the operation mode tab, the dVBit blanking item and the
			// vFrzManual test checkbox are added, and the sync mode is read for the first time.
			if (x >= 200 || x == 0)
			{
				setupOpModePanel();
				insertItem_2(pnlBlanking,"dVBit", "dVBit_INFO",8, 0,2,2,4);
				pnlBlanking.validate();
				pnlBlanking.invalidate();

				MTCheckBox ch = (MTCheckBox)insertItem_2(pnlTest, "vFrzManual", "vFrzManual_INFO", 10, 2, 1, 2, 2);
				ch.setFramed(false);

				pnlTest.validate();
				pnlTest.invalidate();

				// Needs cmbLineSync, which setupOpModePanel just created. For older firmware this
				// is never reached, so frameSyncMode stays true.
				processSyncModeChanged();
				if (x >= 201 || x == 0)
				{
					blankingControl.setIncludeLine21(true);
				}
				// Only an exact version of 281 adds the vMotDecConfig checkbox, as the eighth row
				// of the video tab. A version of 0 does not.
				if (x==281)
				{
					ch = (MTCheckBox)insertItem_2(pnlVideoProc, "vMotDecConfig", "vMotDecConfig_INFO", 7, 0, 1, 3, 2);
					ch.setFramed(false);
					pnlVideoProc.validate();
					pnlVideoProc.invalidate();
					
				}
			}
			// readCardSystem must run first, because processAudioOption reads cardSystemAudio.
			readCardSystem();
			processAudioOption();
		}
		catch(Exception e){};
	}

	/**
	 * Sends the value as a SET through the same processor that reports vVbiLineData. Failures are
	 * only printed.
	 */
	public void setParam(Object val)
	{
		try {
			vbiLineData_PP.setServiceParam("SET", val);
		} catch(Exception e) {e.printStackTrace();}
	}

	/**
	 * Maps the calling panel to its key parameter by identity. After removeConfigPanel has set the
	 * three fields to null, no source matches and the call does nothing.
	 */
	public void sendOptionKeyMessage(OptionPanel source, String key)
	{
		if (source == oppScope)
			sendMessageToService("dScopeKey", "SET", key);
		else if (source == oppVideoProcamp)
			sendMessageToService("dVidOptionKeys", "SET", key);
		else if (source == oppAudioProcamp)
			sendMessageToService("dAudOptionKeys", "SET", key);
	}

	/**
	 * Sends an Integer 1 to the cancel parameter matching the calling panel. An unknown source
	 * sends nothing.
	 */
	public void cancelOption(OptionPanel source)
	{
		if (source == oppScope)
			sendMessageToService("dScopeCancel", "SET", new Integer(1));
		else if (source == oppVideoProcamp)
			sendMessageToService("dVidOptionCancel", "SET", new Integer(1));
		else if (source == oppAudioProcamp)
			sendMessageToService("dAudOptionCancel", "SET", new Integer(1));
	}

	/**
	 * Wraps setParameter so a failing send is printed instead of propagated to the OptionPanel
	 * callbacks.
	 */
	void sendMessageToService(String key, String type, Object val)
	{
		try {
			setParameter(key, type, val);
		}catch(Exception e){e.printStackTrace();}
	}

	/**
	 * frameSyncMode is true only when the combo text equals LEX.GenericKeys[316]. The audio state
	 * is then recomputed. cmbLineSync must already exist.
	 */
	protected void processSyncModeChanged()
	{
		String syncModeStr = cmbLineSync.getStringValue();
		frameSyncMode = syncModeStr.equals(LEX.GenericKeys[316]);
		processAudioOption();
	}

	/**
	 * Audio is enabled only when frameSyncMode holds and either aOption or cardSystemAudio holds.
	 * For example, frame sync on, option off and card system audio on gives enabled. When audio is
	 * disabled while the processing, output or RALM tab is selected, selection moves to Video
	 * Processing. In solo mode the RALM tab is left as setupALM set it.
	 */
	protected void processAudioOption()
	{
		if (allDataInProgress)
			return;
		audOptionActivated = frameSyncMode && (aOption || cardSystemAudio);
		pnlTabs[LINE_AP].setEnabled(audOptionActivated);
		pnlTabs[LINE_AUD_OUT].setEnabled(audOptionActivated);
		if (!isSolo)
			refreshAlmTab();
		if ( !audOptionActivated &&
					(	pnlTabs[LINE_AP].isSelected() ||
						pnlTabs[LINE_AUD_OUT].isSelected() ||
						pnlTabs[LINE_ALM].isSelected() ))
			pnlTabs[LINE_VP].setSelected(true);
	}

	/**
	 * Overridable. The base version ties the RALM tab to the same flag as the audio tabs.
	 */
	protected void refreshAlmTab()
	{
		pnlTabs[LINE_ALM].setEnabled(audOptionActivated);
	}


	/**
	 * Runs under the instance lock. It closes the profile window, stops the player, passes null to
	 * each radio's addSelectionListener before killIt, and cleans up the blanking panel, option
	 * panels, scale control and meters. It needs setupALM to have completed, since it loops over
	 * mmAlmRadio, vuMeters and btnReset. The base teardown runs after the lock is released.
	 */
	public  void removeConfigPanel()
	{
		synchronized (this)
		{
			if (profiler != null)
				profiler.exit();
			if (thPlayer != null)
			{
				thPlayer.stop();
				thPlayer = null;
			}
			chkTakeControl.addSelectionListener(null);
			chkTakeControl.killIt();
			mmRadio.addSelectionListener(null);
			mmRadio.killIt();
			for (int i=0; i<mmAlmRadio.length; i++)
			{
				mmAlmRadio[i].addSelectionListener(null);
				mmAlmRadio[i].killIt();
			}

			if (blankingControl != null)
			{
				blankingControl.cleanup();
				blankingControl = null;
			}
			oppScope.setOptionPanelListener(null);
			oppVideoProcamp.setOptionPanelListener(null);
			oppAudioProcamp.setOptionPanelListener(null);
			oppScope = null;
			oppVideoProcamp = null;
			oppAudioProcamp = null;
			asc.cleanUp();
			for (int i=0; i<vuMeters.length; i++)
			{
				vuMeters[i].cleanUp();
				vuMeters[i] = null;
			}
			for (int i=0; i<btnReset.length; i++)
				btnReset[i].removeActionListener(this);
			if (btnProfiles != null)
				btnProfiles.removeActionListener(this);
			if (cmbLineSync != null)
				cmbLineSync.setBeanValueChangeListener(null);
			if (cmbCardSystem != null)
				cmbCardSystem.setBeanValueChangeListener(null);
		}
		super.removeConfigPanel();
	}
	/**
	 * Empty hook called after the serial number has been passed to all three option panels.
	 */
	protected void processSerialNumber() {}
	/**
	 * Receives selections that SelectionListenerImpl could not match to the player radio, the
	 * take-control checkbox or a meter radio.
	 */
	protected void processSpecificSelect(SelectableObject source, int selectedIndex)
	{
	}

	/**
	 * Pushes mmDisplay back into the radio first. Then 0 stops the player and clears the started
	 * flag, and 1 starts it only if it is not already running. Other values only update the radio.
	 */
	private void processMMClick()
	{
		mmRadio.updateValue(new int[] {mmDisplay});
		if (mmDisplay == 0)
		{
			thPlayer.stop();
			mediaPlayerStarted = false;
		}
		else if (mmDisplay == 1 && !mediaPlayerStarted)
		{
			mediaPlayerStarted = true;
			thPlayer.start();
		}
	}

	/**
	 * The Thumbnail choice is enabled unless streamEnableVal is 0, so the initial -1 also leaves
	 * it enabled. The current mmDisplay is shown again after the GUI update.
	 */
	private void refreshMMRadio()
	{
		mmRadioStates = new boolean[] {true, streamEnableVal!=0};
		mmRadio.updateGui(mmRadioLabels, mmRadioStates, true);
		mmRadio.updateValue(new int[] {mmDisplay});
	}

	/**
	 * When streaming turns off (value 0), a running display is forced to OFF and stopped before
	 * the radio is refreshed. Any non-zero value only refreshes the radio, and -1 (no value yet)
	 * does nothing.
	 */
	private void processVideo()
	{
		if (streamEnableVal != -1)
		{
			if (streamEnableVal == 0)
			{
				if (mmDisplay != 0)
				{
					mmDisplay = 0;
					thPlayer.stop();
					mediaPlayerStarted = false;
				}
				refreshMMRadio();
			}
			else
			{
				if (streamEnableVal != 0)
					refreshMMRadio();
			}
		}
	}

	/**
	 * Shows the selected toggle's text in the label at the top of the right panel.
	 */
	protected void tabSelected(MultiMenuCollapsablePanel.Toggle t)
	{
		this.tabName.setText(t.getText());
	}


	/**
	 * Builds four meters in one row, a tabbed control area with one OFF/RALM radio and reset
	 * button per pair, a ballistics tab and the remote enable checkboxes. Meters 1 to 3 are built
	 * on meter 0's audio scale, so one AudioScaleControl acts on all four. It uses selListener,
	 * which setupThumbnailPanel must have created.
	 */
	private void setupALM() throws Exception
	{
		JPanel pnlALM = insertTab(LINE_ALM , "RALM", 12, 48);

		if (isSolo)
			pnlTabs[LINE_ALM].setEnabled(false);

		meterStatus = new int[]{-1, -1, -1, -1};
		mmAlmDisplay = new int[]{-1, -1, -1, -1};
		mmAlmRadio = new CustomizedRadio[4];
		btnReset = new JButton[4];

		JPanel pnlMeters = new JPanel();
		// pnlMeters is added here, and the base initSpecific_RALM adds it again with a full-height
		// constraint. AWT removes a component from its parent before adding it again, so the later
		// constraint is the one that applies.
		pnlMeters.setLayout( new GridLayout(1, 4));
		pnlALM.add(pnlMeters, new MTGridLayoutConstraint(0, 19, 6, 29));
		vuMeters = new AlmPlayer[4];
		vuMeters[0] = new AlmPlayer("DEC1002_1");
		vuMeters[0].setPlayerSize(METER_W, METER_H);
		vuMeters[0].setHorizontalRendererAlignment(JLabel.CENTER);
		pnlMeters.add(vuMeters[0]);
		for (int i=1; i<4; i++)
		{
			vuMeters[i] = new AlmPlayer(	new StringBuffer().append("DEC1002_").append(i).toString(),
																		vuMeters[0].getAudioScale());
			vuMeters[i].setPlayerSize(METER_W, METER_H);
			vuMeters[i].setHorizontalRendererAlignment(JLabel.CENTER);
			pnlMeters.add(vuMeters[i]);
		}

		String[] channels = new String[] {"CH 1&2", "CH 3&4", "CH 5&6", "CH 7&8"};

		JPanel pnlClient = new JPanel();
    pnlClient.setLayout(new BoxLayout(pnlClient, BoxLayout.X_AXIS));     // X axis = horizontal layout
		tabbedPane_ralm = new JTabbedPane();
		tabbedPane_ralm.setFont(MTBeanConstants.fnt10);
		pnlClient.add(tabbedPane_ralm );
		JPanel pnlActivation = new JPanel();
		tabbedPane_ralm.addTab("RALM Connections", pnlActivation );
		pnlActivation.setLayout(new MTGridLayout(5, 4));
		for (int i=0; i<4; i++)
		{
			// Each radio starts on OFF with both choices enabled. refreshAlmMMRadio disables RALM
			// once that pair's status becomes 0.
			mmAlmRadio[i] = new CustomizedRadio(channels[i], 4, 1, new int[][] {{0 , 0}, {1, 0}});
			String[] lbls = new String[] {"OFF" , "RALM"};
			boolean[] stats = new boolean[] {true, true};
			mmAlmRadio[i].updateGui(lbls, stats, true);
			mmAlmRadio[i].updateValue(new int[] {0});
			mmAlmRadio[i].addSelectionListener(selListener);
			btnReset[i] = new JButton("Reset counter");
			btnReset[i].setMargin(new Insets(0, 0, 0, 0));
			btnReset[i].setFont(MTBeanConstants.fnt10);
			btnReset[i].addActionListener(this);
			// The reset button lives inside the radio's own panel. actionPerformed finds its pair
			// by comparing the source against btnReset.
			mmAlmRadio[i].getInsidePanel().add(btnReset[i], new MTGridLayoutConstraint(3, 0, 1, 1));
			pnlActivation.add(mmAlmRadio[i], new MTGridLayoutConstraint(0, i, 2, 1));
		}
		// Passing this as the parent lets the control call refreshScale and setAudioScaleIndex,
		// which fan out to all four meters.
		asc  = new AudioScaleControl(vuMeters[0].getAudioScale(), this, true);
		JPanel ascContainer = new JPanel();
		ascContainer.setLayout(new MTGridLayout(8, 4));
		ascContainer.add(asc , new MTGridLayoutConstraint(0, 0, 3, 4));
		tabbedPane_ralm.addTab("Meter Balistics Config", ascContainer );
		pnlALM.add(pnlClient, new MTGridLayoutConstraint(6, 0, 6, 48));

		// These four checkboxes use the same aMeter_E_n keys that have proxy processors, so
		// changes also reach meterStatus through the adapter.
		JPanel pnlCardControl = createGroupPane(pnlActivation, "RALM Remote Control", 3, 4, 2, 0, 2, 4);
		MTCheckBox ch = (MTCheckBox)insertItem(pnlCardControl, "aMeter_E_1", "aMeter_E_1_INFO", 0, 0, 1, 1, 2);
		ch.setFramed(false);
		ch = (MTCheckBox)insertItem(pnlCardControl, "aMeter_E_2", "aMeter_E_2_INFO", 0, 1, 1, 1, 2);
		ch.setFramed(false);
		ch = (MTCheckBox)insertItem(pnlCardControl, "aMeter_E_3", "aMeter_E_3_INFO", 0, 2, 1, 1, 2);
		ch.setFramed(false);
		ch = (MTCheckBox)insertItem(pnlCardControl, "aMeter_E_4", "aMeter_E_4_INFO", 0, 3, 1, 1, 2);
		ch.setFramed(false);

		MTComboBox cmb = (MTComboBox)insertItem(pnlCardControl, "aMeter_freq", "aMeter_freq_INFO", 1, 0, 1, 2, 7);
		cmb.setFramed(false);
		cmb.setUseInset(false);

		initSpecific_RALM(pnlALM, pnlMeters);
	}

	/**
	 * Overridable placement of the meter row. The base version spans all 48 rows of the tab.
	 */
	protected void initSpecific_RALM(JPanel pnlALM, JPanel pnlMeters)
	{
		pnlALM.add(pnlMeters, new MTGridLayoutConstraint(0, 0, 6, 48));
	}

	/**
	 * Loops over exactly four meters, the count created in setupALM.
	 */
	public  void refreshScale()
	{
		for (int i=0; i<4; i++)
			vuMeters[i].refreshScale();
	}

	/**
	 * Applies the same scale index to meter 0 and then to meters 1 to 3.
	 */
	public void setAudioScaleIndex(int scaleIdx)
	{
		vuMeters[0].setAudioScaleIndex(scaleIdx);
		for (int i=1; i<4; i++)
			vuMeters[i].setAudioScaleIndex(scaleIdx);
	}

	/**
	 * Shows the stored choice in the radio, then stops the meter for 0 and starts it for 1. No
	 * started flag exists here, so start is called each time choice 1 is processed.
	 */
	private void processAlmMMClick(int i)
	{
		mmAlmRadio[i].updateValue(new int[] {mmAlmDisplay[i]});
		if (mmAlmDisplay[i] == 0)
		{
			vuMeters[i].stop();
		}
		else if (mmAlmDisplay[i] == 1)
		{
			vuMeters[i].start();
		}
	}

	/**
	 * The RALM choice is enabled unless the pair's status is 0. Unlike refreshMMRadio, the
	 * selected value is not pushed back.
	 */
	private void refreshAlmMMRadio(int idx)
	{
		boolean[] b = new boolean[] {true, meterStatus[idx]!=0};
		mmAlmRadio[idx].updateGui(ALM_PLAYER_TXT, b, true);
	}

	/**
	 * Status 0 forces the pair to OFF, stops its meter and disables RALM. Status 1 enables RALM
	 * again but does not start the meter. -1 and any other value change nothing.
	 */
	private void processAudio(int idx)
	{
		if (meterStatus[idx] != -1)
		{
			if (meterStatus[idx] == 0)
			{
				mmAlmDisplay[idx] = 0;
				processAlmMMClick(idx);
				refreshAlmMMRadio(idx);
			}
			else if (meterStatus[idx] == 1)
			{
				refreshAlmMMRadio(idx);
			}
		}
	}

	/**
	 * The Profiles button is checked first. Otherwise the source is matched against the four reset
	 * buttons, and an unmatched source is ignored.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == btnProfiles)
		{
			showProfile();
			return;
		}
		int idx = -1;
		for (int i=0; i<4; i++)
		{
			if (e.getSource() == btnReset[i])
				idx = i;
		}
		if (idx == -1)
			return;
		vuMeters[idx].resetCounter();
	}


	/**
	 * cardSystemAudio is true for any combo text other than LEX.GenericKeys[252]. cmbCardSystem
	 * must exist.
	 */
	protected void readCardSystem()
	{
		String str = cmbCardSystem.getStringValue();
		cardSystemAudio = !str.equals(LEX.GenericKeys[252]);
	}

	/**
	 * Allows only one profile window at a time: profiler stays set until
	 * ProfileOwner.profileWIndowClosed clears it. If the firmware data is missing, nothing opens.
	 * The six profile IDs and six labels pair up by position.
	 */
	private void showProfile()
	{
		if (profiler != null)
			return;

		try {
			MTFirmwareData fw = (MTFirmwareData)proxy.getParameter(new MTFirmwareData(100));

			if (fw != null)
			{
				profiler = new ProfileTransferPanel(super.proxy, getProfileCardName(), true, new ProfileOwner(), fw);
				profiler.setProfilesList(new Integer[] {MTProfileData.CURRENT_PROFILE, MTProfileData.USER1_PROFILE, MTProfileData.USER2_PROFILE, MTProfileData.USER3_PROFILE, MTProfileData.USER4_PROFILE, MTProfileData.USER5_PROFILE}, new String[] {"Current", "User1", "User2", "User3", "User4", "User5"});
				profiler.setCompareExtraParameters(true);
				profiler.setVisible(true);
				profiler.setResizable(false);
				profiler.pack();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * A card-system change re-reads the combo and then recomputes the audio state. A sync-mode
	 * change goes through processSyncModeChanged, which recomputes it too.
	 */
	public void valueChanged(ValueGetSupported source, int type)
	{
		if (source == cmbLineSync)
			processSyncModeChanged();
		else if (source == cmbCardSystem)
		{
			readCardSystem();
			processAudioOption();
		}
	}

	/**
	 * Links the profile window's lifetime to the profiler field. Closing the window clears the
	 * field, so showProfile can open a new one. isEquals returns true whenever a window is open,
	 * whatever the data.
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
				return false;

			return true;
		}
	}

	/**
	 * One instance is shared by the Player radio, the take-control checkbox and the four meter
	 * radios, and it dispatches on source identity. The checkbox's selected index is sent
	 * unchanged as the dTakeStreamCtrl value.
	 */
	class SelectionListenerImpl implements SelectionListener
	{

		public void select(SelectableObject source, int selectedIndex)
		{
			if (source == mmRadio)
			{
				mmDisplay = selectedIndex;
				processMMClick();
			}
			else if (source == chkTakeControl)
				chProxyProcessorTake.setServiceParam("SET", new Integer(selectedIndex));
			else
			{
				int idx = -1;
				for (int i=0; i<4; i++)
				{
					if (source == mmAlmRadio[i])
						idx = i;
				}
				if (idx != -1)
				{
					mmAlmDisplay[idx] = selectedIndex;
					processAlmMMClick(idx);
				}
				else
					processSpecificSelect(source, selectedIndex);
			}
		}


	}

	/**
	 * Routes every value from the processors created in setupProxyProcessors by key. The casts
	 * assume Integer for status and numeric keys, int[] for vVbiLineData, String for URLs and the
	 * serial number, and a String[] of at least four entries for rtspURL_Audio.
	 */
	class Status_Choice_Adapter implements ProxyProcessorListener
	{

		public void newVal(String key, Object val)
		{
			if (key == null)
				return;


			if (key.equals("vVbiLineData"))
			{
				int[] values = (int[])val;
				blankingControl.processData(values);
			}
			else if (key.equals("serialNumber"))
			{
				// Stores the serial number and passes it to all three option panels before the
				// processSerialNumber hook runs.
				serialNumber = (String)val;
				oppScope.setSerialNumber(serialNumber);
				oppVideoProcamp.setSerialNumber(serialNumber);
				oppAudioProcamp.setSerialNumber(serialNumber);
				processSerialNumber();
			}
			else if (key.equals("dScopeStatus"))
				oppScope.setOptionEnabled(((Integer)val).intValue() == 1);
			else if (key.equals("dVidOptionStatus"))
				oppVideoProcamp.setOptionEnabled(((Integer)val).intValue() == 1);
			else if (key.equals("dAudOptionStatus"))
			{
				// The audio option is also stored in aOption, so the audio tabs are reevaluated.
				// During notifyAllDataArrived that reevaluation is skipped.
				aOption = ((Integer)val).intValue() == 1;
				oppAudioProcamp.setOptionEnabled(aOption);
				processAudioOption();
			}
			else if (key.equals("rtspURL_Thumb"))
				thPlayer.setURL((String)val);
			else if (key.equals("rtspURL_Line21"))
				thPlayer.setCCURL((String)val);
			else if (key.equals("vThumb_Restart"))
			{
			}
			else if (key.equals("vThumb_F"))
			{
				// The player is resized only when the size index changes. The value must be 0, 1
				// or 2 to index WIDTH_PLAYER and HEIGHT_PLAYER.
				int v = ((Integer)val).intValue();
				if (thumbSize != v)
				{
					thumbSize = v;
					thPlayer.setPlayerSize(WIDTH_PLAYER[thumbSize], HEIGHT_PLAYER[thumbSize]);
				}
			}
			else if (key.equals("vThumb_M"))
			{
				int value = ((Integer)val).intValue();
				// processVideo runs only on a change, so a repeated value does not force the
				// display again.
				if (streamEnableVal != value)
				{
					streamEnableVal = value;
					processVideo();
				}
			}
			else if (key.equals("dTakeStreamCtrl"))
			{
				chkTakeControl.updateValue(new int[] {((Integer)val).intValue()});
			}
			else if (key.equals("dTakeStreamCtrlSlot"))
			{
				int x = ((Integer)val).intValue();
				// A slot value of 0 shows "Take Control From Slot [ NONE ]", and a slot value of 3
				// shows "Take Control From Slot [ 3 ]".
				chkTakeControl.setCheckBoxText(new StringBuffer().append("Take Control From Slot [ ").append(x == 0?"NONE":String.valueOf(x)).append(" ]").toString());
			}
			else if (key.equals("rtspURL_Audio"))
			{
				String[] v = (String [])val;
				for (int i=0; i<4; i++)
					vuMeters[i].setURL(v[i]);
			}
			else
			{
				int idx = -1;

				// The two key families share meterStatus but filter differently. An enable key
				// with value 1 is ignored, and other values are stored, so 0 turns the pair off. A
				// ready key with value 0 is ignored, and other values are stored, so 1 enables
				// RALM again. For example, aMeter_E_2 = 0 sets meterStatus[1] to 0 and forces that
				// radio to OFF.
				if (key.equals("aMeter_E_1"))
					idx = 0;
				else if (key.equals("aMeter_E_2"))
					idx = 1;
				else if (key.equals("aMeter_E_3"))
					idx = 2;
				else if (key.equals("aMeter_E_4"))
					idx = 3;
				// Returning here keeps enable keys out of the ready-key checks below.
				if (idx != -1)
				{
					int value = ((Integer)val).intValue();
					if (value == 1)
						return;

					if (meterStatus[idx]  != value)
					{
						meterStatus[idx] = value;
						processAudio(idx);
					}
					return;
				}
				if (key.equals(ALM_SDP_READY[0]))
					idx = 0;
				else if (key.equals(ALM_SDP_READY[1]))
					idx = 1;
				else if (key.equals(ALM_SDP_READY[2]))
					idx = 2;
				else if (key.equals(ALM_SDP_READY[3]))
					idx = 3;
				if (idx != -1)
				{
					int value = ((Integer)val).intValue();
					if (value == 0)
						return;

					// processAudio runs only on a change, so repeated ready reports do not refresh
					// the radio again.
					if (meterStatus[idx] != value)
					{
						meterStatus[idx] = value;
						processAudio(idx);
					}
					return;
				}
			}
		}

		/**
		 * Only dRCP_LineSelect info is handled, and it is passed to the blanking panel as an
		 * MTChoiceInfo.
		 */
		public void newInfo(String key, Object val)
		{
			if (key == null)
				return;
			if (key.equals("dRCP_LineSelect"))
			{
				MTChoiceInfo info = (MTChoiceInfo)val;
				blankingControl.processInfo(info);
			}
		}
	}



	/**
	 * Factory load always gets a confirmation message. User load gets one only when dUserMode
	 * reads 0 to 5, and that value indexes the warning array; for example, 2 selects
	 * LOAD_USERS_WARNING_MSG[2]. Every other case returns null, which means no message is
	 * supplied.
	 */
	class BeanConfirmationListenerImpl implements BeanConfirmationListener
	{

		public  String[] getConfirmationMessage(ProxyProcessor source, Object valueToSend)
		{
		
			int val = ((Integer)valueToSend).intValue();

			if (source == btnLoadFact)
				return new String[] {"Load Factory Settings Confirmation", LEX.LOAD_FACTORY_WARNING_MSG};

			if (source == btnUserLoad)
			{
				int x = getValue("dUserMode");

				if (x >= 0 && x <=5)
					return new String[] {"Load User Settings Confirmation", LEX.LOAD_USERS_WARNING_MSG[x]};
			}
			return null;
		}

	}

}
