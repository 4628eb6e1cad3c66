/*
 * Builds and drives the Swing control panel for a two-input card, with tabs for lip-sync status
 * and zones, per-channel audio alarms, freeze/black video probing zones, thumbnail players, audio
 * meters and presets. Values from the service arrive through proxy processors. Keys registered
 * with ProxyProcessorImpl go through methodMap, by reflection, to the public process_* methods;
 * the lip-sync keys go to Status_Choice_AdapterLipsync, which matches them by comparing key
 * strings. Handlers store values in per-input arrays such as zones, pcmStatus, silence, audParams
 * and workingFormat, then recompute labels. While notifyAllDataArrived runs, the allDataInProgress
 * flag defers that recomputation to one pass at the end. Thumbnail busy states go through an
 * MTQueue to a background thread, and user edits go back to the service as "SET" parameters.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.BeanConfirmationListener;
import com.briberia.icontrol.beans.ChoiceProxyProcessor;
import com.briberia.icontrol.beans.DashItemInfo;
import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.GenericProxyProcessor;
import com.briberia.icontrol.beans.MTAESDetected;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTButtonChoice;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTColorBoxStatus;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.ProxyProcessor;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.beans.view.CheckBox2;
import com.briberia.icontrol.beans.view.CustomizedRadio;
import com.briberia.icontrol.beans.view.PcmChannelStatus;
import com.briberia.icontrol.beans.view.RangeControlledListener;
import com.briberia.icontrol.beans.view.RangeControlledObject;
import com.briberia.icontrol.beans.view.SelectableObject;
import com.briberia.icontrol.beans.view.SelectionListener;
import com.briberia.icontrol.beans.view.SpinButton;
import com.briberia.icontrol.densite.interfaces.HLP1801_0114Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AlmPlayer;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControl;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.densite.tools.MultiZoneDisplay;
import com.briberia.icontrol.panel.densite.tools.MultiZoneDisplayModel;
import com.briberia.icontrol.panel.densite.tools.ThumbnailPlayer;
import com.briberia.icontrol.panel.tools.profile.ProfileOwnerWindow;
import com.briberia.icontrol.panel.tools.profile.ProfileTransferPanel;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.tools.MTQueue;
import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGImageDecoder;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.PanelUI;

import org.apache.log4j.Logger;

/**
 * <p>
 * Control panel of the HLP1801 card.
 * </p>
 * <p>
 * See {@link HLP1801_0114Interface}
 * </p>
 */
