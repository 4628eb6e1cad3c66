/*
 * Builds the Swing control panel for an eight-channel audio and video processing card.
 * initComponents first prepares the option text, then the proxy processors, the dashboard and
 * every tab, and each tab is filled through insertItem-style helpers that bind widgets to
 * parameter keys. Values pushed from the service reach Status_Choice_Adapter, which updates the
 * option panel, the thumbnail player, the take-control checkbox and the four RALM meters. User
 * clicks return through SelectionListenerImpl and actionPerformed. Once all data has arrived, the
 * card's firmware version decides which extra controls are added. removeConfigPanel releases
 * players and listeners before the superclass teardown.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.ChoiceProxyProcessor;
import com.briberia.icontrol.beans.DashItemInfo;
import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.GenericProxyProcessor;
import com.briberia.icontrol.beans.InsetPanel;
import com.briberia.icontrol.beans.MTAES;
import com.briberia.icontrol.beans.MTAESDetected;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.beans.view.CheckBox2;
import com.briberia.icontrol.beans.view.CustomizedRadio;
import com.briberia.icontrol.beans.view.SelectableObject;
import com.briberia.icontrol.beans.view.SelectionListener;
import com.briberia.icontrol.densite.interfaces.EAP1101_0055Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AlmPlayer;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControl;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.densite.tools.EmbedGraphicPanel;
import com.briberia.icontrol.panel.tools.OptionPanel;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.profile.ProfileOwnerWindow;
import com.briberia.icontrol.panel.tools.profile.ProfileTransferPanel;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.streaming.mediaplayer.player.StreamPlayer;
import com.briberia.streaming.mediaplayer.player.VideoViewer;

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
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 * Acts as the OptionPanelListener for oppScope, as the AudioScaleControlParent that asc calls back
 * into, and as the ActionListener for the Profiles button and the four meter reset buttons.
 */
