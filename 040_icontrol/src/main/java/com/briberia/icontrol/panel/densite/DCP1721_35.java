/*
 * Builds and drives the Swing control panel for the DCP1721 audio probe. It contains a status
 * dashboard, a collapsible meter section (latch status tree plus audio player) and a tabbed
 * section for profiles, per-analysis alarm settings, meter configuration, channel status readouts,
 * options and help. Device values arrive through proxy processors whose listener adapters update
 * controls, toggles and status nodes; user edits go back through the same processors with SET. One
 * set of channel 1 and channel 2 spinners, sliders and checkboxes is reused for every analysis:
 * toggleSelected points it at a different family of device keys in the beans map. Latch state
 * lives in latchVal, which incoming errors raise, the reset paths clear only for conditions that
 * are gone, and saveLatch stores on the device under the local host address.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.ChoiceProxyProcessor;
import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.InsetPanel;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTBeanConstantsStruct;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTColoredStatusLabel;
import com.briberia.icontrol.beans.MTColoredStatusLabelListener;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTLabel;
import com.briberia.icontrol.beans.MTStatusLabel;
import com.briberia.icontrol.beans.MTText;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.beans.RangeProxyProcessor;
import com.briberia.icontrol.beans.StatusProxyProcessor;
import com.briberia.icontrol.beans.StringProxyProcessor;
import com.briberia.icontrol.beans.ValidatableProxyProcessorListener;
import com.briberia.icontrol.beans.ValueGetSupported;
import com.briberia.icontrol.beans.WriteOnlyProxyProcessor;
import com.briberia.icontrol.beans.collapse.CollapsablePanel;
import com.briberia.icontrol.beans.collapse.CollapsablelayoutListener;
import com.briberia.icontrol.beans.collapse.CollapseToggleButton;
import com.briberia.icontrol.beans.statustree.GenericInfoProviderImpl;
import com.briberia.icontrol.beans.statustree.InfoParam;
import com.briberia.icontrol.beans.statustree.LatchStatusParam;
import com.briberia.icontrol.beans.statustree.LatchStatusParam2Ch;
import com.briberia.icontrol.beans.statustree.ParamStatusListener;
import com.briberia.icontrol.beans.statustree.ParamStatusListener2Ch;
import com.briberia.icontrol.beans.statustree.ParamStatusProviderInterface;
import com.briberia.icontrol.beans.statustree.ParamStatusProviderInterface2Ch;
import com.briberia.icontrol.beans.statustree.StatusNode;
import com.briberia.icontrol.beans.statustree.StatusNodeInterface;
import com.briberia.icontrol.beans.statustree.TreeStatus;
import com.briberia.icontrol.beans.tree.GenericTree;
import com.briberia.icontrol.beans.tree.GenericTreeNode;
import com.briberia.icontrol.beans.tree.GenericTreePopupMenuListener;
import com.briberia.icontrol.beans.tree.GenericTreePopupMenuProvider;
import com.briberia.icontrol.beans.tree.GenericTreeSelectionNodeListener;
import com.briberia.icontrol.beans.view.CheckBox2;
import com.briberia.icontrol.beans.view.CustomizedRadio;
import com.briberia.icontrol.beans.view.CustomizedTextProvider;
import com.briberia.icontrol.beans.view.RangeControlledListener;
import com.briberia.icontrol.beans.view.RangeControlledObject;
import com.briberia.icontrol.beans.view.SelectableObject;
import com.briberia.icontrol.beans.view.SelectionListener;
import com.briberia.icontrol.beans.view.Slider2;
import com.briberia.icontrol.beans.view.Slider3;
import com.briberia.icontrol.densite.interfaces.DCP1721_0035Interface;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.densite.tools.AlmPlayer;
import com.briberia.icontrol.panel.densite.tools.ChannelsPanel;
import com.briberia.icontrol.panel.densite.tools.CurrentLatchTopPanel;
import com.briberia.icontrol.panel.densite.tools.MTToggleButton;
import com.briberia.icontrol.panel.densite.tools.ToggleSelectionListener;
import com.briberia.icontrol.panel.densite.tools.VCPTreeInfoContentProvider;
import com.briberia.icontrol.panel.densite.tools.VCPTreeInfoRenederer;
import com.briberia.icontrol.panel.tools.TopLinePanel;
import com.briberia.icontrol.panel.tools.profile.ProfileOwnerWindow;
import com.briberia.icontrol.panel.tools.profile.ProfileTransferPanel;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatusInfo;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.InetAddress;
import java.text.AttributedString;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Control panel for the DCP1721 audio probe.
 */