public class HLP1801_114 extends MultiMenuCollapsablePanel implements
		HLP1801_0114Interface, ActionListener, RangeControlledListener, AudioScaleControlParent {

	private static final Logger log = Logger.getLogger(HLP1801_114.class);

	/**
	 * Titles that BackgroundPlayerPanelUI draws above each thumbnail player, indexed by input (0
	 * or 1).
	 */
	public static final String[] TH_GRP = { "Input 1", "Input 2" };

  /**
   * Background colours for the PCM status labels, indexed by the status value 0..4 in process_PCM
   * in parallel with PCM_STR; values outside that range leave a label unchanged.
   */
  public static final Color[] PCM_COLORs = {
    MTBeanConstants.PCM_PCM_COLOR,
    MTBeanConstants.PCM_NPCM_COLOR,
    MTBeanConstants.PCM_DOLBYE_COLOR,
    MTBeanConstants.PCM_AC3_COLOR,
    MTBeanConstants.PCM_NA };

  /**
   * Shown in place of the video delay when either input's freeze probe reports 0; BLACK_STR does
   * the same for the black probe, but only when no freeze is reported.
   */
  static final String FREEZE_STR = "Freeze";

  static final String BLACK_STR = "Black";

  /**
   * Size of the player container: one player gets the full 400 x 308 below the title gap, and two
   * players get 200 x 148 each, stacked at y = 12 and y = 172.
   */
  static final int TH_WINDOW_MAX_W = 400;

  static final int TH_WINDOW_MAX_H = 320;

  static final int TH_NAME_GAP = 12;

  /**
   * Minimum distance, in lines or pixels, between the two edges of a zone; checkZoneRange enforces
   * it before a spin edit is sent, and isValidatedCoord uses it too.
   */
  static final int MIN_ZONE_MARGE = 10;

  /**
   * Row indexes of the collapsible menu, passed to insertTab and to pnlTabs when a tab is
   * disabled; LINE_INFO is passed to initCollapseableLayout instead.
   */
  private static final int LINE_LIPSYNC = 0;
  
  private static final int LINE_INFO = 16;

  private static final int LINE_PRESET_MODE = 17;
  
  private static final int LINE_THUMB = 12;

  private static final int LINE_ALM = 13;
  
  private static final int LINE_FACT = 14;

  private static final int LINE_AP = 6;

  private static final int LINE_V_PROBING = 5;

  /**
   * Labels of the two meter radio choices; refreshAlmMMRadio enables the second one only when the
   * meter's service status is not 0.
   */
  private static String[] ALM_PLAYER_TXT = { "OFF", "RALM" };

  /**
   * Fixed size given to each of the four AlmPlayer meters in setupALM.
   */
  private static final int METER_W = 90;

  private static final int METER_H = 260;

  /**
   * Used by the player size tables below as the width of a large player; a single player uses
   * twice this value.
   */
  static int MAX_W = 195;

  /**
   * Player widths for a single rendered player, by video format and thumbnail
   * size
   */
  static final int[][] WIDTH_PLAYER_1 = { { 80, 160, 320 }, { 80, 160, 320 },
      { 120, 240, MAX_W * 2 }, { 120, 240, MAX_W * 2 },
      { 106, 213, MAX_W * 2 }, { 106, 213, MAX_W * 2 } };

  /**
   * Heights parallel to WIDTH_PLAYER_1, with rows indexed by workingFormat and columns by
   * thumbSize. Products are formed before division because of integer arithmetic: format 2, size 2
   * gives 270 * 195 * 2 / 480 = 105300 / 480 = 219 against a width of 390.
   */
  static final int[][] HEIGHT_PLAYER_1 = { { 60, 120, 240 }, { 60, 120, 240 },
      { 67, 135, 270 * MAX_W * 2 / 480 }, { 67, 135, 270 * MAX_W * 2 / 480 },
      { 60, 120, 240 * MAX_W * 2 / 426 }, { 60, 120, 240 * MAX_W * 2 / 426 } };

  /**
   * Player widths when both players are rendered, by video format and
   * thumbnail size
   */
  static final int[][] WIDTH_PLAYER_2 = { { 80, 160, MAX_W },
      { 80, 160, MAX_W }, { 120, MAX_W, MAX_W }, { 120, MAX_W, MAX_W },
      { 106, MAX_W, MAX_W }, { 106, MAX_W, MAX_W } };

  /**
   * Heights parallel to WIDTH_PLAYER_2 for the two-player layout, scaled to MAX_W the same way:
   * format 4, size 1 gives 120 * 195 / 213 = 109 against width 195, and format 0, size 2 gives 240
   * * 195 / 320 = 146.
   */
  static final int[][] HEIGHT_PLAYER_2 = { { 60, 120, 240 * MAX_W / 320 },
      { 60, 120, 240 * MAX_W / 320 },
      { 67, 135 * MAX_W / 240, 270 * MAX_W / 480 },
      { 67, 135 * MAX_W / 240, 270 * MAX_W / 480 },
      { 60, 120 * MAX_W / 213, 240 * MAX_W / 426 },
      { 60, 120 * MAX_W / 213, 240 * MAX_W / 426 } };

  /**
   * Line and pixel counts per format index, used for the zone viewer area: setW_H receives
   * (FORMAT_LINES[x], FORMAT_PIXELS[x]) and stores a Dimension of width = pixels and height =
   * lines.
   */
  static final int[] FORMAT_LINES = { 480, 576, 1080, 1080, 720, 720 };

  static final int[] FORMAT_PIXELS = { 720, 720, 1920, 1920, 1280, 1280 };

  /**
   * Rows are parallel to FORMAT_LINES and FORMAT_PIXELS: {minLine, minPixel, maxLine, maxPixel},
   * the last two being the line count and the pixel count minus one.
   */
  static final int[][] ZONE_DIM_BY_FORMAT = { { 1, 0, 480, 719 }, { 1, 0, 576, 719 },
      { 1, 0, 1080, 1919 }, { 1, 0, 1080, 1919 }, { 1, 0, 720, 1279 }, { 1, 0, 720, 1279 } };

  /** The service's commands for the freeze/black zone and the lipsync zone of each input. */
  static final String[] ZONES = { "freezeBlackZone1", "freezeBlackZone2" };
  /**
   * Indexed by the model's input in ZoneDisplayModelImpl_ls.setZone and by the lip-sync
   * full-screen actions.
   */
  static final String[] LIPSYNCZONES = { "ZoneLipsync1", "ZoneLipsync2" };

  /**
   * Title of the current tab
   */
  private JLabel tabName;

  ChoiceProxyProcessor chProxyProcessorTake;

  ChoiceProxyProcessor chProxyProcessorTake_SLOT;

  CheckBox2 chkTakeControl;

  /**
   * USED WHEN AUDIO SCALE CONTROL IS CHANGING
   */
  AudioScaleControl asc;
  
  /**
   * Audio METER
   */
  AlmPlayer[] vuMeters;

  /**
   * monitoring and metering buttons
   */
  CustomizedRadio[] mmAlmRadio;

  /**
   * Audio METER radio buttons, selected index values
   */
  int[] mmAlmDisplay;

  /**
   * Reset Audio METER buttons
   */
  JButton[] btnReset;

  /**
   * Audio METER Status received when server starts player
   */
  int[] meterStatus;

  /**
   * Opens the profile transfer window; profiler stays non-null while that window is open, and
   * ProfileOwner clears it on close.
   */
  JButton btnProfiles;

  ProfileTransferPanel profiler;

  JPanel pnlPresets;
  
  boolean startupTh = true;
    
  /**
   * 2 players (video thumbnails)
   */
  private ThumbnailPlayer[] thPlayer;

  /**
   * index 0 : Input 1 index 1 : Input 2
   */
  private CheckBox2[] thChk;
  
  /**
   * contains all the players
   */
  private JPanel pnlPlayerContainer;

  /**
   * This variable is used when only 1 player has to be rendered in the
   * container. When 0, the container is empty (all players disabled); -1 before
   * the first layout. <b>This count does not take into account that a player
   * must be rendered or not. Only control created and control updated with 1
   * selected index</b>
   */
  private int activeThCount;

  /**
   * Player shown alone when activeThCount is 1 (0 = Input 1, 1 = Input 2); BackgroundPlayerPanelUI
   * also uses it to pick the title.
   */
  private int activeThIndex;

  /**
   * index : value 0 : Input 1 index 1 : Input 2
   */
  private int[] thChkVal;

  /**
   * Players State received when server starts or stops player index 0 : Input1
   * status index 1 : Input2 status
   */
  private int[] thBusyState;

  /**
   * Video format index per input, as received from the service, -1 until the first value. It
   * indexes all the per-format tables; while either entry is -1, player resizing and the
   * full-screen zone buttons do nothing.
   */
  private int[] workingFormat;

  /**
   * Column index into the player size tables, from vThumb_F; -1 until the first value arrives.
   */
  private int thumbSize = -1;

  private SelectionListenerImpl selListener;

  private MTCheckBox chkThumbnail2;

  /**
   * True only while super.notifyAllDataArrived runs. layoutThumbnailWindows, refreshPlayerSize,
   * updateGlobalStatus and updateAudioStatus return early while it is set, so the bulk load does
   * not trigger one recomputation per value.
   */
  private boolean allDataInProgress;

  /**
   * Carries the int[] busy states from process_THUMBNAIL_DYNAMIC_STATE to
   * PlayerStateUpdaterThread, so those states are processed on that thread.
   */
  private MTQueue playerStateQueue;

  private PlayerStateUpdaterThread playerStateThread;

  /**
   * Loop condition of PlayerStateUpdaterThread; set before the thread starts and cleared in
   * removeConfigPanel.
   */
  private boolean running;

  /**
   * A single instance shared by the factory-load, user-load and user-save buttons; it tells them
   * apart by the source it is given.
   */
  private BeanConfirmationListenerImpl confirmatonListener;

  private MTButtonChoice btnLoadFact;
    
  private MTButtonChoice btnUserLoad;

  private MTButtonChoice btnUserSave;

  /**
   * 0 : input1. 1 : input2 0 : VALID_MIN_X 1 : VALID_MAX_X 2 : VALID_MIN_Y 3 :
   * VALID_MAX_Y
   */
  private int[][] zones;

  /**
   * 0,1 : probes of Input 1, 2,3 : probes of Input 2
   */
  private int[] probe_en;

  /**
   * Zone spin buttons of the freeze/black zones, indexed by input; line spinners show values one
   * lower than the stored zone lines.
   */
  private SpinButton[] spinStartLine;

  private SpinButton[] spinStartPixel;

  private SpinButton[] spinStopLine;

  private SpinButton[] spinStopPixel;

  private JButton[] btnFull;

  /**
   * Card panel holding one zone display per input; the Input 1 tab shows the first card and any
   * other tab shows the last card.
   */
  private JPanel pnlZones;

  private CardLayout pnlZonesLayout;

  static final String ZONE1 = "ZONE1";

  static final String ZONE2 = "ZONE1";

  private ZoneDisplayModelImpl zon1Model;

  private ZoneDisplayModelImpl zon2Model;

  private MultiZoneDisplay pnlZon1;

  private MultiZoneDisplay pnlZon2;

  /**
   * Maps a service key to the public process_* Method that handles it. It is filled by
   * addProxyProcessor and read under its own lock by invokeMethod; keys without an entry are
   * ignored.
   */
  private HashMap methodMap;

  /**
   * For each of the 16 lip-sync channels, the index into input 2's silence and PCM rows that
   * isSilence and isNPcm check; set from the AUD_CH_ASSIGN keys and 0 until then.
   */
  private int[] chAssign;

  /**
   * PCM channel status panels
   */
  private PcmChannelStatus[][] pcmLabels;

  /**
   * <HTML>
   * PCM channel status, first index : input, second index : channel<br>
   * 0 : Channel pair 1 , Channel 1<br>
   * 1 : Channel pair 1 , Channel 2<br>
   * 2 : Channel pair 1 , Channel 3<br>
   * 3 : Channel pair 1 , Channel 4<br>
   * 4,5,6,7 : slicing of the previous ones with Channel pair 2<br>
   * 8,9,10,11 : slicing of the previous ones with Channel pair 3<br>
   * 12,13,14,15 : slicing of the previous ones with Channel pair 4<br>
   * </HTML>
   */
  private int[][] pcmStatus = {
      { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 },
      { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 } };

  /**
   * Audio Silence Status
   */
  private int[][] silence = {
      { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 },
      { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 } };

  /**
   * Data received from server
   */
  private int[] freezeStatus = { -1, -1 };

  /**
   * Data received from server
   */
  private int[] blackStatus = { -1, -1 };

  /**
   * index 0 : input1. 1 : input2 0 : VALID_MIN_X 1 : VALID_MAX_X 2 : VALID_MIN_Y 3 :
   * VALID_MAX_Y
   */
  private int[][] lipsync_zones;

  /**
   * Lip-sync zone spin buttons, laid out and indexed like the freeze/black ones but sending the
   * ZoneLipsync keys.
   */
  private SpinButton[] lipsync_spinStartLine;

  private SpinButton[] lipsync_spinStartPixel;

  private SpinButton[] lipsync_spinStopLine;

  private SpinButton[] lipsync_spinStopPixel;

  private JButton[] lipsync_btnFull;

  private JPanel lipsync_pnlZones;

  private CardLayout lipsync_pnlZonesLayout;

  private ZoneDisplayModelImpl_ls lipsync_zon1Model;

  private ZoneDisplayModelImpl_ls lipsync_zon2Model;

  private MultiZoneDisplay lipsync_pnlZon1;

  private MultiZoneDisplay lipsync_pnlZon2;

  /**
   * Toggles pnlDebug as the last tab of paneLipsync; pnlDebug is built in setupLipsyncPanel but
   * only added when this box is ticked.
   */
  private JCheckBox chkBoxDebug;

  private JPanel pnlDebug;

  // VIDEO
  JLabel lblDelayVideo;

  /**
   * Match level bar of the video row, drawn from vidParams[5].
   */
  JLabelQualityGradient lblVideoQuality;

  /**
   * Only the value 1 lets the video and audio rows show delays; any other value resets them to
   * "---" with a grey bar and no alarm.
   */
  int globalLipsyncStatus;

  /**
   * Video lip-sync values from dLipsyncVidStatus: index 0 is the delay in milliseconds and index 5
   * the match level. It stays null until the first value, and updateVideoStatus does nothing until
   * then.
   */
  int[] vidParams;

  // AUDIO
  BGPanel bgPanel;

  /**
   * One label per lip-sync channel for each column of the audio status grid; the arrays are
   * created with 16 entries in setupLipsyncPanel.
   */
  JLabel[] lblGrpAudio;

  JLabel[] lblAudioAssign;
  
  JLabel[] lblDelayAudio;

  JLabel[] lblDelayAudioLastGood;

  JLabelQualityGradient[] lblAudioQuality;

  JLabelAlarm[] lblAlarms;

  JLabelAlarm lblAlarmGrp1;

  JLabelAlarm lblAlarmGrp2;

  /**
   * Per-channel values from LIPSYNC_AUD_STATUS: index 0 is the current delay, 5 the match level (3
   * is shown as unlocked) and 6 the last valid delay. A null row leaves that channel's labels
   * untouched.
   */
  int[][] audParams;

  /**
   * Alarm icon index per channel, shown only when the channel row displays a real delay.
   */
  int[] audAlarmStatus;

  // DEBUG
  JTextArea txtDebug;

  /**
   * Row labels for the debug text, by position in the dLipsyncAVStatus list: position 0 is the
   * video row and positions 1..16 are the audio channels.
   */
  static final String[] DEBUG_CH = { "V", "A1", "A2", "A3", "A4", "A5", "A6",
      "A7", "A8", "A9", "A10", "A11", "A12", "A13", "A14", "A15", "A16" };

  static DecimalFormat lipsyncMsecFormat = (DecimalFormat) NumberFormat
      .getInstance();

  /**
   * One fractional digit for frame values; NumberFormat.getInstance uses the default locale, so
   * the decimal separator follows it, and 40 ms at 25 fps prints as 1.6.
   */
  static DecimalFormat lipsyncFrameFormat;

  static {
    lipsyncMsecFormat.applyPattern("#.##");

    lipsyncFrameFormat = (DecimalFormat) NumberFormat.getInstance();
    lipsyncFrameFormat.applyPattern("#.#");
  }

  /**
   * Texts that replace an audio channel's current delay when the channel is unlocked, silent or
   * non-PCM; the last valid delay is still shown for silence and non-PCM.
   */
  static final String UNLOCKED = "Unlocked";

  static final String SILENCE = "Silence";

  static final String NON_PCM = "Non PCM";

  /**
   * Alarm icons indexed by status value: 0 grey, 1 green and 2 red, as the inline comments in
   * setupLipsyncPanel mark.
   */
  ImageIcon[] imagesStatusPresence;

  /**
   * Group index per channel, used to pick the GRP_CONFIG text shown in the group column.
   */
  private int[] alarmGrp;

  /**
   * 1 enables a channel's lip-sync row; it starts at 0, so every row shows "---" until the service
   * enables it.
   */
  private int[] channelEnable;
  
  private JLabelAlarm lblGroupA;
  
  private JLabelAlarm lblGroupB;
  
  private JLabel lblMinMaxGrpA;
  
  private JLabel lblMinMaxGrpB;

  /**
   * Lip-sync sub-tabs: Status, Zones, Threshold and Audio Assignment are created in that order, so
   * the optional Debug tab lands at index 4.
   */
  JTabbedPane paneLipsync;
  
  
  // /////////////////////////////////////////////////////////////////////////

  protected void initComponents() {
    // The collapsible layout is created here, before any of the tabs below are inserted into it.
    initCollapseableLayout(21, 21, 1, 3, 0, LINE_INFO,
        new double[] { 15, 20, 5, 80 }, new boolean[] { true, false, true,
            false });

    // Zone rows start as null and are filled only by the process_ZONE_* handlers; the refresh and
    // update methods skip null rows.
    zones = new int[2][];
    lipsync_zones = new int[2][];

    thChkVal = new int[] { 0, 0 };
    thBusyState = new int[] { -1, -1 };

    // -1 marks "never laid out". For the first layout, a count of 0 always clears the container,
    // and a count of 1 differs from -1, so a single player is placed.
    activeThCount = -1;
    
    workingFormat = new int[] { -1, -1 };

    // Probe enable flags: entries 0 and 1 belong to input 1 and entries 2 and 3 to input 2;
    // ZoneDisplayModelImpl.isDisplayZone reads them.
    probe_en = new int[4];

    chAssign = new int[16];

    tabName = new JLabel();
    addInsideRightPanel(tabName, new MTGridLayoutConstraint(2, 0, 1, 1));
    tabName.setHorizontalAlignment(SwingConstants.CENTER);

    // Created before setupThumbail and setupALM, which register it on the thumbnail checkboxes and
    // meter radios.
    selListener = new SelectionListenerImpl();
    setupDB();
    // Each setup group has its own try block, so a failure in one still leaves the other tabs
    // built.
    try {
    	setupProxyProcessors();
    	setupLipsyncPanel();
    } catch (Exception ex) {
    	log.error("setupLipsync", ex);
    }

    JPanel pnl = insertTab(1, "Output", 20, 8);
    insertItem(pnl, "dSrcSelIn", "dSrcSelIn_INFO", 1, 2, 3, 4, 4);
    try {
      setupAudio();
    } catch (Exception ex) {
      log.error("setupAudio", ex);
    }

    try {
      setupVideoProbing();
    } catch (Exception ex) {
      log.error("setupVideoProbing", ex);
    }

    pnl = insertTab(LINE_FACT, "Factory / Presets", 15, 6);
    try {
    	setupPresetsPanel(pnl);
    } catch (Exception ex) {
    	log.error("setupPresetsPanel", ex);
    }
    
    setupThumbail();

    setupALM();
    
    addAlarmControl(tabsPanel, 15, 0, 1, 1, "HLP1801_114", 10, true);

    setSize(530, 530);

    // running is set before the thread starts so its loop is entered. The thread starts last,
    // after the queue and the thumbnail arrays it uses exist.
    running = true;
    playerStateQueue = new MTQueue();
    playerStateThread = new PlayerStateUpdaterThread();
    playerStateThread.start();
    
  }
  
	/**
	 * The flag is raised around the superclass call and lowered before updateGlobalStatus, so the
	 * deferred video and audio recomputation runs exactly once. On an exception the flag is
	 * cleared as well, so later updates are not suppressed for good.
	 */
	protected void notifyAllDataArrived() {
		try {
			allDataInProgress = true;
			super.notifyAllDataArrived();
			allDataInProgress = false;
			updateGlobalStatus();
			for (int i = 0; i < lblAlarms.length; i++) {
				lblAlarms[i].repaint();
			}
		} catch (Exception e) {
			allDataInProgress = false;
			log.error("notifyAllDataArrived", e);
		}
	}

  public void process_TAKE_STREAMING_CONTROL(Object val) {
    chkTakeControl.updateValue(new int[] { ((Integer) val).intValue() });
  }

  public void process_TAKE_STREAMING_CONTROL_SLOT(Object val) {
    int x = ((Integer) val).intValue();
    chkTakeControl.setCheckBoxText(new StringBuffer("Take Control From Slot [ ")
        .append(x == 0 ? "NONE" : String.valueOf(x)).append(" ]").toString());
  }

  /**
   * The service sends one URL per input; entry 0 goes to the Input 1 player and entry 1 to the
   * Input 2 player.
   */
  public void process_RTSP_STRING_THUMBNAIL(Object val) {
    String[] urls = (String[]) val;
    thPlayer[0].setURL(urls[0]);
    thPlayer[1].setURL(urls[1]);
  }

  /**
   * Only a changed size triggers a resize, because the value is a column index into the player
   * size tables.
   */
  public void process_THUMBNAIL_F(Object val) {
    int v = ((Integer) val).intValue();
    if (thumbSize != v) {
      thumbSize = v;
      refreshPlayerSize();
    }
  }

  /**
   * The device value only ticks the checkbox. updateThCheck reacts only when the device turns a
   * player off while thChkVal shows it on; a value of 1 never turns thChkVal on, which only the
   * user's selection does.
   */
  public void process_TH_INPUT1(Object val) {
  	int x = ((Integer) val).intValue();
		thChk[0].updateGui(null, null, x == 1);
    updateThCheck(0, x);
  }

  public void process_TH_INPUT2(Object val) {
  	int x = ((Integer) val).intValue();
		thChk[1].updateGui(null, null, x == 1);
		updateThCheck(1, x);
  }

  /**
   * Queued instead of handled here; PlayerStateUpdaterThread takes the int[] and calls
   * processThumbnailBusyState. Send failures are only logged.
   */
  public void process_THUMBNAIL_DYNAMIC_STATE(Object val) {
    if (playerStateQueue != null) {
      try {

        playerStateQueue.send(val);

      } catch (Exception e) {
        log.error("newData", e);
      }
    }
  }

  /**
   * A format change resizes the players and resets the spin ranges and viewer area of both the
   * freeze/black and the lip-sync zone of this input.
   */
  public void process_VID_FORMAT_INPUT_CH1(Object val) {
    int v = ((Integer) val).intValue();
    if (workingFormat[0] != v) {
      workingFormat[0] = v;
      refreshPlayerSize();
      updateZone_Info(0);
      updateZone_Info_ls(0);
    }
  }

  public void process_VID_FORMAT_INPUT_CH2(Object val) {
    int v = ((Integer) val).intValue();
    if (workingFormat[1] != v) {
      workingFormat[1] = v;
      refreshPlayerSize();
      updateZone_Info(1);
      updateZone_Info_ls(1);
    }
  }
  
  /**
   * The received array is stored as is and read later by the lip-sync model's refresh and by
   * valueSelected, which copies it before editing.
   */
  public void process_ZONE_LIPSYNC1(Object val){
  	int[] v = (int[])val;
    lipsync_zones[0] = v;
    updateZone_ls(0);
    refreshDisplayZone_ls();
  }

  public void process_ZONE_LIPSYNC2(Object val) {
  	int[] v = (int[])val;
    lipsync_zones[1] = v;
    updateZone_ls(1);
    refreshDisplayZone_ls();
  }

  /**
   * Same flow as the lip-sync zones, but for the freeze/black zone: the spinners are updated from
   * the array, then both displays are refreshed.
   */
  public void process_ZONE_FREEZE_BLACK1(Object val) {
    int[] v = (int[]) val;
    zones[0] = v;
    updateZone(0);
    refreshDisplayZone();
  }

  public void process_ZONE_FREEZE_BLACK2(Object val) {
    int[] v = (int[]) val;
    zones[1] = v;
    updateZone(1);
    refreshDisplayZone();
  }
  
  public void process_PROBE_EN_0(Object val){
    process_PROBE_EN(0, val);
  }

  public void process_PROBE_EN_1(Object val) {
    process_PROBE_EN(1, val);
  }

  public void process_PROBE_EN_2(Object val) {
    process_PROBE_EN(2, val);
  }

  public void process_PROBE_EN_3(Object val) {
    process_PROBE_EN(3, val);
  }
  
  

  /**
   * idx 0 and 1 are input 1's probes and 2 and 3 are input 2's; the refresh recomputes whether
   * each zone is displayed.
   */
  public void process_PROBE_EN(int idx, Object val) {
    probe_en[idx] = ((Integer) val).intValue();
    refreshDisplayZone();
  }

  /**
   * Handler names follow input_pair_channel, and the value goes to the flat index pair * 4 +
   * channel; for example process_AUD_SILENCE_0_2_1 stores silence[0][9].
   */
  public void process_AUD_SILENCE_0_0_0(Object val) {
    silence[0][0] = ((Integer) val).intValue();
    process_AUD_SILENCE(0, 0);
  }

  public void process_AUD_SILENCE_0_0_1(Object val) {
    silence[0][1] = ((Integer) val).intValue();
    process_AUD_SILENCE(0, 1);
  }
  
  public void process_AUD_SILENCE_0_0_2(Object val) {
    silence[0][2] = ((Integer) val).intValue();
    process_AUD_SILENCE(0, 2);
  }

  public void process_AUD_SILENCE_0_0_3(Object val) {
    silence[0][3] = ((Integer) val).intValue();
    process_AUD_SILENCE(0, 3);
  }

  public void process_AUD_SILENCE_0_1_0(Object val) {
    silence[0][4] = ((Integer) val).intValue();
    process_AUD_SILENCE(0, 4);
  }

  public void process_AUD_SILENCE_0_1_1(Object val) {
    silence[0][5] = ((Integer) val).intValue();
    process_AUD_SILENCE(0, 5);
  }

  public void process_AUD_SILENCE_0_1_2(Object val) {
    silence[0][6] = ((Integer) val).intValue();
    process_AUD_SILENCE(0, 6);
  }

  public void process_AUD_SILENCE_0_1_3(Object val) {
    silence[0][7] = ((Integer) val).intValue();
    process_AUD_SILENCE(0, 7);
  }

  public void process_AUD_SILENCE_0_2_0(Object val) {
    silence[0][8] = ((Integer) val).intValue();
    process_AUD_SILENCE(0, 8);
  }

  public void process_AUD_SILENCE_0_2_1(Object val) {
    silence[0][9] = ((Integer) val).intValue();
    process_AUD_SILENCE(0, 9);
  }

  public void process_AUD_SILENCE_0_2_2(Object val) {
    silence[0][10] = ((Integer) val).intValue();
    process_AUD_SILENCE(0, 10);
  }

  public void process_AUD_SILENCE_0_2_3(Object val) {
    silence[0][11] = ((Integer) val).intValue();
    process_AUD_SILENCE(0, 11);
  }

  public void process_AUD_SILENCE_0_3_0(Object val) {
    silence[0][12] = ((Integer) val).intValue();
    process_AUD_SILENCE(0, 12);
  }

  public void process_AUD_SILENCE_0_3_1(Object val) {
    silence[0][13] = ((Integer) val).intValue();
    process_AUD_SILENCE(0, 13);
  }

  public void process_AUD_SILENCE_0_3_2(Object val) {
    silence[0][14] = ((Integer) val).intValue();
    process_AUD_SILENCE(0, 14);
  }

  public void process_AUD_SILENCE_0_3_3(Object val) {
    silence[0][15] = ((Integer) val).intValue();
    process_AUD_SILENCE(0, 15);
  }
  
  /**
   * Input 2 rows are indexed the same way, and isSilence reaches them through chAssign instead of
   * by channel number.
   */
  public void process_AUD_SILENCE_1_0_0(Object val) {
    silence[1][0] = ((Integer) val).intValue();
    process_AUD_SILENCE(1, 0);
  }

  public void process_AUD_SILENCE_1_0_1(Object val) {
    silence[1][1] = ((Integer) val).intValue();
    process_AUD_SILENCE(1, 1);
  }
  
  public void process_AUD_SILENCE_1_0_2(Object val) {
    silence[1][2] = ((Integer) val).intValue();
    process_AUD_SILENCE(1, 2);
  }

  public void process_AUD_SILENCE_1_0_3(Object val) {
    silence[1][3] = ((Integer) val).intValue();
    process_AUD_SILENCE(1, 3);
  }

  public void process_AUD_SILENCE_1_1_0(Object val) {
    silence[1][4] = ((Integer) val).intValue();
    process_AUD_SILENCE(1, 4);
  }

  public void process_AUD_SILENCE_1_1_1(Object val) {
    silence[1][5] = ((Integer) val).intValue();
    process_AUD_SILENCE(1, 5);
  }

  public void process_AUD_SILENCE_1_1_2(Object val) {
    silence[1][6] = ((Integer) val).intValue();
    process_AUD_SILENCE(1, 6);
  }

  public void process_AUD_SILENCE_1_1_3(Object val) {
    silence[1][7] = ((Integer) val).intValue();
    process_AUD_SILENCE(1, 7);
  }

  public void process_AUD_SILENCE_1_2_0(Object val) {
    silence[1][8] = ((Integer) val).intValue();
    process_AUD_SILENCE(1, 8);
  }

  public void process_AUD_SILENCE_1_2_1(Object val) {
    silence[1][9] = ((Integer) val).intValue();
    process_AUD_SILENCE(1, 9);
  }

  public void process_AUD_SILENCE_1_2_2(Object val) {
    silence[1][10] = ((Integer) val).intValue();
    process_AUD_SILENCE(1, 10);
  }

  public void process_AUD_SILENCE_1_2_3(Object val) {
    silence[1][11] = ((Integer) val).intValue();
    process_AUD_SILENCE(1, 11);
  }

  public void process_AUD_SILENCE_1_3_0(Object val) {
    silence[1][12] = ((Integer) val).intValue();
    process_AUD_SILENCE(1, 12);
  }

  public void process_AUD_SILENCE_1_3_1(Object val) {
    silence[1][13] = ((Integer) val).intValue();
    process_AUD_SILENCE(1, 13);
  }

  public void process_AUD_SILENCE_1_3_2(Object val) {
    silence[1][14] = ((Integer) val).intValue();
    process_AUD_SILENCE(1, 14);
  }

  public void process_AUD_SILENCE_1_3_3(Object val) {
    silence[1][15] = ((Integer) val).intValue();
    process_AUD_SILENCE(1, 15);
  }

  /**
   * Only the channel index is used, because updateAudioStatus checks both inputs for that row
   * itself.
   */
  public void process_AUD_SILENCE(int in, int idx) {
    updateAudioStatus(idx);
  }

  /**
   * Freeze and black values are kept per input; updateVideoStatus checks both inputs together, so
   * a 0 from either one changes the single video row.
   */
  public void process_Freeze1(Object val) {
    freezeStatus[0] = ((Integer) val).intValue();
    updateVideoStatus();
  }

  public void process_Freeze2(Object val) {
    freezeStatus[1] = ((Integer) val).intValue();
    updateVideoStatus();
  }
  
  public void process_Black1(Object val) {
    blackStatus[0] = ((Integer) val).intValue();
    updateVideoStatus();
  }

  public void process_Black2(Object val) {
    blackStatus[1] = ((Integer) val).intValue();
    updateVideoStatus();
  }

  /**
   * Labels change only for the values 0..4, which index both PCM_STR and PCM_COLORs; the initial
   * -1 or any other value leaves the last text and colour in place. The audio status is recomputed
   * in every case.
   */
  public void process_PCM(int in, int idx) {
    int val = pcmStatus[in][idx];
    if (val >= 0 && val <= 4) {
      pcmLabels[in][idx].setText(PCM_STR[val]);
      pcmLabels[in][idx].setBackground(PCM_COLORs[val]);
    }
    updateAudioStatus(idx);
  }

  /**
   * Same index mapping as the silence handlers: the suffix in_pair_channel selects
   * pcmStatus[in][pair * 4 + channel].
   */
  public void process_PCM_0_0_0(Object val) {
    pcmStatus[0][0] = ((Integer) val).intValue();
    process_PCM(0, 0);
  }

  public void process_PCM_0_0_1(Object val) {
    pcmStatus[0][1] = ((Integer) val).intValue();
    process_PCM(0, 1);
  }

  public void process_PCM_0_0_2(Object val) {
    pcmStatus[0][2] = ((Integer) val).intValue();
    process_PCM(0, 2);
  }

  public void process_PCM_0_0_3(Object val) {
    pcmStatus[0][3] = ((Integer) val).intValue();
    process_PCM(0, 3);
  }

  public void process_PCM_0_1_0(Object val) {
    pcmStatus[0][4] = ((Integer) val).intValue();
    process_PCM(0, 4);
  }

  public void process_PCM_0_1_1(Object val) {
    pcmStatus[0][5] = ((Integer) val).intValue();
    process_PCM(0, 5);
  }

  public void process_PCM_0_1_2(Object val) {
    pcmStatus[0][6] = ((Integer) val).intValue();
    process_PCM(0, 6);
  }

  public void process_PCM_0_1_3(Object val) {
    pcmStatus[0][7] = ((Integer) val).intValue();
    process_PCM(0, 7);
  }

  public void process_PCM_0_2_0(Object val) {
    pcmStatus[0][8] = ((Integer) val).intValue();
    process_PCM(0, 8);
  }

  public void process_PCM_0_2_1(Object val) {
    pcmStatus[0][9] = ((Integer) val).intValue();
    process_PCM(0, 9);
  }

  public void process_PCM_0_2_2(Object val) {
    pcmStatus[0][10] = ((Integer) val).intValue();
    process_PCM(0, 10);
  }

  public void process_PCM_0_2_3(Object val) {
    pcmStatus[0][11] = ((Integer) val).intValue();
    process_PCM(0, 11);
  }

  public void process_PCM_0_3_0(Object val) {
    pcmStatus[0][12] = ((Integer) val).intValue();
    process_PCM(0, 12);
  }

  public void process_PCM_0_3_1(Object val) {
    pcmStatus[0][13] = ((Integer) val).intValue();
    process_PCM(0, 13);
  }

  public void process_PCM_0_3_2(Object val) {
    pcmStatus[0][14] = ((Integer) val).intValue();
    process_PCM(0, 14);
  }

  public void process_PCM_0_3_3(Object val) {
    pcmStatus[0][15] = ((Integer) val).intValue();
    process_PCM(0, 15);
  }
  
  public void process_PCM_1_0_0(Object val) {
    pcmStatus[1][0] = ((Integer) val).intValue();
    process_PCM(1, 0);
  }

  public void process_PCM_1_0_1(Object val) {
    pcmStatus[1][1] = ((Integer) val).intValue();
    process_PCM(1, 1);
  }
  
  public void process_PCM_1_0_2(Object val) {
    pcmStatus[1][2] = ((Integer) val).intValue();
    process_PCM(1, 2);
  }

  public void process_PCM_1_0_3(Object val) {
    pcmStatus[1][3] = ((Integer) val).intValue();
    process_PCM(1, 3);
  }

  public void process_PCM_1_1_0(Object val) {
    pcmStatus[1][4] = ((Integer) val).intValue();
    process_PCM(1, 4);
  }

  public void process_PCM_1_1_1(Object val) {
    pcmStatus[1][5] = ((Integer) val).intValue();
    process_PCM(1, 5);
  }

  public void process_PCM_1_1_2(Object val) {
    pcmStatus[1][6] = ((Integer) val).intValue();
    process_PCM(1, 6);
  }

  public void process_PCM_1_1_3(Object val) {
    pcmStatus[1][7] = ((Integer) val).intValue();
    process_PCM(1, 7);
  }

  public void process_PCM_1_2_0(Object val) {
    pcmStatus[1][8] = ((Integer) val).intValue();
    process_PCM(1, 8);
  }

  public void process_PCM_1_2_1(Object val) {
    pcmStatus[1][9] = ((Integer) val).intValue();
    process_PCM(1, 9);
  }
  public void process_PCM_1_2_2(Object val) {
    pcmStatus[1][10] = ((Integer) val).intValue();
    process_PCM(1, 10);
  }
  public void process_PCM_1_2_3(Object val) {
    pcmStatus[1][11] = ((Integer) val).intValue();
    process_PCM(1, 11);
  }
  public void process_PCM_1_3_0(Object val) {
    pcmStatus[1][12] = ((Integer) val).intValue();
    process_PCM(1, 12);
  }
  public void process_PCM_1_3_1(Object val) {
    pcmStatus[1][13] = ((Integer) val).intValue();
    process_PCM(1, 13);
  }
  public void process_PCM_1_3_2(Object val) {
    pcmStatus[1][14] = ((Integer) val).intValue();
    process_PCM(1, 14);
  }
  public void process_PCM_1_3_3(Object val) {
    pcmStatus[1][15] = ((Integer) val).intValue();
    process_PCM(1, 15);
  }
  
  

  /**
   * Expects at least four URLs, one per meter, in the same order as vuMeters.
   */
  public void process_RTSP_STRING_AUDIO(Object val) {
    String[] v = (String[]) val;
    for (int i = 0; i < 4; i++) {
      vuMeters[i].setURL(v[i]);
    }
  }

  public void process_METER_ENABLED_0(Object val) {
    process_METER_ENABLED(0, val);
  }

  public void process_METER_ENABLED_1(Object val) {
    process_METER_ENABLED(1, val);
  }

  public void process_METER_ENABLED_2(Object val) {
    process_METER_ENABLED(2, val);
  }

  public void process_METER_ENABLED_3(Object val) {
    process_METER_ENABLED(3, val);
  }
  
  

  /**
   * Only a changed value goes to processAudio, which disables or re-enables the meter's second
   * radio choice.
   */
  public void process_METER_ENABLED(int idx, Object val) {
    int value = ((Integer) val).intValue();
    if (meterStatus[idx] != value) {
      meterStatus[idx] = value;
      processAudio(idx);
    }
  }

  /**
   * Two ways of registering keys. Those in the try block pair a key with a public process_* method
   * found by reflection. The lip-sync keys below share one adapter that dispatches on the key
   * string. If any method name is missing, getMethod throws, the rest of the try block is skipped
   * and logged, and the lip-sync registrations after it still run.
   */
  private void setupProxyProcessors() throws Exception {
    ProxyProcessorImpl ppImpl = new ProxyProcessorImpl();
    // Every reflective handler must take exactly one Object parameter to match this signature.
    Class[] params = { Class.forName("java.lang.Object") };
    methodMap = new HashMap();
    try {
      addProxyProcessor("dTakeStreamCtrl", ppImpl, params,
          "process_TAKE_STREAMING_CONTROL");

      addProxyProcessor("dTakeStreamCtrlSlot", ppImpl, params,
          "process_TAKE_STREAMING_CONTROL_SLOT");

      addProxyProcessor("rtspURL_Thumb", ppImpl, params,
          "process_RTSP_STRING_THUMBNAIL");

      addProxyProcessor("vThumb_F", ppImpl, params, "process_THUMBNAIL_F");

      addProxyProcessor("dThumbnailInput1", ppImpl, params, "process_TH_INPUT1");

      addProxyProcessor("dThumbnailInput2", ppImpl, params, "process_TH_INPUT2");


      addProxyProcessor("thDynaState", ppImpl, params,
          "process_THUMBNAIL_DYNAMIC_STATE");

      addProxyProcessor("vFormatInCh1", ppImpl, params,
          "process_VID_FORMAT_INPUT_CH1");

      addProxyProcessor("vFormatInCh2", ppImpl, params,
          "process_VID_FORMAT_INPUT_CH2");

      addProxyProcessor("freezeBlackZone1", ppImpl, params,
          "process_ZONE_FREEZE_BLACK1");

      addProxyProcessor("freezeBlackZone2", ppImpl, params,
          "process_ZONE_FREEZE_BLACK2");
      
      addProxyProcessor("ZoneLipsync1", ppImpl, params,
      "process_ZONE_LIPSYNC1");
      
      addProxyProcessor("ZoneLipsync2", ppImpl, params,
      "process_ZONE_LIPSYNC2");

      // PROBE_EN[i] maps to process_PROBE_EN_i, which forwards i as the probe index.
      for (int i = 0; i < 4; i++) {
        addProxyProcessor(PROBE_EN[i], ppImpl, params, "process_PROBE_EN_"
            + i);
      }

      // Method names are built from the loop index; for example, i = 2 registers
      // AUD_SILENCE[1][3][2] to process_AUD_SILENCE_1_3_2, which stores silence[1][14].
      for (int i = 0; i < 4; i++) {
        addProxyProcessor(AUD_SILENCE[0][0][i], ppImpl, params,
            "process_AUD_SILENCE_0_0_" + i);
        addProxyProcessor(AUD_SILENCE[0][1][i], ppImpl, params,
            "process_AUD_SILENCE_0_1_" + i);
        addProxyProcessor(AUD_SILENCE[0][2][i], ppImpl, params,
            "process_AUD_SILENCE_0_2_" + i);
        addProxyProcessor(AUD_SILENCE[0][3][i], ppImpl, params,
            "process_AUD_SILENCE_0_3_" + i);
        
        addProxyProcessor(AUD_SILENCE[1][0][i], ppImpl, params,
            "process_AUD_SILENCE_1_0_" + i);
        addProxyProcessor(AUD_SILENCE[1][1][i], ppImpl, params,
            "process_AUD_SILENCE_1_1_" + i);
        addProxyProcessor(AUD_SILENCE[1][2][i], ppImpl, params,
            "process_AUD_SILENCE_1_2_" + i);
        addProxyProcessor(AUD_SILENCE[1][3][i], ppImpl, params,
            "process_AUD_SILENCE_1_3_" + i);
        
        addProxyProcessor(CHANNELS_PCM[0][0][i], ppImpl, params,
            "process_PCM_0_0_" + i);
        addProxyProcessor(CHANNELS_PCM[0][1][i], ppImpl, params,
            "process_PCM_0_1_" + i);
        addProxyProcessor(CHANNELS_PCM[0][2][i], ppImpl, params,
            "process_PCM_0_2_" + i);
        addProxyProcessor(CHANNELS_PCM[0][3][i], ppImpl, params,
            "process_PCM_0_3_" + i);
        
        addProxyProcessor(CHANNELS_PCM[1][0][i], ppImpl, params,
            "process_PCM_1_0_" + i);
        addProxyProcessor(CHANNELS_PCM[1][1][i], ppImpl, params,
            "process_PCM_1_1_" + i);
        addProxyProcessor(CHANNELS_PCM[1][2][i], ppImpl, params,
            "process_PCM_1_2_" + i);
        addProxyProcessor(CHANNELS_PCM[1][3][i], ppImpl, params,
            "process_PCM_1_3_" + i);
      }
      
      
      
      // PROBE_ST is taken as freeze 1, black 1, freeze 2, black 2, the same order setupDB uses for
      // its dashboard items.
      addProxyProcessor(PROBE_ST[0], ppImpl, params, "process_Freeze1");
      addProxyProcessor(PROBE_ST[1], ppImpl, params, "process_Black1");
      addProxyProcessor(PROBE_ST[2], ppImpl, params, "process_Freeze2");
      addProxyProcessor(PROBE_ST[3], ppImpl, params, "process_Black2");

      
      // AUDIO
      addProxyProcessor("rtspURL_Audio", ppImpl, params,
          "process_RTSP_STRING_AUDIO");
      for (int i = 0; i < 4; i++) {
        addProxyProcessor(IC_StringKeys.METER_ENABLED[i], ppImpl, params,
            "process_METER_ENABLED_" + i);
      }
    } catch (Exception ex) {
      log.error("initMethods", ex);
    }

    // One adapter instance handles all lip-sync keys; Status_Choice_AdapterLipsync.newVal tells
    // them apart by key.
    Status_Choice_AdapterLipsync lipsyncAdapter=new Status_Choice_AdapterLipsync();
    addProxyProcessor("dLipsyncVidStatus", lipsyncAdapter);
    addProxyProcessor("dGlobalLipsyncStatus", lipsyncAdapter);
    addProxyProcessor("dLipsyncAVStatus", lipsyncAdapter);
    for (int i = 0; i < 16; i++) {
      addProxyProcessor(LIPSYNC_AUD_STATUS[i], lipsyncAdapter);
      addProxyProcessor(LIPSYNC_AUD_ALARM_STATUS[i], lipsyncAdapter);
      addProxyProcessor(LIPSYNC_AUD_STATUS_GRP[i], lipsyncAdapter);
      addProxyProcessor(LIPSYNC_AUD_STATUS_ENABLE[i], lipsyncAdapter);
      addProxyProcessor(AUD_CH_ASSIGN[i], lipsyncAdapter);
    }
    addProxyProcessor("dLipsyncAudioLGrpAAlarm", lipsyncAdapter);
    addProxyProcessor("dLipsyncAudioLGrpBAlarm", lipsyncAdapter);
    addProxyProcessor("dLipsyncAudioLGrpADelta", lipsyncAdapter);
    addProxyProcessor("dLipsyncAudioLGrpBDelta", lipsyncAdapter);
  }

  /**
   * The processor is added to the components before the method lookup, so a failed lookup leaves
   * it registered with no methodMap entry, and invokeMethod then ignores its values. getMethod
   * finds only public methods, which is why the process_* handlers are public.
   */
  private void addProxyProcessor(String key, ProxyProcessorListener l,
      Class[] params, String mthdName) throws NoSuchMethodException {
    GenericProxyProcessor pp = new GenericProxyProcessor(key, l);
    super.components.add(pp);
    Method method = getClass().getMethod(mthdName, params);
    methodMap.put(key, method);
  }

  /**
   * For keys whose listener dispatches by itself, without a methodMap entry.
   */
  private void addProxyProcessor(String key, ProxyProcessorListener l) {
    GenericProxyProcessor pp = new GenericProxyProcessor(key, l);
    super.components.add(pp);
  }

  /**
   * Map Dashboard
   */
  private void setupDB() {
    // Dashboard of presence, freeze and black status items in the right panel. Failures are
    // printed and the rest of initComponents continues without it.
    try {
      MTDashBoard3 db = new MTDashBoard3();
      int[] icons = { 6, 7, 66, 66, 66, 66, 0, 0 };
      DashItemInfo in1Status = new DashItemInfo("vPresIn1", "vPresIn1_INFO",
          icons);

      DashItemInfo in2Status = new DashItemInfo("vPresIn2", "vPresIn2_INFO",
          icons);

      DashItemStatus lc = new DashItemStatus("dLocalConfig",
          "dLocalConfig_INFO", 69);

      DashItemStatus in1Freeze = new DashItemStatus(PROBE_ST[0],
          PROBE_ST_INFO[0], 23);

      DashItemStatus in1Black = new DashItemStatus(PROBE_ST[1],
          PROBE_ST_INFO[1], 61);

      DashItemStatus in2Freeze = new DashItemStatus(PROBE_ST[2],
          PROBE_ST_INFO[2], 23);

      DashItemStatus in2Black = new DashItemStatus(PROBE_ST[3],
          PROBE_ST_INFO[3], 61);
      // The order given here is the order of the dashboard items.
      db.setCategories(new DashItemInterface[] { lc, in1Status, in2Status,
          in1Freeze, in1Black, in2Freeze, in2Black });

      addInsideRightPanel(db, new MTGridLayoutConstraint(0, 0, 2, 1));
      super.components.add(db);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  // /////////////////////////// THUMBNAILS ///////////////////////

  private void setupThumbail() {
    try {
      JPanel pnl = insertTab(LINE_THUMB, "Thumbnail", 14, 2);
      // In solo mode the tab is still built, but its menu entry is disabled.
      if (isSolo) {
        pnlTabs[LINE_THUMB].setEnabled(false);
      }
      
      JPanel pnlPlayer = createGroupPane(pnl, "Player", 1, 4, 10, 0, 1, 2);

      // The null layout lets layoutThumbnailWindows place each player with setBounds, and the
      // custom UI paints the input titles in the gaps above them.
      pnlPlayerContainer = new JPanel();
      pnlPlayerContainer.setUI(new BackgroundPlayerPanelUI());
      pnl.add(pnlPlayerContainer, new MTGridLayoutConstraint(0, 0, 10, 2));

      pnlPlayerContainer.setLayout(null);

      thPlayer = new ThumbnailPlayer[2];
      for (int i = 0; i < 2; i++) {
        thPlayer[i] = new ThumbnailPlayer("HLP1801_" + i);
        
      }

      JPanel pnlControl = createGroupPane(pnl, "Control", 4, 4, 11, 0, 3, 2);

      /* Thumbnail input selection */
      thChk = new CheckBox2[2];
      // These two checkboxes hold the user's viewing choice (thChkVal); the MTCheckBox items below
      // are bound to the service keys of the same name.
      thChk[0] = new CheckBox2("Input 1", 1, 1, 0, 0, false, null);
      thChk[0].addSelectionListener(selListener);
      pnlPlayer.add(thChk[0], new MTGridLayoutConstraint(0, 0, 1, 1));
      thChk[1] = new CheckBox2("Input 2", 1, 1, 0, 0, false, null);
      thChk[1].addSelectionListener(selListener);
      pnlPlayer.add(thChk[1], new MTGridLayoutConstraint(0, 1, 1, 1));
      MTCheckBox ch = (MTCheckBox) insertItem(pnlControl, "dThumbnailInput1",
          "dThumbnailInput1_INFO", 0, 0, 1, 1, 2);
      ch.setFramed(false);
      
      chkThumbnail2 = (MTCheckBox) insertItem(pnlControl, "dThumbnailInput2", "dThumbnailInput2_INFO", 0, 1, 1, 1, 2);
      chkThumbnail2.setFramed(false);

      MTComboBox cmb = (MTComboBox) insertItem(pnlControl, "vThumb_Type",
          "vThumb_Type_INFO", 1, 0, 2, 1, 7);
      cmb.setTitle("Mode");
      cmb.setCellsForComponents(0, 1);

      cmb = (MTComboBox) insertItem(pnlControl, "vThumb_F", "vThumb_F_INFO", 1,
          1, 2, 1, 7);
      cmb.setTitle("Format");
      cmb.setCellsForComponents(0, 1);

      cmb = (MTComboBox) insertItem(pnlControl, "vThumb_Q", "vThumb_Q_INFO", 1,
          2, 2, 1, 7);
      cmb.setTitle("Quality");
      cmb.setCellsForComponents(0, 1);

      cmb = (MTComboBox) insertItem(pnlControl, "vThumb_R", "vThumb_R_INFO", 1,
          3, 2, 1, 7);
      cmb.setTitle("Refresh Rate");
      cmb.setCellsForComponents(0, 1);
    } catch (Exception e) {
      log.error("setupThumbail", e);
    }
  }

  /**
   * Acts only on an on-to-off change: the player is stopped and the layout recomputed. The index
   * and the player state come from refreshThChk.
   */
  private void updateThCheck(int idx, int val) {
  	if (val == 0 && thChkVal[idx] == 1) {
  		thChkVal[idx] = 0;
  		layoutThumbnailWindows();
  		refreshThChk(idx);
  	}
  }
  
  /**
   * Puts the checkbox index in line with thChkVal, then starts or stops the player to match.
   */
  private void refreshThChk(int idx) {
    thChk[idx].updateIndex(thChkVal[idx]);
    if (thChkVal[idx] == 0) {
      thPlayer[idx].stop();
    } else {
      thPlayer[idx].start();
    }
  }

  /**
   * The container is rebuilt only when the player count moves to or from exactly 1, or drops to 0.
   * For example, going from 2 selected to 1 rebuilds a single full-size player, while 2 to 2 only
   * records the count.
   */
  private void layoutThumbnailWindows() {
  	if (allDataInProgress) return;
    int tmp = 0;
    for (int i = 0; i < 2; i++) {
      if (thChkVal[i] == 1) {
        tmp++;
      }
    }
    // activeThCount is -1 before the first call, which counts as "not 1", so a first count of 1
    // also rebuilds.
    if ((tmp != 1 && activeThCount == 1)/* From one window to multiple windows */
        || (tmp == 1 && activeThCount != 1)/* To one window */
        || (tmp == 0)/* Empty */) {
      activeThCount = tmp;

      pnlPlayerContainer.removeAll();

      if (tmp == 0) {
        // do nothing
      } else if (tmp == 1) {
        if (thChkVal[0] == 1) {
          activeThIndex = 0;
        } else {
          activeThIndex = 1;
        }

        // single render
        thPlayer[activeThIndex].setBounds(0, TH_NAME_GAP, TH_WINDOW_MAX_W,
            TH_WINDOW_MAX_H - TH_NAME_GAP);
        pnlPlayerContainer.add(thPlayer[activeThIndex]);
        thPlayer[activeThIndex].validate();
      } else {
        // Two players stack in the left half: 200 x 148 at y = 12 and at y = 160 + 12 = 172.
        int _w = TH_WINDOW_MAX_W / 2;
        int _h = TH_WINDOW_MAX_H / 2;

        // multi render
        thPlayer[0].setBounds(0, TH_NAME_GAP, _w, _h - TH_NAME_GAP);
        pnlPlayerContainer.add(thPlayer[0]);
        thPlayer[1].setBounds(0, _h + TH_NAME_GAP, _w, _h - TH_NAME_GAP);
        pnlPlayerContainer.add(thPlayer[1]);
        thPlayer[0].validate();
        thPlayer[1].validate();
      }
      pnlPlayerContainer.validate();
      pnlPlayerContainer.invalidate();
    } else {
      activeThCount = tmp;
    }

    pnlPlayerContainer.repaint();

    // Sizes are refreshed after every call, rebuilt or not, because the count that picks the size
    // table may have changed.
    refreshPlayerSize();
  }

  /**
   * Leaves the player unchanged until the input's format is known; otherwise it reads size
   * [format][thumbSize]. For example, format 4 with thumbSize 1 in the two-player tables gives 195
   * x 109.
   */
  private void setPlayerSize(int idx, int input, int[][] w, int[][] h) {
    if (workingFormat[input] == -1) {
      return;
    }
    int wFormat = workingFormat[input];
    thPlayer[idx].setPlayerSize(w[wFormat][thumbSize], h[wFormat][thumbSize]);
  }

  /**
   * Needs both formats known and no bulk load in progress. Only players that are selected and
   * reported busy (state 1) are resized: the two-player tables are used when more than one is
   * active, the single-player tables otherwise.
   */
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
    } else if (activeThCount == 1) {
      int input;
      if (thChkVal[0] == 1) {
        input = 0;
      } else {
        input = 1;
      }
      if (thBusyState[input] == 1) {
        setPlayerSize(activeThIndex, input, WIDTH_PLAYER_1, HEIGHT_PLAYER_1);
      }
    }
  }

  /**
   * Runs before thBusyState is replaced, so it compares the new device state with the previous
   * one. Only selected players are started or stopped.
   */
  private void checkPlayerState(int idx, int val) {
    if (thChkVal[idx] == 1) {
      if (val == 0 && thBusyState[idx] != 0) {
        thPlayer[idx].stop();
      } else if (val == 1 && thBusyState[idx] != 1) {
        thPlayer[idx].start();
      }
    }
  }

  // /////////////////// PRESETS ////////////////////////////

  private void setupPresetsPanel(JPanel pnl) throws Exception {
    // The three preset buttons share one confirmation listener, which picks a message by source
    // button.
    confirmatonListener = new BeanConfirmationListenerImpl();
    
    btnLoadFact = (MTButtonChoice) insertItem(pnl, "dLoadFactory",
        "dLoadFactory_INFO", 1, 2, 2, 2, 18);
    btnLoadFact.setBeanConfirmationListener(confirmatonListener);

    JPanel x = new JPanel();

    x.setLayout(new MTGridLayout(4, 2));
    pnl.add(x, new MTGridLayoutConstraint(3, 2, 3, 2));

    JLabel lbl = new JLabel("User Presets");
    lbl.setHorizontalAlignment(SwingConstants.CENTER);
    lbl.setFont(MTBeanConstants.fnt12);
    x.add(lbl, new MTGridLayoutConstraint(0, 0, 1, 2));

    MTComboBox cmbUserConfig = (MTComboBox) insertItem(x, "dUserMode",
        "dUserMode_INFO", 1, 0, 1, 2, 7);
    cmbUserConfig.setUseInset(false);
    cmbUserConfig.setFramed(false);
    cmbUserConfig.setCellsForComponents(0, 1);

    btnUserLoad = (MTButtonChoice) insertItem(x, "dLoadConfig",
        "dLoadConfig_INFO", 2, 0, 1, 1, 18);

    btnUserLoad.setOpaque(false);

    btnUserLoad.setBeanConfirmationListener(confirmatonListener);

    btnUserSave = (MTButtonChoice) insertItem(x, "dSaveConfig",
        "dSaveConfig_INFO", 2, 1, 1, 1, 18);
    btnUserSave.setOpaque(false);
    btnUserSave.setBeanConfirmationListener(confirmatonListener);
    
    
    btnProfiles = new JButton("Profiles");
    btnProfiles.setFont(MTBeanConstants.fnt10);
    btnProfiles.addActionListener(this);

    pnl.add(btnProfiles, new MTGridLayoutConstraint(10, 2, 1, 2));


    x = new JPanel();
    x.setBackground(Color.GRAY);
    x.setOpaque(false);
    x.setLayout(new MTGridLayout(2, 1));
    tabsPanel.add(x, new MTGridLayoutConstraint(17, 0, 2, 1));

    chkBoxDebug = new JCheckBox("Show Debug Panel");
    chkBoxDebug.setFont(MTBeanConstants.fnt10);
    pnl.add(chkBoxDebug, new MTGridLayoutConstraint(14, 2, 1, 2));
    // Ticking appends the Debug tab after the four tabs from setupLipsyncPanel, which is why
    // unticking removes index 4.
    chkBoxDebug.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent ie) {
        if (chkBoxDebug.isSelected()) {
          paneLipsync.addTab("Debug", pnlDebug);
        } else {
          paneLipsync.remove(4);
        }
      }
    });
    

  }
  
  /**
   * Makes every status box of the widget use its default colours; each value in getBeans is cast
   * to MTColorBoxStatus.
   */
  private void useAllColorInMTAESDetected(MTAESDetected aesD){
  	Hashtable table = aesD.getBeans();
    for (Iterator it = table.values().iterator(); it.hasNext();) {
			MTColorBoxStatus st = (MTColorBoxStatus) it.next();
			st.useDefaultColors();
		}
  }

  // /////////////////////// AUDIO //////////////////////////

  private void setupAudio() throws Exception {
    // Audio tab: group presence and signal presence per input on the first rows, then per-channel
    // alarm settings and a PCM status page in a tabbed pane below.
    JPanel pnl = insertTab(LINE_AP, "Audio", 12, 4);
  
    MTAESDetected aesDet = (MTAESDetected) insertAESDetected(pnl, AUD_GRP_PRESENCE[0], 
    		AUD_GRP_PRESENCE_INFO[0], "Input 1 Group Detected", 0, 0, 1, 2);
    useAllColorInMTAESDetected(aesDet);
    aesDet = (MTAESDetected) insertAESDetected(pnl, AUD_GRP_PRESENCE[1], 
    		AUD_GRP_PRESENCE_INFO[1], "Input 2 Group Detected", 0, 2, 1, 2);
    useAllColorInMTAESDetected(aesDet);
  
    // The [pair][channel] keys are flattened into 16 slots in the order pair * 4 + channel, the
    // same order as the silence array.
    String[] AUD_SILENCE_1 = new String[16];
    String[] AUD_SILENCE_1_I = new String[16];
    
    System.arraycopy(AUD_SILENCE[0][0], 0, AUD_SILENCE_1, 0, 4);
    System.arraycopy(AUD_SILENCE[0][1], 0, AUD_SILENCE_1, 4, 4);
    System.arraycopy(AUD_SILENCE[0][2], 0, AUD_SILENCE_1, 8, 4);
    System.arraycopy(AUD_SILENCE[0][3], 0, AUD_SILENCE_1, 12, 4);
    
    System.arraycopy(AUD_SILENCE_INFO[0][0], 0, AUD_SILENCE_1_I, 0, 4);
    System.arraycopy(AUD_SILENCE_INFO[0][1], 0, AUD_SILENCE_1_I, 4, 4);
    System.arraycopy(AUD_SILENCE_INFO[0][2], 0, AUD_SILENCE_1_I, 8, 4);
    System.arraycopy(AUD_SILENCE_INFO[0][3], 0, AUD_SILENCE_1_I, 12, 4);
    
    
    
    aesDet = (MTAESDetected) insertAESDetected(pnl, 
    		AUD_SILENCE_1, AUD_SILENCE_1_I, "Input 1 Signal Presence",
    		1, 0, 1, 4);
    useAllColorInMTAESDetected(aesDet);
    String[] AUD_SILENCE_2 = new String[16];
    String[] AUD_SILENCE_2_I = new String[16];

    System.arraycopy(AUD_SILENCE[1][0], 0, AUD_SILENCE_2, 0, 4);
    System.arraycopy(AUD_SILENCE[1][1], 0, AUD_SILENCE_2, 4, 4);
    System.arraycopy(AUD_SILENCE[1][2], 0, AUD_SILENCE_2, 8, 4);
    System.arraycopy(AUD_SILENCE[1][3], 0, AUD_SILENCE_2, 12, 4);
    
    
    System.arraycopy(AUD_SILENCE_INFO[1][0], 0, AUD_SILENCE_2_I, 0, 4);
    System.arraycopy(AUD_SILENCE_INFO[1][1], 0, AUD_SILENCE_2_I, 4, 4);
    System.arraycopy(AUD_SILENCE_INFO[1][2], 0, AUD_SILENCE_2_I, 8, 4);
    System.arraycopy(AUD_SILENCE_INFO[1][3], 0, AUD_SILENCE_2_I, 12, 4);
    
    
    aesDet = (MTAESDetected) insertAESDetected(pnl, AUD_SILENCE_2,
        AUD_SILENCE_2_I, "Input 2 Signal Presence", 2, 0, 1, 4);
    useAllColorInMTAESDetected(aesDet);

    JTabbedPane inputPane = new JTabbedPane();
    inputPane.setFont(MTBeanConstants.fnt10);
    pnl.add(inputPane, new MTGridLayoutConstraint(3, 0, 9, 4));

    JPanel[] inputTabs = new JPanel[3];
    inputTabs[0] = createTab(inputPane, "Input 1", 1, 1);
    inputTabs[1] = createTab(inputPane, "Input 2", 1, 1);
    inputTabs[2] = createTab(inputPane, "Audio Type", 8, 1);

    fillPcmPanels(inputTabs[2]);

    JTabbedPane audioPane1 = new JTabbedPane();
    audioPane1.setFont(MTBeanConstants.fnt10);
    inputTabs[0].add(audioPane1, new MTGridLayoutConstraint(0, 0, 1, 1));

    JPanel[] audioProcTabs = new JPanel[2];
    audioProcTabs[0] = createTab(audioPane1, "CH 1-8", 8, 1);
    // The first page covers channels 1..8: i below 4 is pair 0, otherwise pair 1, with channel i %
    // 4; for example, i = 5 is pair 1, channel 1, titled "CH 6".
    for (int i = 0; i < 8; i++) {
      int pair = i < 4 ? 0 : 1;
      int ch = i % 4;

      JPanel pnlx = createGroupPane(audioProcTabs[0], "CH " + (i + 1), 1, 30,
          i, 0, 1, 1);
      
      this.addChannel(pnlx, 0, pair, ch);
    }

    audioProcTabs[1] = createTab(audioPane1, "CH 9-16", 8, 1);
    for (int i = 0; i < 8; i++) {
      // The second page covers pairs 2 and 3, so i = 5 here is pair 3, channel 1, titled "CH 14".
      int pair = i < 4 ? 2 : 3;
      int ch = i % 4;

      JPanel pnlx = createGroupPane(audioProcTabs[1], "CH " + (i + 9), 1, 30,
          i, 0, 1, 1);
      
      this.addChannel(pnlx, 0, pair, ch);
    }

    JTabbedPane audioPane2 = new JTabbedPane();
    audioPane2.setFont(MTBeanConstants.fnt10);
    inputTabs[1].add(audioPane2, new MTGridLayoutConstraint(0, 0, 1, 1));

    audioProcTabs = new JPanel[2];
    audioProcTabs[0] = createTab(audioPane2, "CH 1-8", 8, 1);
    for (int i = 0; i < 8; i++) {
      int pair = i < 4 ? 0 : 1;
      int ch = i % 4;

    	JPanel pnlx = createGroupPane(audioProcTabs[0], "CH " + (i + 1), 1, 30,
          i, 0, 1, 1);
    	
    	this.addChannel(pnlx, 1, pair, ch);
    }

    audioProcTabs[1] = createTab(audioPane2, "CH 9-16", 8, 1);
    for (int i = 0; i < 8; i++) {
      int pair = i < 4 ? 2 : 3;
      int ch = i % 4;

      JPanel pnlx = createGroupPane(audioProcTabs[1], "CH " + (i + 9), 1, 30,
          i, 0, 1, 1);

      this.addChannel(pnlx, 1, pair, ch);
    }
  }
  
  /**
   * Three service-bound controls per channel of one input: alarm enable, no-signal threshold and
   * no-signal alarm delay.
   */
  private void addChannel(JPanel pnl, int in, int pair, int ch) throws Exception {
  	MTCheckBox chk = (MTCheckBox) insertItem(pnl, CHANNELS_ALARMS_2[in][pair][ch], CHANNELS_ALARMS_INFO_2[in][pair][ch], 0, 0, 1, 8, 2);
    chk.setFramed(false);
        
    MTComboBox cmb = (MTComboBox) insertItem(pnl,
        AUD_NO_SIGNAL_THRESHOLDS_2[in][pair][ch],
        AUD_NO_SIGNAL_THRESHOLDS_I[in][pair][ch], 0, 9, 1, 13, 7);
    cmb.setCellsForComponents(5, 4);
    cmb.setFramed(false);
    cmb.setUseInset(false);

    cmb = (MTComboBox) insertItem(pnl,
        AUD_NO_SIGNAL_ALARM_DELAYS_2[in][pair][ch],
        AUD_NO_SIGNAL_ALARM_DELAYS_I[in][pair][ch], 0, 22, 1, 8, 7);
    cmb.setFramed(false);
    cmb.setUseInset(false);
    cmb.setCellsForComponents(1, 2);
  }
  
  /**
   * idxPcm runs 0..15 in the same order as pcmStatus. Labels 1..8 go in grid row 1 and labels
   * 9..16 in row 11, each at column i * 10 + 1.
   */
  private void fillPcmPanels(JPanel pnl) {
    pcmLabels = new PcmChannelStatus[2][16];
    int idxPcm = 0;
    JPanel pcmPanel1 = createGroupPane(pnl, "Input 1", 20, 81, 0, 0, 2, 1);
    JPanel pcmPanel2 = createGroupPane(pnl, "Input 2", 20, 81, 2, 0, 2, 1);

    for (int i = 0; i < 8; i++) {
      pcmLabels[0][idxPcm] = createMJLabel(i);
      pcmPanel1.add(pcmLabels[0][idxPcm], new MTGridLayoutConstraint(1, i * 10
          + 1, 8, 9));

      pcmLabels[1][idxPcm] = createMJLabel(i);
      pcmPanel2.add(pcmLabels[1][idxPcm], new MTGridLayoutConstraint(1, i * 10
          + 1, 8, 9));

      idxPcm++;
    }

    for (int i = 0; i < 8; i++) {
      pcmLabels[0][idxPcm] = createMJLabel(i + 8);
      pcmPanel1.add(pcmLabels[0][idxPcm], new MTGridLayoutConstraint(11, i * 10
          + 1, 8, 9));

      pcmLabels[1][idxPcm] = createMJLabel(i + 8);
      pcmPanel2.add(pcmLabels[1][idxPcm], new MTGridLayoutConstraint(11, i * 10
          + 1, 8, 9));

      idxPcm++;
    }
  }

  /**
   * i is zero-based; the label shows i + 1.
   */
  private static PcmChannelStatus createMJLabel(int i) {
    PcmChannelStatus lbl = new PcmChannelStatus("PCM", String.valueOf(i + 1));
    lbl.setFont(MTBeanConstants.fnt10);
    lbl.setHorizontalAlignment(SwingConstants.CENTER);
    lbl.setOpaque(true);
    return lbl;
  }

  
  
  public String getPanelVersion() {
    return "1.00";
  }

  /**
   * Teardown order: profile window, listeners, thumbnail players, the state thread, zone buttons,
   * meters, radios, and the superclass last. The thread is stopped by clearing running, then
   * interrupting it and closing its queue.
   */
  public void removeConfigPanel() {
    if (profiler != null) {
      profiler.exit();
    }
    
    if (btnProfiles!=null) btnProfiles.removeActionListener(this);

    for (int i = 0; i < 2; i++) {
      if (thPlayer[i] != null) {
        thPlayer[i].cleanUp();
        thPlayer[i] = null;
      }
    }

    for (int i = 0; i < thChk.length; i++){
    	thChk[i].killIt();
      thChk[i].addSelectionListener(null);
      thChk[i]=null;
    }

    try {
      running = false;

      if (playerStateThread != null) {
        playerStateThread.interrupt();
      }
      if (playerStateQueue != null) {
        playerStateQueue.close();
      }
    } catch (Exception ex) {
      log.error("removeConfigPanel", ex);
    }

    if (btnFull[0]!=null) btnFull[0].removeActionListener(this);
    if (btnFull[1]!=null) btnFull[1].removeActionListener(this);

    if(asc!=null){
    	asc.cleanUp();
    }
    for (int i = 0; i < vuMeters.length; i++) {
      if (vuMeters[i] != null) {
        vuMeters[i].cleanUp();
      }
      vuMeters[i]=null;
    }
    
    if (btnReset != null) {
			for (int i = 0; i < btnReset.length; i++) {
				btnReset[i].removeActionListener(this);
			}
		}
    
    if (mmAlmRadio!=null) {
    	for(int i=0;i<mmAlmRadio.length;i++){
    		mmAlmRadio[i].killIt();
    		mmAlmRadio[i]=null;
    	} 
    }

    super.removeConfigPanel();

    
  }

  /**
   * Reflective dispatch shared by all keys registered through ProxyProcessorImpl. The call runs on
   * whatever thread delivers the value, under the methodMap lock, and handler exceptions are only
   * printed.
   */
  private void invokeMethod(String key, Object val) {

    synchronized (methodMap) {
      Object x = methodMap.get(key);
      if (x != null) {
        Method m = (Method) x;
        try {
          m.invoke(this, val);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Shows the selected menu entry's text as the title in the right panel.
   */
  protected void tabSelected(Toggle t) {
    tabName.setText(t.getText());
  }

  /**
   * At most one window: a second click does nothing while profiler is set. No window opens when
   * the firmware data is missing, and failures are logged.
   */
  private void showProfile() {
    if (profiler != null) {
      return;
    }

    try {
      MTFirmwareData fw = (MTFirmwareData) proxy
          .getParameter(new MTFirmwareData(100));
      if (fw != null) {
        profiler = new ProfileTransferPanel(super.proxy, "HLP1801", true,
            new ProfileOwner(), fw);
        profiler
            .setProfilesList(new Integer[] { MTProfileData.CURRENT_PROFILE,
                MTProfileData.USER1_PROFILE, MTProfileData.USER2_PROFILE,
                MTProfileData.USER3_PROFILE, MTProfileData.USER4_PROFILE,
                MTProfileData.USER5_PROFILE }, new String[] { "Current",
                "User1", "User2", "User3", "User4", "User5" });
         
        
        profiler.setVisible(true);
        profiler.setResizable(false);
        profiler.pack();
      }
    } catch (Exception e) {
      log.error("showProfile", e);
    }
  }

  /**
   * Runs on PlayerStateUpdaterThread with {input1, input2} states. Players are started or stopped
   * first, then the received array replaces thBusyState, and sizes are refreshed only if either
   * state changed.
   */
  private void processThumbnailBusyState(int[] value) {
    for (int i = 0; i < 2; i++) {
      checkPlayerState(i, value[i]);
    }
    if (thBusyState[0] != value[0] || thBusyState[1] != value[1]) {
      thBusyState = value;
      refreshPlayerSize();
    }
  }

  /**
   * The full-screen buttons reorder a ZONE_DIM_BY_FORMAT row {minLine, minPixel, maxLine,
   * maxPixel} into the zone order {startPixel, stopPixel, startLine, stopLine}; for example,
   * format 2 sends {0, 1919, 1, 1080}. Nothing is sent while the format is unknown.
   */
  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == btnProfiles) {
      showProfile();
    } else if (e.getSource()==btnFull[0]) {
    	if (workingFormat[0] != -1) {
	      int[] tmp = ZONE_DIM_BY_FORMAT[workingFormat[0]];
	      int[] zone = new int[] { tmp[1], tmp[3], tmp[0], tmp[2] };
        sendProxyMessage("freezeBlackZone1", zone);
    	}
    } else if (e.getSource()==btnFull[1]) {
    	if (workingFormat[1] != -1) {
	      int[] tmp = ZONE_DIM_BY_FORMAT[workingFormat[1]];
	      int[] zone = new int[] { tmp[1], tmp[3], tmp[0], tmp[2] };
	      sendProxyMessage("freezeBlackZone2", zone);
    	}
    } else if (e.getSource() == lipsync_btnFull[0]) {
      if (workingFormat[0] != -1) {
        int[] tmp = ZONE_DIM_BY_FORMAT[workingFormat[0]];
        int[] zone = new int[] { tmp[1], tmp[3], tmp[0], tmp[2] };
        sendProxyMessage("ZoneLipsync1", zone);
  		}
    } else if (e.getSource() == lipsync_btnFull[1]) {
      if (workingFormat[1] != -1) {
        int[] tmp = ZONE_DIM_BY_FORMAT[workingFormat[1]];
        int[] zone = new int[] { tmp[1], tmp[3], tmp[0], tmp[2] };
        sendProxyMessage("ZoneLipsync2", zone);
  		}

    } else {
     	// Any other source is checked against the four meter reset buttons, and the matching
     	// meter's counter is reset.
     	int idx=-1;
    	for (int i = 0; i < 4; i++) {
     		if (e.getSource()==btnReset[i]) {
     			idx=i;
     		}
     	}
     	if (idx!=-1) {
     		vuMeters[idx].resetCounter();
     	}
    }
  }

  /**
   * Returns -1 when the parameter is absent, is not an Integer or the call fails, so callers test
   * a valid range rather than catch errors.
   */
  private int getValue(String key) {
    try {
      MTParameter param = (MTParameter) proxy.getParameter(key);
      if (param == null) {
        return -1;
      }
      return ((Integer) param.getValue()).intValue();
    } catch (Exception eX) {
      return -1;
    }
  }

  // /////////////////////////// MONITORING AND METERING ///////////////////////
  
   private JLabel createLabel(String title) {
    JLabel lbl = new JLabel(title);
    lbl.setFont(MTBeanConstants.fnt10);
    lbl.setHorizontalAlignment(SwingConstants.CENTER);
    return lbl;
  }
  
  
   /**
    * Lip-sync tab with four sub-tabs: Status (video row, 16-channel grid and intra-group alarms),
    * Zones, Threshold and Audio Assignment. An exception anywhere in the try block ends the setup
    * at that point.
    */
   private void setupLipsyncPanel() {
     imagesStatusPresence = new ImageIcon[] {// gray
     new ImageIcon(getClass().getResource("/com/briberia/icontrol/images/gray.gif")),// green
     new ImageIcon(getClass().getResource("/com/briberia/icontrol/images/green.gif")),// red
     new ImageIcon(getClass().getResource("/com/briberia/icontrol/images/red.gif")) };
     // Group and enable values start at 0 until the service sends them, so every channel row shows
     // "---" at first.
     alarmGrp = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
     channelEnable = new int[16];
 		try {
 	    audParams = new int[16][];
 	    audAlarmStatus = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
 	    
 	    JPanel pnl = insertTab(LINE_LIPSYNC, "Lip-Sync", 1, 1);

 	    paneLipsync = new JTabbedPane();
 	    paneLipsync.setFont(MTBeanConstants.fnt10);
 	    pnl.add(paneLipsync, new MTGridLayoutConstraint(0, 0, 1, 1));
 	    JPanel pnlStatus = createTab(paneLipsync, "Status", 25, 8);
      
      JPanel pnlZ = createTab(paneLipsync, "Zones", 20, 1);
      this.setupLipsyncZone(pnlZ);

      JPanel pnlTreshold = createTab(paneLipsync, "Threshold", 10, 4);
      
      //Audio Assignment
      JPanel pnlConfig = createTab(paneLipsync, "Audio Assignment", 18, 30);
      
      JLabel lbl = createLabel(" ENABLE");
      lbl.setHorizontalAlignment(SwingConstants.LEFT);
      pnlConfig.add(lbl, new MTGridLayoutConstraint(0, 0, 1, 4));
      
      pnlConfig.add(createLabel("INPUT1"), new MTGridLayoutConstraint(0, 5, 1, 8));
      
      pnlConfig.add(createLabel("INPUT2"), new MTGridLayoutConstraint(0, 13, 1, 7));

      pnlConfig.add(createLabel("USER DEFINED GROUP"), new MTGridLayoutConstraint(0, 20, 1, 10));
      
      // Rows 1..16 sit below the header row 0; row i uses the keys at index i - 1.
      for(int i=1;i<=16;i++){
      	int idx=i-1;
      	MTCheckBox chk= (MTCheckBox) insertItem(pnlConfig, LIPSYNC_AUD_STATUS_ENABLE[idx], LIPSYNC_AUD_STATUS_ENABLE_I[idx], i, 0, 1, 5, 2);
      	chk.setFramed(false);
      	pnlConfig.add(createLabel("Audio Channel " + i), new MTGridLayoutConstraint(i, 5, 1, 8));
      	
      	MTComboBox cmb=(MTComboBox)insertItem(pnlConfig, AUD_CH_ASSIGN[idx], AUD_CH_ASSIGN_I[idx], i, 13, 1, 7, 7);
      	cmb.setCellsForComponents(0, 1);
      	cmb.setFramed(false);
      	
      	cmb = (MTComboBox)insertItem(pnlConfig, LIPSYNC_AUD_STATUS_GRP[idx], LIPSYNC_AUD_STATUS_GRP_INFO[idx], i, 21, 1, 8, 7);
      	cmb.setCellsForComponents(0, 1);
      	cmb.setFramed(false);
      }
      pnlDebug = new JPanel();

      pnlDebug.setLayout(new MTGridLayout(20, 10));
      buildDebugPanel(pnlDebug);

      // VIDEO
      JPanel pnlV = createGroupPane(pnlStatus, "Video Status", 3, 30, 0, 0, 2, 8);
      
      lbl = new JLabel("Video Program Delay:");
      lbl.setFont(MTBeanConstants.fnt10);
      pnlV.add(lbl, new MTGridLayoutConstraint(0, 0, 3, 10));

      lblDelayVideo = new JLabel("---");
      lblDelayVideo.setFont(MTBeanConstants.fnt10);
      pnlV.add(lblDelayVideo, new MTGridLayoutConstraint(0, 10, 3, 8));

      lbl = new JLabel("Match Level");
      lbl.setFont(MTBeanConstants.fnt10);
      pnlV.add(lbl, new MTGridLayoutConstraint(0, 19, 3, 5));

      lblVideoQuality = new JLabelQualityGradient();
      pnlV.add(lblVideoQuality, new MTGridLayoutConstraint(0, 24, 3, 5));

      // AUDIO
      JPanel pnlA = createGroupPane(pnlStatus, "Audio Status", 1, 1, 2, 0, 21, 8);

      bgPanel = new BGPanel();
      pnlA.add(bgPanel, new MTGridLayoutConstraint(0, 0, 1, 1));
      bgPanel.setLayout(new MTGridLayout(18, 18));

      lbl = new JLabel("<HTML>AUDIO ASSIGNMENT</HTML>");
      lbl.setHorizontalAlignment(SwingConstants.CENTER);
      bgPanel.add(lbl, new MTGridLayoutConstraint(0, 0, 1, 6));
      lbl.setFont(MTBeanConstants.fnt10);

      lbl = new JLabel("<HTML>INPUT1</HTML>");
      lbl.setHorizontalAlignment(SwingConstants.CENTER);
      bgPanel.add(lbl, new MTGridLayoutConstraint(1, 0, 1, 2));
      lbl.setFont(MTBeanConstants.fnt10);

      lbl = new JLabel("<HTML>INPUT2</HTML>");
      lbl.setHorizontalAlignment(SwingConstants.CENTER);
      bgPanel.add(lbl, new MTGridLayoutConstraint(1, 2, 1, 2));
      lbl.setFont(MTBeanConstants.fnt10);

      lbl = new JLabel("<HTML>GROUP</HTML>");
      lbl.setHorizontalAlignment(SwingConstants.CENTER);
      bgPanel.add(lbl, new MTGridLayoutConstraint(1, 4, 1, 2));
      lbl.setFont(MTBeanConstants.fnt10);

      lbl = new JLabel("<HTML>LIP-SYNC DELAY</HTML>");
      lbl.setHorizontalAlignment(SwingConstants.CENTER);
      bgPanel.add(lbl, new MTGridLayoutConstraint(0, 6, 1, 6));
      lbl.setFont(MTBeanConstants.fnt10);

      lbl = new JLabel("<HTML>CURRENT</HTML>");
      lbl.setHorizontalAlignment(SwingConstants.CENTER);
      bgPanel.add(lbl, new MTGridLayoutConstraint(1, 6, 1, 3));
      lbl.setFont(MTBeanConstants.fnt10);

      lbl = new JLabel("<HTML>LAST VALID</HTML>");
      lbl.setHorizontalAlignment(SwingConstants.CENTER);
      bgPanel.add(lbl, new MTGridLayoutConstraint(1, 9, 1, 3));
      lbl.setFont(MTBeanConstants.fnt10);

      lbl = new JLabel("<HTML>MATCH<BR>LEVEL</HTML>");
      lbl.setHorizontalAlignment(SwingConstants.CENTER);
      bgPanel.add(lbl, new MTGridLayoutConstraint(0, 12, 2, 3));
      lbl.setFont(MTBeanConstants.fnt10);

      lbl = new JLabel("<HTML>ALARM</HTML>");
      lbl.setHorizontalAlignment(SwingConstants.CENTER);
      bgPanel.add(lbl, new MTGridLayoutConstraint(0, 15, 2, 3));
      lbl.setFont(MTBeanConstants.fnt10);

      lblDelayAudio = new JLabel[16];
      lblGrpAudio = new JLabel[16];
      lblAudioAssign= new JLabel[16];
      lblDelayAudioLastGood = new JLabel[16];
      lblAudioQuality = new JLabelQualityGradient[16];
      lblAlarms = new JLabelAlarm[16];

      int i = 0, line = 2;
      JLabel lblNumber;

      while (true) {
        lblNumber = new JLabel("CH" + (i + 1));
        lblNumber.setHorizontalAlignment(SwingConstants.CENTER);
        bgPanel.add(lblNumber, new MTGridLayoutConstraint(line, 0, 1, 2));
        lblNumber.setFont(MTBeanConstants.fnt10);
        
        lblAudioAssign[i] = new JLabel("---");
        lblAudioAssign[i].setHorizontalAlignment(SwingConstants.CENTER);
        bgPanel.add(lblAudioAssign[i], new MTGridLayoutConstraint(line, 2, 1, 2));
        lblAudioAssign[i].setFont(MTBeanConstants.fnt10);

        lblGrpAudio[i] = new JLabel("---");
        lblGrpAudio[i].setHorizontalAlignment(SwingConstants.CENTER);
        bgPanel.add(lblGrpAudio[i], new MTGridLayoutConstraint(line, 4, 1, 2));
        lblGrpAudio[i].setFont(MTBeanConstants.fnt10);

        lblDelayAudio[i] = new JLabel("---");
        lblDelayAudio[i].setHorizontalAlignment(SwingConstants.CENTER);
        bgPanel
            .add(lblDelayAudio[i], new MTGridLayoutConstraint(line, 6, 1, 3));
        lblDelayAudio[i].setFont(MTBeanConstants.fnt10);

        lblDelayAudioLastGood[i] = new JLabel("---");
        lblDelayAudioLastGood[i].setHorizontalAlignment(SwingConstants.CENTER);
        bgPanel
            .add(lblDelayAudioLastGood[i], new MTGridLayoutConstraint(line, 9, 1, 3));
        lblDelayAudioLastGood[i].setFont(MTBeanConstants.fnt10);        

        lblAudioQuality[i] = new JLabelQualityGradient();
        bgPanel.add(lblAudioQuality[i], new MTGridLayoutConstraint(line, 12, 1, 3));

        lblAlarms[i] = new JLabelAlarm(i);
        bgPanel.add(lblAlarms[i], new MTGridLayoutConstraint(line, 15, 1, 3));

        if (i == 15)
          break;

        i++;
        line++;
      }

      lbl = new JLabel("Intra Alarm Group A: ");
      lbl.setFont(MTBeanConstants.fnt10);
      lbl.setHorizontalAlignment(SwingConstants.RIGHT);
      pnlStatus
          .add(lbl, new MTGridLayoutConstraint(23, 1, 1, 3));
      lblGroupA = new JLabelAlarm(100);
      pnlStatus
          .add(lblGroupA, new MTGridLayoutConstraint(23, 4, 1, 1));
      lblMinMaxGrpA = new JLabel();
      lblMinMaxGrpA.setFont(MTBeanConstants.fnt10);
      pnlStatus
          .add(lblMinMaxGrpA, new MTGridLayoutConstraint(23, 5, 1, 3));

      lbl = new JLabel("Intra Alarm Group B: ");
      lbl.setFont(MTBeanConstants.fnt10);
      lbl.setHorizontalAlignment(SwingConstants.RIGHT);
      pnlStatus
          .add(lbl, new MTGridLayoutConstraint(24, 1, 1, 3));
      lblGroupB = new JLabelAlarm(200);
      pnlStatus
          .add(lblGroupB, new MTGridLayoutConstraint(24, 4, 1, 1));
      lblMinMaxGrpB = new JLabel();
      lblMinMaxGrpB.setFont(MTBeanConstants.fnt10);
      pnlStatus
          .add(lblMinMaxGrpB, new MTGridLayoutConstraint(24, 5, 1, 3));
      
      // Treshold
      JPanel pnlDelay = this.createGroupPane(pnlTreshold, "A / V Delay Alarm Treshold", 10, 2,
					0, 0, 5, 4);
      
      // Audio lead and late thresholds share one group; the intra-group delay threshold gets its
      // own group below it.
      this.insertItem(pnlDelay, "dLipsyncAudioLead", "dLipsyncAudioLead_INFO", 0, 0, 3, 2, 5);
      this.insertItem(pnlDelay, "dLipsyncAudioLate", "dLipsyncAudioLate_INFO", 4, 0, 3, 2, 5);
      
      JPanel pnlDelayIntra = this.createGroupPane(pnlTreshold, "Intra Group Delay Alarm Treshold", 5, 2,
					5, 0, 3, 4);
      this.insertItem(pnlDelayIntra, "dLipsyncIntraGroupDelay", "dLipsyncIntraGroupDelay_INFO", 0, 0, 3, 2, 5);
      
   
    } catch (Exception ex) {
    }
  }

  /**
   * Read-only wrapping text area that receives the dLipsyncAVStatus dumps, with a button that
   * clears it.
   */
  private void buildDebugPanel(JPanel pnl) {
    txtDebug = new JTextArea();
    txtDebug.setWrapStyleWord(true);
    txtDebug.setLineWrap(true);
    txtDebug.setEditable(false);
    JScrollPane areaScrollPane = new JScrollPane(txtDebug);
    areaScrollPane
        .setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    areaScrollPane
        .setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);

    pnl.add(areaScrollPane, new MTGridLayoutConstraint(1, 0, 19, 10));

    JLabel lbl = new JLabel("Messages");
    lbl.setFont(MTBeanConstants.fnt10);
    pnl.add(lbl, new MTGridLayoutConstraint(0, 3, 1, 4));
    lbl.setHorizontalAlignment(SwingConstants.CENTER);

    JButton btnClearTxtDebug = new JButton("Clear messages");
    btnClearTxtDebug.setFont(MTBeanConstants.fnt10);
    pnl.add(btnClearTxtDebug, new MTGridLayoutConstraint(0, 7, 1, 3));

    btnClearTxtDebug.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        try {
          txtDebug.setText(null);
        } catch (Exception ex) {
          log.error("btnClearTxtDebug.actionPerformed", ex);
        }
      }
    });
  }
  
	// //////////////////// LIPSYNC
	// ////////////////////////////////////////////////////////

	private void updateGlobalStatus() {
		// Recomputes the video row and all 16 audio rows; skipped during the bulk load, since
		// notifyAllDataArrived calls it once afterwards.
		if(allDataInProgress){
			return;
		}
		updateVideoStatus();
		for (int i = 0; i < 16; i++) {
			updateAudioStatus(i);
		}
	}

  /**
   * Freeze takes precedence over black, and black over the measured delay; the match level comes
   * from vidParams[5] in all three cases.
   */
  private void updateVideoStatus() {
    if (vidParams != null) {
      if (globalLipsyncStatus == 1) {
        if (freezeStatus[0] == 0 || freezeStatus[1] == 0) // freeze
        {
          lblDelayVideo.setText(FREEZE_STR);
          lblVideoQuality.setStatus(vidParams[5]);
        } else {
          if (blackStatus[0] == 0 || blackStatus[1] == 0) // black
          {
            lblDelayVideo.setText(BLACK_STR);
            lblVideoQuality.setStatus(vidParams[5]);
          } else {
            lblDelayVideo.setText(format_MSec(vidParams[0]));
            lblVideoQuality.setStatus(vidParams[5]);
          }
        }
      } else {
        lblDelayVideo.setText("---");
        lblVideoQuality.setStatus(0);
      }
    }
  }

  boolean isMilisec(){
  	return true;
  }

  /**
   * A channel counts as silent when input 1's channel idx or the assigned input 2 channel reports
   * 0 or 3; for example, idx 4 with chAssign[4] = 9 checks silence[0][4] and silence[1][9].
   */
  private boolean isSilence(int idx) {
    return silence[0][idx] == 0 || silence[1][chAssign[idx]] == 0 || 
    silence[0][idx] == 3 || silence[1][chAssign[idx]] == 3;
  }

  /**
   * Status values 1..3 count as non-PCM, while 0 and 4 do not; input 2 is checked through
   * chAssign, as in isSilence.
   */
  private boolean isNPcm(int idx) {
    return (pcmStatus[0][idx] > 0 && pcmStatus[0][idx] < 4) || 
        (pcmStatus[1][chAssign[idx]] > 0 && pcmStatus[1][chAssign[idx]] < 4);
  }

  /**
   * For an enabled channel while the global status is 1, the first case that applies wins:
   * silence, then non-PCM, then unlocked (match level 3), then the measured delay. Only the last
   * case shows the alarm icon; a row not yet received leaves the labels unchanged.
   */
  private void updateAudioStatus(int idx) {
  	if(allDataInProgress){
  		return;
  	}
    
    if (globalLipsyncStatus == 1 && channelEnable[idx]==1) {
      int[] x = audParams[idx];
      if (x != null) {
        lblAudioQuality[idx].setStatus(x[5]);
        
        if (isSilence(idx)) {
          lblDelayAudio[idx].setText(SILENCE);
          if (isMilisec()) {
            lblDelayAudioLastGood[idx].setText(format_MSec(x[6]));
          } else {
            lblDelayAudioLastGood[idx].setText(format_Frame(x[6]));
          }
          lblAlarms[idx].setStatus(0);
        } else if (isNPcm(idx)) {
          lblDelayAudio[idx].setText(NON_PCM);
          if (isMilisec()) {
            lblDelayAudioLastGood[idx].setText(format_MSec(x[6]));
          } else {
            lblDelayAudioLastGood[idx].setText(format_Frame(x[6]));
          }
          lblAlarms[idx].setStatus(0);
        } else if (x[5] == 3) // unlocked
        {
          lblDelayAudio[idx].setText(UNLOCKED);
          lblAlarms[idx].setStatus(0);
        } else {
          if (isMilisec()) {
            lblDelayAudio[idx].setText(format_MSec(x[0]));
            lblDelayAudioLastGood[idx].setText(format_MSec(x[6]));
          } else {
            lblDelayAudio[idx].setText(format_Frame(x[0]));
            lblDelayAudioLastGood[idx].setText(format_Frame(x[6]));
          }
          lblAlarms[idx].setStatus(this.audAlarmStatus[idx]);
        }
      }
    } else {
      lblDelayAudio[idx].setText("---");
      lblDelayAudioLastGood[idx].setText("---");
      lblAudioQuality[idx].setStatus(0);
      lblAlarms[idx].setStatus(0);
    }
  }

  /**
   * Integer.MIN_VALUE marks a missing value. Otherwise the milliseconds are divided by 29.97 or 25
   * depending on input 1's format; for example, 40 at 25 gives "+1.6 Frm" and -50 gives "-2 Frm".
   */
  private String format_Frame(int x) {
    if (x == Integer.MIN_VALUE) {
      return "N/A";
    }
    
    double d;

    if (is60Hz()) {
      d = x / 29.97;
    } else {
      d = x / 25.0;
    }

    String ret = lipsyncFrameFormat.format(d);
    ret = d >= 0 ? "+" + ret + " Frm" : ret + " Frm";

    return ret;
  }

  /**
   * Integer.MIN_VALUE marks a missing value; otherwise 12 gives "+12 ms", 0 gives "+0 ms" and -5
   * gives "-5 ms".
   */
  private String format_MSec(int x) {
    if (x == Integer.MIN_VALUE) {
      return "N/A";
    }

    return x>=0?("+"+x + " ms"):(x + " ms");
  }

  /**
   * Prints every element except the last; for example, index 1 with {1, 2, 3, 4} prints "A1 {1,
   * 2,  3 }". The array needs at least two elements.
   */
  private void displayDebug(int idx, int[] data) {
    StringBuffer sb = new StringBuffer();
    sb.append(DEBUG_CH[idx]);
    sb.append(" {");

    for (int i = 0; i < data.length - 2; i++) {
      sb.append(data[i]);
      sb.append(",  ");
    }
    sb.append(data[data.length - 2]);
    sb.append(" }");
    sb.append("\n");

    txtDebug.append(sb.toString());
  }

  /**
   * Only input 1's format decides; format indexes 0, 3 and 5 count as 60 Hz.
   */
  private boolean is60Hz() {
    return workingFormat[0] == 0 || workingFormat[0] == 3
        || workingFormat[0] == 5;
  }
	
  // ///////////////////// VIDEO
	// ZONE/////////////////////////////////

	private void setupVideoProbing() throws Exception {
		// Video probing tab: zone display cards above, per-input tabs below with zone spinners, a
		// full-screen button and the freeze and black detector settings.
		spinStartLine = new SpinButton[2];
		spinStartPixel = new SpinButton[2];
		spinStopLine = new SpinButton[2];
		spinStopPixel = new SpinButton[2];
		btnFull = new JButton[2];

		JPanel pnl = insertTab(LINE_V_PROBING, "Video Probing", 20, 1);

		// render selected zones for each input

		pnlZones = new JPanel();
		pnlZones.setLayout(pnlZonesLayout = new CardLayout());
		pnl.add(pnlZones, new MTGridLayoutConstraint(0, 0, 10, 1));

		zon1Model = new ZoneDisplayModelImpl(0);
		pnlZon1 = new MultiZoneDisplay(zon1Model);
		pnlZones.add(pnlZon1, ZONE1);
		pnlZon1.setBackgroundImageRefreshDelay(5);

		zon2Model = new ZoneDisplayModelImpl(1);
		pnlZon2 = new MultiZoneDisplay(zon2Model);
		pnlZones.add(pnlZon2, ZONE1);
		pnlZon2.setBackgroundImageRefreshDelay(5);

		pnlZonesLayout.first(pnlZones);

		// changing tab
		JTabbedPane videoProbingPane = new JTabbedPane();
		videoProbingPane.setFont(MTBeanConstants.fnt10);
		pnl.add(videoProbingPane, new MTGridLayoutConstraint(10, 0, 10, 1));

		JPanel pnlIn1 = createTab(videoProbingPane, "Input 1", 8, 5);
		JPanel pnlIn2 = createTab(videoProbingPane, "Input 2", 8, 5);

		// The selected input tab picks the card: first for tab 0, last for tab 1.
		videoProbingPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent ie) {
				if (videoProbingPane.getSelectedIndex() == 0) {
					pnlZonesLayout.first(pnlZones);
				} else {
					pnlZonesLayout.last(pnlZones);
				}
			}
		});

		JTabbedPane pnlIn1Pane = new JTabbedPane();
		pnlIn1Pane.setFont(MTBeanConstants.fnt10);
		pnlIn1.add(pnlIn1Pane, new MTGridLayoutConstraint(3, 0, 5, 5));
		JPanel pnlIn1Freeze = createTab(pnlIn1Pane, "Freeze", 6, 10);
		JPanel pnlIn1Black = createTab(pnlIn1Pane, "Black", 6, 10);

		JTabbedPane pnlIn2Pane = new JTabbedPane();
		pnlIn2Pane.setFont(MTBeanConstants.fnt10);
		pnlIn2.add(pnlIn2Pane, new MTGridLayoutConstraint(3, 0, 5, 5));
		JPanel pnlIn2Freeze = createTab(pnlIn2Pane, "Freeze", 6, 10);
		JPanel pnlIn2Black = createTab(pnlIn2Pane, "Black", 6, 10);

		// Input 1 ZONE
		JLabel lblStartLine = new JLabel("Start Line");
		lblStartLine.setFont(MTBeanConstants.fnt10);
		spinStartLine[0] = new SpinButton(false, null, false, false, 4, 12, 1,
				5, 3, 7);

		pnlIn1.add(spinStartLine[0], new MTGridLayoutConstraint(1, 0, 1, 2));
		spinStartLine[0].getInsidePanel().add(lblStartLine,
				new MTGridLayoutConstraint(1, 0, 3, 5));

		JLabel lblStopLine = new JLabel("Stop Line");
		lblStopLine.setFont(MTBeanConstants.fnt10);
		spinStopLine[0] = new SpinButton(false, null, false, false, 4, 12, 1, 5,
				3, 7);
		pnlIn1.add(spinStopLine[0], new MTGridLayoutConstraint(1, 2, 1, 2));
		spinStopLine[0].getInsidePanel().add(lblStopLine,
				new MTGridLayoutConstraint(1, 1, 3, 5));

		JLabel lblStartPixel = new JLabel("Start Pixel");
		lblStartPixel.setFont(MTBeanConstants.fnt10);
		spinStartPixel[0] = new SpinButton(false, null, false, false, 4, 12, 1,
				5, 3, 7);

		pnlIn1.add(spinStartPixel[0], new MTGridLayoutConstraint(2, 0, 1, 2));
		spinStartPixel[0].getInsidePanel().add(lblStartPixel,
				new MTGridLayoutConstraint(1, 0, 3, 5));

		JLabel lblStopPixel = new JLabel("Stop Pixel");
		lblStopPixel.setFont(MTBeanConstants.fnt10);
		spinStopPixel[0] = new SpinButton(false, null, false, false, 4, 12, 1, 5,
				3, 7);
		pnlIn1.add(spinStopPixel[0], new MTGridLayoutConstraint(2, 2, 1, 2));
		spinStopPixel[0].getInsidePanel().add(lblStopPixel,
				new MTGridLayoutConstraint(1, 1, 3, 5));

		btnFull[0] = new JButton("Full Screen");
		btnFull[0].setFont(MTBeanConstants.fnt10);
		pnlIn1.add(btnFull[0], new MTGridLayoutConstraint(0, 2, 1, 2));

		// Spin selections come back to this panel through valueSelected, which turns them into
		// zone messages.
		spinStartLine[0].addRangeControlledListener(this);
		spinStartPixel[0].addRangeControlledListener(this);
		spinStopLine[0].addRangeControlledListener(this);
		spinStopPixel[0].addRangeControlledListener(this);

		btnFull[0].addActionListener(this);

		// Input 1 Freeze
		MTCheckBox chk = (MTCheckBox) insertItem(pnlIn1Freeze,
				"vFreezeDet1_E", "vFreezeDet1_E_INFO", 0, 0, 2, 3, 2);
		chk.setFramed(false);

		MTComboBox cmb = (MTComboBox) insertItem(pnlIn1Freeze,
				"vFreezeDet1_V", "vFreezeDet1_V_INFO", 0, 3, 2, 4, 7);
		cmb.setFramed(false);

		insertItem(pnlIn1Freeze, "vFreezeDet1_D", "vFreezeDet1_D_INFO", 3, 0, 3, 5, 5);
		insertItem(pnlIn1Freeze, "vFreezeDet1_Reset", "vFreezeDet1_Reset_INFO", 3, 5, 3, 5, 5);
		// Input 1 Black
		chk = (MTCheckBox) insertItem(pnlIn1Black, "vBlackDet1_E",
				"vBlackDet1_E_INFO", 0, 0, 2, 3, 2);
		chk.setFramed(false);
		insertItem(pnlIn1Black, "vBlackDet1_V", "vBlackDet1_V_INFO", 0, 3, 3, 7, 5);

		insertItem(pnlIn1Black, "vBlackDet1_D", "vBlackDet1_D_INFO", 3, 0, 3,
				5, 5);
		insertItem(pnlIn1Black, "vBlackDet1_Reset", "vBlackDet1_Reset_INFO", 3, 5, 3, 5, 5);

		

		// Input 2 ZONE
		lblStartLine = new JLabel("Start Line");
		lblStartLine.setFont(MTBeanConstants.fnt10);
		spinStartLine[1] = new SpinButton(false, null, false, false, 4, 12, 1,
				5, 3, 7);

		pnlIn2.add(spinStartLine[1], new MTGridLayoutConstraint(1, 0, 1, 2));
		spinStartLine[1].getInsidePanel().add(lblStartLine,
				new MTGridLayoutConstraint(1, 0, 3, 5));

		lblStopLine = new JLabel("Stop Line");
		lblStopLine.setFont(MTBeanConstants.fnt10);
		spinStopLine[1] = new SpinButton(false, null, false, false, 4, 12, 1, 5,
				3, 7);
		pnlIn2.add(spinStopLine[1], new MTGridLayoutConstraint(1, 2, 1, 2));
		spinStopLine[1].getInsidePanel().add(lblStopLine,
				new MTGridLayoutConstraint(1, 1, 3, 5));

		lblStartPixel = new JLabel("Start Pixel");
		lblStartPixel.setFont(MTBeanConstants.fnt10);
		spinStartPixel[1] = new SpinButton(false, null, false, false, 4, 12, 1,
				5, 3, 7);

		pnlIn2.add(spinStartPixel[1], new MTGridLayoutConstraint(2, 0, 1, 2));
		spinStartPixel[1].getInsidePanel().add(lblStartPixel,
				new MTGridLayoutConstraint(1, 0, 3, 5));

		lblStopPixel = new JLabel("Stop Pixel");
		lblStopPixel.setFont(MTBeanConstants.fnt10);
		spinStopPixel[1] = new SpinButton(false, null, false, false, 4, 12, 1, 5,
				3, 7);
		pnlIn2.add(spinStopPixel[1], new MTGridLayoutConstraint(2, 2, 1, 2));
		spinStopPixel[1].getInsidePanel().add(lblStopPixel,
				new MTGridLayoutConstraint(1, 1, 3, 5));

		btnFull[1] = new JButton("Full Screen");
		btnFull[1].setFont(MTBeanConstants.fnt10);
		pnlIn2.add(btnFull[1], new MTGridLayoutConstraint(0, 2, 1, 2));

		spinStartLine[1].addRangeControlledListener(this);
		spinStartPixel[1].addRangeControlledListener(this);
		spinStopLine[1].addRangeControlledListener(this);
		spinStopPixel[1].addRangeControlledListener(this);

		btnFull[1].addActionListener(this);


		// Input 2 Freeze
		chk = (MTCheckBox) insertItem(pnlIn2Freeze,
				"vFreezeDet1_2_E", "vFreezeDet1_2_E_INFO", 0, 0, 2, 3, 2);
		chk.setFramed(false);
		cmb = (MTComboBox) insertItem(pnlIn2Freeze,
				"vFreezeDet1_2_V", "vFreezeDet1_2_V_INFO", 0, 3, 2, 4, 7);
		cmb.setFramed(false);
		insertItem(pnlIn2Freeze, "vFreezeDet1_2_D", "vFreezeDet1_2_D_INFO", 3, 0, 3, 5, 5);
		insertItem(pnlIn2Freeze, "vFreezeDet1_2_Reset", "vFreezeDet1_2_Reset_INFO", 3, 5, 3, 5, 5);
		// Input 2 Black
		chk = (MTCheckBox) insertItem(
				pnlIn2Black, "vBlackDet1_2_E", "vBlackDet1_2_E_INFO", 0, 0, 2, 3,
				2);
		chk.setFramed(false);
		insertItem(pnlIn2Black, "vBlackDet1_2_V",
				"vBlackDet1_2_V_INFO", 0, 3, 3, 7, 5);
		insertItem(pnlIn2Black, "vBlackDet1_2_D", "vBlackDet1_2_D_INFO", 3, 0, 3,
				5, 5);
		insertItem(pnlIn2Black, "vBlackDet1_2_Reset", "vBlackDet1_2_Reset_INFO", 3, 5, 3, 5, 5);
	}

  // /////////////////////////////////////////

  private void updateZone_Info(int in) {
    int x = workingFormat[in];

    if (x != -1) {
      int[] mm = ZONE_DIM_BY_FORMAT[x];
      spinStartLine[in].updateGui(mm[0], mm[2], 1, 1, 0, null, true);
      spinStopLine[in].updateGui(mm[0], mm[2], 1, 1, 0, null, true);

      spinStartPixel[in].updateGui(mm[1], mm[3], 1, 1, 0, null, true);
      spinStopPixel[in].updateGui(mm[1], mm[3], 1, 1, 0, null, true);

      if (in == 0) {
        zon1Model.setW_H(FORMAT_LINES[x], FORMAT_PIXELS[x]);
      } else {
        zon2Model.setW_H(FORMAT_LINES[x], FORMAT_PIXELS[x]);
      }

      refreshDisplayZone();
    }
  }

  private void updateZone(int in) {
    int[] zoneCoord = zones[in];
    if (zoneCoord != null) {
      spinStartPixel[in].updateValue(zoneCoord[0]);
      spinStopPixel[in].updateValue(zoneCoord[1]);
      spinStartLine[in].updateValue(zoneCoord[2] - 1);
      spinStopLine[in].updateValue(zoneCoord[3] - 1);
    }
  }

  /**
   * Called by the zone spin buttons with their newly selected value; sends the
   * updated zone when it keeps the minimum margin.
   */
  public void valueSelected(RangeControlledObject source, int value) {
    if (source == spinStartLine[0]) {
      if (checkZoneRange(zones[0][3], value + 1) && zones[0][3] > value) {
        sendZone("freezeBlackZone1", value + 1, 2, zones[0]);
      }
    } else if (source == spinStartPixel[0]) {
      if (checkZoneRange(zones[0][1], value) && zones[0][1] > value) {
        sendZone("freezeBlackZone1", value, 0, zones[0]);
      }
    } else if (source == spinStopLine[0]) {
      if (checkZoneRange(zones[0][2], value + 1) && value > zones[0][2]) {
        sendZone("freezeBlackZone1", value + 1, 3, zones[0]);
      }
    } else if (source == spinStopPixel[0]) {
      if (checkZoneRange(zones[0][0], value) && value > zones[0][0]) {
        sendZone("freezeBlackZone1", value, 1, zones[0]);
      }
    } else if (source == spinStartLine[1]) {
      if (checkZoneRange(zones[1][3], value + 1) && zones[1][3] > value) {
        sendZone("freezeBlackZone2", value + 1, 2, zones[1]);
      }
    } else if (source == spinStartPixel[1]) {
      if (checkZoneRange(zones[1][1], value) && zones[1][1] > value) {
        sendZone("freezeBlackZone2", value, 0, zones[1]);
      }
    } else if (source == spinStopLine[1]) {
      if (checkZoneRange(zones[1][2], value + 1) && value > zones[1][2]) {
        sendZone("freezeBlackZone2", value + 1, 3, zones[1]);
      }
    } else if (source == spinStopPixel[1]) {
      if (checkZoneRange(zones[1][0], value) && value > zones[1][0]) {
        sendZone("freezeBlackZone2", value, 1, zones[1]);
      }
    }
    
    else if (source == lipsync_spinStartLine[0]) {
      if (checkZoneRange(lipsync_zones[0][3], value + 1) && lipsync_zones[0][3] > value) {
        sendZone("ZoneLipsync1", value + 1, 2, lipsync_zones[0]);
      }
    } else if (source == lipsync_spinStartPixel[0]) {
      if (checkZoneRange(lipsync_zones[0][1], value) && lipsync_zones[0][1] > value) {
        sendZone("ZoneLipsync1", value, 0, lipsync_zones[0]);
      }
    } else if (source == lipsync_spinStopLine[0]) {
      if (checkZoneRange(lipsync_zones[0][2], value + 1) && value > lipsync_zones[0][2]) {
        sendZone("ZoneLipsync1", value + 1, 3, lipsync_zones[0]);
      }
    } else if (source == lipsync_spinStopPixel[0]) {
      if (checkZoneRange(lipsync_zones[0][0], value) && value > lipsync_zones[0][0]) {
        sendZone("ZoneLipsync1", value, 1, lipsync_zones[0]);
      }
    } else if (source == lipsync_spinStartLine[1]) {
      if (checkZoneRange(lipsync_zones[1][3], value + 1) && lipsync_zones[1][3] > value) {
        sendZone("ZoneLipsync2", value + 1, 2, lipsync_zones[1]);
      }
    } else if (source == lipsync_spinStartPixel[1]) {
      if (checkZoneRange(lipsync_zones[1][1], value) && lipsync_zones[1][1] > value) {
        sendZone("ZoneLipsync2", value, 0, lipsync_zones[1]);
      }
    } else if (source == lipsync_spinStopLine[1]) {
      if (checkZoneRange(lipsync_zones[1][2], value + 1) && value > lipsync_zones[1][2]) {
        sendZone("ZoneLipsync2", value + 1, 3, lipsync_zones[1]);
      }
    } else if (source == lipsync_spinStopPixel[1]) {
      if (checkZoneRange(lipsync_zones[1][0], value) && value > lipsync_zones[1][0]) {
        sendZone("ZoneLipsync2", value, 1, lipsync_zones[1]);
      }
    }
    
  }

  /**
   * Always -1.
   */
  public int getLastReceivedValue(RangeControlledObject source) {
    return -1;
  }

  /**
   * Absolute distance, so it does not check which edge comes first; the callers test that
   * separately.
   */
  private boolean checkZoneRange(int with, int nVal) {
    return Math.abs(nVal - with) >= MIN_ZONE_MARGE;
  }

  /**
   * Edits a copy, so the stored zone changes only when a process_ZONE_* handler receives the next
   * array from the service.
   */
  private void sendZone(String key, int value, int coordIndex, int[] current) {
    int[] newCoord = new int[4];
    System.arraycopy(current, 0, newCoord, 0, 4);
    newCoord[coordIndex] = value;
    sendProxyMessage(key, newCoord);
  }

  /**
   * Recomputes both freeze/black rectangles from zones and probe_en, then repaints both cards.
   */
  private void refreshDisplayZone() {
    zon1Model.refresh();
    zon2Model.refresh();
    pnlZon1.repaint();
    pnlZon2.repaint();
  }

  /**
   * Fetches input 0's or input 1's JPEG bytes from the proxy and decodes them with the com.sun
   * JPEG codec; returns null when there are no bytes or decoding fails. Both zone models use it as
   * their background image.
   */
  private Image getThumbnail(int in) {
    try {
      byte[] b = (byte[]) proxy.getParameter(in == 0 ? "GET_TUMBNAIL1"
          : "GET_TUMBNAIL2");
      if (b == null) {
        return null;
      }
      ByteArrayInputStream inputStream = new ByteArrayInputStream(b);
      JPEGImageDecoder decoder = JPEGCodec.createJPEGDecoder(inputStream);
      return decoder.decodeAsBufferedImage();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Valid when coord[2] - coord[0] and coord[3] - coord[1] are each at least MIN_ZONE_MARGE.
   */
  static boolean isValidatedCoord(int[] coord) {
    if (coord[2] - coord[0] < MIN_ZONE_MARGE) {
      return false;
    }
    if (coord[3] - coord[1] < MIN_ZONE_MARGE) {
      return false;
    }
    return true;
  }

  /**
   * Every outgoing value goes through setParameter with the "SET" command; failures are only
   * printed.
   */
  private void sendProxyMessage(String key, Object val) {
    try {
      this.setParameter(key, "SET", val);
    } catch (Exception rex) {
      rex.printStackTrace();
    }
  }

  
  
  
  
  
  /**
   * Same layout as the freeze/black zones of the probing tab, but in the lip-sync Zones sub-tab
   * and without detector settings.
   */
  private void setupLipsyncZone(JPanel pnl) throws Exception {
    lipsync_spinStartLine = new SpinButton[2];
    lipsync_spinStartPixel = new SpinButton[2];
    lipsync_spinStopLine = new SpinButton[2];
    lipsync_spinStopPixel = new SpinButton[2];
    lipsync_btnFull = new JButton[2];
    // render selected zones for each input
    lipsync_pnlZones = new JPanel();
    lipsync_pnlZones.setLayout(lipsync_pnlZonesLayout = new CardLayout());
    
    pnl.add(lipsync_pnlZones, new MTGridLayoutConstraint(0, 0, 12, 1));
    lipsync_zon1Model = new ZoneDisplayModelImpl_ls(0);
    lipsync_pnlZon1 = new MultiZoneDisplay(lipsync_zon1Model);
    lipsync_pnlZones.add(lipsync_pnlZon1, ZONE1);
    lipsync_pnlZon1.setBackgroundImageRefreshDelay(5); 
    lipsync_zon2Model = new ZoneDisplayModelImpl_ls(1);
    lipsync_pnlZon2 = new MultiZoneDisplay(lipsync_zon2Model);
    lipsync_pnlZones.add(lipsync_pnlZon2, ZONE1);
    lipsync_pnlZon2.setBackgroundImageRefreshDelay(5); 

    lipsync_pnlZonesLayout.first(lipsync_pnlZones);

    // changing tab
    JTabbedPane videoProbingPane = new JTabbedPane();
    videoProbingPane.setFont(MTBeanConstants.fnt10);
    pnl.add(videoProbingPane, new MTGridLayoutConstraint(12, 0, 8, 1));

    JPanel pnlIn1 = createTab(videoProbingPane, "Input 1", 6, 5);
    JPanel pnlIn2 = createTab(videoProbingPane, "Input 2", 6, 5);
   
    videoProbingPane.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent ie) {
        if (videoProbingPane.getSelectedIndex() == 0) {
          lipsync_pnlZonesLayout.first(lipsync_pnlZones);
        } else {
          lipsync_pnlZonesLayout.last(lipsync_pnlZones);
        }
      }
    });

    // Input 1 ZONE
    JLabel lblStartLine = new JLabel("Start Line");
    lblStartLine.setFont(MTBeanConstants.fnt10);
    lipsync_spinStartLine[0] = new SpinButton(false, null, false, false, 4, 12, 1,
        5, 3, 7);

    pnlIn1.add(lipsync_spinStartLine[0], new MTGridLayoutConstraint(1, 0, 1, 2));
    lipsync_spinStartLine[0].getInsidePanel().add(lblStartLine,
        new MTGridLayoutConstraint(1, 0, 3, 5));

    JLabel lblStopLine = new JLabel("Stop Line");
    lblStopLine.setFont(MTBeanConstants.fnt10);
    lipsync_spinStopLine[0] = new SpinButton(false, null, false, false, 4, 12, 1, 5,
        3, 7);
    pnlIn1.add(lipsync_spinStopLine[0], new MTGridLayoutConstraint(1, 2, 1, 2));
    lipsync_spinStopLine[0].getInsidePanel().add(lblStopLine,
        new MTGridLayoutConstraint(1, 1, 3, 5));

    JLabel lblStartPixel = new JLabel("Start Pixel");
    lblStartPixel.setFont(MTBeanConstants.fnt10);
    lipsync_spinStartPixel[0] = new SpinButton(false, null, false, false, 4, 12, 1,
        5, 3, 7);

    pnlIn1.add(lipsync_spinStartPixel[0], new MTGridLayoutConstraint(2, 0, 1, 2));
    lipsync_spinStartPixel[0].getInsidePanel().add(lblStartPixel,
        new MTGridLayoutConstraint(1, 0, 3, 5));

    JLabel lblStopPixel = new JLabel("Stop Pixel");
    lblStopPixel.setFont(MTBeanConstants.fnt10);
    lipsync_spinStopPixel[0] = new SpinButton(false, null, false, false, 4, 12, 1, 5,
        3, 7);
    pnlIn1.add(lipsync_spinStopPixel[0], new MTGridLayoutConstraint(2, 2, 1, 2));
    lipsync_spinStopPixel[0].getInsidePanel().add(lblStopPixel,
        new MTGridLayoutConstraint(1, 1, 3, 5));

    lipsync_btnFull[0] = new JButton("Full Screen");
    lipsync_btnFull[0].setFont(MTBeanConstants.fnt10);
    pnlIn1.add(lipsync_btnFull[0], new MTGridLayoutConstraint(0, 2, 1, 2));

    this.lipsync_spinStartLine[0].addRangeControlledListener(this);
    lipsync_spinStartPixel[0].addRangeControlledListener(this);
    lipsync_spinStopLine[0].addRangeControlledListener(this);
    lipsync_spinStopPixel[0].addRangeControlledListener(this);

    lipsync_btnFull[0].addActionListener(this);
    

    // Input 2 ZONE
    lblStartLine = new JLabel("Start Line");
    lblStartLine.setFont(MTBeanConstants.fnt10);
    lipsync_spinStartLine[1] = new SpinButton(false, null, false, false, 4, 12, 1,
        5, 3, 7);

    pnlIn2.add(lipsync_spinStartLine[1], new MTGridLayoutConstraint(1, 0, 1, 2));
    lipsync_spinStartLine[1].getInsidePanel().add(lblStartLine,
        new MTGridLayoutConstraint(1, 0, 3, 5));

    lblStopLine = new JLabel("Stop Line");
    lblStopLine.setFont(MTBeanConstants.fnt10);
    lipsync_spinStopLine[1] = new SpinButton(false, null, false, false, 4, 12, 1, 5,
        3, 7);
    pnlIn2.add(lipsync_spinStopLine[1], new MTGridLayoutConstraint(1, 2, 1, 2));
    lipsync_spinStopLine[1].getInsidePanel().add(lblStopLine,
        new MTGridLayoutConstraint(1, 1, 3, 5));

    lblStartPixel = new JLabel("Start Pixel");
    lblStartPixel.setFont(MTBeanConstants.fnt10);
    lipsync_spinStartPixel[1] = new SpinButton(false, null, false, false, 4, 12, 1,
        5, 3, 7);

    pnlIn2.add(lipsync_spinStartPixel[1], new MTGridLayoutConstraint(2, 0, 1, 2));
    lipsync_spinStartPixel[1].getInsidePanel().add(lblStartPixel,
        new MTGridLayoutConstraint(1, 0, 3, 5));

    lblStopPixel = new JLabel("Stop Pixel");
    lblStopPixel.setFont(MTBeanConstants.fnt10);
    lipsync_spinStopPixel[1] = new SpinButton(false, null, false, false, 4, 12, 1, 5,
        3, 7);
    pnlIn2.add(lipsync_spinStopPixel[1], new MTGridLayoutConstraint(2, 2, 1, 2));
    lipsync_spinStopPixel[1].getInsidePanel().add(lblStopPixel,
        new MTGridLayoutConstraint(1, 1, 3, 5));

    lipsync_btnFull[1] = new JButton("Full Screen");
    lipsync_btnFull[1].setFont(MTBeanConstants.fnt10);
    pnlIn2.add(lipsync_btnFull[1], new MTGridLayoutConstraint(0, 2, 1, 2));

    lipsync_spinStartLine[1].addRangeControlledListener(this);
    lipsync_spinStartPixel[1].addRangeControlledListener(this);
    lipsync_spinStopLine[1].addRangeControlledListener(this);
    lipsync_spinStopPixel[1].addRangeControlledListener(this);

    lipsync_btnFull[1].addActionListener(this);

  }
  
  /**
   * Unlike updateZone_Info, this also reapplies the stored zone values after the new ranges are
   * set, then refreshes the displays.
   */
  private void updateZone_Info_ls(int in) {
    int x = workingFormat[in];

    if (x != -1) {
      int[] mm = ZONE_DIM_BY_FORMAT[x];
      lipsync_spinStartLine[in].updateGui(mm[0], mm[2], 1, 1, 0, null, true);
      lipsync_spinStopLine[in].updateGui(mm[0], mm[2], 1, 1, 0, null, true);

      lipsync_spinStartPixel[in].updateGui(mm[1], mm[3], 1, 1, 0, null, true);
      lipsync_spinStopPixel[in].updateGui(mm[1], mm[3], 1, 1, 0, null, true);

      if (in == 0) {
        lipsync_zon1Model.setW_H(FORMAT_LINES[x], FORMAT_PIXELS[x]);
      } else {
        lipsync_zon2Model.setW_H(FORMAT_LINES[x], FORMAT_PIXELS[x]);
      }
      this.updateZone_ls(in);
      refreshDisplayZone_ls();
    }
  }

  /**
   * Same index order and one-line offset as updateZone.
   */
  private void updateZone_ls(int in) {
    int[] zoneCoord = lipsync_zones[in];
    if (zoneCoord != null) {
      lipsync_spinStartPixel[in].updateValue(zoneCoord[0]);
      lipsync_spinStopPixel[in].updateValue(zoneCoord[1]);
      lipsync_spinStartLine[in].updateValue(zoneCoord[2] - 1);
      lipsync_spinStopLine[in].updateValue(zoneCoord[3] - 1);
    }
  }
  
  private void refreshDisplayZone_ls() {
    lipsync_zon1Model.refresh();
    lipsync_zon2Model.refresh();
    lipsync_pnlZon1.repaint();
    lipsync_pnlZon2.repaint();
  }
  
  // names of players start from 0 to 3
	private void setupALM() {
		// RALM tab: four meters in a row, then a radio and a reset button per meter with the
		// shared scale settings, then service-bound meter enable controls. In solo mode the menu
		// entry is disabled.
		JPanel pnlALM = insertTab(LINE_ALM, "RALM", 12, 4);
		if (isSolo) {
			pnlTabs[LINE_ALM].setEnabled(false);
		}

		// -1 marks "not received": processAudio ignores a meter until its service status arrives.
		this.meterStatus = new int[] { -1, -1, -1, -1 };
		this.mmAlmDisplay = new int[] { -1, -1, -1, -1 };
		this.mmAlmRadio = new CustomizedRadio[4];
		this.btnReset = new JButton[4];

		JPanel pnlMeters = new JPanel();
		pnlMeters.setLayout(new GridLayout(1, 4));

		pnlALM.add(pnlMeters, new MTGridLayoutConstraint(0, 0, 7, 4));

		this.vuMeters = new AlmPlayer[4];
		// The first meter creates the audio scale and the other three share it, so scale changes
		// apply to all four.
		vuMeters[0] = new AlmPlayer("XVP1801_0");
		vuMeters[0].setPlayerSize(METER_W, METER_H);
		vuMeters[0].setHorizontalRendererAlignment(SwingConstants.CENTER);
		pnlMeters.add(vuMeters[0]);

		for (int i = 1; i < 4; i++) {
			vuMeters[i] = new AlmPlayer("XVP1801_" + i, vuMeters[0].getAudioScale());
			vuMeters[i].setPlayerSize(METER_W, METER_H);
			vuMeters[i].setHorizontalRendererAlignment(SwingConstants.CENTER);
			pnlMeters.add(vuMeters[i]);
		}

		String[] channels = { "CH 1&2", "CH 3&4", "CH 5&6", "CH 7&8" };

		JPanel pnlClient = new JPanel();
		pnlClient.setLayout(new BoxLayout(pnlClient, BoxLayout.X_AXIS));
		
		JTabbedPane tabbedPane = new JTabbedPane();
		tabbedPane.setFont(MTBeanConstants.fnt10);
		pnlClient.add(tabbedPane);

		JPanel pnlActivation = new JPanel();
		tabbedPane.addTab("RALM Connections", pnlActivation);

		pnlActivation.setLayout(new MTGridLayout(1, 4));

		for (int i = 0; i < 4; i++) {
			this.mmAlmRadio[i] = new CustomizedRadio(channels[i], 4, 1,
					new int[][] { { 0, 0 }, { 1, 0 } });

			String[] lbls = { "OFF", "RALM" };
			boolean[] stats = { true, true };
			this.mmAlmRadio[i].updateGui(lbls, stats, true);

			// Each radio starts on OFF.
			this.mmAlmRadio[i].updateValue(new int[] { 0 });
			this.mmAlmRadio[i].addSelectionListener(selListener);

			btnReset[i] = new JButton("Reset counter");
			btnReset[i].setMargin(new Insets(0, 0, 0, 0));
			btnReset[i].setFont(MTBeanConstants.fnt10);
			btnReset[i].addActionListener(this);

			mmAlmRadio[i].getInsidePanel().add(btnReset[i],
					new MTGridLayoutConstraint(3, 0, 1, 1));

			pnlActivation.add(mmAlmRadio[i], new MTGridLayoutConstraint(0, i,
					1, 1));

		}
		// The scale control works on the shared scale and calls back refreshScale and
		// setAudioScaleIndex on this panel.
		asc=new AudioScaleControl(vuMeters[0].getAudioScale(),this,true);
		  tabbedPane.addTab("Meter Balistics Config", asc);
		pnlALM.add(pnlClient, new MTGridLayoutConstraint(7, 0, 3, 4));

		JPanel pnlCardControl = createGroupPane(pnlALM, "RALM Remote Control", 3, 21, 10, 0, 2, 4);

		try {
			MTComboBox cmb = (MTComboBox) insertItem(pnlCardControl,
							IC_StringKeys.METER_ENABLED[0],
							IC_StringKeys.METER_ENABLED_INFO[0], 0, 0, 1, 10, 7);
			cmb.setFramed(false);
			cmb.setUseInset(false);
			cmb.setCellsForComponents(1, 3); 
			// Timeout for the meter enable controls.
			cmb.setTimeoutMillis(4000);

			cmb = (MTComboBox) insertItem(pnlCardControl,
							IC_StringKeys.METER_ENABLED[1],
							IC_StringKeys.METER_ENABLED_INFO[1], 1, 0, 1, 10, 7);
			cmb.setFramed(false);
			cmb.setUseInset(false);
			cmb.setCellsForComponents(1, 3);
			cmb.setTimeoutMillis(4000);

			cmb = (MTComboBox) insertItem(pnlCardControl,
							IC_StringKeys.METER_ENABLED[2],
							IC_StringKeys.METER_ENABLED_INFO[2], 0, 11, 1, 10, 7);
			cmb.setFramed(false);
			cmb.setUseInset(false);
			cmb.setCellsForComponents(1, 3);
			cmb.setTimeoutMillis(4000);

			cmb = (MTComboBox) insertItem(pnlCardControl,
							IC_StringKeys.METER_ENABLED[3],
							IC_StringKeys.METER_ENABLED_INFO[3], 1, 11, 1, 10, 7);
			cmb.setFramed(false);
			cmb.setUseInset(false);
			cmb.setCellsForComponents(1, 3);
			cmb.setTimeoutMillis(4000);

			cmb = (MTComboBox) insertItem(pnlCardControl, "aMeter_freq",
							"aMeter_freq_INFO", 2, 0, 1, 10, 7);
			cmb.setFramed(false);
			cmb.setUseInset(false);
			cmb.setCellsForComponents(1, 3);
			
		} catch (Exception e) {
			log.error("setupALM", e);
		}
	}
	
	/**
	 * Callback from the scale control: redraws each meter against the shared scale.
	 */
	public void refreshScale() {
		for (int i = 0; i < 4; i++) {
			vuMeters[i].refreshScale();
		}
	}


	/**
	 * Applies the chosen scale index to all four meters.
	 */
	public void setAudioScaleIndex(int scaleIdx) {
		this.vuMeters[0].setAudioScaleIndex(scaleIdx);
		for (int i = 1; i < 4; i++) {
			vuMeters[i].setAudioScaleIndex(scaleIdx);
		}
		
	}
	
  /**
   * mmAlmDisplay 0 stops the meter and 1 starts it; any other value only updates the radio.
   */
  private void processAlmMMClick(int i) {
		mmAlmRadio[i].updateValue(new int[] { mmAlmDisplay[i] });

		if (mmAlmDisplay[i] == 0) {
			vuMeters[i].stop();
		} else if (mmAlmDisplay[i] == 1) {
			vuMeters[i].start();
		}
	}

	/**
	 * The OFF choice always stays enabled; the RALM choice is disabled while the service status is
	 * 0.
	 */
	private void refreshAlmMMRadio(int idx) {
		boolean[] b = { true, meterStatus[idx] != 0 };
		mmAlmRadio[idx].updateGui(ALM_PLAYER_TXT, b, true);
	}

	/**
	 * A status of 0 forces the display to OFF and stops the meter before disabling the RALM
	 * choice; other statuses only refresh which choices are enabled.
	 */
	private void processAudio(int idx) {
		if (this.meterStatus[idx] != -1) {
			if (meterStatus[idx] == 0) {
				mmAlmDisplay[idx] = 0;
				processAlmMMClick(idx);
				refreshAlmMMRadio(idx);
			} else {
				refreshAlmMMRadio(idx);
			}
		}
	}

  
  
  
