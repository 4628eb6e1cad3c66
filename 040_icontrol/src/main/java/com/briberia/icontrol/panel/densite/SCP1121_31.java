/*
 * Builds the Swing configuration panel for a monitoring device and keeps it in step with the
 * device's parameters. It holds a dashboard, a collapsible player strip (status tree, thumbnail
 * player, audio meter) and tabs for alarm parameters, streaming, metadata, monitoring and an
 * optional licence key. Values arrive through proxy processors registered in components and are
 * routed by key to Range_Adapter, Status_Choice_Adapter, TreeStatus_Adapter and String_Adapter;
 * user edits go back as "SET" requests through RangeListenerImpl and SelectionListenerImpl. One
 * shared set of alarm widgets serves every parameter: a profile-tree node picks format and
 * category, a toggle picks the parameter, and the select methods rebuild the keys and rebind the
 * shared processors in beans. Latched alarm states are loaded by processLatch when all data has
 * arrived and written back by saveLatch after each reset.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.ChoiceProxyProcessor;
import com.briberia.icontrol.beans.InsetPanel;
import com.briberia.icontrol.beans.MTBeanConstantsStruct;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTImageStatus;
import com.briberia.icontrol.beans.MTSliderH;
import com.briberia.icontrol.beans.MultipleChoiceProxyProcessor;
import com.briberia.icontrol.beans.RangeProxyProcessor;
import com.briberia.icontrol.beans.StatusProxyProcessor;
import com.briberia.icontrol.beans.StringProxyProcessor;
import com.briberia.icontrol.beans.ValueGetSupported;
import com.briberia.icontrol.beans.WriteOnlyProxyProcessor;
import com.briberia.icontrol.beans.collapse.CollapsablePanel;
import com.briberia.icontrol.beans.collapse.CollapsablelayoutListener;
import com.briberia.icontrol.beans.collapse.CollapseToggleButton;
import com.briberia.icontrol.beans.statustree.InfoParam;
import com.briberia.icontrol.beans.statustree.ParamStatusProviderInterface;
import com.briberia.icontrol.beans.statustree.StatusNode;
import com.briberia.icontrol.beans.statustree.TreeStatus;
import com.briberia.icontrol.beans.tree.GenericTree;
import com.briberia.icontrol.beans.tree.GenericTreeNode;
import com.briberia.icontrol.beans.tree.GenericTreePopupMenuListener;
import com.briberia.icontrol.beans.tree.GenericTreePopupMenuProvider;
import com.briberia.icontrol.beans.tree.GenericTreeSelectionNodeListener;
import com.briberia.icontrol.beans.view.CheckBox2;
import com.briberia.icontrol.beans.view.CustomizedRadio;
import com.briberia.icontrol.beans.view.CustomizedTextProvider;
import com.briberia.icontrol.beans.view.Slider2;
import com.briberia.icontrol.beans.view.Slider3;
import com.briberia.icontrol.densite.interfaces.SCP1121_0031Interface;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.densite.tools.AlmPlayer;
import com.briberia.icontrol.panel.densite.tools.ChannelsPanel;
import com.briberia.icontrol.panel.densite.tools.MTToggleButton;
import com.briberia.icontrol.panel.densite.tools.ThumbnailPlayer;
import com.briberia.icontrol.panel.densite.tools.ToggleSelectionListener;
import com.briberia.icontrol.panel.densite.tools.WssPanel;
import com.briberia.icontrol.panel.densite.tools.XdsPanel;
import com.briberia.icontrol.panel.tools.TopLinePanel;
import com.briberia.icontrol.panel.tools.profile.ProfileTransferPanel;
import com.briberia.icontrol.tools.vliparser.VLIParser;
import java.awt.CardLayout;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.Map;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import com.briberia.icontrol.beans.DashItemInfo;
import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTLabel;
import com.briberia.icontrol.beans.MTStatusLabel;
import javax.media.Manager;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import com.briberia.icontrol.beans.MTOneImageStatus;
import java.awt.Dimension;
import javax.swing.ButtonGroup;
import java.awt.event.ItemEvent;
import com.briberia.icontrol.beans.view.RangeControlledListener;
import com.briberia.icontrol.beans.view.RangeControlledObject;
import com.briberia.icontrol.beans.view.SelectableObject;
import com.briberia.icontrol.beans.view.SelectionListener;
import javax.swing.BorderFactory;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.beans.statustree.ParamStatusListener2Ch;
import com.briberia.icontrol.beans.statustree.ParamStatusProviderInterface2Ch;
import com.briberia.icontrol.beans.statustree.StatusNodeInterface;
import com.briberia.icontrol.beans.statustree.ParamStatusListener;
import com.briberia.icontrol.panel.densite.tools.VCPTreeInfoContentProvider;
import java.awt.Graphics;
import java.text.AttributedString;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.beans.statustree.GenericInfoProviderImpl;
import com.briberia.icontrol.beans.statustree.LatchGroupStatusParam;
import com.briberia.icontrol.beans.statustree.LatchStatusParam;
import com.briberia.icontrol.beans.statustree.LatchStatusParam2Ch;
import com.briberia.icontrol.panel.densite.tools.CurrentLatchTopPanel;
import com.briberia.icontrol.panel.densite.tools.VCPTreeInfoRenederer;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import com.briberia.icontrol.beans.ValidatableProxyProcessorListener;
import java.awt.BorderLayout;
import java.awt.Color;
import javax.swing.JColorChooser;
import com.briberia.icontrol.service.MTParameter;
import java.net.InetAddress;
import com.briberia.icontrol.panel.tools.profile.ProfileOwnerWindow;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.tools.vliparser.VLIParserListener;
import java.awt.Font;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;

/**
 * The panel is its own listener for item events (collapse buttons, meter combos, CC display
 * boxes), profile tree popups and selections, toggle selections and button actions, so the
 * dispatch methods below compare the event source by identity before acting.
 */
