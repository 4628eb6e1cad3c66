package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.AbstractProxyProcessor;
import com.briberia.icontrol.beans.BeanConfirmationListener;
import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.ChoiceProxyProcessor;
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
import com.briberia.icontrol.beans.MTOneImageStatus;
import com.briberia.icontrol.beans.MTSliderH;
import com.briberia.icontrol.beans.ProxyProcessor;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.beans.RangeProxyProcessor;
import com.briberia.icontrol.beans.StatusProxyProcessor;
import com.briberia.icontrol.beans.ValueGetSupported;
import com.briberia.icontrol.beans.view.CheckBox2;
import com.briberia.icontrol.beans.view.CustomizedRadio;
import com.briberia.icontrol.beans.view.RangeControlledListener;
import com.briberia.icontrol.beans.view.RangeControlledObject;
import com.briberia.icontrol.beans.view.SelectableObject;
import com.briberia.icontrol.beans.view.SelectionListener;
import com.briberia.icontrol.beans.view.Slider2;
import com.briberia.icontrol.beans.view.Slider3;
import com.briberia.icontrol.densite.interfaces.DEC1001_0046Interface;
import com.briberia.icontrol.densite.interfaces.DEC1002_0056Interface;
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
import com.briberia.icontrol.service.MTSliderInfo;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.font.TextAttribute;
import java.net.InetAddress;
import java.text.AttributedString;
import java.util.HashMap;

import javax.media.Manager;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicPanelUI;

import org.apache.log4j.Logger;

/**
 * Besides being the card panel, the class is its own listener for several things: actionPerformed
 * handles the reset, profile and counter buttons; itemStateChanged handles the probe toggles, the
 * CC/XDS checkboxes and the help combos; stateChanged handles the audio channel tabs. The
 * OptionPanel, BlankingPanel and AudioScaleControl callbacks also come back here through the
 * implemented interfaces.
 */