// //////////////// CLASSES ///////////////
  
  
  	class ZoneDisplayModelImpl_ls implements MultiZoneDisplayModel {
  		/**
  		 * Lip-sync zone model read by MultiZoneDisplay. It turns a lipsync_zones row {x1, x2, y1,
  		 * y2} into the single Rectangle it exposes; for example, {100, 300, 50, 150} gives x 100,
  		 * y 50, width 200, height 100.
  		 */
  		Rectangle zone;
  		Dimension vArea;
  		boolean display = true;
  		int input;
  
  		
  
  		ZoneDisplayModelImpl_ls(int in) {
  			this.input = in;
  			zone = new Rectangle();
  		}
  
  		/**
  		 * The Rectangle is updated in place under the model's lock, which the getters share.
  		 */
  		synchronized void refresh() {
  		  if (lipsync_zones[input]!=null){
  		    zone.x = lipsync_zones[input][0];
  		    zone.y = lipsync_zones[input][2];
  		    zone.width = lipsync_zones[input][1] - lipsync_zones[input][0];
  		    zone.height = lipsync_zones[input][3] - lipsync_zones[input][2];
  		    display = isDisplayZone(0);
  		  }
  		}
  
  		/**
  		 * Width is the pixel count and height the line count.
  		 */
  		synchronized void setW_H(int lines, int cols) {
  			vArea = new Dimension(cols, lines);
  		}
  
  		public synchronized Dimension getViewerArea() {
  			return vArea;
  		}
  
  		public synchronized Rectangle getZone(int z) {
  			return zone;
  		}
  
  		public synchronized int getZoneCount() {
  			return 1;
  		}
  
  		/**
  		 * Turns the dragged rectangle back into {x1, x2, y1, y2} and sends it. The shown zone
  		 * changes only when the new array returns through process_ZONE_LIPSYNC*.
  		 */
  		public synchronized void setZone(int zone, Rectangle rect) {
  			int[] coord = new int[] { rect.x, rect.x + rect.width, rect.y,
  					rect.y + rect.height };
  			sendProxyMessage(LIPSYNCZONES[input], coord);
  		}
  
  		public synchronized boolean isDisplayZone(int z) {
  			return true;
  		}
  
  		public synchronized boolean isZoneLocked(int zone) {
  			return false;
  		}
  
  		public synchronized boolean isDisplayAll() {
  			return true;
  		}
  
  		public Image getBackgroundImage() {
  			return getThumbnail(input);
  		}
  
  		public void setSelectedZone(int zone, boolean selected) {
  		}
  
  		public Color getZoneColor(int zone) {
  			return Color.BLUE;
  		}
  
  		public void setMovedZone(int zone,Rectangle r){
  		}
  
  	}
  
  
  	/**
  	 * Freeze/black zone model, the same as the lip-sync one except that whether the zone is
  	 * displayed depends on the probe enable flags.
  	 */
  	class ZoneDisplayModelImpl implements MultiZoneDisplayModel {
  		Rectangle zone;
  		Dimension vArea;
  		boolean display = true;
  		int input;
  
  		ZoneDisplayModelImpl(int in) {
  			this.input = in;
  			zone = new Rectangle();
  		}
  
  		synchronized void refresh() {
  		    if (zones[input]!=null){
	  		    zone.x = zones[input][0];
	  		    zone.y = zones[input][2];
	  		    zone.width = zones[input][1] - zones[input][0];
	  		    zone.height = zones[input][3] - zones[input][2];
	  		    display = isDisplayZone(0);
	  		}
  		}
  
  		synchronized void setW_H(int lines, int cols) {
  			vArea = new Dimension(cols, lines);
  		}
  
  		public synchronized Dimension getViewerArea() {
  			return vArea;
  		}
  
  		public synchronized Rectangle getZone(int z) {
  			return zone;
  		}
  
  		public synchronized int getZoneCount() {
  			return 1;
  		}
  
  		public synchronized void setZone(int zone, Rectangle rect) {
  			int[] coord = new int[] { rect.x, rect.x + rect.width, rect.y,
  					rect.y + rect.height };
  			sendProxyMessage(ZONES[input], coord);
  		}
  
  		/**
  		 * The zone is displayed when either of its input's two probes is enabled.
  		 */
  		public synchronized boolean isDisplayZone(int z) {
  			if (input == 0) {
  				return probe_en[0] == 1 || probe_en[1] == 1;
  			} else {
  				return probe_en[2] == 1 || probe_en[3] == 1;
  			}
  		}
  
  		public synchronized boolean isZoneLocked(int zone) {
  			return false;
  		}
  
  		public synchronized boolean isDisplayAll() {
  			return true;
  		}
  
  		public Image getBackgroundImage() {
  			return getThumbnail(input);
  		}
  
  		public void setSelectedZone(int zone, boolean selected) {
  		}
  
  		public Color getZoneColor(int zone) {
  			return Color.BLUE;
  		}
  
  		public void setMovedZone(int zone,Rectangle r){
  		}
  	}

  
  
  // ///////////////// INTERNAL CLASSES ///////////////
  
  
  

  class PlayerStateUpdaterThread extends Thread {
    /**
     * Each item taken from the queue is cast to int[] and handled as {input1, input2} busy states.
     * Errors are logged at debug level and the loop goes on until running is cleared.
     */
    public void run() {
      while (running) {
        try {
          int[] v = (int[]) playerStateQueue.get();
          processThumbnailBusyState(v);
        } catch (Exception e) {
          log.debug("PlayerStateUpdaterThread.run ", e);
        }
      }
    }
  }

  /**
   * Draws the input titles in the TH_NAME_GAP strips the layout leaves: one title at x = 170 for a
   * single player, or titles at x = 70 at y = 12 and y = 172 for two players.
   */
  class BackgroundPlayerPanelUI extends PanelUI {
    public void paint(Graphics g, JComponent c) {
      super.paint(g, c);
      if (activeThCount == -1 || activeThCount == 0) {
        return;
      }
      if (activeThCount == 1) {
        drawPlayerTitle(TH_GRP[activeThIndex], g, 170, TH_NAME_GAP);
      } else {
        int _w = TH_WINDOW_MAX_W / 2;
        int _h = TH_WINDOW_MAX_H / 2;
        if (thChkVal[0] == 1) {
          drawPlayerTitle(TH_GRP[0], g, _w / 2 - 30, TH_NAME_GAP);
        }
        if (thChkVal[1] == 1) {
          drawPlayerTitle(TH_GRP[1], g, _w / 2 - 30, _h + TH_NAME_GAP);
        }
      }
    }

    void drawPlayerTitle(String title, Graphics g, int x, int y) {
      g.setColor(MTBeanConstants.TEXTFIELD_FORECOLOR);
      g.drawString(title, x, y);
    }
  }

  /**
   * Forwards each non-null key to invokeMethod; info messages are ignored.
   */
  class ProxyProcessorImpl implements ProxyProcessorListener {
    public void newVal(String key, Object val) {
      if (key != null) {
          invokeMethod(key, val);
      }
    }

    public void newInfo(String key, Object val) {
    }
  }

  class SelectionListenerImpl implements SelectionListener {

    /**
     * Sources are checked in order: take control, the thumbnail checkboxes, then the meter radios.
     * A thumbnail selection updates thChkVal before the layout, which counts the players from it.
     */
    public void select(SelectableObject source, int selectedIndex) {
      if (source == chkTakeControl) {
        chProxyProcessorTake
            .setServiceParam("SET", new Integer(
                selectedIndex));
        return;
      }

      //CHECK CHANNELS
      int idx=-1;
      for (int i = 0; i < 2; i++) {
	      if(source == thChk[i]){
	        idx=i;
	        break;
	      }
      }
      if (idx != -1) {
      	thChkVal[idx]=selectedIndex;
  
		layoutThumbnailWindows();
        refreshThChk(idx);
        return;
      }

      //CHECK AUDIO METERING BUTTONS
      idx=-1;
      for (int i = 0; i < 4; i++) {
      	if (source==mmAlmRadio[i]) {
      		idx=i;
      	}
      }
      if (idx==-1) {return;}
      
		mmAlmDisplay[idx] = selectedIndex;
		processAlmMMClick(idx);
      
    }
  }

  /**
   * Draws the grid lines of the 18 x 18 audio status table. The first inner line spans only the
   * first 12 columns, under the two-row-high match and alarm headers, and the column-9 divider
   * starts at row 1 to split CURRENT from LAST VALID.
   */
  class BGPanel extends JPanel {
    public void paint(Graphics g) {
      super.paint(g);

      int w = getWidth();
      int h = getHeight();
      
      if(w==0 || h==0){
      	return;
      }

      double hZ = (h / 18.0);
      double wZ = (w / 18.0);

      g.setColor(MTBeanConstants.TEXTFIELD_FORECOLOR);
      g.drawRect(0, 0, w - 1, h - 1);

      g.drawLine(0, (int) (hZ), (int) (wZ * 12), (int) (hZ));
      g.drawLine(0, (int) (hZ * 2), w, (int) (hZ * 2));

      for (int i = 3; i < 18; i++) {
        g.drawLine(0, (int) (hZ * i), w, (int) (hZ * i));
      }

      int x = (int) (wZ * 6);
      g.drawLine(x, 0, x, h);

      x = (int) (wZ * 9);
      g.drawLine(x, (int) (hZ), x, h);

      x = (int) (wZ * 12);
      g.drawLine(x, 0, x, h);

      x = (int) (wZ * 15);
      g.drawLine(x, 0, x, h);
    }
  }

  /**
   * Paints only the 15 x 15 icon for its status, centred, without the label's own text; status
   * must be 0..2 to index imagesStatusPresence.
   */
  class JLabelAlarm extends JLabel {

  	int status;
  	int ch;

  	JLabelAlarm(int ch){
  		this.ch=ch;
  	}
  	
    void setStatus(int s) {
      this.status = s;
      repaint();
    }

    public void paint(Graphics g) {

      int w = getWidth();
      int h = getHeight();
      
      if(w==0 || h==0){
      	return;
      }

      g.drawImage(imagesStatusPresence[status].getImage(), (w - 15) / 2,
          (h - 15) / 2, 15, 15, null);
    }
  }

  /**
   * Draws five grey bars of heights 3..15 and colours the first few by status: 1 gives three
   * green, 2 two yellow, 3 one red, 4 four green, 5 five green, and 0 leaves all five grey. For
   * example, width 130 gives bar width 19 at x = 18, 38, 58, 78, 98.
   */
  class JLabelQualityGradient extends JLabel {
    int status;

    void setStatus(int s) {
      this.status = s;
      repaint();
    }

    public void paint(Graphics g) {

      int w = getWidth();
      int h = getHeight();
      
      if(w==0 || h==0){
      	return;
      }
      
      w = w - 30;
      int _w = w / 5;
      _w--;

      int x;

      g.setColor(Color.GRAY);

      for (int i = 0; i < 5; i++) {
        int _h = 3 + i * 3;
        x = 18 + i * _w + 1 * i;
        g.fillRect(x, h - _h, _w, _h);
      }

      int numberOfSteps = 1;
      
      if (status == 0) {
        g.setColor(Color.GRAY);
        numberOfSteps = 5;
      } else if (status == 1) {
      	g.setColor(MTBeanConstants.ALARM_GREEN);
      	numberOfSteps=3;
      }else if (status == 4) {
        g.setColor(MTBeanConstants.ALARM_GREEN);
        numberOfSteps = 4;
      } else if (status == 5) {
        g.setColor(MTBeanConstants.ALARM_GREEN);
        numberOfSteps = 5;
      } else if (status == 2) {
        g.setColor(Color.YELLOW);
        numberOfSteps = 2;
      } else if (status == 3) {
        g.setColor(MTBeanConstants.ALARM_RED);
        numberOfSteps = 1;
      }

      for (int i = 0; i < numberOfSteps; i++) {
        int _h = 3 + i * 3;
        x = 18 + i * _w + 1 * i;
        g.fillRect(x, h - _h, _w, _h);
      }
    }
  }

	/**
	 * Returns a title and a message for each preset button. The user load and save messages are
	 * picked by the current dUserMode; when that value is outside 0..5 or the source is another
	 * button, the result is null.
	 */
	class BeanConfirmationListenerImpl implements BeanConfirmationListener {
		public String[] getConfirmationMessage(ProxyProcessor source, Object valueToSend) {
			if (source == btnLoadFact) {
				return new String[]{"Load Factory Settings Confirmation", LEX.LOAD_FACTORY_WARNING_MSG};
			}
			if (source == btnUserLoad) {
				int x = getValue("dUserMode");
				if (x >= 0 && x <= 5) {
					return new String[]{"Load User Settings Confirmation", LEX.LOAD_USERS_WARNING_MSG[x]};	
				}
			} else if (source == btnUserSave) {
				int x = getValue("dUserMode");
				if (x >= 0 && x <= 5) {
					return new String[]{"Save User Settings Confirmation", LEX.SAVE_USERS_WARNING_MSG[x]};
				}
			}
			return null;
		}
	}
	
	/**
	 * Clearing profiler on close lets showProfile open a new window.
	 */
	class ProfileOwner implements ProfileOwnerWindow {
		public void profileWIndowClosed() {
			profiler = null;
		}
		public boolean isEquals(Object outgoingData, Object incomingData) {
      if (profiler==null) return false;
			return ProfileTransferPanel.isContentEquals(outgoingData, incomingData);
		}
	}
	
	/**
	 * Matches the key against each known name or 16-entry key array in turn, and only the first
	 * match is handled. Channel keys update their own row, while dGlobalLipsyncStatus recomputes
	 * every row.
	 */
	class Status_Choice_AdapterLipsync implements ProxyProcessorListener {
		public void newVal(String key, Object val) {
		  if (key==null) {
        return;
      }
      if (key.equals("dGlobalLipsyncStatus")) {
        globalLipsyncStatus=((Integer)val).intValue();
        updateGlobalStatus();
        
      }else if (key.equals("dLipsyncAVStatus")) {
        // Each int[] in the list is printed as one debug row labelled by its position, followed by
        // a separator line.
        ArrayList l=(ArrayList)val;
        Iterator it=l.iterator();
        int[] v;
        int i=0;
        while(it.hasNext()){
          v=(int[])it.next();
          displayDebug(i, v);
          i++;
        }
        txtDebug.append("---------------------\n");
      }else if (key.equals("dLipsyncVidStatus")) {
        vidParams=(int[])val;
        updateVideoStatus();
      } else {
        int idx=-1;
        
        for( int i=0;i<16;i++){
          if(key.equals(LIPSYNC_AUD_STATUS[i]) ){
            idx=i;
            break;
          }
        }
        
        if(idx!=-1){
          audParams[idx] = (int[])val;
          updateAudioStatus(idx);
        }else {

          for (int i = 0; i < 16; i++) {
            if (key.equals(LIPSYNC_AUD_ALARM_STATUS[i])) {
              idx = i;
              break;
            }
          }

          if (idx != -1) {
            audAlarmStatus[idx] = ((Integer) val).intValue();
            updateAudioStatus(idx);
          } else {

            for (int i = 0; i < 16; i++) {
              if (key.equals(LIPSYNC_AUD_STATUS_GRP[i])) {
                idx = i;
                break;
              }
            }

            if (idx != -1) {
              alarmGrp[idx] = ((Integer) val).intValue();
              // The group value indexes GRP_CONFIG for the text in the group column.
              lblGrpAudio[idx].setText(GRP_CONFIG[alarmGrp[idx]]);

            } else {
              for (int i = 0; i < 16; i++) {
                if (key.equals(LIPSYNC_AUD_STATUS_ENABLE[i])) {
                  idx = i;
                  break;
                }
              }
              
              if (idx != -1) {
                channelEnable[idx]=((Integer) val).intValue();
                updateAudioStatus(idx);
              } else {
                for (int i = 0; i < 16; i++) {
                  if (key.equals(AUD_CH_ASSIGN[i])) {
                    idx = i;
                    break;
                  }
                }
              
                if (idx!=-1) {
                  // The same value both indexes CHANNEL_CONFIG for the label and sets the input 2
                  // channel that isSilence and isNPcm check.
                  int v=((Integer) val).intValue();
                  chAssign[idx]=v;
                  lblAudioAssign[idx].setText(CHANNEL_CONFIG[v]);
                  updateAudioStatus(idx);
                } else {
                   if (key.equals("dLipsyncAudioLGrpAAlarm")) {
                       lblGroupA.setStatus(((Integer) val).intValue());
                     } else
                       
                     if (key.equals("dLipsyncAudioLGrpBAlarm")) {
                         lblGroupB.setStatus(((Integer) val).intValue());
                       }else {
                         
                       if (key.equals("dLipsyncAudioLGrpADelta")) {
                         int v=((Integer) val).intValue();
                         // Integer.MAX_VALUE marks "no value" and shows "---"; group B below does
                         // the same.
                         if (v==Integer.MAX_VALUE) {
                           lblMinMaxGrpA.setText("---");
                         } else {
                           lblMinMaxGrpA.setText(val.toString() + " ms");
                         }
                       }else {
                         if (key.equals("dLipsyncAudioLGrpBDelta")) {
                           int v=((Integer) val).intValue();
                           if (v==Integer.MAX_VALUE) {
                             lblMinMaxGrpB.setText("---");
                           } else {
                             lblMinMaxGrpB.setText(val.toString() + " ms");
                           }
                         }
                       }
                     }
                }
              }
            }
          }
        }
      }
		}
		/**
		 * Info messages are ignored.
		 */
		public void newInfo(String key, Object val) {}
	}
}