public class EAP1101_55 extends MultiMenuCollapsablePanel implements EAP1101_0055Interface, OptionPanelListener,
                                                                AudioScaleControlParent, ActionListener{

		
	/**
	 * Fixed texts passed to the IP Scope OptionPanel in setupOptionPanel.
	 */
	public static final String TXT_ACTIVATION_1 = "IP Scope activation";
	/**
	 * Filled by initOptionText, which initComponents calls before setupOptionPanel, so the
	 * OptionPanel constructor receives the full text rather than null.
	 */
	protected String TXT_OPTION_1;
	public static final String BE_CAREFUL_1 = "Warning: If you disable the IP Scope option, you will need to enter the license key again to reactivate it.";
	public static final String OPTION_ACT_1 = "IP Scope is Activated";
	public static final String OPTION_NACT_1 = "IP Scope is not Activated";

	/**
	 * CH_PAIRS labels the two four-channel groups, CH_PAIRS2 the four stereo pairs, and CH_FIX_DLY
	 * single channels by zero-based index, so CH_FIX_DLY[5] is "CH 6".
	 */
	public static final String[] CH_PAIRS = {"CH 1-4", "CH 5-8"};
	public static final String[] CH_PAIRS2 = {"CH 1-2", "CH 3-4", "CH 5-6", "CH 7-8"};
	public static final String[] CH_FIX_DLY = {"CH 1", "CH 2", "CH 3", "CH 4", "CH 5", "CH 6", "CH 7", "CH 8"};
	/**
	 * Labels reapplied to each RALM radio by refreshAlmMMRadio. Index 0 is OFF and index 1 starts
	 * the meter.
	 */
	private static String[] ALM_PLAYER_TXT = {"OFF", "RALM"};


	public static final int CONTAIN_SPACE = 100;
	public static final int KEY_OK = 101;
	public static final int NOT_4_CHAR = 102;
	public static final int KEY_INVALID = 103;

	/**
	 * Indexed by the vThumb_F value, so value 0 gives an 80x60 thumbnail, 1 gives 160x120 and 2
	 * gives 320x240.
	 */
	public static final int[] WIDTH_PLAYER = {80, 160, 320};
	public static final int[] HEIGHT_PLAYER = {60, 120, 240};

	/**
	 * Row positions of each collapsable tab in the tab column. Row 15 is taken by the alarm
	 * control added in initComponents, and row 16 by the presets panel.
	 */
	private static final int LINE_AP        = 0;
	private static final int LINE_AUD_OUT   = 1;
	private static final int LINE_THUMB     = 2;
	private static final int LINE_ALM       = 3;
	private static final int LINE_BLANKING  = 5;
	private static final int LINE_TIMING    = 6;
	private static final int LINE_TEST      = 7;
	private static final int LINE_OPTIONS   = 11;
	private static final int LINE_ABUS      = 12;				
	private static final int LINE_FACTORY   = 13;
	private static final int LINE_INFO      = 14;
	private static final int LINE_PRESET_MODE = 16;

		
	/**
	 * Grid sizes for the per-group Levels and Fixed Delay sub-tabs. fillAudioLevelPanel stacks two
	 * AES widgets at rows 0 and 3, each three rows tall and AUD_LVL_COLS wide.
	 */
	private static final int AUD_LVL_LINE = 8;
	private static final int AUD_LVL_COLS = 4;
	private static final int AUD_DLY_LINE = 8;  
	private static final int AUD_DLY_COLS = 4;
	private static final String LINE_AUD_ABUS_TXT = "ABUS";	

	/**
	 * Compared by identity in sendOptionKeyMessage and cancelOption to tell its callbacks apart
	 * from other option panels.
	 */
	private OptionPanel oppScope;
	/**
	 * Starts at -1 so the first vThumb_F value always differs and the viewer dimension is applied.
	 */
	int thumbSize = -1;
 	JPanel pnlPlayer;
	VideoViewer thViewer;
	StreamPlayer player;
	/**
	 * Set while the thumbnail player is attached and running, which stops a repeated Thumbnail
	 * selection from adding and starting it twice.
	 */
	boolean mediaPlayerStarted;
    CustomizedRadio mmRadio;
	/**
	 * Selected index of mmRadio: 0 means OFF and 1 means Thumbnail.
	 */
	int mmDisplay;
	/**
	 * Last vThumb_M value. It stays -1 until the first value arrives, and processVideo ignores it
	 * while it is -1.
	 */
	int streamEnableVal = -1;
    String[] mmRadioLabels;
	/**
	 * Enabled flags for the two mmRadio options. refreshMMRadio disables Thumbnail while
	 * streamEnableVal is 0.
	 */
	boolean[] mmRadioStates;
	SelectionListenerImpl selListener;
	JLabel tabName;
    int selectedTab;
	int displayedMode;
	/**
	 * Used to send the take-control checkbox state back to the service as a SET on
	 * dTakeStreamCtrl.
	 */
	ChoiceProxyProcessor chProxyProcessorTake;
	ChoiceProxyProcessor chProxyProcessorTake_SLOT;
	CheckBox2 chkTakeControl;
	AudioScaleControl asc;
	/**
	 * vuMeters, mmAlmRadio, mmAlmDisplay, btnReset and meterStatus are parallel arrays of four,
	 * one entry per channel pair from CH 1&2 to CH 7&8.
	 */
	AlmPlayer[] vuMeters;
 	CustomizedRadio[] mmAlmRadio;
	int[] mmAlmDisplay;
	JButton[] btnReset;
 	/**
 	 * Per-meter state: -1 until known, 0 when the meter is reported off, 1 when its stream is
 	 * reported ready.
 	 */
 	int[] meterStatus;
	JButton btnProfiles;
	/**
	 * Non-null only while the profile window is open. showProfile uses it to allow a single
	 * window.
	 */
	ProfileTransferPanel profiler;
	JPanel pnlPresets;
	/**
	 * Only indices 0 to 3 are created, one per stereo pair tab, and processSpecificFwVersion adds
	 * the swap checkboxes to those same four.
	 */
	JPanel[] audioTabs;
	/**
	 * Kept as a field so processSpecificFwVersion can add dVBit to this tab after the firmware
	 * version is known.
	 */
	JPanel pnlBlanking;
	

	/**
	 * Pixel size given to each AlmPlayer in setupALM.
	 */
	static final int METER_W = 90;  //px
	static final int METER_H = 260;
	
	/**
	 * Hidden or shown by notifyAllDataArrived depending on whether dTakeAccess equals 1.
	 */
	private JPanel pnlTake;
	
	/**
	 * The activation text ends with a prompt for the serial number, which OptionPanel presumably
	 * appends once setSerialNumber is called from the adapter.
	 */
	protected void initOptionText(){
		TXT_OPTION_1 = "EAP-1101-OPT-LS (Line Scope Option).\n"
		+"EAP-1101-OPT-LS is optional software that adds Waveform Monitor and Vectorscope over IP functions to the EAP1101.\n"
		+"The displays are created from data generated by a line scope embedded in the EAP-1101 SDI Embedded Audio Processor, and can be viewed on a standard PC using the Streaming"
		+" Player provided with iControl.\n"
		+"For additional details, please consult our Web site at http://www.vendor.example.\n\n"
		+"To activate the option on this card, please contact Northwind Broadcast Customer Service at +1-555-010-0199, and specify card serial number: ";
	}

	/**
	 * The order of calls matters. initOptionText must run before setupOptionPanel.
	 * setupThumbnailPanel creates selListener, which setupALM then registers on the RALM radios.
	 * audioTabs, pnlBlanking and pnlPresets must exist before notifyAllDataArrived adds
	 * firmware-dependent items to them.
	 */
	protected void initComponents(){
		initOptionText();
		
		initCollapseableLayout(20, 21, 1, 3, 0, LINE_INFO, new double []{15, 20, 5, 80}, new boolean[]{true, false, true, false});
		tabName = new JLabel();
		// Right-hand label that tabSelected fills with the selected tab's text.
		addInsideRightPanel(tabName, new MTGridLayoutConstraint(2,0,1,1));
		tabName.setHorizontalAlignment(SwingConstants.CENTER);
		
		setupProxyProcessors();
		setupDB();		
		setupAudioProcPanel();
		setupAudioOutputPanel();
		setupTestPanel();
		setupBlankingPanel();
		setupTimingPanel();
		setupOptionPanel();
		setupAbusPanel();
		setupThumbnailPanel();
		setupALM();
		// Alarm control placed at row 15 of tabsPanel, between LINE_INFO and LINE_PRESET_MODE.
		addAlarmControl(tabsPanel, 15, 0, 1, 1, getCardName());
		setupPresetsPanel();
		
		setSize(530, 530);
	}

	/**
	 * Identifies this panel to addAlarmControl. Profile transfers use getProfileCardName instead.
	 */
	protected String getCardName(){
		return "EAP1101_55";
	}
	
	protected String getProfileCardName(){
		return "EAP1101";
	}

	
	/**
	 * The timing tab holds only the frame delay control.
	 */
	private void setupTimingPanel(){
		JPanel pnlTiming = insertTab(LINE_TIMING, "Timing", 30, 6);
		insertItem(pnlTiming, "vFrameDelayTiming", "vFrameDelayTiming_INFO", 0, 0, 3, 3, 7);

	}

	/**
	 * Any exception while building the ABUS tab is printed so that the remaining tabs are still
	 * built.
	 */
	private void setupAbusPanel() {
		JPanel pnlAbus = insertTab(LINE_ABUS, LINE_AUD_ABUS_TXT, 18, 6);

		try {
			JPanel config = createGroupPane(pnlAbus, "Multiple Card Config", 8, 1, 2, 1, 4, 4);
			// The combo sits at row 5 of the group pane, below the two presence indicators at row
			// 0.
			MTComboBox cmb = (MTComboBox) insertItem(config, "dCardSystemConfig", "dCardSystemConfig_INFO", 5, 0, 3, 1, 7);
            cmb.setFramed(false);
            cmb.setUseInset(false);
            
            insertItem(config, "dAbusA1Pres", "dAbusA1Pres_INFO", 0, 0, 2, 1, 0);
            insertItem(config, "dAbusA2Pres", "dAbusA2Pres_INFO", 2, 0, 2, 1, 0);
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Places group and channel presence indicators on top, then a tabbed pane with one tab per
	 * four-channel group, each holding Levels and Fixed Delay sub-tabs, plus a Config tab for
	 * de-embedding, silence detection and output word length.
	 */
	private void setupAudioProcPanel(){

		JPanel pnl = insertTab(LINE_AP, "Audio Processing", 10, 4);
		insertAESDetected(pnl, new String[]{"aDetectGrp1", "aDetectGrp2", "aDetectGrp3", "aDetectGrp4"}, 
				new String[]{"aDetectGrp1_INFO", "aDetectGrp2_INFO", "aDetectGrp3_INFO", "aDetectGrp4_INFO"},
					"Group Detected", 0, 1, 1, 2);	
		
		MTAESDetected aesDet = (MTAESDetected) insertAESDetected(pnl, AUDIO_CH_STATUS, AUDIO_CH_STATUS_INFO, "Channel Presence", 1, 0, 1, 4);
		aesDet.useDefaultColors();

		JTabbedPane audioPane = new JTabbedPane();
		audioPane.setFont(MTBeanConstants.fnt10);
		pnl.add(audioPane, new MTGridLayoutConstraint(2, 0, 8, 4));
		
		// Only slots 0 and 1 are filled, one per CH_PAIRS entry.
		JPanel[] audioTabsProc = new JPanel[4];
		for(int i=0;i<2; i++){
			audioTabsProc[i] = createTab(audioPane, CH_PAIRS[i], 1, 1);
			
			JTabbedPane tabPane = new JTabbedPane();
			tabPane.setFont(MTBeanConstants.fnt10);
			audioTabsProc[i].add(tabPane, new MTGridLayoutConstraint(0, 0, 1, 1));
			
			JPanel pnlAudioLevels = createTab(tabPane, "Levels", AUD_LVL_LINE, AUD_LVL_COLS);
			JPanel pnlAudioDelay = createTab(tabPane, "Fixed Delay", AUD_DLY_LINE, AUD_DLY_COLS);

			// Pair 0 covers channels 1-4 and pair 1 covers channels 5-8, and the fill methods
			// derive their key indices from this value.
			fillAudioLevelPanel(pnlAudioLevels, i);
			fillAudioDelayPanel(pnlAudioDelay, i);
		}
	
		JPanel pnConfigAudio = createTab(audioPane, "Config", 15, 8);
		JPanel pnlDeembed = createGroupPane(pnConfigAudio, "Audio De-Embedding", 1, 2, 1, 2, 3, 4);
		MTComboBox cmb = (MTComboBox) insertItem(pnlDeembed, "aGrpToDeMux1", "aGrpToDeMux1_INFO", 0, 0, 1, 1, 7);
		// Styling failures are ignored, so the combo stays in the panel with default styling.
		try {
			cmb.setFramed(true);
			cmb.setCellsForComponents(0, 1);
			cmb.setTitle(CH_PAIRS[0]);
			
		} catch (Exception e) {
		}
		cmb = (MTComboBox) insertItem(pnlDeembed, "aGrpToDeMux2", "aGrpToDeMux2_INFO", 0, 1, 1, 1, 7);
		try {
			cmb.setFramed(true);
			cmb.setCellsForComponents(0, 1);
			cmb.setTitle(CH_PAIRS[1]);
			
		} catch (Exception e) {
		}

		// Silence detection group: a threshold combo and an alarm delay control side by side.
		JPanel pnlSilence = createGroupPane(pnConfigAudio, "No Signal Detect", 6, 4, 4, 1, 5, 6);
		cmb = (MTComboBox) insertItem(pnlSilence, "aNoSignalThreshold", "aNoSignalThreshold_INFO", 0, 0, 2, 3, 7);
        cmb.setFramed(false);
        cmb.setUseInset(false);
		cmb.setCellsForComponents(3, 2);
		insertItem(pnlSilence, "aNSAlarmDelay", "aNSAlarmDelay_INFO", 2, 0, 4, 4, 5);
		
		MTCheckBox ch = (MTCheckBox)insertItem(pnConfigAudio, "aTrackDelayAES1", "aTrackDelayAES1_INFO", 10, 0, 1, 2, 2);
		try {
			ch.setFramed(false);
			
		} catch (Exception e) {

		}
		
		// Indents the word length combo 20 pixels to the left under the track-delay checkbox above
		// it.
		InsetPanel ip = new InsetPanel(0, 20, 0, 0);
		pnConfigAudio.add(ip, new MTGridLayoutConstraint(12, 0, 1, 3));
		ip.setLayout(new MTGridLayout(1, 1));
		
		cmb = (MTComboBox) insertItem(ip, "aWordLenOut1L", "aWordLenOut1L_INFO", 0, 0, 1, 1, 7);
		try {
			cmb.setFramed(false);
			cmb.setUseInset(false);
		
		} catch (Exception e) {

		}
	}	

	
	/**
	 * Builds four stereo-pair tabs, each holding two channel mixers, plus an Embedding tab that
	 * combines a diagram with the two group-selection combos.
	 */
	private void setupAudioOutputPanel(){
		JPanel pnl = insertTab(LINE_AUD_OUT, "Audio Output", 1, 1);

		JTabbedPane audioPane = new JTabbedPane();
		audioPane.setFont(MTBeanConstants.fnt10);
		pnl.add(audioPane, new MTGridLayoutConstraint(0, 0, 1, 1));

		audioTabs = new JPanel[8];
		for(int i=0;i<4; i++){
			audioTabs[i] = createTab(audioPane, CH_PAIRS2[i], 21, 4);
		}

		// Tab k receives channels 2k and 2k+1, so the third tab carries channels 5 and 6.
		setupMixPanel(audioTabs[0], 0, 1);
		setupMixPanel(audioTabs[1], 2, 3);
		setupMixPanel(audioTabs[2], 4, 5);
		setupMixPanel(audioTabs[3], 6, 7);
		
		JPanel pnlEmbed = createTab(audioPane, "Embedding", 3, 1);

		JPanel pnlEmbeding = createGroupPane(pnlEmbed, "Embedding", 5, 3, 0, 0, 2, 1);
		JPanel panl = new JPanel();
		// The 100-row grid lets the two combos sit at fractional heights, rows 16-35 and 60-79,
		// roughly level with the two AES pairs drawn in the diagram beside them.
		panl.setLayout(new MTGridLayout(100, 1));
		pnlEmbeding.add(panl, new MTGridLayoutConstraint(0, 2, 5, 1));
		
		MTComboBox cmb = (MTComboBox)insertItem(panl, "aGrpToMux1", "aGrpToMux1_INFO", 16, 0, 20, 1, 7);
		try {
			cmb.setFramed(true);
			cmb.setCellsForComponents(0, 1);
			cmb.setTitle("Group");
			
		} catch (Exception e) {

		}

		cmb = (MTComboBox)insertItem(panl, "aGrpToMux2", "aGrpToMux2_INFO", 60, 0, 20, 1, 7);
		try {
			cmb.setFramed(true);
			cmb.setCellsForComponents(0, 1);
			cmb.setTitle("Group");
			
		} catch (Exception e) {

		}
		
		EmbedGraphicPanel graphicPanel = new EmbedGraphicPanel();

		// diffH is one ninth, so CH 1 to CH 8 are drawn at heights 1/9 to 8/9. halfH is 1.5/9, the
		// midpoint between CH 1 and CH 2, and halfH + 2*diffH is 3.5/9, the midpoint of CH 3 and
		// CH 4. The AES 1/2 entry therefore joins the centres of the first two channel pairs one
		// column width to the right, and AES 3/4 does the same for the last two.
		float diffH = 0.11111111f;
		float x = 0.1f;
		float w = 0.20f;
		
		float halfH = diffH*3f/2f;
		float x2 = x + w;
		
		//							x1  y1              x2   y2                  width
		graphicPanel.addMix(x, diffH,           x, diffH*2f,        w, "CH 1", "CH 2");
		graphicPanel.addMix(x, diffH*3f,        x, diffH*4f,        w, "CH 3", "CH 4");
		graphicPanel.addMix(x2, halfH,          x2, halfH + 2f*diffH, w, " AES 1", " AES 2", true);
		graphicPanel.addMix(x, diffH*5f,        x, diffH*6f,        w, "CH 5", "CH 6");
		graphicPanel.addMix(x, diffH*7f,        x, diffH*8f,        w, "CH 7", "CH 8");
		graphicPanel.addMix(x2, halfH + 4f*diffH, x2, halfH + 6f*diffH, w, " AES 3", " AES 4", true);

		pnlEmbeding.add(graphicPanel, new MTGridLayoutConstraint(0, 0, 5, 2));
	}
	

	/**
	 * Stacks the two channel groups vertically: the first at row 0, the second at row 11, each 10
	 * rows tall.
	 */
	private void setupMixPanel(JPanel pnl, int ch1, int ch2){
		JPanel pnlCh1 = createGroupPane(pnl, CH_FIX_DLY[ch1], 16, 8, 0, 0, 10, 4);
		setupMixChannel(pnlCh1, ch1);
		JPanel pnlCh2 = createGroupPane(pnl, CH_FIX_DLY[ch2], 16, 8, 11, 0, 10, 4);
		setupMixChannel(pnlCh2, ch2);
	}
	
	/**
	 * Every key array is indexed by the zero-based channel. A single try block surrounds
	 * everything, so an exception stops the remaining widgets for that channel from being added.
	 */
	private void setupMixChannel(JPanel pnlCh1, int ch1){
		try {
		MTComboBox cmb = (MTComboBox) insertItem(pnlCh1, AUD_OP_MODE_KEYS[ch1], AUD_OP_MODE_KEYS_I[ch1], 0, 0, 4, 3, 7);
		cmb.setFramed(true);
		cmb.setCellsForComponents(0, 1);
		cmb.setTitle("Operation Mode");
		
		cmb = (MTComboBox) insertItem(pnlCh1, AUD_LEVEL_SUM_KEYS[ch1], AUD_LEVEL_SUM_KEYS_I[ch1], 0, 3, 4, 2, 7);
		cmb.setFramed(true);
		cmb.setCellsForComponents(0, 1);
		cmb.setTitle("SUM(A+B) Level");
	
		MTCheckBox ch = (MTCheckBox) insertItem(pnlCh1, AUD_MUTE_MIX_KEYS[ch1], AUD_MUTE_MIX_KEYS_I[ch1], 0, 5, 4, 2, 2);
		ch.setFramed(false);
		
		// Sources A and B are side by side at columns 0 and 10 below the mode, sum and mute
		// controls, and each holds an ABUS selector, a channel selector and a level control.
		JPanel pnlA = createGroupPane(pnlCh1, "Source A", 1, 9, 4, 0, 6, 8);
		cmb = (MTComboBox) insertItem(pnlA, AUD_ABUS_SEL_SRC_A_KEYS[ch1], AUD_ABUS_SEL_SRC_A_KEYS_I[ch1], 0, 0, 1, 2, 7);
		cmb.setFramed(true);
		cmb.setCellsForComponents(0, 1);
		cmb.setTitle("ABUS Select");
		cmb.setEnableDisableMode();

		cmb = (MTComboBox) insertItem(pnlA, AUD_CH_SEL_SRC_A_KEYS[ch1], AUD_CH_SEL_SRC_A_KEYS_I[ch1], 0, 2, 1, 2, 7);
		cmb.setFramed(true);
		cmb.setCellsForComponents(0, 1);
		cmb.setTitle("Channel");

		insertItem(pnlA, AUD_LVL_SRC_A_KEYS[ch1], AUD_LVL_SRC_A_KEYS_I[ch1], 0, 4, 1, 5, 5);
		
		JPanel pnlB = createGroupPane(pnlCh1, "Source B", 1, 9, 10, 0, 6, 8);
		cmb = (MTComboBox) insertItem(pnlB, AUD_ABUS_SEL_SRC_B_KEYS[ch1], AUD_ABUS_SEL_SRC_B_KEYS_I[ch1], 0, 0, 1, 2, 7);
		cmb.setFramed(true);
		cmb.setCellsForComponents(0, 1);
		cmb.setTitle("ABUS Select");
		cmb.setEnableDisableMode();

		cmb = (MTComboBox) insertItem(pnlB, AUD_CH_SEL_SRC_B_KEYS[ch1], AUD_CH_SEL_SRC_B_KEYS_I[ch1], 0, 2, 1, 2, 7);
		cmb.setFramed(true);
		cmb.setCellsForComponents(0, 1);
		cmb.setTitle("Channel");
		
		insertItem(pnlB, AUD_LVL_SRC_B_KEYS[ch1], AUD_LVL_SRC_B_KEYS_I[ch1], 0, 4, 1, 5, 5);
		} catch (Exception e) {
		}
	}
	
	
	/**
	 * Builds two AES widgets per group. Pair p uses level and mute keys 4p to 4p+3 and lock keys
	 * 2p and 2p+1, so pair 1 uses keys 4-7 and locks 2-3. Each slider also gets a phase checkbox.
	 */
	private void fillAudioLevelPanel(JPanel pnl, int pair){
		MTAES aes = (MTAES) insertAES(pnl, CH_PAIRS2[pair*2],
				AUDIO_LVL_KEYS[pair*4], AUDIO_LVL_KEYS_I[pair*4], AUDIO_MUTE_KEYS[pair*4], AUDIO_MUTE_KEYS_I[pair*4], 
				AUDIO_LVL_KEYS[pair*4 + 1], AUDIO_LVL_KEYS_I[pair*4+1], AUDIO_MUTE_KEYS[pair*4 + 1], AUDIO_MUTE_KEYS_I[pair*4 + 1], 
				AUDIO_LOCK_KEYS[pair*2], AUDIO_LOCK_KEYS_I[pair*2], 
				null, null, null, null, 
				0, 0, 3, AUD_LVL_COLS);
		//create the phase checkbox
		try{
			MTCheckBox chkBox = new MTCheckBox();
			chkBox.setParamID(AUDIO_PHASE_KEYS[pair*4]);
			chkBox.setParamIDInfo(AUDIO_PHASE_KEYS_I[pair*4]);
			chkBox.setFramed(false);
			// The checkbox is built by hand rather than through insertItem, so it is registered in
			// components here and receives parameter values like the other items.
			components.add(chkBox);
			aes.getSlider(0).getLayoutPanel().add(chkBox);
			
			chkBox = new MTCheckBox();
			chkBox.setParamID(AUDIO_PHASE_KEYS[pair*4 + 1]);
			chkBox.setParamIDInfo(AUDIO_PHASE_KEYS_I[pair*4+1]);
			chkBox.setFramed(false);
			components.add(chkBox);
			aes.getSlider(1).getLayoutPanel().add(chkBox);
		}catch(Exception e){
			e.printStackTrace();
		}			
			
		// The second AES widget covers the second stereo pair of the group and starts at row 3.
		aes = (MTAES) insertAES(pnl, CH_PAIRS2[pair*2 + 1],
				AUDIO_LVL_KEYS[pair*4 + 2], AUDIO_LVL_KEYS_I[pair*4 + 2], AUDIO_MUTE_KEYS[pair*4 + 2], AUDIO_MUTE_KEYS_I[pair*4 + 2], 
				AUDIO_LVL_KEYS[pair*4 + 3], AUDIO_LVL_KEYS_I[pair*4 + 3], AUDIO_MUTE_KEYS[pair*4 + 3], AUDIO_MUTE_KEYS_I[pair*4 + 3], 
				AUDIO_LOCK_KEYS[pair*2 + 1], AUDIO_LOCK_KEYS_I[pair*2 + 1], 
				null, null, null, null,
				3, 0, 3, AUD_LVL_COLS);
		//create the phase checkbox
		try{
			MTCheckBox chkBox = new MTCheckBox();
			chkBox.setParamID(AUDIO_PHASE_KEYS[pair*4 + 2]);
			chkBox.setParamIDInfo(AUDIO_PHASE_KEYS_I[pair*4 + 2]);
			chkBox.setFramed(false);
			components.add(chkBox);
			aes.getSlider(0).getLayoutPanel().add(chkBox);
			
			chkBox = new MTCheckBox();
			chkBox.setParamID(AUDIO_PHASE_KEYS[pair*4 + 3]);
			chkBox.setParamIDInfo(AUDIO_PHASE_KEYS_I[pair*4 + 3]);
			chkBox.setFramed(false);
			components.add(chkBox);
			aes.getSlider(1).getLayoutPanel().add(chkBox);
		}catch(Exception e){
			e.printStackTrace();
		}			
	}
	
	/**
	 * Four channel groups at rows 0, 2, 4 and 6, each holding the C and F delay keys for one
	 * channel. Pair 1 maps to channels 4-7 (zero-based).
	 */
	private void fillAudioDelayPanel(JPanel pnl, int pair){
		JPanel pnl2 = createGroupPane(pnl, CH_FIX_DLY[pair*4], 1, 2, 0, 0, 2, 4);
		insertItem(pnl2, AUDIO_DLY_C_KEYS[pair*4], AUDIO_DLY_C_KEYS_I[pair*4], 0, 0, 1, 1, 5);
		insertItem(pnl2, AUDIO_DLY_F_KEYS[pair*4], AUDIO_DLY_F_KEYS_I[pair*4], 0, 1, 1, 1, 5);

		JPanel pnl3 = createGroupPane(pnl, CH_FIX_DLY[pair*4 + 1], 1, 2, 2, 0, 2, 4);
		insertItem(pnl3, AUDIO_DLY_C_KEYS[pair*4 + 1], AUDIO_DLY_C_KEYS_I[pair*4 + 1], 0, 0, 1, 1, 5);
		insertItem(pnl3, AUDIO_DLY_F_KEYS[pair*4 + 1], AUDIO_DLY_F_KEYS_I[pair*4 + 1], 0, 1, 1, 1, 5);

		pnl2 = createGroupPane(pnl, CH_FIX_DLY[pair*4 + 2], 1, 2, 4, 0, 2, 4);
		insertItem(pnl2, AUDIO_DLY_C_KEYS[pair*4 + 2], AUDIO_DLY_C_KEYS_I[pair*4 + 2], 0, 0, 1, 1, 5);
		insertItem(pnl2, AUDIO_DLY_F_KEYS[pair*4 + 2], AUDIO_DLY_F_KEYS_I[pair*4 + 2], 0, 1, 1, 1, 5);
		
		pnl3 = createGroupPane(pnl, CH_FIX_DLY[pair*4+3], 1, 2, 6, 0, 2, 4);
		insertItem(pnl3, AUDIO_DLY_C_KEYS[pair*4 + 3], AUDIO_DLY_C_KEYS_I[pair*4 + 3], 0, 0, 1, 1, 5);
		insertItem(pnl3, AUDIO_DLY_F_KEYS[pair*4 + 3], AUDIO_DLY_F_KEYS_I[pair*4 + 3], 0, 1, 1, 1, 5);
	}


	
	/**
	 * Video test sits in a small group. The four audio test checkboxes share one group, one per
	 * row.
	 */
	private void setupTestPanel(){ 
		JPanel pnlConfig = insertTab(LINE_TEST, "Test", 12, 6);
       try {
		JPanel pnl1 = createGroupPane(pnlConfig, "Video", 1, 1, 2, 2, 1, 2);
		MTCheckBox ch = (MTCheckBox)insertItem(pnl1, "vTest", "vTest_INFO", 0, 0, 1, 1, 2);
        ch.setFramed(false);
        
		JPanel pnl2 = createGroupPane(pnlConfig, "Audio", 4, 1, 4, 2, 5, 2);
		for(int i=0;i<4; i++){
			ch = (MTCheckBox)insertItem(pnl2, AUDIO_TEST_KEYS[i], AUDIO_TEST_KEYS_I[i], i, 0, 1, 1, 2);
            ch.setFramed(false);
        }
       } catch (Exception e) {
         e.printStackTrace();
       }
	}
	
	/**
	 * The trailing true in insertTab is kept as given. Row 3 of this tab is left for dVBit, which
	 * processSpecificFwVersion adds on some firmware.
	 */
	private void setupBlankingPanel(){
		pnlBlanking = insertTab(LINE_BLANKING, "Blanking", 12, 6, true);
		insertItem(pnlBlanking, "vHANC", "vHANC_INFO", 0, 2, 2, 2, 4);
	}
	
	/**
	 * Puts the license OptionPanel above the line grabber controls that the IP Scope option
	 * enables.
	 */
	private void setupOptionPanel(){
		JPanel pnlOptions = insertTab(LINE_OPTIONS, "Options", 1, 1);
		JTabbedPane pane = new JTabbedPane();
		pnlOptions.add(pane, new MTGridLayoutConstraint(0, 0, 1, 1));
		pane.setFont(MTBeanConstants.fnt10);
		
		JPanel option1 = createTab(pane, "IP Scope Option", 13, 1);

		oppScope = new OptionPanel(10, 4, TXT_ACTIVATION_1, TXT_OPTION_1, BE_CAREFUL_1, OPTION_ACT_1, OPTION_NACT_1);
		// Key entry and cancel actions come back through sendOptionKeyMessage and cancelOption.
		oppScope.setOptionPanelListener(this);
		option1.add(oppScope, new MTGridLayoutConstraint(0, 0, 8, 1));
	
		JPanel lineGrabberPanel = createGroupPane(option1, "Waveform Monitor & Vector Scope", 7, 4, 8, 0, 5, 1);
		MTCheckBox chk = (MTCheckBox)insertItem(lineGrabberPanel, "vLineGrabberEnable", "vLineGrabberEnable_INFO", 0, 0, 1, 2, 2);
		
		try {
			chk.setFramed(false);

		} catch (Exception e2) {
		}

		insertItem(lineGrabberPanel, "vLineGrabberLine", "vLineGrabberLine_INFO", 1, 0, 3, 3, 5);
		MTComboBox cmb = (MTComboBox) insertItem(lineGrabberPanel, "vLineGrabberRate", "vLineGrabberRate_INFO", 4, 0, 2, 1, 7);
		
		try {
		
			cmb.setFramed(true);
			cmb.setCellsForComponents(0, 1);
			cmb.setTitle("Refresh Rate");
		
		} catch (Exception e2) {
		}
	}
	
	/**
	 * Sets up the thumbnail tab controls and creates the StreamPlayer, which is only attached to
	 * the panel when Thumbnail is selected.
	 */
	private void setupThumbnailPanel(){ 
		
		pnlPlayer = insertTab(LINE_THUMB, "Thumbnail", 12, 6);
		// In solo mode the tab toggle is disabled.
		if(isSolo){
			pnlTabs[LINE_THUMB].setEnabled(false);
		}

		JPanel pnlPlayerControl = new JPanel();
		pnlPlayerControl.setLayout(new MTGridLayout(10, 6));
		pnlPlayer.add(pnlPlayerControl, new MTGridLayoutConstraint(8, 0, 4, 6));
		
		insertItem(pnlPlayerControl, "vThumb_M", "vThumb_M_INFO", 0, 0, 4, 2, 4);
		insertItem(pnlPlayerControl, "vThumb_F", "vThumb_F_INFO", 0, 2, 4, 2, 4);

		MTComboBox cmb = (MTComboBox) insertItem(pnlPlayerControl, "vThumb_Q", "vThumb_Q_INFO", 4, 0, 2, 2, 7);

		try {
			cmb.setFramed(false);
			cmb.setCellsForComponents(3, 5);
			cmb.setTitle("Quality");
			
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		cmb = (MTComboBox) insertItem(pnlPlayerControl, "vThumb_R", "vThumb_R_INFO", 4, 2, 2, 2, 7);

		try {
			cmb.setFramed(false);
			cmb.setCellsForComponents(3, 5);
			cmb.setTitle("Refresh Rate");
			
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		
		player = new StreamPlayer();

		// thViewer receives its source URL and size later from the adapter, on rtspURL_Thumb and
		// vThumb_F.
		player.addViewer(thViewer = new VideoViewer("EAP1101", "SOUTHWEST", 0));

		// One listener instance serves mmRadio, chkTakeControl and, through setupALM, the four
		// RALM radios.
		selListener = new SelectionListenerImpl();

        mmRadio = new CustomizedRadio("Player", 2, 1, new int[][]{{0, 0},{1, 0}});

    	mmRadioLabels = new String[]{"OFF", "Thumbnail"};
		mmRadioStates = new boolean[]{true, true};
		// Both options start enabled with OFF selected. refreshMMRadio later disables Thumbnail if
		// vThumb_M reports 0.
		mmRadio.updateGui(mmRadioLabels, mmRadioStates, true);
		mmRadio.updateValue(new int[]{0});

        mmRadio.addSelectionListener(selListener);

		pnlPlayerControl.add(mmRadio, new MTGridLayoutConstraint(0, 4, 4, 2));

		pnlTake = new JPanel();
		pnlTake.setLayout(new BoxLayout(pnlTake, BoxLayout.X_AXIS));
		TitledBorder takeBorder = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Streaming priority control", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, MTBeanConstants.fnt10, null);
		pnlTake.setBorder(takeBorder);
		
		pnlPlayerControl.add(pnlTake, new MTGridLayoutConstraint(6, 0, 3, 6));
		
		// The placeholder slot text is replaced when dTakeStreamCtrlSlot arrives.
		chkTakeControl = new CheckBox2("Take control from slot [N/A]", 1, 1, 0, 0, false, null);
		chkTakeControl.addSelectionListener(selListener);
		pnlTake.add(chkTakeControl);

	}

	/**
	 * Attached over the top 8 rows of the tab, above the controls that start at row 8.
	 */
	private void addPlayer(){
		pnlPlayer.add(player, new MTGridLayoutConstraint(0, 0, 8, 6));
		pnlPlayer.validate();
	}
	
	/**
	 * validate and repaint are both called so the freed area is redrawn right away.
	 */
	private void removePlayer(){
		pnlPlayer.remove(player);
		pnlPlayer.validate();
		pnlPlayer.repaint();
	}
	
	/**
	 * Factory reset goes in the Factory tab. The user preset controls sit in their own panel at
	 * LINE_PRESET_MODE, with row 3 left for the Profiles button added on firmware 105 and later.
	 */
	private void setupPresetsPanel(){
		JPanel pnl = insertTab(LINE_FACTORY, "Factory", 10, 6);
		
		insertItem(pnl, "dLoadFactory", "dLoadFactory_INFO", 1, 2, 1, 2, 18);
		
		pnlPresets = new JPanel();
		pnlPresets.setLayout(new MTGridLayout(4, 2));
		tabsPanel.add(pnlPresets, new MTGridLayoutConstraint(LINE_PRESET_MODE, 0, 4, 1));
		
		JLabel lbl = new JLabel("User Presets");
		lbl.setFont(MTBeanConstants.fnt12);
		pnlPresets.add(lbl, new MTGridLayoutConstraint(0, 0, 1, 2));
		
		MTComboBox cmb = (MTComboBox)insertItem(pnlPresets, "dUserMode", "dUserMode_INFO", 1, 0, 1, 2, 7);

		try {
			cmb.setFramed(false);
			cmb.setCellsForComponents(0, 1);
			
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		insertItem(pnlPresets, "dLoadConfig", "dLoadConfig_INFO", 2, 0, 1, 1, 18);
		insertItem(pnlPresets, "dSaveConfig", "dSaveConfig_INFO", 2, 1, 1, 1, 18);
		

	}
	


	/**
	 * Creates invisible processors for keys that drive behaviour rather than widgets. All of them
	 * share one adapter, whose newVal dispatches on the key string, and each is added to
	 * components so it receives values.
	 */
	private void setupProxyProcessors(){

		Status_Choice_Adapter adapter = new Status_Choice_Adapter();
		

        GenericProxyProcessor serialNumberPP = new GenericProxyProcessor("serialNumber", adapter);
        components.add(serialNumberPP);

        GenericProxyProcessor rtspStringPP = new GenericProxyProcessor("rtspURL_Thumb", adapter);
        components.add(rtspStringPP);

        GenericProxyProcessor chProxyProcessorSize = new GenericProxyProcessor("vThumb_F", adapter);
        components.add(chProxyProcessorSize);

        GenericProxyProcessor restartTH = new GenericProxyProcessor("vThumb_Restart", adapter);
        components.add(restartTH);


        GenericProxyProcessor enableTH = new GenericProxyProcessor("vThumb_M", adapter);
        components.add(enableTH);

        
        chProxyProcessorTake = new ChoiceProxyProcessor("dTakeStreamCtrl", adapter);
        components.add(chProxyProcessorTake);

		chProxyProcessorTake_SLOT = new ChoiceProxyProcessor("dTakeStreamCtrlSlot", adapter);
        components.add(chProxyProcessorTake_SLOT);

		GenericProxyProcessor rtspAlmStringPP = new GenericProxyProcessor("rtspURL_Audio", adapter);
        components.add(rtspAlmStringPP);

        GenericProxyProcessor meterEn1 = new GenericProxyProcessor("aMeter_E_1", adapter);
        components.add(meterEn1);

        GenericProxyProcessor meterEn2 = new GenericProxyProcessor("aMeter_E_2", adapter);
        components.add(meterEn2);

        GenericProxyProcessor meterEn3 = new GenericProxyProcessor("aMeter_E_3", adapter);
        components.add(meterEn3);

        GenericProxyProcessor meterEn4 = new GenericProxyProcessor("aMeter_E_4", adapter);
        components.add(meterEn4);

		// One readiness key per RALM meter. The adapter maps ALM_SDP_READY[i] to meter i.
		for(int i=0; i<4; i++) {
			GenericProxyProcessor almReadyPP = new GenericProxyProcessor(ALM_SDP_READY[i], adapter);
			components.add(almReadyPP);
		}

	}

	
	/**
	 * The dashboard shows local config, input status, test status and card system status in that
	 * order, and is added to components so its items receive values.
	 */
	private void setupDB(){
		try{
			MTDashBoard3 db = new MTDashBoard3();
			int[] icons = new int[]{6, 7, 0, 0};
			DashItemInfo inStatus = new DashItemInfo("avStatusIn", "avStatusIn_INFO", icons);
			DashItemStatus lc = new DashItemStatus("dLocalConfig", "dLocalConfig_INFO", 69);
			DashItemStatus cardSysStatus = new DashItemStatus("dCardSystemStatus", "dCardSystemStatus_INFO", 71);
			icons = new int[]{25, 27, 14, 26};
			DashItemInfo testStatus = new DashItemInfo("avTestStatus", "avTestStatus_INFO", icons);
			db.setCategories(new DashItemInterface[]{lc, inStatus, testStatus, cardSysStatus});
			addInsideRightPanel(db, new MTGridLayoutConstraint(0, 0, 2, 1));
			components.add(db);
		}catch(Exception e){
			e.printStackTrace();
		}
		
	
	}
	
	
	public String getPanelVersion() {
		return "1.00";
	}

	/**
	 * Reads the firmware version and the take access flag after the base class has handled all
	 * data. Any exception, such as a missing parameter, skips both the version-dependent controls
	 * and the visibility change, and pnlTake keeps its default visibility.
	 */
	protected void notifyAllDataArrived(){
		super.notifyAllDataArrived();

		try {
			MTFirmwareData fwCard = (MTFirmwareData) proxy.getParameter(new MTFirmwareData(100));
			
			// Packs the version into one number, so version 2.0.5 becomes 205 and 3.1.0 becomes
			// 310.
			int x = fwCard.major*100 + fwCard.middle*10 + fwCard.minor;

			processSpecificFwVersion(x);

			MTParameter p = (MTParameter)proxy.getParameter("dTakeAccess");
			if(p != null){
				pnlTake.setVisible(((Integer)p.getValue()).intValue() == 1);
			}

		} catch (Exception e) {
			
		}
	}
	
	
	/**
	 * Additions are cumulative by threshold. 205 adds the Profiles button and dVBit, 300 adds
	 * Profiles and the four swap checkboxes but not dVBit, and 104 adds nothing. This is not
	 * guarded against repeat calls, so each call adds the controls again.
	 */
	protected void processSpecificFwVersion(int x) {
		
		if(x >= 105) {
			btnProfiles = new JButton("Profiles");
			btnProfiles.setFont(MTBeanConstants.fnt10);
			btnProfiles.addActionListener(this);
			pnlPresets.add(btnProfiles, new MTGridLayoutConstraint(3, 0, 1, 2));
			pnlPresets.validate();
			pnlPresets.invalidate();
		}
		
		if(x >= 205 && x < 300) {
			insertItem_2(pnlBlanking, "dVBit", "dVBit_INFO", 3, 2, 2, 2, 4);
			pnlBlanking.validate();
			pnlBlanking.invalidate();
		}

		if(x >= 300) {
			for(int i=0; i<4; i++) {
				// Places each swap checkbox at row 10 of its stereo pair tab, between the two
				// channel groups.
				MTCheckBox chk = (MTCheckBox) insertItem_2(audioTabs[i], IC_StringKeys.MIXER_SWAP_KEYS[i],
						IC_StringKeys.MIXER_SWAP_KEYS_INFO[i], 10, 3, 1, 1, 2);
                try {
		            chk.setFramed(false);

		        } catch (Exception ex) {
			        ex.printStackTrace();
                }
				audioTabs[i].validate();
				audioTabs[i].invalidate();
			}
		}
	}
	
	
	/**
	 * Forwards the entered license key as dScopeKey. Callbacks from any other OptionPanel are
	 * ignored.
	 */
	public void sendOptionKeyMessage(OptionPanel source, String key) {
		if(source == oppScope)
			sendMessageToService("dScopeKey", "SET", key);
	}
	
	/**
	 * Sends 1 on dScopeCancel to ask the card to deactivate the option.
	 */
	public void cancelOption(OptionPanel source) {
		if(source == oppScope)
			sendMessageToService("dScopeCancel", "SET", new Integer(1));
	}
	

	/**
	 * Wraps setParameter so a failed send is only printed and does not reach the option panel
	 * callback.
	 */
	void sendMessageToService(String key, String type, Object val){
		try {
			setParameter(key, type, val);

		} catch(Exception e) {
		
			e.printStackTrace();
		}
	}

	/**
	 * Stops the thumbnail player, detaches listeners from the radios, checkbox and buttons, cleans
	 * up the four meters and closes any open profile window, all under the panel lock, before the
	 * superclass removes the panel. It assumes setupThumbnailPanel and setupALM have run, since
	 * the arrays and widgets are dereferenced without checks.
	 */
	public void removeConfigPanel(){
		synchronized(this){
	//release the thumbnail player
			if(player != null) {
				player.stop();
				player = null;
			}
			if(thViewer != null) {
				thViewer = null;
			}

	//remove listeners
			chkTakeControl.addSelectionListener(null);
			chkTakeControl.killIt();
		    mmRadio.addSelectionListener(null);
     		mmRadio.killIt();
			for(int i=0;i<mmAlmRadio.length;i++){
		    	mmAlmRadio[i].addSelectionListener(null);
				mmAlmRadio[i].killIt();
			}
			for(int i=0;i<btnReset.length;i++){
				btnReset[i].removeActionListener(this);
			}

	//release the audio meters
			for(int i=0;i<vuMeters.length;i++){
				vuMeters[i].cleanUp();
				vuMeters[i] = null;
			}
			
			if(profiler != null) {
				profiler.exit();
				profiler = null;
			}
            if(btnProfiles != null) {
				btnProfiles.removeActionListener(this);
				btnProfiles = null;
			}
		}
		super.removeConfigPanel();
	}

	/**
	 * Receives every value pushed to the processors created in setupProxyProcessors and dispatches
	 * on the key. Keys that match no branch are ignored.
	 */
	class Status_Choice_Adapter implements ProxyProcessorListener{

		public void newVal(String key, Object val){
			if(key == null) return;

			if(key.equals("serialNumber")){
				oppScope.setSerialNumber((String)val);
			} else if(key.equals("rtspURL_Thumb")){
				thViewer.sourceURL((String)val);
				
			} else if(key.equals("vThumb_Restart")){
				// restart notifications are ignored
				  
			} else if(key.equals("vThumb_F")){
				int v = ((Integer)val).intValue();
				if(thumbSize != v ){
					thumbSize = v;

					// The value indexes WIDTH_PLAYER and HEIGHT_PLAYER. The player is restarted
					// only while Thumbnail is shown, so the new size takes effect.
					thViewer.setDimension(WIDTH_PLAYER[thumbSize], HEIGHT_PLAYER[thumbSize]);
					if(mmDisplay == 1){
						player.restart();
					}
				}
				
			} else if(key.equals("vThumb_M")){
				int value = ((Integer)val).intValue();
				// Only a change triggers processVideo, so repeated identical values leave the
				// radio and player alone.
				if( streamEnableVal != value){
					streamEnableVal = value;
					processVideo();
	
				}
				
			} else if(key.equals("dTakeStreamCtrl")){
				chkTakeControl.updateValue(new int[]{((Integer)val).intValue()});
			
			} else if(key.equals("dTakeStreamCtrlSlot")){
				int x = ((Integer)val).intValue();
	            // A slot value of 0 shows "NONE", and 7 shows "Take Control From Slot [ 7 ]".
	            chkTakeControl.setCheckBoxText("Take Control From Slot [ " + ((x==0)?"NONE":String.valueOf(x)) + " ]");

			} else if(key.equals("rtspURL_Audio")){
				// The value is an array of four URLs, one per meter in order.
				String[] v = (String[])val;
				for(int i=0; i<4; i++) 
					vuMeters[i].setURL(v[i]);
				
			} else {
			
				int idx = -1;
				
				if(key.equals("aMeter_E_1"))
					idx = 0;
				else if(key.equals("aMeter_E_2"))
					idx = 1;
				else if(key.equals("aMeter_E_3"))
					idx = 2;
				else if(key.equals("aMeter_E_4"))
					idx = 3;

				if(idx != -1) {
					int value = ((Integer)val).intValue();
					// Enable keys never set meterStatus to 1. Only the readiness keys do, so a
					// meter becomes selectable only when its stream reports ready, and is forced
					// off when its enable value turns 0.
					if(value == 1)
						return;

					if( meterStatus[idx] != value){
						meterStatus[idx] = value;
						processAudio(idx);
					}
					return;
				}

				

				if(key.equals(ALM_SDP_READY[0]))
					idx = 0;
				else if(key.equals(ALM_SDP_READY[1]))
					idx = 1;
				else if(key.equals(ALM_SDP_READY[2]))
					idx = 2;
				else if(key.equals(ALM_SDP_READY[3]))
					idx = 3;

				if(idx != -1) {
					int value = ((Integer)val).intValue();
					
					// A readiness value of 0 is ignored, so the off state comes only from the
					// enable keys.
					if(value == 0)
						return;

					if( meterStatus[idx] != value){
						meterStatus[idx] = value;
						processAudio(idx);
					}
					return;
				}
			}
		}
		
		public void newInfo(String key, Object val){
		}
	}
	
    
	/**
	 * Routes selections from the thumbnail radio, the take-control checkbox and the four RALM
	 * radios. A source matching none of them is ignored.
	 */
	class SelectionListenerImpl implements SelectionListener{

        public void select(SelectableObject source, int selectedIndex) {

			if(source == mmRadio){
				mmDisplay = selectedIndex;
				processMMClick();
				return;
            } else if(source == chkTakeControl) {
				// The checkbox index, 0 or 1, is sent as the new dTakeStreamCtrl value.
				chProxyProcessorTake.setServiceParam("SET", new Integer(selectedIndex));
				return;
			}
			
			//audio
			int idx = -1;
			for(int i=0;i<4;i++){
				if(source == mmAlmRadio[i]){
					idx = i;
				}
			}
			if(idx == -1) return;

			mmAlmDisplay[idx] = selectedIndex;
			processAlmMMClick(idx);
		}
	}

	/**
	 * Echoes the selection back to the radio, then detaches and stops the player for OFF, or
	 * attaches and starts it for Thumbnail unless it is already running.
	 */
	private void processMMClick(){

		mmRadio.updateValue(new int[]{mmDisplay});

		if(mmDisplay == 0){
			player.stop();
			removePlayer();
			mediaPlayerStarted = false;

		}else if(mmDisplay == 1 && !mediaPlayerStarted){
			mediaPlayerStarted = true;
			addPlayer();
			player.start();
		}
	}
	
	/**
	 * Rebuilds the radio with Thumbnail enabled only while streaming is enabled, and keeps the
	 * current selection shown.
	 */
	private void refreshMMRadio(){
		mmRadioStates = new boolean[]{true, streamEnableVal != 0};
		mmRadio.updateGui(mmRadioLabels, mmRadioStates, true);
		mmRadio.updateValue(new int[]{mmDisplay});
	}

	/**
	 * When streaming is disabled, any running thumbnail is switched to OFF and removed before the
	 * radio is refreshed. When it is enabled, the radio is only refreshed, and the user must still
	 * select Thumbnail.
	 */
	private void processVideo(){
		if(streamEnableVal == -1) return;

		if(streamEnableVal == 0){
			if(mmDisplay != 0){
				mmDisplay = 0;
				removePlayer();
				player.stop();
				mediaPlayerStarted = false;
			}

			refreshMMRadio();
			
		} else if(streamEnableVal != 0){
			refreshMMRadio();
		}
	
	
	}
	/**
	 * Shows the selected tab's text in the label built in initComponents.
	 */
	protected void tabSelected(MultiMenuCollapsablePanel.Toggle t){
		tabName.setText(t.getText());
	}
	
	
	/**
	 * Builds four meters side by side, a tabbed client area with one OFF/RALM radio and reset
	 * button per meter plus the scale settings, and the card-side enable and frequency controls.
	 * In solo mode the tab toggle is disabled.
	 */
	private void setupALM(){
        JPanel pnlALM = insertTab(LINE_ALM, "RALM", 12, 4);
 		if(isSolo){
			pnlTabs[LINE_ALM].setEnabled(false);
		}

		// All -1 so no meter is treated as off or ready until the adapter reports it.
		meterStatus = new int[]{-1, -1, -1, -1};
		mmAlmDisplay = new int[] {-1, -1, -1, -1};
		mmAlmRadio = new CustomizedRadio[4];
		btnReset = new JButton[4];

        JPanel pnlMeters = new JPanel();
		pnlMeters.setLayout(new GridLayout(1, 4));
		pnlALM.add(pnlMeters, new MTGridLayoutConstraint(0, 0, 7, 4));
		vuMeters = new AlmPlayer[4];
		// The first meter creates the audio scale, and the other three are built with it and with
		// asc, so a single scale object drives all four.
		vuMeters[0] = new AlmPlayer("EAP1101_1");
		vuMeters[0].setPlayerSize(METER_W, METER_H);
		vuMeters[0].setHorizontalRendererAlignment(SwingConstants.CENTER);
		pnlMeters.add(vuMeters[0]);
		for(int i=1; i<4; i++) {
			vuMeters[i] = new AlmPlayer("EAP1101_" + i, vuMeters[0].getAudioScale());
			vuMeters[i].setPlayerSize(METER_W, METER_H);
			vuMeters[i].setHorizontalRendererAlignment(SwingConstants.CENTER);
			pnlMeters.add(vuMeters[i]);
		}
		String[] channels = {"CH 1&2", "CH 3&4", "CH 5&6", "CH 7&8"};

		JPanel pnlClient = new JPanel();
		pnlClient.setLayout(new BoxLayout(pnlClient, BoxLayout.X_AXIS));

		JTabbedPane tabbedPane = new JTabbedPane();
		tabbedPane.setFont(MTBeanConstants.fnt10);
		pnlClient.add(tabbedPane);

		JPanel pnlActivation = new JPanel();
		tabbedPane.addTab("RALM Connections", pnlActivation);
		pnlActivation.setLayout(new MTGridLayout(1, 4));
		
		for(int i=0; i<4; i++){

			mmAlmRadio[i] = new CustomizedRadio(channels[i], 4, 1, new int[][]{{0, 0},{1, 0}});
			String[] lbls = new String[]{"OFF", "RALM"};
			boolean[] stats = new boolean[]{true, true};
			mmAlmRadio[i].updateGui(lbls, stats, true);
			mmAlmRadio[i].updateValue(new int[]{0});
			mmAlmRadio[i].addSelectionListener(selListener);

			btnReset[i] = new JButton("Reset counter");
			btnReset[i].setMargin(new Insets(0, 0, 0, 0));
			btnReset[i].setFont(MTBeanConstants.fnt10);
			btnReset[i].addActionListener(this);
			// The reset button is placed at row 3 inside its radio's panel. actionPerformed maps
			// it back to its meter by identity.
			mmAlmRadio[i].getInsidePanel().add(btnReset[i], new MTGridLayoutConstraint(3, 0, 1, 1));
			
			pnlActivation.add(mmAlmRadio[i], new MTGridLayoutConstraint(0, i, 1, 1));
		}
		// asc calls back into refreshScale and setAudioScaleIndex on this panel when scale
		// settings change.
		asc = new AudioScaleControl(vuMeters[0].getAudioScale(), this, true);
		tabbedPane.addTab("Meter Balistics Config", asc);
		
		pnlALM.add(pnlClient, new MTGridLayoutConstraint(7, 0, 3, 4));
		
		JPanel pnlCardControl = createGroupPane(pnlALM, "RALM Remote Control", 2, 4, 10, 0, 2, 4);
		try {
			// These checkboxes use the same aMeter_E keys as the proxy processors, so toggling one
			// also reaches the adapter and updates meterStatus.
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
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	

	/**
	 * Redraws all four meters after asc changes the shared scale.
	 */
	public void refreshScale(){
		for(int i=0;i<4;i++){
			vuMeters[i].refreshScale();
		}
	}
	
	/**
	 * Applies the same scale index to every meter so all four stay consistent.
	 */
	public void setAudioScaleIndex(int scaleIdx){
		vuMeters[0].setAudioScaleIndex(scaleIdx);
		for(int i=1;i<4;i++) {
			vuMeters[i].setAudioScaleIndex(scaleIdx);
		}
	}

	/**
	 * Echoes the choice to the radio, then stops meter i for OFF or starts it for RALM.
	 */
	private void processAlmMMClick(int i){

		mmAlmRadio[i].updateValue(new int[]{mmAlmDisplay[i]});

		if(mmAlmDisplay[i] == 0){
			vuMeters[i].stop();
			
		}else if(mmAlmDisplay[i] == 1){
			vuMeters[i].start();
		}
	}
	
	/**
	 * Only the RALM option's enabled state depends on meterStatus. OFF always stays selectable.
	 */
	private void refreshAlmMMRadio(int idx){
		boolean[] b = new boolean[]{true, meterStatus[idx] != 0};
		mmAlmRadio[idx].updateGui(ALM_PLAYER_TXT, b, true);
	}

	/**
	 * A meter reported off is forced to OFF and stopped, and its RALM option is then disabled. A
	 * meter reported ready only gets its RALM option enabled, and the user still has to start it.
	 */
	private void processAudio(int idx){

		if(meterStatus[idx] == -1) return;

		if(meterStatus[idx] == 0){
			mmAlmDisplay[idx] = 0;
			processAlmMMClick(idx);
			refreshAlmMMRadio(idx);
			
		} else if(meterStatus[idx] == 1){
			refreshAlmMMRadio(idx);
		}
	}


   /**
    * The Profiles button opens the profile window. Otherwise the source is matched against the
    * four reset buttons and the matching meter's counter is reset, and unmatched sources are
    * ignored.
    */
   public void actionPerformed(ActionEvent e) {
   
		if(e.getSource() == btnProfiles) {

			showProfile();

		} else {
		   
			int idx = -1;
			for(int i=0;i<4;i++){
				if(e.getSource() == btnReset[i]){
					idx = i;
				}
			}
			if(idx == -1) return;
			vuMeters[idx].resetCounter();
		}
   }
	
	/**
	 * Opens at most one profile window. It does nothing while profiler is set, and does nothing if
	 * the firmware data is unavailable. The six entries pair the current profile and five user
	 * profiles with their labels in the same order.
	 */
	private void showProfile() {
		if(profiler != null) return;

		try {
			com.briberia.icontrol.service.MTFirmwareData fw = (com.briberia.icontrol.service.MTFirmwareData)proxy.getParameter(new com.briberia.icontrol.service.MTFirmwareData(100));
			if(fw != null){
				profiler = new ProfileTransferPanel(super.proxy, getProfileCardName(), true, new ProfileOwner(), fw);
				profiler.setProfilesList(new Integer[]{MTProfileData.CURRENT_PROFILE, MTProfileData.USER1_PROFILE, MTProfileData.USER2_PROFILE, 
														MTProfileData.USER3_PROFILE, MTProfileData.USER4_PROFILE, MTProfileData.USER5_PROFILE}, 
													   new String[]{"Current", "User1", "User2", "User3", "User4", "User5"});
				profiler.setVisible(true);
				profiler.setResizable(false);
				profiler.pack();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Clears profiler when the window closes so showProfile can open a new one, and reports data
	 * as unequal once the window is gone.
	 */
	class ProfileOwner implements ProfileOwnerWindow {
	
		public void profileWIndowClosed() {
			profiler = null;
		}
	
		public boolean isEquals(Object outgoingData, Object incomingData) {
			if(profiler == null) return false;
	
			return ProfileTransferPanel.isContentEquals(outgoingData, incomingData);
		}
	
	}



}