public class DCP1721_35 extends MTGenericPanel 
  implements DCP1721_0035Interface, 
  GenericTreePopupMenuListener, 
  GenericTreePopupMenuProvider, 
  GenericTreeSelectionNodeListener, 
  ActionListener,
  CustomizedTextProvider, ToggleSelectionListener, CollapsablelayoutListener, MTColoredStatusLabelListener, ItemListener, MouseListener
{
  /**
   * Indexes of the eleven analyses, shared by toggles, probeParamString, the toggle error and
   * enable arrays, the latchVal rows and the status nodes. They are not configParam indexes:
   * configParam has eighteen entries, and toggleSelected converts between the two.
   */
  static final int CARRIER_IDX = 0;
  static final int CH_ST_IDX = 1;
  static final int OVLD = 2;
  static final int MX_LVL = 3;
  static final int MN_LVL = 4;
  static final int SILENCE = 5;
  static final int MN_DYNA = 6;
  static final int SLICING = 7;
  static final int PHASE_IDX = 8;
  static final int STW_IDX = 9;
  static final int IMB_IDX = 10;

  /**
   * Command word passed with every proxy write in this class, both as setServiceParam(SET, value)
   * and as setParameter(key, SET, value).
   */
  static String SET = "SET";
  /**
   * Channel labels handed to every two-channel latch status node built in setupTreeStatus.
   */
  static final String LEFT = "1";
  static final String RIGHT = "2";
  MTDashBoard3 board;
  JPanel pnlDB;
  MTComboBox combo;
  JCheckBox chk;
  JLabel lblFormat, lblDetect;
  JButton btnHelp;
  JComboBox helpParams;
  MTCheckBox chMode1, chMode2;
  /**
   * One toggle per analysis, indexed like probeParamString; they share a ButtonGroup, so at most
   * one analysis is selected at a time.
   */
  MTToggleButton[] toggles;
  /**
   * Cache of help images keyed by Integer help row. showInfoHelp fills it lazily, so each image is
   * loaded and waited for only once.
   */
  HashMap infoHelpImages;
  JTabbedPane tabPanel;
  ImagePanel infoHelpImagePanel;
  JTextArea infoHelpTextArea;
  JLabel lblStatusMeter;
  Color defaultStatusTabColorNotSelected = new Color(204, 204, 204);
  Color defaultStatusTabColorSelected = new Color(231, 231, 231);
  /**
   * Set from dAlarmErrStatus, true only for the value 1; updateTreeItem uses it to pick the icon
   * of the Current profile node.
   */
  boolean tabStatusInError;
  CollapseToggleButton btnMeter;
  CollapseToggleButton btnParams;
  CollapsablePanel cp;
  Container parent;
  int frameWidth;
  int frameHeight;
  JLabel[] statusLabels;
  GenericTree tree;
  String[] menuCurrent;
  GenericTreeNode factory;
  GenericTreeNode current;
  GenericTreeNode studio;
  GenericTreeNode broadcast;
  GenericTreeNode satellite;
  GenericTreeNode user1;
  GenericTreeNode user2;
  GenericTreeNode user3;
  GenericTreeNode user4;
  GenericTreeNode user5;
  ChoiceProxyProcessor chProxyProcessorMeter;
  ChoiceProxyProcessor chProxyProcessorStream;
  CustomizedRadio radioMeter;
  CustomizedRadio radioStream;
  CheckBox2 chkLock;
  ChoiceProxyProcessor chProxyProcessorLock;
  StringProxyProcessor rtspStringPP;
  CustomizedRadio mmRadio;
  String[] mmRadioLabels;
  boolean[] mmRadioStates;
  /**
   * Player mode chosen in mmRadio, with 0 for OFF, 1 for RALM and 2 for Audio; processAudio may
   * force it back to 0 when the device disables the matching feature.
   */
  int mmDisplay;
  AlmPlayer vuMeter;
  JPanel pnlMeter;
  /**
   * Last aMeter_E and aStream_E values, -1 until the first one arrives. processAudio does nothing
   * while either is still -1, and the adapter ignores repeats of the same value.
   */
  int meterEnableVal;
  int streamEnableVal;
  int old_streamEnableVal;
  int old_meterEnableVal;
  Slider3 spin1Duration;
  Slider3 spin2Duration;
  Slider3 spin1Occ;
  Slider3 spin2Occ;
  Slider3 spin1Interval;
  Slider3 spin2Interval;
  /**
   * Last detection window received per channel, stored one-based (raw device value plus one) and
   * returned by RangeListenerImpl.getLastReceivedValue; -1 until a value arrives.
   */
  int spin1IntrvalValue = -1;
  int spin2IntrvalValue = -1;
  /**
   * Latest slider info and latest value per key as seen by Range_Adapter, recorded for every key
   * it receives, whether or not a control is bound to it.
   */
  HashMap keyToInfoMap;
  HashMap keyToValueMap;
  String key1Mode;
  String key2Mode;
  /**
   * Device keys currently bound to the channel spinners and sliders. Range_Adapter routes incoming
   * data by comparing keys with these fields, and putCommonKeys and the modifyChannel methods
   * rewrite them on every toggle change; createAdapters starts them on the overload family.
   */
  String key1Duration;
  String key2Duration;
  String key1Occ;
  String key2Occ;
  String key1Interval;
  String key2Interval;
  String key1Value;
  String key2Value;
  RangeProxyProcessor proxyProcessor_1_V;
  RangeProxyProcessor proxyProcessor_2_V;
  RangeProxyProcessor proxyProcessor_1_D;
  RangeProxyProcessor proxyProcessor_2_D;
  RangeProxyProcessor proxyProcessor_1_O;
  RangeProxyProcessor proxyProcessor_2_O;
  RangeProxyProcessor proxyProcessor_1_I;
  RangeProxyProcessor proxyProcessor_2_I;
  /**
   * Toggle index that was shown before the current selection. toggleSelected needs it to remove
   * the previous analysis' keys from the beans map; it starts at 0, the Carrier toggle.
   */
  int oldIndex;
  ChannelsPanel channelsPanel;
  TitledBorder titledBorder;
  InsetPanel insetPanel;
  Slider2 slider1;
  Slider2 slider2;
  int _0dbfs;
  JPanel ch1Panel;
  JPanel ch2Panel;
  /**
   * Set while showInfoHelp moves the help combo itself, so the item event this causes does not
   * call showInfoHelp a second time.
   */
  boolean comboLocalChange;
  TitledBorder ch1Border;
  static String ch1Str = "CH 1";
  static String ch2Str = "CH 2";
  static String ch12Str = "CH 1&2";
  static String ch1Str_Condition = "CH 1 Conditions";
  static String ch2Str_Condition = "CH 2 Conditions";
  static String ch12Str_Condition = "CH 1&2 Conditions";
  /**
   * Status providers for the latch tree, one per analysis: the single-channel type for Phase,
   * Stereo Width, Imbalance and Carrier, the two-channel type for the other seven.
   */
  StatusParamImpl stParamImplPhase;
  StatusParamImpl stParamImplStW;
  StatusParamImpl stParamImplImb;
  StatusParamImpl stParamImplCarrier;
  StatusParamImpl2Ch stParamImplChStatus;
  StatusParamImpl2Ch stParamImplSilence;
  StatusParamImpl2Ch stParamImplMinLevel;
  StatusParamImpl2Ch stParamImplMaxLevel;
  StatusParamImpl2Ch stParamImplOverload;
  StatusParamImpl2Ch stParamImplMinDyn;
  StatusParamImpl2Ch stParamImplSlicing;
  /**
   * One status processor per configParam entry, each listening on its key plus _ST; their values
   * and infos feed the prefix-matching branches of Status_Choice_Adapter.
   */
  StatusProxyProcessor[] stPP_ST;
  StatusNode statusParamsPhase;
  StatusNode statusParamsStW;
  StatusNode statusParamsImb;
  StatusNode statusParamsCarrier;
  StatusNode statusParamsChStatus;
  StatusNode statusParamsSilence;
  StatusNode statusParamsMinLevel;
  StatusNode statusParamsMaxLevel;
  StatusNode statusParamsOverload;
  StatusNode statusParamsMinDyn;
  StatusNode statusParamsSlicing;
  /**
   * Write-only processor used for every latch counter reset; the target key is passed per call as
   * a configParam entry plus _RST.
   */
  WriteOnlyProxyProcessor resetWriter;
  Integer ONE = new Integer(1);
  /**
   * Expandable info rows, one under each status node, drawn by the two VCPTreeInfoContentProvider
   * implementations; indexed in the order setupTreeStatus attaches them.
   */
  InfoParam[] infoParams;
  TreeStatus treeS;
  JComboBox cmbAudioScales;
  JComboBox cmbAS_Zone1;
  JComboBox cmbAS_Zone2;
  JComboBox cmbOvld1;
  JComboBox cmbOvld2;
  /**
   * Index of the scale chosen in cmbAudioScales. It selects which zone values, colours and
   * overload positions are read from and written to the meter's audio scale.
   */
  int scaleIdx;
  /**
   * Last accepted index of the lower and upper zone combos; updateZone resets the edited combo to
   * these when a pick would put the upper index above the lower one.
   */
  int idxcmb1 = 0;
  int idxcmb2 = 0;
  /**
   * Selected overload cursor positions, stored as combo indexes rather than level values.
   */
  int idxOvld1 = 0;
  int idxOvld2 = 0;
  /**
   * Guards set while the code itself refills or resets the zone and overload combos, so
   * itemStateChanged ignores those events instead of writing them back to the scale.
   */
  boolean localChange;
  boolean localOvldChange;
  JButton btnUp, btnMiddle, btnBottom;
  JButton btnReset;
  /**
   * Last status value per analysis for channel 1 (L) and channel 2 (R); setToogltStatus treats 1
   * as an error. They start at -1, meaning nothing has been received.
   */
  int[] toggleErrVal_L;
  int[] toggleErrVal_R;
  /**
   * Per-analysis active flags from MTStatusInfo; an error value only marks a toggle when the same
   * channel is also active.
   */
  boolean[] toggleEnabled_L;
  boolean[] toggleEnabled_R;

  SelectionListenerImpl selListener;
  Status_Choice_Adapter adapter;
  ParamStatusListenerImpl2Ch listener2Ch;
  ParamStatusListenerImpl listener1Ch;
  JPanel jpnlStatus;
  ChoiceProxyProcessor chProxyProcessorTake;
  ChoiceProxyProcessor chProxyProcessorTake_SLOT;
  CheckBox2 chkTakeControl;
  CardLayout paramCardLayout;
  JPanel thresholdPanel;
  JPanel carrierPanel;
  JPanel chStatusPanel;
  /**
   * Card names in middlePanel: Carrier, Channel Status and the threshold-style analyses each show
   * a different card.
   */
  static String THRESHOLD = "THRESHOLD";
  static String CARRIER = "CARRIER";
  static String CH_STATUS = "CH_STATUS";
  BeanValueChangeListenerImpl beanValueChangeListenerImpl;
  RangeListenerImpl rangeListsner;
  MTCheckBox[] carrierChk;
  MTComboBox carrierFreqComb;
  MTComboBox[] chStatusPcmComb;
  int[] toggle_line;
  JPanel middlePanel;
  JPanel pnlTree;
  /**
   * Latch state with one row per analysis constant and one column per channel. A locally built
   * table puts -1 in the unused second column of single-channel analyses. The field is null until
   * processLatch succeeds; while it is null every latch reader answers 1 or returns early.
   */
  int[][] latchVal;
  InfoParam[] chStInfParams;
  
  /**
   * Swaps the contents of pnlDB between the inherited progress bar and the dashboard. It
   * synchronizes on pnlDB so that two calls cannot interleave their removeAll and add steps.
   */
  protected void showProgressBar(boolean b) {
    synchronized (pnlDB) 
    {
      if (b) 
      {
       pnlDB.removeAll();
       pnlDB.add(pb, new MTGridLayoutConstraint(0, 0, 1, 1));
       pnlDB.validate();
       pnlDB.invalidate();
       pb.invalidate();
      }
      else
      {
        pnlDB.removeAll();
        if (pb!=null)
            pb.setVisible(false);
        // After the bar is hidden, the board is put back, made visible and asked to process all of
        // its data before the panels are laid out again.
        pnlDB.add(board, new MTGridLayoutConstraint(0, 0, 1, 1));
        board.setVisible(true);
        board.processAllData();
        pnlDB.validate();
        pnlDB.invalidate();
        board.validate();
        board.invalidate();
      }
    }
  }

  /**
   * Builds the whole panel, and the call order matters. The tree and the adapters must exist
   * before the tabs that use them. vuMeter is created before setupAudioTab reads its scales. The
   * status listeners are created before setupTreeStatus passes them to the nodes.
   */
  protected void initComponents()
  {
    useProgressBar = true;
    maxSecondes = 7;
    // -1 means no aMeter_E or aStream_E value has arrived yet; see processAudio.
    meterEnableVal = -1;
    streamEnableVal = -1;
    oldIndex=0;
    keyToInfoMap = new HashMap();
    keyToValueMap = new HashMap();
    // Eleven entries per array, one per analysis. Values start at -1 and flags at false, so no
    // toggle shows an error before data arrives.
    toggleEnabled_L = new boolean[] {false, false, false, false, false, 
                                     false, false, false, false, false, false};
    toggleErrVal_L = new int[] {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    toggleEnabled_R = new boolean[] {false, false, false, false, false, 
                                     false, false, false, false, false, false};
    toggleErrVal_R = new int[] {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    infoHelpImages = new HashMap(9);
    // Grid row of each toggle in the Parameters list; read the other way, it gives the analysis
    // shown on each help row. The permutation swaps 2 with 5, 3 with 4 and 7 with 8, so it is its
    // own inverse and one array serves both directions.
    toggle_line = new int[]{0, 1, 5, 4, 3, 2, 6, 8, 7, 9, 10}; 
    helpParams = new JComboBox();
    helpParams.setFont(MTBeanConstants.fnt10);
    // Help rows are filled in screen order: row i names the analysis whose toggle sits on row i.
    // For example, row 2 shows probeParamString[5], Silence, which matches texts[2] and
    // imageNames[2].
    for(int i=0; i<probeParamString.length; i++)
    {
        helpParams.addItem(probeParamString[toggle_line[i]]);
    }
    helpParams.addItemListener(this);
    
    this.setLayout(new MTGridLayout(1, 1));
    setupTree();
    createAdapters();
    try
    {
      setupDashBoard();
      lblStatusMeter = new JLabel();
      lblStatusMeter.setFont(MTBeanConstants.fnt12);
      btnMeter = new CollapseToggleButton("Meter");
      btnParams = new CollapseToggleButton("Params");
      btnMeter.setFont(MTBeanConstants.fnt10);
      btnParams.setFont(MTBeanConstants.fnt10);
      btnMeter.addItemListener(this);
      btnParams.addItemListener(this);
      vuMeter = new AlmPlayer("DCP1721");
      vuMeter.setPlayerSize(60, 280);
      vuMeter.setHorizontalRendererAlignment(JLabel.CENTER);
      pnlMeter = new JPanel();
      pnlMeter.setLayout(null);
      jpnlStatus = new JPanel();
      jpnlStatus.setBounds(0, 0, 165, 285);
      vuMeter.setBounds(309, 0, 65, 285);
      pnlMeter.add(jpnlStatus);
      pnlMeter.add(vuMeter);

      TopLinePanel pnlCollapseMeter = new TopLinePanel();
      pnlCollapseMeter.setLayout(new MTGridLayout(1, 7));
      pnlCollapseMeter.add(btnMeter, new MTGridLayoutConstraint(0, 0, 1, 1));
      pnlCollapseMeter.add(lblStatusMeter, new MTGridLayoutConstraint(0, 1, 1, 6));
      

      TopLinePanel pnlCollapseParam = new TopLinePanel();
      pnlCollapseParam.setLayout(new MTGridLayout(1, 7));
      pnlCollapseParam.add(btnParams, new MTGridLayoutConstraint(0, 0, 1, 1));

      selListener = new SelectionListenerImpl();
      JPanel pnlParams = new JPanel();
      pnlParams.setLayout(new MTGridLayout(1, 4));
      pnlTree = new JPanel();
      pnlTree.setLayout(new MTGridLayout(12, 1));
      pnlTree.add(tree, new MTGridLayoutConstraint(0, 0, 10, 1));
      // The tree fills rows 0-9 of the 12-row pnlTree and the alarm control takes row 10. Row 11
      // stays empty until notifyAllDataArrived adds the Profiles button for firmware revision 2 or
      // later.
      addAlarmControl(pnlTree, 10, 0, 1, 1, "DCP1721_35", 0);
      pnlParams.add(pnlTree, new MTGridLayoutConstraint(0, 0, 1, 1));
      // The tabbed pane occupies the single row and columns 1-3 of the four-column pnlParams,
      // beside the tree in column 0.
      tabPanel = createTabbedPane(pnlParams, 0, 1, 1, 3);
      setupParametersTab();
      // Each processor listens on configParam[i] plus _ST (for example aChan1_ovld_ST) and reports
      // to the shared adapter. That adapter's prefix branches write to the stParamImpl providers,
      // which only exist once setupTreeStatus below has run.
      stPP_ST = new StatusProxyProcessor[configParam.length];
      for (int i = 0; i < stPP_ST.length; i++)
      {
        stPP_ST[i] = new StatusProxyProcessor(configParam[i] + "_ST", adapter);
        super.components.add(stPP_ST[i]);
      }
      // Created before setupTreeStatus because the status nodes and info rows receive these
      // listeners in their constructors.
      listener2Ch = new ParamStatusListenerImpl2Ch();
      listener1Ch = new ParamStatusListenerImpl();
      setupTreeStatus();
      resetWriter = new WriteOnlyProxyProcessor("RST");
      super.components.add(resetWriter);
      setupAudioTab();
      setupStatusTab();
      setupOptionTab();
      // Help tab layout on an 11-row grid: parameter combo on row 0, description on rows 1-3,
      // image on rows 4-10.
      JPanel infoHelp = createTab(tabPanel, "Help", 11, 1);
      infoHelp.add(helpParams, new MTGridLayoutConstraint(0, 0, 1, 1));
      infoHelpImagePanel = new ImagePanel();
      infoHelp.add(infoHelpImagePanel, new MTGridLayoutConstraint(4, 0, 7, 1));
      infoHelpTextArea = new JTextArea();
      infoHelpTextArea.setFont(new Font("SansSerif", Font.PLAIN, 9));
      infoHelpTextArea.setWrapStyleWord(true);
      infoHelpTextArea.setLineWrap(true);
      infoHelpTextArea.setEditable(false);
      infoHelp.add(infoHelpTextArea, new MTGridLayoutConstraint(1, 0, 3, 1));
      // Five stacked sections with weights 8, 3, 43, 3 and 43. Item 2 (pnlMeter) and item 4
      // (pnlParams) are the sections that btnMeter and btnParams collapse in itemStateChanged.
      cp = new CollapsablePanel(new JComponent[]{pnlDB, pnlCollapseMeter, pnlMeter, pnlCollapseParam, pnlParams}, 
      new double[]{8, 3, 43, 3, 43}, 
      1, this);
      add(cp, new MTGridLayoutConstraint(0, 0, 1, 1));
    }
    catch(Exception e)
    {
      // Any failure while building is only printed, so the panel can come up partly built.
      e.printStackTrace();
    }
    // Starts the Help tab on row 0, the Carrier description.
    setSize(520, 660);
    showInfoHelp(0);
  }

  /**
   * Creates the dashboard and its host panel, registers the board in the inherited components list
   * and gives it three status items: local configuration, immediate input status and alarm error
   * status, each with its _INFO key.
   */
  private void setupDashBoard() throws Exception
  {
    board = new MTDashBoard3();
    pnlDB = new JPanel();
    pnlDB.setLayout(new MTGridLayout(1, 1));
    components.add(board);
    DashItemStatus lc = new DashItemStatus("dLocalConfig", "dLocalConfig_INFO", 69);
    DashItemStatus aesImmediateStatue = new DashItemStatus("avStatusIn", "avStatusIn_INFO", 70);
    DashItemStatus alarmStatus = new DashItemStatus("dAlarmErrStatus", "dAlarmErrStatus_INFO", 0);
    board.setCategories(new DashItemInterface[]
                              {
      lc, 
      aesImmediateStatue,
      alarmStatus
                              });

  }

  /**
   * Builds the profile tree of ten nodes under the root, each using the same three icon names.
   * Current gets the five Save In User entries and each of the other nine nodes gets a single Load
   * in Current entry; all entries are handled by ppMenuSelected.
   */
  private void setupTree()
  {
    tree = new GenericTree("Profiles", 
        new String[] { "barGreen.png", "barGray.png", "barRed.png" }, 
        new String[] { "barGreen.png", "barGray.png", "barRed.png" }, 
        this, 
        this);
    current = tree.addNode("Current", 1, 1, tree.getRoot());
    studio = tree.addNode("Studio", 1, 1, tree.getRoot());
    broadcast = tree.addNode("Broadcast", 1, 1, tree.getRoot());
    satellite = tree.addNode("Satellite", 1, 1, tree.getRoot());
    user1 = tree.addNode("User 1", 1, 1, tree.getRoot());
    user2 = tree.addNode("User 2", 1, 1, tree.getRoot());
    user3 = tree.addNode("User 3", 1, 1, tree.getRoot());
    user4 = tree.addNode("User 4", 1, 1, tree.getRoot());
    user5 = tree.addNode("User 5", 1, 1, tree.getRoot());
    factory = tree.addNode("Factory", 1, 1, tree.getRoot());

    // Order matters: ppMenuSelected sends the position of the matched entry as the dsave_USER
    // value, so Save In User 1 sends 0.
    menuCurrent = new String[] 
                            {
        "Save In User 1", 
        "Save In User 2", 
        "Save In User 3", 
        "Save In User 4", 
        "Save In User 5"
                            };
    String[] loadMenu = {"Load in Current"};
    current.addPopupMenuItems(menuCurrent, this);
    studio.addPopupMenuItems(loadMenu, this);
    broadcast.addPopupMenuItems(loadMenu, this);
    satellite.addPopupMenuItems(loadMenu, this);
    user1.addPopupMenuItems(loadMenu, this);
    user2.addPopupMenuItems(loadMenu, this);
    user3.addPopupMenuItems(loadMenu, this);
    user4.addPopupMenuItems(loadMenu, this);
    user5.addPopupMenuItems(loadMenu, this);
    factory.addPopupMenuItems(loadMenu, this);
  }

  /**
   * Creates the processors that are not tied to a widget built by insertItem: alarm status; meter,
   * stream and lock choices; the eight overload-family range processors; and the RTSP URL and
   * serial number strings. Each is registered in the inherited components list.
   */
  private void createAdapters() {
      adapter = new Status_Choice_Adapter();
      StatusProxyProcessor stProxyProcessor = new StatusProxyProcessor("dAlarmErrStatus", adapter);
      super.components.add(stProxyProcessor);
      chProxyProcessorMeter = new ChoiceProxyProcessor("aMeter_E", adapter);
      super.components.add(chProxyProcessorMeter);
      chProxyProcessorStream = new ChoiceProxyProcessor("aStream_E", adapter);
      super.components.add(chProxyProcessorStream);
      chProxyProcessorLock = new ChoiceProxyProcessor("aLockChannels", adapter);
      super.components.add(chProxyProcessorLock);
      key1Value = "aChan1_ovld_V";
      key2Value = "aChan2_ovld_V";
      key1Duration = "aChan1_ovld_D";
      key2Duration = "aChan2_ovld_D";
      key1Occ = "aChan1_ovld_O";
      key2Occ = "aChan2_ovld_O";
      key1Interval = "aChan1_ovld_I";
      key2Interval = "aChan2_ovld_I";
      // A single Range_Adapter serves all eight range processors and tells them apart only by
      // comparing the incoming key with the key1 and key2 fields set just above.
      Range_Adapter rangeAdapter = new Range_Adapter();
      proxyProcessor_1_V = new RangeProxyProcessor("aChan1_ovld_V", rangeAdapter);
      super.components.add(proxyProcessor_1_V);
      proxyProcessor_2_V = new RangeProxyProcessor("aChan2_ovld_V", rangeAdapter);
      super.components.add(proxyProcessor_2_V);
      proxyProcessor_1_D = new RangeProxyProcessor("aChan1_ovld_D", rangeAdapter);
      super.components.add(proxyProcessor_1_D);
      proxyProcessor_2_D = new RangeProxyProcessor("aChan2_ovld_D", rangeAdapter);
      super.components.add(proxyProcessor_2_D);
      proxyProcessor_1_O = new RangeProxyProcessor("aChan1_ovld_O", rangeAdapter);
      super.components.add(proxyProcessor_1_O);
      proxyProcessor_2_O = new RangeProxyProcessor("aChan2_ovld_O", rangeAdapter);
      super.components.add(proxyProcessor_2_O);
      proxyProcessor_1_I = new RangeProxyProcessor("aChan1_ovld_I", rangeAdapter);
      super.components.add(proxyProcessor_1_I);
      proxyProcessor_2_I = new RangeProxyProcessor("aChan2_ovld_I", rangeAdapter);
      super.components.add(proxyProcessor_2_I);
      String_Adapter stringAdapter = new String_Adapter();
      rtspStringPP = new StringProxyProcessor("rtspURL_Audio", stringAdapter);
      super.components.add(rtspStringPP);
      StringProxyProcessor serialNumberPP = new StringProxyProcessor("serialNumber", stringAdapter);
      super.components.add(serialNumberPP);
      // Created here because setupThresholdPanel and setupAudioParameters, run later from
      // initComponents, attach these listeners to the sliders and spinners.
      rangeListsner = new RangeListenerImpl();
      beanValueChangeListenerImpl = new BeanValueChangeListenerImpl();
    }

  /**
   * Builds the read-only Channel Status tab in a 16 by 3 grid: a header row on row 1, then rows
   * 2-13 with one property each, showing the channel 1 and channel 2 keys side by side.
   */
  private void setupStatusTab() throws Exception
  {
    JPanel chStatus = new JPanel();
    tabPanel.addTab("Channel Status", chStatus);
    chStatus.setLayout(new MTGridLayout(16,3));
    JLabel txtparam = new JLabel("Parameter Name");
    JLabel txtAes1 = new JLabel("Channel 1");
    JLabel txtAes2 = new JLabel("Channel 2");
    txtparam.setFont(MTBeanConstants.fnt10);
    txtAes1.setFont(MTBeanConstants.fnt10);
    txtAes1.setHorizontalAlignment(JLabel.CENTER);
    txtAes2.setFont(MTBeanConstants.fnt10);
    txtAes2.setHorizontalAlignment(JLabel.CENTER);
    int top = 0;
    chStatus.add(txtparam, new MTGridLayoutConstraint(top + 1, 0, 1, 1));
    chStatus.add(txtAes1, new MTGridLayoutConstraint(top + 1, 1, 1, 1));
    chStatus.add(txtAes2, new MTGridLayoutConstraint(top + 1, 2, 1, 1));
    insertChStateParam(chStatus, "Format Use", top + 2, "aFormatAES1", "aFormatAES2");
    insertChStateParam(chStatus, "Data Type", top + 3, "aAES1DataType", "aAES2DataType");
    insertChStateParam(chStatus, "Emphasis", top + 4, "aEmphAES1", "aEmphAES2");
    insertChStateParam(chStatus, "Locking of Source", top + 5, "aAES1Lock", "aAES2Lock");
    insertChStateParam(chStatus, "Sampling Frequency", top + 6, "aSampleRateInAES1", "aSampleRateInAES2");
    insertChStateParam(chStatus, "Channel Mode", top + 7, "aModeDataAES1", "aModeDataAES2");
    insertChStateParam(chStatus, "User Bits Use", top + 8, "aAES1UserBits", "aAES2UserBits");
    insertChStateParam(chStatus, "Aux Bits Use", top + 9, "aAES1AuxBitsUse", "aAES2AuxBitsUse");
    insertChStateParam(chStatus, "Word Length", top + 10, "aWordLenAES1", "aWordLenAES2");
    insertChStateParam(chStatus, "Reference Signal", top + 11, "aAES1RefStatus", "aAES2RefStatus");
    insertChStateLabel(chStatus, "Origin", top + 12, "aAES1Source", "aAES2Source");
    insertChStateLabel(chStatus, "Destination", top + 13, "aAES1Dest", "aAES2Dest");
    
  }

  /**
   * Adds one labelled row with both channel values as centred status labels; a failure is printed
   * and can leave the row partly built.
   */
  private void insertChStateParam(JPanel parent, String label, int top, String aes1, String aes2) 
  {
      try {
        JLabel lblLabel = new JLabel(label);
        lblLabel.setFont(MTBeanConstants.fnt10);
        parent.add(lblLabel, new MTGridLayoutConstraint(top, 0, 1, 1));
        // The cast requires insertItem to return an MTStatusLabel for this call; any other type
        // throws ClassCastException, which the catch below prints.
        MTStatusLabel lbl = (MTStatusLabel)insertItem(parent, aes1, aes1 + "_INFO", top, 1, 1, 1, 11);
        lbl.setHPosition(JLabel.CENTER);
        lbl = (MTStatusLabel)insertItem(parent, aes2, aes2 + "_INFO", top, 2, 1, 1, 11);
        lbl.setHPosition(JLabel.CENTER);
      } catch (Exception e) {
          e.printStackTrace();
      }
  }

  /**
   * Same row layout as insertChStateParam, but the values are MTLabel beans configured with
   * setCellsForComponents(0, 1); used for the Origin and Destination rows.
   */
  private void insertChStateLabel(JPanel parent, String label, int top, String aes1, String aes2) 
  {
      try {
        JLabel lblLabel = new JLabel(label);
        lblLabel.setFont(MTBeanConstants.fnt10);
        parent.add(lblLabel, new MTGridLayoutConstraint(top, 0, 1, 1));
        MTLabel lbl = (MTLabel)insertItem(parent, aes1, aes1 + "_INFO", top, 1, 1, 1, 10);
        lbl.setCellsForComponents(0, 1);
        lbl.setHPosition(JLabel.CENTER);
        lbl = (MTLabel)insertItem(parent, aes2, aes2 + "_INFO", top, 2, 1, 1, 10);
        lbl.setCellsForComponents(0, 1);
        lbl.setHPosition(JLabel.CENTER);
      } catch (Exception e) {
          e.printStackTrace();
      }
  }

  /**
   * Builds the Parameters tab. The left side is a scrolling list of analysis toggles with the
   * Param Info button. The right side holds the enable and lock controls, the per-channel
   * condition spinners, and a card area whose content follows the selected toggle.
   */
  private void setupParametersTab() throws Exception
  {
    JPanel config = new JPanel();
    tabPanel.addTab("Parameters", config);
    config.setLayout(new MTGridLayout(12, 3));
    JPanel insideScrool = new JPanel();
    JScrollPane scroll = new JScrollPane(insideScrool);
    config.add(scroll, new MTGridLayoutConstraint(0, 0, 12, 1));
    insideScrool.setLayout(new MTGridLayout(17, 1));
    // Toggle i goes on grid row toggle_line[i], so the list reads: Carrier, Channel Status,
    // Silence, Min Level, Max Level, Overload, Min Dynamics, Phase, Slicing, Stereo Width,
    // Imbalance.
    toggles = new MTToggleButton[probeParamString.length];
    ButtonGroup buttonGroup = new ButtonGroup(); 
    for(int i=0; i<toggles.length; i++)
    {
      toggles[i] = new MTToggleButton(probeParamString[i]);
      buttonGroup.add(toggles[i]);
      insideScrool.add(toggles[i], new MTGridLayoutConstraint(toggle_line[i], 0, 1, 1));
      toggles[i].addToggleSelectionListener(this);
    }
    btnHelp = new JButton("Param Info");
    btnHelp.setFont(MTBeanConstants.fnt10);
    btnHelp.addActionListener(this);
    // Param Info sits on row 16 of the 17-row list; its click falls through to the last branch of
    // actionPerformed.
    insideScrool.add(btnHelp, new MTGridLayoutConstraint(16, 0, 1, 1));
    
    JPanel parametersPanel = new JPanel();
    config.add(parametersPanel, new MTGridLayoutConstraint(0, 1, 12, 2));
    parametersPanel.setLayout(new MTGridLayout(12, 2));
    setupAudioParameters(parametersPanel);
   
    //AND NOW THE MIDDLE PANEL
    middlePanel = new JPanel();
    // The three cards share rows 2-5 of the right-hand grid, and toggleSelected switches between
    // them by the names THRESHOLD, CARRIER and CH_STATUS.
    middlePanel.setLayout(paramCardLayout = new CardLayout());
    parametersPanel.add(middlePanel, new MTGridLayoutConstraint(2, 0, 4, 2));
    thresholdPanel = new JPanel();
    carrierPanel = new JPanel();
    chStatusPanel = new JPanel();
    middlePanel.add(thresholdPanel, THRESHOLD);
    middlePanel.add(carrierPanel, CARRIER);
    middlePanel.add(chStatusPanel, CH_STATUS);
    
    //AND NOW THE DETAIL PARAMETERS
    setupThresholdPanel();
    setupCarrierPanel();
    setupChStatusPanel();
  }

  /**
   * Builds the Channel Status card. Five numbered sub-tabs hold two channel status properties
   * each. Origin and Dest sub-tabs each hold an enable box and a text value per channel.
   */
  private void setupChStatusPanel() {
    chStatusPanel.setLayout(new BoxLayout(chStatusPanel, BoxLayout.X_AXIS));
    JTabbedPane chTB = new JTabbedPane();
    chStatusPanel.add(chTB);
    chTB.setFont(MTBeanConstants.fnt10);
    JPanel pnl1 = new JPanel();
    chTB.addTab("1", pnl1);
    pnl1.setLayout(new MTGridLayout(2,8));
    addChstatus(pnl1, "CH Use", "aChan1_status_USE", "aChan2_status_USE", 0);
    addChstatus(pnl1, "Data Use", "aChan1_status_PCM", "aChan2_status_PCM", 1);
    JPanel pnl2 = new JPanel();
    chTB.addTab("2", pnl2);
    pnl2.setLayout(new MTGridLayout(2,8));
    addChstatus(pnl2, "Freq Mode", "aChan1_status_FreqMode", "aChan2_status_FreqMode", 0);
    addChstatus(pnl2, "Sampl Freq", "aChan1_status_Freq2", "aChan2_status_Freq2", 1);
    JPanel pnl3 = new JPanel();
    chTB.addTab("3", pnl3);
    pnl3.setLayout(new MTGridLayout(2,8));
    addChstatus(pnl3, "Emphasis", "aChan1_status_Emph", "aChan2_status_Emph", 0);
    addChstatus(pnl3, "CH Mode", "aChan1_status_ChanMode", "aChan2_status_ChanMode", 1);
    JPanel pnl4 = new JPanel();
    chTB.addTab("4", pnl4);
    pnl4.setLayout(new MTGridLayout(2,8));
    addChstatus(pnl4, "User Bits", "aChan1_status_UserBits", "aChan2_status_UserBits", 0);
    addChstatus(pnl4, "Aux Bits", "aChan1_status_AuxBits", "aChan2_status_AuxBits", 1);
    JPanel pnl5 = new JPanel();
    chTB.addTab("5", pnl5);
    pnl5.setLayout(new MTGridLayout(2,8));
    addChstatus(pnl5, "Word Len", "aChan1_status_WordLen", "aChan2_status_WordLen", 0);
    addChstatus(pnl5, "Reference", "aChan1_status_Ref", "aChan2_status_Ref", 1);

    JPanel pnl6 = new JPanel();
    chTB.addTab("Origin", pnl6);
    pnl6.setLayout(new MTGridLayout(3,3));
    addOD(pnl6, "aChan1_status_Src_En", "aChan2_status_Src_En", "aChan1_status_Src_Val", "aChan2_status_Src_Val");
    
    JPanel pnl7 = new JPanel();
    chTB.addTab("Dest", pnl7);
    pnl7.setLayout(new MTGridLayout(3,3));
    addOD(pnl7, "aChan1_status_Dest_En", "aChan2_status_Dest_En", "aChan1_status_Dest_Val", "aChan2_status_Dest_Val");
  }

  /**
   * Adds an enable checkbox and a text value for channel 1 on row 0 and for channel 2 on row 1: s1
   * and s3 are channel 1's enable and value keys, s2 and s4 are channel 2's.
   */
  private void addOD(JPanel parent, String s1, String s2, String s3, String s4) {
      try {
      MTCheckBox ch = (MTCheckBox)insertItem(parent, s1, s1 + "_INFO", 0, 0, 1, 1, 2);
      ch.setFramed(false);
      MTText lbl = (MTText)insertItem(parent, s3, s3 + "_INFO", 0, 1, 1, 1, 9);
      lbl.setCellsForComponents(0, 1);
      ch = (MTCheckBox)insertItem(parent, s2, s2 + "_INFO", 1, 0, 1, 1, 2);
      ch.setFramed(false);
      lbl = (MTText)insertItem(parent, s4, s4 + "_INFO", 1, 1, 1, 1, 9);
      lbl.setCellsForComponents(0, 1);
    } catch (Exception e) {
        e.printStackTrace();
    }

  }

  /**
   * Lays out one row of an 8-column grid: label in columns 0-1, channel 1 combo in columns 2-4,
   * channel 2 combo in columns 5-7. The ch1Str and ch2Str parameters shadow the static fields of
   * the same name.
   */
  private void addChstatus(JPanel parent, String label, String ch1Str, String ch2Str, int line) {
      JLabel lblLabel = new JLabel(label);
      lblLabel.setFont(MTBeanConstants.fnt10);
      parent.add(lblLabel, new MTGridLayoutConstraint(line, 0, 1, 2));
      MTComboBox combo = (MTComboBox)insertItem(parent, ch1Str, ch1Str + "_INFO", line, 2, 1, 3, 7);
      combo.setFramed(false);
      combo.setCellsForComponents(0, 1);
      combo = (MTComboBox)insertItem(parent, ch2Str, ch2Str + "_INFO", line, 5, 1, 3, 7);
      combo.setFramed(false);
      combo.setCellsForComponents(0, 1);
  }

  /**
   * Builds the Carrier card: five unframed carrier error checkboxes on the first two rows of a 3
   * by 3 grid, and the carrier frequency combo across two columns of row 2.
   */
  private void setupCarrierPanel() throws Exception 
  {
    carrierPanel.setLayout(new MTGridLayout(3,3));
    carrierChk = new MTCheckBox[5];
    carrierChk[0] = (MTCheckBox)insertItem(carrierPanel, "aAesCarrier_NoLock", "aAesCarrier_NoLock_INFO", 0, 0, 1, 1, 2);
    carrierChk[1] = (MTCheckBox)insertItem(carrierPanel, "aAesCarrier_BiPhase", "aAesCarrier_BiPhase_INFO", 0, 1, 1, 1, 2);
    carrierChk[2] = (MTCheckBox)insertItem(carrierPanel, "aAesCarrier_Parity", "aAesCarrier_Parity_INFO", 0, 2, 1, 1, 2);
    carrierChk[3] = (MTCheckBox)insertItem(carrierPanel, "aAesCarrier_CRCC", "aAesCarrier_CRCC_INFO", 1, 0, 1, 1, 2);
    carrierChk[4] = (MTCheckBox)insertItem(carrierPanel, "aAesCarrier_Validity", "aAesCarrier_Validity_INFO", 1, 1, 1, 1, 2);
    for(int i=0; i<carrierChk.length; i++)
    {
    	carrierChk[i].setFramed(false);
    }
    carrierFreqComb = (MTComboBox)insertItem(carrierPanel, "aAesCarrier_Freq", "aAesCarrier_Freq_INFO", 2, 0, 1, 2, 7);
    carrierFreqComb.setFramed(false);
  }
  
  /**
   * Builds the threshold card: one Slider2 per channel inside a titled border. toggleSelected sets
   * that border's title to the unit of the selected analysis.
   */
  private void setupThresholdPanel()
  {
    thresholdPanel.setLayout(new BoxLayout(thresholdPanel, BoxLayout.X_AXIS));
    insetPanel = new InsetPanel(15, 5, 5, 5);
    insetPanel.setLayout(new BoxLayout(insetPanel, BoxLayout.X_AXIS));
    titledBorder = BorderFactory.createTitledBorder(
        BorderFactory.createEtchedBorder(), "", 
        TitledBorder.DEFAULT_JUSTIFICATION, 
        TitledBorder.DEFAULT_POSITION, 
        MTBeanConstants.fnt10, 
        MetalLookAndFeel.getControlTextColor());
    insetPanel.setBorder(titledBorder);
    JPanel gapChannelPanel = new JPanel();
    channelsPanel = new ChannelsPanel();
    insetPanel.add(gapChannelPanel);
    channelsPanel.setLayout(new MTGridLayout(2, 1));
    gapChannelPanel.add(channelsPanel);
    gapChannelPanel.setLayout(new BoxLayout(gapChannelPanel, BoxLayout.X_AXIS));
    thresholdPanel.add(insetPanel);
    slider1 = new Slider2(false, null, false, false, 1, 1, 0, 0, 1, 1);
    channelsPanel.add(slider1, new MTGridLayoutConstraint(0, 0, 1, 1));
    slider2 = new Slider2(false, null, false, false, 1, 1, 0, 0, 1, 1);
    channelsPanel.add(slider2, new MTGridLayoutConstraint(1, 0, 1, 1));
    // Each slider is both the lock source and the lock destination of the other. This binding is
    // made once here, while Status_Choice_Adapter switches the lock on or off when aLockChannels
    // arrives.
    slider1.setValueLockDestination(slider2);
    slider2.setValueLockDestination(slider1);
    slider1.setValueLockSource(slider2);
    slider2.setValueLockSource(slider1);
    // Both sliders report chosen values to RangeListenerImpl, which sends them through
    // proxyProcessor_1_V or proxyProcessor_2_V, and report changes to the bean listener, which
    // repaints the status tree.
    slider1.addRangeControlledListener(rangeListsner);
    slider2.addRangeControlledListener(rangeListsner);
    slider1.setBeanValueChangeListener(beanValueChangeListenerImpl);
    slider2.setBeanValueChangeListener(beanValueChangeListenerImpl);
  }

  /**
   * Builds the controls shared by all alarm analyses: per-channel enable checkboxes, the Lock
   * Channels box, and per-channel duration, occurrence and detection window spinners in titled
   * Conditions panels.
   */
  private void setupAudioParameters(JPanel parametersPanel) throws Exception 
  {
      JPanel enablePanelInside = MTGenericPanel.createGroupPane(parametersPanel, 
          "Enable alarms", 1, 2, 0, 0, 2, 1);
      // These checkboxes start on the overload enable keys; putCommonKeys and the modifyChannel
      // methods later rebind them through setParamID.
      chMode1 = (MTCheckBox)insertItem(enablePanelInside, "aChan1_ovld_E", "aChan1_ovld_E_INFO", 0, 0, 1, 1, 2);
      chMode2 = (MTCheckBox)insertItem(enablePanelInside, "aChan2_ovld_E", "aChan2_ovld_E_INFO", 0, 1, 1, 1, 2);
      chMode1.setFramed(false);
      chMode2.setFramed(false);
      
      chkLock = new CheckBox2("Lock Channels", 1, 1, 0, 0, false, null);
      chkLock.addSelectionListener(selListener);
      parametersPanel.add(chkLock, new MTGridLayoutConstraint(1, 1, 1, 1));

      ch1Panel = new JPanel();
      ch1Border = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), 
          ch1Str_Condition, 
          TitledBorder.DEFAULT_JUSTIFICATION, 
          TitledBorder.DEFAULT_POSITION, 
          MTBeanConstants.fnt10, 
          MetalLookAndFeel.getControlTextColor());
      ch1Panel.setBorder(ch1Border);
      ch2Panel = new JPanel();
    TitledBorder ch2Border = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), 
            ch2Str_Condition, 
            TitledBorder.DEFAULT_JUSTIFICATION, 
            TitledBorder.DEFAULT_POSITION, 
            MTBeanConstants.fnt10, 
            MetalLookAndFeel.getControlTextColor());
      ch2Panel.setBorder(ch2Border);
      parametersPanel.add(ch1Panel, new MTGridLayoutConstraint(6, 0, 6, 1));
      parametersPanel.add(ch2Panel, new MTGridLayoutConstraint(6, 1, 6, 1));
      ch1Panel.setLayout(new BoxLayout(ch1Panel, BoxLayout.X_AXIS));
      ch2Panel.setLayout(new BoxLayout(ch2Panel, BoxLayout.X_AXIS));
      InsetPanel ch1PanelInside = new InsetPanel(0, 0, 0, 0);
      InsetPanel ch2PanelInside = new InsetPanel(0, 0, 0, 0);
      ch1Panel.add(ch1PanelInside);
      ch2Panel.add(ch2PanelInside);
      ch1PanelInside.setLayout(new MTGridLayout(3, 1));
      JLabel lblErrorDuration1 = new JLabel("Error Duration(sec)");
      lblErrorDuration1.setFont(MTBeanConstants.fnt9);
      JLabel lblErrorDuration2 = new JLabel("Error Duration(sec)");
      lblErrorDuration2.setFont(MTBeanConstants.fnt9);
      JLabel lblOcc1 = new JLabel("Occurrence");
      lblOcc1.setFont(MTBeanConstants.fnt9);
      JLabel lblOcc2 = new JLabel("Occurrence");
      lblOcc2.setFont(MTBeanConstants.fnt9);
      JLabel lblDetWin1 = new JLabel("Detection Window");
      lblDetWin1.setFont(MTBeanConstants.fnt9);
      JLabel lblDetWin2 = new JLabel("Detection Window");
      lblDetWin2.setFont(MTBeanConstants.fnt9);
      spin1Duration = new Slider3(false, "", false, false, 4, 1, 1, 0, 3, 1);
      ch1PanelInside.add(spin1Duration, new MTGridLayoutConstraint(0, 0, 1, 1));
      spin1Duration.getInsidePanel().add(lblErrorDuration1, new MTGridLayoutConstraint(0, 0, 1, 1));
      spin1Occ = new Slider3(false, "", false, false, 4, 1, 1, 0, 3, 1);
      ch1PanelInside.add(spin1Occ, new MTGridLayoutConstraint(1, 0, 1, 1));
      spin1Occ.getInsidePanel().add(lblOcc1, new MTGridLayoutConstraint(0, 0, 1, 1));
      spin1Interval = new Slider3(false, "", false, false, 4, 1, 1, 0, 3, 1);
      ch1PanelInside.add(spin1Interval, new MTGridLayoutConstraint(2, 0, 1, 1));      
      spin1Interval.getInsidePanel().add(lblDetWin1, new MTGridLayoutConstraint(0, 0, 1, 1));
      
      ch2PanelInside.setLayout(new MTGridLayout(3, 1));
      spin2Duration = new Slider3(false, "", false, false, 4, 1, 1, 0, 3, 1);
      ch2PanelInside.add(spin2Duration, new MTGridLayoutConstraint(0, 0, 1, 1));
      spin2Duration.getInsidePanel().add(lblErrorDuration2, new MTGridLayoutConstraint(0, 0, 1, 1));
      spin2Occ = new Slider3(false, "", false, false, 4, 1, 1, 0, 3, 1);
      ch2PanelInside.add(spin2Occ, new MTGridLayoutConstraint(1, 0, 1, 1));
      spin2Occ.getInsidePanel().add(lblOcc2, new MTGridLayoutConstraint(0, 0, 1, 1));
      spin2Interval = new Slider3(false, "", false, false, 4, 1, 1, 0, 3, 1);
      ch2PanelInside.add(spin2Interval, new MTGridLayoutConstraint(2, 0, 1, 1));      
      spin2Interval.getInsidePanel().add(lblDetWin2, new MTGridLayoutConstraint(0, 0, 1, 1));
      
      // As with the threshold sliders, each pair of channel spinners is lock-linked in both
      // directions, and aLockChannels turns the lock on or off.
      spin1Duration.setValueLockDestination(spin2Duration);
      spin2Duration.setValueLockDestination(spin1Duration);
      spin1Duration.setValueLockSource(spin2Duration);
      spin2Duration.setValueLockSource(spin1Duration);
      spin1Occ.setValueLockDestination(spin2Occ);
      spin2Occ.setValueLockDestination(spin1Occ);
      spin1Occ.setValueLockSource(spin2Occ);
      spin2Occ.setValueLockSource(spin1Occ);
      spin1Interval.setValueLockDestination(spin2Interval);
      spin2Interval.setValueLockDestination(spin1Interval);
      spin1Interval.setValueLockSource(spin2Interval);
      spin2Interval.setValueLockSource(spin1Interval);

      // The detection window spinners hide their min and max and take their display text from
      // getCustomizedText.
      spin1Interval.setSendModeOnly(true);
      spin2Interval.setSendModeOnly(true);
      spin1Interval.showMinMax(false);
      spin2Interval.showMinMax(false);

      spin1Duration.addRangeControlledListener(rangeListsner);
      spin2Duration.addRangeControlledListener(rangeListsner);
      spin1Occ.addRangeControlledListener(rangeListsner);
      spin2Occ.addRangeControlledListener(rangeListsner);
      spin1Interval.addRangeControlledListener(rangeListsner);
      spin2Interval.addRangeControlledListener(rangeListsner);
      spin1Interval.setCustomizedTextProvider(this);
      spin2Interval.setCustomizedTextProvider(this);

      // Every control whose value is drawn in the info rows reports changes, so the status tree
      // repaints with the new text.
      chMode1.setBeanValueChangeListener(beanValueChangeListenerImpl);
      spin1Duration.setBeanValueChangeListener(beanValueChangeListenerImpl);
      spin1Occ.setBeanValueChangeListener(beanValueChangeListenerImpl);
      spin1Interval.setBeanValueChangeListener(beanValueChangeListenerImpl);
      chMode2.setBeanValueChangeListener(beanValueChangeListenerImpl);
      spin2Duration.setBeanValueChangeListener(beanValueChangeListenerImpl);
      spin2Occ.setBeanValueChangeListener(beanValueChangeListenerImpl);
      spin2Interval.setBeanValueChangeListener(beanValueChangeListenerImpl);
      chkLock.setBeanValueChangeListener(beanValueChangeListenerImpl);
}

  /**
   * Builds the Audio tab. It holds the player connection controls, meter ballistics settings
   * (scale, zone limits, zone colours, overload cursor), remote control of the level meter and
   * streaming, and streaming priority control. When isSolo is set, the tab comes from
   * FeatureDisabledPanel; the inner panes are still built but never added to it.
   */
  private void setupAudioTab()
  {
    JPanel audioPanel = null;
    if (!isSolo)
        audioPanel = createTab(tabPanel, "Audio", 24, 1);
    else
        audioPanel = new FeatureDisabledPanel().setupTab(tabPanel, "Audio");
    JTabbedPane upperTab = new JTabbedPane();
    upperTab.setFont(MTBeanConstants.fnt10);
    if (!isSolo)
        audioPanel.add(upperTab, new MTGridLayoutConstraint(0, 0, 8, 1));
    JPanel pnlConnections = createTab(upperTab, "Connections", 6, 3);
    JPanel pnlMeterConfig = createTab(upperTab, "Meter Balistics Config", 10, 10);
    // Three options on rows 0-2 (OFF, RALM, Audio), all enabled, with OFF selected at start.
    // refreshMMRadio later greys out RALM or Audio while the device has the meter or the stream
    // disabled.
    mmRadio = new CustomizedRadio("Player", 3, 3, new int[][]{{0, 0}, 
                                                            {1, 0}, 
                                                            {2, 0}});
    mmRadioLabels = new String[] {"OFF", "RALM", "Audio"};
    mmRadioStates = new boolean[] {true, true, true};
    mmRadio.updateGui(mmRadioLabels, mmRadioStates, true);
    mmRadio.updateValue(new int[]{0});
    mmRadio.addSelectionListener(selListener);
    pnlConnections.add(mmRadio, new MTGridLayoutConstraint(0, 0, 6, 2));

    InsetPanel pnlResetOverload = new InsetPanel(10, 0, 0, 0);
    pnlResetOverload.setLayout(new BorderLayout());
    btnReset = new JButton("Reset Overload Counter");
    btnReset.setMargin(new Insets(0, 0, 0, 0));
    btnReset.setFont(MTBeanConstants.fnt10);
    btnReset.addActionListener(this);
    pnlResetOverload.add(btnReset);
    mmRadio.getInsidePanel().add(pnlResetOverload, new MTGridLayoutConstraint(1, 1, 2, 2));
    // The scale titles come from the meter's audio scale. scaleIdx starts at 0, the first title,
    // and the fill methods below read that scale's values.
    cmbAudioScales = new JComboBox();
    cmbAudioScales.setFont(MTBeanConstants.fnt10);
    JLabel typeTitle = new JLabel("Type");
    typeTitle.setFont(MTBeanConstants.fnt9);
    pnlMeterConfig.add(typeTitle, new MTGridLayoutConstraint(0, 0, 3, 1));
    pnlMeterConfig.add(cmbAudioScales, new MTGridLayoutConstraint(0, 1, 3, 9));
    String[] allScales = vuMeter.getAudioScale().getAudioScaleTitles();
    for(int i=0; i<allScales.length; i++)
      cmbAudioScales.addItem(allScales[i]);
    cmbAudioScales.addItemListener(this);
    scaleIdx=0;
    JPanel pnlColorSelection = new JPanel();
    pnlColorSelection.setLayout(new MTGridLayout(12, 40));
    pnlMeterConfig.add(pnlColorSelection, new MTGridLayoutConstraint(3, 0, 7, 7));
    cmbAS_Zone1 = new JComboBox();
    cmbAS_Zone1.setFont(MTBeanConstants.fnt10);
    cmbAS_Zone2 = new JComboBox();
    cmbAS_Zone2.setFont(MTBeanConstants.fnt10);
    // Filled before the item listeners are attached further down; localChange also guards every
    // later refill.
    fillZonesCombos();
    JLabel zone2Limit = new JLabel("Upper Zone Limits");
    zone2Limit.setFont(MTBeanConstants.fnt9);
    JLabel zone1Limit = new JLabel("Lower Zone Limits");
    zone1Limit.setFont(MTBeanConstants.fnt9);
    pnlColorSelection.add(zone2Limit, new MTGridLayoutConstraint(1, 0, 5, 20));
    pnlColorSelection.add(cmbAS_Zone2, new MTGridLayoutConstraint(1, 20, 5, 10));
    pnlColorSelection.add(zone1Limit, new MTGridLayoutConstraint(6, 0, 5, 20));
    pnlColorSelection.add(cmbAS_Zone1, new MTGridLayoutConstraint(6, 20, 5, 10));
    btnUp = new JButton("...");
    btnUp.setFont(MTBeanConstants.fnt9);
    btnMiddle = new JButton("...");
    btnMiddle.setFont(MTBeanConstants.fnt9);
    btnBottom = new JButton("...");
    btnBottom.setFont(MTBeanConstants.fnt9);
    cmbAS_Zone1.addItemListener(this);
    cmbAS_Zone2.addItemListener(this);
    btnUp.addActionListener(this);
    btnMiddle.addActionListener(this);
    btnBottom.addActionListener(this);
    JPanel pnlColors = new JPanel();
    pnlColors.setLayout(new MTGridLayout(3, 1));
    pnlColors.add(btnUp, new MTGridLayoutConstraint(0, 0, 1, 1));
    pnlColors.add(btnMiddle, new MTGridLayoutConstraint(1, 0, 1, 1));
    pnlColors.add(btnBottom, new MTGridLayoutConstraint(2, 0, 1, 1));
    
    pnlColorSelection.add(pnlColors, new MTGridLayoutConstraint(0, 34, 12, 2));
    // Button colours mirror the scale's colour array (index 2 upper, 1 middle, 0 bottom), the same
    // zone codes that showColor uses.
    fillColorButtons();
    JPanel pnlOvld = new JPanel();
    TitledBorder pnlOvldBorder = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), 
        "Overload Cursor", 
        TitledBorder.DEFAULT_JUSTIFICATION, 
        TitledBorder.DEFAULT_POSITION, 
        MTBeanConstants.fnt10, 
        MetalLookAndFeel.getControlTextColor());
    pnlOvld.setBorder(pnlOvldBorder);
    pnlMeterConfig.add(pnlOvld, new MTGridLayoutConstraint(3, 7, 7, 3));
    pnlOvld.setLayout(new MTGridLayout(3, 2));
    cmbOvld1 = new JComboBox();
    cmbOvld1.setFont(MTBeanConstants.fnt10);
    cmbOvld2 = new JComboBox();
    cmbOvld2.setFont(MTBeanConstants.fnt10);
    cmbOvld1.addItemListener(this);
    cmbOvld2.addItemListener(this);
    pnlOvld.add(cmbOvld1, new MTGridLayoutConstraint(0, 0, 3, 1));
    pnlOvld.add(cmbOvld2, new MTGridLayoutConstraint(0, 1, 3, 1));
    // The overload combos already have their listener at this point, so fillOverloadCombos relies
    // on localOvldChange to stop its own selection changes from reaching updateOverload.
    fillOverloadCombos();
    JTabbedPane audioTab = new JTabbedPane();
    if (!isSolo)
        audioPanel.add(audioTab, new MTGridLayoutConstraint(8, 0, 12, 1));
    audioTab.setFont(MTBeanConstants.fnt10);
    JPanel pnlAudio = createTab(audioTab, "Audio Probe Remote Control", 1, 2);
    
    // Three streaming choices on rows 0-2, with the meter mode combo on row 3 and the stream
    // frequency combo on row 5. Choice labels are replaced when the aStream_E info arrives.
    radioStream = new CustomizedRadio("Audio Streaming", 7, 1, new int[][]{{0, 0}, 
                                                                          {1, 0},
                                                                          {2, 0}});
    radioStream.addSelectionListener(selListener);
    MTComboBox cmb = (MTComboBox)insertItem(radioStream.getInsidePanel(), "aMeter_mode", "aMeter_mode_INFO", 3, 0, 2, 1, 7);
    cmb.setFramed(false);
    cmb.setUseInset(false);
    cmb.setCellsForComponents(1, 2);
    cmb = (MTComboBox)insertItem(radioStream.getInsidePanel(), "aStream_freq", "aStream_freq_INFO", 5, 0, 2, 1, 7);
    cmb.setFramed(false);
    cmb.setUseInset(false);
    cmb.setCellsForComponents(1, 2);
    radioMeter = new CustomizedRadio("Audio Level Meter", 6, 1, new int[][]{{0, 0}, 
                                                                           {1, 0}});
    radioMeter.addSelectionListener(selListener);
    pnlAudio.add(radioMeter, new MTGridLayoutConstraint(0, 0, 1, 1));
    cmb = (MTComboBox)insertItem(radioMeter.getInsidePanel(), "aMeter_freq", "aMeter_freq_INFO", 3, 0, 2, 1, 7);
    cmb.setFramed(false);
    cmb.setUseInset(false);
    cmb.setCellsForComponents(1, 2);
    chProxyProcessorStream = new ChoiceProxyProcessor("aStream_E", adapter);
    super.components.add(chProxyProcessorStream);
    JPanel pnlTake = new JPanel();
    pnlTake.setLayout(new BoxLayout(pnlTake, BoxLayout.X_AXIS));
    TitledBorder takeBorder = javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), 
        "Streaming priority control", 
        javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, 
        javax.swing.border.TitledBorder.DEFAULT_POSITION, 
        MTBeanConstants.fnt10, null);
    pnlTake.setBorder(takeBorder);
    if (!isSolo)
        audioPanel.add(pnlTake, new MTGridLayoutConstraint(20, 0, 4, 1));
    // The slot in this label is replaced when dTakeStreamCtrlSlot arrives, and a slot of 0 is
    // shown as NONE.
    chkTakeControl = new CheckBox2("Take control from slot [N/A]", 1, 1, 0, 0, false, null);
    chkTakeControl.addSelectionListener(selListener);
    pnlTake.add(chkTakeControl);
    chProxyProcessorTake = new ChoiceProxyProcessor("dTakeStreamCtrl", adapter);
    super.components.add(chProxyProcessorTake);
    chProxyProcessorTake_SLOT = new ChoiceProxyProcessor("dTakeStreamCtrlSlot", adapter);
    super.components.add(chProxyProcessorTake_SLOT);
  }

  /**
   * Turns a raw detection window value into text by adding one, then showing minutes below 60 and
   * hours counted from 60 otherwise. For example, 0 gives 1mn, 58 gives 59mn, 59 gives 1H and 62
   * gives 4H. Any other source gets an empty string.
   */
  public String getCustomizedText(Object source, int valueToCustomize)
  {
    if((source == spin1Interval) | (source == spin2Interval))
    {
      if(++valueToCustomize < 60)
        return "" + valueToCustomize + "mn";
      return "" + (valueToCustomize - 59) + "H";
    }
    return "";
  }
  
  public void mouseClicked(MTColoredStatusLabel cs)
  {
  }

  /**
   * Sets the Current node icon to index 2 (barRed.png in setupTree) when the alarm error flag is
   * set and index 0 (barGreen.png) otherwise, then reports the change and selects the first row.
   */
  private void updateTreeItem() {
    int x = tabStatusInError ? 2 : 0;
	current.setIdxIcons(x, x);
    tree.structureChanged(current);
    tree.selectRow(new int[]{0}, 1);
}

  
  protected void notifyAllDataArrived()
  {
    super.notifyAllDataArrived();
    // Both toggles are in one ButtonGroup, so selecting Carrier second leaves Carrier as the
    // selected analysis.
    toggles[CH_ST_IDX].setSelected(true);
    toggles[CARRIER_IDX].setSelected(true);
    // Runs after the initial values, so a latch table built locally starts from the current error
    // statuses.
    processLatch();
    try
    {
      // Any failure reading fwRev, such as a missing parameter or a non-Integer value, is
      // swallowed, and no Profiles button is added.
      MTParameter p = (MTParameter)proxy.getParameter("fwRev");
      int rev = ((Integer)p.getValue()).intValue();
      if(rev >= 2)
      {
        btnProfiles = new JButton("Profiles");
        btnProfiles.setFont(MTBeanConstants.fnt10);
        btnProfiles.addActionListener(this);
        pnlTree.add(btnProfiles, new MTGridLayoutConstraint(11, 0, 1, 1));
        pnlTree.validate();
        pnlTree.invalidate();
      }
    }
    catch(Exception e)
    {
    }
  }

  /**
   * Sends the profile command for the chosen tree node. For Current, the save slot is the index of
   * the menu entry the label starts with: Save In User 3 sends dsave_USER with 2, and a label
   * matching no entry sends nothing. The other nodes send their own load command with the value 1.
   */
  public void ppMenuSelected(GenericTreeNode node, String label)
  {
    try
    {
      int x = -1;
      if(node == current)
      {
        for(int i=0; i<menuCurrent.length; i++)
        {
          if(label.startsWith(menuCurrent[i]))
            x = i;
        }
        if(x == -1)
          return;
        proxy.setParameter("dsave_USER", SET, new Integer(x));
      }
      else if(node == studio)
        proxy.setParameter("dloadStudio", SET, new Integer(1));
      else if(node == broadcast)
        proxy.setParameter("dloadSat", SET, new Integer(1));
      else if(node == satellite)
        proxy.setParameter("dloadBroadcast", SET, new Integer(1));
      else if(node == user1)
        proxy.setParameter("dload_USER1", SET, new Integer(1));
      else if(node == user2)
        proxy.setParameter("dload_USER2", SET, new Integer(1));
      else if(node == user3)
        proxy.setParameter("dload_USER3", SET, new Integer(1));
      else if(node == user4)
        proxy.setParameter("dload_USER4", SET, new Integer(1));
      else if(node == user5)
        proxy.setParameter("dload_USER5", SET, new Integer(1));
      if(node == factory)
        proxy.setParameter("dLoadFactory", SET, new Integer(1));
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  public int[] getDisabledPPMenu(GenericTreeNode source)
  {
    return null;
  }

  public void nodeSelected(GenericTreeNode node)
  {
  }

  /**
   * Shows help row idx. It loads and caches the row's image on first use, sets the description,
   * and moves the help combo to that row under comboLocalChange. Exceptions are swallowed, so a
   * failed image load leaves the previous help content in place.
   */
  private void showInfoHelp(int idx)
  {
    try
    {
      if(imageNames[idx] != null)
      {
        Integer i = new Integer(idx);
        if(infoHelpImages.get(i) == null)
        {
          // MediaTracker blocks until the image has finished loading, so only complete images are
          // cached. If the wait is interrupted, the method returns without changing the text or
          // the combo.
          MediaTracker tracker = new MediaTracker(this);
          ImageIcon img = new ImageIcon(this.getClass().getResource(
              "/com/briberia/icontrol/panel/densite/images/" + imageNames[idx]));
          tracker.addImage(img.getImage(), 0);
          try
          {
            tracker.waitForID(0);
          }
          catch(InterruptedException e)
          {
            return;
          }
          infoHelpImages.put(i, img);
        }
        infoHelpImagePanel.setImage((ImageIcon)infoHelpImages.get(i));
      }
      infoHelpTextArea.setText(texts[idx]);
      comboLocalChange = true;
      helpParams.setSelectedIndex(idx);
      comboLocalChange = false;
    }
    catch(Exception ex)
    {
    }
  }

  /**
   * Dispatches button clicks: overload counter reset, the three zone colour pickers, and the
   * Profiles window. Anything else (the Param Info button) opens help for the selected toggle.
   */
  public void actionPerformed(ActionEvent actionEvent)
  {
    Object src = actionEvent.getSource();
    if(src == btnReset)
      vuMeter.resetCounter();
    else if(src == btnUp)
      showColor(2);
    else if(src == btnMiddle)
      showColor(1);
    else if(src == btnBottom)
      showColor(0);
    else if(src == btnProfiles)
      showProfile();
    else
    {
      // The selected toggle index is turned into a help row through toggle_line; for example, the
      // Overload toggle (2) shows help row 5. Tab index 4 is the Help tab when the tabs were
      // created in initComponents order.
      int idx = -1;
      for(int i=0; i<toggles.length; i++)
      {
        if(toggles[i].isSelected())
        {
          idx = i;
          break;
        }
      }
      if(idx == -1)
        return;
      showInfoHelp(toggle_line[idx]);
      tabPanel.setSelectedIndex(4);
    }
  }

  /**
   * Points the shared controls at the analysis of the chosen toggle. It shows the matching card,
   * shows or hides the channel 2 controls, moves bean map entries from the old analysis to the new
   * one, sets the threshold title and expands the analysis' status node.
   */
  public void toggleSelected(MTToggleButton source)
  {
    int index = -1;
    for(int i=0; i<toggles.length; i++)
    {
      if(toggles[i] == source)
      {
        index = i;
        break;
      }
    }
    // Only the eleven toggles are valid; an unknown source changes nothing.
    if(index == -1 || index > 10)
      return;
    if(index == 0)
      paramCardLayout.show(middlePanel, CARRIER);
    else if(index == 1)
      paramCardLayout.show(middlePanel, CH_STATUS);
    else
      paramCardLayout.show(middlePanel, THRESHOLD);
    // Indexes 1-7 have separate channel 1 and channel 2 keys. Carrier and indexes 8-10 use the
    // channel 1 controls alone, which are relabelled CH 1&2.
    boolean ch2Visible = index > 0 && index < 8;
    ch2Panel.setVisible(ch2Visible);
    chMode2.setVisible(ch2Visible);
    chkLock.setVisible(ch2Visible);
    slider2.setVisible(ch2Visible);
    if(ch2Visible)
    {
      channelsPanel.setChannelsNames(ch1Str, ch2Str);
      ch1Border.setTitle(ch1Str_Condition);
    }
    else
    {
      channelsPanel.setChannelsNames(ch12Str, null);
      ch1Border.setTitle(ch12Str_Condition);
    }
    // configParam index: 0 carrier, 1 + 2 * (toggle - 1) for two-channel params, 15 + (toggle - 8) for the others
    if(index == 0)
    {
      // For Carrier only the old family's enable and condition keys are removed. Example: leaving
      // Stereo Width (9) removes configParam[15 + 9 - 8] = configParam[16], aStWidth; leaving Max
      // Level (3) removes configParam[1 + 2 * 2] = configParam[5], aChan1_mxLvl.
      if(oldIndex > 7)
        removeCommonBeansKeys(15 + oldIndex - 8);
      else
        removeCommonBeansKeys(1 + (oldIndex - 1) * 2);
      putCommonKeys(0);
    }
    else if(index > 7)
    {
      // Moving to a single-channel analysis from a threshold analysis drops every suffix of the
      // old channel 1 family, the threshold key included, before channel 1 is rebound.
      if(oldIndex == 0)
        removeCommonBeansKeys(0);
      else if(oldIndex > 7)
        removeAllBeans(15 + oldIndex - 8);
      else
        removeAllBeans(1 + (oldIndex - 1) * 2);
      // Example: toggle 9 (Stereo Width) binds configParam[16], aStWidth, to the channel 1
      // controls.
      modifyChannel1Params(15 + index - 8);
    }
    else
    {
      // Moving to a two-channel analysis removes the old keys first, then rebinds both channel
      // families.
      if(oldIndex == 0)
        removeCommonBeansKeys(0);
      else if(oldIndex > 7)
        removeCommonBeansKeys(15 + oldIndex - 8);
      else if(oldIndex == 1)
      {
        removeCommonBeansKeys(1);
        removeCommonBeansKeys(2);
      }
      else
      {
        removeAllBeans(1 + (oldIndex - 1) * 2);
        removeAllBeans(2 + (oldIndex - 1) * 2);
      }
      // Example: toggle 3 (Max Level) binds configParam[5] (aChan1_mxLvl) to channel 1 and
      // configParam[6] (aChan2_mxLvl) to channel 2.
      modifyChannel1Params(1 + (index - 1) * 2);
      modifyChannel2Params(2 + (index - 1) * 2);
    }
    // Recorded only after the removal steps above, because they need the previous index.
    oldIndex = index;
    // Indexes 2-5 (Overload, Max Level, Min Level, Silence) are titled in dBFS, 6 and 10 (Min
    // Dynamics, Imbalance) in dB, and the rest get no unit.
    if(index == 2 || index == 3 || index == 4 || index == 5)
      titledBorder.setTitle("Threshold (dBFS)");
    else if(index == 6 || index == 10)
      titledBorder.setTitle("Threshold (dB)");
    else
      titledBorder.setTitle("Threshold");
    // Repaints so that the changed border title is shown.
    insetPanel.repaint();
    switch(index)
    {
      case CARRIER_IDX:
        treeS.expandNode(statusParamsCarrier);
        break;
      case CH_ST_IDX:
        treeS.expandNode(statusParamsChStatus);
        break;
      case OVLD:
        treeS.expandNode(statusParamsOverload);
        break;
      case MX_LVL:
        treeS.expandNode(statusParamsMaxLevel);
        break;
      case MN_LVL:
        treeS.expandNode(statusParamsMinLevel);
        break;
      case SILENCE:
        treeS.expandNode(statusParamsSilence);
        break;
      case MN_DYNA:
        treeS.expandNode(statusParamsMinDyn);
        break;
      case SLICING:
        treeS.expandNode(statusParamsSlicing);
        break;
      case PHASE_IDX:
        treeS.expandNode(statusParamsPhase);
        break;
      case STW_IDX:
        treeS.expandNode(statusParamsStW);
        break;
      case IMB_IDX:
        treeS.expandNode(statusParamsImb);
        break;
      default:
        break;
    }
  }

  /**
   * Drops the enable, duration, occurrence and interval keys of one configParam entry, with their
   * _INFO keys, from the inherited beans map; the _V keys are not touched.
   */
  private void removeCommonBeansKeys(int _oldIndex)
  {
    super.beans.remove(configParam[_oldIndex] + "_E");
    super.beans.remove(configParam[_oldIndex] + "_D");
    super.beans.remove(configParam[_oldIndex] + "_O");
    super.beans.remove(configParam[_oldIndex] + "_I");
    super.beans.remove(configParam[_oldIndex] + "_E_INFO");
    super.beans.remove(configParam[_oldIndex] + "_D_INFO");
    super.beans.remove(configParam[_oldIndex] + "_O_INFO");
    super.beans.remove(configParam[_oldIndex] + "_I_INFO");
  }

  /**
   * Binds channel 1's duration, occurrence and interval processors and the channel 1 enable
   * checkbox to one configParam family that has no threshold key. Each processor gets its new ID
   * first, then map entries for its key and _INFO key, and then processAllData.
   */
  private void putCommonKeys(int _newIndex)
  {
    key1Duration = configParam[_newIndex] + "_D";
    key1Occ = configParam[_newIndex] + "_O";
    key1Interval = configParam[_newIndex] + "_I";
    proxyProcessor_1_D.setParameterID(key1Duration);
    proxyProcessor_1_O.setParameterID(key1Occ);
    proxyProcessor_1_I.setParameterID(key1Interval);
    super.beans.put(key1Duration, proxyProcessor_1_D);
    super.beans.put(key1Occ, proxyProcessor_1_O);
    super.beans.put(key1Interval, proxyProcessor_1_I);
    super.beans.put(key1Duration + "_INFO", proxyProcessor_1_D);
    super.beans.put(key1Occ + "_INFO", proxyProcessor_1_O);
    super.beans.put(key1Interval + "_INFO", proxyProcessor_1_I);
    proxyProcessor_1_D.processAllData();
    proxyProcessor_1_O.processAllData();
    proxyProcessor_1_I.processAllData();
    // A failure while rebinding the checkbox is swallowed, leaving the checkbox on its previous
    // key.
    try
    {
      chMode1.setParamID(configParam[_newIndex] + "_E");
      chMode1.setParamIDInfo(configParam[_newIndex] + "_E_INFO");
      super.beans.put(configParam[_newIndex] + "_E", chMode1);
      super.beans.put(configParam[_newIndex] + "_E_INFO", chMode1);
      chMode1.processAllData();
      chMode1.processUpdate(configParam[_newIndex] + "_E");
    }
    catch(Exception e)
    {
    }
  }

  /**
   * Same as removeCommonBeansKeys, but also drops the threshold key _V and its _INFO key.
   */
  private void removeAllBeans(int _oldIndex)
  {
    super.beans.remove(configParam[_oldIndex] + "_E");
    super.beans.remove(configParam[_oldIndex] + "_V");
    super.beans.remove(configParam[_oldIndex] + "_D");
    super.beans.remove(configParam[_oldIndex] + "_O");
    super.beans.remove(configParam[_oldIndex] + "_I");
    super.beans.remove(configParam[_oldIndex] + "_E_INFO");
    super.beans.remove(configParam[_oldIndex] + "_V_INFO");
    super.beans.remove(configParam[_oldIndex] + "_D_INFO");
    super.beans.remove(configParam[_oldIndex] + "_O_INFO");
    super.beans.remove(configParam[_oldIndex] + "_I_INFO");
  }

  /**
   * Binds all five channel 1 controls (enable, threshold, duration, occurrence, interval) to
   * configParam[_newIndex]; for example, index 3 gives aChan1_ovld with suffixes _E, _V, _D, _O
   * and _I. The key fields are set first, because Range_Adapter routes values by comparing keys
   * against them.
   */
  private void modifyChannel1Params(int _newIndex)
  {
    key1Duration = configParam[_newIndex] + "_D";
    key1Occ = configParam[_newIndex] + "_O";
    key1Interval = configParam[_newIndex] + "_I";
    key1Value = configParam[_newIndex] + "_V";
    proxyProcessor_1_V.setParameterID(key1Value);
    proxyProcessor_1_D.setParameterID(key1Duration);
    proxyProcessor_1_O.setParameterID(key1Occ);
    proxyProcessor_1_I.setParameterID(key1Interval);
    super.beans.put(key1Value, proxyProcessor_1_V);
    super.beans.put(key1Duration, proxyProcessor_1_D);
    super.beans.put(key1Occ, proxyProcessor_1_O);
    super.beans.put(key1Interval, proxyProcessor_1_I);
    super.beans.put(key1Value + "_INFO", proxyProcessor_1_V);
    super.beans.put(key1Duration + "_INFO", proxyProcessor_1_D);
    super.beans.put(key1Occ + "_INFO", proxyProcessor_1_O);
    super.beans.put(key1Interval + "_INFO", proxyProcessor_1_I);
    proxyProcessor_1_V.processAllData();
    proxyProcessor_1_D.processAllData();
    proxyProcessor_1_O.processAllData();
    proxyProcessor_1_I.processAllData();
    try
    {
      chMode1.setParamID(configParam[_newIndex] + "_E");
      chMode1.setParamIDInfo(configParam[_newIndex] + "_E_INFO");
      super.beans.put(configParam[_newIndex] + "_E", chMode1);
      super.beans.put(configParam[_newIndex] + "_E_INFO", chMode1);
      chMode1.processAllData();
      chMode1.processUpdate(configParam[_newIndex] + "_E");
    }
    catch(Exception e)
    {
    }
  }

  /**
   * Channel 2 counterpart of modifyChannel1Params, using the key2 fields, the _2 processors and
   * chMode2; for example, index 4 binds the aChan2_ovld family.
   */
  private void modifyChannel2Params(int _newIndex)
  {
    key2Duration = configParam[_newIndex] + "_D";
    key2Occ = configParam[_newIndex] + "_O";
    key2Interval = configParam[_newIndex] + "_I";
    key2Value = configParam[_newIndex] + "_V";
    proxyProcessor_2_V.setParameterID(key2Value);
    proxyProcessor_2_D.setParameterID(key2Duration);
    proxyProcessor_2_O.setParameterID(key2Occ);
    proxyProcessor_2_I.setParameterID(key2Interval);
    super.beans.put(key2Value, proxyProcessor_2_V);
    super.beans.put(key2Duration, proxyProcessor_2_D);
    super.beans.put(key2Occ, proxyProcessor_2_O);
    super.beans.put(key2Interval, proxyProcessor_2_I);
    super.beans.put(key2Value + "_INFO", proxyProcessor_2_V);
    super.beans.put(key2Duration + "_INFO", proxyProcessor_2_D);
    super.beans.put(key2Occ + "_INFO", proxyProcessor_2_O);
    super.beans.put(key2Interval + "_INFO", proxyProcessor_2_I);
    proxyProcessor_2_V.processAllData();
    proxyProcessor_2_D.processAllData();
    proxyProcessor_2_O.processAllData();
    proxyProcessor_2_I.processAllData();
    try
    {
      chMode2.setParamID(configParam[_newIndex] + "_E");
      chMode2.setParamIDInfo(configParam[_newIndex] + "_E_INFO");
      super.beans.put(configParam[_newIndex] + "_E", chMode2);
      super.beans.put(configParam[_newIndex] + "_E_INFO", chMode2);
      chMode2.processAllData();
      chMode2.processUpdate(configParam[_newIndex] + "_E");
    }
    catch(Exception e)
    {
    }
  }

  /**
   * Reports a size change as the SizeChanged property, with the old size taken from the stored
   * fields and the new size from w and h, then stores the new size. The first call reports 0 by 0
   * as the old size.
   */
  public void sizeChanged(int w, int h)
  {
    Dimension oldDimension = new Dimension(frameWidth, frameHeight);
    Dimension newDimension = new Dimension(w, h);
    firePropertyChange("SizeChanged", oldDimension, newDimension);
    frameWidth = w;
    frameHeight = h;
  }

  /**
   * Tears the panel down. It closes any profile window, detaches the Profiles button, lets the
   * base class clean up, and kills the custom controls. It then stops and drops the meter player
   * and frees the status tree, the profile tree and the toggles. vuMeter is null afterwards, so
   * this is the last call the panel should get.
   */
  public void removeConfigPanel()
  {
    if(profiler != null)
      profiler.exit();
    if(btnProfiles != null)
    {
      btnProfiles.removeActionListener(this);
      btnProfiles = null;
    }
    super.removeConfigPanel();
    spin1Duration.killIt();
    spin1Occ.killIt();
    spin1Interval.killIt();
    spin2Duration.killIt();
    spin2Occ.killIt();
    spin2Interval.killIt();
    chkLock.killIt();
    slider1.killIt();
    slider2.killIt();
    radioMeter.killIt();
    mmRadio.killIt();
    radioStream.killIt();
    chkTakeControl.killIt();
    vuMeter.stop();
    vuMeter = null;
    destroyTreeStatus();
    destroyTree();
    if(toggles != null)
    {
      for(int i=0; i<toggles.length; i++)
      {
        if(toggles[i] != null)
        {
          toggles[i].cleanUp();
          toggles[i] = null;
        }
      }
    }
  }

  /**
   * Cuts each provider off from its node before cleaning the nodes, so a late updateNode call
   * finds a null node and does nothing. Returns at once if setupTreeStatus never ran.
   */
  private void destroyTreeStatus()
  {
    if(treeS == null)
      return;
    stParamImplSilence.setStatusNode(null);
    stParamImplMinLevel.setStatusNode(null);
    stParamImplMaxLevel.setStatusNode(null);
    stParamImplOverload.setStatusNode(null);
    stParamImplMinDyn.setStatusNode(null);
    stParamImplSlicing.setStatusNode(null);
    stParamImplPhase.setStatusNode(null);
    stParamImplStW.setStatusNode(null);
    stParamImplImb.setStatusNode(null);
    stParamImplCarrier.setStatusNode(null);
    stParamImplChStatus.setStatusNode(null);
    statusParamsSilence.cleanUp();
    statusParamsMinLevel.cleanUp();
    statusParamsMaxLevel.cleanUp();
    statusParamsOverload.cleanUp();
    statusParamsMinDyn.cleanUp();
    statusParamsSlicing.cleanUp();
    statusParamsPhase.cleanUp();
    statusParamsStW.cleanUp();
    statusParamsImb.cleanUp();
    statusParamsCarrier.cleanUp();
    statusParamsChStatus.cleanUp();
    stParamImplSilence = null;
    stParamImplMinLevel = null;
    stParamImplMaxLevel = null;
    stParamImplOverload = null;
    stParamImplMinDyn = null;
    stParamImplSlicing = null;
    stParamImplPhase = null;
    stParamImplStW = null;
    stParamImplImb = null;
    stParamImplCarrier = null;
    stParamImplChStatus = null;
    statusParamsSilence = null;
    statusParamsMinLevel = null;
    statusParamsMaxLevel = null;
    statusParamsOverload = null;
    statusParamsMinDyn = null;
    statusParamsSlicing = null;
    statusParamsPhase = null;
    statusParamsStW = null;
    statusParamsImb = null;
    statusParamsCarrier = null;
    statusParamsChStatus = null;
    for(int i=0; i<infoParams.length; i++)
    {
      if(infoParams[i] != null)
      {
        infoParams[i].cleanUp();
        infoParams[i] = null;
      }
    }
    treeS = null;
  }

  /**
   * Cleans each profile node and then the tree itself; the tree field is null afterwards.
   */
  private void destroyTree()
  {
    current.cleanUp();
    factory.cleanUp();
    studio.cleanUp();
    broadcast.cleanUp();
    satellite.cleanUp();
    user1.cleanUp();
    user2.cleanUp();
    user3.cleanUp();
    user4.cleanUp();
    user5.cleanUp();
    tree.cleanUp();
    tree = null;
  }
  
  /**
   * Receives values and infos for the alarm status; the meter, stream, lock and take-control
   * choices; and every _ST status processor. Named keys are checked first. Any other key is
   * matched by prefix against configParam in order, then updates the toggle arrays, the matching
   * status provider and the latch table.
   */
  class Status_Choice_Adapter implements ProxyProcessorListener {

    public void newVal(String key, Object val)
    {
      if(key != null)
      {
        if(key.equals("dAlarmErrStatus"))
        {
          // Values are expected to be Integer; another type throws ClassCastException here and in
          // the other branches.
          int value = ((Integer)val).intValue();
          tabStatusInError = (value == 1);
          tabPanel.repaint();
          updateTreeItem();
        }
        else if(key.equals("aMeter_E"))
        {
          int value = ((Integer)val).intValue();
          // Only a changed value updates the radio and reruns processAudio.
          if(meterEnableVal != value)
          {
           radioMeter.updateValue(new int[]{value});
           meterEnableVal = value;
           processAudio();
          }
        }
        else if(key.equals("aStream_E"))
        {
          int value = ((Integer)val).intValue();
          if(streamEnableVal != value)
          {
           radioStream.updateValue(new int[]{value});
           streamEnableVal = value;
           processAudio();
          }
        }
        else if(key.equals("dTakeStreamCtrl"))
          chkTakeControl.updateValue(new int[]{((Integer)val).intValue()});
        else if(key.equals("dTakeStreamCtrlSlot"))
        {
          int x = ((Integer)val).intValue();
          chkTakeControl.setCheckBoxText("Take Control From Slot [ " + (x==0 ? "NONE" : String.valueOf(x)) + " ]");
        }
        else if(key.equals("aLockChannels"))
        {
          // The value 1 locks every channel pair, spinners and threshold sliders alike; any other
          // value unlocks them all.
          int value = ((Integer)val).intValue();
          chkLock.updateValue(new int[]{value});
          spin1Duration.setLockEnabled(value == 1);
          spin2Duration.setLockEnabled(value == 1);
          spin1Occ.setLockEnabled(value == 1);
          spin2Occ.setLockEnabled(value == 1);
          spin1Interval.setLockEnabled(value == 1);
          spin2Interval.setLockEnabled(value == 1);
          slider1.setLockEnabled(value == 1);
          slider2.setLockEnabled(value == 1);
        }
        else
        {
          // Example: aChan2_ovld_ST matches configParam[4]. Channel 2 of the Overload analysis
          // stores the value, its latch is raised if the value is 1, and the Overload node and
          // toggle are refreshed. A key that matches no prefix changes nothing.
          int value = ((Integer)val).intValue();
          int idxToggle = -1;
          if(key.startsWith(configParam[0]))
          {
            idxToggle = CARRIER_IDX;
            toggleErrVal_L[CARRIER_IDX] = value;
            stParamImplCarrier.leftStatus = value;
            processLeftStatus(CARRIER_IDX, value);
            stParamImplCarrier.updateNode();
          }
          else if(key.startsWith(configParam[1]))
          {
            idxToggle = CH_ST_IDX;
            toggleErrVal_L[CH_ST_IDX] = value;
            stParamImplChStatus.leftStatus = value;
            // configParam entries 1-14 come in pairs: the odd entry feeds channel 0 (leftStatus,
            // latch column 0) and the even entry channel 1 (leftStatusCh2, latch column 1) of the
            // same analysis.
            processLeftStatus(CH_ST_IDX, 0, value);
            stParamImplChStatus.updateNode();
          }
          else if(key.startsWith(configParam[2]))
          {
            idxToggle = CH_ST_IDX;
            toggleErrVal_R[CH_ST_IDX] = value;
            stParamImplChStatus.leftStatusCh2 = value;
            processLeftStatus(CH_ST_IDX, 1, value);
            stParamImplChStatus.updateNode();
          }
          else if(key.startsWith(configParam[3]))
          {
            idxToggle = OVLD;
            toggleErrVal_L[OVLD] = value;
            stParamImplOverload.leftStatus = value;
            processLeftStatus(OVLD, 0, value);
            stParamImplOverload.updateNode();
          }
          else if(key.startsWith(configParam[4]))
          {
            idxToggle = OVLD;
            toggleErrVal_R[OVLD] = value;
            stParamImplOverload.leftStatusCh2 = value;
            processLeftStatus(OVLD, 1, value);
            stParamImplOverload.updateNode();
          }
          else if(key.startsWith(configParam[5]))
          {
            idxToggle = MX_LVL;
            toggleErrVal_L[MX_LVL] = value;
            stParamImplMaxLevel.leftStatus = value;
            processLeftStatus(MX_LVL, 0, value);
            stParamImplMaxLevel.updateNode();
          }
          else if(key.startsWith(configParam[6]))
          {
            idxToggle = MX_LVL;
            toggleErrVal_R[MX_LVL] = value;
            stParamImplMaxLevel.leftStatusCh2 = value;
            processLeftStatus(MX_LVL, 1, value);
            stParamImplMaxLevel.updateNode();
          }
          else if(key.startsWith(configParam[7]))
          {
            idxToggle = MN_LVL;
            toggleErrVal_L[MN_LVL] = value;
            stParamImplMinLevel.leftStatus = value;
            stParamImplMinLevel.updateNode();
            processLeftStatus(MN_LVL, 0, value);
          }
          else if(key.startsWith(configParam[8]))
          {
            idxToggle = MN_LVL;
            toggleErrVal_R[MN_LVL] = value;
            stParamImplMinLevel.leftStatusCh2 = value;
            processLeftStatus(MN_LVL, 1, value);
            stParamImplMinLevel.updateNode();
          }
          else if(key.startsWith(configParam[9]))
          {
            idxToggle = SILENCE;
            toggleErrVal_L[SILENCE] = value;
            stParamImplSilence.leftStatus = value;
            processLeftStatus(SILENCE, 0, value);
            stParamImplSilence.updateNode();
          }
          else if(key.startsWith(configParam[10]))
          {
            idxToggle = SILENCE;
            toggleErrVal_R[SILENCE] = value;
            stParamImplSilence.leftStatusCh2 = value;
            processLeftStatus(SILENCE, 1, value);
            stParamImplSilence.updateNode();
          }
          else if(key.startsWith(configParam[11]))
          {
            idxToggle = MN_DYNA;
            toggleErrVal_L[MN_DYNA] = value;
            stParamImplMinDyn.leftStatus = value;
            processLeftStatus(MN_DYNA, 0, value);
            stParamImplMinDyn.updateNode();
          }
          else if(key.startsWith(configParam[12]))
          {
            idxToggle = MN_DYNA;
            toggleErrVal_R[MN_DYNA] = value;
            stParamImplMinDyn.leftStatusCh2 = value;
            processLeftStatus(MN_DYNA, 1, value);
            stParamImplMinDyn.updateNode();
          }
          else if(key.startsWith(configParam[13]))
          {
            idxToggle = SLICING;
            toggleErrVal_L[SLICING] = value;
            stParamImplSlicing.leftStatus = value;
            processLeftStatus(SLICING, 0, value);
            stParamImplSlicing.updateNode();
          }
          else if(key.startsWith(configParam[14]))
          {
            idxToggle = SLICING;
            toggleErrVal_R[SLICING] = value;
            stParamImplSlicing.leftStatusCh2 = value;
            processLeftStatus(SLICING, 1, value);
            stParamImplSlicing.updateNode();
          }
          else if(key.startsWith(configParam[15]))
          {
            idxToggle = PHASE_IDX;
            toggleErrVal_L[PHASE_IDX] = value;
            stParamImplPhase.leftStatus = value;
            processLeftStatus(PHASE_IDX, value);
            stParamImplPhase.updateNode();
          }
          else if(key.startsWith(configParam[16]))
          {
            idxToggle = STW_IDX;
            toggleErrVal_L[STW_IDX] = value;
            stParamImplStW.leftStatus = value;
            processLeftStatus(STW_IDX, value);
            stParamImplStW.updateNode();
          }
          else if(key.startsWith(configParam[17]))
          {
            idxToggle = IMB_IDX;
            toggleErrVal_L[IMB_IDX] = value;
            stParamImplImb.leftStatus = value;
            processLeftStatus(IMB_IDX, value);
            stParamImplImb.updateNode();
          }
          // The toggle's error mark is recomputed from both channels whenever either one changes.
          if(idxToggle != -1)
            setToogltStatus(idxToggle);
        }
      }
    }

    /**
     * Choice infos replace the labels of the meter, stream or lock control, with every choice
     * enabled. Status infos set the active flag of the matching analysis channel, using the same
     * prefix order as newVal.
     */
    public void newInfo(String key, Object val)
    {
      String[] labels = null;
      boolean[] states = null;
      boolean enable = true;
      if(val instanceof MTChoiceInfo)
      {
        MTChoiceInfo ch = (MTChoiceInfo)val;
        labels = new String[ch.choices.length];
        states = new boolean[ch.choices.length];
        for(int i=0; i<labels.length; i++)
        {
          labels[i] = ch.choices[i].label;
          states[i] = true;
        }
        if(key.equals("aMeter_E"))
          radioMeter.updateGui(labels, states, true);
        else if(key.equals("aStream_E"))
          radioStream.updateGui(labels, states, true);
        else if(key.equals("aLockChannels"))
          chkLock.updateGui(labels, states, true);
      }
      else if(val instanceof MTStatusInfo)
      {
        MTStatusInfo sts = (MTStatusInfo)val;
        enable = sts.isActive;
        int idxToggle = -1;
        if(key.startsWith(configParam[0]))
        {
          idxToggle = CARRIER_IDX;
          toggleEnabled_L[CARRIER_IDX] = enable;
          stParamImplCarrier.enabled = enable;
          stParamImplCarrier.updateNode();
        }
        else if(key.startsWith(configParam[1]))
        {
          idxToggle = CH_ST_IDX;
          toggleEnabled_L[CH_ST_IDX] = enable;
          stParamImplChStatus.enabled = enable;
          stParamImplChStatus.updateNode();
        }
        else if(key.startsWith(configParam[2]))
        {
          idxToggle = CH_ST_IDX;
          toggleEnabled_R[CH_ST_IDX] = enable;
        stParamImplChStatus.enabledCh2 = enable;
          stParamImplChStatus.updateNode();
        }
        else if(key.startsWith(configParam[3]))
        {
          idxToggle = OVLD;
          toggleEnabled_L[OVLD] = enable;
          stParamImplOverload.enabled = enable;
          stParamImplOverload.updateNode();
        }
        else if(key.startsWith(configParam[4]))
        {
          idxToggle = OVLD;
          toggleEnabled_R[OVLD] = enable;
          stParamImplOverload.enabledCh2 = enable;
          stParamImplOverload.updateNode();
        }
        else if(key.startsWith(configParam[5]))
        {
          idxToggle = MX_LVL;
          toggleEnabled_L[MX_LVL] = enable;
        stParamImplMaxLevel.enabled = enable;
          stParamImplMaxLevel.updateNode();
        }
        else if(key.startsWith(configParam[6]))
        {
          idxToggle = MX_LVL;
          toggleEnabled_R[MX_LVL] = enable;
        stParamImplMaxLevel.enabledCh2 = enable;
          stParamImplMaxLevel.updateNode();
        }
        else if(key.startsWith(configParam[7]))
        {
          idxToggle = MN_LVL;
          toggleEnabled_L[MN_LVL] = enable;
        stParamImplMinLevel.enabled = enable;
          stParamImplMinLevel.updateNode();
        }
        else if(key.startsWith(configParam[8]))
        {
          idxToggle = MN_LVL;
          toggleEnabled_R[MN_LVL] = enable;
          stParamImplMinLevel.enabledCh2 = enable;
          stParamImplMinLevel.updateNode();
        }
        else if(key.startsWith(configParam[9]))
        {
          idxToggle = SILENCE;
          toggleEnabled_L[SILENCE] = enable;
          stParamImplSilence.enabled = enable;
          stParamImplSilence.updateNode();
        }
        else if(key.startsWith(configParam[10]))
        {
          idxToggle = SILENCE;
          toggleEnabled_R[SILENCE] = enable;
          stParamImplSilence.enabledCh2 = enable;
          stParamImplSilence.updateNode();
        }
        else if(key.startsWith(configParam[11]))
        {
          idxToggle = MN_DYNA;
          toggleEnabled_L[MN_DYNA] = enable;
          stParamImplMinDyn.enabled = enable;
          stParamImplMinDyn.updateNode();
        }
        else if(key.startsWith(configParam[12]))
        {
          idxToggle = MN_DYNA;
          toggleEnabled_R[MN_DYNA] = enable;
          stParamImplMinDyn.enabledCh2 = enable;
          stParamImplMinDyn.updateNode();
        }
        else if(key.startsWith(configParam[13]))
        {
          idxToggle = SLICING;
          toggleEnabled_L[SLICING] = enable;
          stParamImplSlicing.enabled = enable;
          stParamImplSlicing.updateNode();
        }
        else if(key.startsWith(configParam[14]))
        {
          idxToggle = SLICING;
          toggleEnabled_R[SLICING] = enable;
          stParamImplSlicing.enabledCh2 = enable;
          stParamImplSlicing.updateNode();
        }
        else if(key.startsWith(configParam[15]))
        {
          idxToggle = PHASE_IDX;
          toggleEnabled_L[PHASE_IDX] = enable;
          stParamImplPhase.enabled = enable;
          stParamImplPhase.updateNode();
        }
        else if(key.startsWith(configParam[16]))
        {
          idxToggle = STW_IDX;
          toggleEnabled_L[STW_IDX] = enable;
          stParamImplStW.enabled = enable;
          stParamImplStW.updateNode();
        }
        else if(key.startsWith(configParam[17]))
        {
          idxToggle = IMB_IDX;
          toggleEnabled_L[IMB_IDX] = enable;
          stParamImplImb.enabled = enable;
          stParamImplImb.updateNode();
        }
        if(idxToggle != -1)
          setToogltStatus(idxToggle);
      }
    }
  }
  
  /**
   * A toggle is in error when either channel is active and its last value is 1. Example: channel 1
   * active with value 0 and channel 2 inactive with value 1 gives no error.
   */
  private void setToogltStatus(int idxToggle)
  {
    toggles[idxToggle].setStatus_Error(
        (toggleEnabled_L[idxToggle] && toggleErrVal_L[idxToggle] == 1) ||
        (toggleEnabled_R[idxToggle] && toggleErrVal_R[idxToggle] == 1));
  }
  
  /**
   * Writes a radio or checkbox choice to the device as its selected index. The player mode radio
   * is the exception: it only changes the local player through processMMClick.
   */
  class SelectionListenerImpl implements SelectionListener 
  {
    public void select(SelectableObject source, int selectedIndex)
    {
      if(source == radioMeter)
        chProxyProcessorMeter.setServiceParam(SET, new Integer(selectedIndex));
      else if(source == radioStream)
        chProxyProcessorStream.setServiceParam(SET, new Integer(selectedIndex));
      else if(source == chkLock)
        chProxyProcessorLock.setServiceParam(SET, new Integer(selectedIndex));
      else if(source == mmRadio)
      {
        mmDisplay = selectedIndex;
        processMMClick();
      }
      else if(source == chkTakeControl)
        chProxyProcessorTake.setServiceParam(SET, new Integer(selectedIndex));
    }
  }

  /**
   * Routes range values and slider infos to whichever control is currently bound to the key, by
   * comparing the key with the key1 and key2 fields; keys bound to no control are only recorded.
   */
  class Range_Adapter implements ProxyProcessorListener {

      public void newVal(String key, Object val)
      {
        if(key != null)
        {
          // Recorded before routing, so the map also keeps values for keys that are no longer
          // bound to a control.
          keyToValueMap.put(key, val);
          if((key1Duration != null) && key.equals(key1Duration))
            spin1Duration.updateValue(((Integer)val).intValue());
          else if((key2Duration != null) && key.equals(key2Duration))
            spin2Duration.updateValue(((Integer)val).intValue());
          else if((key1Occ != null) && key.equals(key1Occ))
            spin1Occ.updateValue(((Integer)val).intValue());
          else if((key2Occ != null) && key.equals(key2Occ))
            spin2Occ.updateValue(((Integer)val).intValue());
          else if((key1Interval != null) && key.equals(key1Interval))
          {
            spin1Interval.updateValue(((Integer)val).intValue());
            // Same conversion as getCustomizedText: a raw 65 becomes 66, is shown as 7H, and 66 is
            // stored as the last received value.
            int x = ((Integer)val).intValue();
            if(++x < 60)
              spin1Interval.setStringValue("" + x + "mn");
            else
              spin1Interval.setStringValue("" + (x - 59) + "H");
            spin1IntrvalValue = x;
          }
          else if((key2Interval != null) && key.equals(key2Interval))
          {
            spin2Interval.updateValue(((Integer)val).intValue());
            int x = ((Integer)val).intValue();
            if(++x < 60)
              spin2Interval.setStringValue("" + x + "mn");
            else
              spin2Interval.setStringValue("" + (x - 59) + "H");
            spin2IntrvalValue = x;
          }
          else if((key1Value != null) && key.equals(key1Value))
            slider1.updateValue(((Integer)val).intValue());
          else if((key2Value != null) && key.equals(key2Value))
            slider2.updateValue(((Integer)val).intValue());
        }
      }
      
      public void newInfo(String key, Object val)
      {
        // Non-slider infos are ignored. Each slider info is kept in keyToInfoMap, and its range,
        // steps, nominal value, unit and active flag are applied to the bound control.
        if(val instanceof MTSliderInfo)
        {
          keyToInfoMap.put(key, val);
          MTSliderInfo sl = (MTSliderInfo)val;
          double min = sl.min;
          double max = sl.max;
          double step = sl.step;
          int fstep = sl.fstep;
          double nominal = sl.nominal;
          String unit = sl.unit;
          boolean enabled = sl.isActive;
          if((key1Duration != null) && key.equals(key1Duration))
            spin1Duration.updateGui(min, max, step, fstep, nominal, unit, enabled);
          else if((key2Duration != null) && key.equals(key2Duration))
            spin2Duration.updateGui(min, max, step, fstep, nominal, unit, enabled);
          else if((key1Occ != null) && key.equals(key1Occ))
            spin1Occ.updateGui(min, max, step, fstep, nominal, unit, enabled);
          else if((key2Occ != null) && key.equals(key2Occ))
            spin2Occ.updateGui(min, max, step, fstep, nominal, unit, enabled);
          else if((key1Interval != null) && key.equals(key1Interval))
          {
            spin1Interval.updateGui(min, max, step, fstep, nominal, unit, enabled);
          }
          else if((key2Interval != null) && key.equals(key2Interval))
          {
            spin2Interval.updateGui(min, max, step, fstep, nominal, unit, enabled);
          }
          else if((key1Value != null) && key.equals(key1Value))
            slider1.updateGui(min, max, step, fstep, nominal, unit, enabled);
          else if((key2Value != null) && key.equals(key2Value))
            slider2.updateGui(min, max, step, fstep, nominal, unit, enabled);
        }
      }
    }

  /**
   * Sends a value chosen on a spinner or slider through the range processor paired with it, so the
   * value goes to whatever key that processor carries at that moment.
   */
  class RangeListenerImpl implements RangeControlledListener 
  {
    public void valueSelected(RangeControlledObject source, int value)
    {
      if(source == spin1Duration)
        proxyProcessor_1_D.setServiceParam(SET, new Integer(value));
      else if(source == spin2Duration)
        proxyProcessor_2_D.setServiceParam(SET, new Integer(value));
      else if(source == spin1Occ)
        proxyProcessor_1_O.setServiceParam(SET, new Integer(value));
      else if(source == spin2Occ)
        proxyProcessor_2_O.setServiceParam(SET, new Integer(value));
      else if(source == spin1Interval)
        proxyProcessor_1_I.setServiceParam(SET, new Integer(value));
      else if(source == spin2Interval)
        proxyProcessor_2_I.setServiceParam(SET, new Integer(value));
      else if(source == slider1)
        proxyProcessor_1_V.setServiceParam(SET, new Integer(value));
      else if(source == slider2)
        proxyProcessor_2_V.setServiceParam(SET, new Integer(value));
    }
    
    /**
     * Only the detection window spinners report a last value, the one-based count stored by
     * Range_Adapter; every other source gets -1.
     */
    public int getLastReceivedValue(RangeControlledObject source)
    {
      if(source == spin1Interval)
        return spin1IntrvalValue;
      if(source == spin2Interval)
        return spin2IntrvalValue;
      return -1;
    }
  }

  /**
   * The RTSP URL goes to the meter player and the serial number to the Options text; infos are
   * ignored and validate always returns null.
   */
  class String_Adapter implements ValidatableProxyProcessorListener {

    public void newVal(String key, Object val)
    {
      if(key != null)
      {
        if(key.equals("rtspURL_Audio"))
          vuMeter.setURL((String)val);
        else if(key.equals("serialNumber"))
          processSerialNumber((String)val);
      }
    }
    
    public void newInfo(String key, Object val)
    {
    }

    public Object validate(Object val)
    {
      return null;
    }
  }

  public void mouseExited(MouseEvent mouseEvent)
  {
  }

  public void mouseReleased(MouseEvent mouseEvent)
  {
  }

  public void mousePressed(MouseEvent mouseEvent)
  {
  }

  /**
   * Selects the toggle whose index matches the clicked status label; clicks on any other component
   * are ignored.
   */
  public void mouseClicked(MouseEvent mouseEvent)
  {
    int idx = -1;
    for(int i=0; i<statusLabels.length; i++)
    {
      if(mouseEvent.getSource() == statusLabels[i])
      {
        idx = i;
        break;
      }
    }
    if(idx == -1)
      return;
    toggles[idx].setSelected(true);
  }

  public void mouseEntered(MouseEvent mouseEvent)
  {
  }

  /**
   * Handles clicks in the two-channel status nodes. A text click selects the analysis toggle, a
   * left button writes a _RST for one channel, and a right button clears that channel's latch.
   */
  class ParamStatusListenerImpl2Ch implements ParamStatusListener2Ch
  {
    
      public void textAreaClicked(StatusNode source)
    {
      if(source == statusParamsSilence)
        toggles[SILENCE].setSelected(true);
      else if(source == statusParamsMinLevel)
        toggles[MN_LVL].setSelected(true);
      else if(source == statusParamsMaxLevel)
        toggles[MX_LVL].setSelected(true);
      else if(source == statusParamsOverload)
        toggles[OVLD].setSelected(true);
      else if(source == statusParamsMinDyn)
        toggles[MN_DYNA].setSelected(true);
      else if(source == statusParamsSlicing)
        toggles[SLICING].setSelected(true);
      else if(source == statusParamsChStatus)
        toggles[CH_ST_IDX].setSelected(true);
    }

    /**
     * The channel 1 configParam index is the analysis constant times two minus one. For example,
     * Silence (5) gives 9, aChan1_sil, so aChan1_sil_RST is written with 1.
     */
    public void leftButtonAreaClicked(StatusNode source)
    {
      int idx = -1;
      if(source == statusParamsSilence)
        idx = SILENCE * 2 - 1;
      else if(source == statusParamsMinLevel)
        idx = MN_LVL * 2 - 1;
      else if(source == statusParamsMaxLevel)
        idx = MX_LVL * 2 - 1;
      else if(source == statusParamsOverload)
        idx = OVLD * 2 - 1;
      else if(source == statusParamsMinDyn)
        idx = MN_DYNA * 2 - 1;
      else if(source == statusParamsSlicing)
        idx = SLICING * 2 - 1;
      else if(source == statusParamsChStatus)
        idx = CH_ST_IDX * 2 - 1;
      if(idx != -1)
        resetWriter.setServiceParam(configParam[idx] + "_RST", SET, ONE);
    }

    /**
     * Channel 2 uses the constant times two; Silence gives 10, aChan2_sil.
     */
    public void leftButtonAreaClickedCh2(StatusNode source)
    {
      int idx = -1;
      if(source == statusParamsSilence)
        idx = SILENCE * 2;
      else if(source == statusParamsMinLevel)
        idx = MN_LVL * 2;
      else if(source == statusParamsMaxLevel)
        idx = MX_LVL * 2;
      else if(source == statusParamsOverload)
        idx = OVLD * 2;
      else if(source == statusParamsMinDyn)
        idx = MN_DYNA * 2;
      else if(source == statusParamsSlicing)
        idx = SLICING * 2;
      else if(source == statusParamsChStatus)
        idx = CH_ST_IDX * 2;
      if(idx != -1)
        resetWriter.setServiceParam(configParam[idx] + "_RST", SET, ONE);
    }

    public void rightButtonAreaClicked(StatusNode source)
    {
      // 0 and 1 here are latchVal columns, not channel numbers from the status node.
      processRightButtonAreaClicked(source, 0);
    }

    public void rightButtonAreaClickedCh2(StatusNode source)
    {
      processRightButtonAreaClicked(source, 1);
    }
    
    public void nodeClicked(StatusNode source)
    {
    }
    
  } 
  
  class ParamStatusListenerImpl implements ParamStatusListener 
  {
    
      public void textAreaClicked(StatusNode source)
    {
      if(source == statusParamsPhase)
        toggles[PHASE_IDX].setSelected(true);
      else if(source == statusParamsStW)
        toggles[STW_IDX].setSelected(true);
      else if(source == statusParamsImb)
        toggles[IMB_IDX].setSelected(true);
      else if(source == statusParamsCarrier)
        toggles[CARRIER_IDX].setSelected(true);
    }

    /**
     * Phase, Stereo Width and Imbalance are configParam 15-17 and Carrier is 0; for example, the
     * Phase node writes aPhase_RST with 1.
     */
    public void leftButtonAreaClicked(StatusNode source)
    {
      int idx = -1;
      if(source == statusParamsPhase)
        idx = 15;
      else if(source == statusParamsStW)
        idx = 16;
      else if(source == statusParamsImb)
        idx = 17;
      else if(source == statusParamsCarrier)
        idx = 0;
      if(idx != -1)
        resetWriter.setServiceParam(configParam[idx] + "_RST", SET, ONE);
   }

    public void rightButtonAreaClicked(StatusNode source)
    {
      processRightButtonAreaClicked(source);
    }
    
    public void nodeClicked(StatusNode source)
    {
    }
    
  } 
  
  /**
   * Status provider for one single-channel node. leftStatus holds the last device value and
   * enabled the active flag. Until data arrives they sit at non-zero and inactive.
   */
  class StatusParamImpl implements ParamStatusProviderInterface 
  {
    StatusNodeInterface node;
    int leftStatus = 1;
    int rightStatus = 1;
    boolean enabled = false;

    void updateNode()
    {
      if(node != null)
        node.refreshStatus();
    }

    public void setStatusNode(StatusNodeInterface n)
    {
      node = n;
    }

    public boolean isEnabled(StatusNode stNode)
    {
      return enabled;
    }
    
    /**
     * Returns 1 when the last value is 0 and 3 for anything else, including the initial 1;
     * getMStatus reports the latch using the same two codes.
     */
    public int getCStatus(StatusNode stNode)
    {
      if(leftStatus == 0)
        return 1;
      return 3;
    }
    
    public int getMStatus(StatusNode stNode)
    {
      return getLatchStatus(stNode);
    }
  } 

  /**
   * Two-channel variant: leftStatus and enabled hold channel 1, leftStatusCh2 and enabledCh2 hold
   * channel 2, and the node counts as enabled if either channel is.
   */
  class StatusParamImpl2Ch implements ParamStatusProviderInterface2Ch
  {
    StatusNodeInterface node;
    int leftStatus = 1;
    int rightStatus = 1;
    int leftStatusCh2 = 1;
    int rightStatusCh2 = 1;
    boolean enabled = false;
    boolean enabledCh2 = false;

    void updateNode()
    {
      if(node != null)
        node.refreshStatus();
    }

    public void setStatusNode(StatusNodeInterface n)
    {
      node = n;
    }

    public boolean isEnabled(StatusNode stNode)
    {
      return enabled || enabledCh2;
    }
    
    /**
     * Channel number 0 reads the channel 1 flag and 2 the channel 2 flag; any other number reads
     * as disabled.
     */
    public boolean isChannelEnabled(StatusNode stNode, int channelNumber)
    {
      if(channelNumber == 0)
        return enabled;
      else if(channelNumber == 2)
        return enabledCh2;
      return false;
    }
    
    /**
     * The node-level codes are fixed at 1; only the per-channel methods below reflect device
     * state.
     */
    public int getCStatus(StatusNode stNode)
    {
      return 1;
    }
    
    public int getMStatus(StatusNode stNode)
    {
      return 1;
    }
    
    /**
     * Same channel numbering as isChannelEnabled: a value of 0 gives 1, anything else gives 3, and
     * an unknown channel gives 3.
     */
    public int getChannelCStatus(StatusNode stNode, int channelNumber)
    {
      if(channelNumber == 0)
        return leftStatus == 0 ? 1 : 3;
      else if(channelNumber == 2)
        return leftStatusCh2 == 0 ? 1 : 3;
      return 3;
    }
    
    /**
     * Channel 0 reads latch column 0 and any other channel number reads column 1.
     */
    public int getChannelMStatus(StatusNode stNode, int channel)
    {
      return getLatchStatus(stNode, channel == 0 ? 0 : 1);
    }
  } 
  
  /**
   * Draws a single-channel info row: a left box with the enable state and, except for Carrier, the
   * threshold, and a right box with duration, occurrence and window. The values come from the
   * channel 1 controls, so they show whichever analysis is bound to them.
   */
  class VCPTreeInfoContentProviderImpl implements VCPTreeInfoContentProvider 
  {
    AttributedString as;

    public void draw(InfoParam source, Graphics g, int l, int t, int w, int h)
    {
      g.setColor(MTBeanConstants.TEXTFIELD_FORECOLOR);
      // The divider is at lOfRight = w / 2 + 10, which is 110 for w = 200; the right-hand texts
      // start at lOfRight + 2.
      int lOfRight = (w / 2) + 10;
      g.draw3DRect(l, t, lOfRight, h, true);
      g.draw3DRect(l, t, w, h, true);
      String unit = "";
      if(source == infoParams[PHASE_IDX])
        unit = "dBu";
      as = new AttributedString("Enabled: " + (chMode1.getIntValue() == 0 ? "OFF" : "ON"), mapAttrString);
      g.drawString(as.getIterator(), l + 2, t + 10);
      if(source != infoParams[CARRIER_IDX])
      {
        as = new AttributedString("Tresh: " + slider1.getStringValue() + " " + unit, mapAttrString);
        g.drawString(as.getIterator(), l + 2, t + 20);
      }
      as = new AttributedString("Dur: " + spin1Duration.getStringValue() + " sec" , mapAttrString);
      g.drawString(as.getIterator(), lOfRight + 2, t + 10);
      as = new AttributedString("Occ: " + spin1Occ.getStringValue(), mapAttrString);
      g.drawString(as.getIterator(), lOfRight + 2, t + 20);
      as = new AttributedString("Wnd: " + spin1Interval.getStringValue(), mapAttrString);
      g.drawString(as.getIterator(), lOfRight + 2, t + 30);
    }
  }

  /**
   * Draws a two-channel info row. The channel 1 block is on top and the channel 2 block below,
   * each with enable state, threshold (except for Channel Status), duration, occurrence and
   * window. A last line shows the channel lock state.
   */
  class VCPTreeInfoContentProviderImpl2Ch implements VCPTreeInfoContentProvider 
  {
    AttributedString as;

    public void draw(InfoParam source, Graphics g, int l, int t, int w, int h)
    {
      g.setColor(MTBeanConstants.TEXTFIELD_FORECOLOR);
      int lOfRight = (w / 2) + 10;
      // Each half is h / 2 - 7 high (33 for h = 80), leaving a strip at the bottom for the lock
      // line drawn at t + h - 2.
      int middleH = (h / 2) - 7;
      g.draw3DRect(l, t, lOfRight, middleH, true);
      g.draw3DRect(l, t, w, middleH, true);
      g.draw3DRect(l, t + middleH, lOfRight, middleH, true);
      g.draw3DRect(l, t + middleH, w, middleH, true);
      g.draw3DRect(l, t, w, h, true);
      String unit = "dBu";
      if(source == infoParams[MN_LVL])
        unit = "dB";
      else if(source == infoParams[MN_DYNA])
        unit = "";
      as = new AttributedString("CH1", mapAttrString);
      g.drawString(as.getIterator(), l + 2, t + 10);
      as = new AttributedString("Enabled: " + (chMode1.getIntValue() == 0 ? "OFF" : "ON"), mapAttrString);
      g.drawString(as.getIterator(), l + 2, t + 20);
      if(source != infoParams[CH_ST_IDX])
      {
        as = new AttributedString("Tresh: " + slider1.getStringValue() + " " + unit, mapAttrString);
        g.drawString(as.getIterator(), l + 2, t + 30);
      }
      as = new AttributedString("Dur: " + spin1Duration.getStringValue() + " sec" , mapAttrString);
      g.drawString(as.getIterator(), lOfRight + 2, t + 10);
      as = new AttributedString("Occ: " + spin1Occ.getStringValue(), mapAttrString);
      g.drawString(as.getIterator(), lOfRight + 2, t + 20);
      as = new AttributedString("Wnd: " + spin1Interval.getStringValue(), mapAttrString);
      g.drawString(as.getIterator(), lOfRight + 2, t + 30);
      as = new AttributedString("CH2", mapAttrString);
      g.drawString(as.getIterator(), l + 2, t + middleH + 10);
      as = new AttributedString("Enabled: " + (chMode2.getIntValue() == 0 ? "OFF" : "ON"), mapAttrString);
      g.drawString(as.getIterator(), l + 2, t + middleH + 20);
      if(source != infoParams[CH_ST_IDX])
      {
        as = new AttributedString("Tresh: " + slider2.getStringValue() + " " + unit, mapAttrString);
        g.drawString(as.getIterator(), l + 2, t + middleH + 30);
      }
      as = new AttributedString("Dur: " + spin2Duration.getStringValue() + " sec" , mapAttrString);
      g.drawString(as.getIterator(), lOfRight + 2, t + middleH + 10);
      as = new AttributedString("Occ: " + spin2Occ.getStringValue(), mapAttrString);
      g.drawString(as.getIterator(), lOfRight + 2, t + middleH + 20);
      as = new AttributedString("Wnd: " + spin2Interval.getStringValue(), mapAttrString);
      g.drawString(as.getIterator(), lOfRight + 2, t + middleH + 30);
      as = new AttributedString("Channels: " + (chkLock.getIntValue() == 1 ? "Locked" : "Not Locked"), mapAttrString);
      g.drawString(as.getIterator(), l + 2, t + h - 2);
    }
    
  }

  /**
   * Any change on a bound control repaints the status tree so the info rows show the new text;
   * source and type are not examined.
   */
  class BeanValueChangeListenerImpl implements BeanValueChangeListener 
  {

    public void valueChanged(ValueGetSupported source, int type)
    {
      treeS.needRepaint();
    }
    
  } 
  
  /**
   * Central item handler for the combos and collapse buttons. The zone, overload and help combos
   * each have a guard flag that is set while the code changes them, so only user changes reach
   * updateZone, updateOverload and showInfoHelp.
   */
  public void itemStateChanged(ItemEvent itemEvent)
  {
    if(itemEvent.getSource() == cmbOvld1)
    {
      if(localOvldChange)
        return;
      updateOverload(0);
    }
    else if(itemEvent.getSource() == cmbOvld2)
    {
      if(localOvldChange)
        return;
      updateOverload(1);
    }
    else if(itemEvent.getSource() == cmbAS_Zone1)
    {
      if(localChange)
        return;
      updateZone(0);
    }
    else if(itemEvent.getSource() == cmbAS_Zone2)
    {
      if(localChange)
        return;
      updateZone(1);
    }
    else if(itemEvent.getSource() == cmbAudioScales)
    {
      // A new scale refills the zones, colours and overload cursors from that scale before the
      // meter is told to use it.
      scaleIdx = cmbAudioScales.getSelectedIndex();
      fillZonesCombos();
      fillColorButtons();
      fillOverloadCombos();
      updateAudioScale();
    }
    else if(itemEvent.getSource() == helpParams)
    {
      if(comboLocalChange)
        return;
      showInfoHelp(helpParams.getSelectedIndex());
    }
    else if(itemEvent.getSource() == btnMeter)
    {
      // Selected means expanded: item 2 of the collapsible panel is the meter section and item 4
      // the parameters section.
      if(btnMeter.isSelected())
        cp.collapse(2, false);
      else
        cp.collapse(2, true);
    }
    else if(itemEvent.getSource() == btnParams)
    {
      if(btnParams.isSelected())
        cp.collapse(4, false);
      else
        cp.collapse(4, true);
    }
  }
  
  /**
   * Paints its image stretched to the full panel size; with no image set, only the default
   * painting happens.
   */
  class ImagePanel extends JPanel
  {
    ImageIcon img;
    void setImage(ImageIcon im)
    {
      img = im;
      repaint();
    }
    
    public void paint(Graphics g)
    {
      super.paint(g);
      if(img != null)
      {
        g.drawImage(img.getImage(), 0, 0, this.getWidth(), this.getHeight(), null);
      }
    }
  }

  private void updateAudioScale()
  {
    vuMeter.setAudioScaleIndex(scaleIdx);
  }

  /**
   * Refills both zone combos with the level values of the current scale type, then selects the
   * entries equal to the scale's stored zone limits. Scale indexes 0-1 use digital values, 2-3
   * analog values and 4 VU values. Runs under localChange so its own selection changes are
   * ignored.
   */
  private void fillZonesCombos()
  {
    localChange = true;
    cmbAS_Zone1.removeAllItems();
    cmbAS_Zone2.removeAllItems();
    int[] zone = vuMeter.getAudioScale().getZoneValue(scaleIdx);
    int[] dValues = null;
    switch(scaleIdx)
    {
      case 0:
      case 1:
        dValues = vuMeter.getAudioScale().getDigitalValues();
        break;
      case 2:
      case 3:
        dValues = vuMeter.getAudioScale().getAnalogValues();
        break;
      case 4:
        dValues = vuMeter.getAudioScale().getVuValues();
        break;
      default:
        break;
    }
    for(int i=0; i<dValues.length; i++)
    {
      String stringValue = String.valueOf(dValues[i]);
      cmbAS_Zone1.addItem(stringValue);
      // If no entry equals a stored limit, the previous index in idxcmb1 or idxcmb2 is kept.
      if(dValues[i] == zone[0])
        idxcmb1 = i;
      cmbAS_Zone2.addItem(stringValue);
      if(dValues[i] == zone[1])
        idxcmb2 = i;
    }
    cmbAS_Zone1.setSelectedIndex(idxcmb1);
    cmbAS_Zone2.setSelectedIndex(idxcmb2);
    localChange = false;
  }

  /**
   * Applies a new lower (z = 0) or upper (z = 1) zone limit. A pick that makes the upper combo's
   * index exceed the lower one's is undone by resetting the edited combo to its last accepted
   * index. Example: lower at index 3 and upper at 2; choosing upper index 5 gives 5 > 3, so upper
   * goes back to 2 and nothing is written.
   */
  private void updateZone(int z)
  {
    int v = 0;
    int idx1 = cmbAS_Zone1.getSelectedIndex();
    int idx2 = cmbAS_Zone2.getSelectedIndex();
    try
    {
      if(z == 0)
      {
        if(idx2 > idx1)
        {
          localChange = true;
          cmbAS_Zone1.setSelectedIndex(idxcmb1);
          localChange = false;
          return;
        }
        v = Integer.parseInt((String)cmbAS_Zone1.getSelectedItem());
      }
      else
      {
        if(idx2 > idx1)
        {
          localChange = true;
          cmbAS_Zone2.setSelectedIndex(idxcmb2);
          localChange = false;
          return;
        }
        v = Integer.parseInt((String)cmbAS_Zone2.getSelectedItem());
      }
      idxcmb1 = idx1;
      idxcmb2 = idx2;
      // The parsed level, not the index, becomes the colour limit. Both accepted indexes are
      // stored first so that later rejections reset to them.
      vuMeter.getAudioScale().setColorLimit(scaleIdx, z, v);
      vuMeter.refreshScale();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Shows the current scale's three zone colours on the buttons.
   */
  private void fillColorButtons()
  {
    Color[] cs = vuMeter.getAudioScale().getColors(scaleIdx);
    btnUp.setBackground(cs[2]);
    btnMiddle.setBackground(cs[1]);
    btnBottom.setBackground(cs[0]);
  }

  /**
   * Opens a colour chooser for zone b (0 bottom, 1 middle, 2 upper), preset to that button's
   * colour. Cancel returns null and changes nothing; otherwise the button and the scale colour are
   * updated and the meter scale is refreshed.
   */
  private void showColor(int b)
  {
    String s = "";
    Color c = null;
    if(b == 0)
    {
      s = "Bottom Zone";
      c = btnBottom.getBackground();
    }
    else if(b == 1)
    {
      s = "Middle Zone";
      c = btnMiddle.getBackground();
    }
    else if(b == 2)
    {
      s = "Upper Zone";
      c = btnUp.getBackground();
    }
    Color cr = JColorChooser.showDialog(this, "Select " + s + " Color", c);
    if(cr != null)
    {
      if(b == 0)
        btnBottom.setBackground(cr);
      else if(b == 1)
        btnMiddle.setBackground(cr);
      else if(b == 2)
        btnUp.setBackground(cr);
      vuMeter.getAudioScale().setColor(scaleIdx, b, cr);
      vuMeter.refreshScale();
    }
  }

  /**
   * Refills both overload combos with the current scale's level values, then selects the stored
   * cursor positions, which are indexes into that list. Scale types map to value sets as in
   * fillZonesCombos.
   */
  private void fillOverloadCombos()
  {
    localOvldChange = true;
    cmbOvld1.removeAllItems();
    cmbOvld2.removeAllItems();
    int[] ovld = vuMeter.getAudioScale().getOverloadValues(scaleIdx);
    idxOvld1 = ovld[0];
    idxOvld2 = ovld[1];
    int[] dValues = null;
    switch(scaleIdx)
    {
      case 0:
      case 1:
        dValues = vuMeter.getAudioScale().getDigitalValues();
        break;
      case 2:
      case 3:
        dValues = vuMeter.getAudioScale().getAnalogValues();
        break;
      case 4:
        dValues = vuMeter.getAudioScale().getVuValues();
        break;
      default:
        break;
    }
    for(int i=0; i<dValues.length; i++)
    {
      String stringValue = String.valueOf(dValues[i]);
      cmbOvld1.addItem(stringValue);
      cmbOvld2.addItem(stringValue);
    }
    cmbOvld1.setSelectedIndex(idxOvld1);
    cmbOvld2.setSelectedIndex(idxOvld2);
    localOvldChange = false;
  }

  /**
   * Stores the selected index of the changed combo and passes it, as an index, to the scale for
   * cursor z, then refreshes the meter.
   */
  private void updateOverload(int z)
  {
    try
    {
      if(z == 0)
      {
        idxOvld1 = cmbOvld1.getSelectedIndex();
        vuMeter.getAudioScale().setOverloadValues(scaleIdx, z, idxOvld1);
      }
      else
      {
        idxOvld2 = cmbOvld2.getSelectedIndex();
        vuMeter.getAudioScale().setOverloadValues(scaleIdx, z, idxOvld2);
      }
      vuMeter.refreshScale();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  public String getPanelVersion()
  {
    return "1.01";
  }

  /**
   * Keeps the radio in step with mmDisplay and starts or stops the player: 0 stops it, 1 starts
   * it, and 2 leaves it as it is.
   */
  private void processMMClick()
  {
    mmRadio.updateValue(new int[]{mmDisplay});
    if(mmDisplay == 0)
      vuMeter.stop();
    else if(mmDisplay == 1)
      vuMeter.start();
  }

  /**
   * OFF is always selectable; RALM only while aMeter_E is non-zero and Audio only while aStream_E
   * is non-zero.
   */
  private void refreshMMRadio()
  {
    mmRadioStates = new boolean[] {true, meterEnableVal != 0, streamEnableVal != 0};
    mmRadio.updateGui(mmRadioLabels, mmRadioStates, true);
  }

  /**
   * Reconciles the player mode with the device's meter and stream enables once both have arrived.
   * If both are off, the mode is forced to OFF; if only one is off, the mode that depends on it
   * falls back to OFF. The radio choices are refreshed in each handled case. Example: stream 0 and
   * meter 1 while Audio (2) is shown switches to OFF, while RALM (1) is kept.
   */
  private void processAudio()
  {
    if(streamEnableVal == -1 || meterEnableVal == -1)
      return;
    if(streamEnableVal == 0 && meterEnableVal == 0)
    {
      mmDisplay = 0;
      processMMClick();
      refreshMMRadio();
    }
    else if(streamEnableVal == 0 && meterEnableVal == 1)
    {
      if(mmDisplay == 2)
      {
        mmDisplay = 0;
        processMMClick();
      }
      refreshMMRadio();
    }
    else if(streamEnableVal != 0 && meterEnableVal == 0)
    {
      if(mmDisplay == 1)
      {
        mmDisplay = 0;
        processMMClick();
      }
      refreshMMRadio();
    }
    else if(streamEnableVal != 0 && meterEnableVal == 1)
      refreshMMRadio();
  }

  /**
   * Builds the meter section's status pane: latch header, status tree in a scroll pane, reset row,
   * and one status node with an info row for each analysis. Each provider is linked to its node
   * right after insertion, so updateNode can refresh it.
   */
  protected void setupTreeStatus()
  {
    jpnlStatus.setLayout(new MTGridLayout(18, 2));
    JPanel pnlEL = new CurrentLatchTopPanel(true);
    jpnlStatus.add(pnlEL, new MTGridLayoutConstraint(0, 0, 2, 2));
    treeS = new TreeStatus(11);
    JScrollPane scrollPaneTreeStatus = new JScrollPane(treeS);
    jpnlStatus.add(scrollPaneTreeStatus, new MTGridLayoutConstraint(2, 0, 15, 2));
    // Nodes are inserted in the same order as the toggle list on screen. Single-channel nodes
    // report clicks to listener1Ch and two-channel nodes to listener2Ch.
    statusParamsCarrier = new LatchStatusParam(stParamImplCarrier = new StatusParamImpl(), probeParamString[CARRIER_IDX], 
        treeS, true, false, listener1Ch);
    treeS.insertStatusNode(statusParamsCarrier);
    stParamImplCarrier.setStatusNode(statusParamsCarrier);
    statusParamsChStatus = new LatchStatusParam2Ch(stParamImplChStatus = new StatusParamImpl2Ch(), 
        probeParamString[CH_ST_IDX], treeS, true, false, listener2Ch, LEFT, RIGHT);
    treeS.insertStatusNode(statusParamsChStatus);
    stParamImplChStatus.setStatusNode(statusParamsChStatus);
    statusParamsSilence = new LatchStatusParam2Ch(stParamImplSilence = new StatusParamImpl2Ch(), 
        probeParamString[SILENCE], treeS, true, false, listener2Ch, LEFT, RIGHT);
    treeS.insertStatusNode(statusParamsSilence);
    stParamImplSilence.setStatusNode(statusParamsSilence);
    statusParamsMinLevel = new LatchStatusParam2Ch(stParamImplMinLevel = new StatusParamImpl2Ch(), 
        probeParamString[MN_LVL], treeS, true, false, listener2Ch, LEFT, RIGHT);
    treeS.insertStatusNode(statusParamsMinLevel);
    stParamImplMinLevel.setStatusNode(statusParamsMinLevel);
    statusParamsMaxLevel = new LatchStatusParam2Ch(stParamImplMaxLevel = new StatusParamImpl2Ch(), 
        probeParamString[MX_LVL], treeS, true, false, listener2Ch, LEFT, RIGHT);
    treeS.insertStatusNode(statusParamsMaxLevel);
    stParamImplMaxLevel.setStatusNode(statusParamsMaxLevel);
    statusParamsOverload = new LatchStatusParam2Ch(stParamImplOverload = new StatusParamImpl2Ch(), 
        probeParamString[OVLD], treeS, true, false, listener2Ch, LEFT, RIGHT);
    treeS.insertStatusNode(statusParamsOverload);
    stParamImplOverload.setStatusNode(statusParamsOverload);
    statusParamsMinDyn = new LatchStatusParam2Ch(stParamImplMinDyn = new StatusParamImpl2Ch(), 
        probeParamString[MN_DYNA], treeS, true, false, listener2Ch, LEFT, RIGHT);
    treeS.insertStatusNode(statusParamsMinDyn);
    stParamImplMinDyn.setStatusNode(statusParamsMinDyn);
    statusParamsPhase = new LatchStatusParam(stParamImplPhase = new StatusParamImpl(), probeParamString[PHASE_IDX], 
        treeS, true, false, listener1Ch);
    treeS.insertStatusNode(statusParamsPhase);
    stParamImplPhase.setStatusNode(statusParamsPhase);
    statusParamsSlicing = new LatchStatusParam2Ch(stParamImplSlicing = new StatusParamImpl2Ch(), 
        probeParamString[SLICING], treeS, true, false, listener2Ch, LEFT, RIGHT);
    treeS.insertStatusNode(statusParamsSlicing);
    stParamImplSlicing.setStatusNode(statusParamsSlicing);
    statusParamsStW = new LatchStatusParam(stParamImplStW = new StatusParamImpl(), probeParamString[STW_IDX], 
        treeS, true, false, listener1Ch);
    treeS.insertStatusNode(statusParamsStW);
    stParamImplStW.setStatusNode(statusParamsStW);
    statusParamsImb = new LatchStatusParam(stParamImplImb = new StatusParamImpl(), probeParamString[IMB_IDX], 
        treeS, true, false, listener1Ch);
    treeS.insertStatusNode(statusParamsImb);
    stParamImplImb.setStatusNode(statusParamsImb);
    // aResetAll is inserted as a bean on row 17, next to the local Reset Latch button, which
    // clears latches only through resetLatch.
    insertItem(jpnlStatus, "aResetAll", "aResetAll_INFO", 17, 0, 1, 1, 18);
    JButton btnResetLatch = new JButton("Reset Latch");
    btnResetLatch.setMargin(new Insets(btnResetLatch.getMargin().top, 0, btnResetLatch.getMargin().bottom, 0));
    jpnlStatus.add(btnResetLatch, new MTGridLayoutConstraint(17, 1, 1, 1));
    btnResetLatch.setFont(MTBeanConstants.fnt10);
    btnResetLatch.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        resetLatch();
      }
    });
    // Two renderers are shared: single-channel info rows use genImpl and two-channel rows use
    // genImpl2Ch, and each row is attached as a child of its status node.
    infoParams = new InfoParam[11];
    VCPTreeInfoContentProviderImpl rendImpl = new VCPTreeInfoContentProviderImpl();
    VCPTreeInfoRenederer rend = new VCPTreeInfoRenederer(rendImpl);
    GenericInfoProviderImpl genImpl = new GenericInfoProviderImpl(rend);
    VCPTreeInfoContentProviderImpl2Ch rendImpl2Ch = new VCPTreeInfoContentProviderImpl2Ch();
    VCPTreeInfoRenederer rend2Ch = new VCPTreeInfoRenederer(rendImpl2Ch);
    GenericInfoProviderImpl genImpl2Ch = new GenericInfoProviderImpl(rend2Ch);
    infoParams[0] = new InfoParam(genImpl, 35, treeS, false, false, listener1Ch);
    statusParamsCarrier.addChild(infoParams[0]);
    infoParams[1] = new InfoParam(genImpl2Ch, 80, treeS, false, false, listener2Ch);
    statusParamsChStatus.addChild(infoParams[1]);
    infoParams[2] = new InfoParam(genImpl2Ch, 80, treeS, false, false, listener2Ch);
    statusParamsSilence.addChild(infoParams[2]);
    infoParams[3] = new InfoParam(genImpl2Ch, 80, treeS, false, false, listener2Ch);
    statusParamsMinLevel.addChild(infoParams[3]);
    infoParams[4] = new InfoParam(genImpl2Ch, 80, treeS, false, false, listener2Ch);
    statusParamsMaxLevel.addChild(infoParams[4]);
    infoParams[5] = new InfoParam(genImpl2Ch, 80, treeS, false, false, listener2Ch);
    statusParamsOverload.addChild(infoParams[5]);
    infoParams[6] = new InfoParam(genImpl2Ch, 80, treeS, false, false, listener2Ch);
    statusParamsMinDyn.addChild(infoParams[6]);
    infoParams[7] = new InfoParam(genImpl, 35, treeS, false, false, listener1Ch);
    statusParamsPhase.addChild(infoParams[7]);
    infoParams[8] = new InfoParam(genImpl2Ch, 80, treeS, false, false, listener2Ch);
    statusParamsSlicing.addChild(infoParams[8]);
    infoParams[9] = new InfoParam(genImpl, 35, treeS, false, false, listener1Ch);
    statusParamsStW.addChild(infoParams[9]);
    infoParams[10] = new InfoParam(genImpl, 35, treeS, false, false, listener1Ch);
    statusParamsImb.addChild(infoParams[10]);
  }

  // Latched values are stored on the device per client, keyed by the local host address
  void processLatch()
  {
    // Fetches this host's latch table from the getLatch parameter named with the local address. If
    // there is none, it builds one from the current status values, with -1 in the second column of
    // single-channel analyses. Any failure, such as an unresolvable local host, is printed, and
    // latchVal stays as it was.
    try
    {
      String IP = InetAddress.getLocalHost().getHostAddress();
      Object latch = proxy.getParameter("getLatch" + IP);
      if(latch != null)
      {
        MTParameter p = (MTParameter)latch;
        latchVal = (int[][])p.getValue();
      }
      else
      {
        latchVal = new int[11][2];
        latchVal[CARRIER_IDX][0] = stParamImplCarrier.leftStatus;
        latchVal[CARRIER_IDX][1] = -1;
        latchVal[CH_ST_IDX][0] = stParamImplChStatus.leftStatus;
        latchVal[CH_ST_IDX][1] = stParamImplChStatus.leftStatusCh2;
        latchVal[OVLD][0] = stParamImplOverload.leftStatus;
        latchVal[OVLD][1] = stParamImplOverload.leftStatusCh2;
        latchVal[MX_LVL][0] = stParamImplMaxLevel.leftStatus;
        latchVal[MX_LVL][1] = stParamImplMaxLevel.leftStatusCh2;
        latchVal[MN_LVL][0] = stParamImplMinLevel.leftStatus;
        latchVal[MN_LVL][1] = stParamImplMinLevel.leftStatusCh2;
        latchVal[SILENCE][0] = stParamImplSilence.leftStatus;
        latchVal[SILENCE][1] = stParamImplSilence.leftStatusCh2;
        latchVal[MN_DYNA][0] = stParamImplMinDyn.leftStatus;
        latchVal[MN_DYNA][1] = stParamImplMinDyn.leftStatusCh2;
        latchVal[SLICING][0] = stParamImplSlicing.leftStatus;
        latchVal[SLICING][1] = stParamImplSlicing.leftStatusCh2;
        latchVal[PHASE_IDX][0] = stParamImplPhase.leftStatus;
        latchVal[PHASE_IDX][1] = -1;
        latchVal[STW_IDX][0] = stParamImplStW.leftStatus;
        latchVal[STW_IDX][1] = -1;
        latchVal[IMB_IDX][0] = stParamImplImb.leftStatus;
        latchVal[IMB_IDX][1] = -1;
      }
      // Repaints so the nodes show the new latch values.
      treeS.needRepaint();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Clears a latch only when the condition has gone. A latch of 1 stays 1 while the current value
   * is non-zero and drops to 0 once it is 0; any other latch value, including -1, becomes 0.
   */
  int checkLatch(int current, int latch)
  {
    if(latch == 1)
      return current == 0 ? 0 : 1;
    return 0;
  }

  /**
   * Applies checkLatch to every used latch cell, then repaints and saves; the second columns of
   * single-channel analyses are not touched. Does nothing before the table exists.
   */
  void resetLatch()
  {
    if(latchVal == null)
      return;
    latchVal[OVLD][0] = checkLatch(stParamImplOverload.leftStatus, latchVal[OVLD][0]);
    latchVal[OVLD][1] = checkLatch(stParamImplOverload.leftStatusCh2, latchVal[OVLD][1]);
    latchVal[MX_LVL][0] = checkLatch(stParamImplMaxLevel.leftStatus, latchVal[MX_LVL][0]);
    latchVal[MX_LVL][1] = checkLatch(stParamImplMaxLevel.leftStatusCh2, latchVal[MX_LVL][1]);
    latchVal[MN_LVL][0] = checkLatch(stParamImplMinLevel.leftStatus, latchVal[MN_LVL][0]);
    latchVal[MN_LVL][1] = checkLatch(stParamImplMinLevel.leftStatusCh2, latchVal[MN_LVL][1]);
    latchVal[SILENCE][0] = checkLatch(stParamImplSilence.leftStatus, latchVal[SILENCE][0]);
    latchVal[SILENCE][1] = checkLatch(stParamImplSilence.leftStatusCh2, latchVal[SILENCE][1]);
    latchVal[MN_DYNA][0] = checkLatch(stParamImplMinDyn.leftStatus, latchVal[MN_DYNA][0]);
    latchVal[MN_DYNA][1] = checkLatch(stParamImplMinDyn.leftStatusCh2, latchVal[MN_DYNA][1]);
    latchVal[SLICING][0] = checkLatch(stParamImplSlicing.leftStatus, latchVal[SLICING][0]);
    latchVal[SLICING][1] = checkLatch(stParamImplSlicing.leftStatusCh2, latchVal[SLICING][1]);
    latchVal[PHASE_IDX][0] = checkLatch(stParamImplPhase.leftStatus, latchVal[PHASE_IDX][0]);
    latchVal[STW_IDX][0] = checkLatch(stParamImplStW.leftStatus, latchVal[STW_IDX][0]);
    latchVal[IMB_IDX][0] = checkLatch(stParamImplImb.leftStatus, latchVal[IMB_IDX][0]);
    latchVal[CARRIER_IDX][0] = checkLatch(stParamImplCarrier.leftStatus, latchVal[CARRIER_IDX][0]);
    latchVal[CH_ST_IDX][0] = checkLatch(stParamImplChStatus.leftStatus, latchVal[CH_ST_IDX][0]);
    latchVal[CH_ST_IDX][1] = checkLatch(stParamImplChStatus.leftStatusCh2, latchVal[CH_ST_IDX][1]);
    treeS.needRepaint();
    saveLatch();
  }

  /**
   * Writes the whole table to the setLatch parameter named with the local address, the write
   * counterpart of the key read in processLatch.
   */
  void saveLatch()
  {
    try
    {
      String IP = InetAddress.getLocalHost().getHostAddress();
      proxy.setParameter("setLatch" + IP, SET, latchVal);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Latch code for a single-channel node: 1 when its latch is 0 or when the table or node is
   * unknown, 3 otherwise.
   */
  int getLatchStatus(StatusNode stNode)
  {
    if(latchVal == null)
      return 1;
    int idx = -1;
    if(stNode == statusParamsPhase)
      idx = PHASE_IDX;
    else if(stNode == statusParamsStW)
      idx = STW_IDX;
    else if(stNode == statusParamsImb)
      idx = IMB_IDX;
    else if(stNode == statusParamsCarrier)
      idx = CARRIER_IDX;
    if(idx == -1)
      return 1;
    return latchVal[idx][0] == 0 ? 1 : 3;
  }

  /**
   * Two-channel counterpart of the method above, where channel is the latchVal column.
   */
  public int getLatchStatus(StatusNode stNode, int channel)
  {
    if(latchVal == null)
      return 1;
    int idx = -1;
    if(stNode == statusParamsSilence)
      idx = SILENCE;
    else if(stNode == statusParamsMinLevel)
      idx = MN_LVL;
    else if(stNode == statusParamsMaxLevel)
      idx = MX_LVL;
    else if(stNode == statusParamsOverload)
      idx = OVLD;
    else if(stNode == statusParamsMinDyn)
      idx = MN_DYNA;
    else if(stNode == statusParamsSlicing)
      idx = SLICING;
    else if(stNode == statusParamsChStatus)
      idx = CH_ST_IDX;
    if(idx == -1)
      return 1;
    return latchVal[idx][channel] == 0 ? 1 : 3;
  }

  /**
   * Right button on a single-channel node: clears its latch if the condition has gone, refreshes
   * the node and saves the table.
   */
  void processRightButtonAreaClicked(StatusNode stNode)
  {
    int idx = -1;
    StatusParamImpl stImpl = null;
    if(stNode == statusParamsPhase)
    {
      idx = PHASE_IDX;
      stImpl = stParamImplPhase;
    }
    else if(stNode == statusParamsStW)
    {
      idx = STW_IDX;
      stImpl = stParamImplStW;
    }
    else if(stNode == statusParamsImb)
    {
      idx = IMB_IDX;
      stImpl = stParamImplImb;
    }
    else if(stNode == statusParamsCarrier)
    {
      idx = CARRIER_IDX;
      stImpl = stParamImplCarrier;
    }
    if(idx == -1 || latchVal == null)
      return;
    latchVal[idx][0] = checkLatch(stImpl.leftStatus, latchVal[idx][0]);
    stImpl.updateNode();
    saveLatch();
  }

  /**
   * Right button on a two-channel node: same steps, applied to one latch column using that
   * channel's current value.
   */
  void processRightButtonAreaClicked(StatusNode stNode, int channel)
  {
    int idx = -1;
    StatusParamImpl2Ch stImpl = null;
    if(stNode == statusParamsSilence)
    {
      idx = SILENCE;
      stImpl = stParamImplSilence;
    }
    else if(stNode == statusParamsMinLevel)
    {
      idx = MN_LVL;
      stImpl = stParamImplMinLevel;
    }
    else if(stNode == statusParamsMaxLevel)
    {
      idx = MX_LVL;
      stImpl = stParamImplMaxLevel;
    }
    else if(stNode == statusParamsOverload)
    {
      idx = OVLD;
      stImpl = stParamImplOverload;
    }
    else if(stNode == statusParamsMinDyn)
    {
      idx = MN_DYNA;
      stImpl = stParamImplMinDyn;
    }
    else if(stNode == statusParamsSlicing)
    {
      idx = SLICING;
      stImpl = stParamImplSlicing;
    }
    else if(stNode == statusParamsChStatus)
    {
      idx = CH_ST_IDX;
      stImpl = stParamImplChStatus;
    }
    if(idx == -1 || latchVal == null)
      return;
    latchVal[idx][channel] = checkLatch(channel == 0 ? stImpl.leftStatus : stImpl.leftStatusCh2, 
        latchVal[idx][channel]);
    stImpl.updateNode();
    saveLatch();
  }

  /**
   * Raises the latch of a single-channel analysis when the value 1 arrives; other values never
   * lower it, only the reset paths do.
   */
  void processLeftStatus(int idxParamSingleChannel, int value)
  {
    if(latchVal != null && (idxParamSingleChannel == PHASE_IDX || idxParamSingleChannel == STW_IDX 
        || idxParamSingleChannel == IMB_IDX || idxParamSingleChannel == CARRIER_IDX) && value == 1)
      latchVal[idxParamSingleChannel][0] = 1;
  }

  /**
   * Same rule for the two-channel analyses 1-7, with idxChannel selecting the latch column.
   */
  void processLeftStatus(int idxParamDoubleChannel, int idxChannel, int value)
  {
    if(latchVal != null && idxParamDoubleChannel >= CH_ST_IDX && idxParamDoubleChannel <= SLICING && value == 1)
      latchVal[idxParamDoubleChannel][idxChannel] = 1;
  }

  protected void processSerialNumber(String val)
  {
    txtOption.setText(TXT_OPTION + val);
  }

  /**
   * Builds the Options tab: a read-only, wrapped text area with the tab's background colour,
   * filled by processSerialNumber.
   */
  void setupOptionTab()
  {
    JPanel option = createTab(tabPanel, "Options", 4, 1);
    Font fnt8 = new Font("SansSerif", Font.PLAIN, 11);
    TitledBorder topBorder = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "", 
        TitledBorder.DEFAULT_JUSTIFICATION, 
        TitledBorder.DEFAULT_POSITION, 
        MTBeanConstants.fnt10, 
        MetalLookAndFeel.getControlTextColor());
    option.setBorder(topBorder);
    option.setLayout(new BoxLayout(option, BoxLayout.X_AXIS));
    txtOption = new JTextArea();
    option.add(txtOption);
    txtOption.setFont(fnt8);
    txtOption.setWrapStyleWord(true);
    txtOption.setLineWrap(true);
    txtOption.setEditable(false);
    txtOption.setBackground(option.getBackground());
  }

  /**
   * Callback for the profile window. Closing it clears profiler so showProfile can open a new one,
   * and comparisons report false once the window is gone.
   */
  class ProfileOwner implements ProfileOwnerWindow
  {
    public void profileWIndowClosed()
    {
      profiler = null;
    }

    public boolean isEquals(Object outgoingData, Object incomingData)
    {
      if(profiler == null)
        return false;
      return ProfileTransferPanel.isContentEquals(outgoingData, incomingData);
    }
  }

  /**
   * Opens at most one profile window at a time; without firmware data nothing is shown. The window
   * lists Current and User1 to User5 and also compares extra parameters.
   */
  private void showProfile()
  {
    if(profiler != null)
      return;
    try
    {
      MTFirmwareData fw = (MTFirmwareData)proxy.getParameter(new MTFirmwareData(100));
      if(fw != null)
      {
        profiler = new ProfileTransferPanel(super.proxy, "DCP1721", true, new ProfileOwner(), fw);
        profiler.setProfilesList(new Integer[] {MTProfileData.CURRENT_PROFILE, MTProfileData.USER1_PROFILE, 
            MTProfileData.USER2_PROFILE, MTProfileData.USER3_PROFILE, MTProfileData.USER4_PROFILE, 
            MTProfileData.USER5_PROFILE}, 
            new String[] {"Current", "User1", "User2", "User3", "User4", "User5"});
        profiler.setCompareExtraParameters(true);
        profiler.setVisible(true);
        profiler.setResizable(false);
        profiler.pack();
      }
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Help images, indexed by help row in the same way as texts.
   */
  static String[] imageNames = 
  {
    "white.png", "white.png", "acp_silence.png", "acp_minlevel.png", "acp_maxlevel.png", 
    "acp_overload.png", "acp_mindynamic.png", "acp_phase.png", "acp_slicing.png", 
    "acp_stereowidth.png","acp_imbalance.png"
  };

  /**
   * Analysis names, in the order of the index constants.
   */
  static String[] probeParamString= 
  {
    "Carrier", "Channel Status", "Overload", "Max Level", "Min Level", "Silence",
    "Min Dynamics", "Slicing", "Phase", "Stereo Width", "Imbalance"
  };
  
  /**
   * Device key prefixes: entry 0 is Carrier, entries 1-14 are the channel 1 and channel 2 pairs of
   * the seven two-channel analyses in constant order, and entries 15-17 are Phase, Stereo Width
   * and Imbalance. Suffixes such as _E, _V, _D, _O, _I, _ST and _RST are appended to them.
   */
  static String[] configParam = 
  {
    "aAesCarrier", "aChan1_status", "aChan2_status", 
    "aChan1_ovld", "aChan2_ovld", 
    "aChan1_mxLvl", "aChan2_mxLvl", 
    "aChan1_mnLvl", "aChan2_mnLvl", 
    "aChan1_sil", "aChan2_sil", 
    "aChan1_mnDyna", "aChan2_mnDyna",
    "aChan1_slicing", "aChan2_slicing",
    "aPhase", "aStWidth", "aImbalance"
  };
  
  // Indexed by position in the help combo, which follows toggle_line
  static String[] texts = new String[11];
  /**
   * Help rows 0 and 1 hold only their titles; rows 2-10 hold the analysis descriptions.
   */
  static 
  {
    texts[0] = "Carrier";
    texts[1] = "Channel Status";   
    texts[5] = "This analysis verifies that the maximum peak level of the signal does not remain above a fixed " +
      "threshold for longer than a specified duration. The integration time is 10 ms and the peak value is " +
      "latched for 1 s.";
    texts[4] = "This analysis verifies that the maximum average level of the signal does not remain above a fixed " +
      "threshold for longer than a specified duration. The integration time is 300 ms.";
    texts[3] = "This analysis verifies that the minimum average level of the signal does not remain under a fixed " +
      "threshold for longer than a specified duration. The integration time is 300 ms.";
    texts[2] = "This analysis verifies that the minimum level of the signal does not remain under a " +
      "fixed threshold for longer than a specified duration. " +
      "The integration time is 10 ms.";
    texts[6] = "This analysis verifies that the difference between the maximum and the minimum average levels " +
      "is larger than a fixed threshold for longer than a specified duration. " +
      "The integration time is 300 ms.";
    texts[8] = "This analysis verifies that the amount of important brief changes of level remains under " +
      "a fixed threshold for longer than a specified duration.";
    texts[7] = "This analysis verifies that the phase difference between the two channels remains under a fixed " +
      "threshold for longer than a specified duration. The integration time is 600 ms.";
    texts[9] = "This analysis verifies that the stereo width remains larger than a fixed " +
    "threshold for longer than a specified duration. The integration time is 10 ms.";
    texts[10] = "This analysis verifies that the difference of level between the two channels remains under " +
      "a fixed threshold for longer than a specified duration. The integration time is 300 ms.";
  }
  
  /**
   * Text attributes used for every string drawn by the info row renderers.
   */
  static Map mapAttrString = MTBeanConstantsStruct.map_SansSerif_9;
  public static final String TXT_OPTION = "Serial Number : ";
  JTextArea txtOption;
  JButton btnProfiles;
  ProfileTransferPanel profiler;
  
}