public class SCP1121_31 extends MTGenericPanel
		implements SCP1121_0031Interface, CustomizedTextProvider, CollapsablelayoutListener, ItemListener, GenericTreePopupMenuListener, GenericTreePopupMenuProvider, GenericTreeSelectionNodeListener, ToggleSelectionListener, ActionListener {
	/**
	 * Swaps the dashboard area between the progress bar and the dashboard.
	 */
	protected void showProgressBar(boolean show)
	{
		// Locking pnlDB keeps two callers from interleaving removeAll and add. Each branch empties
		// the panel first, so the single grid cell always holds exactly one child.
		synchronized(pnlDB)
		{
			if(show)
			{
				pnlDB.removeAll();
				pnlDB.add( pb,  new MTGridLayoutConstraint(0, 0, 1, 1) );
				// validate lays out the new child at once; the invalidate calls that follow mark
				// the panel and pb for another layout pass on the next validation.
				pnlDB.validate();
				pnlDB.invalidate();
				pb.invalidate();
			}
			else
			{
				pnlDB.removeAll();
				// pb is hidden only when it exists, so this branch also works when no pb was ever
				// created.
				if(pb!=null)
					pb.setVisible(false);
				pnlDB.add( board,  new MTGridLayoutConstraint(0, 0, 1, 1) );
				board.setVisible(true);
				// board is asked to process all its data again each time it is put back, after
				// setVisible and before the layout calls.
				board.processAllData();
				pnlDB.validate();
				pnlDB.invalidate();
				board.validate();
				board.invalidate();
			}
		}
	}
	
	
	/**
	 * Registered on cmbValue, detectCC, sliderDurationCC, detectCCValidity and
	 * sldrDetectCCValidity. Changes from cmbValue and detectCCValidity match neither branch below
	 * and cause no action here.
	 */
	class BeanValueChangeListenerImpl implements BeanValueChangeListener {
        public void valueChanged(ValueGetSupported source, int type) {
            // Sources are compared by identity: detectCC triggers the CC dependency check, and the
            // two CC sliders trigger a repaint of the status tree.
		  // Changing the CC detect checkbox enables or disables the controls that depend on it.
            if (source == detectCC) {
                checkCCDependents();
            }
			// A change to either slider only asks the status tree to repaint.
		  // Both duration sliders only change how the status tree is drawn, so a repaint is
		  // enough. No dependent controls are updated.
            if (source == sliderDurationCC || source == sldrDetectCCValidity) {
                treeStatus.needRepaint();
            }
        }
    }
	
	
	/**
	 * Top-level tab set inside the Params area; Parameters, Audio/Video, Meta, Config and Options
	 * tabs are added to it in initComponents.
	 */
	JTabbedPane tabPanel;
	JTabbedPane audioVideoTab;
	/* Audio collection screen declarations */
	static final String SET = "SET";
	static final String LEFT = "1";
	static final String RIGHT = "2";
	/**
	 * slider1 and slider2 are the CH 1 and CH 2 threshold sliders built in AudioPanel; their
	 * values reach the device only while selectedPanel is PANEL_AUDIO.
	 */
	Slider2 slider1;
	Slider2 slider2;
	/**
	 * Duration, occurrence and detection-window controls of each audio channel; the CH 1 and CH 2
	 * members of each pair can be value-locked together when aChanLock is 1.
	 */
	Slider3 spin1Duration;
	Slider3 spin2Duration;
	Slider3 spin1Occ;
	Slider3 spin2Occ;
	Slider3 spin1Interval;
	Slider3 spin2Interval;
	/**
	 * chkCh1 and chkCh2 enable each channel's alarm; chkLock sends aChanLock. Their selections are
	 * forwarded by SelectionListenerImpl.
	 */
	CheckBox2 chkCh1;
	CheckBox2 chkCh2;
	CheckBox2 chkLock;
	//	keys
    //a
	String enableKey1;
	/**
	 * Audio CH 1 keys have the form format prefix + parameter name + suffix (_M enable, _V value,
	 * _D duration, _O occurrence, _I interval), for example "_525_aChan1_sil_V".
	 * processToggleSelection_Audio rewrites them on each toggle, and both adapters compare
	 * incoming keys against them.
	 */
	String valueKey1;
	String durationKey1;
	String occKey1;
	String intervalKey1;

	// OPTIONAL SECOND KEYS
    //b
	String enableKey2;
	/**
	 * CH 2 counterparts of the keys above. They are rebuilt only for the six two-channel audio
	 * parameters, so after Phase or Stereo Width they keep the last two-channel values.
	 */
	String valueKey2;
	String durationKey2;
	String occKey2;
	String intervalKey2;
	/**
	 * Constant key for the channel lock choice; Status_Choice_Adapter matches it by its literal
	 * text "aChanLock".
	 */
	String chLockKey;
	//	components
	MTToggleButton[] togglesA;
    /* Video Collection screen declarations */
	Slider2 sliderV;
	/**
	 * Shared video alarm controls. They serve every video and carrier parameter because
	 * vid_selectPanel rebinds their processors to the selected key.
	 */
	Slider3 spinDuration;
	Slider3 spinOcc;

	Slider3 spinInterval;
	CheckBox2 chkMode;
//	keys
	String enableKey;
	/**
	 * Video keys built like the audio ones, for example "_525_vBlackLimitMin_M"; vid_selectPanel
	 * rewrites them for carrier and video parameters alike.
	 */
	String valueKey;
	String durationKey;
	String occKey;
	String intervalKey;
//	components
	MTToggleButton[] togglesV;
	/* EDH Collection screen declarations */
  //=== alarm ========
	Slider3 spinDuration_E;
	/**
	 * EDH alarm controls. chkMode_E holds five check boxes whose states together form one bit-mask
	 * value sent on enableKey_E.
	 */
	Slider3 spinOcc_E;
	Slider3 spinInterval_E;
	CheckBox2[] chkMode_E;
	/**
	 * EDH keys have no _V member because the EDH parameters carry no threshold value.
	 */
	String enableKey_E;
	String durationKey_E;
	String occKey_E;
	String intervalKey_E;
//	components
	MTToggleButton[] toggles_E;
	// Range Proxy Processors
	// Range processors
	RangeProxyProcessor proxyProcessor_V1;
	/**
	 * Each range processor is created once and reused: the select methods change its parameter ID
	 * and its beans entries instead of creating new processors.
	 */
	RangeProxyProcessor proxyProcessor_V2;
	RangeProxyProcessor proxyProcessor_V;

	/**
	 * Duration processors; the _E variant serves EDH and the 1/2 variants serve the two audio
	 * channels.
	 */
	RangeProxyProcessor proxyProcessor_D1;
	RangeProxyProcessor proxyProcessor_D2;
	RangeProxyProcessor proxyProcessor_D;
	RangeProxyProcessor proxyProcessor_D_E; // EDH

	/**
	 * Occurrence processors, rebound the same way as the duration processors.
	 */
	RangeProxyProcessor proxyProcessor_O1;
	RangeProxyProcessor proxyProcessor_O2;
	RangeProxyProcessor proxyProcessor_O;
	RangeProxyProcessor proxyProcessor_O_E; // EDH

	/**
	 * Interval (detection window) processors; their values are shown as minutes or hours, see
	 * Range_Adapter.
	 */
	RangeProxyProcessor proxyProcessor_I1;
	RangeProxyProcessor proxyProcessor_I2;
	RangeProxyProcessor proxyProcessor_I;
	RangeProxyProcessor proxyProcessor_I_E; // EDH
	/* Choice Proxy Processor */
	ChoiceProxyProcessor chProxyProcessorLock;

	// Audio
	ChoiceProxyProcessor ch1ModeProxyProcessor;
	/**
	 * Enable choice processors for the two audio channels, sending the chkCh1 and chkCh2
	 * selections.
	 */
	ChoiceProxyProcessor ch2ModeProxyProcessor;
	// Video
	ChoiceProxyProcessor modeProxyProcessor;
	/**
	 * modeProxyProcessor sends the single video enable flag; modeProxyProcessor_E sends the five
	 * EDH flags packed into one integer.
	 */
	ChoiceProxyProcessor modeProxyProcessor_E; // EDH
	/**
	 * Splits the panel into five stacked areas; items 2 (player strip) and 4 (Params) can be
	 * collapsed by btnPlayer and btnParams.
	 */
	CollapsablePanel cp;

	CollapseToggleButton btnPlayer;

	CollapseToggleButton btnParams;

	/**
	 * Profile tree with a Current directory per format and category plus load and save popup
	 * menus.
	 */
	GenericTree tree;
	/**
	 * Indexed [format][category]: format 0 is 525 and 1 is 625; category 0 Carrier, 1 Video, 2
	 * Audio. nodeSelected maps a clicked node back to these two indices.
	 */
	GenericTreeNode[][] currents;

	GenericTreeNode current;

	// Right-hand card panel
	JPanel pnlParam;

	/**
	 * pnlParam (right) and pnlToggles (left) are CardLayout panels switched by cl_Right and
	 * cl_Left using the card names below.
	 */
	JPanel pnlToggles;

	AudioPanel audioPanel;

	VideoPanel videoPanel;

	EdhPanel edhPanel;
	/**
	 * Scroll panes holding the audio, video and carrier toggle lists; each becomes one card of
	 * pnlToggles.
	 */
	JScrollPane audioToggles;

	JScrollPane videoToggles;
	JScrollPane edhToggles;
	/**
	 * These strings are read once, as checkbox texts and border titles, when AudioPanel is
	 * constructed. Changing them afterwards does not retitle controls that already exist.
	 */
	// Audio panel
    static String ch1Str = "CH 1";
    static String ch2Str = "CH 2";
	static String ch12Str="CH 1&2";
    static String ch1Str_Condition = "CH 1 Conditions";
    static String ch2Str_Condition = "CH 2 Conditions";
	static String ch12Str_Condition="CH 1&2 Conditions";
	

	/**
	 * Listener and adapter instances created once in initComponents and shared by every control
	 * and processor that needs them.
	 */
	RangeListenerImpl rangeListsner;
	SelectionListenerImpl selListener;
	Range_Adapter rangeAdapter;
	Status_Choice_Adapter adapter;
	String_Adapter strindAdapter;
    /**
     * Hold the last interval value plus one as received by Range_Adapter, or -1 before any value;
     * getLastReceivedValue hands them back to the interval controls.
     */
    int spin1IntrvalValue=-1;
    int spin2IntrvalValue=-1;
    int spinIntrvalValue=-1;
    int spinIntrvalValue_E=-1;
	InsetPanel audioInsetPanel;
	TitledBorder titledBorder;
	/**
	 * Holds the two audio threshold sliders; processToggleSelection_Audio renames its channels for
	 * one or two channel parameters.
	 */
	ChannelsPanel channelsPanel;
	/**
	 * Retitled between the CH 1 and CH 1&2 condition captions when a single-channel audio
	 * parameter is selected.
	 */
	TitledBorder ch1Border;
	/**
	 * Hidden for Phase and Stereo Width, which have only one set of conditions.
	 */
	JPanel ch2Panel;
	// Video panel
	InsetPanel pnlVideoTreshold;
	/**
	 * Holds either sliderV or cmbValue in the same cell, depending on the selected video
	 * parameter.
	 */
	JPanel videoPanelVal;

	/**
	 * Used instead of sliderV for video parameter 7, whose value is a choice; bound to the current
	 * value key in vid_selectPanel.
	 */
	MTComboBox cmbValue;

	/**
	 * One constraint object shared by sliderV and cmbValue so whichever is shown takes the same
	 * cell.
	 */
	MTGridLayoutConstraint cmbValueConstraint;
	// EDH
	int[] lastSelected;
	/**
	 * Index 0 selects the formats prefix (0 = "_525_", 1 = "_625_"); index 1 is the category: 0
	 * Carrier, 1 Video, 2 Audio.
	 */
	int nowSelected[]; // {format, category}
	// lastedh
	int lastEDH;
	/**
	 * Last video toggle index; vid_selectPanel reads it before processToggleSelection_Video
	 * updates it, to decide whether the value widget must be swapped.
	 */
	int lastVideo;
	int lastAudio;
	// CardLayout names
	static String VIDEO = "Video";
	/**
	 * Card names for both CardLayouts; pnlToggles holds only EDH, AUDIO and VIDEO, while pnlParam
	 * also holds CC and CC_VALIDITY.
	 */
	static String AUDIO = "Audio";
	static String EDH = "EDH";
	static String CC = "CC";
	static String CC_VALIDITY_CL = "CC_VALIDITY";
	/**
	 * Indices compared against selectedPanel; RangeListenerImpl forwards audio, video and EDH
	 * control values only while their panel is the selected one.
	 */
	// CardLayout IDs
	static int PANEL_AUDIO = 0;
	static int PANEL_VIDEO = 1;
	static int PANEL_EDH = 2;
	static int PANEL_CC = 3;
	static int PANEL_CC_VALIDITY = 4;
	
	/**
	 * Which parameter card is showing; RangeListenerImpl uses it to decide which processors
	 * receive control values.
	 */
	int selectedPanel;
	/**
	 * cl_Left switches the toggle list on the left, cl_Right switches the parameter panel on the
	 * right.
	 */
	CardLayout 	cl_Left; 
	CardLayout cl_Right;
	
	JButton btnHelp;
	JButton btnHelpCC;
	JComboBox helpParams;
	
	/**
	 * Tree of status nodes with current and latched states; most adapters call needRepaint on it
	 * after a change unless allDataInProgress is set.
	 */
	TreeStatus treeStatus;
    /**
     * One status processor per entry of configParam_A, configParam_V and configParam_T, each on
     * the key name + "_ST"; all report to one TreeStatus_Adapter.
     */
    StatusProxyProcessor stPP_ST[];
	StatusProxyProcessor ccAlarm_PP;
	/**
	 * Group nodes for Carrier, Video and Audio; StatusParamImpl checks against them to return
	 * aggregated values.
	 */
	StatusNode tGSP;
	StatusNode vGSP;
	StatusNode aGSP;
    /**
     * Providers of the three group nodes; they are plain StatusParamImpl instances whose methods
     * switch to group aggregation when asked about a group node.
     */
    ParamStatusProviderInterface tGSPProvider, vGSPProvider, aGSPProvider;
	/**
	 * Per-node providers: stParamImpl_T for the two carrier nodes and stParamImpl for the twelve
	 * video nodes, in the same order as statusParams_T and statusParams.
	 */
	StatusParamImpl[] stParamImpl_T;
    StatusNode statusParams_T[];
	StatusParamImpl[] stParamImpl;
    StatusNode statusParams[];
  /**
   * Single-channel audio providers for Phase and Stereo Width.
   */
  StatusParamImpl stParamImplPhase;
  StatusParamImpl stParamImplStW;
	/**
	 * Two-channel audio providers; each holds current and latched states and enabled flags for
	 * channel 1 and channel 2.
	 */
	StatusParamImpl2Ch stParamImplSilence;
	StatusParamImpl2Ch stParamImplMinLevel;
	StatusParamImpl2Ch stParamImplMaxLevel;
	StatusParamImpl2Ch stParamImplOverload;
	StatusParamImpl2Ch stParamImplMinDyn;
  StatusParamImpl2Ch stParamImplSlicing;
	StatusNode statusParamsPhase;
	StatusNode statusParamsStW;
  StatusNode statusParamsSilence;
  StatusNode statusParamsMinLevel;
  StatusNode statusParamsMaxLevel;
  StatusNode statusParamsOverload;
  StatusNode statusParamsMinDyn;
  StatusNode statusParamsSlicing;
	/**
	 * Writes reset, key and cancel commands; its setServiceParam takes the full parameter name, so
	 * one processor can send to many keys.
	 */
	WriteOnlyProxyProcessor resetWriter;
	/**
	 * Shared value 1 sent with every reset and cancel command.
	 */
	Integer ONE = new Integer(1);
	// Audio/Video generic parameter names
	private static String[] formats;
	
	/**
	 * Indices 0 to 11 are channel 1 and channel 2 pairs, so audio toggle i uses entries 2i and
	 * 2i+1 (toggle 2 uses "aChan1_mxLvl" and "aChan2_mxLvl"); 12 is Phase and 13 Stereo Width.
	 */
	static private String[] configParam_A = {"aChan1_sil", "aChan2_sil", "aChan1_mnLvl", "aChan2_mnLvl", "aChan1_mxLvl", "aChan2_mxLvl",
		"aChan1_ovld", "aChan2_ovld",  "aChan1_mnDyna", "aChan2_mnDyna",
		"aChan1_slicing", "aChan2_slicing", "aPhase", "aStWidth" };
	
	/**
	 * Twelve video parameters; indices 9 to 11 go to the EDH panel, index 7 uses a combo box for
	 * its value, the rest a slider.
	 */
	static private String[] configParam_V = {"vBlackLimitMin", "vWhiteLimitMax", "vLumaMin", "vLumaMax", "vAplMin", "vAplMax", "vChromaMax",
		                               "vFreezeDet", "vBlackDet", "vAP_Det", "vFF_Det", "vEDH_Det"};
	
	/**
	 * Carrier parameters, shown as the two toggles in the EDH card of pnlToggles.
	 */
	static private String[] configParam_T = {"vSigPres", "vTRS"};
	
	/**
	 * Toggle labels; the order must match the toggle indices used by processToggleSelection_Audio
	 * and TreeStatus_Adapter.
	 */
	static private String[] configParam_A_Str = {"Silence", "Min Level", "Max Level", "Overload", "Min Dynamics", "Slicing", "Phase", "Stereo Width"};
	
	/**
	 * Labels for the twelve video toggles and status nodes, in configParam_V order.
	 */
	static private String[] configParam_V_Str =  {"Black Min", "White Max", "Luma Min Expected", "Luma Max Expected", "APL Min Expected",
		                                   "APL Max Expected", "Chroma Max", "Freeze Detection", "Black Detection", "EDH Active Picture",  
		                                   "EDH Full Field", "EDH ANC"};
	
	static private String[] configParam_T_Str = {"Carrier Detect", "TRS Detection"};
	
    /**
     * Expanded info rows under status nodes; their index decides which renderer layout draw uses,
     * see createTreeStatus.
     */
    InfoParam infoParams[];
  /**
   * Set by the status tree listeners while they select a toggle or tree row, so nodeSelected
   * returns before expanding a group node.
   */
  private boolean treeStatusMouseClickFired;
	
	MTDashBoard3 board;
	
	/**
	 * Container that shows either pb or board; showProgressBar swaps its only child.
	 */
	JPanel pnlDB;
	
	TopLinePanel pnlCollapsePlayer;
	
	/* CC Panel */
	//  CCPanel
	//CC
	String enableKeyCC;
	String extractKeyCC;

	String durationKeyCC;
	
	
	/**
	 * Right-hand cards for the closed caption extract parameter and for the closed caption
	 * validity alarm.
	 */
	CCPanel ccPanel;
	CCValidityPanel ccValidity;

	
	/**
	 * detectCC drives checkCCDependents; detectCCValidity enables the validity alarm.
	 */
	MTCheckBox detectCC;
	MTCheckBox detectCCValidity;
	
	/**
	 * Presence images that stop following the proxy and show the first image while the selected
	 * format is not the active one.
	 */
	MTImageStatus presenceCC;
	MTImageStatus presenceCC_V;
	
	/**
	 * CC duration sliders; a change only repaints the status tree through
	 * BeanValueChangeListenerImpl.
	 */
	MTSliderH sliderDurationCC;
	
	/**
	 * Extra toggle in the video list; shown only when playerInputFormat is 0.
	 */
	MTToggleButton toggleCC;
	
	RangeProxyProcessor proxyProcessor_DCC;
	
	StatusNode ccStatusParams;
	StatusParamImpl ccStatusParamsImpl;
	
	StatusNode ccStatusParams_V;
	StatusParamImpl ccStatusParamsImpl_V;
	/**
	 * Stays -1 until an input format value is set.
	 */
    // remember the format that was selected from the input status.
	int inputFormatValue = -1;
	/**
	 * lastGoodFormat of -1 or 0 selects the 525 side for the player, tree and WSS panel, anything
	 * else the 625 side.
	 */
	int lastGoodFormat = -1;
	/**
	 * Set from dAlarmErrStatus when its value is 1.
	 */
	boolean tabStatusInError;
	

	/**
	 * Audio meter and stream enable processors; Status_Choice_Adapter feeds their values to
	 * processAudio.
	 */
	ChoiceProxyProcessor chProxyProcessorMeter;
	ChoiceProxyProcessor chProxyProcessorStream;
	
	ChoiceProxyProcessor chProxyProcessordbfs;
	
	MultipleChoiceProxyProcessor chProxyProcessorProtection;
	
	/**
	 * Radio groups inside the Audio Probe Remote Control tab; their selections are sent by
	 * SelectionListenerImpl.
	 */
	CustomizedRadio radioMeter;
	CustomizedRadio radioStream;
	

	String[] meterDisplayLabels; 
	boolean[] meterDisplayStates;
	
	String[] mp3DisplayLabels; 
	boolean[] mp3DisplayStates;
	boolean mp3ON;
	
	/**
	 * cmbAudioScales picks the meter scale; the zone combos list the values of that scale.
	 */
	JComboBox cmbAudioScales;
	JComboBox cmbAS_Zone1;
	JComboBox cmbAS_Zone2;

	JComboBox cmbOvld1;
	JComboBox cmbOvld2;
	
	/**
	 * scaleIdx is the selected scale; idxcmb1 and idxcmb2 remember the last accepted zone indices,
	 * restored when updateZone rejects a choice.
	 */
	int scaleIdx;
	int idxcmb1 = 0;
	int idxcmb2 = 0;
	
	/**
	 * Overload cursor indices, used directly as combo indices.
	 */
	int idxOvld1 = 0;
	int idxOvld2 = 0;
	
	/**
	 * Set while combos are filled or restored from code so itemStateChanged ignores the item
	 * events this causes.
	 */
	boolean localChange;
	boolean localOvldChange;

	/**
	 * Colour buttons for the upper, middle and bottom zones of the meter, plus the overload
	 * counter reset.
	 */
	JButton btnUp;
	JButton btnMiddle;
	JButton btnBottom;
	JButton btnReset;
	boolean comboLocalChange;
	MTToggleButton lastToggleSelected;
	
    //handle not available format
	// Video
	int playerInputFormat=-1;
	static String strThumbSizes[] = new String[] {"X 0.25", "X 0.5", "X 1", "X 2", "X 3"};
	/**
	 * Font attributes used for every AttributedString drawn by the info renderers.
	 */
	static Map mapAttrString = MTBeanConstantsStruct.map_SansSerif_9;
	
	
	static final int NONE_INFO = -1;
 	static final int VIDEO_INFO = 0;
 	static final int AUDIO_INFO = 1;
 	static final int CC_INFO = 2;
 	static final int EDH_INFO = 3;
 	static final int CC_VAL_INFO = 3;
 	static final int _525 = 0;
	static final int _625 = 1;

	static final int _TRA = 0;
	static final int _VID = 1;
	static final int _AUD = 2;

	static final int _FORMAT = 0;
	static final int _CAT = 1;
	static final String WAITING_FOR_DATA_MESSAGE = "Waiting For Thumbnail Stream";
	
	ChoiceProxyProcessor chProxyProcessorTake;
	ChoiceProxyProcessor chProxyProcessorTake_SLOT;
	CheckBox2 chkTakeControl;
	
	JTabbedPane avTab;
   StringProxyProcessor rtspStringPP;
	
	/**
	 * Connections radio for the audio player: index 0 stops the meter, 1 starts it, 2 leaves it
	 * unchanged in processMMClick.
	 */
	CustomizedRadio mmRadio;
	String[] mmRadioLabels; 
	boolean[] mmRadioStates; 
   int mmDisplay;
	
	/**
	 * Audio meter player in the player strip; it also supplies the scale data used by the meter
	 * configuration combos.
	 */
	AlmPlayer vuMeter;
	JPanel pnlMeter;
	/**
	 * Both stay -1 until the device reports them; processAudio does nothing until both are known.
	 */
	int meterEnableVal;
   int streamEnableVal;
	int old_streamEnableVal;
	int old_meterEnableVal;
	
	JPanel audioVideoPanel;
	JPanel pnlConnections;
	/**
	 * Connections radio for the thumbnail player; processMMClick_V starts and stops thPlayer from
	 * it.
	 */
	CustomizedRadio mmRadio_V ;
    //value of the thumbnail
	CustomizedRadio thumbStream_V;
	int mmDisplay_V;
	/**
	 * Last vThumb_M value, -1 before the first one, so the first report always reaches the radio.
	 */
	int streamEnableVal_V = -1;
	String[] mmRadioLabels_V; 
	boolean[] mmRadioStates_V; 
	ChoiceProxyProcessor chProxyProcessorStream_V ;
	/**
	 * Processors for the thumbnail stream mode (vThumb_M) and size (vThumb_F) choices.
	 */
	ChoiceProxyProcessor chProxyProcessorSize_V ;
	CustomizedRadio thumbSize_V;
	int timeStampVal = -1;

	/**
	 * Line selector of the waveform and vector scope group; unlike the alarm controls it is
	 * forwarded whatever card is showing.
	 */
	Slider3 spinLineGrabber;
	RangeProxyProcessor proxyProcessor_LineGrabber;
	
	String statusString;
	JPanel jpnlStatus;
	
	/**
	 * Latch slots shared with the device: 0-8 video parameters 0-8, 9/10 Overload, 11/12 Max
	 * Level, 13/14 Min Level, 15/16 Silence, 17/18 Min Dynamics, 19/20 Slicing (channel 1/2), 21
	 * Phase, 22 Stereo Width, 23/24 carrier, 25 video 10, 26 video 9, 27 video 11, 28 CC, 29 CC
	 * validity. Null until processLatch runs.
	 */
	int[] latchVal;
	JPanel pnlPlayer;
	
	/**
	 * Popup entries of the Current node; the index of the chosen entry is sent with dsave_USER.
	 */
	String[] menuCurrent;
	GenericTreeNode nodeStudio, nodeUser1, nodeUser2, nodeUser3, nodeUser4, nodeUser5, nodeFactory;
	/**
	 * Last dScopeStatus value; processOptionVal sets the option status label and enables the key
	 * controls from it.
	 */
	int optionVal;
	JLabel lblOptionStatus;
	//////////////////////////////////////////////////////////
	//
	// Options
	JTextField txtKey;
	/**
	 * Key entry and enable and disable buttons of the Options tab, enabled by processOptionVal.
	 */
	JButton btnEnableKey, btnDisableOption, btnClear;
	
	public static final String TXT_OPTION = "SCP-1121-LS is optional software that adds Waveform Monitor and Vectorscope over IP functions to the SCP-1121 Digital video probe.\n" +
	"The displays are created from data generated by a line scope embedded in the SCP-1121 probe, and can be viewed on a standard PC using the Streaming Player provided with iControl.\n" +
	"For additional details, please consult our Web site at http://www.vendor.example.\n\n"+
	"To activate the option on this card, please contact Example Vendor Customer Service at +1-555-0100, and specify probe serial number: ";
	public static final String BE_CAREFUL = "Warning: If you disable the IP Scope option, you will need to enter the license key again to reactivate it.";
	public static final String OPTION_ACT = "IP Scope is Activated";
	public static final String OPTION_NACT = "IP Scope is not Activated";

	/**
	 * True while notifyAllDataArrived runs; adapters then skip their per-value repaints and one
	 * repaint follows at the end.
	 */
	boolean allDataInProgress;
	
	/**
	 * Result codes of verifyKey; ActionList switches on these same values.
	 */
	public static final int CONTAIN_SPACE = 100;
	public static final int KEY_OK = 101;
	public static final int NOT_4_CHAR = 102;
	public static final int KEY_INVALID = 103;
	
	JTextArea txtOption;
	JTabbedPane upperTab;
	
   /**
    * VBI detect and extract check boxes; VITC and VLI are rebound to the selected format by
    * updateVBIbeans, WSS keeps its 625 keys.
    */
   MTCheckBox vitcDetect ;
   MTCheckBox vitcExtract ;
   MTCheckBox wssDetect ;
   MTCheckBox wssExtract ;
   MTCheckBox vliExtract ;
   MTCheckBox vliDetect ;

	MTComboBox vitcLine;
	MTImageStatus wssLed;
	MTImageStatus vliLed;
	MTImageStatus vitcLed;
	/**
	 * Index 0 gray, 1 green, 2 red; the LEDs draw index 0 while their format is not active.
	 */
	ImageIcon[] imagesStatusPresence;

	/**
	 * Last error value per audio toggle (0 to 7) for channel 1 (_L) and channel 2 (_R), -1 until
	 * reported; setToogltStatus reads them.
	 */
	int[] toggleErrVal_L;
	int[] toggleErrVal_R;

	/**
	 * Enabled flag per audio toggle and channel, set from the status info messages.
	 */
	boolean[] toggleEnabled_L;
	boolean[] toggleEnabled_R;
	
	/**
	 * Display panels for WSS and XDS data; wssPanel is fed raw bytes from vWssData.
	 */
	WssPanel wssPanel;
	XdsPanel xdsPanel;
	BeanValueChangeListenerImpl beanValueChangeListenerImpl;
	/**
	 * VLI results shown by VliAdapter, or "Not Available".
	 */
	JTextField txtVliFormat;
	JTextField txtVliAr;
	JTextField txtVliFreq;
    /**
     * Parses vVliData bytes and reports to VliAdapter.
     */
    VLIParser vliParser;
    JButton btnProfiles;
	/**
	 * Open profile window, or null; showProfile opens at most one at a time.
	 */
	ProfileTransferPanel profiler;
    
    /**
     * CC validity duration slider, validity toggle and its duration processor.
     */
    MTSliderH sldrDetectCCValidity;
    MTToggleButton toggleCCValidity;
    RangeProxyProcessor proxyProcessor_DCCValidity;
    
    /**
     * Thumbnail player in the player strip; its URLs come from String_Adapter and its size from
     * vThumb_F.
     */
    ThumbnailPlayer thPlayer;
    /**
     * Enabled only while detectCC is on, see checkCCDependents; they switch CC and XDS drawing in
     * thPlayer.
     */
    JCheckBox chkDIplayCC;
    JCheckBox chkDIplayXDS;
    /**
     * Last applied size index, -1 so the first vThumb_F value always resizes the player.
     */
    int thumbSize_Val=-1;
	/**
	 * Guards thPlayer.start so a second Thumbnail selection does not start the player twice.
	 */
	boolean mediaPlayerStarted ;
    
    /**
     * Paired by index with HEIGHT_PLAYER, so both arrays must keep the same length. For example,
     * index 1 gives a 176 x 132 frame.
     */
    // player dimensions indexed by the thumbnail size choice
    static final int[] WIDTH_PLAYER = {80, 176, 305} ;
    static final int[] HEIGHT_PLAYER = {60, 132, 228};
    
   /**
    * Last frame size reported through sizeChanged.
    */
   int frameWidth;
    int frameHeight;


	/**
	 * Builds the whole panel. Order matters: tree status before the player strip that places
	 * jpnlStatus, listeners and adapters before any processor that takes them, vuMeter before
	 * setupAudioTab, and the parameter panels last.
	 */
	protected void initComponents()
	{
	    // Asks the media framework for its lightweight renderer before any player is created, so
	    // players can be drawn inside Swing containers.
	    Manager.setHint(Manager.LIGHTWEIGHT_RENDERER,Boolean.TRUE);
		 useProgressBar=true;
		 maxSecondes=7;
		
		// -1 and {-1,-1} mark values not yet received; processAudio, nodeSelected and the adapters
		// compare against these starting values.
		playerInputFormat=-1;
		lastSelected=new int[]{-1,-1};
		nowSelected=new int[]{0,0};
		lastEDH=0;
		lastVideo=0;
		lastAudio=0;
		streamEnableVal=-1;
		meterEnableVal=-1;
		
		// formats is static and assigned here, so everything that builds keys from it
		// (setAudioParameters, addConfigTab, CCPanel) must run after this line.
		formats=new String[]{"_525_","_625_"};
		imagesStatusPresence=
			new ImageIcon[]
			{new ImageIcon(getClass().getResource("/com/briberia/icontrol/images/gray.gif")),//0
		     new ImageIcon(getClass().getResource("/com/briberia/icontrol/images/green.gif")),//1
		     new ImageIcon(getClass().getResource("/com/briberia/icontrol/images/red.gif"))};//2
		
		// Eight entries, one per audio toggle, matching the length of configParam_A_Str.
		toggleEnabled_L=new boolean[]{false,false,false,false,false,false,false,false};
		toggleErrVal_L=new int[]{-1,-1,-1,-1,-1,-1,-1,-1};
		toggleEnabled_R=new boolean[]{false,false,false,false,false,false,false,false};
		toggleErrVal_R=new int[]{-1,-1,-1,-1,-1,-1,-1,-1};

		setLayout(new MTGridLayout(1,1));
		
		board = new MTDashBoard3();
		pnlDB = new JPanel();
		pnlDB.setLayout(new MTGridLayout(1, 1));
		
		DashItemStatus lc=new DashItemStatus("dLocalConfig","dLocalConfig_INFO",69);
		DashItemStatus alarmStatus = new DashItemStatus("dAlarmErrStatus", "dAlarmErrStatus_INFO", 0);
        DashItemStatus tc = new DashItemStatus("vCCPres", "vCCPres_INFO", 64);

		int[] cats=new int[]{6,6,7,7,6,7,0,0,0};
		DashItemInfo dinput=new DashItemInfo("avStatusIn","avStatusIn_INFO",cats);
		
		DashItemStatus audioStatus = new DashItemStatus("dAesSelErr", "dAesSelErr_INFO", 70);
		
		// Dashboard categories in display order: local config, input status, alarm status, CC
		// presence and AES selection status.
		board.setCategories(new DashItemInterface[] {lc, dinput, alarmStatus, tc, audioStatus });
		
		components.add(board);
		btnPlayer=new CollapseToggleButton("Player");
		btnParams=new CollapseToggleButton("Params");
		btnPlayer.setFont(MTBeanConstants.fnt10);
		btnParams.setFont(MTBeanConstants.fnt10);
		// Both collapse buttons report to itemStateChanged, which collapses or expands items 2 and
		// 4 of cp.
		btnPlayer.addItemListener(this);
		btnParams.addItemListener(this);
		pnlCollapsePlayer=new TopLinePanel();
		pnlCollapsePlayer.setLayout(new MTGridLayout(1,14));
		pnlCollapsePlayer.add(btnPlayer,new MTGridLayoutConstraint(0,0,1,2));
		
		TopLinePanel pnlCollapseParam=new TopLinePanel();
		pnlCollapseParam.setLayout(new MTGridLayout(1,7));
		pnlCollapseParam.add(btnParams,new MTGridLayoutConstraint(0,0,1,1));

		//Player position
		pnlPlayer=new JPanel();
		//Status Panel
		createTreeStatus();
		
		//Params
		JPanel pnlParams=new JPanel();
		pnlParams.setLayout(new MTGridLayout(1,4));
		JPanel pnlTree=new JPanel();
		pnlTree.setLayout(new MTGridLayout(12,1));
		// The tree reports popups and selections to this panel, which must therefore be ready to
		// handle nodeSelected once the tree exists.
		createTree();
		pnlTree.add(tree,new MTGridLayoutConstraint(0,0,10,1));
		
		btnProfiles=new JButton("Profiles");
		btnProfiles.setFont(MTBeanConstants.fnt10);
		btnProfiles.addActionListener(this);
		pnlTree.add(btnProfiles,new MTGridLayoutConstraint(11,0,1,1));
		this.addAlarmControl(pnlTree, 10, 0, 1, 1, "SCP1121_31", 0);
		pnlParams.add(pnlTree,new MTGridLayoutConstraint(0,0,1,1));
		tabPanel = this.createTabbedPane(pnlParams, 0, 1, 1, 3);					
		JPanel pnlConfigParam = this.createTab(tabPanel, "Parameters", 12, 20);
		// Right card panel with cl_Right; the parameter panels are added as cards at the end of
		// initComponents.
		pnlParam=new JPanel();
		pnlParam.setLayout((cl_Right=new CardLayout()));
		pnlConfigParam.add(pnlParam,new MTGridLayoutConstraint(0,7,12,13));
		pnlToggles=new JPanel();
		pnlToggles.setLayout((cl_Left=new CardLayout()));
		pnlConfigParam.add(pnlToggles,new MTGridLayoutConstraint(0,0,12,7));
		
		//Listeners
		rangeListsner=new RangeListenerImpl();
		selListener=new SelectionListenerImpl();
		rangeAdapter = new Range_Adapter();
		adapter = new Status_Choice_Adapter();
		strindAdapter=new String_Adapter();
		beanValueChangeListenerImpl=new BeanValueChangeListenerImpl();
		
		// serialNumber updates reach processSerialNumber through String_Adapter, filling the
		// option text.
		StringProxyProcessor serialNumberPP=new StringProxyProcessor("serialNumber",strindAdapter);
		super.components.add(serialNumberPP);

		//Param setup
		setAudioParameters();
		setVideoParameters();
		setEdhParameters();
		setCCParameters();
		setOtherParameters();
		
		// Absolute layout: status tree at x 0-165, thumbnail player at 165-475 and meter at
		// 475-520, matching the 520 pixel width set below.
		pnlPlayer=new JPanel();
		pnlPlayer.setLayout(null);

		jpnlStatus.setBounds(0, 0, 165, 285);
        thPlayer=new ThumbnailPlayer("SCP1121");
        thPlayer.setBounds(165,0,310,285);
		// vuMeter must exist before setupAudioTab, which reads its audio scale to fill the combos.
		vuMeter=new AlmPlayer("SCP1121");
		vuMeter.setBounds(475,0,45,285);
		vuMeter.setPlayerSize(40,280);
		vuMeter.setHorizontalRendererAlignment(1);
		pnlPlayer.add(jpnlStatus);
		pnlPlayer.add(thPlayer);
		pnlPlayer.add(vuMeter);
		
		/**
		 * Audio/Video
		 */
		if (!isSolo)
		{
		    audioVideoPanel = this.createTab(tabPanel,"Audio/Video", 24, 1);
		}
		else
		{
		    FeatureDisabledPanel fdp = new FeatureDisabledPanel();
		    audioVideoPanel = fdp.setupTab(tabPanel, "Audio/Video");
		}
		upperTab=new JTabbedPane();
		upperTab.setFont(MTBeanConstants.fnt10);
		if (!isSolo)
		{
		    audioVideoPanel.add(upperTab,new MTGridLayoutConstraint(0,0,8,1));
		}
		pnlConnections = this.createTab(upperTab,"Connections", 6, 3);
		avTab = new JTabbedPane();
		if (!isSolo)
		{
		    audioVideoPanel.add(avTab,new MTGridLayoutConstraint(8,0,12,1));
		}
		avTab.setFont(MTBeanConstants.fnt10);
		// Video tab before audio tab: both place radios into pnlConnections, created just above.
		setupVideoTab();
		setupAudioTab();
        addConfigTab();
		
		JPanel pnlMeta = this.createTab(tabPanel, "Meta", 1, 1);
		JTabbedPane metaTabbedPane = new JTabbedPane();
		metaTabbedPane.setFont(MTBeanConstants.fnt10);
		pnlMeta.add(metaTabbedPane,new MTGridLayoutConstraint(0,0,1,1));
		setupWSSTab(metaTabbedPane);
		setupVliTab(metaTabbedPane);
		setupChannelStatus(metaTabbedPane);
		setupOptionTab();
		
		// Weights 8, 3, 43, 3 and 43 add up to 100; index 2 is pnlPlayer and 4 is pnlParams, the
		// items the collapse buttons act on.
		cp=new CollapsablePanel(new JComponent[]{pnlDB,pnlCollapsePlayer,pnlPlayer,pnlCollapseParam,pnlParams},new double[]{8.0d,3.0d,43.0d,3.0d,43.0d} ,1,this);
		
        add(cp,new MTGridLayoutConstraint(0,0,1,1));
        setSize(520,660);
		
		// The panel constructors assign many fields used elsewhere (chkCh1, sliderV, cmbValue,
		// detectCC, chkDIplayCC and more), so those fields stay null until this point.
		audioPanel = new AudioPanel();
		videoPanel = new VideoPanel();
		edhPanel = new EdhPanel();
		ccPanel = new CCPanel();
        ccValidity = new CCValidityPanel();
		createTogglePanels();
		// Card names must match the ones passed to cl_Left.show and cl_Right.show.
		pnlToggles.add(edhToggles,EDH);
		pnlToggles.add(audioToggles,AUDIO);
		pnlToggles.add(videoToggles,VIDEO);
		pnlParam.add(edhPanel,EDH);
		pnlParam.add(videoPanel,VIDEO);
		pnlParam.add(audioPanel,AUDIO);
		pnlParam.add(ccPanel,CC);
        pnlParam.add(ccValidity,CC_VALIDITY_CL);
	}
	/**
	 * Builds the WSS tab; vWssData bytes are routed by String_Adapter to wssPanel.parseWssData.
	 */
	private void setupWSSTab(JTabbedPane metaTabbedPane)
	{
		JPanel wssTab=createTab(metaTabbedPane, "WSS", 1, 1);
		wssTab.setLayout(new BoxLayout(wssTab,BoxLayout.X_AXIS));
		
		wssPanel=new WssPanel();
		wssTab.add(wssPanel);
		StringProxyProcessor wssDataPP=new StringProxyProcessor("vWssData",strindAdapter);
		super.components.add(wssDataPP);
		
	}
	/**
	 * Builds the VLI tab; vVliData bytes go from String_Adapter to vliParser, which calls
	 * VliAdapter when it has results.
	 */
	private void setupVliTab(JTabbedPane metaTabbedPane)
	{
		JPanel wssTab=createTab(metaTabbedPane, "VLI", 12, 5);
		txtVliFormat=new JTextField();
		txtVliFormat.setFont(MTBeanConstants.fnt10);
		txtVliFreq=new JTextField();
		txtVliFreq.setFont(MTBeanConstants.fnt10);
		
		txtVliAr=new JTextField();  
		txtVliAr.setFont(MTBeanConstants.fnt10);
		
		JLabel lbl1=new JLabel("VLI Format Detected");
		JLabel lbl2=new JLabel("VLI Frequency Detected");
		JLabel lbl3=new JLabel("VLI Aspect Ratio Detected");
		
		lbl1.setFont(MTBeanConstants.fnt10);
		lbl2.setFont(MTBeanConstants.fnt10);
		lbl3.setFont(MTBeanConstants.fnt10);
		wssTab.add(lbl1,new MTGridLayoutConstraint(1,0,1,2));
		wssTab.add(lbl2,new MTGridLayoutConstraint(2,0,1,2));
		wssTab.add(lbl3,new MTGridLayoutConstraint(3,0,1,2));
		
		wssTab.add(txtVliFormat,new MTGridLayoutConstraint(1,2,1,1));
		wssTab.add(txtVliFreq,new MTGridLayoutConstraint(2,2,1,1));
		wssTab.add(txtVliAr,new MTGridLayoutConstraint(3,2,1,1));
		
		VliAdapter vliAdapter=new VliAdapter();
		vliParser=new VLIParser();
		vliParser.setVLIParserListener(vliAdapter);
		StringProxyProcessor vliDataPP=new StringProxyProcessor("vVliData",strindAdapter);
		super.components.add(vliDataPP);
	}
	/**
	 * Builds the channel status grid: a validity item on row 1, column titles on row 3, then one
	 * row per field with a channel 1 and a channel 2 item. With top = 2 the parameter rows are 4
	 * to 13 and the two label rows 14 and 15 of the 16-row grid.
	 */
	private void setupChannelStatus(JTabbedPane metaTabbedPane)
	{
		JPanel chStatus=createTab(metaTabbedPane, "Channel Status", 16, 3);
		
		insertItem(chStatus,"aChStatusValidity","aChStatusValidity_INFO",1,0,1,2,0);
		
		JLabel txtparam=new JLabel("Parameter Name");
		JLabel txtAes1=new JLabel("Channel 1");
		JLabel txtAes2=new JLabel("Channel 2");
		
		txtparam.setFont(MTBeanConstants.fnt10);
		txtAes1.setFont(MTBeanConstants.fnt10);
		txtAes1.setHorizontalAlignment(SwingConstants.CENTER);
		txtAes2.setFont(MTBeanConstants.fnt10);
		txtAes2.setHorizontalAlignment(SwingConstants.CENTER);

		int top=2;
		chStatus.add(txtparam,new MTGridLayoutConstraint(top+1,0,1,1));
		chStatus.add(txtAes1,new MTGridLayoutConstraint(top+1,1,1,1));
		chStatus.add(txtAes2,new MTGridLayoutConstraint(top+1,2,1,1));
		
		insertChStateParam(chStatus,"Format Use",top+2,"aFormatAES1", "aFormatAES2");
		insertChStateParam(chStatus,"Data Type",top+3,"aAES1DataType", "aAES2DataType");
		insertChStateParam(chStatus,"Emphasis",top+4,"aEmphAES1","aEmphAES2");
		insertChStateParam(chStatus,"Locking of Source",top+5,"aAES1Lock", "aAES2Lock");
		insertChStateParam(chStatus,"Sampling Frequency",top+6,"aSampleRateInAES1", "aSampleRateInAES2");
		insertChStateParam(chStatus,"Channel Mode",top+7,"aModeDataAES1", "aModeDataAES2");
		insertChStateParam(chStatus,"User Bits Use",top+8,"aAES1UserBits", "aAES2UserBits");
		insertChStateParam(chStatus,"Aux Bits Use",top+9,"aAES1AuxBitsUse", "aAES2AuxBitsUse");
		insertChStateParam(chStatus,"Word Length",top+10,"aWordLenAES1", "aWordLenAES2");
		
		insertChStateParam(chStatus,"Reference Signal",top+11,"aAES1RefStatus","aAES2RefStatus");
		insertChStateLabel(chStatus,"Origin",top+12,"aAES1Source","aAES2Source");
		insertChStateLabel(chStatus,"Destination",top+13,"aAES1Dest","aAES2Dest");
	}
	/**
	 * The casts expect insertItem to return an MTStatusLabel for type 11; any exception is printed
	 * and the remaining items of that row are skipped.
	 */
	private void insertChStateParam(JPanel parent,String label,int top,String aes1,String aes2)
	{
		try
		{
			JLabel lblLabel = new JLabel(label);
			lblLabel.setFont(MTBeanConstants.fnt10);
			parent.add(lblLabel,new MTGridLayoutConstraint(top,0,1,1));
			MTStatusLabel lbl=(MTStatusLabel)insertItem(parent,aes1,aes1+"_INFO",top,1,1,1,11);
			lbl.setHPosition(SwingConstants.CENTER);
			lbl=(MTStatusLabel)insertItem(parent,aes2,aes2+"_INFO",top,2,1,1,11);
			lbl.setHPosition(SwingConstants.CENTER);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Same as insertChStateParam but with type 10, cast to MTLabel; the labels take two cells for
	 * their component.
	 */
	private void insertChStateLabel(JPanel parent,String label,int top,String aes1,String aes2)
	{
		try
		{
			JLabel lblLabel = new JLabel(label);
			lblLabel.setFont(MTBeanConstants.fnt10);
			parent.add(lblLabel,new MTGridLayoutConstraint(top,0,1,1));
			MTLabel lbl=(MTLabel)insertItem(parent,aes1,aes1+"_INFO",top,1,1,1,10);
			lbl.setCellsForComponents(0,1);
			lbl.setHPosition(SwingConstants.CENTER);
			lbl=(MTLabel)insertItem(parent,aes2,aes2+"_INFO",top,2,1,1,10);
			lbl.setCellsForComponents(0,1);
			lbl.setHPosition(SwingConstants.CENTER);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Builds a separate BB tab with the line grabber items; any exception leaves the tab partly
	 * filled without a message.
	 */
	void addLineGrabberTab(){
		try{
			JPanel lineGrabberPanel = this.createTab(tabPanel, "BB",12,6);
			insertItem(lineGrabberPanel,"vLineGrabberEnable","vLineGrabberEnable_INFO",0,0,1,2,2);
			insertItem(lineGrabberPanel,"vLineGrabberRate","vLineGrabberRate_INFO",1,0,2,4,7);
			insertItem(lineGrabberPanel,"vLineGrabberLine","vLineGrabberLine_INFO",5,0,2,4,5);
		}
		catch(Exception e)
		{
		}
	}


   /**
    * Add the Configuration tab to the main panel of selections
    */
   private void addConfigTab()
   {
     // The whole Config tab is built inside one try, so an exception stops the remaining items
     // silently.
     try {
      //--- Confg Tab ---
      JPanel pnlConfig = createTab(tabPanel, "Config", 1, 1);
      JTabbedPane configTabbedPane = new JTabbedPane();
      configTabbedPane.setFont(MTBeanConstants.fnt10);
      pnlConfig.add(configTabbedPane, new MTGridLayoutConstraint(0, 0, 1, 1));

      //--- Monitoring Pane ---
      JPanel pnlFormatsDetection = createTab(configTabbedPane, "Monitoring", 12, 6);

      //--- Audio part ---
      JPanel pnlAudio = createGroupPane(pnlFormatsDetection, "Audio", 1, 1, 0, 0, 12, 3);
      InsetPanel audio = new InsetPanel(15, 10, 10, 10);
      audio.setLayout(new MTGridLayout(12, 4));
      pnlAudio.add(audio, new MTGridLayoutConstraint(0, 0, 1, 1));
      JLabel lblDetect = new JLabel(" Detect"); lblDetect.setFont(MTBeanConstants.fnt10);
      audio.add(lblDetect, new MTGridLayoutConstraint(3, 0, 1, 1));
      JLabel lblStatus = new JLabel("Status"); lblStatus.setFont(MTBeanConstants.fnt10);
      audio.add(lblStatus, new MTGridLayoutConstraint(3, 2, 1, 2));
      lblStatus.setHorizontalAlignment(SwingConstants.RIGHT);

      // One row per AES input: rows 4 to 11 hold the detect check box and presence image of AES 1
      // to 8.
      MTCheckBox chBox = (MTCheckBox)insertItem(audio, "aAES1Det", "aAES1Det_INFO", 4, 0, 1, 3, 2);
      chBox.setFramed(false);
      MTOneImageStatus imSt =(MTOneImageStatus) insertItem(audio, "aAES1Pres", "aAES1Pres_INFO", 4, 3, 1, 1, 0);
      imSt.setShowImageOnly(true);
      chBox = (MTCheckBox)insertItem(audio, "aAES2Det", "aAES2Det_INFO", 5, 0, 1, 3, 2);
      chBox.setFramed(false);
      imSt = (MTOneImageStatus) insertItem(audio, "aAES2Pres", "aAES2Pres_INFO", 5, 3, 1, 1, 0);
      imSt.setShowImageOnly(true);
      chBox  = (MTCheckBox) insertItem(audio, "aAES3Det", "aAES3Det_INFO", 6, 0, 1, 3, 2);
      chBox.setFramed(false);
      imSt  = (MTOneImageStatus) insertItem(audio, "aAES3Pres", "aAES3Pres_INFO", 6, 3, 1, 1, 0);
      imSt.setShowImageOnly(true);
      chBox = (MTCheckBox)insertItem(audio, "aAES4Det", "aAES4Det_INFO", 7, 0, 1, 3, 2);
      chBox.setFramed(false);
      imSt  = (MTOneImageStatus) insertItem(audio, "aAES4Pres", "aAES4Pres_INFO", 7, 3, 1, 1, 0);
      imSt.setShowImageOnly(true);
      chBox = (MTCheckBox)insertItem(audio, "aAES5Det", "aAES5Det_INFO", 8, 0, 1, 3, 2);
      chBox.setFramed(false);
      imSt   = (MTOneImageStatus) insertItem(audio, "aAES5Pres", "aAES5Pres_INFO", 8, 3, 1, 1, 0);
      imSt.setShowImageOnly(true);
      chBox  = (MTCheckBox) insertItem(audio, "aAES6Det", "aAES6Det_INFO", 9, 0, 1, 3, 2);
      chBox.setFramed(false);
      imSt   = (MTOneImageStatus) insertItem(audio, "aAES6Pres", "aAES6Pres_INFO", 9, 3, 1, 1, 0);
      imSt.setShowImageOnly(true);
      chBox  = (MTCheckBox)insertItem(audio, "aAES7Det", "aAES7Det_INFO", 10, 0, 1, 3, 2);
      chBox.setFramed(false);
      imSt   = (MTOneImageStatus) insertItem(audio, "aAES7Pres", "aAES7Pres_INFO", 10, 3, 1, 1, 0);
      imSt.setShowImageOnly(true);
      chBox  = (MTCheckBox)insertItem(audio, "aAES8Det", "aAES8Det_INFO", 11, 0, 1, 3,  2);
      chBox.setFramed(false);
      imSt   = (MTOneImageStatus) insertItem(audio, "aAES8Pres", "aAES8Pres_INFO", 11, 3, 1, 1, 0);
      imSt.setShowImageOnly(true);

      // Combo for the monitored AES input, placed on rows 0 to 2 above the detect list.
      MTComboBox cmb = (MTComboBox) insertItem(audio, "aAESSel", "aAESSel_INFO", 0, 0, 3, 4, 7);
      cmb.setCellsForComponents(0, 1);
      cmb.setTitle("AES Monitored");

      //--- Video part ---
      JPanel pnlVideo = createGroupPane(pnlFormatsDetection, "Video", 1, 1, 0, 3, 12, 3);
      InsetPanel video = new InsetPanel(15, 10, 10, 10);
      video.setLayout(new MTGridLayout(12, 4));
      pnlVideo.add(video, new MTGridLayoutConstraint(0, 0, 1, 1));
      JLabel lblDetect2 = new JLabel(" Detect"); lblDetect2.setFont(MTBeanConstants.fnt10);
      video.add(lblDetect2, new MTGridLayoutConstraint(0, 0, 1, 1));
      chBox  = (MTCheckBox)insertItem(video, "vDetect_525" , "vDetect_525_INFO" , 1 , 0, 1, 2, 2 );
      chBox.setFramed(false);
      chBox  = (MTCheckBox)insertItem(video, "vDetect_625" , "vDetect_625_INFO" , 2 , 0, 1, 2, 2 );
      chBox.setFramed(false);

      //--- VBI tab ---
      JPanel pnlVBI = createTab(configTabbedPane, "VBI", 1, 1);
      JPanel vbiDetection = createGroupPane(pnlVBI, "VBI", 10, 5, 0, 0, 1, 1);
      JLabel lblVITC = new JLabel("VITC"); lblVITC.setFont(MTBeanConstants.fnt10);
      vbiDetection.add(lblVITC, new MTGridLayoutConstraint(1, 0, 1, 1));
      JLabel lblWSS = new JLabel("WSS"); lblWSS.setFont(MTBeanConstants.fnt10);
      vbiDetection.add(lblWSS, new MTGridLayoutConstraint(2, 0, 1, 1));
      JLabel lblVLI = new JLabel("VLI"); lblVLI.setFont(MTBeanConstants.fnt10);
      vbiDetection.add(lblVLI, new MTGridLayoutConstraint(3, 0, 1, 1));

      JPanel vbiTitle = new JPanel();
      vbiTitle.setLayout(new MTGridLayout(2, 5));
      vbiDetection.add(vbiTitle, new MTGridLayoutConstraint(0, 0, 1, 5));
      JLabel lblDetect3 = new JLabel("Detection"); lblDetect3.setFont(MTBeanConstants.fnt10);
      vbiTitle.add(lblDetect3, new MTGridLayoutConstraint(0, 1, 1, 1));
      JLabel lblLine = new JLabel("Line"); lblLine.setFont(MTBeanConstants.fnt10);
      vbiTitle.add(lblLine, new MTGridLayoutConstraint(0,2, 1, 1));
      JLabel lblPresence = new JLabel("Presence"); lblPresence.setFont(MTBeanConstants.fnt10);
      vbiTitle.add(lblPresence, new MTGridLayoutConstraint(0, 3, 1, 1));
      JLabel lblExtract = new JLabel("Extract &"); lblExtract.setFont(MTBeanConstants.fnt10);
      vbiTitle.add(lblExtract, new MTGridLayoutConstraint(0, 4, 1, 1));
      JLabel lblDisplay = new JLabel("Display"); lblDisplay.setFont(MTBeanConstants.fnt10);
      vbiTitle.add(lblDisplay, new MTGridLayoutConstraint(1, 4, 1, 1));

      // VITC and VLI items start on 525 keys; updateVBIbeans moves them to the selected format.
      // WSS items use the 625 prefix and keep it.
      vitcDetect = (MTCheckBox)insertItem(vbiDetection, formats[0] + "vVITCPres_M" ,formats[0] + "VITC_DETECT_INFO",1,1, 1, 1, 2 );
      vitcDetect.setFramed(false);
      vitcLine = (MTComboBox)insertItem(vbiDetection, formats[0] + "vVITCLine" ,formats[0] +  "vVITCLine"  +"_INFO",1, 2, 1, 1,7  );
      vitcLine.setFramed(false);
      vitcLine.setCellsForComponents(0, 4);

      // The presence LEDs use unprefixed keys and are added to components directly;
      // activateTogglesStatus controls whether they follow the proxy.
      vitcLed = new MTImageStatus();
      vitcLed.setImages(imagesStatusPresence, 25, 5, 15, 15);
      vitcLed.setParamID("vVITCPres");
      vitcLed.setParamIDInfo("vVITCPres");
      components.add(vitcLed);
      vbiDetection.add(vitcLed, new MTGridLayoutConstraint(1, 3, 1, 1));
      vitcExtract = (MTCheckBox)insertItem(vbiDetection, formats[0] + "vVITCExtract" ,formats[0] +  "VITC_EXTRACT_INFO",1, 4, 1, 1, 2 );
      vitcExtract.setFramed(false);
      wssDetect = (MTCheckBox)insertItem(vbiDetection, formats[1] + "vWSSPres_M" ,formats[1] + "vWSSPres_M"+"_INFO"  ,2,1, 1, 1, 2 );
      wssDetect.setFramed(false);
      wssLed = new MTImageStatus();
      wssLed.setImages(imagesStatusPresence, 25, 5, 15, 15);
      wssLed.setParamID("vWSSPres");
      wssLed.setParamIDInfo("vWSSPres");
      components.add(wssLed);
      vbiDetection.add(wssLed, new MTGridLayoutConstraint(2, 3, 1, 1));
      wssExtract = (MTCheckBox)insertItem(vbiDetection, formats[1] + "vWSSExtract" ,formats[1] + "vWSSExtract"+"_INFO",2, 4, 1,1, 2 );
      wssExtract.setFramed(false);
      vliDetect = (MTCheckBox)insertItem(vbiDetection, formats[0] + "vVLIPres_M" ,formats[0] + "vVLIPres_M"+"_INFO"  ,3, 1, 1, 1, 2 );
      vliDetect.setFramed(false);
      vliLed = new MTImageStatus();
      vliLed.setImages(imagesStatusPresence, 25, 5, 15, 15);
      vliLed.setParamID("vVLIPres");
      vliLed.setParamIDInfo("vVLIPres");
      components.add(vliLed);
      vbiDetection.add(vliLed, new MTGridLayoutConstraint(3, 3, 1, 1));

      vliExtract = (MTCheckBox)insertItem(vbiDetection, formats[0] + "vVLIExtract" , formats[0] + "vVLIExtract"+"_INFO",3, 4, 1, 1, 2 );
      vliExtract.setFramed(false);
      cmb = (MTComboBox) insertItem(vbiDetection,"vThumb_AR", "vThumb_AR_INFO", 5, 0, 1, 4, 7);
      cmb.setFramed(false);
      cmb.setUseInset(false);
   } catch (Exception e) {
   }
 }
   /**
    * Notify listeners of the new frame size and remember it.
    */
   public void sizeChanged(int w, int h)
   {
      // The old size is captured before the fields change so listeners get both values.
      // Component.firePropertyChange sends nothing when old and new are equal, so a repeated size
      // fires no event.
      Dimension oldDimension = new Dimension(frameWidth, frameHeight);
      Dimension newDimension = new Dimension(w, h);
      firePropertyChange("SizeChanged", oldDimension, newDimension);
      frameWidth = w;
      frameHeight = h;
  }
  /**
   * Create the audio, video and edh toggle Panel
   */
  private void createTogglePanels() {
    // Audio Toggles -------------------------------------------------
    JPanel insideScroll1 = new JPanel(); // toggle buttons inside this panel
    // Audio toggles get no parameter ID; their error display is set by setToogltStatus from the
    // status adapter instead.
    audioToggles = new JScrollPane(insideScroll1);
    insideScroll1.setLayout(new MTGridLayout(15,10));
    togglesA = new MTToggleButton[configParam_A_Str.length];
    ButtonGroup buttonGroup1 = new ButtonGroup();
    for (int i = 0; i < togglesA.length; i++) {
      togglesA[i] = new MTToggleButton(configParam_A_Str[i]);
      buttonGroup1.add(togglesA[i]);
      components.add(togglesA[i]);
      togglesA[i].addToggleSelectionListener(this);
      insideScroll1.add(togglesA[i], new MTGridLayoutConstraint(i, 0, 1, 10));
    }


    // Video Toggles -------------------------------------------------
    JPanel insideScroll2 = new JPanel(); // toggle buttons inside this panel
    // Video toggles carry the configParam_V key + "_ST", so they are bound to the same status keys
    // as the status processors.
    videoToggles = new JScrollPane(insideScroll2);
    insideScroll2.setLayout(new MTGridLayout(15,10));
    togglesV = new MTToggleButton[configParam_V_Str.length];
    ButtonGroup buttonGroup2 = new ButtonGroup();
    try {
      for (int i = 0; i < togglesV.length; i++) {
        togglesV[i] = new MTToggleButton(configParam_V_Str[i]);
        buttonGroup2.add(togglesV[i]);
        togglesV[i].setParamID(configParam_V[i] + "_ST");
        togglesV[i].setParamIDInfo(configParam_V[i] + "_ST_INFO");

        components.add(togglesV[i]);
        togglesV[i].addToggleSelectionListener(this);

        insideScroll2.add(togglesV[i], new MTGridLayoutConstraint(i, 0, 1, 10));
      }
    } catch (Exception e) {
    }

    // toggleCC goes on row 13 and toggleCCValidity on row 12, so the validity toggle appears above
    // the CC toggle; both share the video button group.
    toggleCC = new MTToggleButton("Closed Captions");
    buttonGroup2.add(toggleCC);
    toggleCC.addToggleSelectionListener(this);
    insideScroll2.add(toggleCC, new MTGridLayoutConstraint(togglesV.length + 1, 0, 1, 10));
    try {
      toggleCC.setParamID("vCCPresAlarm");
      toggleCC.setParamIDInfo("vCCPresAlarm" + "_INFO");

      components.add(toggleCC);
    } catch (Exception e) {
    }

    toggleCCValidity = new MTToggleButton("CC Validity");
    buttonGroup2.add(toggleCCValidity);
    toggleCCValidity.addToggleSelectionListener(this);
    insideScroll2.add(toggleCCValidity, new MTGridLayoutConstraint(togglesV.length, 0, 1, 10));
    try {
      toggleCCValidity.setParamID("vCCValidity");
      toggleCCValidity.setParamIDInfo("vCCValidity" + "_INFO");

      components.add(toggleCCValidity);
    } catch (Exception e) {
    }

    // EDH Toggles -------------------------------------------------
    JPanel insideScroll3 = new JPanel(); // toggle buttons inside this panel
    // The EDH card of pnlToggles holds the carrier toggles built from configParam_T.
    edhToggles = new JScrollPane(insideScroll3);
    insideScroll3.setLayout(new MTGridLayout(15,10));
    toggles_E = new MTToggleButton[configParam_T_Str.length];
    ButtonGroup buttonGroup3 = new ButtonGroup();
    try {
      for (int i = 0; i < toggles_E.length; i++) {
        toggles_E[i] = new MTToggleButton(configParam_T_Str[i]);
        buttonGroup3.add(toggles_E[i]);
        toggles_E[i].addToggleSelectionListener(this);
        insideScroll3.add(toggles_E[i], new MTGridLayoutConstraint(i, 0, 1, 10));
        toggles_E[i].setParamID(configParam_T[i] + "_ST");
        toggles_E[i].setParamIDInfo(configParam_T[i] + "_ST_INFO");
        components.add(toggles_E[i]);
      }
    } catch (Exception e) {
    }
  }
  /**
   * Get the customized text for a value: minutes below one hour, then hours.
   *
   */
  public String getCustomizedText(Object source, int valueToCustomize) {
     // Shifts the zero-based value to a count starting at one. Value 0 gives "1mn", 58 gives
     // "59mn", 59 gives 60 and so "1H", 70 gives 71 and so "12H". Range_Adapter formats received
     // interval values the same way.
     valueToCustomize++;
     if (valueToCustomize < 60) {
         return new StringBuffer().append(valueToCustomize).append("mn").toString();
     }
     return new StringBuffer().append(valueToCustomize - 59).append("H").toString();
  }


	void setAudioParameters(){
		
		// Initial keys for the first audio pair, for example enableKey1 "_525_aChan1_sil_M" and
		// valueKey2 "_525_aChan2_sil_V".
		enableKey1 = formats[0] + configParam_A[0] + "_M"; //c1
		valueKey1 = formats[0] + configParam_A[0] + "_V"; //c1
		durationKey1 = formats[0] + configParam_A[0] + "_D"; //c1
		occKey1 = formats[0] + configParam_A[0] + "_O"; //c1
		intervalKey1 = formats[0] + configParam_A[0] + "_I"; //c1

		enableKey2 = formats[0] + configParam_A[1] + "_M"; //c2
		valueKey2 = formats[0] + configParam_A[1] + "_V"; //c2
		durationKey2 = formats[0] + configParam_A[1] + "_D"; //c2
		occKey2 = formats[0] + configParam_A[1] + "_O"; //c2
		intervalKey2 = formats[0] + configParam_A[1] + "_I"; //c2

		chLockKey = "aChanLock";
		
		// Each processor is registered in components under its initial key; later toggles change
		// the ID and the beans entries but keep the same object.
		proxyProcessor_V1 = new RangeProxyProcessor(valueKey1, rangeAdapter);
		components.add(proxyProcessor_V1);
		proxyProcessor_D1 = new RangeProxyProcessor(durationKey1, rangeAdapter);
		components.add(proxyProcessor_D1);
		proxyProcessor_O1 = new RangeProxyProcessor(occKey1, rangeAdapter);
		components.add(proxyProcessor_O1);
		proxyProcessor_I1 = new RangeProxyProcessor(intervalKey1, rangeAdapter);
		components.add(proxyProcessor_I1);

		proxyProcessor_V2 = new RangeProxyProcessor(valueKey2, rangeAdapter);
		components.add(proxyProcessor_V2);
		proxyProcessor_D2 = new RangeProxyProcessor(durationKey2, rangeAdapter);
		components.add(proxyProcessor_D2);
		proxyProcessor_O2 = new RangeProxyProcessor(occKey2, rangeAdapter);
		components.add(proxyProcessor_O2);
		proxyProcessor_I2 = new RangeProxyProcessor(intervalKey2, rangeAdapter);
		components.add(proxyProcessor_I2);

		chProxyProcessorLock = new ChoiceProxyProcessor(chLockKey, adapter);
		components.add(chProxyProcessorLock);

		ch1ModeProxyProcessor = new ChoiceProxyProcessor(enableKey1, adapter);
		components.add(ch1ModeProxyProcessor);
		ch2ModeProxyProcessor = new ChoiceProxyProcessor(enableKey2, adapter);
		components.add(ch2ModeProxyProcessor);


	}
	void setVideoParameters(){
		// Initial video keys for configParam_V[0], for example "_525_vBlackLimitMin_V".
		enableKey = formats[0] + configParam_V[0] + "_M";
		valueKey = formats[0] + configParam_V[0] + "_V";
		durationKey = formats[0] + configParam_V[0] + "_D";
		occKey = formats[0] + configParam_V[0] + "_O";
		intervalKey = formats[0] + configParam_V[0] + "_I";

		proxyProcessor_V = new RangeProxyProcessor(valueKey, rangeAdapter);
		components.add(proxyProcessor_V);
		proxyProcessor_D = new RangeProxyProcessor(durationKey, rangeAdapter);
		components.add(proxyProcessor_D);
		proxyProcessor_O = new RangeProxyProcessor(occKey, rangeAdapter);
		components.add(proxyProcessor_O);
		proxyProcessor_I = new RangeProxyProcessor(intervalKey, rangeAdapter);
		components.add(proxyProcessor_I);
		
		modeProxyProcessor = new ChoiceProxyProcessor(enableKey, adapter);
		components.add(modeProxyProcessor);

	}
	void setEdhParameters(){

		// Initial EDH keys use configParam_V[9], for example "_525_vAP_Det_M"; EDH has no value
		// processor.
		enableKey_E = formats[0] + configParam_V[9] + "_M"; //EDH
		durationKey_E = formats[0] + configParam_V[9] + "_D"; //EDH
		occKey_E = formats[0] + configParam_V[9] + "_O"; //EDH
		intervalKey_E = formats[0] + configParam_V[9] + "_I"; //EDH

		proxyProcessor_D_E = new RangeProxyProcessor(durationKey_E, rangeAdapter);
		components.add(proxyProcessor_D_E);

		proxyProcessor_O_E = new RangeProxyProcessor(occKey_E, rangeAdapter);
		components.add(proxyProcessor_O_E);

		proxyProcessor_I_E = new RangeProxyProcessor(intervalKey_E, rangeAdapter);
		components.add(proxyProcessor_I_E);
		modeProxyProcessor_E = new ChoiceProxyProcessor(enableKey_E, adapter);
		components.add(modeProxyProcessor_E);

	}
	void setCCParameters(){
		// Sets only enableKeyCC; the CC controls are created later in CCPanel.
		enableKeyCC = formats[0] + "vCCExtract";
	}
	void setOtherParameters(){
//		avStatusIn
		StatusProxyProcessor stInStatus = new StatusProxyProcessor("avStatusIn", adapter);
		components.add(stInStatus);

//		lastGoodFormat
		StatusProxyProcessor stlastGoodFormat = new StatusProxyProcessor("lastGoodFormat", adapter);
		components.add(stlastGoodFormat);

//		dAlarmErrStatus
		StatusProxyProcessor stProxyProcessor = new StatusProxyProcessor("dAlarmErrStatus", adapter);
		components.add(stProxyProcessor);
	}
	void createTree(){
		// Three icon names each for node states; the tree reports popups and selections back to
		// this panel.
		tree = new GenericTree("Profiles",
			new String[] {"barGreen.png", "barGray.png", "barRed.png"},
			new String[] {"barGreen.png", "barGray.png", "barRed.png"}, this, this);

		current = tree.addDirectory("Current", tree.getRoot());
		// Two formats under Current, each with Carrier, Video and Audio nodes stored in
		// currents[format][category].
		currents = new GenericTreeNode[2][3];
		GenericTreeNode[] roots = new GenericTreeNode[2];

		roots[0] = tree.addDirectory("525", current);
		roots[1] = tree.addDirectory("625", current);

		currents[0][0] = tree.addNode("Carrier", 1, 1, roots[0]);
		currents[0][1] = tree.addNode("Video", 1, 1, roots[0]);
		currents[0][2] = tree.addNode("Audio", 1, 1, roots[0]);

		currents[1][0] = tree.addNode("Carrier", 1, 1, roots[1]);
		currents[1][1] = tree.addNode("Video",  1, 1, roots[1]);
		currents[1][2] = tree.addNode("Audio", 1, 1, roots[1]);

		// The index of the chosen entry becomes the dsave_USER value, so "Save In User3" sends 2.
		menuCurrent = new String[]{"Save In User1", "Save In User2", "Save In User3", "Save In User4", "Save In User5"};
    	current.addPopupMenuItems(menuCurrent, this);

    	String[] loadString = new String[]{"Load In Current"};

    	// Each stored profile directory gets one "Load In Current" item; ppMenuSelected maps the
    	// directory to its load parameter.
    	nodeStudio = tree.addDirectory("Studio", tree.getRoot());
    	nodeStudio.addPopupMenuItems(loadString, this);

    	nodeUser1 = tree.addDirectory("User1", tree.getRoot());
    	nodeUser1.addPopupMenuItems(loadString, this);

    	nodeUser2 = tree.addDirectory("User2", tree.getRoot());
    	nodeUser2.addPopupMenuItems(loadString, this);

    	nodeUser3 = tree.addDirectory("User3", tree.getRoot());
    	nodeUser3.addPopupMenuItems(loadString, this);

    	nodeUser4 = tree.addDirectory("User4", tree.getRoot());
    	nodeUser4.addPopupMenuItems(loadString, this);

    	nodeUser5 = tree.addDirectory("User5", tree.getRoot());
    	nodeUser5.addPopupMenuItems(loadString, this);

    	nodeFactory = tree.addDirectory("Factory", tree.getRoot());
    	nodeFactory.addPopupMenuItems(loadString, this);
	}
	/**
	 * Releases each directory node before the tree itself and then drops the tree reference;
	 * removeConfigPanel calls it after destroyTreeStatus.
	 */
	private void destroyTree(){
		current.cleanUp();
		nodeStudio.cleanUp();
    	nodeUser1.cleanUp();
    	nodeUser2.cleanUp();
    	nodeUser3.cleanUp();
    	nodeUser4.cleanUp();
    	nodeUser5.cleanUp();
    	nodeFactory.cleanUp();
		tree.cleanUp();
    	tree = null;
	}
	/**
	 * Nodes are compared by identity. For Current the label is matched by prefix against
	 * menuCurrent; the last matching index wins and no command is sent if none matches. Every
	 * other directory sends its load parameter with value 1.
	 */
	public void ppMenuSelected(GenericTreeNode node, String label) {
		try{
			int x = -1;
			if (node == current){
				for (int i = 0; i < menuCurrent.length; i++)
					if (label.startsWith(menuCurrent[i]))
						x = i;
				if (x == -1)
					return;//error
		    	setParameter("dsave_USER", "SET", new Integer(x));
			}else if (node == nodeStudio){
				setParameter("dloadStudio", "SET", new Integer(1));
			}else if (node == nodeUser1){
				setParameter("dload_USER1", "SET", new Integer(1));
			}else if (node == nodeUser2){
				setParameter("dload_USER2", "SET", new Integer(1));
			}else if (node == nodeUser3){
				setParameter("dload_USER3", "SET", new Integer(1));
			}else if (node == nodeUser4){
				setParameter("dload_USER4", "SET", new Integer(1));
			}else if (node == nodeUser5){
				setParameter("dload_USER5", "SET", new Integer(1));
			}else if (node == nodeFactory){
				setParameter("dLoadFactory", "SET", new Integer(1));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	public void nodeSelected(GenericTreeNode node) {
		// Maps the clicked node to nowSelected {format, category}; any other node returns at once
		// and changes nothing.
		if (node == currents[0][0]){
			nowSelected[0] = 0;
			nowSelected[1] = 0;
		}else if (node == currents[0][1]){
			nowSelected[0] = 0;
			nowSelected[1] = 1;
		}else if (node == currents[0][2]){
			nowSelected[0] = 0;
			nowSelected[1] = 2;
		}else if (node == currents[1][0]){
			nowSelected[0] = 1;
			nowSelected[1] = 0;
		}else if (node == currents[1][1]){
			nowSelected[0] = 1;
			nowSelected[1] = 1;
		} else if (node == currents[1][2]){
			nowSelected[0] = 1;
			nowSelected[1] = 2;
		}else
			return;
		
		// Shows the toggle list of the category and selects toggle 1 and then toggle 0. Through
		// the button group this makes toggle 0 a fresh selection even when it was already
		// selected.
		if (nowSelected[1] == 0){
			cl_Left.show(pnlToggles, EDH);
			toggles_E[1].setSelected(true);
			toggles_E[0].setSelected(true);
		}else if (nowSelected[1] == 1){
			cl_Left.show(pnlToggles, VIDEO);
			togglesV[1].setSelected(true);
			togglesV[0].setSelected(true);
		}else if (nowSelected[1] == 2){
			cl_Left.show(pnlToggles, AUDIO);
			togglesA[1].setSelected(true);
			togglesA[0].setSelected(true);
		}
		
		
		// On a format change the VBI items are rebound and every audio toggle recomputes its error
		// display for the new format.
		if (lastSelected[0] != nowSelected[0]){
			updateVBIbeans(nowSelected[0]);		
			for (int i=0; i<togglesA.length; i++)
				setToogltStatus(i);
		}
		lastSelected[0] = nowSelected[0];
		lastSelected[1] = nowSelected[1];
		// When the selection came from a status tree click the tree is already positioned, so the
		// group expansion and toggle activation below are skipped.
		if (treeStatusMouseClickFired){
			return;
		}
		if (nowSelected[1] == 0)
			treeStatus.expandNode(tGSP);
		else if (nowSelected[1] == 1)
			treeStatus.expandNode(vGSP);
		else if (nowSelected[1] == 2)
			treeStatus.expandNode(aGSP);
		activateTogglesStatus();
	}
	/**
	 * allDataInProgress suppresses the per-value repaints while the superclass delivers the data.
	 * The video card is then shown, the latches loaded, the format row selected, and the tree
	 * repainted once.
	 */
	protected void notifyAllDataArrived() {
		allDataInProgress = true;
		super.notifyAllDataArrived();
		// cmbValue is created directly in VideoPanel rather than through insertItem, and is given
		// the proxy here.
		cmbValue.setProxy(proxy);
		
		cl_Right.show(pnlParam, VIDEO);
		selectedPanel = PANEL_VIDEO;

		processLatch();
		allDataInProgress = false;
		// Called after allDataInProgress is cleared; Status_Choice_Adapter skips this call while
		// the flag is set.
		selectowTree();
		treeStatus.needRepaint();
		checkCCDependents();
		
	}
	private void selectowTree(){

		// Selects the same row that a click on the Video group node selects for that format: path
		// {0,1,2} and row 4 for 525, path {0,1,3} and row 5 for 625.
		if (lastGoodFormat == -1 || lastGoodFormat == 0)
			tree.selectRow(new int[]{0, 1, 2}, 4);
		else 
			tree.selectRow(new int[]{0, 1, 3}, 5);
	}
	/**
	 * Dispatch by event source. Each combo handler is skipped while its local-change flag is set,
	 * so fills and restores done by code do not write back to the meter.
	 */
	public void itemStateChanged(ItemEvent itemEvent) {
		if (itemEvent.getSource() == cmbOvld1){
			if (!localOvldChange) updateOverload(0);
		} else if (itemEvent.getSource() == cmbOvld2){
			if (!localOvldChange) updateOverload(1);
		} else if (itemEvent.getSource() == cmbAS_Zone1){ //Leview Color Zone 1
			if (!localChange) updateZone(0);
		} else if (itemEvent.getSource() == cmbAS_Zone2){ //Leview Color Zone 2
			if (!localChange) updateZone(1);
		} else if (itemEvent.getSource() == cmbAudioScales){ //Audio scales
			// A new scale refills the zone combos, then the colour buttons, then the overload
			// combos, and only then applies the scale to the meter.
			scaleIdx = cmbAudioScales.getSelectedIndex();
			fillZonesCombos();
			fillColorButtons();
			fillOverloadCombos();
			updateAudioScale();
		}else if (itemEvent.getSource() == helpParams){
			if (comboLocalChange) 
				return;
		}else if (itemEvent.getSource() == btnPlayer){
			if (btnPlayer.isSelected()) 
				cp.collapse(2, false);
			else
				cp.collapse(2, true);
		}else if (itemEvent.getSource() == btnParams){
			if (btnParams.isSelected()) 
				cp.collapse(4, false);
			else
				cp.collapse(4, true);
		}else if (itemEvent.getSource() == chkDIplayCC)
			thPlayer.setDisplayCC(chkDIplayCC.isSelected() ? 1 : 0);
		else if (itemEvent.getSource() == chkDIplayXDS)
			thPlayer.setDisplayXDS(chkDIplayXDS.isSelected());
		
	}
	/**
	 * Returning null leaves every popup menu entry enabled.
	 */
	public int[] getDisabledPPMenu(GenericTreeNode source) {
		return null;
	}
	void setEnabled_WSS(boolean b){
		wssExtract.setBeanEnabled(b);
		wssDetect.setBeanEnabled(b);
	}
	void updateVBIbeans(int format){
		// WSS items are usable only for format 1 (625).
		setEnabled_WSS(format == 1 ? true : false);
		try{
			// Builds the prefixed keys for the selected format, for example "_625_vVITCPres_M",
			// and maps both the key and its _INFO form to the same item.
			String vitcDet = formats[format] + "vVITCPres_M";
			beans.put(vitcDet, vitcDetect);
			beans.put(vitcDet + "_INFO", vitcDetect); 
		
			String vitcLineS = formats[format] + "vVITCLine";
			beans.put(vitcLineS, vitcLine);
			beans.put(vitcLineS + "_INFO", vitcLine); 
		
			String vitcEx = formats[format] + "vVITCExtract";
			beans.put(vitcEx, vitcExtract);
			beans.put(vitcEx + "_INFO", vitcExtract); 

			String vliDet = formats[format] + "vVLIPres_M";
			beans.put(vliDet, vliDetect);
			beans.put(vliDet + "_INFO", vliDetect); 
			
			String vliExt = formats[format] + "vVLIExtract";
			beans.put(vliExt, vliExtract);
			beans.put(vliExt + "_INFO", vliExtract); 
			
			
			// Parameter IDs are changed after the beans entries are added, then each item reads
			// all data and the update for its new key.
			vitcDetect.setParamID(vitcDet);
			vitcDetect.setParamIDInfo(vitcDet + "_INFO");

			vitcLine.setParamID(vitcLineS);
			vitcLine.setParamIDInfo(vitcLineS + "_INFO");
			
			vitcExtract.setParamID(vitcEx);
			vitcExtract.setParamIDInfo(vitcEx + "_INFO");
			

			vliDetect.setParamID(vliDet);
			vliDetect.setParamIDInfo(vliDet + "_INFO");
			
			vliExtract.setParamID(vliExt);
			vliExtract.setParamIDInfo(vliExt + "_INFO");

			vitcDetect.processAllData();
			vitcLine.processAllData();
			vitcExtract.processAllData();

			vliDetect.processAllData();
			vliExtract.processAllData();
		
			vitcDetect.processUpdate(vitcDet);
			vitcLine.processUpdate(vitcLineS);
			vitcExtract.processUpdate(vitcEx);

			vliDetect.processUpdate(vliDet);
			vliExtract.processUpdate(vliExt);

		}catch(Exception e){
		}
	}


	public void toggleSelected(MTToggleButton source) {
		// Routes the toggle to the handler of the category selected in the tree.
		if (nowSelected[1] == 0) {
			processToggleSelection_EDH(source);
		} else if (nowSelected[1] == 1) {
			processToggleSelection_Video(source);
		} else if (nowSelected[1] == 2) {
			processToggleSelection_Audio(source);
		}
	}
	/**
	 * Rebinds the shared audio controls to the chosen parameter. Toggles 0 to 5 use a channel
	 * pair; 6 (Phase) and 7 (Stereo Width) use channel 1 only.
	 */
	void processToggleSelection_Audio(MTToggleButton source) {
		cl_Right.show(pnlParam, AUDIO);
		selectedPanel = PANEL_AUDIO;

		int idx = -1;
		for (int i = 0; i < togglesA.length; i++) {
			if (togglesA[i] == source) {
				idx = i;
				break;
			}
		}
		if (idx == -1) {
			return;
		}

		// Remove existing specific bindings
		super.beans.remove(enableKey1); // CH1
		super.beans.remove(enableKey1 + "_INFO");
		super.beans.remove(valueKey1); // CH1
		super.beans.remove(valueKey1 + "_INFO");
		super.beans.remove(durationKey1); // CH1
		super.beans.remove(durationKey1 + "_INFO");
		super.beans.remove(occKey1); // CH1
		super.beans.remove(occKey1 + "_INFO");
		super.beans.remove(intervalKey1); // CH1
		super.beans.remove(intervalKey1 + "_INFO");

		// remove CH2 params
		if (idx <= 5) {
			super.beans.remove(enableKey2); // CH2
			super.beans.remove(enableKey2 + "_INFO");
			super.beans.remove(valueKey2); // CH2
			super.beans.remove(valueKey2 + "_INFO");
			super.beans.remove(durationKey2); // CH2
			super.beans.remove(durationKey2 + "_INFO");
			super.beans.remove(occKey2); // CH2
			super.beans.remove(occKey2 + "_INFO");
			super.beans.remove(intervalKey2); // CH2
			super.beans.remove(intervalKey2 + "_INFO");
		}

		String k1 = "";
		String k2 = ""; // second key for CH2

		// With nowSelected[0] = 1 and idx = 2: k1 = "_625_aChan1_mxLvl" and k2 =
		// "_625_aChan2_mxLvl".
		if (idx <= 5) {
			k1 = formats[nowSelected[0]] + configParam_A[idx * 2];
			k2 = formats[nowSelected[0]] + configParam_A[idx * 2 + 1]; // CH2
			slider1.setMinMaxInversed(false);
		} else if (idx == 6) {
			// Phase reverses the slider's minimum and maximum; the other audio parameters keep the
			// normal direction.
			slider1.setMinMaxInversed(true);
			k1 = formats[nowSelected[0]] + configParam_A[12];
		} else if (idx == 7) {
			slider1.setMinMaxInversed(false);
			k1 = formats[nowSelected[0]] + configParam_A[13];
		}

		enableKey1 = k1 + "_M";
		valueKey1 = k1 + "_V";
		durationKey1 = k1 + "_D";
		occKey1 = k1 + "_O";
		intervalKey1 = k1 + "_I";

		// CH 1:
		proxyProcessor_V1.setParameterID(valueKey1);
		super.beans.put(valueKey1, proxyProcessor_V1);
		super.beans.put(valueKey1 + "_INFO", proxyProcessor_V1);
		proxyProcessor_V1.processAllData();

		proxyProcessor_D1.setParameterID(durationKey1);
		super.beans.put(durationKey1, proxyProcessor_D1);
		super.beans.put(durationKey1 + "_INFO", proxyProcessor_D1);
		proxyProcessor_D1.processAllData();

		proxyProcessor_O1.setParameterID(occKey1);
		super.beans.put(occKey1, proxyProcessor_O1);
		super.beans.put(occKey1 + "_INFO", proxyProcessor_O1);
		proxyProcessor_O1.processAllData();

		ch1ModeProxyProcessor.setParameterID(enableKey1);
		super.beans.put(enableKey1, ch1ModeProxyProcessor);
		super.beans.put(enableKey1 + "_INFO", ch1ModeProxyProcessor);
		ch1ModeProxyProcessor.processAllData();

		proxyProcessor_I1.setParameterID(intervalKey1);
		super.beans.put(intervalKey1, proxyProcessor_I1);
		super.beans.put(intervalKey1 + "_INFO", proxyProcessor_I1);
		proxyProcessor_I1.processAllData();

		// CH 2:
		if (idx <= 5) {
			enableKey2 = k2 + "_M";
			valueKey2 = k2 + "_V";
			durationKey2 = k2 + "_D";
			occKey2 = k2 + "_O";
			intervalKey2 = k2 + "_I";

			proxyProcessor_V2.setParameterID(valueKey2);
			super.beans.put(valueKey2, proxyProcessor_V2);
			super.beans.put(valueKey2 + "_INFO", proxyProcessor_V2);
			proxyProcessor_V2.processAllData();

			proxyProcessor_D2.setParameterID(durationKey2);
			super.beans.put(durationKey2, proxyProcessor_D2);
			super.beans.put(durationKey2 + "_INFO", proxyProcessor_D2);
			proxyProcessor_D2.processAllData();

			proxyProcessor_O2.setParameterID(occKey2);
			super.beans.put(occKey2, proxyProcessor_O2);
			super.beans.put(occKey2 + "_INFO", proxyProcessor_O2);
			proxyProcessor_O2.processAllData();

			ch2ModeProxyProcessor.setParameterID(enableKey2);
			super.beans.put(enableKey2, ch2ModeProxyProcessor);
			super.beans.put(enableKey2 + "_INFO", ch2ModeProxyProcessor);
			ch2ModeProxyProcessor.processAllData();

			proxyProcessor_I2.setParameterID(intervalKey2);
			super.beans.put(intervalKey2, proxyProcessor_I2);
			super.beans.put(intervalKey2 + "_INFO", proxyProcessor_I2);
			proxyProcessor_I2.processAllData();
		}

		// Two-channel parameters show the CH 2 widgets, the lock box and CH 1 captions; Phase and
		// Stereo Width hide them and relabel CH 1 as channels 1&2.
		if (idx <= 5) {
			ch2Panel.setVisible(true);
			slider2.setVisible(true);
			chkCh2.setVisible(true);
			channelsPanel.setChannelsNames(ch1Str, ch2Str);
			chkCh1.setCheckBoxText(ch1Str);
			chkCh2.setCheckBoxText(ch2Str);
			chkLock.setVisible(true);

			ch1Border.setTitle(ch1Str_Condition);

		} else {
			ch2Panel.setVisible(false);
			slider2.setVisible(false);
			chkCh2.setVisible(false);
			chkCh1.setCheckBoxText("1&2");
			channelsPanel.setChannelsNames(ch12Str, null);
			chkLock.setVisible(false);

			ch1Border.setTitle(ch12Str_Condition);
		}

		// Expands the status node that belongs to the selected audio toggle.
		switch (idx) {
		case 0:
			treeStatus.expandNode(statusParamsSilence); // Select status for Silence
			break;
		case 1:
			treeStatus.expandNode(statusParamsMinLevel); // Select status for Min Level
			break;
		case 2:
			treeStatus.expandNode(statusParamsMaxLevel); // Select status for Max Level
			break;
		case 3:
			treeStatus.expandNode(statusParamsOverload); // Select status for Overload
			break;
		case 4:
			treeStatus.expandNode(statusParamsMinDyn); // Select status for Min Dynamic
			break;
		case 5:
			treeStatus.expandNode(statusParamsSlicing); // Select status for Slicing
			break;
		case 6:
			treeStatus.expandNode(statusParamsPhase); // Select Phase status
			break;
		case 7:
			treeStatus.expandNode(statusParamsStW); // Select StW status
			break;
		}
	}
	void processToggleSelection_EDH(MTToggleButton source) {
		// Carrier toggles reuse the video controls through vid_selectPanel with toggle set 0, with
		// the threshold hidden because carrier parameters have no value.
		if (source == toggles_E[0]) {
			vid_selectPanel(0, 0);
			vid_hideThreshold(true);
			lastEDH = 0;
			treeStatus.expandNode(statusParams_T[0]);
		} else if (source == toggles_E[1]) {

			vid_selectPanel(0, 1);
			vid_hideThreshold(true);
			lastEDH = 1;
			treeStatus.expandNode(statusParams_T[1]);
		}
	}
	void processToggleSelection_Video(MTToggleButton source) {
		// The two CC toggles only switch the card and expand their node; the value processors are
		// not rebound for them.
		if (source == toggleCC) {
			cc_selectPanel();
			treeStatus.expandNode(ccStatusParams);
			return;
		} else if (source == toggleCCValidity) {
			ccValidity_selectPanel();
			treeStatus.expandNode(ccStatusParams_V);
			return;
		}

		int idx = -1;
		for (int i = 0; i < togglesV.length; i++) {
			if (togglesV[i] == source) {
				idx = i;
				break;
			}
		}

		if (idx == -1) {
			return;
		}

		// Video parameters 9 to 11 are EDH parameters and use the EDH card instead of the video
		// card.
		if (idx == 9 || idx == 10 || idx == 11) { // EDH parameters
			edh_selectPanel(1, idx);
		} else { // Video parameters
			vid_hideThreshold(false);
			vid_selectPanel(1, idx);

			// Units: 0 to 3 and 8 use mV, 4 to 6 use %, 7 has no unit. getUnit gives the same
			// mapping for the tree info.
			if (idx >= 4 && idx != 8) { // Video Threshold Panel Configuration
				if (idx == 4 || idx == 5 || idx == 6) {
					videoPanel.updateUnitOfVideoThresold("%");
				} else { // No units
					videoPanel.updateUnitOfVideoThresold(null);
				}
			} else {
				videoPanel.updateUnitOfVideoThresold("mV");
			}
		}
		// lastVideo is updated only after vid_selectPanel, which needs the previous value to
		// decide the swap.
		lastVideo = idx;
		treeStatus.expandNode(statusParams[idx]);
	}
	void cc_selectPanel() {
		cl_Right.show(pnlParam, CC);
		selectedPanel = PANEL_CC;
	}
	void ccValidity_selectPanel() {
		cl_Right.show(pnlParam, CC_VALIDITY_CL);
		selectedPanel = PANEL_CC_VALIDITY;
	}
	/**
	 * Binds the shared video controls to a carrier parameter (toggleSet 0) or a video parameter
	 * (toggleSet 1); any other set returns after the old entries are removed.
	 */
	void vid_selectPanel(int toggleSet, int idx) {
		String k = "";
		cl_Right.show(pnlParam, VIDEO);
		selectedPanel = PANEL_VIDEO;

		// Removes all ten entries of the previous keys before the keys are rebuilt.
		super.beans.remove(enableKey);
		super.beans.remove(enableKey + "_INFO");
		super.beans.remove(valueKey);
		super.beans.remove(valueKey + "_INFO");
		super.beans.remove(durationKey);
		super.beans.remove(durationKey + "_INFO");
		super.beans.remove(occKey);
		super.beans.remove(occKey + "_INFO");
		super.beans.remove(intervalKey);
		super.beans.remove(intervalKey + "_INFO");

		if (toggleSet == 0) {
			k = formats[nowSelected[0]] + configParam_T[idx];
		} else if (toggleSet == 1) {
			k = formats[nowSelected[0]] + configParam_V[idx];
		} else {
			return;
		}

		enableKey = k + "_M";
		valueKey = k + "_V";
		durationKey = k + "_D";
		occKey = k + "_O";
		intervalKey = k + "_I";

		modeProxyProcessor.setParameterID(enableKey);
		super.beans.put(enableKey, modeProxyProcessor);
		super.beans.put(enableKey + "_INFO", modeProxyProcessor);
		modeProxyProcessor.processAllData();

		// processUpdate follows processAllData so the enable box shows the current value for the
		// new key.
		modeProxyProcessor.processUpdate(enableKey);

		// idx 7 shows a combo box for the value, all others a slider
		if (toggleSet == 1) {
			// A swap is needed only when moving onto or away from parameter 7. For example
			// lastVideo 3 and idx 7 replaces the slider with the combo; lastVideo 7 and idx 2
			// swaps back.
			if (lastVideo != 7 && idx == 7) { // show ComboBox
				swap(sliderV, cmbValue);
			} else if (lastVideo == 7 && idx != 7) { // show Slider
				swap(cmbValue, sliderV);
			} else { // no swap: rebuild the value component
				// Otherwise both widgets are removed and the right one added again, which also
				// covers the first selection.
				videoPanelVal.remove(cmbValue);
				cmbValue.setVisible(false);
				videoPanelVal.remove(sliderV);
				sliderV.setVisible(false);
				if ((idx >= 0 && idx <= 6) || idx == 8 || idx == 12) {// it's a Slider
					videoPanelVal.add(sliderV, cmbValueConstraint);
					sliderV.setVisible(true);
					videoPanelVal.validate();
				} else if (idx == 7) { // it's a ComboBox
					videoPanelVal.add(cmbValue, cmbValueConstraint);
					cmbValue.setVisible(true);
					videoPanelVal.validate();
				}

			}
		}

		// the slider processor is not bound for idx 7, whose value uses the combo box
		if (toggleSet == 1 && idx != 7 || toggleSet == 0) {
			proxyProcessor_V.setParameterID(valueKey);
			super.beans.put(valueKey, proxyProcessor_V);
			super.beans.put(valueKey + "_INFO", proxyProcessor_V);
			proxyProcessor_V.processAllData();
		} else if (toggleSet == 1 && idx == 7) {
			// For parameter 7 the combo itself is bound under the value key, so its value comes
			// from the proxy instead of a range processor.
			try {
				cmbValue.setParamID(valueKey);
				cmbValue.setParamIDInfo(valueKey + "_INFO");
				super.beans.put(valueKey, cmbValue);
				super.beans.put(valueKey + "_INFO", cmbValue);
				cmbValue.processAllData();
				cmbValue.processUpdate(valueKey);
			} catch (Exception e) {

				e.printStackTrace();
			}

		}

		proxyProcessor_D.setParameterID(durationKey);
		super.beans.put(durationKey, proxyProcessor_D);
		super.beans.put(durationKey + "_INFO", proxyProcessor_D);
		proxyProcessor_D.processAllData();

		proxyProcessor_O.setParameterID(occKey);
		super.beans.put(occKey, proxyProcessor_O);
		super.beans.put(occKey + "_INFO", proxyProcessor_O);
		proxyProcessor_O.processAllData();

		proxyProcessor_I.setParameterID(intervalKey);
		super.beans.put(intervalKey, proxyProcessor_I);
		super.beans.put(intervalKey + "_INFO", proxyProcessor_I);
		proxyProcessor_I.processAllData();
	}
	/**
	 * Like vid_selectPanel but for the EDH card; there is no value key, only enable, duration,
	 * occurrence and interval.
	 */
	void edh_selectPanel(int toggleSet, int idx) {
		String k = "";
		cl_Right.show(pnlParam, EDH);
		selectedPanel = PANEL_EDH;

		super.beans.remove(enableKey_E);
		super.beans.remove(enableKey_E + "_INFO");
		super.beans.remove(durationKey_E);
		super.beans.remove(durationKey_E + "_INFO");
		super.beans.remove(occKey_E);
		super.beans.remove(occKey_E + "_INFO");
		super.beans.remove(intervalKey_E);
		super.beans.remove(intervalKey_E + "_INFO");

		if (toggleSet == 0) {
			k = formats[nowSelected[0]] + configParam_T[idx];
		} else if (toggleSet == 1) {
			k = formats[nowSelected[0]] + configParam_V[idx];
		} else {
			return;
		}

		enableKey_E = k + "_M";
		durationKey_E = k + "_D";
		occKey_E = k + "_O";
		intervalKey_E = k + "_I";

		modeProxyProcessor_E.setParameterID(enableKey_E);
		super.beans.put(enableKey_E, modeProxyProcessor_E);
		super.beans.put(enableKey_E + "_INFO", modeProxyProcessor_E);
		modeProxyProcessor_E.processAllData();

		proxyProcessor_D_E.setParameterID(durationKey_E);
		super.beans.put(durationKey_E, proxyProcessor_D_E);
		super.beans.put(durationKey_E + "_INFO", proxyProcessor_D_E);
		proxyProcessor_D_E.processAllData();

		proxyProcessor_O_E.setParameterID(occKey_E);
		super.beans.put(occKey_E, proxyProcessor_O_E);
		super.beans.put(occKey_E + "_INFO", proxyProcessor_O_E);
		proxyProcessor_O_E.processAllData();

		proxyProcessor_I_E.setParameterID(intervalKey_E);
		super.beans.put(intervalKey_E, proxyProcessor_I_E);
		super.beans.put(intervalKey_E + "_INFO", proxyProcessor_I_E);
		proxyProcessor_I_E.processAllData();
	}
	/**
	 * true hides the threshold box, false shows it.
	 */
	void vid_hideThreshold(boolean b) {
		pnlVideoTreshold.setVisible(!b);
	}


	/**
	 * Tears down the panel under the panel's own lock: bean listeners first, then the profile
	 * window, the controls and players, the status tree and tree, the toggles, the adapters, and
	 * finally the superclass.
	 */
	public void removeConfigPanel()
	{
		
		synchronized(this)
		{	
			// Listeners are detached first so value changes arriving during teardown do not reach
			// parts that are being released.
			detectCC.setBeanValueChangeListener(null);
			sliderDurationCC.setBeanValueChangeListener(null);
			detectCCValidity.setBeanValueChangeListener(null);
			sldrDetectCCValidity.setBeanValueChangeListener(null);
			if (profiler!=null)
			{
				profiler.exit();
			}
			if (btnProfiles!=null)
			{
				btnProfiles.removeActionListener(this);
				btnProfiles=null;
			}
			try
			{
				slider1.killIt();
				slider2.killIt();
				spin1Duration.killIt();
				spin2Duration.killIt();
				spin1Occ.killIt();
				spin2Occ.killIt();
				spin1Interval.killIt();
				spin2Interval.killIt();
				chkCh1.killIt();
				chkCh2.killIt();
				chkLock.killIt();
				spinDuration.killIt();
				spinOcc.killIt();
				spinInterval.killIt();
				sliderV.killIt();
				chkMode.killIt();
				spinDuration_E.killIt();
				spinOcc_E.killIt();
				spinInterval_E.killIt();
				for (int i=0;i<chkMode_E.length;i++)
				{
					chkMode_E[i].killIt();
				}
				radioMeter.killIt();
				vuMeter.cleanUp();
				vuMeter=null;
				radioStream.killIt();
				spinLineGrabber.killIt();
				if (cmbValue!=null)
				{
					cmbValue.killIt();
					cmbValue.setBeanValueChangeListener(null);
					cmbValue=null;
				}
				chkTakeControl.addSelectionListener(null);
				chkTakeControl.killIt();
				thPlayer.cleanUp();
				thPlayer=null;
				chkDIplayCC.removeItemListener(this);
				chkDIplayXDS.removeItemListener(this);
				mmRadio.killIt();
				mmRadio_V.killIt();
				thumbStream_V.killIt();
				thumbSize_V.killIt();
				// The status tree is released before the profile tree; both cleanups drop their
				// node references.
				destroyTreeStatus();
				destroyTree();
				if(togglesA!=null)
				{
					for (int i=0;i<togglesA.length;i++)
					{
						if (togglesA[i]!=null)
						{
							togglesA[i].cleanUp();
							togglesA[i]=null;
						}
					}
				}
				if(togglesV!=null)
				{
					for (int i=0;i<togglesV.length;i++)
					{
						if (togglesV[i]!=null)
						{
							togglesV[i].cleanUp();
							togglesV[i]=null;
						}
					}
				}
				if(toggles_E!=null)
				{
					for (int i=0;i<toggles_E.length;i++)
					{
						if (toggles_E[i]!=null)
						{
							toggles_E[i].cleanUp();
							toggles_E[i]=null;
						}
					}
				}
				if (lastToggleSelected!=null)
				{
					lastToggleSelected.cleanUp();
					lastToggleSelected=null;
				}
				if (toggleCC!=null)
				{
					toggleCC.cleanUp();
					toggleCC=null;
				}
				if (toggleCCValidity!=null)
				{
					toggleCCValidity.cleanUp();
					toggleCCValidity=null;
				}
				// The adapters are dropped just before the superclass teardown.
				rangeAdapter=null;
				adapter=null;
				strindAdapter=null;
				super.removeConfigPanel();
			}
			catch (Exception e){
				e.printStackTrace();
			}
		}
	}
	/**
	 * Removes one widget from videoPanelVal, adds the other in the shared cell and revalidates so
	 * the change appears at once.
	 */
	void swap(JPanel out, JPanel in)
	{
		videoPanelVal.remove(out);
		out.setVisible(false);
		videoPanelVal.add(in,cmbValueConstraint);
		in.setVisible(true);
		videoPanelVal.validate();
	}
	/**
	 * Turns user selections into "SET" requests. Sources are compared by identity; the two
	 * Connections radios act locally instead of sending anything.
	 */
	class SelectionListenerImpl implements SelectionListener
	{
		public void select(SelectableObject source, int selectedIndex) 
		{
			if (source==chkLock)
			{
				chProxyProcessorLock.setServiceParam("SET", new Integer(selectedIndex));
			}
			else if (source==chkCh1)
			{
				ch1ModeProxyProcessor.setServiceParam("SET", new Integer(selectedIndex));
			}
			else if (source==chkCh2)
			{
				ch2ModeProxyProcessor.setServiceParam("SET", new Integer(selectedIndex));
			}
			else if (source==chkMode)
			{
				modeProxyProcessor.setServiceParam("SET", new Integer(selectedIndex));
			}
			else if (source==mmRadio)
			{
				mmDisplay=selectedIndex;
				processMMClick();
			}
			else if (source==mmRadio_V)
			{
				mmDisplay_V=selectedIndex;
				processMMClick_V();
			}
			
			else
			{
				// For an EDH box all five boxes are packed into one mask, box i giving bit i. The
				// new selection replaces the clicked box's current value. Example: EDH on, EDA
				// off, IDH newly checked, IDA off, UES on gives 1 | 4 | 16 = 21.
				int idx = -1;
				for (int i=0;i<chkMode_E.length;i++)
				{
					if (source==chkMode_E[i])
					{
						idx = i;
					}
				}
				if (idx!=-1)
				{
					int val = 0;
					for (int i=0;i<chkMode_E.length;i++)
					{
						if (i==idx)
						{
							val = val | (selectedIndex<<i);
						}
						else
						{
							val = val | (chkMode_E[i].getIntValue()<<i);
						}
					}
					modeProxyProcessor_E.setServiceParam("SET", new Integer(val));
				}
				else
				{
					// Remaining sources send their selection index directly to their choice
					// processor.
					if (source==radioMeter)
					{
						chProxyProcessorMeter.setServiceParam("SET", new Integer(selectedIndex));
					}
					else if (source==thumbStream_V)
					{
						chProxyProcessorStream_V.setServiceParam("SET", new Integer(selectedIndex));
					}
					else if (source==thumbSize_V)
					{
						chProxyProcessorSize_V.setServiceParam("SET", new Integer(selectedIndex));
					}
					else if (source==radioStream)
					{
						chProxyProcessorStream.setServiceParam("SET", new Integer(selectedIndex));
					}
					else if (source==chkTakeControl)
					{
						chProxyProcessorTake.setServiceParam("SET", new Integer(selectedIndex));
					}
				}
			}
		}
	}
	/**
	 * Sends range control values to the processors of the showing card only, so shared controls
	 * never write to keys of another category.
	 */
	class RangeListenerImpl implements RangeControlledListener
	{
		public void valueSelected(RangeControlledObject source, int value) 
		{
			if( selectedPanel == PANEL_AUDIO)
			{
				if (source==spin1Duration)
				{
					proxyProcessor_D1.setServiceParam("SET", new Integer(value));
				}
				else if (source==spin2Duration)
				{
					proxyProcessor_D2.setServiceParam("SET", new Integer(value));
				}
				else if (source==spin1Occ)
				{
					proxyProcessor_O1.setServiceParam("SET", new Integer(value));
				}
				else if (source==spin2Occ)
				{
					proxyProcessor_O2.setServiceParam("SET", new Integer(value));
				}
				else if (source==spin1Interval)
				{
					proxyProcessor_I1.setServiceParam("SET", new Integer(value));
				}
				else if (source==spin2Interval)
				{
					proxyProcessor_I2.setServiceParam("SET", new Integer(value));
				}
				else if (source==slider1)
				{
					proxyProcessor_V1.setServiceParam("SET", new Integer(value));
				}
				else if (source==slider2)
				{
					proxyProcessor_V2.setServiceParam("SET", new Integer(value));
				}
			}
			else if (selectedPanel==PANEL_VIDEO)
			{
				if (source==sliderV)
				{
					proxyProcessor_V.setServiceParam("SET", new Integer(value));
				}
				else if (source==spinDuration)
				{
					proxyProcessor_D.setServiceParam("SET", new Integer(value));
				}
				else if (source==spinOcc)
				{
					proxyProcessor_O.setServiceParam("SET", new Integer(value));
				}
				else if (source==spinInterval)
				{
					proxyProcessor_I.setServiceParam("SET", new Integer(value));
				}
			}
			else if (selectedPanel == PANEL_EDH)
			{
				if (source==spinDuration_E)
				{
					proxyProcessor_D_E.setServiceParam("SET", new Integer(value));
				}
				else if (source==spinOcc_E)
				{
					proxyProcessor_O_E.setServiceParam("SET", new Integer(value));
				}
				else if (source==spinInterval_E)
				{
					proxyProcessor_I_E.setServiceParam("SET", new Integer(value));
				}
			}
			else if (selectedPanel == PANEL_CC)  // CC
			{
				// nothing for now
			}
			// The line grabber sits outside the alarm cards and is forwarded whatever card is
			// showing.
			if (source==spinLineGrabber)
			{
				proxyProcessor_LineGrabber.setServiceParam("SET", new Integer(value));
			}
		}
		/**
		 * Returns the last interval value stored by Range_Adapter (received value plus one), or -1
		 * for other sources or before any value.
		 */
		public int getLastReceivedValue(RangeControlledObject source)
		{
			if (source ==spin1Interval)
			{
				return spin1IntrvalValue;
			}
			else if (source ==spin2Interval)
			{
				return spin2IntrvalValue;
			}
			else if (source== spinInterval)
			{
				return spinIntrvalValue;
			}
			else if (source== spinInterval_E)
			{
				return spinIntrvalValue_E;
			}
			return -1;
		}
	}


    /**
     * Audio parameter card: enable boxes, lock box, the two threshold sliders and CH 1 and CH 2
     * condition controls. The constructor assigns the shared audio fields.
     */
    class AudioPanel extends JPanel {
        AudioPanel() {
            this.setLayout(new MTGridLayout(12, 6));

            int chkWidth = 2;

            JPanel enablePanelInside = MTGenericPanel.createGroupPane(this,
                    "Enable alarms", 1, chkWidth, 0, 0, 2, 3);

            chkCh1 = new CheckBox2(ch1Str, 1, 1, 0, 0, false, null);
            enablePanelInside.add(chkCh1, new MTGridLayoutConstraint(0, 0, 1, 1));

            chkCh2 = new CheckBox2(ch2Str, 1, 1, 0, 0, false, null);
            enablePanelInside.add(chkCh2, new MTGridLayoutConstraint(0, 1, 1, 1));

            chkLock = new CheckBox2("Lock Channels", 1, 1, 0, 0, false, null);
            this.add(chkLock, new MTGridLayoutConstraint(1, 3, 1, 3));

            audioInsetPanel = new InsetPanel(15, 5, 5, 5);
            audioInsetPanel.setLayout(new javax.swing.BoxLayout(audioInsetPanel, 0));

            titledBorder = javax.swing.BorderFactory.createTitledBorder(
                    BorderFactory.createEtchedBorder(), "Threshold",
                    javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
                    javax.swing.border.TitledBorder.DEFAULT_POSITION, MTBeanConstants.fnt10, null);
            audioInsetPanel.setBorder(titledBorder);

            JPanel gapChannelPanel = new JPanel();
            channelsPanel = new ChannelsPanel();
            audioInsetPanel.add(gapChannelPanel);
            channelsPanel.setLayout(new MTGridLayout(2, 1));
            gapChannelPanel.add(channelsPanel);
            gapChannelPanel.setLayout(new BoxLayout(gapChannelPanel, BoxLayout.X_AXIS));
            this.add(audioInsetPanel, new MTGridLayoutConstraint(2, 0, 4, 6));

            slider1 = new Slider2(false, null, false, false, 1, 1, 0, 0, 1, 1);
            channelsPanel.add(slider1, new MTGridLayoutConstraint(0, 0, 1, 1));

            slider2 = new Slider2(false, null, false, false, 1, 1, 0, 0, 1, 1);
            channelsPanel.add(slider2, new MTGridLayoutConstraint(1, 0, 1, 1));

            // Each pair of controls is wired both ways as lock source and destination;
            // Status_Choice_Adapter turns the lock on when aChanLock is 1.
            slider1.setValueLockDestination(slider2);
            slider2.setValueLockDestination(slider1);

            slider1.setValueLockSource(slider2);
            slider2.setValueLockSource(slider1);

            JPanel ch1Panel = new JPanel();

            ch1Border = javax.swing.BorderFactory.createTitledBorder(
                    BorderFactory.createEtchedBorder(), ch1Str_Condition,
                    TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
                    MTBeanConstants.fnt10, null);
            ch1Panel.setBorder(ch1Border);

            ch2Panel = new JPanel();
            javax.swing.border.TitledBorder ch2Border = javax.swing.BorderFactory.createTitledBorder(
                    BorderFactory.createEtchedBorder(), ch2Str_Condition,
                    TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
                    MTBeanConstants.fnt10, null);
            ch2Panel.setBorder(ch2Border);

            this.add(ch1Panel, new MTGridLayoutConstraint(6, 0, 6, 3));
            this.add(ch2Panel, new MTGridLayoutConstraint(6, 3, 6, 3));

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
            spin1Duration.getInsidePanel().add(lblErrorDuration1,
                    new MTGridLayoutConstraint(0, 0, 1, 1));

            spin1Occ = new Slider3(false, "", false, false, 4, 1, 1, 0, 3, 1);
            ch1PanelInside.add(spin1Occ, new MTGridLayoutConstraint(1, 0, 1, 1));
            spin1Occ.getInsidePanel().add(lblOcc1,
                    new MTGridLayoutConstraint(0, 0, 1, 1));

            spin1Interval = new Slider3(false, "", false, false, 4, 1, 1, 0, 3, 1);
            ch1PanelInside.add(spin1Interval, new MTGridLayoutConstraint(2, 0, 1, 1));
            spin1Interval.getInsidePanel().add(lblDetWin1,
                    new MTGridLayoutConstraint(0, 0, 1, 1));

            ch2PanelInside.setLayout(new MTGridLayout(3, 1));
            spin2Duration = new Slider3(false, "", false, false, 4, 1, 1, 0, 3, 1);
            ch2PanelInside.add(spin2Duration, new MTGridLayoutConstraint(0, 0, 1, 1));
            spin2Duration.getInsidePanel().add(lblErrorDuration2,
                    new MTGridLayoutConstraint(0, 0, 1, 1));


            spin2Occ = new Slider3(false, "", false, false, 4, 1, 1, 0, 3, 1);
            ch2PanelInside.add(spin2Occ, new MTGridLayoutConstraint(1, 0, 1, 1));
            spin2Occ.getInsidePanel().add(lblOcc2,
                    new MTGridLayoutConstraint(0, 0, 1, 1));

            spin2Interval = new Slider3(false, "", false, false, 4, 1, 1, 0, 3, 1);
            ch2PanelInside.add(spin2Interval, new MTGridLayoutConstraint(2, 0, 1, 1));
            spin2Interval.getInsidePanel().add(lblDetWin2,
                    new MTGridLayoutConstraint(0, 0, 1, 1));

            // Keep the CH 1 and CH 2 condition controls in step with each other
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

            // Interval controls send their mode only, hide min and max, and take their text from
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
            slider1.addRangeControlledListener(rangeListsner);
            slider2.addRangeControlledListener(rangeListsner);

            spin1Interval.setCustomizedTextProvider(SCP1121_31.this);
            spin2Interval.setCustomizedTextProvider(SCP1121_31.this);


            chkLock.addSelectionListener(selListener);
            chkCh1.addSelectionListener(selListener);
            chkCh2.addSelectionListener(selListener);
        }
    }
    /**
     * Video card used by video and carrier parameters: one enable box, the threshold cell and one
     * set of conditions.
     */
    class VideoPanel extends JPanel {
        TitledBorder titledBorderV;


        /**
         * null shows the plain caption; "mV" gives "Threshold (mV)". repaint redraws the new
         * title.
         */
        void updateUnitOfVideoThresold(String s) {
            titledBorderV.setTitle(s == null ? "Threshold" : "Threshold ("
                    + s + ")");
            repaint();
        }

        VideoPanel() {
            this.setLayout(new MTGridLayout(12, 6));

            JPanel enablePanelInside = MTGenericPanel.createGroupPane(this,
                    "Enable alarm", 1, 2, 0, 0, 2, 3);

            chkMode = new CheckBox2("Enable", 1, 1, 0, 0, false, null);
            enablePanelInside.add(chkMode, new MTGridLayoutConstraint(0, 0, 1, 2));

            pnlVideoTreshold = new InsetPanel(15, 5, 5, 5);
            pnlVideoTreshold.setLayout(new javax.swing.BoxLayout(pnlVideoTreshold, 0));

            titledBorderV = javax.swing.BorderFactory.createTitledBorder(
                    BorderFactory.createEtchedBorder(), "Threshold",
                    TitledBorder.DEFAULT_JUSTIFICATION,
                    TitledBorder.DEFAULT_POSITION, MTBeanConstants.fnt10, null);
            pnlVideoTreshold.setBorder(titledBorderV);

            JPanel gapChannelPanel = new JPanel();
            videoPanelVal = new JPanel();
            pnlVideoTreshold.add(gapChannelPanel);
            videoPanelVal.setLayout(new MTGridLayout(2, 1));
            gapChannelPanel.add(videoPanelVal);
            gapChannelPanel.setLayout(new BoxLayout(gapChannelPanel, BoxLayout.X_AXIS));
            this.add(pnlVideoTreshold, new MTGridLayoutConstraint(2, 0, 4, 6));

            sliderV = new Slider2(false, null, false, false, 1, 1, 0, 0, 1, 1);
            videoPanelVal.add(sliderV, new MTGridLayoutConstraint(0, 0, 1, 1));

            JPanel ch1Panel = new JPanel();

            javax.swing.border.TitledBorder chBorder = javax.swing.BorderFactory.createTitledBorder(
                    BorderFactory.createEtchedBorder(), "Conditions",
                    TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
                    MTBeanConstants.fnt10, null);
            ch1Panel.setBorder(chBorder);

            this.add(ch1Panel, new MTGridLayoutConstraint(6, 0, 6, 6));
            ch1Panel.setLayout(new BoxLayout(ch1Panel, BoxLayout.X_AXIS));

            InsetPanel ch1PanelInside = new InsetPanel(0, 0, 0, 0);

            ch1Panel.add(ch1PanelInside);
            ch1PanelInside.setLayout(new MTGridLayout(3, 1));
            JLabel lblErrorDuration1 = new JLabel("Error Duration(sec)");
            lblErrorDuration1.setFont(MTBeanConstants.fnt9);


            JLabel lblOcc1 = new JLabel("Occurrence");
            lblOcc1.setFont(MTBeanConstants.fnt9);

            JLabel lblDetWin1 = new JLabel("Detection Window");
            lblDetWin1.setFont(MTBeanConstants.fnt9);
            spinDuration = new Slider3(false, "", false, false, 4, 1, 1, 0, 3, 1);
            ch1PanelInside.add(spinDuration, new MTGridLayoutConstraint(0, 0, 1, 1));
            spinDuration.setFont(MTBeanConstants.fnt9);
            spinDuration.getInsidePanel().add(lblErrorDuration1,
                    new MTGridLayoutConstraint(0, 0, 1, 1));

            spinOcc = new Slider3(false, "", false, false, 4, 1, 1, 0, 3, 1);
            ch1PanelInside.add(spinOcc, new MTGridLayoutConstraint(1, 0, 1, 1));
            spinOcc.setFont(MTBeanConstants.fnt9);
            spinOcc.getInsidePanel().add(lblOcc1,
                    new MTGridLayoutConstraint(0, 0, 1, 1));

            spinInterval = new Slider3(false, "", false, false, 4, 1, 1, 0, 3, 1);
            ch1PanelInside.add(spinInterval, new MTGridLayoutConstraint(2, 0, 1, 1));
            spinInterval.setFont(MTBeanConstants.fnt9);
            spinInterval.getInsidePanel().add(lblDetWin1,
                    new MTGridLayoutConstraint(0, 0, 1, 1));
            // cmbValue is created but not added; vid_selectPanel or swap places it in the
            // threshold cell for parameter 7.
            cmbValueConstraint = new MTGridLayoutConstraint(0, 0, 1, 1);
            cmbValue = new MTComboBox();
            cmbValue.setFramed(false);
            cmbValue.setBeanValueChangeListener(beanValueChangeListenerImpl);

            spinInterval.setSendModeOnly(true);
            spinInterval.showMinMax(false);
            spinInterval.setCustomizedTextProvider(SCP1121_31.this);

            sliderV.addRangeControlledListener(rangeListsner);
            spinDuration.addRangeControlledListener(rangeListsner);
            spinOcc.addRangeControlledListener(rangeListsner);
            spinInterval.addRangeControlledListener(rangeListsner);
            chkMode.addSelectionListener(selListener);

        }

    }


/**
 * EDH card: five enable flags instead of one, plus the three condition controls, all reporting to
 * the shared listeners.
 */
@SuppressWarnings("serial")
  class EdhPanel extends JPanel {
    EdhPanel() {
      this.setLayout(new MTGridLayout(12, 6));

      JPanel alm = new JPanel();

      TitledBorder b = BorderFactory.createTitledBorder(
        BorderFactory.createEtchedBorder(),
        "Enable alarm",
        TitledBorder.DEFAULT_JUSTIFICATION,
        TitledBorder.DEFAULT_POSITION, MTBeanConstants.fnt10, null);

      alm.setBorder(b);
      alm.setLayout(new BoxLayout(alm, 0));
      InsetPanel enablePanelInside = new InsetPanel(10, 0, 0, 0);
      alm.add(enablePanelInside);
      enablePanelInside.setLayout(new MTGridLayout(3, 2));
      // Box i stands for bit i of the EDH enable mask, from 0x01 (EDH) to 0x10 (UES), matching the
      // decode in Status_Choice_Adapter.
      chkMode_E = new CheckBox2[5];
      chkMode_E[0] = new CheckBox2("EDH", 1, 1, 0, 0, false, null);
      chkMode_E[1] = new CheckBox2("EDA", 1, 1, 0, 0, false, null);
      chkMode_E[2] = new CheckBox2("IDH", 1, 1, 0, 0, false, null);
      chkMode_E[3] = new CheckBox2("IDA", 1, 1, 0, 0, false, null);
      chkMode_E[4] = new CheckBox2("UES", 1, 1, 0, 0, false, null);

      enablePanelInside.add(chkMode_E[0], new MTGridLayoutConstraint(0, 0, 1, 1));
      enablePanelInside.add(chkMode_E[1], new MTGridLayoutConstraint(1, 0, 1, 1));
      enablePanelInside.add(chkMode_E[2], new MTGridLayoutConstraint(2, 0, 1, 1));
      enablePanelInside.add(chkMode_E[3], new MTGridLayoutConstraint(1, 1, 1, 1));
      enablePanelInside.add(chkMode_E[4], new MTGridLayoutConstraint(2, 1, 1, 1));

      add(alm, new MTGridLayoutConstraint(0, 0, 4, 6));

      JPanel ch1Panel = new JPanel();
      TitledBorder chBorder = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Conditions", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, MTBeanConstants.fnt10, null);
      ch1Panel.setBorder(chBorder);
      add(ch1Panel, new MTGridLayoutConstraint(6, 0, 6, 6));
      ch1Panel.setLayout(new BoxLayout(ch1Panel, 0));
      InsetPanel ch1PanelInside = new InsetPanel(0, 0, 0, 0);
      ch1Panel.add(ch1PanelInside);
      ch1PanelInside.setLayout(new MTGridLayout(3, 1));

      JLabel lblErrorDuration1 = new JLabel("Error Duration(sec)");
      lblErrorDuration1.setFont(MTBeanConstants.fnt9);
      JLabel lblOcc1 = new JLabel("Occurrence");
      lblOcc1.setFont(MTBeanConstants.fnt9);
      JLabel lblDetWin1 = new JLabel("Detection Window");
      lblDetWin1.setFont(MTBeanConstants.fnt9);

      spinDuration_E = new Slider3(false, "", false, false, 4, 1, 1, 0, 3, 1);

      ch1PanelInside.add(spinDuration_E, new MTGridLayoutConstraint(0, 0, 1, 1));
      spinDuration_E.setFont(MTBeanConstants.fnt9);
      spinDuration_E.getInsidePanel().add(lblErrorDuration1, new MTGridLayoutConstraint(0, 0, 1, 1));

      spinOcc_E = new Slider3(false, "", false, false, 4, 1, 1, 0, 3, 1);

      ch1PanelInside.add(spinOcc_E, new MTGridLayoutConstraint(1, 0, 1, 1));
      spinOcc_E.setFont(MTBeanConstants.fnt9);
      spinOcc_E.getInsidePanel().add(lblOcc1, new MTGridLayoutConstraint(0, 0, 1, 1));

      spinInterval_E = new Slider3(false, "", false, false, 4, 1, 1, 0, 3, 1);

      ch1PanelInside.add(spinInterval_E, new MTGridLayoutConstraint(2, 0, 1, 1));
      spinInterval_E.setFont(MTBeanConstants.fnt9);
      spinInterval_E.getInsidePanel().add(lblDetWin1, new MTGridLayoutConstraint(0, 0, 1, 1));
      spinInterval_E.setSendModeOnly(true);
      spinInterval_E.showMinMax(false);
      spinInterval_E.setCustomizedTextProvider(SCP1121_31.this);
      spinDuration_E.addRangeControlledListener(rangeListsner);
      spinOcc_E.addRangeControlledListener(rangeListsner);
      spinInterval_E.addRangeControlledListener(rangeListsner);
      for (int i = 0; i < chkMode_E.length; i++) {
        chkMode_E[i].addSelectionListener(selListener);
      }

    };
  }
/**
 * Closed caption card. Exceptions during construction are swallowed, leaving the fields assigned
 * up to the failing line.
 */
@SuppressWarnings("serial")
class CCPanel extends JPanel {
  CCPanel() {
    try {
      this.setLayout(new MTGridLayout(11, 10));

      // detectCC uses the 525 prefixed extract key; its value changes run checkCCDependents.
      detectCC = (MTCheckBox)insertItem(this, formats[0] + "vCCExtract",
                                        formats[0] + "vCCExtract" +
                                        "_INFO",
                                        0, 0, 1, 3, 2);
      detectCC.setFramed(false);
      detectCC.setBeanValueChangeListener(beanValueChangeListenerImpl);

      JLabel lblCCStatus = new JLabel("Immediate Status");
      lblCCStatus.setFont(MTBeanConstants.fnt10);
      add(lblCCStatus, new MTGridLayoutConstraint(0, 4, 1, 4));

      ImageIcon[] imagesStatusPresence =
          new ImageIcon[] {
          new ImageIcon(getClass().getResource(
                  "/com/briberia/icontrol/images/gray.gif")),
          new ImageIcon(getClass().getResource(
                  "/com/briberia/icontrol/images/green.gif")),
          new ImageIcon(getClass().getResource(
                  "/com/briberia/icontrol/images/red.gif"))
      };
      presenceCC = new MTImageStatus();
      presenceCC.setImages(imagesStatusPresence, 25, 5, 15, 15);
      presenceCC.setParamID("vCCPres");
      presenceCC.setParamIDInfo("vCCPres");
      components.add(presenceCC);
      add(presenceCC, new MTGridLayoutConstraint(0, 8, 1, 2));

      chkDIplayCC = new JCheckBox("Display CC");
      chkDIplayCC.setFont(MTBeanConstants.fnt10);
      add(chkDIplayCC, new MTGridLayoutConstraint(2, 0, 1, 4));
      chkDIplayCC.addItemListener(SCP1121_31.this);
      // The display boxes start disabled; checkCCDependents enables them once detectCC is on.
      chkDIplayCC.setEnabled(false);

      chkDIplayXDS = new JCheckBox("Display XDS");
      chkDIplayXDS.setFont(MTBeanConstants.fnt10);
      add(chkDIplayXDS, new MTGridLayoutConstraint(3, 0, 1, 4));
      chkDIplayXDS.addItemListener(SCP1121_31.this);
      chkDIplayXDS.setEnabled(false);

      JPanel pnlCCAlarm = MTGenericPanel.createGroupPane(this, "Alarm Config",
          1, 1,
          4, 0,
          3, 10);
      sliderDurationCC = (MTSliderH)insertItem(pnlCCAlarm, formats[0] + "vCCTextAlarm_D", formats[0] + "vCCTextAlarm_D" + "_INFO", 0,
                                               0, 1, 1, 5);
      sliderDurationCC.setBeanValueChangeListener(beanValueChangeListenerImpl);

      btnHelpCC = new JButton("Param Info");
      btnHelpCC.setFont(MTBeanConstants.fnt10);
      btnHelpCC.addActionListener(SCP1121_31.this);
      add(btnHelpCC, new MTGridLayoutConstraint(9, 5, 1, 5));

    }
    catch (Exception ex) {}

  }
}
/**
 * Closed caption validity card; its enable key and duration key have no format prefix.
 */
@SuppressWarnings("serial")
class CCValidityPanel extends JPanel {
  CCValidityPanel() {
    try {
      this.setLayout(new MTGridLayout(11, 10));

      detectCCValidity = (MTCheckBox)insertItem(this, "vCCPresAlarm_M",
                                        "vCCPresAlarm_M" +
                                        "_INFO",
                                        0, 0, 1, 3, 2);
      detectCCValidity.setFramed(false);
      detectCCValidity.setBeanValueChangeListener(beanValueChangeListenerImpl);

      JLabel lblCCStatus = new JLabel("Immediate Status");
      lblCCStatus.setFont(MTBeanConstants.fnt10);
      add(lblCCStatus, new MTGridLayoutConstraint(0, 4, 1, 4));

      ImageIcon[] imagesStatusPresence =
          new ImageIcon[] {
          new ImageIcon(getClass().getResource(
                  "/com/briberia/icontrol/images/gray.gif")),
          new ImageIcon(getClass().getResource(
                  "/com/briberia/icontrol/images/green.gif")),
          new ImageIcon(getClass().getResource(
                  "/com/briberia/icontrol/images/red.gif"))
      };
      presenceCC_V = new MTImageStatus();
      presenceCC_V.setImages(imagesStatusPresence, 25, 5, 15, 15);
      presenceCC_V.setParamID("vCCValidityImmediate");
      presenceCC_V.setParamIDInfo("vCCValidityImmediate" + "_INFO");
      components.add(presenceCC_V);
      add(presenceCC_V, new MTGridLayoutConstraint(0, 8, 1, 2));


      JPanel pnlCCAlarm = MTGenericPanel.createGroupPane(this, "Alarm Config",
          1, 1,
          2, 0,
          3, 10);
      sldrDetectCCValidity = (MTSliderH)insertItem(pnlCCAlarm, "vCCValidity_D", "vCCValidity_D" + "_INFO", 0,
                                               0, 1, 1, 5);
      sldrDetectCCValidity.setBeanValueChangeListener(beanValueChangeListenerImpl);


    }
    catch (Exception ex) {}

  }
}


   /**
    * Routes range values and slider info to the widget bound to the matching key. The chain is
    * tested in order and the first match wins; every value must be an Integer.
    */
   class Range_Adapter implements ProxyProcessorListener{
        public void newVal(String key, Object val) {
            if (key!=null) {
                int x;
                if(durationKey1!=null && key.equals(durationKey1)){ 
                    spin1Duration.updateValue(((Integer)val).intValue());
                }else
                if(durationKey2!=null && key.equals(durationKey2)){
                    spin2Duration.updateValue(((Integer)val).intValue());
                }else   
                if(occKey1!=null && key.equals(occKey1)){
                    spin1Occ.updateValue(((Integer)val).intValue());
                }else
                if(occKey2!=null && key.equals(occKey2)){
                    spin2Occ.updateValue(((Integer)val).intValue());
                }else
                if(intervalKey1!=null && key.equals(intervalKey1)){
                    // The text is set from the received value plus one, for example 59 shows "1H",
                    // and that number is kept for getLastReceivedValue.
                    spin1Interval.updateValue(((Integer)val).intValue());
                    x=((Integer)val).intValue();
                    x=x+1;
                    if(x<60)
                        spin1Interval.setStringValue(""+x+"mn");
                    else
                            spin1Interval.setStringValue(""+(x-59)+"H");
                    spin1IntrvalValue=x;
                }else
                if(intervalKey2!=null && key.equals(intervalKey2)){
                    spin2Interval.updateValue(((Integer)val).intValue());
                    x=((Integer)val).intValue();
                    x=x+1;
                    if(x<60)
                        spin2Interval.setStringValue(""+x+"mn");
                    else
                            spin2Interval.setStringValue(""+(x-59)+"H");
                     spin2IntrvalValue=x;
                }else
                if(valueKey1!=null && key.equals(valueKey1)){
                    slider1.updateValue(((Integer)val).intValue());
                }else
                if(valueKey2!=null && key.equals(valueKey2)){
                    slider2.updateValue(((Integer)val).intValue());
                }else
                if(durationKey!=null && key.equals(durationKey)){
                    spinDuration.updateValue(((Integer)val).intValue());
                }else
                if(occKey!=null && key.equals(occKey)){
                    spinOcc.updateValue(((Integer)val).intValue());
                }else
                if(intervalKey!=null && key.equals(intervalKey)){
                    spinInterval.updateValue(((Integer)val).intValue());
                    x=((Integer)val).intValue();
                    x=x+1;
                    if(x<60)
                        spinInterval.setStringValue(""+x+"mn");
                    else
                        spinInterval.setStringValue(""+(x-59)+"H");
                     spinIntrvalValue=x;
                }else
                if(valueKey!=null && key.equals(valueKey)){
                    sliderV.updateValue(((Integer)val).intValue());
                }else
                if(durationKey_E!=null && key.equals(durationKey_E)){ 
                    spinDuration_E.updateValue(((Integer)val).intValue());
                }else
                if(occKey_E!=null && key.equals(occKey_E)){
                    spinOcc_E.updateValue(((Integer)val).intValue());
                }else
                if(intervalKey_E!=null && key.equals(intervalKey_E)){
                    spinInterval_E.updateValue(((Integer)val).intValue());
                    x=((Integer)val).intValue();
                    x=x+1;
                    if(x<60)
                        spinInterval_E.setStringValue(""+x+"mn");
                    else
                        spinInterval_E.setStringValue(""+(x-59)+"H");
                    spinIntrvalValue_E=x;
                }else
                if(key.equals("vLineGrabberLine")){
                	spinLineGrabber.updateValue(((Integer)val).intValue());
                }
         
                // Repaints after every value except during notifyAllDataArrived, which repaints
                // once at the end.
                if (!allDataInProgress)
            		treeStatus.needRepaint();
            }
            
        }
        public void newInfo(String key, Object val) {
            // Only MTSliderInfo updates the range, step, nominal, unit and active state of the
            // matching widget; other info types are ignored.
            if(val instanceof MTSliderInfo) {
                MTSliderInfo sl = (MTSliderInfo) val;
                double min = sl.min; double max=sl.max;
                double step = sl.step;   int fstep = sl.fstep;
                double nominal = sl.nominal;
                String unit = sl.unit ;  boolean enabled = sl.isActive;
                if(durationKey1!=null && key.equals(durationKey1)){
                    spin1Duration.updateGui(min,max,step,fstep,nominal,unit,enabled);
                }else
                if(durationKey2!=null && key.equals(durationKey2)){
                    spin2Duration.updateGui(min,max,step,fstep,nominal,unit,enabled);
                }else
                if(occKey1!=null && key.equals(occKey1)){
                    spin1Occ.updateGui(min,max,step,fstep,nominal,unit,enabled);
                }else
                if(occKey2!=null && key.equals(occKey2)){
                    spin2Occ.updateGui(min,max,step,fstep,nominal,unit,enabled);
                }else
                if(intervalKey1!=null && key.equals(intervalKey1)){
                    spin1Interval.updateGui(min,max,step,fstep,nominal,unit,enabled);
                }else
                if(intervalKey2!=null && key.equals(intervalKey2)){
                    spin2Interval.updateGui(min,max,step,fstep,nominal,unit,enabled);
                }else
                if(valueKey1!=null && key.equals(valueKey1)){
                    slider1.updateGui(min,max,step,fstep,nominal,unit,enabled);
                }else
                if(valueKey2!=null && key.equals(valueKey2)){
                    slider2.updateGui(min,max,step,fstep,nominal,unit,enabled);
                }else
                if(durationKey!=null && key.equals(durationKey)){
                    spinDuration.updateGui(min,max,step,fstep,nominal,unit,enabled);
                }else
                if(occKey!=null && key.equals(occKey)){
                    spinOcc.updateGui(min,max,step,fstep,nominal,unit,enabled);
                }else
                if(intervalKey!=null && key.equals(intervalKey)){
                    spinInterval.updateGui(min,max,step,fstep,nominal,unit,enabled);
                }else
                if(valueKey!=null && key.equals(valueKey)){
                    sliderV.updateGui(min,max,step,fstep,nominal,unit,enabled);
                }else
                if(durationKey_E!=null && key.equals(durationKey_E)){
                    spinDuration_E.updateGui(min,max,step,fstep,nominal,unit,enabled);
                }else
                if(occKey_E!=null && key.equals(occKey_E)){
                    spinOcc_E.updateGui(min,max,step,fstep,nominal,unit,enabled);
                }else
                if(intervalKey_E!=null && key.equals(intervalKey_E)){
                    spinInterval_E.updateGui(min,max,step,fstep,nominal,unit,enabled);
                }else
                if(key.equals("vLineGrabberLine")){
                	spinLineGrabber.updateGui(min,max,step,fstep,nominal,unit,enabled);
                }

            }
        }
    }
   /**
    * Handles enable choices, player stream and size, format status, meter and stream flags, stream
    * priority and option status. Every value is read as an Integer.
    */
   class Status_Choice_Adapter implements ProxyProcessorListener{
        public void newVal(String key, Object val) {
            if (key!=null) {
                int value=((Integer)val).intValue();
                // Value 1 turns on the lock on every CH 1 and CH 2 control pair; any other value
                // turns it off.
                if(key.equals("aChanLock")){
                    chkLock.updateValue(new int[] {value});

                    spin1Duration.setLockEnabled(value==1);
                    spin2Duration.setLockEnabled(value==1);
                    spin1Occ.setLockEnabled(value==1);
                    spin2Occ.setLockEnabled(value==1);
                    spin1Interval.setLockEnabled(value==1);
                    spin2Interval.setLockEnabled(value==1);
                    slider1.setLockEnabled(value==1);
                    slider2.setLockEnabled(value==1);
                    if (!allDataInProgress)
                		treeStatus.needRepaint();
                }else
                if(enableKey!=null && key.equals(enableKey)){
                    chkMode.updateValue(new int[] {value});
                    if (!allDataInProgress)
                		treeStatus.needRepaint();
                }else
                if(enableKey1!=null && key.equals(enableKey1)){
                    chkCh1.updateValue(new int[] {value});
                    if (!allDataInProgress)
                 		treeStatus.needRepaint();
                }else
                if(enableKey2!=null && key.equals(enableKey2)){
                    chkCh2.updateValue(new int[] {value});
                    if (!allDataInProgress)
                		treeStatus.needRepaint();
                }else	
                if(enableKey_E!=null && key.equals(enableKey_E)){

                    // Splits the EDH mask into five flags, bit 0 for box 0 up to bit 4 for box 4.
                    // Example: 21 gives EDH 1, EDA 0, IDH 1, IDA 0, UES 1.
                    int edh=((value&0x01)==0) ? 0 : 1;//enableDisableHold
                    int eda=((value&0x02)==0) ? 0 : 1;//enableDisableAction
                    int idh=((value&0x04)==0) ? 0 : 1;//inhibitDisableHold
                    int ida=((value&0x08)==0) ? 0 : 1;//inhibitDisableAction
                    int ues=((value&0x10)==0) ? 0 : 1;//updateErrorStatus
                    chkMode_E[0].updateValue(new int[] {edh});
                    chkMode_E[1].updateValue(new int[] {eda});
                    chkMode_E[2].updateValue(new int[] {idh});
                    chkMode_E[3].updateValue(new int[] {ida});
                    chkMode_E[4].updateValue(new int[] {ues});
                    if (!allDataInProgress)
                		treeStatus.needRepaint();
	    		}else
	    			if(key.equals("vThumb_M")){
	    				value=((Integer)val).intValue();
	    				boolean callProcessVideo=false;
	    	            // A change between modes 1 and 2 only updates the radio; any other change,
	    	            // including the first value, also runs processVideo.
	    	            if(streamEnableVal_V!=value){
	    	            	thumbStream_V.updateValue(new int[]{value});
	    	            	if (!((streamEnableVal_V==1 && value==2) || (streamEnableVal_V==2 && value==1)))
	    	            		callProcessVideo=true;
	    	            	streamEnableVal_V=value;
	    	            }
	    	            if (callProcessVideo)
	    	            	processVideo();
	        		}else
	    			if(key.equals("vThumb_F")){
	    				int v=((Integer)val).intValue();
		    			
	    				thumbSize_V.updateValue(new int[]{v});
		    				
		    			// The size index selects paired entries of WIDTH_PLAYER and HEIGHT_PLAYER,
		    			// so it must stay within 0 to 2; 1 gives 176 x 132.
		    			if (thumbSize_Val!=v){
			    			thumbSize_Val=v;
		    				thPlayer.setPlayerSize(WIDTH_PLAYER[thumbSize_Val],HEIGHT_PLAYER[thumbSize_Val]);
		    			}
	        		}else
			    	if(key.equals("avStatusIn")){
			    		// Stored for the format checks in setToogltStatus and
			    		// activateTogglesStatus, then the toggle activation is refreshed.
			    		inputFormatValue=value;
			    		updateTreeItem();
			    	}else
	            		if(key.equals("lastGoodFormat")){
	            			lastGoodFormat=((Integer)val).intValue();
	            			// -1 and 0 map to player format 0, anything else to 1. Only a change
	            			// updates the tree selection, the WSS format and the visibility and
	            			// clickability of the two CC entries.
	            			int x=0;
	            			if (lastGoodFormat!=-1 && lastGoodFormat!=0)
	            				x=1;
	            			else
	            				x=0;
	            			if (playerInputFormat!=x){
		            			playerInputFormat=x;
		            			if (!allDataInProgress)
		            				selectowTree();
		            			wssPanel.setFormat(playerInputFormat);
		            			toggleCC.setVisible(playerInputFormat==0);
		            			toggleCCValidity.setVisible(playerInputFormat==0);
		            			ccStatusParams.setClickable(playerInputFormat==0);
					            ccStatusParams_V.setClickable(playerInputFormat==0);
	            			}
	            			updateTreeItem();
	            		}else
			    	if(key.equals("dAlarmErrStatus")){
			    		tabStatusInError=value==1; 
			    		updateTreeItem();
			    	}else	
			    	if (key.equals("aMeter_E")){
						value=((Integer)val).intValue();
			        	// The radio and processAudio act only when the value differs from the last
			        	// one.
			        	if(meterEnableVal!=value){
							radioMeter.updateValue(new int[]{value});
							meterEnableVal=value;
							processAudio();
						}
					}else
					if (key.equals("aStream_E")){
						if(streamEnableVal!=value){
							radioStream.updateValue(new int[]{value});
							streamEnableVal=value;
							processAudio();
						}
					}else
                        if (key.equals("dTakeStreamCtrl")){
                            chkTakeControl.updateValue(new int[]{((Integer)val).intValue()});
                        }else
                        if (key.equals("dTakeStreamCtrlSlot")){
                            int x=((Integer)val).intValue();
                            // Slot 0 shows "NONE"; 3 shows "Take Control From Slot [ 3 ]".
                            chkTakeControl.setCheckBoxText("Take Control From Slot [ "+((x==0)?"NONE":String.valueOf(x))+" ]");
                        }else  
		    	if(key.equals("dScopeStatus")){
		    		// Updates the options tab from the option status value.
		    		optionVal=((Integer)val).intValue();
		    		processOptionVal();
		    	}
            }
        }
        public void newInfo(String key, Object val) {
            String[] labels=null;
            boolean[] states=null;

    		// Every choice is marked selectable; the labels come from the choice info in order.
    		if(val instanceof MTChoiceInfo) {
    			MTChoiceInfo ch = (MTChoiceInfo) val;
                labels=new String[ch.choices.length];
    			states=new boolean[ch.choices.length];
    			for(int i=0;i<labels.length;i++){
    	            labels[i]=ch.choices[i].label;
    	            states[i]=true;
    	        }
    			if(key.equals("aChanLock")){
                    chkLock.updateGui(labels,states,true);
                }else
                if(enableKey!=null && key.equals(enableKey)){
                    chkMode.updateGui(labels,states,true);
                }else
                if(enableKey1!=null && key.equals(enableKey1)){
                    chkCh1.updateGui(labels,states,true);
                }else
                if(enableKey2!=null && key.equals(enableKey2)){
                    chkCh2.updateGui(labels,states,true); 
                }else		
                if (key.equals("aMeter_E")){
					radioMeter.updateGui(labels,states,true);
                }else
                if (key.equals("aStream_E")){
					radioStream.updateGui(labels,states,true);
				}else 
				if(key.equals("vThumb_M")){
					thumbStream_V.updateGui(labels,states,true);
				}else
				if(key.equals("vThumb_F")){
					thumbSize_V.updateGui(labels,states,true);
				}
    		}
        }
    }


  /**
   * Status provider for single nodes. When asked about a group node it returns the aggregate of
   * the group's children; otherwise its own fields, with leftStatus as current state and
   * rightStatus as latched state.
   */
  class StatusParamImpl implements ParamStatusProviderInterface {

    StatusNodeInterface node;
    int leftStatus = 0;
    int rightStatus = 0;
    boolean enabled = false;

    void updateNode() {
      if (node != null)
        node.refreshStatus();
    }

    public void setStatusNode(StatusNodeInterface n) {
      node = n;
    }

    public boolean isEnabled(StatusNode stNode) {
      if (stNode == tGSP) {
        return isTransportParamStatusEnabled();
      }
      if (stNode == vGSP) {
        return isVideoParamStatusEnabled();
      }
      if (stNode == aGSP) {
        return isAudioParamStatusEnabled();
      }
      return enabled;
    }

    public int getCStatus(StatusNode stNode) {
      if (stNode == tGSP) {
        return getTransportParamStatus();
      }
      if (stNode == vGSP) {
        return getVideoParamStatus();
      }
      if (stNode == aGSP) {
        return getAudioParamStatus();
      }
      // A node status of 0 reports 1; any other value reports 3.
      if (leftStatus == 0)
        return 1;
      else
        return 3;
    }

    public int getMStatus(StatusNode stNode) {
      if (stNode == tGSP) {
        return getTransportParamStatus_Latch();
      }
      if (stNode == vGSP) {
        return getVideoParamStatus_Latch();
      }
      if (stNode == aGSP) {
        return getAudioParamStatus_Latch();
      }
      if (rightStatus == 0)
        return 1;
      else
        return 3;
    }

  }
  private boolean isTransportParamStatusEnabled() {
    // The carrier group counts as enabled when any carrier node is enabled.
    for (int i = 0; i < stParamImpl_T.length; i++) {
      if (stParamImpl_T[i].enabled) {
        return true;
      }
    }
    return false;
  }
  private int getTransportParamStatus() {
    // Reports 3 when any enabled carrier node has a current error, otherwise 1; the loop checks
    // every node without stopping early.
    int ret = 1;
    for (int i = 0; i < stParamImpl_T.length; i++) {
      if (stParamImpl_T[i].leftStatus != 0) {
        if (stParamImpl_T[i].enabled) {
          ret = 3;
        }
      }
    }
    return ret;
  }
  private int getTransportParamStatus_Latch() {
    // Latched carrier status: 3 when any node still holds a latch, whatever its enabled flag.
    int ret = 1;
    for (int i = 0; i < stParamImpl_T.length; i++) {
      if (stParamImpl_T[i].rightStatus != 0) {
        ret = 3;
      }
    }
    return ret;
  }
  private boolean isVideoParamStatusEnabled() {
    // The video group also counts the two CC nodes when deciding whether it is enabled.
    for (int i = 0; i < stParamImpl.length; i++) {
      if (stParamImpl[i].enabled) {
        return true;
      }
    }
    if (ccStatusParamsImpl.enabled) {
      return true;
    }
    if (ccStatusParamsImpl_V.enabled) {
      return true;
    }
    return false;
  }
  /**
   * Reports 3 for the first enabled video node in error. Only when none is found are the CC and
   * then the CC validity nodes checked.
   */
  private int getVideoParamStatus() {
    int ret = 1;
    for (int i = 0; i < stParamImpl.length; i++) {
      if (stParamImpl[i].leftStatus != 0) {
        if (stParamImpl[i].enabled) {
          ret = 3;
          break;
        }
      }
    }
    if (ret == 1) {
      if (ccStatusParamsImpl.enabled
          && ccStatusParamsImpl.leftStatus != 0) {
        ret = 3;
      }
      else {
        if (ccStatusParamsImpl_V.enabled
            && ccStatusParamsImpl_V.leftStatus != 0) {
          ret = 3;
        }
      }
    }
    return ret;
  }
  /**
   * Latched video status checks the twelve nodes without their enabled flags; the two CC nodes
   * count only when enabled.
   */
  private int getVideoParamStatus_Latch() {
    int ret = 1;
    for (int i = 0; i < stParamImpl.length; i++) {
      if (stParamImpl[i].rightStatus != 0) {
        ret = 3;
        break;
      }
    }
    if (ret == 1) {
      if (ccStatusParamsImpl.enabled
          && ccStatusParamsImpl.rightStatus != 0) {
        ret = 3;
      }
      else {
        if (ccStatusParamsImpl_V.enabled
            && ccStatusParamsImpl_V.rightStatus != 0) {
          ret = 3;
        }
      }
    }
    return ret;
  }
  /**
   * Checks each two-channel parameter, channel 1 then channel 2, then Phase and Stereo Width, and
   * returns 3 at the first enabled channel with a current error, otherwise 1.
   */
  private int getAudioParamStatus() {
    // CHANNEL 1 - 2
    if (stParamImplOverload.leftStatus != 0) {
      if (stParamImplOverload.enabled) {
        return 3;
      }
    }
    if (stParamImplOverload.leftStatusCh2 != 0) {
      if (stParamImplOverload.enabledCh2) {
        return 3;
      }
    }

    if (stParamImplMaxLevel.leftStatus != 0) {
      if (stParamImplMaxLevel.enabled) {
        return 3;
      }
    }
    if (stParamImplMaxLevel.leftStatusCh2 != 0) {
      if (stParamImplMaxLevel.enabledCh2) {
        return 3;
      }
    }

    if (stParamImplMinLevel.leftStatus != 0) {
      if (stParamImplMinLevel.enabled) {
        return 3;
      }
    }
    if (stParamImplMinLevel.leftStatusCh2 != 0) {
      if (stParamImplMinLevel.enabledCh2) {
        return 3;
      }
    }

    if (stParamImplSilence.leftStatus != 0) {
      if (stParamImplSilence.enabled) {
        return 3;
      }
    }
    if (stParamImplSilence.leftStatusCh2 != 0) {
      if (stParamImplSilence.enabledCh2) {
        return 3;
      }
    }

    if (stParamImplMinDyn.leftStatus != 0) {
      if (stParamImplMinDyn.enabled) {
        return 3;
      }
    }
    if (stParamImplMinDyn.leftStatusCh2 != 0) {
      if (stParamImplMinDyn.enabledCh2) {
        return 3;
      }
    }

    if (stParamImplSlicing.leftStatus != 0) {
      if (stParamImplSlicing.enabled) {
        return 3;
      }
    }
    if (stParamImplSlicing.leftStatusCh2 != 0) {
      if (stParamImplSlicing.enabledCh2) {
        return 3;
      }
    }

    // SINGLE CHANNEL
    if (stParamImplPhase.leftStatus != 0) {
      if (stParamImplPhase.enabled) {
        return 3;
      }
    }
    if (stParamImplStW.leftStatus != 0) {
      if (stParamImplStW.enabled) {
        return 3;
      }
    }
    return 1;
  }
  /**
   * Same order as the current status, but any latched channel returns 3 whatever its enabled flag.
   */
  private int getAudioParamStatus_Latch() {
    if (stParamImplOverload.rightStatus != 0) {
      return 3;
    }
    if (stParamImplOverload.rightStatusCh2 != 0) {
      return 3;
    }

    if (stParamImplMaxLevel.rightStatus != 0) {
      return 3;
    }
    if (stParamImplMaxLevel.rightStatusCh2 != 0) {
      return 3;
    }

    if (stParamImplMinLevel.rightStatus != 0) {
      return 3;
    }
    if (stParamImplMinLevel.rightStatusCh2 != 0) {
      return 3;
    }

    if (stParamImplSilence.rightStatus != 0) {
      return 3;
    }
    if (stParamImplSilence.rightStatusCh2 != 0) {
      return 3;
    }

    if (stParamImplMinDyn.rightStatus != 0) {
      return 3;
    }
    if (stParamImplMinDyn.rightStatusCh2 != 0) {
      return 3;
    }

    if (stParamImplSlicing.rightStatus != 0) {
      return 3;
    }
    if (stParamImplSlicing.rightStatusCh2 != 0) {
      return 3;
    }

    if (stParamImplPhase.rightStatus != 0) {
      return 3;
    }
    if (stParamImplStW.rightStatus != 0) {
      return 3;
    }
    return 1;
  }
  /**
   * True as soon as one audio parameter has its channel 1 enabled flag set; the channel 2 flags
   * are not read here.
   */
  private boolean isAudioParamStatusEnabled() {

    if (stParamImplOverload.enabled) {
      return true;
    }

    if (stParamImplMaxLevel.enabled) {
      return true;
    }

    if (stParamImplMinLevel.enabled) {
      return true;
    }

    if (stParamImplSilence.enabled) {
      return true;
    }

    if (stParamImplMinDyn.enabled) {
      return true;
    }

    if (stParamImplSlicing.enabled) {
      return true;
    }

    if (stParamImplPhase.enabled) {
      return true;
    }

    if (stParamImplStW.enabled) {
      return true;
    }
    return false;
  }
  /**
   * Two-channel status provider. The node-level status is always 1; the per-channel methods give
   * the real values, with channel numbers 0 and 2.
   */
  class StatusParamImpl2Ch implements ParamStatusProviderInterface2Ch {

    StatusNodeInterface node;

    int leftStatus = 0;
    int rightStatus = 0;
    int leftStatusCh2 = 0;
    int rightStatusCh2 = 0;

    boolean enabled = false;
    boolean enabledCh2 = false;

    void updateNode() {
      if (node != null)
        node.refreshStatus();
    }

    public void setStatusNode(StatusNodeInterface n) {
      node = n;
    }

    public boolean isEnabled(StatusNode stNode) {
      return enabled || enabledCh2;
    }

    /**
     * Channel 0 is the first channel and channel 2 the second; any other number counts as
     * disabled.
     */
    public boolean isChannelEnabled(StatusNode stNode, int channelNumber) {
      if (channelNumber == 0)
        return enabled;
      if (channelNumber == 2)
        return enabledCh2;
      return false;
    }

    public int getCStatus(StatusNode stNode) {
      return 1;
    }

    public int getMStatus(StatusNode stNode) {
      return 1;
    }

    /**
     * 1 when the channel's current status is 0, otherwise 3; unknown channel numbers report 3.
     */
    public int getChannelCStatus(StatusNode stNode, int channelNumber) {
      if (channelNumber == 0) {
        return (leftStatus == 0) ? 1 : 3;
      }
      if (channelNumber == 2) {
        return (leftStatusCh2 == 0) ? 1 : 3;
      }
      return 3;
    }

    public int getChannelMStatus(StatusNode stNode, int channelNumber) {
      if (channelNumber == 0) {
        return (rightStatus == 0) ? 1 : 3;
      }
      if (channelNumber == 2) {
        return (rightStatusCh2 == 0) ? 1 : 3;
      }
      return 3;
    }

  }
  /**
   * Handles clicks on two-channel audio nodes: text selects the matching toggle, left buttons send
   * resets, right buttons clear latches.
   */
  class ParamStatusListenerImpl2Ch implements ParamStatusListener2Ch {
    public void nodeClicked(StatusNode sn) {
    }

    public void textAreaClicked(StatusNode source) {
      // The flag brackets the toggle selection so nodeSelected skips its own expansion while it is
      // set.
      treeStatusMouseClickFired = true;
      if (source == statusParamsSilence) {
        togglesA[0].setSelected(true);
      }
      else if (source == statusParamsMinLevel) {
        togglesA[1].setSelected(true);
      }
      else if (source == statusParamsMaxLevel) {
        togglesA[2].setSelected(true);
      }
      else if (source == statusParamsOverload) {
        togglesA[3].setSelected(true);
      }
      else if (source == statusParamsMinDyn) {
        togglesA[4].setSelected(true);
      }
      else if (source == statusParamsSlicing) {
        togglesA[5].setSelected(true);
      }
      treeStatusMouseClickFired = false;
    }

    /**
     * Channel 1 uses the even configParam_A entry of the pair, so Silence sends "aChan1_sil_RST".
     */
    public void leftButtonAreaClicked(StatusNode source) {
      int idx = -1;
      if (source == statusParamsSilence) {
        idx = 0;
      }
      else if (source == statusParamsMinLevel) {
        idx = 2;
      }
      else if (source == statusParamsMaxLevel) {
        idx = 4;
      }
      else if (source == statusParamsOverload) {
        idx = 6;
      }
      else if (source == statusParamsMinDyn) {
        idx = 8;
      }
      else if (source == statusParamsSlicing) {
        idx = 10;
      }
      if (idx != -1) {
        resetWriter.setServiceParam(configParam_A[idx] + "_RST", "SET", ONE);
      }
    }

    /**
     * Channel 2 uses the odd entry, so Silence sends "aChan2_sil_RST".
     */
    public void leftButtonAreaClickedCh2(StatusNode source) {
      int idx = -1;
      if (source == statusParamsSilence) {
        idx = 1;
      }
      else if (source == statusParamsMinLevel) {
        idx = 3;
      }
      else if (source == statusParamsMaxLevel) {
        idx = 5;
      }
      else if (source == statusParamsOverload) {
        idx = 7;
      }
      else if (source == statusParamsMinDyn) {
        idx = 9;
      }
      else if (source == statusParamsSlicing) {
        idx = 11;
      }
      if (idx != -1) {
        resetWriter.setServiceParam(configParam_A[idx] + "_RST", "SET", ONE);
      }
    }

    /**
     * Updates the latch slot first, then the provider's latched state, repaints and saves latchVal
     * to the device.
     */
    public void rightButtonAreaClicked(StatusNode source) {
      findNode_A_andReset(source, 0);
      resetRightChannel(source, 0);
      treeStatus.needRepaint();
      saveLatch();
    }

    public void rightButtonAreaClickedCh2(StatusNode source) {
      findNode_A_andReset(source, 1);
      resetRightChannel(source, 1);
      treeStatus.needRepaint();
      saveLatch();
    }
  }
  /**
   * Clears the latched state of one channel unless the error is still present: the latch stays 1
   * only while the current status is non-zero.
   */
  void resetRightChannel(StatusNode source, int ch) {
    StatusParamImpl2Ch paramImpl = null;
    if (source == statusParamsSilence) {
      paramImpl = stParamImplSilence;
    }
    else if (source == statusParamsMinLevel) {
      paramImpl = stParamImplMinLevel;
    }
    else if (source == statusParamsMaxLevel) {
      paramImpl = stParamImplMaxLevel;
    }
    else if (source == statusParamsOverload) {
      paramImpl = stParamImplOverload;
    }
    else if (source == statusParamsMinDyn) {
      paramImpl = stParamImplMinDyn;
    }
    else if (source == statusParamsSlicing) {
      paramImpl = stParamImplSlicing;
    }
    if (paramImpl != null) {
      if (ch == 0) {
        paramImpl.rightStatus = checkLatch(paramImpl.leftStatus, paramImpl.rightStatus);
      }
      else {
        paramImpl.rightStatusCh2 = checkLatch(paramImpl.leftStatusCh2,
                                              paramImpl.rightStatusCh2);
      }
    }
  }
  /**
   * Computes the new latch for the channel into its latchVal slot, for example Overload channel 2
   * writes slot 10. latchVal must already exist, which processLatch ensures.
   */
  void findNode_A_andReset(StatusNode source, int ch) {
    int idx = -1;
    StatusParamImpl2Ch paramImpl = null;
    if (source == statusParamsSilence) {
      paramImpl = stParamImplSilence;
      idx = (ch == 0) ? 15 : 16;
    }
    else if (source == statusParamsMinLevel) {
      paramImpl = stParamImplMinLevel;
      idx = (ch == 0) ? 13 : 14;
    }
    else if (source == statusParamsMaxLevel) {
      paramImpl = stParamImplMaxLevel;
      idx = (ch == 0) ? 11 : 12;
    }
    else if (source == statusParamsOverload) {
      paramImpl = stParamImplOverload;
      idx = (ch == 0) ? 9 : 10;
    }
    else if (source == statusParamsMinDyn) {
      paramImpl = stParamImplMinDyn;
      idx = (ch == 0) ? 17 : 18;
    }
    else if (source == statusParamsSlicing) {
      paramImpl = stParamImplSlicing;
      idx = (ch == 0) ? 19 : 20;
    }
    if (paramImpl != null) {
      if (ch == 0) {
        latchVal[idx] = checkLatch(paramImpl.leftStatus, paramImpl.rightStatus);
      }
      else {
        latchVal[idx] = checkLatch(paramImpl.leftStatusCh2, paramImpl.rightStatusCh2);
      }
    }
  }
  /**
   * Returns the position of a video node in statusParams, or -1; that position is also its
   * configParam_V and toggle index.
   */
  int findNode_V(StatusNode source) {
    int idx = -1;
    for (int i = 0; i < statusParams.length; i++) {
      if (statusParams[i] == source) {
        idx = i;
        break;
      }
    }
    return idx;
  }


	/**
	 * Handles clicks on single-channel nodes and group nodes: text selects a toggle or tree row,
	 * left buttons send resets, right buttons clear latches.
	 */
	class ParamStatusListenerImpl implements ParamStatusListener {

		public void textAreaClicked(StatusNode source) {

			treeStatusMouseClickFired = true;
			if (source == tGSP) {
				// Group nodes select their category row under the format's Current directory: row
				// nowSelected[0] + 3, + 4 or + 5 for Carrier, Video and Audio.
				tree.selectRow(new int[] { 0, 1, nowSelected[0] + 2 }, nowSelected[0] + 3);
			} else if (source == vGSP) {
				tree.selectRow(new int[] { 0, 1, nowSelected[0] + 2 }, nowSelected[0] + 4);
			} else if (source == aGSP) {
				tree.selectRow(new int[] { 0, 1, nowSelected[0] + 2 }, nowSelected[0] + 5);
			} else {
				int idx = -1;
				if (source == statusParams_T[0]) {
					toggles_E[0].setSelected(true);
				} else if (source == statusParams_T[1]) {
					toggles_E[1].setSelected(true);

				} else if (source == statusParamsPhase) {
					togglesA[6].setSelected(true);
				} else if (source == statusParamsStW) {
					togglesA[7].setSelected(true);
				} else if ((idx = findNode_V(source)) != -1) {
					togglesV[idx].setSelected(true);
				} else if (source == ccStatusParams) {
					toggleCC.setSelected(true);
				} else if (source == ccStatusParams_V) {
					toggleCCValidity.setSelected(true);
				}
			}
			
			treeStatusMouseClickFired = false;
			

		}

		/**
		 * Single nodes send one reset command; a group node sends the reset of every parameter in
		 * its group.
		 */
		public void leftButtonAreaClicked(StatusNode source) {

			int idx = -1;

			if (source == statusParamsPhase) {
				idx = 12;
			} else if (source == statusParamsStW) {
				idx = 13;
			}
			if (idx != -1) {
				resetWriter.setServiceParam(configParam_A[idx] + "_RST", "SET", ONE);
				return;
			} else if (source == ccStatusParams) {
				resetWriter.setServiceParam("vCCTextAlarm" + "_RST", "SET", ONE);
				return;
			} else if (source == ccStatusParams_V) {
				resetWriter.setServiceParam("vCCValidity" + "_RST", "SET", ONE);
				return;

			}
			// idx becomes the position of the matching video node and stops the loop with a reset
			// on that parameter's key.
			for (int i = 0, lgt = statusParams.length; i < lgt; i++) {
				if (source == statusParams[i]) {
					idx = i;
				}
				if (idx != -1) {
					resetWriter.setServiceParam(configParam_V[idx] + "_RST", "SET", ONE);
					return;
				}
			}
			for (int i = 0, lgt = statusParams_T.length; i < lgt; i++) {
				if (source == statusParams_T[i]) {
					idx = i;
				}
				if (idx != -1) {
					resetWriter.setServiceParam(configParam_T[i] + "_RST", "SET", ONE);
					return;
				}
			}

			// group nodes reset every parameter of their group
			if (source == tGSP) {
				for (int i = 0, lgt = statusParams_T.length; i < lgt; i++) {
					resetWriter.setServiceParam(configParam_T[i] + "_RST", "SET", ONE);
				}
			} else if (source == vGSP) {
				for (int i = 0, lgt = configParam_V.length; i < lgt; i++) {
					resetWriter.setServiceParam(configParam_V[i] + "_RST", "SET", ONE);
				}
				resetWriter.setServiceParam("vCCTextAlarm" + "_RST", "SET", ONE);
			} else if (source == aGSP) {
				for (int i = 0, lgt = configParam_A.length; i < lgt; i++) {
					resetWriter.setServiceParam(configParam_A[i] + "_RST", "SET", ONE);
				}
			}
		}

		/**
		 * Finds the latchVal slot and provider of a single node, clears the latch unless the error
		 * persists, repaints and saves. Group nodes clear every latch in their group instead.
		 */
		public void rightButtonAreaClicked(StatusNode source) {

			int idx = -1;
			StatusParamImpl stImpl = null;
			if (source == statusParams_T[0]) {
				idx = 23;
				stImpl = stParamImpl_T[0];

			} else if (source == statusParams_T[1]) {
				idx = 24;
				stImpl = stParamImpl_T[1];
			} else if (source == statusParamsPhase) {
				idx = 21;
				stImpl = stParamImplPhase;
			} else if (source == statusParamsStW) {
				idx = 22;
				stImpl = stParamImplStW;
			} else if (source == ccStatusParams) {
				idx = 28;
				stImpl = ccStatusParamsImpl;
			} else if (source == ccStatusParams_V) {
				idx = 29;
				stImpl = ccStatusParamsImpl_V;
			} else {
				// Nodes 0 to 8 use their own index as the latch slot, while nodes 9 to 11 jump to
				// slots 26, 25 and 27. statusParams must therefore hold at least 12 nodes.
				for (int i = 0; i < 9; i++) {
					if (source == statusParams[i]) {
						idx = i;
						stImpl = stParamImpl[i];
						break;
					}
				}
				if (idx == -1) {
					if (source == statusParams[9]) {
						idx = 26;
						stImpl = stParamImpl[9];
					} else if (source == statusParams[10]) {
						idx = 25;
						stImpl = stParamImpl[10];
					} else if (source == statusParams[11]) {
						idx = 27;
						stImpl = stParamImpl[11];

					}

				}
			}
			if (idx != -1) {

				// idx is the slot of this node in latchVal
				latchVal[idx] = checkLatch(stImpl.leftStatus, stImpl.rightStatus);
				stImpl.rightStatus = latchVal[idx];
				treeStatus.needRepaint();
				saveLatch();
			} else {
				if (source == tGSP) {

					resetTransport();
						treeStatus.needRepaint();
					saveLatch();

				} else if (source == vGSP) {

					resetVideo();
						treeStatus.needRepaint();

					saveLatch();

				} else if (source == aGSP) {

					resetAudio();
						treeStatus.needRepaint();

					saveLatch();
				}

			}

		}

		public void nodeClicked(StatusNode source) {
		}

	}
	/**
	 * Draws the info row of single-channel nodes from the current values of the shared controls.
	 */
	class VCPTreeInfoContentProviderImpl implements VCPTreeInfoContentProvider {
		AttributedString as;

		public void draw(InfoParam source, Graphics g, int l, int t, int w, int h) {

			g.setColor(MTBeanConstants.TEXTFIELD_FORECOLOR);
			// w becomes the width from l; the left box ends halfway. With l = 10 and w = 210: w =
			// 200, lOfRight = 110, left box 100 wide and outer box 200 wide.
			w = w - l;
			int lOfRight = w / 2 + l;
			g.draw3DRect(l, t, lOfRight - l, h, true);
			g.draw3DRect(l, t, w, h, true);

			int idx = -1;
			int type = -1;

			// 6 and 7 (Phase, Stereo Width) draw channel 1 audio values; 20 CC; 23 CC validity; 21
			// and 22 carrier values without a threshold; 8 to 16 video parameters 0 to 8 with
			// threshold. Any other row draws only the frame.
			if (source == infoParams[6] || source == infoParams[7]) {
				type = 1;
			} else if (source == infoParams[20]) {
				type = 2;
			} else if (source == infoParams[23]) {
				type = 3;
			} else if (source == infoParams[21] || source == infoParams[22]) {
				type = 0;
			} else {
				for (int i = 0; i < 9; i++) {
					if (source == infoParams[8 + i]) {
						type = 0;
						idx = i;

						break;
					}
				}
			}
			if (type == -1) {
				return;
			}
			if (type == 0) {
				as = new AttributedString("Enable: "
						+ (chkMode.getIntValue() == 0 ? "OFF" : "ON"), mapAttrString);
				g.drawString(as.getIterator(), l + 2, t + 10);
				as = new AttributedString("Dur: " + spinDuration.getStringValue() + " sec",
						mapAttrString);
				g.drawString(as.getIterator(), lOfRight + 2, t + 10);
				as = new AttributedString("Occ: " + spinOcc.getStringValue(), mapAttrString);
				g.drawString(as.getIterator(), lOfRight + 2, t + 20);
				as = new AttributedString("Wnd: " + spinInterval.getStringValue(), mapAttrString);
				g.drawString(as.getIterator(), lOfRight + 2, t + 30);
				// idx is set only for video rows; parameter 7 shows the combo text and the others
				// the slider value with getUnit's unit.
				if (idx != -1) {
					if (idx == 7) {
						as = new AttributedString("Tresh: " + cmbValue.getStringValue(),
								mapAttrString);
						g.drawString(as.getIterator(), l + 2, t + 20);
					} else {
						as = new AttributedString("Tresh: " + sliderV.getStringValue() + " "
								+ getUnit(0, idx), mapAttrString);
						g.drawString(as.getIterator(), l + 2, t + 20);
					}

				}
			} else if (type == 2) {
				as = new AttributedString("Enable: "
						+ (detectCC.getIntValue() == 0 ? "OFF" : "ON"), mapAttrString);
				g.drawString(as.getIterator(), l + 2, t + 10);
				as = new AttributedString("Dur: " + sliderDurationCC.getStringValue() + " sec",
						mapAttrString);
				g.drawString(as.getIterator(), lOfRight + 2, t + 10);
			} else if (type == 3) {
				as = new AttributedString("Enable: "
						+ (detectCCValidity.getIntValue() == 0 ? "OFF" : "ON"), mapAttrString);
				g.drawString(as.getIterator(), l + 2, t + 10);
				as = new AttributedString("Dur: " + sldrDetectCCValidity.getStringValue() + " sec",
						mapAttrString);
				g.drawString(as.getIterator(), lOfRight + 2, t + 10);
			} else if (type == 1) {
				as = new AttributedString("Enable: "
						+ (chkCh1.getIntValue() == 0 ? "OFF" : "ON"), mapAttrString);
				g.drawString(as.getIterator(), l + 2, t + 10);
				as = new AttributedString("Dur: " + spin1Duration.getStringValue() + " sec",
						mapAttrString);
				g.drawString(as.getIterator(), lOfRight + 2, t + 10);
				as = new AttributedString("Occ: " + spin1Occ.getStringValue(), mapAttrString);
				g.drawString(as.getIterator(), lOfRight + 2, t + 20);
				as = new AttributedString("Wnd: " + spin1Interval.getStringValue(), mapAttrString);
				g.drawString(as.getIterator(), lOfRight + 2, t + 30);
				as = new AttributedString("Tresh: " + slider1.getStringValue() + " %",
						mapAttrString);
				g.drawString(as.getIterator(), l + 2, t + 20);
			}
			

		}
	}
	/**
	 * Units for video parameters: 4 to 6 "%", 7 none, everything else "mV"; other types return an
	 * empty string.
	 */
	String getUnit(int type, int idx) {
		if (type == 0) {
			if (idx == 4 || idx == 5 || idx == 6) {
				return "%";
			} else if (idx == 7) {
				return "";
			} else
				return "mV";
		}
		return "";

	}
	/**
	 * Draws the info row of two-channel audio nodes: CH 1 in the upper half, CH 2 in the lower
	 * half, and the lock state on the last line.
	 */
	class VCPTreeInfoContentProviderImpl2Ch implements VCPTreeInfoContentProvider {

		AttributedString as;

		public void draw(InfoParam source, Graphics g, int l, int t, int w, int h) {
			w -= l;
			g.setColor(MTBeanConstants.TEXTFIELD_FORECOLOR);
			int lOfRight = w / 2 + l;
			// With h = 80, middleH = 33: channel boxes at t to t+33 and t+33 to t+66, lock line at
			// t+78.
			int middleH = h / 2 - 7;

			g.draw3DRect(l, t, lOfRight - l, middleH, true);
			g.draw3DRect(l, t, w, middleH, true);

			g.draw3DRect(l, t + middleH, lOfRight - l, middleH, true);
			g.draw3DRect(l, t + middleH, w, middleH, true);

			g.draw3DRect(l, t, w, h, true);

			// Rows 4 (Min Dynamics) and 5 (Slicing) use dB and no unit; the other two-channel rows
			// use dBu.
			String unit = "dBu";
			if (source == infoParams[4]) {
				unit = "dB";
			} else if (source == infoParams[5]) {
				unit = "";
			}

			as = new AttributedString("CH1", mapAttrString);
			g.drawString(as.getIterator(), l + 2, t + 10);
			as = new AttributedString("Enabled: " + (chkCh1.getIntValue() == 0 ? "OFF" : "ON"),
					mapAttrString);
			g.drawString(as.getIterator(), l + 2, t + 20);
			as = new AttributedString("Tresh: " + slider1.getStringValue() + " " + unit,
					mapAttrString);
			g.drawString(as.getIterator(), l + 2, t + 30);
			as = new AttributedString("Dur: " + spin1Duration.getStringValue() + " sec",
					mapAttrString);
			g.drawString(as.getIterator(), lOfRight + 2, t + 10);
			as = new AttributedString("Occ: " + spin1Occ.getStringValue(), mapAttrString);
			g.drawString(as.getIterator(), lOfRight + 2, t + 20);
			as = new AttributedString("Wnd: " + spin1Interval.getStringValue(), mapAttrString);
			g.drawString(as.getIterator(), lOfRight + 2, t + 30);

			as = new AttributedString("CH2", mapAttrString);
			g.drawString(as.getIterator(), l + 2, t + middleH + 10);
			as = new AttributedString("Enabled: " + (chkCh2.getIntValue() == 0 ? "OFF" : "ON"),
					mapAttrString);
			g.drawString(as.getIterator(), l + 2, t + middleH + 20);
			as = new AttributedString("Tresh: " + slider2.getStringValue() + " " + unit,
					mapAttrString);
			g.drawString(as.getIterator(), l + 2, t + middleH + 30);
			as = new AttributedString("Dur: " + spin2Duration.getStringValue() + " sec",
					mapAttrString);
			g.drawString(as.getIterator(), lOfRight + 2, t + middleH + 10);
			as = new AttributedString("Occ: " + spin2Occ.getStringValue(), mapAttrString);
			g.drawString(as.getIterator(), lOfRight + 2, t + middleH + 20);
			as = new AttributedString("Wnd: " + spin2Interval.getStringValue(), mapAttrString);
			g.drawString(as.getIterator(), lOfRight + 2, t + middleH + 30);

			as = new AttributedString("Channels: "
					+ (chkLock.getIntValue() == 1 ? "Locked" : "Not Locked"), mapAttrString);
			g.drawString(as.getIterator(), l + 2, t + h - 2);

		}

	}


	/**
	 * Receives the "_ST" status values and info. Keys are matched by prefix against the parameter
	 * names, the node states and toggle data are updated, and a value of 1 is recorded in
	 * latchVal.
	 */
	class TreeStatus_Adapter implements ProxyProcessorListener {
		
		public void newVal(String key, Object val) {

			if (key != null) {
			
				int idxToggle_A = -1;
				int idxToggle_V = -1;
				int idxToggle_C = -1;
				
			// Value 1 also sets the latched state for audio, carrier and CC nodes; for video
			// parameters any non-zero value sets it.
			int value = ((Integer) val).intValue();
			
			
			
			// Each audio key updates one channel of its provider, the latch slot of that channel
			// and the error value of its toggle; for example aChan2_ovld goes to Overload channel
			// 2, slot 10 and toggleErrVal_R[3].
			if (key.startsWith(configParam_A[6])) {
				stParamImplOverload.leftStatus = value;
				if (value == 1)
					stParamImplOverload.rightStatus = 1;

				stParamImplOverload.updateNode();
				processLeftStatus(9, value);
				idxToggle_A = 3;
				toggleErrVal_L[3] = value;

			} else if (key.startsWith(configParam_A[7])) {
									
				stParamImplOverload.leftStatusCh2 = value;
				if (value == 1)
					stParamImplOverload.rightStatusCh2 = 1;

				stParamImplOverload.updateNode();

				processLeftStatus(10, value);
				idxToggle_A = 3;
				toggleErrVal_R[3] = value;
			
			} else if (key.startsWith(configParam_A[4])) {
				
				stParamImplMaxLevel.leftStatus = value;
				if (value == 1)
					stParamImplMaxLevel.rightStatus = 1;

				stParamImplMaxLevel.updateNode();
				processLeftStatus(11, value);
				idxToggle_A = 2;
				toggleErrVal_L[2] = value;

			} else if (key.startsWith(configParam_A[5])) {
									
				stParamImplMaxLevel.leftStatusCh2 = value;
				if (value == 1)
					stParamImplMaxLevel.rightStatusCh2 = 1;

				stParamImplMaxLevel.updateNode();

				processLeftStatus(12, value);
				
				idxToggle_A = 2;
				toggleErrVal_R[2] = value;

			} else if (key.startsWith(configParam_A[2])) {
				
				stParamImplMinLevel.leftStatus = value;
				if (value == 1)
					stParamImplMinLevel.rightStatus = 1;
			
				stParamImplMinLevel.updateNode();
				
				processLeftStatus(13, value);
				
				idxToggle_A = 1;
				toggleErrVal_L[1] = value;
				
				
			} else if (key.startsWith(configParam_A[3])) {

				stParamImplMinLevel.leftStatusCh2 = value;
				if (value == 1)
					stParamImplMinLevel.rightStatusCh2 = 1;

				stParamImplMinLevel.updateNode();

				processLeftStatus(14, value);

				idxToggle_A = 1;
				toggleErrVal_R[1] = value;
				
				
			} else if (key.startsWith(configParam_A[0])) {
				
				stParamImplSilence.leftStatus = value;

				if (value == 1)
					stParamImplSilence.rightStatus = 1;

				stParamImplSilence.updateNode();

				processLeftStatus(15, value);

				idxToggle_A = 0;
				toggleErrVal_L[0] = value;

			} else if (key.startsWith(configParam_A[1])) {
				
				stParamImplSilence.leftStatusCh2 = value;
				if (value == 1)
					stParamImplSilence.rightStatusCh2 = 1;

				stParamImplSilence.updateNode();

				processLeftStatus(16, value);
				idxToggle_A = 0;

				toggleErrVal_R[0] = value;

			} else if (key.startsWith(configParam_A[8])) {
				
				stParamImplMinDyn.leftStatus = value;
				if (value == 1)
					stParamImplMinDyn.rightStatus = 1;

				stParamImplMinDyn.updateNode();

				processLeftStatus(17, value);
				idxToggle_A = 4;
				toggleErrVal_L[4] = value;
			} else if (key.startsWith(configParam_A[9])) {

				stParamImplMinDyn.leftStatusCh2 = value;
				if (value == 1)
					stParamImplMinDyn.rightStatusCh2 = 1;

				stParamImplMinDyn.updateNode();

				processLeftStatus(18, value);
				idxToggle_A = 4;
				toggleErrVal_R[4] = value;

			} else if (key.startsWith(configParam_A[10])) {
				
				stParamImplSlicing.leftStatus = value;
				if (value == 1)
					stParamImplSlicing.rightStatus = 1;

				stParamImplSlicing.updateNode();

				processLeftStatus(19, value);
				idxToggle_A = 5;
				toggleErrVal_L[5] = value;
			} else if (key.startsWith(configParam_A[11])) {

				stParamImplSlicing.leftStatusCh2 = value;
				if (value == 1)
					stParamImplSlicing.rightStatusCh2 = 1;

				stParamImplSlicing.updateNode();

				processLeftStatus(20, value);
				idxToggle_A = 5;
				toggleErrVal_R[5] = value;

			} else if (key.startsWith(configParam_A[12])) {
				
				stParamImplPhase.leftStatus = value;
				if (value == 1)
					stParamImplPhase.rightStatus = 1;

				stParamImplPhase.updateNode();

				processLeftStatus(21, value);
				idxToggle_A = 6;
				toggleErrVal_L[6] = value;
			}else if (key.startsWith(configParam_A[13])) {
				stParamImplStW.leftStatus = value;
				
				if (value == 1)
					stParamImplStW.rightStatus = 1;
				
				stParamImplStW.updateNode();
				processLeftStatus(22, value);
				
				
				idxToggle_A = 7;
				toggleErrVal_L[7] = value;
				
			}else {
				
					int idx = -1;
				for (int i = 0; i < configParam_V.length; i++) {
					if (key.startsWith(configParam_V[i])) {
						idx = i;
						idxToggle_V = i;
						break;
					}
				}

				// Video parameters 9, 10 and 11 go to slots 26, 25 and 27, the others to their own
				// index. The branch returns, so no audio toggle update follows.
				if (idx != -1) {

					stParamImpl[idx].leftStatus = value;
					
					
					
					if (value != 0)
						stParamImpl[idx].rightStatus = value;

					stParamImpl[idx].updateNode();
									
					if (idx == 9)
						processLeftStatus(26, value);
					else if (idx == 10)
						processLeftStatus(25, value);
					else if (idx == 11)
						processLeftStatus(27, value);
					else
						processLeftStatus(idx, value);
					return;
				}
				
				idx = -1;
			for (int i = 0; i < configParam_T.length; i++) {
				if (key.startsWith(configParam_T[i])) {
					idx = i;
					idxToggle_C = i;
					break;
				}
			}
			// Carrier parameters use slots 23 and 24 and also return early.
			if (idx != -1) {
				
				stParamImpl_T[idx].leftStatus = value;
				
				
				
				if (value == 1)
					stParamImpl_T[idx].rightStatus = value;

				stParamImpl_T[idx].updateNode();
				
				
				if (idx == 0)
					processLeftStatus(23, value);
				else if (idx == 1)
					processLeftStatus(24, value);
				
				return;
			}
				
				
			}			
			
			// CC keys are matched exactly and use slots 28 and 29.
			if (key.equals("vCCPresAlarm")){
			
			ccStatusParamsImpl.leftStatus = value;			
			if (value == 1)
				ccStatusParamsImpl.rightStatus = value;
			
			processLeftStatus(28, value);
			
			ccStatusParamsImpl.updateNode();
			return;
			}
			
			


			if (key.equals("vCCValidity")){
			
			ccStatusParamsImpl_V.leftStatus = value;					
			if (value == 1)
				ccStatusParamsImpl_V.rightStatus = value;
						
			processLeftStatus(29, value);
			
			ccStatusParamsImpl_V.updateNode();
			return;
			}
			
			
			// Only audio keys reach this line, since every other branch returns.
			if (idxToggle_A != -1)
				setToogltStatus(idxToggle_A);

			
		}
		}

		public void newInfo(String key, Object val) {
			// Every info value is cast to MTStatusInfo; its active flag becomes the enabled flag
			// of the matching node or channel.
			MTStatusInfo sts = (MTStatusInfo) val;
			boolean enable = sts.isActive;
		
			int idxToggle_A = -1;
			int idxToggle_V = -1;
			int idxToggle_C = -1;

			
			if (key.startsWith(configParam_A[6])) {
				stParamImplOverload.enabled = enable;
				stParamImplOverload.updateNode();
				
				toggleEnabled_L[3] = enable;
				idxToggle_A = 3;

			} else if (key.startsWith(configParam_A[7])) {
				
				stParamImplOverload.enabledCh2 = enable;
				stParamImplOverload.updateNode();
				
				toggleEnabled_R[3] = enable;
				idxToggle_A = 3;
			} else if (key.startsWith(configParam_A[4])) {
				stParamImplMaxLevel.enabled = enable;
				stParamImplMaxLevel.updateNode();
				toggleEnabled_L[2] = enable;
				idxToggle_A = 2;
			} else if (key.startsWith(configParam_A[5])) {
				stParamImplMaxLevel.enabledCh2 = enable;
				stParamImplMaxLevel.updateNode();
				toggleEnabled_R[2] = enable;
				idxToggle_A = 2;
			} else if (key.startsWith(configParam_A[2])) {
				stParamImplMinLevel.enabled = enable;
				stParamImplMinLevel.updateNode();
				toggleEnabled_L[1] = enable;
				idxToggle_A = 1;
			} else if (key.startsWith(configParam_A[3])) {
				stParamImplMinLevel.enabledCh2 = enable;
				stParamImplMinLevel.updateNode();
				toggleEnabled_R[1] = enable;
				idxToggle_A = 1;
			} else if (key.startsWith(configParam_A[0])) {
				stParamImplSilence.enabled = enable;
				stParamImplSilence.updateNode();
				toggleEnabled_L[0] = enable;
				idxToggle_A = 0;
			} else if (key.startsWith(configParam_A[1])) {
				stParamImplSilence.enabledCh2 = enable;
				stParamImplSilence.updateNode();
				toggleEnabled_R[0] = enable;
				idxToggle_A = 0;
			} else if (key.startsWith(configParam_A[8])) {
				stParamImplMinDyn.enabled = enable;
				stParamImplMinDyn.updateNode();
				toggleEnabled_L[4] = enable;
				idxToggle_A = 4;
			} else if (key.startsWith(configParam_A[9])) {
				stParamImplMinDyn.enabledCh2 = enable;
				stParamImplMinDyn.updateNode();
				toggleEnabled_R[4] = enable;
				idxToggle_A = 4;
			} else if (key.startsWith(configParam_A[10])) {
				stParamImplSlicing.enabled = enable;
				stParamImplSlicing.updateNode();
				toggleEnabled_L[5] = enable;
				idxToggle_A = 5;
			} else if (key.startsWith(configParam_A[11])) {
				stParamImplSlicing.enabledCh2 = enable;
				stParamImplSlicing.updateNode();
				toggleEnabled_R[5] = enable;
				idxToggle_A = 5;
			} else if (key.startsWith(configParam_A[12])) {
				stParamImplPhase.enabled = enable;
				stParamImplPhase.updateNode();
				toggleEnabled_L[6] = enable;
				idxToggle_A = 6;
			} else if (key.startsWith(configParam_A[13])) {
				stParamImplStW.enabled = enable;
				stParamImplStW.updateNode();
				toggleEnabled_L[7] = enable;
				idxToggle_A = 7;
			} else {
				int idx = -1;
				for (int i = 0; i < configParam_V.length; i++) {
					if (key.startsWith(configParam_V[i])) {
						idx = i;
						break;
					}
				}
				if (idx != -1) {
					
					stParamImpl[idx].enabled = enable;
					stParamImpl[idx].updateNode();
					return;
				}
				
				idx = -1;
				for (int i = 0; i < configParam_T.length; i++) {
					if (key.startsWith(configParam_T[i])) {
						idx = i;
						break;
					}
				}
				if (idx != -1) {
					
					stParamImpl_T[idx].enabled = enable;
					stParamImpl_T[idx].updateNode();
					return;
				}
				
				

			}
			
			if (key.equals("vCCPresAlarm")){
			ccStatusParamsImpl.enabled  = enable;
			ccStatusParamsImpl.updateNode();
			return;
			}
			
			
			
			if (key.equals("vCCValidity")){
			ccStatusParamsImpl_V.enabled  = enable;
			ccStatusParamsImpl_V.updateNode();
			return;
			}
			
			// Only audio keys reach this line, so only audio toggles refresh here.
			if (idxToggle_A != -1)
				setToogltStatus(idxToggle_A);
		}
	}
	// The toggle shows an error only for the selected input format and when an enabled channel reports one.
	private void setToogltStatus(int idxToggle) {
		// inputFormatValue / 2 gives the active format; 2 or 3 give 1, so only a 625 selection
		// counts. Integer division makes the starting value -1 give 0, which matches 525.
		boolean active = inputFormatValue/2 == nowSelected[0];
		togglesA[idxToggle].setStatus_Error(active && 
		((toggleEnabled_L[idxToggle]&& toggleErrVal_L[idxToggle] == 1)  ||
		(toggleEnabled_R[idxToggle] && toggleErrVal_R[idxToggle] == 1)));
	}
	/**
	 * Draws the five EDH flags down the left half and the three condition values on the right, for
	 * rows 52 pixels high.
	 */
	class EdhTreeInfoContentProviderImpl implements VCPTreeInfoContentProvider {
		AttributedString as;

		public void draw(InfoParam source, Graphics g, int l, int t, int w,
				int h) {
			w -= l;
			g.setColor(MTBeanConstants.TEXTFIELD_FORECOLOR);
			int halfW = w / 2;
			int rightOff = halfW + l;
			g.draw3DRect(l, t, halfW, h, true);
			g.draw3DRect(l, t, w, h, true);
			as = new AttributedString(
					"EDH: "
							+ ((chkMode_E[0].getIntValue() == 0) ? "OFF" : "ON"),
					mapAttrString);
			g.drawString(as.getIterator(), l + 2, t + 10);
			as = new AttributedString(
					"EDA: "
							+ ((chkMode_E[1].getIntValue() == 0) ? "OFF" : "ON"),
					mapAttrString);
			g.drawString(as.getIterator(), l + 2, t + 20);
			as = new AttributedString(
					"IDH:  "
							+ ((chkMode_E[2].getIntValue() == 0) ? "OFF" : "ON"),
					mapAttrString);
			g.drawString(as.getIterator(), l + 2, t + 30);
			as = new AttributedString(
					"IDA:  "
							+ ((chkMode_E[3].getIntValue() == 0) ? "OFF" : "ON"), 
					mapAttrString);
			g.drawString(as.getIterator(), l + 2, t + 40);
			as = new AttributedString(
					"UES:  "
					+ ((chkMode_E[4].getIntValue() == 0) ? "OFF" : "ON"), 
			mapAttrString);
			g.drawString(as.getIterator(), l + 2, t + 50);
			
			as = new AttributedString(
					"Dur: " + spinDuration_E.getStringValue() + " sec",
					mapAttrString);
			g.drawString(as.getIterator(), rightOff + 2, t + 10);
			as = new AttributedString("Occ: " + spinOcc_E.getStringValue(),
					mapAttrString);
			g.drawString(as.getIterator(), rightOff + 2, t + 20);
			as = new AttributedString("Wnd: " + spinInterval_E.getStringValue(),
					mapAttrString);
			g.drawString(as.getIterator(), rightOff + 2, t + 30);
		}
	} 


    /**
     * Builds the status strip: the header, the scrolling status tree with Carrier, Video and Audio
     * groups, their processors and providers, reset controls and the info rows under each node.
     */
    private void createTreeStatus ()
    {
      jpnlStatus = new JPanel ();
      jpnlStatus.setLayout (new MTGridLayout(18,2));

      JPanel pnlEL = new CurrentLatchTopPanel ();
      jpnlStatus.add (pnlEL, new MTGridLayoutConstraint(0,0,2,2));

      TreeStatus_Adapter listenerST = new TreeStatus_Adapter ();

      treeStatus = new TreeStatus (3);
      JScrollPane scrollPaneTreeStatus = new JScrollPane (treeStatus);
      jpnlStatus.add (scrollPaneTreeStatus, new MTGridLayoutConstraint(2,0,15,2));

      // Only one item is expanded at a time, so each expandNode call replaces the previous
      // expansion.
      treeStatus.setOneItemExpandOnly (true);

      tGSPProvider = new StatusParamImpl();
      vGSPProvider = new StatusParamImpl();
      aGSPProvider = new StatusParamImpl();

      ParamStatusListenerImpl2Ch listener2Ch = new ParamStatusListenerImpl2Ch ();
      ParamStatusListenerImpl listener1Ch = new ParamStatusListenerImpl ();

      tGSP = new LatchGroupStatusParam (tGSPProvider, "Carrier", 14, treeStatus, true, false, listener1Ch);
      treeStatus.insertStatusNode (tGSP);

      vGSP = new LatchGroupStatusParam (vGSPProvider, "Video", 14, treeStatus, true, false, listener1Ch);
      treeStatus.insertStatusNode (vGSP);

      aGSP = new LatchGroupStatusParam (aGSPProvider, "Audio", 14, treeStatus, true, false, listener1Ch);
      treeStatus.insertStatusNode (aGSP);

      // -------------------- inserting all proxy processors for getting dynamic data from the unit -----------------
      stPP_ST = new StatusProxyProcessor[configParam_A.length + configParam_V.length + configParam_T.length];

      for (int i = 0; i < configParam_A.length; i++)
      {
        stPP_ST [i] = new StatusProxyProcessor (configParam_A[i] + "_ST", listenerST);
        components.add (stPP_ST [i]);
      }

      for (int i = 0; i < configParam_V.length; i++)
      {
        stPP_ST [configParam_A.length + i] = new StatusProxyProcessor (configParam_V[i] + "_ST", listenerST);
        components.add (stPP_ST [configParam_A.length + i]);
      }

      for (int i = 0; i < configParam_T.length; i++)
      {
        stPP_ST [configParam_A.length + configParam_V.length + i] = new StatusProxyProcessor (configParam_T[i] + "_ST", listenerST);
        components.add (stPP_ST [configParam_A.length + configParam_V.length + i]);
      }

      // The CC status keys have no "_ST" suffix and are matched exactly in TreeStatus_Adapter.
      ccAlarm_PP = new StatusProxyProcessor ("vCCPresAlarm", listenerST);
      components.add (ccAlarm_PP);
      StatusProxyProcessor ccValAlarm_PP = new StatusProxyProcessor ("vCCValidity", listenerST);
      components.add (ccValAlarm_PP);

      // -------------------- Timing Group Status Params ---------------------
      statusParams_T = new LatchStatusParam [configParam_T_Str.length];
      // Each node and its provider are linked both ways: the node is built with the provider and
      // the provider gets the node for refreshStatus.
      stParamImpl_T = new StatusParamImpl [configParam_T_Str.length];

      for (int i = 0; i < statusParams_T.length; i++)
      {
        statusParams_T [i] = new LatchStatusParam (stParamImpl_T[i] = new StatusParamImpl(), configParam_T_Str[i], treeStatus, true, false, listener1Ch);
        tGSP.addChild (statusParams_T [i]);
        stParamImpl_T[i].setStatusNode (statusParams_T [i]);
      }

      // -------------------- Video Group Status Params ---------------------
      statusParams = new LatchStatusParam [configParam_V_Str.length];
      stParamImpl = new StatusParamImpl [configParam_V_Str.length];

      for (int i = 0; i < statusParams.length; i++)
      {
        statusParams [i] = new LatchStatusParam (stParamImpl[i] = new StatusParamImpl(), configParam_V_Str[i], treeStatus, true, false, listener1Ch);
        vGSP.addChild (statusParams [i]);
        stParamImpl[i].setStatusNode (statusParams [i]);
      }

      // -------------------- Closed Caption Group Status - only single -----------------------
      ccStatusParams_V = new LatchStatusParam (ccStatusParamsImpl_V = new StatusParamImpl(), "CC Validity", treeStatus, true, false, listener1Ch);
      vGSP.addChild (ccStatusParams_V);
      ccStatusParamsImpl_V.setStatusNode (ccStatusParams_V);

      ccStatusParams = new LatchStatusParam (ccStatusParamsImpl = new StatusParamImpl(), "Closed Captions", treeStatus, true, false, listener1Ch);
      vGSP.addChild (ccStatusParams);
      ccStatusParamsImpl.setStatusNode (ccStatusParams);

      // -------------------- Audio Group Status Param --------------------
      statusParamsSilence = new LatchStatusParam2Ch (stParamImplSilence = new StatusParamImpl2Ch(), configParam_A_Str[0], treeStatus, true, false, listener2Ch, "1", "2");
      // Two-channel nodes use listener2Ch and show the channel labels "1" and "2".
      aGSP.addChild (statusParamsSilence);
      stParamImplSilence.setStatusNode (statusParamsSilence);

      statusParamsMinLevel = new LatchStatusParam2Ch (stParamImplMinLevel = new StatusParamImpl2Ch(), configParam_A_Str[1], treeStatus, true, false, listener2Ch, "1", "2");
      aGSP.addChild (statusParamsMinLevel);
      stParamImplMinLevel.setStatusNode (statusParamsMinLevel);

      statusParamsMaxLevel = new LatchStatusParam2Ch (stParamImplMaxLevel = new StatusParamImpl2Ch(), configParam_A_Str[2], treeStatus, true, false, listener2Ch, "1", "2");
      aGSP.addChild (statusParamsMaxLevel);
      stParamImplMaxLevel.setStatusNode (statusParamsMaxLevel);

      statusParamsOverload = new LatchStatusParam2Ch (stParamImplOverload = new StatusParamImpl2Ch(), configParam_A_Str[3], treeStatus, true, false, listener2Ch, "1", "2");
      aGSP.addChild (statusParamsOverload);
      stParamImplOverload.setStatusNode (statusParamsOverload);

      statusParamsMinDyn = new LatchStatusParam2Ch (stParamImplMinDyn = new StatusParamImpl2Ch(), configParam_A_Str[4], treeStatus, true, false, listener2Ch, "1", "2");
      aGSP.addChild (statusParamsMinDyn);
      stParamImplMinDyn.setStatusNode (statusParamsMinDyn);

      statusParamsSlicing = new LatchStatusParam2Ch (stParamImplSlicing = new StatusParamImpl2Ch(), configParam_A_Str[5], treeStatus, true, false, listener2Ch, "1", "2");
      aGSP.addChild (statusParamsSlicing);
      stParamImplSlicing.setStatusNode (statusParamsSlicing);

      statusParamsPhase = new LatchStatusParam (stParamImplPhase = new StatusParamImpl(), configParam_A_Str[6], treeStatus, true, false, listener1Ch);
      aGSP.addChild (statusParamsPhase);
      stParamImplPhase.setStatusNode (statusParamsPhase);

      statusParamsStW = new LatchStatusParam (stParamImplStW = new StatusParamImpl(), configParam_A_Str[7], treeStatus, true, false, listener1Ch);
      aGSP.addChild (statusParamsStW);
      stParamImplStW.setStatusNode (statusParamsStW);

      // One write-only processor sends all reset, key and cancel commands.
      resetWriter = new WriteOnlyProxyProcessor ("RST");
      components.add (resetWriter);

      insertItem (jpnlStatus, "all_RST", "all_RST_INFO", 17, 0, 1, 1, 18 );
      JButton btnResetLatch = new JButton ("Reset Latch");
      btnResetLatch.setMargin(new Insets(btnResetLatch.getMargin().top, 0, btnResetLatch.getMargin().bottom,0));
      jpnlStatus.add (btnResetLatch, new MTGridLayoutConstraint(17,1,1,1));
      btnResetLatch.setFont(MTBeanConstants.fnt10);
      btnResetLatch.addActionListener (new ActionListener () {
        public void actionPerformed (ActionEvent ae)
        {
          resetLatch ();
        }
      });

      // 24 slots: 0-5 two-channel audio, 6 Phase, 7 Stereo Width, 8-16 video 0-8, 17-19 EDH video
      // 9-11, 20 CC, 21-22 carrier, 23 CC validity. The renderers rely on this layout.
      infoParams = new InfoParam [configParam_A_Str.length + configParam_V_Str.length + configParam_T_Str.length + 2];

      VCPTreeInfoContentProviderImpl rendImpl = new VCPTreeInfoContentProviderImpl ();
      VCPTreeInfoRenederer rend = new VCPTreeInfoRenederer (rendImpl);
      GenericInfoProviderImpl genImpl = new GenericInfoProviderImpl (rend);

      VCPTreeInfoContentProviderImpl2Ch rendImpl2Ch = new VCPTreeInfoContentProviderImpl2Ch ();
      VCPTreeInfoRenederer rend2Ch = new VCPTreeInfoRenederer (rendImpl2Ch);
      GenericInfoProviderImpl genImpl2Ch = new GenericInfoProviderImpl (rend2Ch);

      EdhTreeInfoContentProviderImpl rendImplEDH = new EdhTreeInfoContentProviderImpl ();
      VCPTreeInfoRenederer rendEdh = new VCPTreeInfoRenederer (rendImplEDH);
      GenericInfoProviderImpl genImplEDH = new GenericInfoProviderImpl (rendEdh);


      // audio
      infoParams [0] = new InfoParam (genImpl2Ch, 80, treeStatus, false, false, listener2Ch);
      // Two-channel rows are 80 pixels high to hold both channel boxes and the lock line.
      statusParamsSilence.addChild(infoParams [0]);

      infoParams [1] = new InfoParam (genImpl2Ch, 80, treeStatus, false, false, listener2Ch);
      statusParamsMinLevel.addChild (infoParams [1]);

      infoParams [2] = new InfoParam (genImpl2Ch, 80, treeStatus, false, false, listener2Ch);
      statusParamsMaxLevel.addChild (infoParams [2]);

      infoParams [3] = new InfoParam (genImpl2Ch, 80, treeStatus, false, false, listener2Ch);
      statusParamsOverload.addChild (infoParams [3]);

      infoParams [4] = new InfoParam (genImpl2Ch, 80, treeStatus, false, false, listener2Ch);
      statusParamsMinDyn.addChild (infoParams [4]);

      infoParams [5] = new InfoParam (genImpl2Ch, 80, treeStatus, false, false, listener2Ch);
      statusParamsSlicing.addChild (infoParams [5]);

      infoParams [6] = new InfoParam (genImpl, 35, treeStatus, false, false, listener1Ch);
      statusParamsPhase.addChild (infoParams [6]);

      infoParams [7] = new InfoParam (genImpl, 35, treeStatus, false, false, listener1Ch);
      statusParamsStW.addChild (infoParams [7]);

      // video
      for (int i = 0; i < 9; i++)
      {
        infoParams [8 + i] = new InfoParam (genImpl, 35, treeStatus, false, false, listener1Ch);
        statusParams [i].addChild (infoParams [8 + i]);
      }

      // edh board 0
      infoParams [17] = new InfoParam (genImplEDH, 52, treeStatus, false, false, listener1Ch);
      statusParams [9].addChild (infoParams [17]);

      // edh board 1
      infoParams [18] = new InfoParam (genImplEDH, 52, treeStatus, false, false, listener1Ch);
      statusParams [10].addChild (infoParams [18]);

      // edh board 2
      infoParams [19] = new InfoParam (genImplEDH, 52, treeStatus, false, false, listener1Ch);
      statusParams [11].addChild (infoParams [19]);

      infoParams [20] = new InfoParam (genImpl, 25, treeStatus, false, false, listener1Ch);
      ccStatusParams.addChild (infoParams [20]);

      // timing group
      infoParams [21] = new InfoParam (genImpl, 35, treeStatus, false, false, listener1Ch);
      statusParams_T [0].addChild (infoParams [21]);

      infoParams [22] = new InfoParam (genImpl, 35, treeStatus, false, false, listener1Ch);
      statusParams_T [1].addChild (infoParams [22]);

      infoParams [23] = new InfoParam (genImpl, 25, treeStatus, false, false, listener1Ch);
      ccStatusParams_V.addChild (infoParams [23]);
   }
    /**
     * Detaches each provider from its node before cleaning the node, then clears the groups, the
     * info rows and the tree reference. Nothing is done if treeStatus is already null.
     */
    private void destroyTreeStatus()
    {
      if (treeStatus != null) {

        for (int i = 0; i < statusParams_T.length; i++)
        {
            stParamImpl_T [i].setStatusNode(null);
            statusParams_T [i].cleanUp();
            stParamImpl_T [i] = null;
            statusParams_T [i] = null;
        }

        for (int i = 0; i < statusParams.length; i++)
        {
            stParamImpl [i].setStatusNode(null);
            statusParams [i].cleanUp();
            stParamImpl [i] = null;
            statusParams [i] = null;
        }

        ccStatusParamsImpl.setStatusNode(null);
        ccStatusParamsImpl_V.setStatusNode(null);
        stParamImplSilence.setStatusNode(null);
        stParamImplMinLevel.setStatusNode(null);
        stParamImplMaxLevel.setStatusNode(null);
        stParamImplOverload.setStatusNode(null);
        stParamImplMinDyn.setStatusNode(null);
        stParamImplSlicing.setStatusNode(null);
        stParamImplPhase.setStatusNode(null);
        stParamImplStW.setStatusNode(null);
        ccStatusParams.cleanUp();
        ccStatusParams_V.cleanUp();
        statusParamsSilence.cleanUp();
        statusParamsMinLevel.cleanUp();
        statusParamsMaxLevel.cleanUp();
        statusParamsOverload.cleanUp();
        statusParamsMinDyn.cleanUp();
        statusParamsSlicing.cleanUp();
        statusParamsPhase.cleanUp();
        statusParamsStW.cleanUp();
        ccStatusParamsImpl = null;
        ccStatusParamsImpl_V = null;
        stParamImplSilence = null;
        stParamImplMinLevel = null;
        stParamImplMaxLevel = null;
        stParamImplOverload = null;
        stParamImplMinDyn = null;
        stParamImplSlicing = null;
        stParamImplPhase = null;
        stParamImplStW = null;
        ccStatusParams = null;
        ccStatusParams_V = null;
        statusParamsSilence = null;
        statusParamsMinLevel = null;
        statusParamsMaxLevel = null;
        statusParamsOverload = null;
        statusParamsMinDyn = null;
        statusParamsSlicing = null;
        statusParamsPhase = null;
        statusParamsStW = null;

        tGSP.cleanUp();
        vGSP.cleanUp();
        aGSP.cleanUp();
        tGSP = null;
        vGSP = null;
        aGSP = null;

        for (int i = 0; i < infoParams.length; i++)
        {
            infoParams [i].cleanUp();
            infoParams [i] = null;
        }

        treeStatus = null;
      }

    }
    /**
     * Dispatch by source: reset button, the three zone colour buttons (2 upper, 1 middle, 0
     * bottom), and the Profiles button.
     */
    public void actionPerformed (ActionEvent actionEvent)
    {
      Object src = actionEvent.getSource ();
      if (src == btnReset)
      {
        vuMeter.resetCounter ();
      }
      else if (src == btnUp)
      {
        showColor (2);
      }
      else if (src == btnMiddle)
      {
        showColor (1);
      }
      else if (src == btnBottom)
      {
        showColor (0);
      }
      else if (actionEvent.getSource () == btnProfiles)
      {
        showProfile ();
      }

    }
    /**
     * Any format or error status change refreshes the toggle activation.
     */
    private void updateTreeItem ()
    {
      activateTogglesStatus ();
    }
    private void activateTogglesStatus ()
    {
      // Same format test as setToogltStatus: the selected format is active when inputFormatValue /
      // 2 equals it.
      boolean active = (inputFormatValue / 2) == nowSelected[0];

      for (int i = 0; i < togglesA.length; i++)
      {
      }
      for (int i = 0; i < togglesV.length; i++)
      {
        togglesV [i].activateStatus (active);
      }
        toggleCC.activateStatus (active);
        toggleCCValidity.activateStatus (active);
        toggles_E [1].activateStatus (active);

      // Carrier toggle 0 stays active while no good format is known, when the last good format
      // equals the selection, or when the format is active.
      if (lastGoodFormat == -1 || (lastGoodFormat == nowSelected[0] || active))
      {
        toggles_E [0].activateStatus (true);
      }
      else
      {
        toggles_E [0].activateStatus (false);
      }

      // For the active format the presence images follow the proxy again and reload all data;
      // otherwise they ignore the proxy and show the first image.
      if (active)
      {
        presenceCC.setAcceptNotificationsFromProxy (true);
        presenceCC.processAllData ();
        presenceCC_V.setAcceptNotificationsFromProxy (true);
        presenceCC_V.processAllData ();
        wssLed.setAcceptNotificationsFromProxy (true);
        vliLed.setAcceptNotificationsFromProxy (true);
        vitcLed.setAcceptNotificationsFromProxy (true);
        wssLed.processAllData ();
        vliLed.processAllData ();
        vitcLed.processAllData ();
      }
      else
      {
        presenceCC.setAcceptNotificationsFromProxy (false);
        presenceCC.drawImage (0);
        presenceCC_V.setAcceptNotificationsFromProxy (false);
        presenceCC_V.drawImage (0);
        wssLed.setAcceptNotificationsFromProxy (false);
        vliLed.setAcceptNotificationsFromProxy (false);
        vitcLed.setAcceptNotificationsFromProxy (false);
        wssLed.drawImage (0);
        vliLed.drawImage (0);
        vitcLed.drawImage (0);
      }
    }


   	/**
   	 * Routes string and byte data by key: URLs to the players, WSS and VLI bytes to their parsers,
   	 * the serial number to the option text.
   	 */
   	class String_Adapter implements ValidatableProxyProcessorListener {

      public void newVal(String key, Object val) {
         if(key!=null) {
             if(key.equals("rtspURL_Audio")) {
             	vuMeter.setURL((String)val);
             } else if(key.equals("rtspURL_Thumb")) {
             	thPlayer.setURL((String)val);
             } else if(key.equals("rtspURL_Line21")) {
                thPlayer.setCCURL((String)val);
             } else if(key.equals("vWssData")) {
 				wssPanel.parseWssData((byte[])val);
             } else if(key.equals("serialNumber")) {
              	processSerialNumber((String)val);
             } else if(key.equals("vVliData")) {
 				vliParser.parseData((byte[])val);
            }
         }
      }
      
      public void newInfo(String key, Object info) { }
      
      /**
       * Returning null is the only result this validator gives.
       */
      public Object validate(Object val) {
        return null;
      }
   }
   	private void setupAudioTab() {

    	// MM RADIO
    	JPanel pnlMeterConfig = createTab(upperTab, "Meter Balistics Config", 10, 10);
    	// Three choices: OFF, a meter mode and Audio; the processAudio rules enable or disable
    	// them from the device flags.
    	mmRadio = new CustomizedRadio("Audio", 3, 3,new int[][]{{0,0},{1,0},{2,0}});
    	mmRadioLabels = new String[]{"OFF","RALM","Audio"};	
    	mmRadioStates = new boolean[]{true,true,true};	
        mmRadio.updateGui(mmRadioLabels,mmRadioStates,true);
        mmRadio.updateValue(new int[] {0});
    	mmRadio.addSelectionListener(selListener);

        // RESET OVERLOAD COUNTER
    	pnlConnections.add(mmRadio, new MTGridLayoutConstraint(0,1,6,2));
    	InsetPanel pnlResetOverload = new InsetPanel(10,0,0,0);
    	pnlResetOverload.setLayout(new BorderLayout());
    	btnReset = new JButton("Reset Overload Counter");
    	btnReset.setMargin(new Insets(0,0,0,0));
        btnReset.setFont(MTBeanConstants.fnt10);
        btnReset.addActionListener(this);
    	pnlResetOverload.add(btnReset);
    	mmRadio.getInsidePanel().add(pnlResetOverload, new MTGridLayoutConstraint(1,1,2,2));
    	
    	// METER BALISTICS
    	cmbAudioScales=new JComboBox();
    	cmbAudioScales.setFont(MTBeanConstants.fnt10);
    	JLabel typeTitle = new JLabel("Type");
    	typeTitle.setFont(MTBeanConstants.fnt9);
    	pnlMeterConfig.add(typeTitle, new MTGridLayoutConstraint(0,0,3,1));
       	pnlMeterConfig.add(cmbAudioScales, new MTGridLayoutConstraint(0,1,3,9));
        // One combo entry per scale title, in the order whose index is scaleIdx.
        String[] allScales = vuMeter.getAudioScale().getAudioScaleTitles();
        for(int i=0;i<allScales.length;i++) {
           	cmbAudioScales.addItem(allScales[i]);
        }
        cmbAudioScales.addItemListener(this);
        scaleIdx = 0;
        JPanel pnlColorSelection = new JPanel();
        pnlColorSelection.setLayout(new MTGridLayout(12,40));
        pnlMeterConfig.add(pnlColorSelection, new MTGridLayoutConstraint(3, 0, 7, 7));
        cmbAS_Zone1=new JComboBox();
    	cmbAS_Zone1.setFont(MTBeanConstants.fnt10);
    	cmbAS_Zone2=new JComboBox();
    	cmbAS_Zone2.setFont(MTBeanConstants.fnt10);
    	fillZonesCombos();
        JLabel zone2Limit = new JLabel("Upper Zone Limits");
        zone2Limit.setFont(MTBeanConstants.fnt9);
        JLabel zone1Limit = new JLabel("Lower Zone Limits");
        zone1Limit.setFont(MTBeanConstants.fnt9);
    	pnlColorSelection.add(zone2Limit, new MTGridLayoutConstraint(1,0,5,20));
    	pnlColorSelection.add(cmbAS_Zone2, new MTGridLayoutConstraint(1,20,5,10));
    	pnlColorSelection.add(zone1Limit, new MTGridLayoutConstraint(6,0,5,20));
    	pnlColorSelection.add(cmbAS_Zone1, new MTGridLayoutConstraint(6,20,5,10));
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
        pnlColors.setLayout(new MTGridLayout(3,1));
        pnlColors.add(btnUp, new MTGridLayoutConstraint(0,0,1,1));
        pnlColors.add(btnMiddle, new MTGridLayoutConstraint(1,0,1,1));
        pnlColors.add(btnBottom, new MTGridLayoutConstraint(2,0,1,1));
    	pnlColorSelection.add(pnlColors, new MTGridLayoutConstraint(0,34,12,2));
        // Needs the three buttons created just above, since it sets their backgrounds.
        fillColorButtons();
    	    	
    	JPanel pnlOvld = new JPanel();
    	TitledBorder pnlOvldBorder= BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),"Overload cursor",TitledBorder.DEFAULT_JUSTIFICATION,TitledBorder.DEFAULT_POSITION,MTBeanConstants.fnt10,null);
   	 	pnlOvld.setBorder(pnlOvldBorder);
    	pnlMeterConfig.add(pnlOvld, new MTGridLayoutConstraint(3, 7, 7, 3));
    	pnlOvld.setLayout(new MTGridLayout(3,2));
    	cmbOvld1=new JComboBox();
	    cmbOvld1.setFont(MTBeanConstants.fnt10);
    	cmbOvld2=new JComboBox();
    	cmbOvld2.setFont(MTBeanConstants.fnt10);
    	// Listeners are added before the fill, so fillOverloadCombos relies on localOvldChange to
    	// keep its own events from writing back.
    	cmbOvld1.addItemListener(this);
    	cmbOvld2.addItemListener(this);
    	pnlOvld.add(cmbOvld1, new MTGridLayoutConstraint(0,0,3,1));
    	pnlOvld.add(cmbOvld2, new MTGridLayoutConstraint(0,1,3,1));
    	fillOverloadCombos();
        /* --START AV TAB */
        JPanel pnlAudio = createTab(avTab, "Audio Probe Remote Control", 1, 2);
        // Stream radio with mode and frequency combos inside; its choice is sent through
        // chProxyProcessorStream.
        radioStream = new CustomizedRadio("Audio Streaming",7, 1,new int[][]{{0,0},{1,0},{2,0}});
        radioStream.addSelectionListener(selListener);
        MTComboBox cmb;
        cmb = (MTComboBox)insertItem(radioStream.getInsidePanel(),"aMeter_mode","aMeter_mode_INFO",3,0,2,1,7);
        cmb.setFramed(false); cmb.setUseInset(false); cmb.setCellsForComponents(1,2);
        cmb = (MTComboBox)insertItem(radioStream.getInsidePanel(),"aStream_freq","aStream_freq_INFO",5,0,2,1,7);
        cmb.setFramed(false); cmb.setUseInset(false); cmb.setCellsForComponents(1,2);
        radioMeter = new CustomizedRadio("Audio Level Meter",6, 1,new int[][]{{0,0},{1,0}});
        radioMeter.addSelectionListener(selListener);
        pnlAudio.add(radioMeter, new MTGridLayoutConstraint(0,0,1,1));
        cmb = (MTComboBox)insertItem(radioMeter.getInsidePanel(),"aMeter_freq","aMeter_freq_INFO",3,0,2,1,7);
        cmb.setFramed(false); cmb.setUseInset(false); cmb.setCellsForComponents(1,2);
        chProxyProcessorStream = new ChoiceProxyProcessor("aStream_E",adapter);
        super.components.add(chProxyProcessorStream);
        chProxyProcessorMeter = new ChoiceProxyProcessor("aMeter_E",adapter);
        super.components.add(chProxyProcessorMeter);
	    rtspStringPP=new StringProxyProcessor("rtspURL_Audio",strindAdapter);
	    super.components.add(rtspStringPP);
        // Take control
    	JPanel pnlTake = new JPanel();
    	pnlTake.setLayout(new BoxLayout(pnlTake,BoxLayout.X_AXIS));
    	TitledBorder takeBorder = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),"Streaming priority control",TitledBorder.DEFAULT_JUSTIFICATION,TitledBorder.DEFAULT_POSITION,MTBeanConstants.fnt10,null);
    	pnlTake.setBorder(takeBorder);
    	// The priority box is shown only without isSolo, but the box and its processors are built
    	// either way.
    	if(!isSolo)
    		audioVideoPanel.add(pnlTake, new MTGridLayoutConstraint(20,0,4,1));
        chkTakeControl=new CheckBox2("Take control from slot [N/A]",1,1,0,0,false,null);
        chkTakeControl.addSelectionListener(selListener);
        pnlTake.add(chkTakeControl);
        chProxyProcessorTake = new ChoiceProxyProcessor("dTakeStreamCtrl",adapter);
        super.components.add(chProxyProcessorTake);
        chProxyProcessorTake_SLOT = new ChoiceProxyProcessor("dTakeStreamCtrlSlot",adapter);
        super.components.add(chProxyProcessorTake_SLOT);
         /* --END AUDIO/VIDEO TAB-- */

    }
   	private void updateAudioScale() {
   		// Applies the selected scale to the meter.
   		vuMeter.setAudioScaleIndex(scaleIdx);
   	}
   	/**
   	 * Fills both zone combos with the values of the scale (0 and 1 digital, 2 and 3 analog, 4 VU)
   	 * and selects the entries equal to the stored zone limits.
   	 */
   	private void fillZonesCombos() {
   		localChange = true;
   		cmbAS_Zone1.removeAllItems();
   		cmbAS_Zone2.removeAllItems();
        int[] zone = vuMeter.getAudioScale().getZoneValue(scaleIdx);
        int[] dValues = null;
        switch(scaleIdx) {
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
        }
        for (int i = 0; i < dValues.length; i++) {
            String stringValue = String.valueOf(dValues[i]);
        	cmbAS_Zone1.addItem(stringValue);
        	if(dValues[i]==zone[0])
        		idxcmb1 = i;
        	cmbAS_Zone2.addItem(stringValue);
        	if(dValues[i]==zone[1])
        		idxcmb2 = i;
        }
        cmbAS_Zone1.setSelectedIndex(idxcmb1);
        cmbAS_Zone2.setSelectedIndex(idxcmb2);
        localChange = false;
   	}
   	/**
   	 * The upper zone index must not exceed the lower one. With idx1 = 5, choosing upper index 7 is
   	 * rejected and the previous index restored; an accepted choice becomes the stored pair and
   	 * updates the meter.
   	 */
   	private void updateZone(int z) {
   		int v = 0;
   		int idx1 = cmbAS_Zone1.getSelectedIndex();
   		int idx2 = cmbAS_Zone2.getSelectedIndex();
   		try {
   			if(z==0) {
   				if(idx2>idx1) {
   					localChange = true;
   					cmbAS_Zone1.setSelectedIndex(idxcmb1);
   					localChange = false;
   	   				return;
   				}
   				v = Integer.parseInt((String)cmbAS_Zone1.getSelectedItem());
   			} else {
   				if(idx2>idx1) {
   					localChange = true;
   					cmbAS_Zone2.setSelectedIndex(idxcmb2);
   					localChange = false;
   	   				return;
   				}
   				v = Integer.parseInt((String)cmbAS_Zone2.getSelectedItem());
   			}
   			idxcmb1 = idx1;
   			idxcmb2 = idx2;
   			vuMeter.getAudioScale().setColorLimit(scaleIdx,z,v);
  			vuMeter.refreshScale();
   		} catch (Exception e) {
			e.printStackTrace();
   		}
   	}
   	private void fillColorButtons() {
   		// Colour 2 is the upper zone, 1 the middle and 0 the bottom, matching showColor's index.
   		Color[] cs = vuMeter.getAudioScale().getColors(scaleIdx);
   		btnUp.setBackground(cs[2]);
   		btnMiddle.setBackground(cs[1]);
   		btnBottom.setBackground(cs[0]);
   	}
   	private void showColor(int b) {
   		String s = "";
   		Color cr;
   		Color c = null;
   		if(b==0) {
   			s = "Bottom Zone";
   			c = btnBottom.getBackground();
   		} else if(b==1) {
   			s = "Middle Zone";
   			c = btnMiddle.getBackground();
   		} else if(b==2) {
   			s = "Upper Zone";
   			c = btnUp.getBackground();
   		}
   		// The dialog returns null when cancelled, and then nothing changes.
   		cr = JColorChooser.showDialog(this, "Select " + s + " Color",c);
   		if (cr != null){
   			if(b==0) {
   				btnBottom.setBackground(cr);
   			} else if(b==1) {
   				btnMiddle.setBackground(cr);
   			} else if(b==2) {
   				btnUp.setBackground(cr);
   			}
   			vuMeter.getAudioScale().setColor(scaleIdx,b,cr);
   			vuMeter.refreshScale();
   		}
   	}	
   	/**
   	 * Unlike the zones, the overload values are combo indices used directly for selection.
   	 */
   	private void fillOverloadCombos() {
   		localOvldChange = true;
   		cmbOvld1.removeAllItems();
   		cmbOvld2.removeAllItems();
        int[] ovld = vuMeter.getAudioScale().getOverloadValues(scaleIdx);
        idxOvld1 = ovld[0];
        idxOvld2 = ovld[1];
        int[] dValues = null;
        switch(scaleIdx) {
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
        }
        for (int i = 0; i < dValues.length; i++) {
           	cmbOvld1.addItem(String.valueOf(dValues[i]));
           	cmbOvld2.addItem(String.valueOf(dValues[i]));
        }
        cmbOvld1.setSelectedIndex(idxOvld1);
        cmbOvld2.setSelectedIndex(idxOvld2);
        localOvldChange = false;
   	}
   	/**
   	 * Stores the selected index for the cursor and pushes it to the meter's scale before
   	 * refreshing the meter.
   	 */
   	private void updateOverload(int z) {
   		try {
    		if(z==0) {
    			idxOvld1 = cmbOvld1.getSelectedIndex();
    			vuMeter.getAudioScale().setOverloadValues(scaleIdx,z,idxOvld1);
    		} else {
    			idxOvld2 = cmbOvld2.getSelectedIndex();
    			vuMeter.getAudioScale().setOverloadValues(scaleIdx,z,idxOvld2);
    		}
  			vuMeter.refreshScale();
   		} catch (Exception e) {
			e.printStackTrace();
   		}	
   	}
   	/**
   	 * Keeps the radio in step, then stops the meter for 0 and starts it for 1.
   	 */
   	private void processMMClick() {
    	mmRadio.updateValue(new int[] {mmDisplay});
        if(mmDisplay==0) {
        	vuMeter.stop();
        } else if(mmDisplay==1) {
            vuMeter.start();
        }
    }
   	private void refreshMMRadio() {
   		// OFF is always selectable; the second choice needs the meter flag and the third the
   		// stream flag.
   		mmRadioStates = new boolean[]{true,(meterEnableVal!=0),(streamEnableVal!=0)};
        mmRadio.updateGui(mmRadioLabels,mmRadioStates,true);
	}
	/**
	 * Runs only when both flags are known. Both off forces OFF; meter only drops a selected Audio
	 * choice to OFF; stream only drops a selected meter choice to OFF.
	 */
	private void processAudio() {
		if(streamEnableVal==-1 || meterEnableVal==-1)
			return;
		if(streamEnableVal==0 && meterEnableVal==0) {
			mmDisplay = 0;
			processMMClick();
			refreshMMRadio();
		} else if(streamEnableVal==0 && meterEnableVal==1) {
			if(mmDisplay==2) {
				mmDisplay = 0;
				processMMClick();
			}
			refreshMMRadio();
		} else if(streamEnableVal!=0 && meterEnableVal==0) {
			if(mmDisplay==1) {
				mmDisplay = 0;
				processMMClick();
			}
			refreshMMRadio();
		} else if(streamEnableVal!=0 && meterEnableVal==1) {
			refreshMMRadio();
		}
	}


	/*
	 * Video tab
	 */
	private void setupVideoTab() {

		// Two choices, OFF and Thumbnail; refreshMMRadio_V enables Thumbnail only while streaming
		// is on.
		mmRadio_V = new CustomizedRadio("Thumbnail",2,1, new int[][]{{0,0},{1,0}});
		mmRadioLabels_V = new String[]{"OFF","Thumbnail" };
		mmRadioStates_V = new boolean[]{true,true};
		mmRadio_V.updateGui(mmRadioLabels_V, mmRadioStates_V, true);
		mmRadio_V.updateValue(new int[]{0});
		mmRadio_V.addSelectionListener(selListener);
		pnlConnections.add(mmRadio_V,  new MTGridLayoutConstraint(0, 0,6, 1));

		JPanel pnlVideo = createTab(avTab, "Video Probe Remote Control", 1, 2);


		thumbStream_V = new CustomizedRadio("Thumbnail Streaming",6,3, new int[][]{{0,0},{1,0},{2,0}});
		thumbStream_V.addSelectionListener(selListener);
		pnlVideo.add(thumbStream_V, new MTGridLayoutConstraint(0, 0, 1, 1));


		// in panel


		thumbSize_V = new CustomizedRadio(3,1, new int[][]{{0,0},{1,0},{2,0}});
		// The size radio sits inside the stream radio; its selection goes to vThumb_F.
		thumbSize_V.addSelectionListener(selListener);
		thumbStream_V.getInsidePanel().add(thumbSize_V, new MTGridLayoutConstraint(0, 2, 3, 1));

		JPanel pnlRateQuality = new JPanel();
		pnlRateQuality.setLayout(new MTGridLayout(1, 2));
		thumbStream_V.getInsidePanel().add(pnlRateQuality, new MTGridLayoutConstraint(3, 0, 3, 3));

		MTComboBox cmb = (MTComboBox) insertItem(pnlRateQuality, "vThumb_Q", "vThumb_Q_INFO", 0, 0, 1, 1, 7);
		try {
			cmb.setCellsForComponents(0, 1);
			cmb.setTitle("Quality");
		} catch (Exception e) {
		}

		cmb = (MTComboBox) insertItem(pnlRateQuality, "vThumb_R", "vThumb_R_INFO", 0, 1, 1, 1, 7);	 
		try {
			cmb.setCellsForComponents(0,1);
			cmb.setTitle("Refresh Rate");
		} catch (Exception e) { }


		chProxyProcessorSize_V = new ChoiceProxyProcessor("vThumb_F", adapter);
		super.components.add(chProxyProcessorSize_V);

		chProxyProcessorStream_V = new ChoiceProxyProcessor("vThumb_M", adapter);
		super.components.add(chProxyProcessorStream_V);

		// String_Adapter holds no state, so this new instance handles keys exactly like the one
		// created in initComponents.
		strindAdapter = new String_Adapter();
		StringProxyProcessor rtspStringPP = new StringProxyProcessor("rtspURL_Thumb", strindAdapter);
		super.components.add(rtspStringPP);		

		StringProxyProcessor ccDataPP = new StringProxyProcessor("rtspURL_Line21", strindAdapter);
		super.components.add(ccDataPP);		
		// LINE GRABBER RANGED BOX


		proxyProcessor_LineGrabber = new RangeProxyProcessor("vLineGrabberLine", rangeAdapter);
		// Line grabber values come back through rangeAdapter on "vLineGrabberLine".
		super.components.add(proxyProcessor_LineGrabber);

		JPanel lineGrabberPanel = createGroupPane(pnlVideo, "Waveform Monitor & Vector Scope", 7, 4, 0, 1, 1, 1);

		MTCheckBox chk = (MTCheckBox) insertItem(lineGrabberPanel , "vLineGrabberEnable", "vLineGrabberEnable_INFO", 0, 0, 1, 2, 2);
		try {

			chk.setFramed(false);
		} catch (Exception e) {
		}

		cmb= (MTComboBox) insertItem(lineGrabberPanel , "vLineGrabberRate", "vLineGrabberRate_INFO", 5, 0, 2, 4, 7);
		cmb.setFramed(false);
		cmb.setUseInset(false);
		cmb.setCellsForComponents(2, 3);

		JLabel lblLine = new JLabel(" Line");
		lblLine.setFont(MTBeanConstants.fnt10);
		lineGrabberPanel.add(lblLine, new MTGridLayoutConstraint(1, 0, 2, 1));

		// The line selector reports through rangeListsner, which forwards it whatever card is
		// showing.
		spinLineGrabber = new Slider3(false,null,true,false, 1, 1,0,0, 1, 1);
		lineGrabberPanel.add(spinLineGrabber, new MTGridLayoutConstraint(1, 1, 3, 3));
		spinLineGrabber.setFont( MTBeanConstants.fnt9);
		spinLineGrabber.addRangeControlledListener(rangeListsner);

	}
	private void processMMClick_V(){
		mmRadio_V.updateValue(new int[]{mmDisplay_V});
		// mediaPlayerStarted keeps repeated selections from starting thPlayer again; OFF stops it
		// and clears the flag.
		if (mmDisplay_V == 0){
			thPlayer.stop();
			mediaPlayerStarted = false;
		}
		else{
			if ((mmDisplay_V == 1 || mmDisplay_V == 2)&& !mediaPlayerStarted){
				
				mediaPlayerStarted = true;
				thPlayer.start();
			}
		}
	}
	private void refreshMMRadio_V(){
		// Thumbnail is selectable only while the stream mode is non-zero; the current choice is
		// reapplied after the update.
		mmRadioStates_V = new boolean[]{true,streamEnableVal_V != 0};
		mmRadio_V.updateGui(mmRadioLabels_V, mmRadioStates_V, true);
		mmRadio_V.updateValue(new int[]{mmDisplay_V});
	}
	private void processVideo(){
		// Nothing happens before the first stream mode value. Mode 0 forces OFF and stops the
		// player if needed; any other mode only refreshes the radio.
		if (streamEnableVal_V !=-1){
			if (streamEnableVal_V ==0){
				if (mmDisplay_V != 0){
					mmDisplay_V = 0;
					thPlayer.stop();
					mediaPlayerStarted = false;	
				}
				
				refreshMMRadio_V();
			}
			else if (streamEnableVal_V != 0){
				refreshMMRadio_V();
			}
		}
	}
	// A latched status stays set only while the current status is still set
	private int checkLatch(int status,int latch){
		// Latch 1 with current status 0 clears to 0; latch 1 with status 1 stays 1; latch 0 stays
		// 0.
		if (latch==1){
			if(status==0)
				return 0;
			else
				return 1;
		}
		else
			return 0;
	}
	/**
	 * Clears carrier latches whose errors are gone and copies the results to slots 23 and 24.
	 */
	private void resetTransport(){
		
		for(int i=0;i<stParamImpl_T.length;i++){
			stParamImpl_T[i].rightStatus=checkLatch(stParamImpl_T[i].leftStatus,stParamImpl_T[i].rightStatus);
		}
		if(latchVal!=null){
			latchVal[23]=stParamImpl_T[0].rightStatus;
			latchVal[24]=stParamImpl_T[1].rightStatus;
		}
		
	}
	/**
	 * Clears video latches whose errors are gone. For player format 1 the CC states are zeroed
	 * outright, since the CC entries are hidden then.
	 */
	private void resetVideo(){

		for(int i=0;i<stParamImpl.length;i++){
			stParamImpl[i].rightStatus=checkLatch(stParamImpl[i].leftStatus,stParamImpl[i].rightStatus);
		}
		if(playerInputFormat == 1){
			ccStatusParamsImpl.leftStatus=0;
			ccStatusParamsImpl.rightStatus=0;
			ccStatusParamsImpl_V.leftStatus=0;
			ccStatusParamsImpl_V.rightStatus=0;
		}
		else{
			ccStatusParamsImpl.rightStatus=checkLatch(ccStatusParamsImpl.leftStatus,ccStatusParamsImpl.rightStatus);	
			ccStatusParamsImpl_V.rightStatus=checkLatch(ccStatusParamsImpl_V.leftStatus,ccStatusParamsImpl_V.rightStatus);
		}
		if(latchVal!=null){
			latchVal[28]=ccStatusParamsImpl.rightStatus;
			latchVal[29]=ccStatusParamsImpl_V.rightStatus;
		
			latchVal[0]=stParamImpl[0].rightStatus;
			latchVal[1]=stParamImpl[1].rightStatus;
			latchVal[2]=stParamImpl[2].rightStatus;
			latchVal[3]=stParamImpl[3].rightStatus;
			latchVal[4]=stParamImpl[4].rightStatus;
			latchVal[5]=stParamImpl[5].rightStatus;
			latchVal[6]=stParamImpl[6].rightStatus;
			latchVal[7]=stParamImpl[7].rightStatus;
			latchVal[8]=stParamImpl[8].rightStatus;
			latchVal[26]=stParamImpl[9].rightStatus;
			latchVal[25]=stParamImpl[10].rightStatus;
			latchVal[27]=stParamImpl[11].rightStatus;
			
		}
		
	}
	/**
	 * Clears each audio channel latch whose error is gone and copies the results to slots 9 to 22.
	 */
	private void resetAudio(){
		
			stParamImplOverload.rightStatus=checkLatch(stParamImplOverload.leftStatus,stParamImplOverload.rightStatus);
			stParamImplOverload.rightStatusCh2=checkLatch(stParamImplOverload.leftStatusCh2,stParamImplOverload.rightStatusCh2);
			
			stParamImplMaxLevel.rightStatus=checkLatch(stParamImplMaxLevel.leftStatus,stParamImplMaxLevel.rightStatus);
			stParamImplMaxLevel.rightStatusCh2=checkLatch(stParamImplMaxLevel.leftStatusCh2,stParamImplMaxLevel.rightStatusCh2);
			
			stParamImplMinLevel.rightStatus=checkLatch(stParamImplMinLevel.leftStatus,stParamImplMinLevel.rightStatus);
			stParamImplMinLevel.rightStatusCh2=checkLatch(stParamImplMinLevel.leftStatusCh2,stParamImplMinLevel.rightStatusCh2);
			
			stParamImplSilence.rightStatus=checkLatch(stParamImplSilence.leftStatus,stParamImplSilence.rightStatus);
			stParamImplSilence.rightStatusCh2=checkLatch(stParamImplSilence.leftStatusCh2,stParamImplSilence.rightStatusCh2);
			
			stParamImplMinDyn.rightStatus=checkLatch(stParamImplMinDyn.leftStatus,stParamImplMinDyn.rightStatus);
			stParamImplMinDyn.rightStatusCh2=checkLatch(stParamImplMinDyn.leftStatusCh2,stParamImplMinDyn.rightStatusCh2);
			
			stParamImplSlicing.rightStatus=checkLatch(stParamImplSlicing.leftStatus,stParamImplSlicing.rightStatus);
			stParamImplSlicing.rightStatusCh2=checkLatch(stParamImplSlicing.leftStatusCh2,stParamImplSlicing.rightStatusCh2);
			
			stParamImplPhase.rightStatus=checkLatch(stParamImplPhase.leftStatus,stParamImplPhase.rightStatus);
			
			stParamImplStW.rightStatus=checkLatch(stParamImplStW.leftStatus,stParamImplStW.rightStatus);

			if(latchVal!=null){
				latchVal[9]=stParamImplOverload.rightStatus;
				latchVal[10]=stParamImplOverload.rightStatusCh2;
				
				latchVal[11]=stParamImplMaxLevel.rightStatus;
				latchVal[12]=stParamImplMaxLevel.rightStatusCh2;
				
				latchVal[13]=stParamImplMinLevel.rightStatus;
				latchVal[14]=stParamImplMinLevel.rightStatusCh2;
				
				latchVal[15]=stParamImplSilence.rightStatus;
				latchVal[16]=stParamImplSilence.rightStatusCh2;
				
				latchVal[17]=stParamImplMinDyn.rightStatus;
				latchVal[18]=stParamImplMinDyn.rightStatusCh2;
				
				latchVal[19]=stParamImplSlicing.rightStatus;
				latchVal[20]=stParamImplSlicing.rightStatusCh2;
				
				latchVal[21]=stParamImplPhase.rightStatus;
				latchVal[22]=stParamImplStW.rightStatus;
					
			}
	}
	/**
	 * Clears every group, repaints once and saves the result.
	 */
	void resetLatch(){

		resetTransport();
		resetVideo();
		resetAudio();
		treeStatus.needRepaint();
		saveLatch();
	}
	/**
	 * Loads latches for this client from the device, or builds them from the current states when
	 * none are stored.
	 */
	void processLatch(){

		try{
			// The key is "getLatch" followed by this host's address text, so each client host
			// keeps its own latch set.
			String IP = InetAddress.getLocalHost().getHostAddress();
			Object latch = proxy.getParameter("getLatch"+IP);
			MTParameter p = null;
			if(latch!=null){
				p=(MTParameter)latch;
				// The stored array must hold at least 30 entries, since indices up to 29 are read;
				// any exception is printed and the latches stay as they were.
				latchVal=(int[]) p.getValue();
				stParamImpl_T[0].rightStatus=latchVal[23];
				stParamImpl_T[1].rightStatus=latchVal[24];
				stParamImpl[0].rightStatus=latchVal[0];
				stParamImpl[1].rightStatus=latchVal[1];
				stParamImpl[2].rightStatus=latchVal[2];
				stParamImpl[3].rightStatus=latchVal[3];
				stParamImpl[4].rightStatus=latchVal[4];
				stParamImpl[5].rightStatus=latchVal[5];
				stParamImpl[6].rightStatus=latchVal[6];
				stParamImpl[7].rightStatus=latchVal[7];
				stParamImpl[8].rightStatus=latchVal[8];
				stParamImpl[9].rightStatus=latchVal[26];
				stParamImpl[10].rightStatus=latchVal[25];
				stParamImpl[11].rightStatus=latchVal[27];
				ccStatusParamsImpl.rightStatus=latchVal[28];
				ccStatusParamsImpl_V.rightStatus=latchVal[29];
				stParamImplOverload.rightStatus=latchVal[9];
				stParamImplOverload.rightStatusCh2=latchVal[10];
				stParamImplMaxLevel.rightStatus=latchVal[11];
				stParamImplMaxLevel.rightStatusCh2=latchVal[12];
				stParamImplMinLevel.rightStatus=latchVal[13];
				stParamImplMinLevel.rightStatusCh2=latchVal[14];
				stParamImplSilence.rightStatus=latchVal[15];
				stParamImplSilence.rightStatusCh2=latchVal[16];
				stParamImplMinDyn.rightStatus=latchVal[17];
				stParamImplMinDyn.rightStatusCh2=latchVal[18];
				stParamImplSlicing.rightStatus=latchVal[19];
				stParamImplSlicing.rightStatusCh2=latchVal[20];
				stParamImplPhase.rightStatus=latchVal[21];
				stParamImplStW.rightStatus=latchVal[22];	
			}
			else{
				// No stored latches: each slot and latched state starts equal to the current
				// status.
				latchVal=new int[30];
				latchVal[23]=stParamImpl_T[0].leftStatus;
				latchVal[24]=stParamImpl_T[1].leftStatus;
				for(int i=0;i<stParamImpl_T.length;i++){
					stParamImpl_T[i].rightStatus=stParamImpl_T[i].leftStatus;
				}
				latchVal[28]=ccStatusParamsImpl.leftStatus;
				latchVal[29]=ccStatusParamsImpl_V.leftStatus;
				latchVal[0]=stParamImpl[0].leftStatus;
				latchVal[1]=stParamImpl[1].leftStatus;
				latchVal[2]=stParamImpl[2].leftStatus;
				latchVal[3]=stParamImpl[3].leftStatus;
				latchVal[4]=stParamImpl[4].leftStatus;
				latchVal[5]=stParamImpl[5].leftStatus;
				latchVal[6]=stParamImpl[6].leftStatus;
				latchVal[7]=stParamImpl[7].leftStatus;
				latchVal[8]=stParamImpl[8].leftStatus;
				latchVal[26]=stParamImpl[9].leftStatus;
				latchVal[25]=stParamImpl[10].leftStatus;
				latchVal[27]=stParamImpl[11].leftStatus;
				for(int i=0;i<stParamImpl.length;i++){
					stParamImpl[i].rightStatus=stParamImpl[i].leftStatus;
				}
				
				ccStatusParamsImpl.rightStatus=ccStatusParamsImpl.leftStatus;	
				ccStatusParamsImpl_V.rightStatus=ccStatusParamsImpl_V.leftStatus;
				
				latchVal[9]=stParamImplOverload.leftStatus;
				latchVal[10]=stParamImplOverload.leftStatusCh2;
				latchVal[11]=stParamImplMaxLevel.leftStatus;
				latchVal[12]=stParamImplMaxLevel.leftStatusCh2;
				latchVal[13]=stParamImplMinLevel.leftStatus;
				latchVal[14]=stParamImplMinLevel.leftStatusCh2;
				latchVal[15]=stParamImplSilence.leftStatus;
				latchVal[16]=stParamImplSilence.leftStatusCh2;
				latchVal[17]=stParamImplMinDyn.leftStatus;
				latchVal[18]=stParamImplMinDyn.leftStatusCh2;
				latchVal[19]=stParamImplSlicing.leftStatus;
				latchVal[20]=stParamImplSlicing.leftStatusCh2;
				latchVal[21]=stParamImplPhase.leftStatus;
				latchVal[22]=stParamImplStW.leftStatus;
				
				stParamImplOverload.rightStatus=stParamImplOverload.leftStatus;
				stParamImplOverload.rightStatusCh2=stParamImplOverload.leftStatusCh2;
				stParamImplMaxLevel.rightStatus=stParamImplMaxLevel.leftStatus;
				stParamImplMaxLevel.rightStatusCh2=stParamImplMaxLevel.leftStatusCh2;
				stParamImplMinLevel.rightStatus=stParamImplMinLevel.leftStatus;
				stParamImplMinLevel.rightStatusCh2=stParamImplMinLevel.leftStatusCh2;
				stParamImplSilence.rightStatus=stParamImplSilence.leftStatus;
				stParamImplSilence.rightStatusCh2=stParamImplSilence.leftStatusCh2;
				stParamImplMinDyn.rightStatus=stParamImplMinDyn.leftStatus;
				stParamImplMinDyn.rightStatusCh2=stParamImplMinDyn.leftStatusCh2;
				stParamImplSlicing.rightStatus=stParamImplSlicing.leftStatus;
				stParamImplSlicing.rightStatusCh2=stParamImplSlicing.leftStatusCh2;
				stParamImplPhase.rightStatus=stParamImplPhase.leftStatus;
				stParamImplStW.rightStatus=stParamImplStW.leftStatus;				
			}
			
			treeStatus.needRepaint();
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
	}
	void processLeftStatus(int param,int value){
		// Only value 1 sets a slot; nothing here clears one. Before processLatch runs, latchVal is
		// null and values are not recorded.
		if(latchVal!=null && value==1)
		    latchVal[param]=1;	
	}
	void saveLatch(){
		
		try{
			String IP = InetAddress.getLocalHost().getHostAddress();
			// Saved under "setLatch" plus the same host address used by processLatch.
			setParameter("setLatch"+IP,"SET", latchVal);
			
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		
	}


	/**
	 * Option Enable/Disable processing
	 */
	void setupOptionTab() {

		// Option tab
		JPanel option = createTab(tabPanel, "Options", 4, 1);
		// Descriptive text at the top, activation controls with absolute bounds below.
		Font fnt8 = new Font("SansSerif", Font.PLAIN, 11);

		// Option description panel
		JPanel pnlTop = new JPanel();
		TitledBorder pnlObjBord = BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(),
				"IP Scope option",
				TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION,
				MTBeanConstants.fnt10,
				null);
		pnlTop.setBorder(pnlObjBord);
		pnlTop.setLayout(new BoxLayout(pnlTop, BoxLayout.X_AXIS));

		txtOption = new JTextArea();
		pnlTop.add(txtOption);
		txtOption.setFont(fnt8);
		txtOption.setWrapStyleWord(true);
		txtOption.setLineWrap(true);
		txtOption.setEditable(false);
		txtOption.setForeground(UIManager.getColor("TitledBorder.titleColor"));
		txtOption.setBackground(pnlTop.getBackground());

		// Option activation panel
		JPanel pnlBottom = new JPanel();
		pnlObjBord = BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(),
				"IP Scope activation",
				TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION,
				MTBeanConstants.fnt10,
				null);
		pnlBottom.setBorder(pnlObjBord);

		pnlBottom.setLayout(new BoxLayout(pnlBottom, BoxLayout.X_AXIS));
		JPanel insidePanel = new JPanel();
		pnlBottom.add(insidePanel);
		insidePanel.setLayout(new MTGridLayout(3, 4));

		// ---> Option status
		lblOptionStatus = new JLabel();
		lblOptionStatus.setFont(MTBeanConstants.fnt10);
		lblOptionStatus.setBorder(new BevelBorder(BevelBorder.LOWERED));
		lblOptionStatus.setHorizontalAlignment(JTextField.LEFT);
		insidePanel.add(lblOptionStatus, new MTGridLayoutConstraint(2, 0, 1, 4));

		// -> Button panel
		JPanel cntrlPanel = new JPanel();
		insidePanel.add(cntrlPanel, new MTGridLayoutConstraint(0, 0, 2, 4));
		// Absolute layout: label at x 0, key field at 65, enable at 150 and disable at 260, each
		// 20 pixels high.
		cntrlPanel.setLayout(null);

		txtKey = new JTextField();
		btnEnableKey = new JButton("Enable IP Scope");
		btnDisableOption = new JButton("Disable IP Scope");
		btnClear = new JButton("Clear");

		txtKey.setFont(MTBeanConstants.fnt10);
		txtKey.setFont(MTBeanConstants.fnt10);
		btnEnableKey.setFont(MTBeanConstants.fnt10);
		btnDisableOption.setFont(MTBeanConstants.fnt10);
		btnClear.setFont(MTBeanConstants.fnt10);
		btnEnableKey.setMargin(
				new Insets(
					btnEnableKey.getMargin().top,
					0,
					btnEnableKey.getMargin().bottom,
					0));
		btnDisableOption.setMargin(
				new Insets(
					btnDisableOption.getMargin().top,
					0,
					btnDisableOption.getMargin().bottom,
					0));
		btnClear.setMargin(
				new Insets(
					btnClear.getMargin().top,
					0,
					btnClear.getMargin().bottom,
					0));

		JLabel lblEnterKey = new JLabel("Enter Key:");
		lblEnterKey.setFont(MTBeanConstants.fnt10);
		lblEnterKey.setHorizontalAlignment(JLabel.LEFT);
		lblEnterKey.setBounds(0, 0, 60, 20);
		txtKey.setBounds(65, 0, 80, 20);
		btnEnableKey.setBounds(150, 0, 100, 20);
		btnDisableOption.setBounds(260, 0, 100, 20);

		cntrlPanel.add(lblEnterKey);
		cntrlPanel.add(txtKey);
		cntrlPanel.add(btnEnableKey);
		cntrlPanel.add(btnDisableOption);

		// Enable and disable buttons use their own listener; verifyKey decides whether the key is
		// sent.
		ActionList al = new ActionList();
		btnEnableKey.addActionListener(al);
		btnDisableOption.addActionListener(al);

		// dScopeStatus values reach processOptionVal through Status_Choice_Adapter.
		StatusProxyProcessor option_PP =
			new StatusProxyProcessor("dScopeStatus", adapter);
		components.add(option_PP);
		// <- Button panel

		option.add(pnlTop, new MTGridLayoutConstraint(0, 0, 3, 1));
		option.add(pnlBottom, new MTGridLayoutConstraint(3, 0, 1, 1));

	}
	/**
	 * Process option value
	 */
	void processOptionVal() {
		// 0 shows the not-activated text on yellow; any other value the activated text on green.
		if (optionVal == 0) {
			lblOptionStatus.setText("IP Scope is not Activated");
			lblOptionStatus.setBackground(Color.yellow);

		} else {
			lblOptionStatus.setText("IP Scope is Activated");
			lblOptionStatus.setBackground(Color.green);
		}
		// The disable button needs exactly 1; the key field and enable button need exactly 0.
		btnDisableOption.setEnabled(optionVal == 1);
		txtKey.setEnabled(optionVal == 0);
		btnEnableKey.setEnabled(optionVal == 0);
	}
	/**
	 * Action listener for the enable and disable buttons
	 */
	class ActionList implements ActionListener {
		public void actionPerformed(ActionEvent ae) {
			if (ae.getSource() == btnEnableKey) {
				// The case values are those of CONTAIN_SPACE, KEY_OK, NOT_4_CHAR and KEY_INVALID;
				// only KEY_OK sends the key.
				switch (verifyKey()) {
					case 100 :
						showErrorKeyMessage("The Licence Key must not contain spaces");
						break;

					case 101 :
						sendKey();
						break;
					case 102 :
						showErrorKeyMessage("The Licence Key must have 8 characters");
						break;
					case 103 :
						showErrorKeyMessage("Invalid Key");
						break;
				}
			} else if (ae.getSource() == btnDisableOption) {
				// The option is cancelled only after the user answers Yes.
				if (showConfirmDialog()) {
					removeOption();
				}
			}
		}
	}
	private void checkCCDependents() {
		// Unchecking a selected display box fires itemStateChanged, which switches CC or XDS
		// drawing off in thPlayer.
		if (detectCC.getIntValue()==0) {
			chkDIplayCC.setSelected(false);
			chkDIplayXDS.setSelected(false);
		}
		chkDIplayCC.setEnabled(detectCC.getIntValue() != 0);
		chkDIplayXDS.setEnabled(detectCC.getIntValue() != 0);
	}
	protected void processSerialNumber(String val) {
		// Set text
		txtOption.setText(
			"SCP-1121-LS is optional software that adds Waveform Monitor and Vectorscope over IP functions to the SCP-1121 Digital video probe.\n"
				+ "The displays are created from data generated by a line scope embedded in the SCP-1121 probe, and can be viewed on a standard PC "
				+ "using the Streaming Player provided with iControl.\n"
				+ "For additional details, please consult our Web site at http://www.vendor.example.\n\n"
				+ "To activate the option on this card, please contact Northwind Video Customer Service at +1-555-010-0100, and specify probe serial number: "
				+ val);
	}
	/*
	 * Checks the entered key: 102 if it is not 8 characters long, 100 if it
	 * contains a space, 103 if it contains a non-hexadecimal character,
	 * 101 if it is valid.
	 */
	private int verifyKey() {
		String key = txtKey.getText();
		// Length is checked on the trimmed text while characters are read from the raw text.
		// "1A2b3C4d" gives 101, "12 45678" gives 100, "1A2b3C4g" gives 103 at the g, and "1234"
		// gives 102.
		if (key != null && key.trim().length() == 8) {
			for (int i = 0; i < 8; i++) {
				char  x = key.charAt(i);
				if ( x == 32) return 100;
				// ASCII ranges: 48 to 57 are digits, 65 to 70 are A to F, 97 to 102 are a to f.
				if (!((x >= 48 && x <= 57)
					|| (x >= 65 && x <= 70)
					|| (x >= 97 && x <= 102))) return 103;
			}
		} else {
			return 102;
		}
		return 101;
	}
	private boolean showConfirmDialog() {
		// True only when the user answers Yes; closing the dialog counts as No.
		return JOptionPane.showConfirmDialog(
			this,
			"<html><font size=2>"
				+ "Disable IP Scope Option?<br>"
				+ "You have to enter the Licence Key to reactivate it"
				+ "</font></html>",
			"Disable IP Scope Option",
			JOptionPane.YES_NO_OPTION)
			== JOptionPane.YES_OPTION;
	}
	private void showErrorKeyMessage(String msg) {
		JOptionPane.showMessageDialog(
			this,
			"<html><font size=2>" + msg + "</font></html>",
			"Licence Key Syntax Error",
			JOptionPane.ERROR_MESSAGE);
	}
	private void sendKey() {
		// Sends the key text as typed, through the shared write-only processor.
		resetWriter.setServiceParam("dScopeKey", "SET", txtKey.getText());
	}
	private void removeOption() {
		resetWriter.setServiceParam("dScopeCancel", "SET", ONE);
	}
	/**
	 * Shows each VLI field, or "Not Available" when the parser has no value for it or no
	 * information at all.
	 */
	class VliAdapter implements VLIParserListener{
		public void informationsReady() {
			String x = vliParser.getFormat();
			if (x!=null) {
				txtVliFormat.setText(x);
			}
			else {
				txtVliFormat.setText("Not Available");
			}
			x = vliParser.getFrequency();
			if (x!=null) {
				txtVliFreq.setText(x);
			}
			else {
				txtVliFreq.setText("Not Available");
			}
			x = vliParser.getAspectRatio();
			if (x!=null) {
				txtVliAr.setText(x);
			}
			else {
				txtVliAr.setText("Not Available");
			}
		}
		public void noInformations() {
			txtVliFormat.setText("Not Available");
			txtVliFreq.setText("Not Available");
			txtVliAr.setText("Not Available");
		}
	}
	class ProfileOwner implements ProfileOwnerWindow {
		public void profileWIndowClosed() {
			// Clearing profiler lets showProfile open a new window.
			profiler = null;
		}
		public boolean isEquals(Object outgoingData, Object incomingData) {

			// With no open window nothing counts as equal.
			if ( profiler == null ) return false;
		
			return ProfileTransferPanel.isContentEquals(outgoingData,incomingData);
		}
	}
	private void showProfile() {
		// At most one profile window is open; a second click does nothing while one exists.
		if (profiler != null) {
			return;
		}
		try {
			MTFirmwareData fw  = (MTFirmwareData)super.proxy.getParameter( new MTFirmwareData(100));
			
			// The window opens only when firmware data is available; it lists Current and the five
			// user profiles, with the two arrays in the same order.
			if (fw != null)
			{
				profiler = new ProfileTransferPanel(super.proxy,"SCP1121",true,new ProfileOwner(),fw);

				profiler.setProfilesList(
					new Integer[] {
						MTProfileData.CURRENT_PROFILE, 
						MTProfileData.USER1_PROFILE, 
						MTProfileData.USER2_PROFILE, 
						MTProfileData.USER3_PROFILE, 
						MTProfileData.USER4_PROFILE, 
						MTProfileData.USER5_PROFILE
					},
					new String[] { "Current", "User1","User2","User3","User4","User5" }
				);

				profiler.setVisible(true);
				profiler.setResizable(false);
				profiler.pack();
		
			}
		} catch (Exception e) {
				e.printStackTrace();
		}
		
	}
}