public class  DEC1002_56 extends MultiMenuCollapsablePanel implements DEC1002_0056Interface,
  OptionPanelListener, BlankingPanelParent, AudioScaleControlParent, ActionListener, ItemListener, ChangeListener 
{ 
  private static final long serialVersionUID = 3943417950591693277L;
  private static Logger log = Logger.getLogger(DEC1002_56.class);
  /**
   * Kept as fields so BeanConfirmationListenerImpl can compare the event source against them and
   * choose which confirmation text to return.
   */
  private MTButtonChoice  btnLoadFact, btnUserLoad;
  //options
  public static final String TXT_ACTIVATION_1 = "IP Scope activation";
  /**
   * The _1, _2 and _3 text sets are handed to the IP Scope, Frame Sync and Probing OptionPanels
   * respectively in setupOptionPanel.
   */
  public static final String BE_CAREFUL_1 = "Warning: If you disable the IP Scope option, you will need to enter the license key again to reactivate it.";
  public static final String OPTION_ACT_1 = "IP Scope is Activated";
  public static final String OPTION_NACT_1 = "IP Scope is not Activated";
  public static final String TXT_ACTIVATION_2 = "Frame Sync activation";
  public static final String BE_CAREFUL_2 = "Warning: If you disable the Frame Sync option, you will need to enter the license key again to reactivate it.";
  public static final String OPTION_ACT_2 = "Frame Sync is Activated";
  public static final String OPTION_NACT_2 = "Frame Sync is not Activated";
  public static final String TXT_ACTIVATION_3 = "Probing activation";
  public static final String BE_CAREFUL_3 = "Warning: If you disable the Frame Sync option, you will need to enter the license key again to reactivate it.";
  public static final String OPTION_ACT_3 = "Probing is Activated";
  public static final String OPTION_NACT_3 = "Probing is not Activated";
  
  /**
   * Type string passed with every setServiceParam and setParameter call in this panel.
   */
  static final String SET = "SET";
  public static final String[] CH_PAIRS={ "CH 1-4", "CH 5-8", };
  /**
   * Labels for the four channel pairs. They name the audio output sub-tabs, the audio probe
   * channel tabs and the lock checkboxes, and their index matches selectedAudioChannel.
   */
  public static final String[] CH_PAIRS2={ "CH 1-2", "CH 3-4", "CH 5-6", "CH 7-8" };
  /**
   * Indexed by channel number 0 to 7. It gives the mixer group titles and the CH labels of the
   * probe: the pair on tab k uses entries 2k and 2k+1.
   */
  public static final String[] CH_FIX_DLY = {"CH 1","CH 2","CH 3","CH 4","CH 5","CH 6","CH 7","CH 8"};
  
  /**
   * Choice labels used when refreshAlmMMRadio rebuilds a RALM radio. Index 0 is off and index 1 is
   * RALM, the same values stored in mmAlmDisplay.
   */
  private static String[] ALM_PLAYER_TXT = {"OFF","RALM"};

  static final String Thumbnail_TXT = "Thumbnail";
  
  public static final int CONTAIN_SPACE = 100;
  public static final int KEY_OK = 101;
  public static final int NOT_4_CHAR = 102;
  public static final int KEY_INVALID = 103;
  
  /**
   * Tab slot indexes passed to insertTab and used to index pnlTabs. Slot 14 is taken by
   * addAlarmPanel as a literal, and LINE_INFO is passed to initCollapseableLayout.
   */
  private static final int LINE_INPUT = 0;
  private static final int LINE_VP = 1;
  private static final int LINE_AUD_OUT = 2;
  private static final int LINE_THUMB = 3;
  private static final int LINE_ALM = 4;
  private static final int LINE_BLANKING = 6;
  private static final int LINE_TIMING = 7;
  private static final int LINE_REF = 8;
  private static final int LINE_IN_ERR = 9;
  private static final int LINE_TEST = 10;
  private static final int LINE_OPTIONS = 11;
  private static final int LINE_ABUS = 12;
  private static final int LINE_FACTORY = 13;
  private static final int LINE_INFO = 15;
  protected static final int LINE_PRESET_MODE = 16;

  private static final String LINE_AUD_ABUS_TXT = "ABUS";
  
  /**
   * Font attributes for the status row titles drawn by PanelUI_V and PanelUI_A. The map is filled
   * by the static block below.
   */
  static HashMap mapStatus_1 = new HashMap();
  
  static int SIZE_TITLE = 10;
    
  static HashMap mapStatus_2;
  static int SIZE_CHANNEL = 9;
  static AttributedString[] as_Channels;
  static int WIDTH_TITLE = 55;
  /**
   * Baseline rows for the two channel lines in PanelUI_A. With SIZE_TITLE 10, BOTTOM_C is 11 and
   * BOTTOM_L is 11 + 10 + 1 = 22.
   */
  static int BOTTOM_C = SIZE_TITLE + 1;
  static int BOTTOM_L = BOTTOM_C + SIZE_TITLE + 1;
    
  static {
    // The attribute maps and the eight channel digit strings are built once and shared by every
    // status painter instance.
    mapStatus_1.put(TextAttribute.FAMILY, "SansSerif");
    mapStatus_1.put(TextAttribute.SIZE, new Float(SIZE_TITLE));
    
    mapStatus_2 = new HashMap();
    mapStatus_2.put(TextAttribute.FAMILY, "SansSerif");
    mapStatus_2.put(TextAttribute.SIZE, new Float(SIZE_CHANNEL));
    as_Channels = new AttributedString[8];
    for (int i = 0; i < 8; i++) {
      // as_Channels[i] holds the text of channel i + 1, so index 0 draws "1" and index 7 draws
      // "8".
      as_Channels[i] = new AttributedString(String.valueOf(i + 1), mapStatus_2);
    }
  }

  /**
   * Side length in pixels of every status square, plus the gap between squares, used in all three
   * painters.
   */
  static int DIM_STATUS = 12;
  static int GAP_STATUS = 1;
  static int START_STATUS = 25;
  
  /**
   * Card names. SLIDER and COMBO switch the threshold editor inside pnl_Video_V, and the other
   * four switch the whole video editor card in pnlProbe_V.
   */
  static String 
         CARD_LAYOUT_SLIDER = "SLIDER",
         CARD_LAYOUT_COMBO = "COMBO",
         CARD_LAYOUT_CARD_ALARMS = "CARD_ALARMS",
         CARD_LAYOUT_CC_DETECT = "CC_DETECT",
         CARD_LAYOUT_CC_EXTRACT = "CC_EXTRACT",
         CARD_LAYOUT_VITC = "VITC";
  
  static int[] IDX_STATUS_A = {};
  /**
   * Help images, indexed the same way as the helpParams_A combo and texts_A; showHelp_A loads them
   * from the package images folder.
   */
  static String[] imageNames_A = new String[]{
         "acp_silence.png","acp_minlevel.png","acp_maxlevel.png","acp_overload.png" };
  
  /**
   * Ten entries that follow the helpParams_V item order. In that combo WSS is index 8 and VITC is
   * 9, while the probe toggles have VITC at 8 and use slot 6 for either CC Validity or WSS.
   */
  static String[] imageNames_V = new String[]{
         "whitelimitmaxBlacklimitmin.gif", // "White Max",
         "lumamaxmin.gif", // "Luma Min Expected",
         "lumamaxmin.gif", // "Luma Max Expected",
         "white.png", // "Chroma Max",
         "white.png", // "Freeze Detect",
         "white.png", // "Black Detect",
         "white.png", // "CC Validity",
         "white.png", // "Closed Captions",
         "white.png",  // "WSS Presence",
         "white.png",  // "VITC Presence",
  
  };
  
  static String[] texts_A = new String[4];
  static {
        // Entries are filled by help combo index: 0 Silence, 1 Min Level, 2 Max Level, 3 Overload.
        texts_A[3] = "This analysis verifies that the maximum peak level of the signal does not remain above a fixed threshold for longer than a specified duration. The integration time is 10 ms and the peak value is latched for 1 s." ;
        texts_A[2] = "This analysis verifies that the maximum average level of the signal does not remain above a fixed threshold for longer than a specified duration. The integration time is 300 ms." ;
        texts_A[1] = "This analysis verifies that the minimum average level of the signal does not remain under a fixed threshold for longer than a specified duration. The integration time is 300 ms.";
        texts_A[0] = "This analysis verifies that the minimum level of the signal does not remain under a fixed threshold for longer than a specified duration. The integration time is 10 ms.";
  }
  
  static String[] texts_V = new String[10];
  static {
    // Texts by helpParams_V index. Slot 8 (WSS) and slot 9 (VITC) follow the combo, not the toggle
    // order.
    texts_V[0] = "Verifies that the luminance level does not exceed a defined white threshold.";
    texts_V[1] = "Verifies whether the luminance level crosses the defined threshold (near black) during a selected period.";
    texts_V[2] = "Verifies whether the luminance level crosses the defined threshold (near white) during a selected period.";
    texts_V[3] = "Verifies that the chroma amplitude does not exceed a maximum fixed threshold.";
    texts_V[4] = "Detects freezes in the source image. Three detection thresholds are available: Noisy, Normal and High Quality.";
    texts_V[5] = "Detects when an image remains at black level for a selected duration. Black detection does not initiate a Freeze detection.";
    texts_V[6] = "Detects the validity of Closed Caption data. (525)";
    texts_V[7] = "Detects the presence of Closed Caption text only, it dosn't include control codes. (525) ";
    texts_V[8] = "Detects the presence of WSS data. (625)";
    texts_V[9] = "Detects the presence of VITC data.";
  }
  
  /**
   * Current probe selection: the audio parameter toggle (0 to 3), the video parameter toggle (0 to
   * 8) and the audio channel-pair tab (0 to 3). assignAudioKeys and assignVideoKeys read these
   * three values.
   */
  int selectedAudioParameter, selectedVideoParameter, selectedAudioChannel;
  
  int idxVideoParam;
  /**
   * True only while the base class delivers the initial bulk of data. Handlers check it to skip
   * latch writes and layout changes, which notifyAllDataArrived then does once.
   */
  boolean allDataInProgress;
  
  BlankingPanel blankingControl;
  
    GenericProxyProcessor vbiLineData_PP;
    
  //Options
  OptionPanel oppScope, oppFrameSync, oppProbing;
  
  /**
   * -1 means no vThumb_F value has arrived yet, so the first value always resizes the player.
   */
  int thumbSize = -1;
  
  JPanel pnlPlayer;
  CustomizedRadio mmRadio;
  /**
   * mmDisplay is the player radio choice (0 off, 1 thumbnail). streamEnableVal is the last
   * vThumb_M value, where -1 means not received yet.
   */
  int mmDisplay, streamEnableVal = -1;
  String[] mmRadioLabels;
  boolean[] mmRadioStates;
  
  SelectionListenerImpl selListener;
  
  JLabel tabName;
  
  int selectedTab;
  
  int displayedMode;
  
  ChoiceProxyProcessor chProxyProcessorTake, chProxyProcessorTake_SLOT;
  
  CheckBox2 chkTakeControl;
  
  AudioScaleControl asc;
  
  AlmPlayer[] vuMeters;
  
  CustomizedRadio[] mmAlmRadio;
  int[] mmAlmDisplay;
  JButton[] btnReset;
  
  /**
   * Per-meter availability taken from aMeter_E_n and ALM_SDP_READY values. -1 means unknown, 0
   * forces the meter off and greys out its RALM choice.
   */
  int[] meterStatus;
  
  JButton btnProfiles,
                      btnResetCurrent_A, btnResetLatch_A, 
                      btnResetCurrent_V, btnResetLatch_V;
  ProfileTransferPanel profiler;
  
  JPanel pnlPresets, pnl_Video_V, pnlStatusContainer;
  
  JToggleButton[] tglAudio, tglVideo;
  
  JPanel[] videoProbePanels, audioProbePanels, pnlStatus_A, pnlStatus_V;
  PanelUI_A[] pnlStatus_A_UI;
  PanelUI_V[] pnlStatus_V_UI;

  JTabbedPane tabbedPane_Channels;
  
  MTCheckBox enable_V, enable_A1, enable_A2;
  MTComboBox  freeze_V;
  Slider3 duration_V, duration_A1, duration_A2, 
          occ_V, occ_A1, occ_A2, 
          int_V, int_A1, int_A2;
  Slider2 threshold_V, threshold_A1, threshold_A2;
  
  /**
   * The interval number last shown on each interval slider (raw value + 1), returned by
   * RangeListenerImpl.getLastReceivedValue.
   */
  int int_A1_val, int_A2_val, int_V_val;
  
  JPanel pnlProbe_A, pnlProbe_V; 
  JLabel lblCH1, lblCH2;
  
  Range_Adapter rangeAdapter;
  /**
   * Initialised here and again in initComponents, so the sliders always register the instance
   * created by initComponents.
   */
  RangeListenerImpl rangeListener= new RangeListenerImpl();
  
  /**
   * Range processors feeding the shared probe sliders. A1 and A2 serve the left and right channel
   * of the selected pair and V serves video, each for Value (threshold), Duration, Occurrence and
   * Interval. assignAudioKeys and assignVideoKeys change their parameter IDs.
   */
  RangeProxyProcessor pp_V_A1, pp_V_A2, pp_V_V,
                      pp_D_A1, pp_D_A2, pp_D_V,
                      pp_O_A1, pp_O_A2, pp_O_V,
                      pp_I_A1, pp_I_A2, pp_I_V;
  
  /**
   * Parameter keys currently bound to each probe widget. Range_Adapter compares incoming keys with
   * them to route values, and they stay null until the first assign*Keys call.
   */
  String key_A1_E, key_A2_E, key_V_E,
         key_A1_V, key_A2_V, key_V_V,
         key_A1_D, key_A2_D, key_V_D,
         key_A1_O, key_A2_O, key_V_O,
         key_A1_I, key_A2_I, key_V_I;
  
  /**
   * cur_Status is the raw dCurrent_Status array: 0-7 overload, 8-15 silence, 16-23 min level,
   * 24-31 max level, 32-37 the six video alarms. The cur_* arrays are per-channel slices of it,
   * and latchVal uses the same layout plus the CC/VITC/WSS slots 38-41.
   */
  int cur_Status[], cur_Sil[], cur_MnLvl[], cur_MxLvl[], cur_Ovld[], latchVal[];
  
  int latch_Sil[], latch_MnLvl[], latch_MxLvl[], latch_Ovld[];
  
  /**
   * Mirrors dProbeStatus == 1. It chooses between probingON and probingOFF and gates the
   * format-dependent updates.
   */
  boolean probingStatus;
  
  /**
   * inputStatus is the last vFormatIn value. The four latch ints only go from 0 to 1 in the update
   * handlers and are cleared by the video latch reset.
   */
  int inputStatus, ccValidity_Latch = 0, ccText_Latch = 0, vitc_Latch = 0, wss_Latch = 0;
  
  JLabel lblThreshold_video;
  
  JPanel pnlProbeCC, pnlProbeExtractCC;
  
  CardLayout cl_Video, cl_Video_V;
  
  JCheckBox chkShowCC;
  boolean chkShowCC_State, chkShowXDS_State;
  
  /**
   * 0 for the vFormatIn values 0, 2, 4 (closed captions), 1 for 1, 3, 5 (WSS), -1 otherwise. It
   * decides what status slot 6 shows and whether row 7 is laid out.
   */
  int playerInputFormat;
  MTCheckBox chkExtractCC, chkDetectCC, chkVitcDetect, chkExtractWss;
  MTComboBox cmbVitcDetect;
  BeanValueChangeListenerImpl bvcListener;

  MTSliderH sldrDetectCC, sldrExtractCC;
  MTOneImageStatus cc_wss_Status;
  
  /**
   * Last mapped -1/0/1 states of WSS and CC validity. They are kept so updateFormatDependents can
   * restore slot 6 when the format flips.
   */
  int wss_Current, cc_Current;
  
  CheckBox2[] chkLockSilence;
  JPanel pnlLocks;
  
  /**
   * Set from the selected pair's lock checkbox in assignAudioKeys. When true, RangeListenerImpl
   * also sends the partner channel's value.
   */
  boolean audioLock;
  
  JComboBox helpParams_A, helpParams_V;
  HashMap infoHelpImages_A, infoHelpImages_V;
  ImagePanel infoHelpImagePanel_A;
  JTextArea infoHelpTextArea_A;
  ImagePanel infoHelpImagePanel_V;
  JTextArea infoHelpTextArea_V;
  
  /**
   * Raised while showHelp_* sets the combo index itself, so the resulting item event does not call
   * showHelp_* again.
   */
  boolean comboLocalChange_A, comboLocalChange_V;
  
  /**
   * Last raw alarm values. They stay null until first delivered, and the update_* methods do
   * nothing until then.
   */
  Integer ccPresence_alarmValue, ccTextPresence_alarmValue, wssPresence_alarmValue;

  int thumbSize_Val = -1;
  
  boolean mediaPlayerStarted;
  
  /**
   * Indexed by the vThumb_F value: 0 gives 80x60, 1 gives 176x132, 2 gives 310x232.
   */
  static final int[] WIDTH_PLAYER={ 80, 176, 310 };
  static final int[] HEIGHT_PLAYER={ 60, 132, 232 };  

  ThumbnailPlayer thPlayer;
  
  JCheckBox chkDIplayXDS;

  static final int METER_W=62;
  static final int METER_H=186;
  protected String cardName;
private int cardSystem;

  protected void initComponents() 
  {
    try {
      // Card name later passed to ProfileTransferPanel.
      cardName = "DEC1002";
      
      // Passes a hint to the javax.media Manager before any player below is built.
      Manager.setHint(3,Boolean.TRUE);
      double[] bounds ={ 15,18,5,82 };
      boolean[] flags={ true, false, true, false };
      initCollapseableLayout(20, 21, 1, 3, 0, LINE_INFO, bounds, flags);
      tabName = new JLabel();
      addInsideRightPanel(tabName, new MTGridLayoutConstraint(2, 0, 1, 1));
      tabName.setHorizontalAlignment(SwingConstants.CENTER); 

      rangeListener= new RangeListenerImpl();
      bvcListener = new BeanValueChangeListenerImpl();
      // Reset every cached value so the first incoming value is always treated as a change. -1
      // marks "not received" for thumb size, stream enable, input format and card system.
      ccValidity_Latch = ccText_Latch = vitc_Latch = wss_Latch = 0;
      selectedAudioParameter = selectedVideoParameter = selectedAudioChannel = 0;
      idxVideoParam= -1;
      thumbSize = streamEnableVal = playerInputFormat = cardSystem =-1;
      // Order matters. Proxy processors and the dashboard come before the tabs, and
      // setupThumbnailPanel creates selListener, which setupALM and the lock panel then register
      // on their radios and checkboxes.
      setupProxyProcessors();
      setupDB();
      setupInputPanel();
      setupVideoProcPanel();
      setupAudioOutputPanel();
      setupThumbnailPanel();
      setupALM();
      setupBlankingPanel();
      setupTimingPanel();
      setupRefPanel();
      setupInputErrorPanel();
      setupTestPanel();
      setupOptionPanel();
      setupAbusPanel();
      setupPresetsPanel();
      addAlarmPanel();
      
    } catch (Exception ex) {
      log.error("initComponents", ex);
    }
    setSize(530,530);
  }
  
  protected void addAlarmPanel()
  {
    // Puts the alarm control in tab slot 14, the one LINE_* constants leave free.
    addAlarmControl(tabsPanel, 14, 0,1,1, "DEC1002_56");
  }

  private void setupAbusPanel() throws Exception
  {
    JPanel pnlAbus = insertTab(LINE_ABUS, "ABUS", 18, 6);
    JPanel config = createGroupPane(pnlAbus, "Multiple Card Config", 8, 1, 2, 1, 4, 4);
    // The dCardSystemConfig value also reaches Status_Choice_Adapter through its own processor,
    // which drives updateCardSystemDependents.
    MTComboBox cmb =(MTComboBox) insertItem(config, "dCardSystemConfig", "dCardSystemConfig_INFO", 5,0, 3, 1,7);
    cmb.setFramed(false);
    cmb.setUseInset(false);
    insertItem(config, "dAbusA1Pres", "dAbusA1Pres_INFO", 0,0, 2, 1,0);
    insertItem(config, "dAbusA2Pres", "dAbusA2Pres_INFO", 2,0, 2, 1,0);
  }
  
  private void setupInputPanel ()
  {
    JPanel pnl = insertTab(LINE_INPUT, "Input", 12, 8);
    insertItem(pnl, "vFormatEncoderForced", "vFormatEncoderForced_INFO", 0,1, 6, 3,4);
    insertItem(pnl, "vSourceType", "vSourceType_INFO", 0,4, 3, 3,4);
    insertItem(pnl, "vDecodingFilter", "vDecodingFilter_INFO", 3,4, 2, 3,4);
  }
  
  private void setupVideoProcPanel () 
  {
    JPanel pnl = insertTab(LINE_VP, "Video Processing", 8, 4);
    insertItem(pnl, "vAllGain", "vAllGain_INFO", 0,0, 1, 4,5);
    insertItem(pnl, "vLuma", "vLuma_INFO", 1,0, 1, 4,5);
    insertItem(pnl, "vChroma", "vChroma_INFO", 2,0, 1, 4,5);
    insertItem(pnl, "vHue", "vHue_INFO", 3,0, 1, 4,5);
    insertItem(pnl, "vSetup", "vSetup_INFO", 4,0, 1, 4,5);
    insertItem(pnl, "vPedestal", "vPedestal_INFO", 5,0, 1, 4,5);
    // Empty hook. Being protected, it can be overridden to add calibration controls to the video
    // processing tab.
    addCalibration(pnl);
  }

  protected void addCalibration(JPanel pnl)
  {
  }
  
  private void setupAudioOutputPanel ()  throws Exception
  {
    JPanel pnl = insertTab(LINE_AUD_OUT, "Audio Output", 1,1);
    JTabbedPane audioMixerPane = new JTabbedPane();
    audioMixerPane.setFont(MTBeanConstants.fnt10);
    pnl.add(audioMixerPane, new MTGridLayoutConstraint(0, 0, 1, 1));
    JPanel[] audioTabs = new JPanel[8];
    // Only four channel-pair tabs are created, and each holds two channel groups filled by
    // setupMixPanel.
    for (int i = 0; i < 4; i++) audioTabs[i] = createTab(audioMixerPane, CH_PAIRS2[i], 21, 1);
    setupMixPanel(audioTabs[0], 0, 1);
    setupMixPanel(audioTabs[1], 2, 3);
    setupMixPanel(audioTabs[2], 4, 5);
    setupMixPanel(audioTabs[3], 6, 7);
    JPanel pnlEmbed = createTab(audioMixerPane, "Embedding", 30,8);
    JPanel pnlEmbeding = createGroupPane(pnlEmbed, "Embedding", 5,3, 0,0, 18,8);
    JPanel panl = new JPanel();
    panl.setLayout(new MTGridLayout(100, 1));
    pnlEmbeding.add(panl, new MTGridLayoutConstraint(0, 2, 5,1));
    
    MTComboBox cmb =(MTComboBox) insertItem(panl, "aGrpToMux1", "aGrpToMux1_INFO", 16, 0, 20, 1, 7);
    cmb.setFramed(true);
    cmb.setCellsForComponents(0,1);
    cmb.setTitle("Group");
    
    cmb =(MTComboBox) insertItem(panl, "aGrpToMux2", "aGrpToMux2_INFO", 60, 0, 20, 1, 7);
    cmb.setFramed(true);
    cmb.setCellsForComponents(0,1);
    cmb.setTitle("Group");
    
    EmbedGraphicPanel graphicPanel= new EmbedGraphicPanel();
    // Graphic coordinates are fractions of the panel. With diffH = 1/9, CH 1 to CH 8 sit at 1/9 to
    // 8/9. AES 1 is at halfH = 1.5/9, halfway between CH 1 and CH 2, and AES 2 is two steps lower
    // at 3.5/9.
    float diffH= 1f/9;
    float x=0.1f;
    float w=0.2f;
    float halfH= diffH * 3/2;
    float x2= x+w;
    graphicPanel.addMix(x, diffH, x , 2f * diffH, w, "CH 1", "CH 2");
    graphicPanel.addMix(x, diffH*3, x , 4f * diffH, w, "CH 3", "CH 4");
    
    graphicPanel.addMix(x2, halfH, x2 , halfH + 2f * diffH, w, " AES 1", " AES 2",true);
    
    graphicPanel.addMix(x, 5f * diffH, x , 6f * diffH, w, "CH 5", "CH 6");
    graphicPanel.addMix(x, 7f * diffH, x , 8f * diffH, w, "CH 7", "CH 8");
    
    // AES 3 and AES 4 land at 5.5/9 and 7.5/9, the same pattern applied to CH 5 to CH 8.
    graphicPanel.addMix(x2, halfH + 4f * diffH, x2 , halfH + 6f * diffH, w, " AES 3", " AES 4",true);
    
    pnlEmbeding.add(graphicPanel, new MTGridLayoutConstraint(0, 0, 5,2));
    // Empty hook for extra embedding controls, called after the graphic is placed.
    addAudioInsert(pnlEmbed);
  }
  
  protected void addAudioInsert(JPanel pnlEmbed) throws Exception
  {
  }
  
  private void setupMixPanel(JPanel pnl, int ch1, int ch2)  throws Exception
  {
    // Both channel groups share the pair tab: the first starts at column 0, the second at column
    // 11, each 10 columns wide.
    JPanel pnlCh1 = createGroupPane(pnl, CH_FIX_DLY[ch1], 16,8, 0,0, 10,1);
    setupMixChannel(pnlCh1, ch1);
    JPanel pnlCh2 = createGroupPane(pnl, CH_FIX_DLY[ch2], 16,8, 11,0, 10,1);
    setupMixChannel(pnlCh2, ch2);
  }
  
  private void setupMixChannel (JPanel pnlCh1, int ch1)  throws Exception
  {
    // Every key array from the card interface is indexed by channel number 0-7, and each parameter
    // key comes with its _I info key.
    MTComboBox cmb =(MTComboBox) insertItem(pnlCh1, AUD_OP_MODE_KEYS[ch1], AUD_OP_MODE_KEYS_I [ch1], 0,0, 4,3, 7);
    cmb.setFramed(true);
    cmb.setCellsForComponents(0,1);
    cmb.setTitle("Operation Mode");
    cmb =(MTComboBox) insertItem(pnlCh1, AUD_LEVEL_SUM_KEYS [ch1], AUD_LEVEL_SUM_KEYS_I [ch1], 0,3, 4,2, 7);
    cmb.setFramed(true);
    cmb.setCellsForComponents(0,1);
    cmb.setTitle("SUM(A+B) Level");
    MTCheckBox ch =(MTCheckBox)insertItem(pnlCh1, AUD_MUTE_MIX_KEYS [ch1], AUD_MUTE_MIX_KEYS_I [ch1], 0,5, 4,2,2);
    ch.setFramed(false);
    //abus & mixer
    JPanel pnlA = createGroupPane(pnlCh1, "Source A", 1,9, 4,0, 6,8);
    cmb =(MTComboBox) insertItem(pnlA, AUD_ABUS_SEL_SRC_A_KEYS[ch1], AUD_ABUS_SEL_SRC_A_KEYS_I [ch1], 0,0, 1,2, 7);
    cmb.setFramed(true);
    cmb.setCellsForComponents(0,1);
    cmb.setTitle("ABUS Select");
    // Source A and Source B ABUS selectors are both switched to enable/disable mode after
    // creation.
    cmb.setEnableDisableMode();
    cmb =(MTComboBox) insertItem(pnlA, AUD_CH_SEL_SRC_A_KEYS [ch1], AUD_CH_SEL_SRC_A_KEYS_I [ch1], 0,2, 1,2, 7);
    cmb.setFramed(true);
    cmb.setCellsForComponents(0,1);
    cmb.setTitle("Channel");
    insertItem(pnlA, AUD_LVL_SRC_A_KEYS [ch1], AUD_LVL_SRC_A_KEYS_I [ch1], 0,4, 1,5,5);
    JPanel pnlB = createGroupPane(pnlCh1, "Source B", 1,9, 10,0, 6,8);
    cmb =(MTComboBox) insertItem(pnlB, AUD_ABUS_SEL_SRC_B_KEYS [ch1], AUD_ABUS_SEL_SRC_B_KEYS_I [ch1], 0,0, 1,2, 7);
    cmb.setFramed(true);
    cmb.setCellsForComponents(0,1);
    cmb.setTitle("ABUS Select");
    cmb.setEnableDisableMode();
    cmb =(MTComboBox) insertItem(pnlB, AUD_CH_SEL_SRC_B_KEYS [ch1], AUD_CH_SEL_SRC_B_KEYS_I [ch1], 0,2, 1,2, 7);
    cmb.setFramed(true);
    cmb.setCellsForComponents(0,1);
    cmb.setTitle("Channel");
    insertItem(pnlB, AUD_LVL_SRC_B_KEYS [ch1], AUD_LVL_SRC_B_KEYS_I [ch1], 0,4, 1,5,5);
  }

  private void setupTestPanel() throws Exception
  {
    JPanel pnlConfig = insertTab(LINE_TEST, "Test", 12, 6);
    JPanel pnl1 = createGroupPane(pnlConfig, "Video", 1,1, 2,2, 1,2);
    MTCheckBox ch =(MTCheckBox)insertItem(pnl1, "vTest", "vTest_INFO", 0,0, 1,1,2);
    ch.setFramed(false);
    JPanel pnl2 = createGroupPane(pnlConfig, "Audio", 4,1, 4,2, 5,2);
    for (int i = 0; i < 4; i++) {
      // One checkbox per AUDIO_TEST_KEYS entry, placed left to right in the Audio group.
      ch =(MTCheckBox)insertItem(pnl2, AUDIO_TEST_KEYS[i], AUDIO_TEST_KEYS_I[i], i,0, 1,1,2);
      ch.setFramed(false);
    }
  }

  private void setupBlankingPanel() throws Exception
  {
    JPanel pnlBlanking = insertTab(LINE_BLANKING, "Blanking", 12, 6, true);
    insertItem(pnlBlanking, "vVBlankMode", "vVBlankMode_INFO", 0,0, 4,2,4);
    // Created through a protected factory so the blanking control can be replaced. It gets this
    // panel as its parent, and its values come back through setParam.
    blankingControl = createBlankingPanel();
    pnlBlanking.add(blankingControl, new MTGridLayoutConstraint(0, 2, 12, 4));
    MTCheckBox chk = (MTCheckBox)insertItem(pnlBlanking, "vWssCC", "vWssCC_INFO", 4,0, 2,2,2);
    chk.setFramed(true);
    chk.setTitle("Extended VBI");
  }
  
  protected BlankingPanel createBlankingPanel()
  {
    return new BlankingPanel(this);
  }
  
  protected String getTextOption1()
  {
    // The serial number is not part of this text. It reaches each OptionPanel separately, through
    // setSerialNumber in Status_Choice_Adapter.
    return "DEC-1002-OPT-LS (Line Scope Option)."+
    "\nDEC-1002-OPT-LS is optional software that adds Waveform Monitor and Vectorscope over IP functions to the DEC-1002 Decoder.\n"+
    "The displays are created from data generated by a line scope embedded in the DEC-1002 Decoder, and can be viewed on a standard PC "+
    "using the Streaming Player provided with iControl.\n"+
    "For additional details, please consult our Web site at http://www.vendor.example.\n\n"+
    "To activate the option on this card, please contact Example Systems Customer Service at +1-555-010-0100, and specify card serial number: ";
  }

  protected String getTextOption2()
  {
    return "DEC-1002-OPT-FS (Frame Sync Option).\nDEC-1002-OPT-FS is a software option that enables the Frame Sync functions on the DEC-1002 Decoder."+
    "\nFor additional details, please consult our Web site at http://www.vendor.example.\n\n"+
    "To activate the option on this card, please contact Example Systems Customer Service at +1-555-010-0100, and specify card serial number: ";
  }
  
  protected String getTextOption3()
  {
    return "DEC-1002-OPT-PR (Probing Option).\nDEC-1002-OPT-PR is a software option that enables the probing functions on the DEC-1002 Decoder."+
    "\nFor additional details, please consult our Web site at http://www.vendor.example.\n\n"+
    "To activate the option on this card, please contact Example Systems Customer Service at +1-555-010-0100, and specify card serial number: ";
  }
  
  private void setupOptionPanel() throws Exception
  {
    JPanel pnlOptions = insertTab(LINE_OPTIONS, "Options", 1,1);
    JTabbedPane pane = new JTabbedPane();
    pnlOptions.add(pane, new MTGridLayoutConstraint(0, 0, 1, 1));
    pane.setFont(MTBeanConstants.fnt10);
    JPanel option2 = createTab(pane, "Frame Sync Option", 13, 1);
    // Each OptionPanel reports key entry and cancellation back to sendOptionKeyMessage and
    // cancelOption, which tell the panels apart by identity.
    oppFrameSync = new OptionPanel(10, 4, TXT_ACTIVATION_2, getTextOption2(), BE_CAREFUL_2, OPTION_ACT_2, OPTION_NACT_2);
    oppFrameSync.setOptionPanelListener(this);
    option2.add(oppFrameSync,  new MTGridLayoutConstraint(0, 0, 8, 1));
    JPanel option1 = createTab(pane, "IP Scope Option", 13, 1);
    oppScope = new OptionPanel(10, 4, TXT_ACTIVATION_1, getTextOption1(), BE_CAREFUL_1, OPTION_ACT_1, OPTION_NACT_1);
    oppScope.setOptionPanelListener(this);
    option1.add(oppScope,  new MTGridLayoutConstraint(0, 0, 8, 1));
    JPanel lineGrabberPanel = createGroupPane(option1, "Waveform Monitor & Vector Scope", 7, 4, 8, 0, 5, 1);
    MTCheckBox chk = (MTCheckBox)insertItem(lineGrabberPanel, "vLineGrabberEnable", "vLineGrabberEnable_INFO", 0,0, 1,2,2);
    chk.setFramed(false);
    insertItem(lineGrabberPanel, "vLineGrabberLine", "vLineGrabberLine_INFO", 1,0, 3,3,5);
    MTComboBox cmb =(MTComboBox) insertItem(lineGrabberPanel, "vLineGrabberRate", "vLineGrabberRate_INFO", 4,0, 2,1, 7);
    cmb.setFramed(true);
    cmb.setCellsForComponents(0,1);
    cmb.setTitle("Refresh Rate");
    //probing
    JPanel option3 = createTab(pane, "Probing Option", 13, 1);
    oppProbing = new OptionPanel(10, 4, TXT_ACTIVATION_3, getTextOption3(), BE_CAREFUL_3, OPTION_ACT_3, OPTION_NACT_3);
    oppProbing.setOptionPanelListener(this);
    option3.add(oppProbing,  new MTGridLayoutConstraint(0, 0, 8, 1));
  }

  private void setupTimingPanel()
  {
    JPanel pnlTiming = insertTab(LINE_TIMING, "Timing", 30, 6);
    insertItem(pnlTiming, "vVTiming", "vVTiming_INFO", 0,0, 4,6,5);
    insertItem(pnlTiming, "vHTiming", "vHTiming_INFO", 4,0, 4,6,5);
    insertItem(pnlTiming, "vFrameDelayTiming", "vFrameDelayTiming_INFO", 8,0, 3,3,7);
  }
  
  private void setupRefPanel()
  {
    JPanel pnlRef = insertTab(LINE_REF, "Reference Input", 12, 6);
    insertItem(pnlRef, "avRefOrigin", "avRefOrigin_INFO", 0,2, 4,2,4);
    insertItem(pnlRef, "dUrsType", "dUrsType_INFO", 4,2, 3,2,4);
  }
  private void setupInputErrorPanel() 
  {
    JPanel pnl = insertTab(LINE_IN_ERR, "Input Error", 12, 6);
    insertItem(pnl, "vFrzType", "vFrzType_INFO", 0,2, 4,2,4);
  }
  
  private void setupThumbnailPanel() throws Exception
  {
    pnlPlayer = insertTab(LINE_THUMB, "Thumbnail", 12, 24);

    // In solo mode the thumbnail tab is disabled, but it is still fully built so later handlers
    // find every widget.
    if (isSolo) {
      pnlTabs[LINE_THUMB].setEnabled(false);
    }
    final int _SPAN=24;
    JTabbedPane tabbedPane = new JTabbedPane();
    tabbedPane.setFont(MTBeanConstants.fnt10);
    pnlPlayer.add(tabbedPane, new MTGridLayoutConstraint(7, 0, 5, _SPAN));
    JPanel pnlPlayerControl = new JPanel();
    pnlPlayerControl.setLayout(new MTGridLayout(10, 6));
    tabbedPane.addTab("Connection" , pnlPlayerControl);
    JPanel pnlVideoProbe = new JPanel();
    tabbedPane.addTab("Video Probe" , pnlVideoProbe);
    initVideoProbePanel(pnlVideoProbe);
    JPanel pnlHelp_V = new JPanel();
    tabbedPane.addTab("Help" , pnlHelp_V);
    buildHelpPanel_V(pnlHelp_V);
    // Shows the first help entry right away so the Help tab is never blank.
    showHelp_V();
    
    pnlStatusContainer = new JPanel();
    // Must run before updateFormatDependents or any status handler, since they index pnlStatus_V
    // and pnlStatus_V_UI directly.
    initVideoProbeStatus();
    
    pnlPlayer.add(pnlStatusContainer, new MTGridLayoutConstraint(0, 0, 7, 5));
    insertItem(pnlPlayerControl, "vThumb_M", "vThumb_M_INFO", 0,0, 4,2,4);
    insertItem(pnlPlayerControl, "vThumb_F", "vThumb_F_INFO", 0,2, 4,2,4);
    MTComboBox cmb =(MTComboBox) insertItem(pnlPlayerControl, "vThumb_Q", "vThumb_Q_INFO", 4,0, 2,2, 7);
    cmb.setFramed(false);
    cmb.setCellsForComponents(3,5);
    cmb.setTitle("Quality");
    cmb =(MTComboBox) insertItem(pnlPlayerControl, "vThumb_R", "vThumb_R_INFO", 4,2, 2,2, 7);
    cmb.setFramed(false);
    cmb.setCellsForComponents(3,5);
    cmb.setTitle("Refresh Rate");

    // add thumbnail player
    thPlayer = new ThumbnailPlayer("DEC1002");
    // The container uses a null layout, so the player keeps explicit bounds. setPlayerSize changes
    // its size later when vThumb_F arrives.
    thPlayer.setBounds(0, 0, 320, 240);
    playerInputFormat = -1;
    JPanel playerContainer = new JPanel();
    playerContainer.setBackground(Color.lightGray);
    playerContainer.setLayout(null);
    pnlPlayer.add(playerContainer, new MTGridLayoutConstraint(0, 5, 7, 19));
    playerContainer.add(thPlayer);
    // Shared listener for the player radio, the take-control checkbox, the RALM radios and the
    // lock checkboxes. It must exist before setupALM runs.
    selListener= new SelectionListenerImpl();
    mmRadio = new CustomizedRadio("Player", 2, 1, new int[][]{ { 0, 0 }, { 1,0 } });
    mmRadioLabels = new String[]{"OFF",Thumbnail_TXT};
    mmRadioStates = new boolean[]{true, true};
    mmRadio.updateGui(mmRadioLabels, mmRadioStates, true);
    // Starts at OFF (index 0); the player only starts when the user picks Thumbnail.
    mmRadio.updateValue(new int[]{0});
    mmRadio.addSelectionListener(selListener);
    pnlPlayerControl.add(mmRadio, new MTGridLayoutConstraint(0, 4, 4,2));
    JPanel pnlTake = new JPanel();
    pnlTake.setLayout(new BoxLayout(pnlTake, BoxLayout.X_AXIS));
    TitledBorder takeBorder= BorderFactory.createTitledBorder(
                                   BorderFactory.createEtchedBorder(),
                                   "Streaming priority control",  
                                    TitledBorder.DEFAULT_JUSTIFICATION,  TitledBorder.DEFAULT_POSITION,
                                    MTBeanConstants.fnt10, null) ;
    pnlTake.setBorder(takeBorder );
    pnlPlayerControl.add(pnlTake, new MTGridLayoutConstraint(6, 0, 3,6));
    
    // Checking the box sends its index to dTakeStreamCtrl, and its caption is rewritten whenever
    // dTakeStreamCtrlSlot arrives.
    chkTakeControl = new CheckBox2("Take control from slot [N/A]", 1,1, 0,0, false, null);
    chkTakeControl.addSelectionListener(selListener);
    pnlTake.add(chkTakeControl);
  }
  
  private void buildHelpPanel_V(JPanel pnl)
  {
    pnl.setLayout(new MTGridLayout(11,  1));
    // The item order here defines the indexes used in imageNames_V and texts_V.
    helpParams_V = new JComboBox();
    helpParams_V.setFont(MTBeanConstants.fnt10);
    helpParams_V.addItem("White Max");
    helpParams_V.addItem("Luma Min Expected");
    helpParams_V.addItem("Luma Max Expected");
    helpParams_V.addItem("Chroma Max");
    helpParams_V.addItem("Freeze Detect");
    helpParams_V.addItem("Black Detect");
    helpParams_V.addItem("CC Validity");
    helpParams_V.addItem("Closed Captions");
    helpParams_V.addItem("WSS Presence");
    helpParams_V.addItem("VITC Presence");
    helpParams_V.addItemListener(this);
    infoHelpImages_V = new HashMap(10);
    pnl.add(helpParams_V, new MTGridLayoutConstraint(0, 0, 1, 1));
    infoHelpImagePanel_V = new ImagePanel();
    pnl.add(infoHelpImagePanel_V, new MTGridLayoutConstraint(3, 0, 8, 1));
    infoHelpTextArea_V = new JTextArea();
    infoHelpTextArea_V.setFont(new Font("SansSerif", Font.PLAIN, 10));
    infoHelpTextArea_V.setWrapStyleWord(true);
    infoHelpTextArea_V.setLineWrap(true);
    infoHelpTextArea_V.setEditable(false);
    pnl.add(infoHelpTextArea_V, new MTGridLayoutConstraint(1, 0, 2, 1));
  }
  
  private void showHelp_V()
  {
    try
    {
      // Images are loaded once per index and cached in infoHelpImages_V, with MediaTracker
      // blocking until the image is fully loaded.
      int idx = helpParams_V.getSelectedIndex();
      if (imageNames_V[idx] != null) {
        Integer i = new Integer(idx);
        if (infoHelpImages_V.get(i) == null) {
          MediaTracker tracker = new MediaTracker(this);
          ImageIcon img = new ImageIcon(getClass().getResource("/com/briberia/icontrol/panel/densite/images/" + imageNames_V[idx]));
          tracker.addImage(img.getImage(), 0);
          try {
            tracker.waitForID(0);  
          } catch (InterruptedException e) {
            // If interrupted, nothing is cached and the text is left unchanged, so the next
            // selection of that entry tries the load again.
            return;
          }
          infoHelpImages_V.put(i, img);
        }
        infoHelpImagePanel_V.setImage((ImageIcon)infoHelpImages_V.get(i));
      }
      infoHelpTextArea_V.setText(texts_V[idx]);
      // Guard so the setSelectedIndex call does not re-enter showHelp_V through itemStateChanged.
      comboLocalChange_V = true;
      helpParams_V.setSelectedIndex(idx);
      comboLocalChange_V = false;
    }
    catch (NullPointerException npex) {}
  }
  
  private void setupALM() throws Exception
  {
    JPanel pnlALM = insertTab(LINE_ALM, "RALM", 12, 48);
    if (isSolo) {
      pnlTabs[LINE_ALM].setEnabled(false);
    }
    // -1 in both arrays means no status or selection yet, so the first real value always counts as
    // a change.
    meterStatus= new int[]{-1,-1,-1,-1};
    mmAlmDisplay= new int[]{-1,-1,-1,-1};
    mmAlmRadio= new CustomizedRadio[4];
    //reset
    btnReset= new JButton[4];
    final int _SPAN=48;
    JPanel pnlMeters = new JPanel();
    pnlMeters.setLayout(new GridLayout(1,4));
    pnlALM.add(pnlMeters, new MTGridLayoutConstraint(0, 19, 5, (_SPAN - 19)));
    vuMeters = new AlmPlayer[4];
    vuMeters[0]= new AlmPlayer("DEC1002_"+ 1);
    vuMeters[0].setPlayerSize(METER_W, METER_H);
    vuMeters[0].setHorizontalRendererAlignment(0);
    pnlMeters.add(vuMeters[0]);
    for (int i = 1; i < 4; i++) {
      // Meters 1 to 3 are built on meter 0's audio scale, so one AudioScaleControl adjusts all
      // four.
      vuMeters[i] = new AlmPlayer("DEC1002_" + i,vuMeters[0].getAudioScale());
      vuMeters[i].setPlayerSize(METER_W, METER_H);
      vuMeters[i].setHorizontalRendererAlignment(0);
      pnlMeters.add(vuMeters[i]);
    }
    String[] channels={"CH 1&2", "CH 3&4", "CH 5&6", "CH 7&8" };
    
    JPanel pnlClient = new JPanel();
    pnlClient.setLayout(new BoxLayout(pnlClient, BoxLayout.X_AXIS));
    JTabbedPane tabbedPane = new JTabbedPane();
    tabbedPane.setFont(MTBeanConstants.fnt10);
    pnlClient.add(tabbedPane);
    JPanel pnlActivation = new JPanel();
    tabbedPane.addTab("RALM Connections" , pnlActivation);
    pnlActivation.setLayout(new MTGridLayout(5, 4));
    for (int i = 0; i < 4; i++) {
      mmAlmRadio[i] = new CustomizedRadio(channels[i], 4,1, new int[][]{ { 0, 0 }, { 1, 0 } });
      String[] lbls= { "OFF", "RALM"};
      boolean[] stats={ true, true, };
      mmAlmRadio[i].updateGui(lbls, stats,true);
      mmAlmRadio[i].updateValue(new int[]{0});
      // The RALM radios share selListener, which matches them by identity to find the meter index.
      mmAlmRadio[i].addSelectionListener(selListener);
      
      btnReset[i]= new JButton("Reset counter");
      btnReset[i].setMargin(new Insets(0, 0, 0, 0));
      btnReset[i].setFont(MTBeanConstants.fnt10);
      btnReset[i].addActionListener(this);
      // The reset button sits inside the radio's own panel. actionPerformed finds its meter by
      // searching btnReset.
      mmAlmRadio[i]. getInsidePanel().add(btnReset[i], new MTGridLayoutConstraint(3, 0, 1, 1));
      pnlActivation.add(mmAlmRadio[i], new MTGridLayoutConstraint(0, i, 2, 1));
    }
    asc = new AudioScaleControl(vuMeters[0].getAudioScale(), this,true);
    JPanel ascContainer= new JPanel();
    ascContainer.setLayout(new MTGridLayout(7, 4));
    ascContainer.add(asc, new MTGridLayoutConstraint(0, 0, 2, 4));
    tabbedPane.addTab("Meter Balistics Config" , ascContainer);
    pnlALM.add(pnlClient, new MTGridLayoutConstraint(5, 0, 7, _SPAN));
      JPanel pnlCardControl 
      = createGroupPane(pnlActivation, "RALM Remote Control", 3,4, 2,0, 2,4);
    MTCheckBox ch;
    ch = (MTCheckBox) insertItem(pnlCardControl, "aMeter_E_1", "aMeter_E_1_INFO", 0,0, 1,1,2);
    ch.setFramed(false);
    ch = (MTCheckBox) insertItem(pnlCardControl, "aMeter_E_2", "aMeter_E_2_INFO", 0,1, 1,1,2);
    ch.setFramed(false);
    ch = (MTCheckBox) insertItem(pnlCardControl, "aMeter_E_3", "aMeter_E_3_INFO", 0,2, 1,1,2);
    ch.setFramed(false);
    ch = (MTCheckBox) insertItem(pnlCardControl, "aMeter_E_4", "aMeter_E_4_INFO", 0,3, 1,1,2);
    ch.setFramed(false);
    MTComboBox cmb =(MTComboBox) insertItem(pnlCardControl, "aMeter_freq", "aMeter_freq_INFO", 1,0, 1,2, 7);
    cmb.setFramed(false);
    cmb.setUseInset(false);
    JPanel pnlAudioProbe = new JPanel();
    tabbedPane.addTab("Audio Probe" , pnlAudioProbe);
    initAudioProbePanel(pnlAudioProbe);
    // This local container holds the audio status rows. The field with the same name holds the
    // video status rows built in setupThumbnailPanel.
    JPanel pnlStatusContainer = new JPanel();
    initAudioProbeStatus(pnlStatusContainer);
    pnlALM.add(pnlStatusContainer, new MTGridLayoutConstraint(0, 0, 5, 19));
  }
  
  /**
   * Returns the parameter's Integer value. It returns -1 when the parameter is missing, holds
   * something other than an Integer, or the lookup throws.
   */
  private int getValue(String key)
  {
    try {
      MTParameter param = (MTParameter) proxy.getParameter(key);
      if (param == null) return -1;
      return ((Integer)param.getValue()).intValue();
    } catch (Exception eX) {
      return -1;
    }
  }

  private void setupPresetsPanel() throws Exception
  {
    // One listener serves factory load and user load; the save button gets no confirmation.
    BeanConfirmationListenerImpl confirmatonListener = new BeanConfirmationListenerImpl();
    JPanel pnl = insertTab(LINE_FACTORY, "Factory / Presets", 15, 6);
    MTComboBox  cmbUserConfig;
    btnLoadFact = (MTButtonChoice)insertItem(pnl, "dLoadFactory", "dLoadFactory_INFO", 1,2, 2,2,18);
    btnLoadFact.setBeanConfirmationListener(confirmatonListener);
    // user presets panel
    JPanel x = new JPanel();
    x.setLayout(new MTGridLayout(3, 2));
    pnl.add(x, new MTGridLayoutConstraint(3, 2, 3, 2));
    JLabel lbl = new JLabel("User Presets");
    lbl.setHorizontalAlignment(SwingConstants.CENTER);
    lbl.setFont(MTBeanConstants.fnt12);
    x.add(lbl, new MTGridLayoutConstraint(0, 0, 1, 2));
    cmbUserConfig = (MTComboBox) insertItem(x, "dUserMode", "dUserMode_INFO", 1,0, 1,2, 7);
    cmbUserConfig.setUseInset(false);
    cmbUserConfig.setFramed(false);
    cmbUserConfig.setCellsForComponents(0,1);
    btnUserLoad = (MTButtonChoice)insertItem(x, "dLoadConfig", "dLoadConfig_INFO", 2,0, 1,1,18);
    btnUserLoad.setOpaque(false);
    btnUserLoad.setBeanConfirmationListener(confirmatonListener);
    MTButtonChoice btnUserSave = (MTButtonChoice)insertItem(x, "dSaveConfig", "dSaveConfig_INFO", 2,1, 1,1,18);
    btnUserSave.setOpaque(false);
    btnProfiles = new JButton("Profiles");
    btnProfiles.setFont(MTBeanConstants.fnt10);
    
    btnProfiles.addActionListener(this);
    pnl.add(btnProfiles, new MTGridLayoutConstraint(10, 2, 1, 2));
    x = new JPanel();
    x.setBackground(Color.GRAY); 
    x.setOpaque(false);
    x.setLayout(new MTGridLayout(2, 1));
    // Transparent spacer added directly to the tab column at row 16.
    tabsPanel.add(x, new MTGridLayoutConstraint(16, 0, 2, 1));
    // Empty hook for extra user default controls on the presets tab.
    setupUserDefaults(pnl);
  }
  
  protected void setupUserDefaults(JPanel pnl)
  {
  }
  
  private void setupProxyProcessors() 
  {
    // The shared adapter receives every non-range key registered below. Range keys go to
    // rangeAdapter so the slider routing stays separate.
    Status_Choice_Adapter adapter = new Status_Choice_Adapter();
    rangeAdapter = new Range_Adapter();
    GenericProxyProcessor vbiLines_PP= new GenericProxyProcessor("dRCP_LineSelect", adapter);
    super.components.add(vbiLines_PP);
    vbiLineData_PP= new GenericProxyProcessor("vVbiLineData", adapter);
    super.components.add(vbiLineData_PP);
    //options
    StatusProxyProcessor option_PP = new StatusProxyProcessor("dScopeStatus", adapter);
    super.components.add(option_PP);
    StatusProxyProcessor option_PP_fs = new StatusProxyProcessor("dFrameSyncStatus", adapter);
    super.components.add(option_PP_fs);
    StatusProxyProcessor option_PP_Pb = new StatusProxyProcessor("dProbeStatus", adapter);
    super.components.add(option_PP_Pb);
    GenericProxyProcessor serialNumberPP= new GenericProxyProcessor("serialNumber", adapter);
    super.components.add(serialNumberPP);
    GenericProxyProcessor rtspStringPP= new GenericProxyProcessor("rtspURL_Thumb", adapter);
    super.components.add(rtspStringPP);
    
    GenericProxyProcessor ccDataPP = new GenericProxyProcessor("rtspURL_Line21", adapter);
    super.components.add(ccDataPP);
    GenericProxyProcessor chProxyProcessorSize= new GenericProxyProcessor("vThumb_F", adapter);
    super.components.add(chProxyProcessorSize);
    
    GenericProxyProcessor restartTH= new GenericProxyProcessor("vThumb_Restart", adapter);
    super.components.add(restartTH);
    
    GenericProxyProcessor enableTH= new GenericProxyProcessor("vThumb_M", adapter);
    super.components.add(enableTH);
    chProxyProcessorTake = new ChoiceProxyProcessor("dTakeStreamCtrl", adapter);
    super.components.add(chProxyProcessorTake);
    chProxyProcessorTake_SLOT = new ChoiceProxyProcessor("dTakeStreamCtrlSlot", adapter);
    super.components.add(chProxyProcessorTake_SLOT);
    GenericProxyProcessor rtspAlmStringPP = new GenericProxyProcessor("rtspURL_Audio", adapter);
    super.components.add(rtspAlmStringPP);
    GenericProxyProcessor meterEn1= new GenericProxyProcessor("aMeter_E_1", adapter);
    super.components.add(meterEn1);
    GenericProxyProcessor meterEn2= new GenericProxyProcessor("aMeter_E_2", adapter);
    super.components.add(meterEn2);
    GenericProxyProcessor meterEn3= new GenericProxyProcessor("aMeter_E_3", adapter);
    super.components.add(meterEn3);
    GenericProxyProcessor meterEn4= new GenericProxyProcessor("aMeter_E_4", adapter);
    super.components.add(meterEn4);

    // One readiness processor per RALM meter. Their values change meterStatus in
    // Status_Choice_Adapter.
    for (int i = 0; i < 4; i++) {
      GenericProxyProcessor almReadyPP= new GenericProxyProcessor(ALM_SDP_READY[i], adapter);
      super.components.add(almReadyPP);
    }

    // The range processors start on fixed placeholder keys from PARAMS_V, PARAMS_D, PARAMS_O and
    // PARAMS_I. assignAudioKeys and assignVideoKeys rebind them once probing is on.
    pp_V_A1= new RangeProxyProcessor(PARAMS_V[0], rangeAdapter);
    super.components.add(pp_V_A1);
    pp_V_A2= new RangeProxyProcessor(PARAMS_V[1], rangeAdapter);
    super.components.add(pp_V_A2);
    pp_D_A1= new RangeProxyProcessor(PARAMS_D[0], rangeAdapter);
    super.components.add(pp_D_A1);
    pp_D_A2= new RangeProxyProcessor(PARAMS_D[1], rangeAdapter);
    super.components.add(pp_D_A2);
    pp_O_A1= new RangeProxyProcessor(PARAMS_O[0], rangeAdapter);
    super.components.add(pp_O_A1);
    pp_O_A2= new RangeProxyProcessor(PARAMS_O[1], rangeAdapter);
    super.components.add(pp_O_A2);
    pp_I_A1= new RangeProxyProcessor(PARAMS_I[0], rangeAdapter);
    super.components.add(pp_I_A1);
    pp_I_A2= new RangeProxyProcessor(PARAMS_I[1], rangeAdapter);
    super.components.add(pp_I_A2);
    pp_V_V= new RangeProxyProcessor(PARAMS_V[0], rangeAdapter);
    super.components.add(pp_V_V);
    pp_D_V= new RangeProxyProcessor(PARAMS_D[0], rangeAdapter);
    super.components.add(pp_D_V);
    pp_O_V= new RangeProxyProcessor(PARAMS_O[0], rangeAdapter);
    super.components.add(pp_O_V);
    pp_I_V= new RangeProxyProcessor(PARAMS_I[0], rangeAdapter);
    super.components.add(pp_I_V);
    
    // dCurrent_Status delivers the whole alarm status array in one value, which
    // Status_Choice_Adapter splits into audio and video rows.
    GenericProxyProcessor currentSt = new GenericProxyProcessor("dCurrent_Status", adapter);
    super.components.add(currentSt);

    GenericProxyProcessor inStatus = new GenericProxyProcessor("vFormatIn", adapter);
    super.components.add(inStatus);
    
    GenericProxyProcessor ccValidity_PP = new GenericProxyProcessor("vCCValidity", adapter);
    super.components.add(ccValidity_PP);
    GenericProxyProcessor ccText_PP = new GenericProxyProcessor("vCCPresAlarm", adapter);
    super.components.add(ccText_PP);
    GenericProxyProcessor vitcPP = new GenericProxyProcessor("vVITCPres", adapter);
    super.components.add(vitcPP);
    GenericProxyProcessor wssPP = new GenericProxyProcessor("vWSSPres2", adapter);
    super.components.add(wssPP);
    GenericProxyProcessor cs_PP = new GenericProxyProcessor("dCardSystemConfig", adapter);
    super.components.add(cs_PP);
    
  }
  
  private void setupDB() 
  {
    MTDashBoard3 db = new MTDashBoard3();
    // set categories
    //inputs
    int[] icons = {2, 3, 4, 28, 2, 3,0,0,0};
    // Each DashItem pairs a status key with its _INFO key. The number arrays and single ints are
    // icon selectors passed to the dashboard.
    DashItemInfo inStatus = new DashItemInfo("avStatusIn", "avStatusIn_INFO", icons);
    //ReferenceBars
    DashItemStatus refStatus = new DashItemStatus("vRefType", "vRefType_INFO", 13);
    //local control
    DashItemStatus lc = new DashItemStatus("dLocalConfig", "dLocalConfig_INFO", 69);

    DashItemStatus cardSysStatus = new DashItemStatus("dCardSystemStatus", "dCardSystemStatus_INFO", 71);
    icons = new int[]{25, 27, 14, 26};
    DashItemInfo testStatus = new DashItemInfo("avTestStatus", "avTestStatus_INFO", icons);
    DashItemStatus dbStatus_A = new DashItemStatus("aAlarmErrStatus", "aAlarmErrStatus_INFO", 27);
    DashItemStatus dbStatus_V = new DashItemStatus("vAlarmErrStatus", "vAlarmErrStatus_INFO", 14);
    
    // This array order sets the order of categories on the dashboard.
    db.setCategories(new DashItemInterface[] {lc, inStatus, refStatus, dbStatus_V, dbStatus_A, testStatus, cardSysStatus});
    addInsideRightPanel(db, new MTGridLayoutConstraint(0, 0, 2, 1));
    super.components.add(db);
  }
 
  public String getPanelVersion()
  {
    return "1.00";
  }
  
  protected void notifyAllDataArrived()
  {
    // The flag stays raised only during the base-class bulk delivery, so handlers skip their
    // deferred work and the calls below do it once.
    allDataInProgress = true;
    super.notifyAllDataArrived();
    allDataInProgress = false;
    // These four beans are built directly, not through insertItem, so they get the proxy here
    // after the data has arrived.
    enable_A1.setProxy(proxy);
    enable_A2.setProxy(proxy);
    enable_V.setProxy(proxy);
    freeze_V.setProxy(proxy);
    
    // Probing state comes first because the threshold label, CC display and format updates depend
    // on the widgets it enables.
    checkProbing();
    updateThresholdLabel_V();
    updateCCDiaplyStatus();
    updateFormatDependents();
    updateCardSystemDependents();
  }
  
  private void checkProbing()
  {
    if (probingStatus)
      probingON();
    else 
      probingOFF();
  }
  
  private void probingON()
  {
    // Skipped during bulk delivery. notifyAllDataArrived calls checkProbing again after the flag
    // drops.
    if (allDataInProgress) return;
    setActivateAlarms_V(true);
    setActivateAlarms_A(true);
    // The latch is loaded before keys are bound so the status rows show stored latches before the
    // sliders update.
    processLatch();
    assignVideoKeys();
    assignAudioKeys();
  }
  
  private void probingOFF()
  {
    setActivateAlarms_V(false);
    setActivateAlarms_A(false);
  }
  
  //OPTIONS
  public void setParam(Object val)
  {
    try {
      // BlankingPanelParent callback. Values from the blanking control are sent to vVbiLineData.
      vbiLineData_PP.setServiceParam(DEC1002_56.SET, val);
    } catch (Exception e) {
      log.error("setParam", e);
    }
  }
  
  public void sendOptionKeyMessage(OptionPanel source, String key)
  {
    // OptionPanels are told apart by identity, and each maps to its own key parameter. An unknown
    // source is ignored.
    if (source == oppScope) {
      sendMessageToService("dScopeKey", DEC1002_56.SET, key);
    } else if (source == oppFrameSync) {
      sendMessageToService("dFrameSyncKeys", DEC1002_56.SET, key);
    } else if (source == oppProbing) {
      sendMessageToService("dProbeKeys", DEC1002_56.SET, key);
    }
  }
  
  public void cancelOption(OptionPanel source)
  {
    if (source == oppScope) {
      // Cancel always sends 1 to the matching *Cancel parameter.
      sendMessageToService("dScopeCancel", DEC1002_56.SET, new Integer(1));
    }else if (source == oppFrameSync) {
      sendMessageToService("dFrameSyncCancel", DEC1002_56.SET, new Integer(1));
    }else if (source == oppProbing) {
      sendMessageToService("dProbeCancel", DEC1002_56.SET, new Integer(1));
    }
  }
  
  void sendMessageToService(String key, String type, Object val)
  {
    try {
      // Any exception from setParameter is logged and swallowed, so callers never see a failure.
      setParameter(key, type, val);
    } catch (Exception e) {
      log.error("sendMessageToService", e);
    }
  }
  
  public void removeConfigPanel() 
  {
    // Teardown is synchronized on the panel and ends with the base cleanup outside the lock.
    synchronized (this) {
      if (profiler != null) {
        profiler.exit();
        profiler = null;
      }
      if (btnProfiles != null) {
        btnProfiles.removeActionListener(this);
        btnProfiles = null;
      }
     
      // Cleans up every meter's stream and clears its slot.
      for (int i = 0; i < 4; i++) {
        vuMeters[i].cleanUp();
        vuMeters[i] = null;
      }

      chkTakeControl.killIt();
      mmRadio.killIt();
      
      for (int i = 0; i < mmAlmRadio.length; i++) {
        // The listener is cleared before killIt so a late selection cannot reach the shared
        // selListener.
        mmAlmRadio[i].addSelectionListener(null);
        mmAlmRadio[i].killIt();     
      }
      if (blankingControl != null) {
        blankingControl.cleanup();
        blankingControl = null;
      }
      
      oppScope.setOptionPanelListener(null);
      oppFrameSync.setOptionPanelListener(null);
      oppProbing.setOptionPanelListener(null);
      oppScope = null;
      oppFrameSync = null;
      oppProbing = null;

      // Null checks are needed because these widgets exist only if the probe panels were built
      // before any init failure.
      if (enable_V != null) enable_V.killIt();
      if (enable_A1 != null)enable_A1.killIt();
      if (enable_A2 != null) enable_A2.killIt();

      if (duration_V != null) duration_V.killIt();
      if (duration_A1 != null) duration_A1.killIt();
      if (duration_A2 != null) duration_A2.killIt();
      
      if (occ_V != null) occ_V.killIt();
      if (occ_A1 != null) occ_A1.killIt();
      if (occ_A2 != null) occ_A2.killIt();
      
      if (int_V != null) int_V.killIt();
      if (int_A1 != null) int_A1.killIt();
      if (int_A2 != null) int_A2.killIt();
      
      if (threshold_V != null) threshold_V.killIt();
      if (threshold_A1 != null) threshold_A1.killIt();
      if (threshold_A2 != null) threshold_A2.killIt();
      
      if (freeze_V != null) freeze_V.killIt();
      
      if (chkExtractCC != null) {
        chkExtractCC.setBeanValueChangeListener(null);
        chkExtractCC.killIt();
      }
      if (chkDetectCC != null) chkDetectCC.killIt();
      if (chkExtractWss != null) chkExtractWss.killIt();
      
      if (chkVitcDetect != null) chkVitcDetect.killIt();
      if (cmbVitcDetect != null) cmbVitcDetect.killIt();
      
      if (sldrDetectCC != null) sldrDetectCC.killIt();
      if (sldrExtractCC != null) sldrExtractCC.killIt();
      
      if (cc_wss_Status != null) cc_wss_Status.killIt();
      
      if (chkShowCC != null) chkShowCC.removeItemListener(this);
      
      if (chkLockSilence != null) cleanUpLocks(chkLockSilence);

      // The thumbnail player is cleaned up and dropped last among the players.
      thPlayer.cleanUp();
      thPlayer= null;
      
      chkDIplayXDS.removeItemListener(this);
    }
    super.removeConfigPanel();
  }
  
  private void cleanUpLocks(CheckBox2[] chks)
  {
    for (int i = 0; i < chks.length; i++) {
      if (chks[i] != null) chks[i].killIt();
    }
  }

private void updateCardSystemDependents() {
	// cardSystem 0 disables Audio Output. If that tab was selected, selection moves to Input so no
	// disabled tab stays shown. -1 (unknown) keeps it enabled.
	if (pnlTabs != null && pnlTabs[LINE_AUD_OUT] != null) {
		pnlTabs[LINE_AUD_OUT].setEnabled(cardSystem != 0);
		if (cardSystem == 0 && pnlTabs[LINE_AUD_OUT].isSelected()) pnlTabs[LINE_INPUT].setSelected(true);
	}
}

private void update_ccPresenceStatus()
  {
    if (ccPresence_alarmValue != null) {
      // Maps the raw value to 0 (ok) or 1 (alarm), with anything else becoming -1, which
      // getStatusColor paints black.
      int tmp = ccPresence_alarmValue;
      if (tmp== 0)
        tmp = 0;
      else if (tmp == 1)
        tmp = 1;
      else tmp=-1;
      if (tmp== 1) {
        // The latch only moves to 1 here and is never cleared in this method. latchVal is written
        // only outside bulk delivery because it may not exist yet.
        ccValidity_Latch = 1;
        if (!allDataInProgress) {
          latchVal[38] = ccValidity_Latch;
        }
        // Slot 6 shows CC validity only when the input format is closed caption; in WSS formats it
        // belongs to WSS.
        if (playerInputFormat == 0) pnlStatus_V_UI[6].setLatchState(ccValidity_Latch);
      }
      if (playerInputFormat == 0) pnlStatus_V_UI[6].setCurrentState(tmp);
      pnlStatus_V[6].repaint();
      // Kept even when not displayed, so updateFormatDependents can restore slot 6 after a format
      // switch.
      cc_Current = tmp;
    }
  }
  
  private void update_ccTextPresenceStatus()
  {
    if (ccTextPresence_alarmValue != null) {
      // Same 0/1/-1 mapping. Slot 7 is the closed-caption text row, and latch slot 39 is used.
      int tmp = ccTextPresence_alarmValue;
      if (tmp== 0)
        tmp = 0;
      else if (tmp == 1)
        tmp = 1;
      else tmp=-1;
      if (tmp== 1) {
        ccText_Latch = 1;
        if (!allDataInProgress) {
          latchVal[39] =ccText_Latch;
        }
        if (playerInputFormat == 0) pnlStatus_V_UI[7].setLatchState(ccText_Latch);
      }
      if (playerInputFormat == 0) pnlStatus_V_UI[7].setCurrentState(tmp);
      pnlStatus_V[7].repaint();
    }
  }
  
  private void update_wssPresenceStatus()
  {
    if (wssPresence_alarmValue != null) {
      // Same mapping as the CC handlers, but it updates slot 6 only in WSS format
      // (playerInputFormat 1) and latch slot 41.
      int tmp = wssPresence_alarmValue;
      if (tmp== 0)
        tmp = 0;
      else if (tmp == 1)
        tmp = 1;
      else tmp=-1;
      if (tmp== 1) {
        wss_Latch =1;
        if (!allDataInProgress) {
          latchVal[41] = wss_Latch;
        }
        if (playerInputFormat== 1) pnlStatus_V_UI[6].setLatchState(wss_Latch);
      }
      if (playerInputFormat== 1) pnlStatus_V_UI[6].setCurrentState(tmp);
      pnlStatus_V[6].repaint();
      wss_Current = tmp;
    }
  }
  
  private void processMMClick()
  {
    // The radio is set to match mmDisplay first, so the GUI agrees even if nothing else changes.
    mmRadio.updateValue(new int[]{mmDisplay});
    if (mmDisplay == 0)
    {
      thPlayer.stop();
      mediaPlayerStarted = false;
    }
    else if (mmDisplay == 1) {
      // mediaPlayerStarted stops a repeated Thumbnail click from starting the player twice.
      if (!mediaPlayerStarted) {
        mediaPlayerStarted =true;
        thPlayer.start();
      }
    }
  }
  
  private void refreshMMRadio()
  {
    // The Thumbnail choice stays enabled unless vThumb_M reports 0. OFF is always enabled.
    mmRadioStates = new boolean[]{true, streamEnableVal != 0};
    mmRadio.updateGui(mmRadioLabels, mmRadioStates,true);
    mmRadio.updateValue(new int[]{mmDisplay});
  }
  
  private void processVideo()
  {
    // Does nothing until vThumb_M has arrived. When streaming is disabled, a running player is
    // stopped and the radio forced to OFF before refreshing.
    if (streamEnableVal != -1) {
      if (streamEnableVal == 0) {
        if (mmDisplay != 0) {
          mmDisplay = 0;
          thPlayer.stop();
          mediaPlayerStarted = false; 
        }
        refreshMMRadio();
      } else if (streamEnableVal != 0) {
        refreshMMRadio();
      }
    }
  }
  
  protected void tabSelected(MultiMenuCollapsablePanel.Toggle t)
  {
    // Shows the selected tab's text in the header label.
    tabName.setText(t.getText());
  }
  
  public void refreshScale()
  {
    for (int i = 0; i < 4; i++) {
      // AudioScaleControlParent callback. The meters share one scale, so each is asked to redraw
      // with it.
      vuMeters[i].refreshScale();
    }
  }
  
  public void setAudioScaleIndex(int scaleIdx)
  {
    vuMeters[0].setAudioScaleIndex(scaleIdx);
    for (int i = 1; i < 4; i++) {
      vuMeters[i].setAudioScaleIndex(scaleIdx);
    }
  }
  
  private void processAlmMMClick(int i)
  {
    // Index 0 stops the meter's stream and index 1 starts it. Other values only update the radio.
    mmAlmRadio[i].updateValue(new int[]{mmAlmDisplay[i]});
    if (mmAlmDisplay[i] == 0) {
      vuMeters[i].stop();
    } else if (mmAlmDisplay[i] == 1) {
      vuMeters[i].start();
    }
  }
  
  private void refreshAlmMMRadio(int idx)
  {
    // The RALM choice is disabled when the meter status is 0.
    boolean[] states={ true, meterStatus[idx] != 0 };
    mmAlmRadio[idx].updateGui(ALM_PLAYER_TXT, states,true);
  }
  
  private void processAudio(int idx)
  {
    // Unknown (-1) is ignored. Status 0 forces the meter off and greys out RALM, and status 1 only
    // re-enables the choice.
    if (meterStatus[idx] != -1) {
      if (meterStatus[idx] == 0) {
        mmAlmDisplay[idx] = 0;
        processAlmMMClick(idx);
        refreshAlmMMRadio(idx);
      } else if (meterStatus[idx] == 1){
        refreshAlmMMRadio(idx);
      }
    }
  }
    
  public void actionPerformed(ActionEvent e)
  {
    if (e.getSource() == btnProfiles) {
      showProfile();
    } else if (e.getSource() == btnResetCurrent_A) {
      sendMessageToService("dReset_Current_A", DEC1002_56.SET, new Integer(1));
    } else if (e.getSource() == btnResetLatch_A) {
      // Audio latches are indexes 0-31. resetLatch clears only those whose current state is not 1,
      // so active alarms stay latched.
      resetLatch(0, 31);
      updateLatchPanel();
      saveLatch();
      
    } else if (e.getSource() == btnResetCurrent_V) {
      sendMessageToService("dReset_Current_V", DEC1002_56.SET, new Integer(1));  
    } else if (e.getSource() == btnResetLatch_V) {
      // The six video alarm latches are 32-37. The extra CC/WSS/VITC latches are cleared below
      // with the same rule, using the status painters' current state.
      resetLatch(32, 37);
      if (pnlStatus_V_UI != null) {
        // Slot 6 means CC validity in CC format and WSS otherwise, so the matching latch int is
        // cleared.
        if (pnlStatus_V_UI[6] != null && pnlStatus_V_UI[6].getCurrentState() != 1) {
          if (playerInputFormat == 0) 
            ccValidity_Latch = 0; 
          else 
            wss_Latch = 0;
        }
        if (playerInputFormat == 0 && pnlStatus_V_UI[7] != null && pnlStatus_V_UI[7].getCurrentState() != 1) ccText_Latch = 0;
        if (pnlStatus_V_UI[8] != null && pnlStatus_V_UI[8].getCurrentState() != 1) vitc_Latch = 0;
      }
      // The four extra latch ints are copied into slots 38-41 so the saved array carries them.
      latchVal[38] =ccValidity_Latch;
      latchVal[39] =ccText_Latch;
      latchVal[40] =vitc_Latch;
      latchVal[41] =wss_Latch;
      updateLatchPanel();
      saveLatch();
    } else {
      // Otherwise the source should be one of the four RALM reset buttons. An unmatched source is
      // ignored.
      int idx = -1;
      for (int i = 0; i < 4; i++) {
        if (e.getSource() ==  btnReset[i]) {
          idx = i;
        }
      }
      if (idx == -1) return;
      vuMeters[idx].resetCounter();
    }
  }

  private void resetLatch(int mn, int mx)
  {
    // Inclusive range. For example, with mn 0, mx 31 and cur_Status[5] == 1, latchVal[5] is kept
    // and every other audio latch drops to 0. Nothing happens before both arrays exist.
    if (latchVal != null && cur_Status != null) {
      for (int i = mn; i <= mx; i++) {
        if (cur_Status[i] != 1)
          latchVal[i] = 0;
      }
    }
  }
  
  private void saveLatch()
  {
    try {
      // The key carries the local host address, so each client host stores and later reads back
      // its own latch set (see processLatch).
      String IP = InetAddress.getLocalHost().getHostAddress();
      setParameter("setLatch" + IP, DEC1002_56.SET, latchVal);
    }catch (Exception e) {
      log.error("saveLatch", e);
    }
  }
  
  private void showProfile()
  {
    // Only one profile window at a time. ProfileOwner clears the field when the window closes.
    if (profiler != null) return;
    try {
      MTFirmwareData fw = (MTFirmwareData)proxy.getParameter(new MTFirmwareData(100));
      // Without firmware data no profile window is opened.
      if (fw != null) {
        profiler = new ProfileTransferPanel(super.proxy, cardName, true, new ProfileOwner(), fw);
        Integer[] ids = PROFILES_DEC;
        profiler.setProfilesList(
        ids, MTProfileData.getPresetTexts(ids) 
        );
        profiler.setCompareExtraParameters(true);
        profiler.setVisible(true);
        profiler.setResizable(false);
        profiler.pack();
      }
    } catch (Exception e) {
      log.error("showProfile", e);
    }
  }
  
  /**
   * Callback from the profile window. Clearing profiler lets Profiles open a new window.
   */
  class ProfileOwner implements ProfileOwnerWindow {
    public void profileWIndowClosed()
    {
      profiler = null;
    }
  
    public boolean isEquals(Object outgoingData, Object incomingData)
    {
      // Compares outgoing and incoming profile data only while the window is still open.
      if (profiler == null) return false;
      return ProfileTransferPanel.isContentEquals(outgoingData, incomingData);
    }
  }
  
  class SelectionListenerImpl implements SelectionListener
  {
    /**
     * The source is matched by identity: the player radio, the take-control box, one of the RALM
     * radios, and last the lock checkboxes.
     */
    public void select(SelectableObject source, int selectedIndex)
    {
      if (source == mmRadio) {
          mmDisplay = selectedIndex;
          processMMClick();
      } else if (source == chkTakeControl){
        // selectedIndex (0 or 1) is sent as dTakeStreamCtrl. The checkbox itself is updated when
        // the service echoes that value back.
        chProxyProcessorTake.setServiceParam(DEC1002_56.SET, new Integer(selectedIndex));
      } else {
        int idx = -1;
        for (int i = 0; i < 4; i++) {
          if (source ==  mmAlmRadio[i]) {
            idx = i;
          }
        }
        if (idx != -1) {
          mmAlmDisplay[idx] = selectedIndex;
          processAlmMMClick(idx);
        } else {
          for (int i = 0; i < chkLockSilence.length; i++) {
            if (source == chkLockSilence[i]) {
              // Lock checkboxes only echo their new value here. audioLock is read from them the
              // next time assignAudioKeys runs.
              source.updateValue(new int[] {selectedIndex});
              return;
            }
          }
        }
      }
    }
  }
  
  class Status_Choice_Adapter implements ProxyProcessorListener 
  {
    /**
     * Handles every non-range key. Most branches assume the value type listed in
     * setupProxyProcessors: int[] for status arrays, String for URLs, Integer for choices.
     */
    public void newVal(String key, Object val) 
    {
      int x;
      if (key != null) {
        if (key.equals("dCurrent_Status")) {
          // Offsets below give four 8-channel slices: overload 0-7, silence 8-15, min level 16-23,
          // max level 24-31. Video alarms follow at 32-37.
          cur_Status = (int[])val;
          int idxSil=8,
          idxMnLvl=16,
          idxMxLvl=24,
          idxOvld=0;
          for (int i = 0; i < 8; i++) {
            cur_Sil[i] = cur_Status[idxSil++];
            cur_MnLvl[i] = cur_Status[idxMnLvl++];
            cur_MxLvl[i] = cur_Status[idxMxLvl++];
            cur_Ovld[i] = cur_Status[idxOvld++];
          }
          pnlStatus_A_UI[0].setCurrentState(cur_Sil);
          pnlStatus_A_UI[1].setCurrentState(cur_MnLvl);
          pnlStatus_A_UI[2].setCurrentState(cur_MxLvl);
          pnlStatus_A_UI[3].setCurrentState(cur_Ovld);
          for (int i = 0; i < pnlStatus_A.length; i++) {
            pnlStatus_A[i ].repaint();
          }
          pnlStatus_V_UI[0].setCurrentState(cur_Status[32]);
          pnlStatus_V_UI[1].setCurrentState(cur_Status[33]);
          pnlStatus_V_UI[2].setCurrentState(cur_Status[34]);
          pnlStatus_V_UI[3].setCurrentState(cur_Status[35]);
          pnlStatus_V_UI[4].setCurrentState(cur_Status[36]);
          pnlStatus_V_UI[5].setCurrentState(cur_Status[37]);
          // Latching is an OR: any current 1 sets the latch, and only resetLatch sets it back to
          // 0.
          if (latchVal != null) {
            for (int i = 0; i < cur_Status.length; i++) {
              if (cur_Status[i] == 1)
                latchVal[i] = 1;
            }
          } else {
            // On the first status array the latches start as a copy of it, with four extra slots
            // (38-41 for a 38-entry array) for CC validity, CC text, VITC and WSS.
            // checkLatchValues then forces every non-1 value to 0.
            latchVal = new int[cur_Status.length + 4];
            System.arraycopy(cur_Status, 0, latchVal, 0, cur_Status.length);
            latchVal[38] = ccValidity_Latch;
            latchVal[39] = ccText_Latch;
            latchVal[40] = vitc_Latch;
            latchVal[41] = wss_Latch;
            checkLatchValues();
          }
          updateLatchPanel();
        } else if (key.equals("vVbiLineData")) {
          int[] values= (int[])val;
          blankingControl.processData(values);
        }else if (key.equals("serialNumber")) {
          oppScope.setSerialNumber((String)val);
          oppFrameSync.setSerialNumber((String)val);
          oppProbing.setSerialNumber((String)val);
        } else if (key.equals("dScopeStatus")) {
          x = ((Integer)val).intValue();
          oppScope.setOptionEnabled(x == 1);
        } else if (key.equals("dProbeStatus")) {
          x = ((Integer)val).intValue();
          // Turning probing on rebinds the sliders and layout right away. Turning it off is left
          // to checkProbing at the next bulk refresh.
          probingStatus = x == 1;
          oppProbing.setOptionEnabled(probingStatus);
          if (probingStatus) {
            probingON();
            updateFormatDependents();
          }
        } else if (key.equals("dFrameSyncStatus")) {
          x = ((Integer)val).intValue();
          oppFrameSync.setOptionEnabled(x == 1);
        } else if (key.equals("rtspURL_Thumb")) {
          thPlayer.setURL((String)val);
        } else if (key.equals("rtspURL_Line21")) {
          thPlayer.setCCURL((String)val);
        } else if (key.equals("vThumb_F")) {
          int v= ((Integer)val).intValue();
          if (thumbSize != v) {
            thumbSize = v;
            // v indexes WIDTH_PLAYER and HEIGHT_PLAYER, so only values 0-2 are expected.
            thPlayer.setPlayerSize(WIDTH_PLAYER[v], HEIGHT_PLAYER[v]); 
          }
        } else if (key.equals("vThumb_M")) {
          int value=((Integer)val).intValue();
          if (streamEnableVal != value) {
            streamEnableVal = value;
            processVideo();
          }
        } else if (key.equals("dTakeStreamCtrl")) {
          chkTakeControl.updateValue(new int[]{((Integer)val).intValue()});
        } else if (key.equals("dTakeStreamCtrlSlot")) {
          x =((Integer)val).intValue();
          // Slot 0 is shown as NONE, any other slot as its number.
          chkTakeControl.setCheckBoxText("Take Control From Slot [ "+ ((x == 0)?"NONE":String.valueOf(x)) + " ]" );
        } else if (key.equals("rtspURL_Audio")) {
          String[] v =(String[])val;
          for (int i = 0; i < 4; i++) {
            // The value carries one URL per RALM meter, in meter order.
            vuMeters[i].setURL(v[i]);
          }
        } else if (key.equals("vFormatIn")) {
          inputStatus = ((Integer)val).intValue();
          int tmp = -1;
          if (inputStatus == 0 || inputStatus == 2 || inputStatus == 4)
            tmp = 0;//closed caption
          else if (inputStatus == 1 || inputStatus == 3 || inputStatus == 5)
            tmp = 1;//wss
          // Only a real format change re-runs the CC display and format layout. During bulk
          // delivery the layout waits for notifyAllDataArrived.
          if (playerInputFormat != tmp) {
            playerInputFormat = tmp;
            displayCC(playerInputFormat == 0 && chkShowCC.isSelected());
            if (!allDataInProgress)
              updateFormatDependents();
          }
          // The probe displays refresh after every vFormatIn outside bulk delivery, even without a
          // format change, because the threshold unit depends on inputStatus.
          if (allDataInProgress) return;
          if (probingStatus) {
            updateThresholdLabel_V();
            update_ccPresenceStatus();
            update_ccTextPresenceStatus();
            update_wssPresenceStatus();
          }
        } else if (key.equals("vCCValidity")) {
          ccPresence_alarmValue = (Integer) val;
          update_ccPresenceStatus();
        } else if (key.equals("vCCPresAlarm")){ // text
          ccTextPresence_alarmValue = (Integer) val; 
          update_ccTextPresenceStatus();
        } else if (key.equals("vVITCPres")){
          // VITC has no format dependency, so slot 8 is updated directly with the same 0/1/-1
          // mapping. Its latch sits in slot 40.
          int tmp = ((Integer) val).intValue();
          if (tmp== 0)
            tmp = 0;
          else if (tmp == 1)
            tmp = 1;
          else tmp=-1;
          if (tmp== 1) {
            vitc_Latch = 1;
            if (!allDataInProgress) {
              latchVal[40] = vitc_Latch;
            }
            pnlStatus_V_UI[8].setLatchState(vitc_Latch);
          }
          pnlStatus_V_UI[8].setCurrentState(tmp);
          pnlStatus_V[8].repaint();
        }else if (key.equals("vWSSPres2")){ // wss
          wssPresence_alarmValue = (Integer) val;
          update_wssPresenceStatus();
        } else if(key.equals("dCardSystemConfig")){
        	int cs =((Integer) val).intValue();
        	// Only changes are recorded. The Audio Output tab update waits for
        	// notifyAllDataArrived during bulk delivery.
        	if (cardSystem != cs) {
        		cardSystem = ((Integer) val).intValue();
        		if (allDataInProgress) return;
        		updateCardSystemDependents();
        	}
        } else {
          int idx = -1;
          if (key.equals("aMeter_E_1")) 
            idx = 0;
          else if (key.equals("aMeter_E_2")) 
            idx = 1;
          else if (key.equals("aMeter_E_3")) 
            idx = 2;
          else if (key.equals("aMeter_E_4")) 
            idx = 3;
          if (idx != -1)  {
            int value= ((Integer)val).intValue();
            // Enable keys only move a meter toward unavailable: value 1 is ignored, so a 0
            // arriving here greys out RALM.
            if (value == 1) return;
            if (meterStatus[idx] != value) {
              meterStatus[idx] = value;
              processAudio(idx);
            }
            return;
          } else {
            if (key.equals(DEC1001_0046Interface.ALM_SDP_READY[0])) 
              idx = 0;
            else if (key.equals(DEC1001_0046Interface.ALM_SDP_READY[1])) 
              idx = 1;
            else if (key.equals(DEC1001_0046Interface.ALM_SDP_READY[2])) 
              idx = 2;
            else if (key.equals(DEC1001_0046Interface.ALM_SDP_READY[3])) 
              idx = 3;
            if (idx != -1) {
              int value= ((Integer)val).intValue();
              // Readiness keys only move a meter toward available: 0 is ignored. For example,
              // aMeter_E_2 = 0 sets meterStatus[1] to 0, and a later ready value of 1 on index 1
              // re-enables its RALM choice.
              if (value == 0) return;
              if (meterStatus[idx] != value) {
                meterStatus[idx] = value;
                processAudio(idx);
              }
              return;
            }
          }
        }
      }
    }
    
    public void newInfo(String key, Object val) 
    {
      if (key != null) {
        // Blanking line choices arrive as info, not value, and are passed straight to the blanking
        // control.
        if (key.equals("dRCP_LineSelect")) {
          MTChoiceInfo info = (MTChoiceInfo)val;
          blankingControl.processInfo(info);
        }
        
      }
    }
  
  } // class Status_Choice_Adapter implements ProxyProcessorListener 
  
  //Audio Probing
  
  private void initAudioProbePanel(JPanel pnlAudioProbe)
  {
    // One shared editor, pnlProbe_A, is built here and moved between the four channel tabs by
    // trasferControlPanel_A.
    pnlAudioProbe.setLayout(new MTGridLayout(1, 20));
    
    JPanel insideScrool = new JPanel();
    JScrollPane scroll = new JScrollPane(insideScrool);
    pnlAudioProbe.add(scroll, new MTGridLayoutConstraint(0, 0, 1, 3));
    
    insideScrool.setLayout(new MTGridLayout(12, 1));


    tglAudio = new JToggleButton[4];
    ButtonGroup buttonGroup = new ButtonGroup();
    addToggle_A(insideScrool, 0, "Silence",buttonGroup);
    addToggle_A(insideScrool, 1, "Min Level",buttonGroup);
    addToggle_A(insideScrool, 2, "Max level",buttonGroup);
    addToggle_A(insideScrool, 3, "Overload",buttonGroup);
    // Silence is selected by default, matching the initial selectedAudioParameter 0.
    tglAudio[0].setSelected(true);


     //right side
    tabbedPane_Channels = new JTabbedPane();
    // This panel is the tab listener. Only tabs 0-3 change the selected pair; Locks and Help are
    // ignored in stateChanged.
    tabbedPane_Channels.addChangeListener(this);
    tabbedPane_Channels.setFont(MTBeanConstants.fnt10);
    pnlAudioProbe.add(tabbedPane_Channels, new MTGridLayoutConstraint(0, 3, 1, 17));
    
    audioProbePanels = new JPanel[4];
    for (int i = 0; i < audioProbePanels.length;i++){ audioProbePanels[i] = new JPanel(); audioProbePanels[i].setLayout(new BoxLayout(audioProbePanels[i], BoxLayout.X_AXIS));}
    for (int i = 0; i < 4; i++) tabbedPane_Channels.addTab(CH_PAIRS2[i] , audioProbePanels[i]);
  
    pnlLocks= new JPanel();
    tabbedPane_Channels.addTab("Locks", pnlLocks);
    buildLockPanel();
    JPanel pnlHelp_A = new JPanel();
    tabbedPane_Channels.addTab("Help" , pnlHelp_A);
    buildHelpPanel_A(pnlHelp_A);
    showHelp_A();
    pnlProbe_A = new JPanel();
    pnlProbe_A.setLayout(new MTGridLayout(1, 2));
    enable_A1 = new MTCheckBox();
    enable_A2 = new MTCheckBox();
    try{
    enable_A1.setDescription("Enable");
    enable_A2.setDescription("Enable");
    enable_A1.setFramed(false);
    enable_A2.setFramed(false);
    }catch(Exception e){}
    
    threshold_A1 = new Slider2(false, null, false, false,1,1,0,0,1,1, false);
    threshold_A2 = new Slider2(false, null, false, false,1,1,0,0,1,1, false);
    // Pairs each A1 slider with its A2 twin as lock source and destination. setLockEnabled in
    // assignAudioKeys decides whether the pairing is active.
    threshold_A1.setValueLockDestination(threshold_A2);
    threshold_A2.setValueLockDestination(threshold_A1);
    
    threshold_A1.setValueLockSource(threshold_A2);
    threshold_A2.setValueLockSource(threshold_A1);
    duration_A1 = new Slider3(false, null, false, false,1,1,0,0,1,1);
    duration_A2 = new Slider3(false, null, false, false,1,1,0,0,1,1);
    occ_A1 = new Slider3(false, null, false, false,1,1,0,0,1,1);
    occ_A2 = new Slider3(false, null, false, false,1,1,0,0,1,1);
    int_A1 = new Slider3(false, null, false, false,1,1,0,0,1,1);
    int_A2 = new Slider3(false, null, false, false,1,1,0,0,1,1);
    // All range sliders report to rangeListener, which picks the proxy processor by source
    // identity.
    threshold_A1.addRangeControlledListener(rangeListener);
    threshold_A2.addRangeControlledListener(rangeListener);
    
    duration_A1.addRangeControlledListener(rangeListener);
    duration_A2.addRangeControlledListener(rangeListener);
    
    occ_A1.addRangeControlledListener(rangeListener);
    occ_A2.addRangeControlledListener(rangeListener);
    
    int_A1.addRangeControlledListener(rangeListener);
    int_A2.addRangeControlledListener(rangeListener);
    threshold_A1.setValueLockDestination(threshold_A2);
    threshold_A2.setValueLockDestination(threshold_A1);
    threshold_A1.setValueLockSource(threshold_A2);
    threshold_A2.setValueLockSource(threshold_A1);
    
    duration_A1.setValueLockDestination(duration_A2);
    duration_A2.setValueLockDestination(duration_A1);
    
    duration_A1.setValueLockSource(duration_A2);
    duration_A2.setValueLockSource(duration_A1);
    occ_A1.setValueLockDestination(occ_A2);
    occ_A2.setValueLockDestination(occ_A1);
    occ_A1.setValueLockSource(occ_A2);
    occ_A2.setValueLockSource(occ_A1);
  
    int_A1.setValueLockDestination(int_A2);
    int_A2.setValueLockDestination(int_A1);
    int_A1.setValueLockSource(int_A2);
    int_A2.setValueLockSource(int_A1);
    
    JPanel pnlCh1 = new JPanel();
    pnlCh1.setBorder(BorderFactory.createEtchedBorder());
    pnlCh1.setLayout(new BoxLayout(pnlCh1, BoxLayout.X_AXIS));
    JPanel pnlCh1_1 = new JPanel();
    pnlCh1_1.setLayout(new MTGridLayout(13, 4));
    pnlCh1.add(pnlCh1_1);
    JPanel pnlCh2 = new JPanel();
    pnlCh2.setBorder(BorderFactory.createEtchedBorder());
    pnlCh2.setLayout(new BoxLayout(pnlCh2, BoxLayout.X_AXIS));
    JPanel pnlCh2_2 = new JPanel();
    pnlCh2_2.setLayout(new MTGridLayout(13, 4));
    pnlCh2.add(pnlCh2_2);
    pnlProbe_A.add(pnlCh1, new MTGridLayoutConstraint(0, 0, 1,1));
    pnlProbe_A.add(pnlCh2, new MTGridLayoutConstraint(0, 1, 1,1));
    pnlCh1_1.add(enable_A1, new MTGridLayoutConstraint(0, 0, 1, 2));
    pnlCh2_2.add(enable_A2, new MTGridLayoutConstraint(0, 0, 1, 2));
    JLabel lblThreshold = new JLabel("Threshold ( dB )");
    lblThreshold.setFont(MTBeanConstants.fnt10);
    pnlCh1_1.add(lblThreshold, new MTGridLayoutConstraint(1, 0, 1, 2));
    JLabel lblThreshold2 = new JLabel("Threshold ( dB )");
    lblThreshold2.setFont(MTBeanConstants.fnt10);
    pnlCh2_2.add(lblThreshold2, new MTGridLayoutConstraint(1, 0, 1, 2));
    pnlCh1_1.add(threshold_A1, new MTGridLayoutConstraint(2, 0, 2, 4));
    pnlCh2_2.add(threshold_A2, new MTGridLayoutConstraint(2, 0, 2, 4));
    JLabel lblDuration = new JLabel("Duration");
    lblDuration.setFont(MTBeanConstants.fnt10);
    pnlCh1_1.add(lblDuration, new MTGridLayoutConstraint(4, 0, 1, 2));
    JLabel lblDuration2 = new JLabel("Duration");
    lblDuration2.setFont(MTBeanConstants.fnt10);
    pnlCh2_2.add(lblDuration2, new MTGridLayoutConstraint(4, 0, 1, 2));
    pnlCh1_1.add(duration_A1, new MTGridLayoutConstraint(5, 0, 2, 4));
    pnlCh2_2.add(duration_A2, new MTGridLayoutConstraint(5, 0, 2, 4));
    JLabel lblOcc = new JLabel("Occurrence");
    lblOcc.setFont(MTBeanConstants.fnt10);
    pnlCh1_1.add(lblOcc, new MTGridLayoutConstraint(7, 0, 1, 2));
    JLabel lblOcc2 = new JLabel("Occurrence");
    lblOcc2.setFont(MTBeanConstants.fnt10);
    
    pnlCh2_2.add(lblOcc2, new MTGridLayoutConstraint(7, 0, 1, 2));
    pnlCh1_1.add(occ_A1, new MTGridLayoutConstraint(8, 0, 2, 4));
    pnlCh2_2.add(occ_A2, new MTGridLayoutConstraint(8, 0, 2, 4));
    JLabel lblInterval = new JLabel("Interval");
    lblInterval.setFont(MTBeanConstants.fnt10);
    pnlCh1_1.add(lblInterval, new MTGridLayoutConstraint(10, 0, 1, 2));
    JLabel lblInterval2 = new JLabel("Interval");
    lblInterval2.setFont(MTBeanConstants.fnt10);
    pnlCh2_2.add(lblInterval2, new MTGridLayoutConstraint(10, 0, 1, 2));
    pnlCh1_1.add(int_A1, new MTGridLayoutConstraint(11, 0, 2, 4));
    pnlCh2_2.add(int_A2, new MTGridLayoutConstraint(11, 0, 2, 4));
    lblCH1 = new JLabel("CH 1");
    lblCH1.setFont(MTBeanConstants.fnt10);
    pnlCh1_1.add(lblCH1, new MTGridLayoutConstraint(0, 3, 1, 1));
    lblCH2 = new JLabel("CH 2");
    lblCH2.setFont(MTBeanConstants.fnt10);
    pnlCh2_2.add(lblCH2, new MTGridLayoutConstraint(0, 3, 1, 1));
    // The editor starts in the first channel tab, matching selectedAudioChannel 0.
    audioProbePanels[0].add(pnlProbe_A);
    // These per-channel arrays must exist before the first dCurrent_Status arrives, since the
    // adapter writes into them instead of allocating.
    cur_Sil = new int[8];
    cur_MnLvl = new int[8];
    cur_MxLvl = new int[8];
    cur_Ovld = new int[8];
    
    latch_Sil = new int[8];
    latch_MnLvl = new int[8];
    latch_MxLvl = new int[8];
    latch_Ovld = new int[8];
  }
  private void buildHelpPanel_A(JPanel pnl)
  {
    pnl.setLayout(new MTGridLayout(11,  1));
    // The order of items sets the help index used for imageNames_A and texts_A.
    helpParams_A = new JComboBox();
    helpParams_A.setFont(MTBeanConstants.fnt10);
    helpParams_A.addItem("Silence");
    helpParams_A.addItem("Min Level");
    helpParams_A.addItem("Max Level");
    helpParams_A.addItem("Overload");
    helpParams_A.addItemListener(this);
    infoHelpImages_A = new HashMap(4);
    pnl.add(helpParams_A, new MTGridLayoutConstraint(0, 0, 1, 1));
    infoHelpImagePanel_A = new ImagePanel();
    pnl.add(infoHelpImagePanel_A, new MTGridLayoutConstraint(3, 0, 8, 1));
    infoHelpTextArea_A = new JTextArea();
    infoHelpTextArea_A.setFont(new Font("SansSerif", Font.PLAIN, 9));
    infoHelpTextArea_A.setWrapStyleWord(true);
    infoHelpTextArea_A.setLineWrap(true);
    infoHelpTextArea_A.setEditable(false);
    pnl.add(infoHelpTextArea_A, new MTGridLayoutConstraint(1, 0, 2, 1));
  }
  
  private void showHelp_A()
  {
    try {
      // Same cache-and-wait scheme as showHelp_V. An interruption leaves the help unchanged and
      // uncached.
      int idx = helpParams_A.getSelectedIndex();
      if (imageNames_A[idx] != null) {
        Integer i = new Integer(idx);
        if (infoHelpImages_A.get(i) == null) {
          MediaTracker tracker = new MediaTracker(this);
          ImageIcon img = new ImageIcon(getClass().getResource("/com/briberia/icontrol/panel/densite/images/" + imageNames_A[idx]));
          tracker.addImage(img.getImage(), 0);
          try {
            tracker.waitForID(0);  
          } catch (InterruptedException e) {
            return;
          }
          infoHelpImages_A.put(i, img);
        }
        infoHelpImagePanel_A.setImage((ImageIcon)infoHelpImages_A.get(i));
      }
      infoHelpTextArea_A.setText(texts_A[idx]);
      comboLocalChange_A= true;
      helpParams_A.setSelectedIndex(idx);
      comboLocalChange_A= false;
    }
    catch (NullPointerException npEx) {
    }
  }
  
  private void buildLockPanel()
  {
   
    // A single row of lock checkboxes, one per channel pair, so the index matches
    // selectedAudioChannel.
    pnlLocks.setLayout(new MTGridLayout(4, 5));
    chkLockSilence = new CheckBox2[4];
   
    addLockLine(chkLockSilence, "Locks", 0);
  }
  
  private void addLockLine(CheckBox2[] chks, String label, int line)
  {
    JLabel lbl = new JLabel(label);
    lbl.setFont(MTBeanConstants.fnt10);
    pnlLocks.add(lbl, new MTGridLayoutConstraint(line, 0, 1, 1));
    for (int i = 0; i < 4; i++) {
      // Each lock box is registered on selListener, which only echoes its value back to it.
      chks[ i ] = new CheckBox2(CH_PAIRS2[i], 1,1, 0,0, false, null);
      pnlLocks.add(chks[ i ], new MTGridLayoutConstraint(line, (1 + i), 1, 1));
      chks[ i ].addSelectionListener(selListener);
    }
  }
    
  private void initAudioProbeStatus(JPanel container)
  {
    // Ten rows: row 0 is the Current/Latch header, each alarm takes two rows starting at i * 2 + 1
    // (for example Max Level, i = 2, starts at row 5), and row 9 holds the reset buttons.
    container.setLayout(new MTGridLayout(10, 3));
    pnlStatus_A = new JPanel[4];
    pnlStatus_A_UI= new PanelUI_A[4];
    pnlStatus_A_UI[0] = new PanelUI_A("Silence");
    pnlStatus_A_UI[1] = new PanelUI_A("Min Level");
    pnlStatus_A_UI[2] = new PanelUI_A("Max Level");
    pnlStatus_A_UI[3] = new PanelUI_A("Overload");
    for (int i=0; i < 4; i++) {
      pnlStatus_A[i] = new JPanel();
      pnlStatus_A[i].setUI(pnlStatus_A_UI[i]);
      container.add(pnlStatus_A[i], new MTGridLayoutConstraint(i * 2 + 1, 0, 2, 3));
    }
    JPanel pnlTop = new JPanel();
    pnlTop.setUI(new PanelUI_Top(true));
    container.add(pnlTop, new MTGridLayoutConstraint(0, 0, 1, 3));
    // add buttons
    btnResetCurrent_A = new JButton("Reset");
    // The current reset asks the service to clear current audio alarms. The latch reset clears the
    // local latches and saves them.
    btnResetLatch_A = new JButton("Reset");
    btnResetCurrent_A.setFont(MTBeanConstants.fnt10);
    btnResetLatch_A.setFont(MTBeanConstants.fnt10);
    btnResetCurrent_A.setMargin(new Insets(btnResetCurrent_A.getMargin().top, 1, btnResetCurrent_A.getMargin().bottom, 1));
    btnResetLatch_A.setMargin(new Insets(btnResetLatch_A.getMargin().top, 1, btnResetLatch_A.getMargin().bottom, 1));
    container.add(btnResetCurrent_A, new MTGridLayoutConstraint(9, 1, 1, 1));
    container.add(btnResetLatch_A, new MTGridLayoutConstraint(9, 2, 1, 1));
    btnResetCurrent_A.addActionListener(this);
    btnResetLatch_A.addActionListener(this);
  }
  
  private void initVideoProbePanel(JPanel initVideoProbePanel)
  {
    // Same split as the audio probe: the toggle list on the left, the editor cards on the right.
    initVideoProbePanel.setLayout(new MTGridLayout(1, 16));
    
    JPanel insideScrool = new JPanel();
    JScrollPane scroll = new JScrollPane(insideScrool);
    initVideoProbePanel.add(scroll, new MTGridLayoutConstraint(0, 0, 1, 5));
    
    insideScrool.setLayout(new MTGridLayout(9, 1));
    
    // Nine toggles. Slot 6 is relabelled CC Validity or WSS Presence by updateFormatDependents,
    // and Closed Captions (7) is disabled in WSS format.
    tglVideo = new JToggleButton[9];
    ButtonGroup buttonGroup = new ButtonGroup();
    addToggle_V(insideScrool, 0, "White Max",buttonGroup);
    addToggle_V(insideScrool, 1, "Luma Min Expected",buttonGroup);
    addToggle_V(insideScrool, 2, "Luma Max Expected",buttonGroup);
    addToggle_V(insideScrool, 3, "Chroma Max",buttonGroup);
    addToggle_V(insideScrool, 4, "Freeze Detect",buttonGroup);
    addToggle_V(insideScrool, 5, "Black Detect",buttonGroup);
    addToggle_V(insideScrool, 6, "CC Validity",buttonGroup);
    addToggle_V(insideScrool, 7, "Closed Captions",buttonGroup);
    addToggle_V(insideScrool, 8, "VITC Presence",buttonGroup);
    
    tglVideo[0].setSelected(true);
    
    // Cards are chosen in assignVideoKeys: the alarm sliders for toggles 0-5, and the CC detect,
    // CC extract or VITC card for 6-8.
    pnlProbe_V = new JPanel();
    // cards
    pnlProbe_V.setLayout(cl_Video = new CardLayout());
    //card alarms
    JPanel pnlCardAlarms_V = new JPanel();
    //card cc detect
    JPanel pnlCCDetect= new JPanel();
    //card CC extract
    JPanel pnlCCExtract= new JPanel();
    //VITC
    JPanel pnlVITC = new JPanel();
    pnlProbe_V.add(pnlCardAlarms_V, CARD_LAYOUT_CARD_ALARMS);
    pnlProbe_V.add(pnlCCDetect, CARD_LAYOUT_CC_DETECT);
    pnlProbe_V.add(pnlCCExtract, CARD_LAYOUT_CC_EXTRACT);
    pnlProbe_V.add(pnlVITC, CARD_LAYOUT_VITC);
    pnlCardAlarms_V.setLayout(new MTGridLayout(13, 4));
    // freeze, black and whites
    enable_V = new MTCheckBox();
    try{
    enable_V.setDescription("Enable");
    enable_V.setFramed(false);
    }catch(Exception e){}
    // Freeze detection uses this combo instead of the threshold slider. replaceCombo swaps the two
    // inside pnl_Video_V.
    freeze_V = new MTComboBox();
    try{
    freeze_V.setDescription("Image Quality");
    freeze_V.setFramed(false);
    }catch(Exception e){}
    threshold_V = new Slider2(false, null, false, false,1,1, 0,0,1,1,false);
    duration_V = new Slider3(false, null, false, false,1,1,0,0,1,1);
    occ_V = new Slider3(false, null, false, false,1,1,0,0,1,1);
    int_V = new Slider3(false, null, false, false,1,1,0,0,1,1);
    threshold_V.addRangeControlledListener(rangeListener);
    
    duration_V.addRangeControlledListener(rangeListener);
    
    occ_V.addRangeControlledListener(rangeListener);
    
    int_V.addRangeControlledListener(rangeListener);
    pnlCardAlarms_V.add(enable_V, new MTGridLayoutConstraint(1, 0, 2, 1));
    lblThreshold_video = new JLabel("Threshold (IRE)");
    lblThreshold_video.setFont(MTBeanConstants.fnt10);
    pnlCardAlarms_V.add(lblThreshold_video, new MTGridLayoutConstraint(0, 1, 1, 2));
    pnl_Video_V= new JPanel();
    pnl_Video_V.setLayout(cl_Video_V= new CardLayout());
    // The threshold editor area is its own CardLayout so only the threshold control changes
    // between freeze and the other alarms.
    pnlCardAlarms_V.add(pnl_Video_V, new MTGridLayoutConstraint(1, 1, 3, 3));
    pnl_Video_V.add(threshold_V, CARD_LAYOUT_SLIDER);
    pnl_Video_V.add(freeze_V, CARD_LAYOUT_COMBO);
    cl_Video_V.show(pnl_Video_V, CARD_LAYOUT_SLIDER);
    JLabel lblDuration = new JLabel("Duration");
    lblDuration.setFont(MTBeanConstants.fnt10);
    pnlCardAlarms_V.add(lblDuration, new MTGridLayoutConstraint(4, 1, 1, 2));
    pnlCardAlarms_V.add(duration_V, new MTGridLayoutConstraint(5, 1, 2, 3));
    JLabel lblOcc = new JLabel("Occurrence");
    lblOcc.setFont(MTBeanConstants.fnt10);
    pnlCardAlarms_V.add(lblOcc, new MTGridLayoutConstraint(7, 1, 1, 2));
    pnlCardAlarms_V.add(occ_V, new MTGridLayoutConstraint(8, 1, 2, 3));
    JLabel lblInterval = new JLabel("Interval");
    lblInterval.setFont(MTBeanConstants.fnt10);
    pnlCardAlarms_V.add(lblInterval, new MTGridLayoutConstraint(10, 1, 1, 2));
    pnlCardAlarms_V.add(int_V, new MTGridLayoutConstraint(11, 1, 2, 3));
    //card cc detect
    initCCDetectPanel(pnlCCDetect);
    //card CC extract
    initCCExtractPanel(pnlCCExtract);
    initVITCPanel(pnlVITC);
    initVideoProbePanel.add(pnlProbe_V, new MTGridLayoutConstraint(0, 5, 1, 11));
  }
  
  private void initCCDetectPanel(JPanel pnlCCDetect)
  {
    pnlCCDetect.setLayout(new MTGridLayout(13, 4));
    // These widgets are bound by insertItem to fixed keys. cc_wss_Status is later rebound between
    // the CC and WSS immediate status keys.
    chkDetectCC = (MTCheckBox) insertItem(pnlCCDetect, "vCCPresAlarm_E", "vCCPresAlarm_E_INFO", 0,0, 2,1,2);
    cc_wss_Status =(MTOneImageStatus)insertItem(pnlCCDetect, "vCCPresAlarm_Immediate", "vCCPresAlarm_Immediate_INFO", 0,2, 2,2, 0);
    try{
    chkDetectCC.setFramed(false);
    }catch(Exception e){}
    sldrDetectCC =(MTSliderH) insertItem(pnlCCDetect, "vCCPresAlarm_D", "vCCPresAlarm_D_INFO", 3,0, 4,4, 5);
  }
  
  private void initCCExtractPanel(JPanel pnlCCExtract)
  {
    pnlCCExtract.setLayout(new MTGridLayout(13, 4));
    chkExtractCC = (MTCheckBox) insertItem(pnlCCExtract, "vCCTextAlarm_E", "vCCTextAlarm_E_INFO", 0,0, 2,1,2);
    insertItem(pnlCCExtract, "vCCTextAlarm_Immediate", "vCCTextAlarm_Immediate_INFO", 0,2, 2,2, 0);
    try{
    chkExtractCC.setFramed(false);
    }catch(Exception e){}
    // A change of the extract checkbox re-runs updateCCDiaplyStatus, so the display checkboxes
    // follow it.
    chkExtractCC.setBeanValueChangeListener(bvcListener);
    sldrExtractCC = (MTSliderH)insertItem(pnlCCExtract, "vCCTextAlarm_D", "vCCTextAlarm_D_INFO", 8,0, 4,4, 5);
    chkShowCC = new JCheckBox("Display CC");
    chkShowCC.setFont(MTBeanConstants.fnt10);
    pnlCCExtract.add(chkShowCC, new MTGridLayoutConstraint(3,0, 2,2));
    // Both display checkboxes report to itemStateChanged, which forwards their state to the
    // thumbnail player.
    chkShowCC.addItemListener(this);
    chkDIplayXDS = new JCheckBox("Display XDS");
    chkDIplayXDS.setFont(MTBeanConstants.fnt10);
    pnlCCExtract.add(chkDIplayXDS, new MTGridLayoutConstraint(5,0, 2,2));
    chkDIplayXDS.addItemListener(this);
    
  }
  
  private void initVITCPanel(JPanel pnlVITC)
  {
    pnlVITC.setLayout(new MTGridLayout(13, 4));
    // VITC enable and line use fixed keys, and the status bean shows vVITCPres directly.
    chkVitcDetect =(MTCheckBox)insertItem(pnlVITC, "vVITCPres_E", "vVITCPres_E_INFO", 0,0, 2,1,2);
    cmbVitcDetect = (MTComboBox) insertItem(pnlVITC, "vVITCPres_Line", "vVITCPres_Line_INFO", 2,0, 2,2,7);
    try{
    chkVitcDetect.setFramed(false);
    cmbVitcDetect.setFramed(false);
    }catch(Exception e){}
    insertItem(pnlVITC, "vVITCPres", "vVITCPres_INFO", 0,2, 2,2,0);
  }
  
  private void updateFormatDependents()
  {
    // Nothing happens during bulk delivery or while probing is off, so the layout matches the
    // format only once probing is active.
    if (allDataInProgress) return;
    if (probingStatus) {
      if (playerInputFormat ==0) {
        // CC format: slot 6 shows CC validity from its saved state, and rows 7 and 8 go back to
        // grid rows 15 and 17.
        assignParameter1(cc_wss_Status, "vCCPresAlarm_Immediate", "vCCPresAlarm_Immediate_INFO");
        tglVideo[6].setText("CC Validity");
        pnlStatus_V_UI[6].setTitle("CC Validity");
        pnlStatus_V_UI[6].setCurrentState(cc_Current);
        pnlStatus_V_UI[6].setLatchState(ccValidity_Latch);
        pnlStatusContainer.add(pnlStatus_V[8], new MTGridLayoutConstraint(17, 0, 2, 2));
        pnlStatusContainer.add(pnlStatus_V[7], new MTGridLayoutConstraint(15, 0, 2, 2));
        pnlStatus_V[7].invalidate();
        pnlStatus_V[8].invalidate();
        pnlStatus_V[7].validate();
        pnlStatus_V[8].validate();
        pnlStatusContainer.invalidate();
        pnlStatusContainer.validate();
      } else {
        // WSS format: slot 6 is rebound to WSS, the Closed Captions row is removed, and VITC moves
        // up to row 15 to fill the gap.
        assignParameter1(cc_wss_Status, "vWSSPres", "vWSSPres_INFO");
        tglVideo[6].setText("WSS Presence");
        pnlStatus_V_UI[6].setTitle("WSS Presence");
        pnlStatus_V_UI[6].setCurrentState(wss_Current);
        pnlStatus_V_UI[6].setLatchState(wss_Latch);
        // If Closed Captions was the selected toggle it is about to be disabled, so selection
        // falls back to White Max.
        if (tglVideo[7].isSelected()) tglVideo[0].setSelected(true);
        pnlStatusContainer.remove(pnlStatus_V[7]);
        pnlStatusContainer.add(pnlStatus_V[8], new MTGridLayoutConstraint(15, 0, 2, 2));
        pnlStatus_V[7].invalidate();
        pnlStatus_V[8].invalidate();
        pnlStatus_V[7].validate();
        pnlStatus_V[8].validate();
        pnlStatusContainer.invalidate();
        pnlStatusContainer.validate();
      }
      pnlStatus_V[6].repaint();
      // The CC detect delay slider only applies to CC formats.
      sldrDetectCC.setVisible(playerInputFormat == 0);
      tglVideo[7].setEnabled(playerInputFormat == 0);
    }
  }
  
  private void initVideoProbeStatus()
  {
    // Twenty rows: header at 0, each of the nine rows at i * 2 + 1 (so row 7 at 15 and row 8 at
    // 17), buttons at 19.
    pnlStatusContainer.setLayout(new MTGridLayout(20, 2));
    pnlStatus_V = new JPanel[9];
    pnlStatus_V_UI= new PanelUI_V[9];
    pnlStatus_V_UI[0] = new PanelUI_V("White Max");
    pnlStatus_V_UI[1] = new PanelUI_V("Luma Min Expected");
    pnlStatus_V_UI[2] = new PanelUI_V("Luma Max Expected");
    pnlStatus_V_UI[3] = new PanelUI_V("Chroma Max");
    pnlStatus_V_UI[4] = new PanelUI_V("Freeze Detect");
    pnlStatus_V_UI[5] = new PanelUI_V("Black Detect");
    pnlStatus_V_UI[6] = new PanelUI_V("CC Validity");
    pnlStatus_V_UI[7] = new PanelUI_V("Closed Captions");
    pnlStatus_V_UI[8] = new PanelUI_V("VITC Presence");

    for (int i = 0; i < pnlStatus_V_UI.length; i++) {
      //UI, component
      pnlStatus_V[i] = new JPanel();
      pnlStatus_V[i].setUI(pnlStatus_V_UI[i]);
      pnlStatusContainer.add(pnlStatus_V[i], new MTGridLayoutConstraint((i*2+1), 0, 2, 2));
    }
    JPanel pnlTop = new JPanel();
    pnlTop.setUI(new PanelUI_Top(false));
    pnlStatusContainer.add(pnlTop, new MTGridLayoutConstraint(0, 0, 1, 2));
    // add buttons
    btnResetCurrent_V = new JButton("Reset");
    // As for audio, the current reset goes to the service and the latch reset is local.
    btnResetLatch_V = new JButton("Reset");
    btnResetCurrent_V.setFont(MTBeanConstants.fnt10);
    btnResetLatch_V.setFont(MTBeanConstants.fnt10);
    btnResetCurrent_V.setMargin(new Insets(btnResetCurrent_V.getMargin().top, 1, btnResetCurrent_V.getMargin().bottom, 1));
    btnResetLatch_V.setMargin(new Insets(btnResetLatch_V.getMargin().top, 1, btnResetLatch_V.getMargin().bottom, 1));
    pnlStatusContainer.add(btnResetCurrent_V, new MTGridLayoutConstraint(19, 0, 1, 1));
    pnlStatusContainer.add(btnResetLatch_V, new MTGridLayoutConstraint(19, 1, 1, 1));
    btnResetCurrent_V.addActionListener(this);
    btnResetLatch_V.addActionListener(this);
  }
  
  private void addToggle_V(JPanel pnl, int idxLine, String name, ButtonGroup buttonGroup)
  {
    tglVideo[idxLine] = new JToggleButton(name);
    tglVideo[idxLine].setFont(MTBeanConstants.fnt10);
    // Only the side margins are narrowed to 3 px; top and bottom keep the default.
    tglVideo[idxLine].setMargin(
    new Insets(tglVideo[idxLine].getMargin().top, 3, tglVideo[idxLine].getMargin().bottom, 3)
    );
    pnl.add(tglVideo[idxLine], new MTGridLayoutConstraint(idxLine, 0, 1, 1));
    // Registered before joining the ButtonGroup. Selection events reach itemStateChanged, which
    // maps them back by index.
    tglVideo[idxLine].addItemListener(this);
    tglVideo[idxLine].setHorizontalAlignment(SwingConstants.LEFT);
    buttonGroup.add(tglVideo[idxLine]);
  }
  
  private void addToggle_A(JPanel pnl, int idxLine, String name, ButtonGroup buttonGroup)
  {
    tglAudio[idxLine] = new JToggleButton(name);
    tglAudio[idxLine].setFont(MTBeanConstants.fnt10);
    tglAudio[idxLine].setMargin(
    new Insets(tglAudio[idxLine].getMargin().top, 0, tglAudio[idxLine].getMargin().bottom, 0)
    );
    pnl.add(tglAudio[idxLine], new MTGridLayoutConstraint(idxLine, 0, 1, 1));
    tglAudio[idxLine].addItemListener(this);
    tglAudio[idxLine].setHorizontalAlignment(SwingConstants.LEFT);
    buttonGroup.add(tglAudio[idxLine]);
  }
    
  private void trasferControlPanel_A()
  {
    // Moves the single editor into the selected pair's tab. Container.add first removes it from
    // its previous parent, so it appears in only one tab.
    if (pnlProbe_A != null && audioProbePanels != null 
          && selectedAudioChannel != -1  &&
          audioProbePanels[selectedAudioChannel] != null) {
      audioProbePanels[selectedAudioChannel].add(pnlProbe_A);
      pnlProbe_A.validate();
      pnlProbe_A.invalidate();
    }
  }
  
  private void assignVideoKeys()
  {
    // Toggles 0-5 map to status indexes 32-37, which also index the PARAMS_* key tables. For
    // example Chroma Max (3) uses index 35.
    int idxParam = -1;
    switch (selectedVideoParameter) {
      case 0: { idxParam = 32; break; }
      case 1: { idxParam = 33; break; }
      case 2: { idxParam = 34; break; }
      case 3: { idxParam = 35; break; }
      case 4: { idxParam = 36; break; }
      case 5: { idxParam = 37; break; }
      case 6: { 
        // For the CC, extract and VITC cards the video keys stay as they were, because those cards
        // hold beans bound to fixed keys.
        if (cl_Video != null) cl_Video.show(pnlProbe_V, CARD_LAYOUT_CC_DETECT);// update to cc detect
        return; 
      }
      case 7: { 
        if (cl_Video != null) cl_Video.show(pnlProbe_V, CARD_LAYOUT_CC_EXTRACT);// update to cc extract
        return; 
      }
      case 8: { 
        if (cl_Video != null) cl_Video.show(pnlProbe_V, CARD_LAYOUT_VITC);// update to VITC
        return; 
      }
      default: {
        return;
      }
    }
    
    if (cl_Video != null) cl_Video.show(pnlProbe_V, CARD_LAYOUT_CARD_ALARMS);
    // Freeze (index 36) shows the quality combo in place of the threshold slider.
    replaceCombo(idxParam == 36);
      
    key_V_E= PARAMS_E[idxParam];
    key_V_V= PARAMS_V[idxParam];
    key_V_D= PARAMS_D[idxParam];
    key_V_O= PARAMS_O[idxParam];
    key_V_I= PARAMS_I[idxParam];
    
    assignParameter1(enable_V, key_V_E, PARAMS_E_INFO[idxParam]);
    // For freeze the value key goes to the combo bean instead of the threshold range processor.
    if (idxParam == 36)
      assignParameter1(freeze_V, key_V_V, PARAMS_V_INFO[idxParam]);
    else 
      assignParameter2(pp_V_V, key_V_V, PARAMS_V_INFO[idxParam]);
      
    assignParameter2(pp_D_V, key_V_D, PARAMS_D_INFO[idxParam]);
    assignParameter2(pp_O_V, key_V_O, PARAMS_O_INFO[idxParam]);
    assignParameter2(pp_I_V, key_V_I, PARAMS_I_INFO[idxParam]);
  }
  
  private void replaceCombo(boolean isFreeze)
  {
    if (pnlProbe_V != null) {
      if (isFreeze) 
        cl_Video_V.show(pnl_Video_V, CARD_LAYOUT_COMBO);
      else
        cl_Video_V.show(pnl_Video_V, CARD_LAYOUT_SLIDER);
    }
  }
  
  private void assignAudioKeys()
  {
    int idxChannel_Left = -1;
    
    switch (selectedAudioParameter) {
      // Base offsets of each audio parameter block in the key tables: silence 8, min 16, max 24,
      // overload 0. The pair then adds 2 per tab.
      case 0: { idxChannel_Left = 8; break; }
      case 1: { idxChannel_Left = 16; break; }
      case 2: { idxChannel_Left = 24; break; }
      case 3: { idxChannel_Left = 0; break; }
      default: {
        return;
      }
    }
    
    // For example, Min Level (1) on the CH 5-6 tab (2) gives 16 + 4 = 20, so A1 uses keys [20] and
    // A2 uses keys [21].
    idxChannel_Left += selectedAudioChannel * 2;
    
    // Stops before any lookup if the index would leave the 0-31 audio block, for example while the
    // channel is -1.
    if (!(idxChannel_Left >= 0 && idxChannel_Left <= 31)) 
    	{
    		return;
    	}

      key_A1_E= PARAMS_E[idxChannel_Left];
      key_A2_E= PARAMS_E[idxChannel_Left + 1];
      
      key_A1_V= PARAMS_V[idxChannel_Left];
      key_A2_V= PARAMS_V[idxChannel_Left + 1];
      
      key_A1_D= PARAMS_D[idxChannel_Left];
      key_A2_D= PARAMS_D[idxChannel_Left + 1];
      
      key_A1_O= PARAMS_O[idxChannel_Left];
      key_A2_O= PARAMS_O[idxChannel_Left + 1];
      
      key_A1_I= PARAMS_I[idxChannel_Left];
      key_A2_I= PARAMS_I[idxChannel_Left + 1];
      
      
      assignParameter1(enable_A1, key_A1_E, PARAMS_E_INFO[idxChannel_Left]);
      assignParameter1(enable_A2, key_A2_E, PARAMS_E_INFO[idxChannel_Left + 1]);
      
      assignParameter2(pp_V_A1, key_A1_V, PARAMS_V_INFO[idxChannel_Left]);
      assignParameter2(pp_V_A2, key_A2_V, PARAMS_V_INFO[idxChannel_Left + 1]);
      
      assignParameter2(pp_D_A1, key_A1_D, PARAMS_D_INFO[idxChannel_Left]);
      assignParameter2(pp_D_A2, key_A2_D, PARAMS_D_INFO[idxChannel_Left + 1]);
      
      assignParameter2(pp_O_A1, key_A1_O, PARAMS_O_INFO[idxChannel_Left]);
      assignParameter2(pp_O_A2, key_A2_O, PARAMS_O_INFO[idxChannel_Left + 1]);
      
      assignParameter2(pp_I_A1, key_A1_I, PARAMS_I_INFO[idxChannel_Left]);
      assignParameter2(pp_I_A2, key_A2_I, PARAMS_I_INFO[idxChannel_Left + 1]);
      
      // The lock state is read only here, so checking a lock box takes effect the next time the
      // parameter or channel changes.
      if (selectedAudioChannel >= 0 && selectedAudioChannel < 4 &&
           chkLockSilence != null && chkLockSilence[selectedAudioChannel] != null) {
        audioLock =chkLockSilence[selectedAudioChannel].getIntValue() == 1;
        duration_A1.setLockEnabled(audioLock);
        duration_A2.setLockEnabled(audioLock);
        
        threshold_A1.setLockEnabled(audioLock);
        threshold_A2.setLockEnabled(audioLock);

        occ_A1.setLockEnabled(audioLock);
        occ_A2.setLockEnabled(audioLock);
        
        int_A1.setLockEnabled(audioLock);
        int_A2.setLockEnabled(audioLock);
      }
  }
  
  private void assignParameter1(ProxyProcessor pp, String key, String keyInfo)
  {
    // Used for beans: rebinding both keys in the beans map routes both value and info updates to
    // them, then all data is replayed and a key update forced.
    if (pp != null) {
      try {
        pp.setParamID(key);
        pp.setParamIDInfo(keyInfo);
        super.beans.put(key, pp);
        super.beans.put(keyInfo, pp);
        pp.processAllData();
        pp.processUpdate(key);
      } catch (Exception e) {
        log.error("assignParameter", e);
      }
    }
  }
  
  private void assignParameter2(AbstractProxyProcessor pp, String key, String keyInfo)
  {
    // Used for range processors: rebinding sends the new key's value and slider info through
    // rangeAdapter to the matching slider.
    if (pp != null) {
      pp.setParameterID(key);
      super.beans.put(key, pp);
      super.beans.put(keyInfo, pp);
      pp.processAllData();
    }
  }
  
  public void itemStateChanged(ItemEvent evt)
  {
    // JCheckBox extends JToggleButton, so the CC and XDS display checkboxes also come into this
    // branch and fall through to the checks below.
    if (evt.getSource() instanceof JToggleButton) {
      JToggleButton tgl = (JToggleButton)evt.getSource();
      // Only the selecting event of a probe toggle counts. Deselection of the previous toggle in
      // the ButtonGroup is ignored.
      if (tgl.isSelected()) {
        int idx = -1;
        if (tglVideo != null) {
          for (int i = 0; i < tglVideo.length; i++) {
            if (tgl == tglVideo[i]) {
              idx = i;
              break;
            }
          }
          if (idx != -1) {
            // Re-selecting the same parameter does nothing, so keys are rebound only when the
            // selection really changes.
            if (selectedVideoParameter != idx) {
              selectedVideoParameter = idx;
              updateThresholdLabel_V();
              itemStateChanged_V(evt);
            }
            return;
          }
        }
        if (tglAudio != null) {
          for (int i = 0; i < tglAudio.length; i++) {
            if (tgl == tglAudio[i]) {
              idx = i;
              break;
            }
          }
          if (idx != -1) {
            if (selectedAudioParameter != idx) {
              selectedAudioParameter = idx;
              itemStateChanged_A(evt);
            }
            return;
          } 
        }
        
      }
      if (evt.getSource() == chkShowCC) {
        chkShowCC_State = chkShowCC.isSelected();
        // The checkbox state is kept in chkShowCC_State so setActivateAlarms_V can restore it
        // after re-enabling.
        thPlayer.setDisplayCC(chkShowCC.isSelected()?1:0);
      }
      if (evt.getSource() == chkDIplayXDS) {
        chkShowXDS_State = chkDIplayXDS.isSelected();
        thPlayer.setDisplayXDS(chkDIplayXDS.isSelected());
      }
      // Reached only by toggle-button events that were not consumed as probe selections.
      super.itemStateChanged(evt);
    } else if (evt.getSource() == helpParams_A) {
      // Skipped while showHelp_A is setting the combo index itself.
      if (comboLocalChange_A) return;
      showHelp_A();
    } else if (evt.getSource() == helpParams_V) {
      if (comboLocalChange_V) return;
      showHelp_V();
    }
  }
  
  private void itemStateChanged_V(ItemEvent evt)
  {
    assignVideoKeys();
  }
  
  private void itemStateChanged_A(ItemEvent evt)
  {
    assignAudioKeys();
  }
  
  
  private void displayCC(boolean b) {
	
}
  
  private void checkLatchValues()
  {
    // Makes the latch array strictly 0/1. Any value other than 1, including -1, becomes 0.
    if (latchVal != null) {
      for (int i = 0; i < latchVal.length; i++) {
        if (latchVal[i] != 1)
          latchVal[i] = 0;
      }
    }
  }
  
  void  processLatch()
  {
    try { 
      // Reads the latch set this host stored with saveLatch. With nothing stored, it starts from
      // the current status and the four extra latches.
      String IP = InetAddress.getLocalHost().getHostAddress();
      Object latch = proxy.getParameter("getLatch" + IP);
      if (latch != null) {
        MTParameter p =(MTParameter)latch;
        latchVal = (int[])p.getValue();
      } else {
        // slots 38..41 hold the CC validity, CC text, VITC and WSS latches
        latchVal = new int[cur_Status.length + 4];
        System.arraycopy(cur_Status, 0, latchVal, 0, cur_Status.length);
        latchVal[38] = ccValidity_Latch;
        latchVal[39] = ccText_Latch;
        latchVal[40] = vitc_Latch;
        latchVal[41] = wss_Latch;
      }
      // Any exception, for example cur_Status not yet received, is swallowed and leaves latchVal
      // as it was.
      checkLatchValues();
      updateLatchPanel();
    } catch (Exception e) {
    }
  }
      
  private void setActivateAlarms_V(boolean active)
  {
    threshold_V.setBeanEnabled(active);
    duration_V.setBeanEnabled(active);
    occ_V.setBeanEnabled(active);
    int_V.setBeanEnabled(active);
    enable_V.setBeanEnabled(active);
    freeze_V.setBeanEnabled(active);
    chkExtractCC.setBeanEnabled(active);
    chkDetectCC.setBeanEnabled(active);
    sldrDetectCC.setBeanEnabled(active);
    sldrExtractCC.setBeanEnabled(active);
    // The display checkboxes need both probing active and CC extraction enabled, and their saved
    // selection is restored.
    chkShowCC.setEnabled((chkExtractCC.getIntValue() == 1) && active);
    chkShowCC.setSelected(chkShowCC_State);
    chkDIplayXDS.setEnabled((chkExtractCC.getIntValue() == 1) && active);
    chkDIplayXDS.setSelected(chkShowXDS_State);
    chkVitcDetect.setBeanEnabled(active);
    cmbVitcDetect.setBeanEnabled(active);
    for (int i = 0; i < tglVideo.length; i++) 
    tglVideo[i].setEnabled(active);
  }
  
    
   private void setActivateAlarms_A(boolean active)
   {
     // Enables or disables the editors of both channels plus the parameter toggles. The channel
     // tabs stay usable.
     threshold_A1.setBeanEnabled(active);
     duration_A1.setBeanEnabled(active);
     occ_A1.setBeanEnabled(active);
     int_A1.setBeanEnabled(active);
     enable_A1.setBeanEnabled(active);
     threshold_A2.setBeanEnabled(active);
     duration_A2.setBeanEnabled(active);
     occ_A2.setBeanEnabled(active);
     int_A2.setBeanEnabled(active);
     enable_A2.setBeanEnabled(active);
     for (int i = 0; i < tglAudio.length; i++) 
     tglAudio[i].setEnabled(active);
   }
   
     
   private void updateThresholdLabel_V()
   {
     if (lblThreshold_video != null) {
       // Chroma uses percent and freeze has no unit. Otherwise inputStatus 0 or 4 selects IRE and
       // any other value selects mV.
       if (selectedVideoParameter == 3)// chroma
         lblThreshold_video.setText("Threshold ( % )");
       else if (selectedVideoParameter == 4)// freeze
         lblThreshold_video.setText("Threshold");
       else if (inputStatus == 0 || inputStatus == 4)
         lblThreshold_video.setText("Threshold ( IRE )");
       else
         lblThreshold_video.setText("Threshold ( mV )");
     }

   }
   
   private void updateLatchPanel()
   {
     // Does nothing until latchVal exists. It slices the audio latches with the same offsets as
     // the current status.
     if (latchVal != null) {
      int idxSil=8,
      idxMnLvl=16,
      idxMxLvl=24,
      idxOvld=0;
      for (int i = 0; i < 8; i++) {
        latch_Sil[i] = latchVal[idxSil++];
        latch_MnLvl[i] = latchVal[idxMnLvl++];
        latch_MxLvl[i] = latchVal[idxMxLvl++];
        latch_Ovld[i] = latchVal[idxOvld++];
      }
      pnlStatus_A_UI[0].setLatchState(latch_Sil);
      pnlStatus_A_UI[1].setLatchState(latch_MnLvl);
      pnlStatus_A_UI[2].setLatchState(latch_MxLvl);
      pnlStatus_A_UI[3].setLatchState(latch_Ovld);
       
      for (int i = 0; i < pnlStatus_A.length; i++) {
        pnlStatus_A[i ].repaint();
      }
      
      pnlStatus_V_UI[0].setLatchState(latchVal[32]);
      pnlStatus_V_UI[1].setLatchState(latchVal[33]);
      pnlStatus_V_UI[2].setLatchState(latchVal[34]);
      pnlStatus_V_UI[3].setLatchState(latchVal[35]);
      pnlStatus_V_UI[4].setLatchState(latchVal[36]);
      pnlStatus_V_UI[5].setLatchState(latchVal[37]);
      // Slot 6 shows the CC validity latch (38) in CC format and the WSS latch (41) otherwise.
      pnlStatus_V_UI[6].setLatchState(playerInputFormat == 0?latchVal[38]:latchVal[41]);
      pnlStatus_V_UI[7].setLatchState(latchVal[39]);
      pnlStatus_V_UI[8].setLatchState(latchVal[40]);
      for (int i = 0; i < pnlStatus_V.length; i++) {
        pnlStatus_V[i].repaint();
      }
     }
   }
   
    
   public void stateChanged(ChangeEvent e)
   {
     if (e.getSource() ==   tabbedPane_Channels) {
       // Tabs 4 and up are Locks and Help and do not change the channel. For example, tab 3
       // relabels the columns CH 7 and CH 8.
       int tmp = tabbedPane_Channels.getSelectedIndex();
       if (tmp < 4) {
         selectedAudioChannel = tmp;
         if (lblCH1 != null) lblCH1.setText( CH_FIX_DLY[ (selectedAudioChannel * 2) ]);
         if (lblCH2 != null) lblCH2.setText(CH_FIX_DLY[ (selectedAudioChannel * 2) + 1 ]);
         // The editor is moved before the keys are rebound, so new values land in the visible tab.
         trasferControlPanel_A();
         assignAudioKeys();
       }
     }
   }
   
     private void updateCCDiaplyStatus()
   {
     // With extraction off, the display boxes are cleared and disabled; with it on, they are
     // enabled only.
     int val = chkExtractCC.getIntValue();
     if (val == 0 && chkShowCC.isSelected()) chkShowCC.setSelected(false);
     if (val == 0 && chkDIplayXDS.isSelected()) chkDIplayXDS.setSelected(false);
     chkShowCC.setEnabled(val == 1);
     chkDIplayXDS.setEnabled(val == 1);
   }
     
   /**
    * Paints one video alarm row: a title line, then two squares side by side for current and
    * latched state, coloured by getStatusColor.
    */
   class PanelUI_V extends BasicPanelUI
  {
   AttributedString as;
   
   /**
    * -1 until set, which paints black.
    */
   int state = -1, latch = -1;
   
   PanelUI_V(String title)
   {
     as = new AttributedString(title, mapStatus_1);
   }
   
   void setTitle(String title)
   {
     as = new AttributedString(title, mapStatus_1);
   }
   
   void setCurrentState(int st)
   {
     state = st;
   }
   
   int getCurrentState()
   {
     return state;
   }
   
   void setLatchState(int st)
   {
     latch = st;
   }
   
   /**
    * getForeground() here resolves to the enclosing panel's foreground, since BasicPanelUI has no
    * such method.
    */
   public void paint(Graphics g, JComponent c)
   {
     Graphics2D g2D = (Graphics2D) g;
     g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                         RenderingHints.VALUE_ANTIALIAS_ON);
     g2D.setColor(getForeground());
     g2D.drawString(as.getIterator(), 2, SIZE_TITLE );
     int x = 0;
     g2D.setColor(getStatusColor(state));
     //start status
     x = GAP_STATUS;
     int y=SIZE_TITLE + 1;
     // Each square is half the width minus two gaps. For width 100, w = 48, current at x = 1 and
     // latch at x = 1 + 48 + 2 = 51.
     int w = c.getWidth() / 2 - 2 * GAP_STATUS;
     int h = DIM_STATUS;
     g2D.fill3DRect(x, y, w, h, true);
     g2D.setColor(getStatusColor(latch));
     //latch status
     x = x + w + 2 * GAP_STATUS;
     g2D.fill3DRect(x, y, w, h, true);
     super.paint(g, c);
   }
  }
  
  /**
   * Paints one audio alarm row: four columns by two lines of current squares (channels 1-4 on top,
   * 5-8 below), a separator, then the same grid for latches.
   */
  public class PanelUI_A extends BasicPanelUI
  {
    AttributedString as;
    
    int [] state= new int[8];
    int [] latch= new int[8];
    
    public PanelUI_A(String title)
    {
      as = new AttributedString(title, mapStatus_1);
      for (int i = 0; i < state.length; i++) {
        state[i] = -1;
        latch[i] = -1;
      }
    }
    
    public void setCurrentState(int[] st)
    {
      // Stores the caller's array itself, so the adapter's later writes into cur_* show on the
      // next repaint.
      state = st;
    }
    
    public void setLatchState(int[] st)
    {
      latch = st;
    }
    
    public void paint(Graphics g, JComponent c)
    {
      Graphics2D g2D = (Graphics2D) g;
      g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                          RenderingHints.VALUE_ANTIALIAS_ON);
      g2D.setColor(c.getForeground());
      // The title is drawn vertically centred using the SIZE_TITLE offset.
      g2D.drawString(as.getIterator(), 2, (c.getHeight()- SIZE_TITLE)/2);
      int x = 0;
      int w = DIM_STATUS;
      int h = DIM_STATUS;
      int idxCh;
      // Centres the 9-point channel digit in the 12-pixel square: (12 - 9) / 2 = 1.
      int add = (DIM_STATUS - SIZE_CHANNEL)/2;
      int y;
      for (int i = 0; i < 4; i++) {
       //first line
        idxCh = i;
        g2D.setColor(getStatusColor(state[idxCh]));
        //current status
        x = WIDTH_TITLE + (i + 1) * GAP_STATUS + i * DIM_STATUS;
        // Current column x is 55 + (i + 1) + 12i, so i = 0 gives 56 and i = 3 gives 95.
        y =BOTTOM_C - DIM_STATUS + 1;
        g2D.fill3DRect(x, y, w, h, true);
        g2D.setColor(Color.black);
        g2D.drawString(as_Channels[idxCh].getIterator(), x + DIM_STATUS/2 - 2, BOTTOM_C - add);
        idxCh = i + 4;
        g2D.setColor(getStatusColor(state[idxCh]));
        //current status
        x = WIDTH_TITLE + (i + 1) * GAP_STATUS + i * DIM_STATUS;
        y = BOTTOM_L - DIM_STATUS + 2;
        g2D.fill3DRect(x, y, w, h, true);
        g2D.setColor(Color.black);
        g2D.drawString(as_Channels[idxCh].getIterator(), x + DIM_STATUS/2 - 2, BOTTOM_L - add);
        
      }
      g2D.setColor(Color.black);
      // The separator is drawn just right of the last current column: 95 + 1 + 12 = 108.
      g2D.drawLine(x + 1 + DIM_STATUS, 0, x + 1 + DIM_STATUS, c.getHeight());
      for (int i = 4; i < 8; i++) {
        idxCh = i - 4;
        //latch status
        g2D.setColor(getStatusColor(latch[idxCh]));
        // Latch columns add 2 px of offset. For i = 4, x = 55 + 5 + 48 + 2 = 110; the top line
        // shows latch[i - 4] (channels 1-4) and the lower line latch[i].
        x = WIDTH_TITLE + (i + 1) * GAP_STATUS + i * DIM_STATUS + 2;
        
         //first line
        y =BOTTOM_C - DIM_STATUS + 1;
        g2D.fill3DRect(x, y, w, h, true);
        g2D.setColor(Color.black);
        g2D.drawString(as_Channels[idxCh].getIterator(), x + DIM_STATUS/2 - 2, BOTTOM_C - add);
        idxCh = i;
        g2D.setColor(getStatusColor(latch[idxCh]));
         //latch status
        x = WIDTH_TITLE + (i + 1) * GAP_STATUS + i * DIM_STATUS + 2;
        y = BOTTOM_L - DIM_STATUS + 2;
        g2D.fill3DRect(x, y, w, h, true);
        g2D.setColor(Color.black);
        g2D.drawString(as_Channels[idxCh].getIterator(), x + DIM_STATUS/2 - 2, BOTTOM_L - add);
      }
      g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                          RenderingHints.VALUE_ANTIALIAS_DEFAULT);
      super.paint(g, c);
    }
  }
  
  /**
   * Paints the Current/Latch header above a status column. The audio flag selects fixed column
   * positions; video splits the width in half.
   */
  public class PanelUI_Top extends BasicPanelUI
  {
    AttributedString as1,as2;
    boolean audio;
      
    public PanelUI_Top(boolean audio)
    {
      as1 = new AttributedString("Current", mapStatus_2);
      as2 = new AttributedString("Latch", mapStatus_2);
      this.audio = audio;
    }
    
    public void paint(Graphics g, JComponent c)
    {
      Graphics2D g2D = (Graphics2D) g;
      g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                          RenderingHints.VALUE_ANTIALIAS_ON);
      g2D.setColor(c.getForeground());
      if (audio) {
        int x = WIDTH_TITLE + GAP_STATUS ;
        g2D.drawString(as1.getIterator(), x, SIZE_TITLE);
        
        // Puts "Latch" at 55 + 4 + 48 + 2 = 109, just before the first latch column at 110.
        x = WIDTH_TITLE + 4 * GAP_STATUS + 4 * DIM_STATUS + 2;
        g2D.drawString(as2.getIterator(), x, SIZE_TITLE);
      } else {
        g2D.drawString(as1.getIterator(), GAP_STATUS, SIZE_TITLE);
        g2D.drawString(as2.getIterator(), GAP_STATUS + c.getWidth()/2, SIZE_TITLE);
      }
      g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                          RenderingHints.VALUE_ANTIALIAS_DEFAULT);
      super.paint(g, c);
    }
  }
  
  class Range_Adapter implements ProxyProcessorListener
  {
    /**
     * Routes range values by comparing the key with the currently bound keys. A key that matches
     * none, such as a stale one after rebinding, is dropped.
     */
    public void newVal(String key, Object val)
    {
      if (key != null) {
        if (key_A1_V != null && key.equals(key_A1_V)) {
          threshold_A1.updateValue(((Integer)val).intValue());
        } else if (key_A2_V != null && key.equals(key_A2_V)) {
          threshold_A2.updateValue(((Integer)val).intValue());
        } else if (key_A1_D != null && key.equals(key_A1_D)) {
          duration_A1.updateValue(((Integer)val).intValue());
        } else if (key_A2_D != null && key.equals(key_A2_D)) {
          duration_A2.updateValue(((Integer)val).intValue());
        } else if (key_A1_O != null && key.equals(key_A1_O)) {
          occ_A1.updateValue(((Integer)val).intValue());
        } else if (key_A2_O != null && key.equals(key_A2_O)) {
          occ_A2.updateValue(((Integer)val).intValue());
        } else if (key_A1_I != null && key.equals(key_A1_I)) {
          int_A1.updateValue(((Integer)val).intValue());
          // Interval display is the raw value + 1: below 60 it reads in minutes, from 60 in hours
          // counted from 1. Raw 0 shows 1mn, 58 shows 59mn, 59 shows 1H, 61 shows 3H.
          int x= ((Integer)val).intValue();
          x++;
          if (x < 60) {
            int_A1.setStringValue(x + "mn");
          } else {
            int_A1.setStringValue((x - 59) + "H");
          }
          // Stores the displayed number, not the raw value, for getLastReceivedValue.
          int_A1_val = x;
        } else if (key_A2_I != null && key.equals(key_A2_I)) {
          int_A2.updateValue(((Integer)val).intValue());
          int x= ((Integer)val).intValue();
          x++;
          if (x < 60) {
            int_A2.setStringValue(x + "mn");
          } else {
            int_A2.setStringValue((x - 59) + "H");
          }
          int_A2_val = x;
        } else if (key_V_V != null && key.equals(key_V_V)) {
          threshold_V.updateValue(((Integer)val).intValue());
        } else if (key_V_D != null && key.equals(key_V_D)) {
          duration_V.updateValue(((Integer)val).intValue());
        } else if (key_V_O != null && key.equals(key_V_O)) {
          occ_V.updateValue(((Integer)val).intValue());
        } else if (key_V_I != null && key.equals(key_V_I)) {
          int_V.updateValue(((Integer)val).intValue());
          int x= ((Integer)val).intValue();
          x++;
          if (x < 60) {
            int_V.setStringValue(x + "mn");
          } else {
            int_V.setStringValue((x - 59) + "H");
          }
          int_V_val = x;
        }
      }
    }

    public void newInfo(String key, Object val)
    {
      // Only MTSliderInfo is handled. Its range, step, nominal, unit and active flag reconfigure
      // whichever slider owns the key.
      if (val instanceof MTSliderInfo) {
        if (key == null) return;
        MTSliderInfo sl = (MTSliderInfo)val;
        double min = sl.min;
        double max = sl.max;
        double step = sl.step;
        int fstep = sl.fstep;
        double nominal = sl.nominal;
        String unit = sl.unit;
        boolean enabled = sl.isActive;
        if (key_A1_V != null && key.equals(key_A1_V)) {
          threshold_A1.updateGui(min, max, step, fstep, nominal, unit, enabled);
        } else if (key_A2_V != null && key.equals(key_A2_V)) {
          threshold_A2.updateGui(min, max, step, fstep, nominal, unit, enabled);
        } else if (key_A1_D != null && key.equals(key_A1_D)) {
          duration_A1.updateGui(min, max, step, fstep, nominal, unit, enabled);
        } else if (key_A2_D != null && key.equals(key_A2_D)) {
          duration_A2.updateGui(min, max, step, fstep, nominal, unit, enabled);
        } else if (key_A1_O != null && key.equals(key_A1_O)) {
          occ_A1.updateGui(min, max, step, fstep, nominal, unit, enabled);
        } else if (key_A2_O != null && key.equals(key_A2_O)) {
          occ_A2.updateGui(min, max, step, fstep, nominal, unit, enabled);
        } else if (key_A1_I != null && key.equals(key_A1_I)) {
          int_A1.updateGui(min, max, step, fstep, nominal, unit, enabled);
        } else if (key_A2_I != null && key.equals(key_A2_I)) {
          int_A2.updateGui(min, max, step, fstep, nominal, unit, enabled);
        } else if (key_V_V != null && key.equals(key_V_V)) {
          threshold_V.updateGui(min, max, step, fstep, nominal, unit, enabled);
        } else if (key_V_D != null && key.equals(key_V_D)) {
          duration_V.updateGui(min, max, step, fstep, nominal, unit, enabled);
        } else if (key_V_O != null && key.equals(key_V_O)) {
          occ_V.updateGui(min, max, step, fstep, nominal, unit, enabled);
        } else if (key_V_I != null && key.equals(key_V_I)) {
          int_V.updateGui(min, max, step, fstep, nominal, unit, enabled);
        }
      }
    }
  }
  
  
  class RangeListenerImpl implements RangeControlledListener {
    
    public void valueSelected(RangeControlledObject source, int value)
    {
      // Each slider writes through its own range processor. With audioLock on, the partner's
      // current value is sent too, so both channels of the pair are written.
      if (source== threshold_A1) {
        
        pp_V_A1.setServiceParam(DEC1002_56.SET, new Integer(value));
        if (audioLock) 
            pp_V_A2.setServiceParam(DEC1002_56.SET, new Integer(threshold_A2.getIntValue()));
      } else if (source== threshold_A2) {
        
        pp_V_A2.setServiceParam(DEC1002_56.SET, new Integer(value));
        if (audioLock) pp_V_A1.setServiceParam(DEC1002_56.SET, new Integer(threshold_A1.getIntValue()));
      } else if (source== duration_A1) {
        
        pp_D_A1.setServiceParam(DEC1002_56.SET, new Integer(value));
        if (audioLock) pp_D_A2.setServiceParam(DEC1002_56.SET, new Integer(duration_A2.getIntValue()));
      } else if (source== duration_A2) {
        
        pp_D_A2.setServiceParam(DEC1002_56.SET, new Integer(value));
        if (audioLock) 
            pp_D_A1.setServiceParam(DEC1002_56.SET, new Integer(duration_A1.getIntValue()));
      }  else if (source== occ_A1) {
         
        pp_O_A1.setServiceParam(DEC1002_56.SET, new Integer(value));
        if (audioLock) pp_O_A2.setServiceParam(DEC1002_56.SET, new Integer(occ_A2.getIntValue()));
      } else if (source== occ_A2) {
        
        pp_O_A2.setServiceParam(DEC1002_56.SET, new Integer(value));
        if (audioLock) pp_O_A1.setServiceParam(DEC1002_56.SET, new Integer(occ_A1.getIntValue()));
      } else if (source== int_A1) {
        
        pp_I_A1.setServiceParam(DEC1002_56.SET, new Integer(value)); 
        if (audioLock) pp_I_A2.setServiceParam(DEC1002_56.SET, new Integer(int_A2.getIntValue()));
      } else if (source== int_A2) {
        
        pp_I_A2.setServiceParam(DEC1002_56.SET, new Integer(value)); 
        if (audioLock) pp_I_A1.setServiceParam(DEC1002_56.SET, new Integer(int_A1.getIntValue()));
      } else if (source== threshold_V) {
        
        pp_V_V.setServiceParam(DEC1002_56.SET, new Integer(value));
      } else if (source== duration_V) {
        
        pp_D_V.setServiceParam(DEC1002_56.SET, new Integer(value));
      } else if (source== occ_V) {
        
        pp_O_V.setServiceParam(DEC1002_56.SET, new Integer(value)); 
      } else if (source== int_V) {
        
        pp_I_V.setServiceParam(DEC1002_56.SET, new Integer(value));
      }
    }
    
    /**
     * Returns the displayed interval count (raw + 1) for the interval sliders, or -1 for any other
     * source.
     */
    public int getLastReceivedValue(RangeControlledObject source)
    {
      if (source== int_A1) return int_A1_val;
      if (source== int_A2) return int_A2_val;
      if (source== int_V) return int_V_val;
      return -1;
    }
    
  }
  class BeanValueChangeListenerImpl implements BeanValueChangeListener {
    
    public void valueChanged(ValueGetSupported source, int type)
    {
      // Only the CC extract checkbox is registered, and its changes re-sync the display
      // checkboxes.
      if (source== chkExtractCC) updateCCDiaplyStatus();
    }
  }
  
  class ImagePanel extends JPanel
  {
    private static final long serialVersionUID = 856852378825935481L;
    ImageIcon img;
    
    /**
     * Stores the icon and repaints. paint scales it to the full panel size.
     */
    void setImage(ImageIcon im)
    {
      img = im;
      repaint();
    }
      
    public void paint(Graphics g)
    {
      super.paint(g);
      if (img != null) {
        g.drawImage(img.getImage(), 0, 0, getWidth(), getHeight(), null);
      }
    }
  }
  
  static Color getStatusColor(int st)
  {
    // 0 gives dark green and 1 dark red. Anything else, including the -1 "unknown", is black.
    if (st == 0) {
      return Color.green.darker();
    } else if (st == 1) {
      return Color.red.darker();
    }
    return Color.BLACK;
  }
  
  class BeanConfirmationListenerImpl implements BeanConfirmationListener
  {
    public String[] getConfirmationMessage(ProxyProcessor source, Object valueToSend)
    {
      // valueToSend is cast to Integer for every source. For user load it is replaced by the
      // current dUserMode value.
      int x = ((Integer)valueToSend).intValue();
      if (source == btnLoadFact)
        return new String[]{"Load Factory Settings Confirmation", LEX.LOAD_FACTORY_WARNING_MSG};
      if (source == btnUserLoad) {
        x = getValue("dUserMode");
        // User modes 0-5 index LOAD_USERS_WARNING_MSG. Any other mode, or a failed lookup
        // returning -1, falls through to null, as do sources other than the two load buttons.
        if (x >= 0 && x <= 5)
          return new String[]{"Load User Settings Confirmation", LEX.LOAD_USERS_WARNING_MSG[x]};
      }
      return null;
    }
  }
  
}
