/*
 * Builds the Swing control panel for an audio probe card and keeps it in step with the device.
 * Widgets and proxy processors are tied to parameter-name keys. Inner adapter classes turn
 * incoming values and infos into widget updates, and widget listeners send SET writes back. All
 * nine analyses share one set of threshold, duration, occurrence and window widgets, and
 * toggleSelected rebinds those widgets and their processors to the selected analysis by rebuilding
 * keys from configParam. Status keys ending in _ST feed per-analysis providers that refresh a
 * status tree and flag the matching toggle. initComponents must finish before any adapter fires,
 * because the adapters use the fields it creates; removeConfigPanel tears these down.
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
import com.briberia.icontrol.beans.MultipleChoiceProxyProcessor;
import com.briberia.icontrol.beans.MultipleProxyProcessorSet;
import com.briberia.icontrol.beans.ProxyProcessor;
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
import com.briberia.icontrol.beans.statustree.ParamStatusListener;
import com.briberia.icontrol.beans.statustree.ParamStatusListener2Ch;
import com.briberia.icontrol.beans.statustree.ParamStatusProviderInterface;
import com.briberia.icontrol.beans.statustree.ParamStatusProviderInterface2Ch;
import com.briberia.icontrol.beans.statustree.StatusNode;
import com.briberia.icontrol.beans.statustree.StatusNodeInterface;
import com.briberia.icontrol.beans.statustree.StatusParam;
import com.briberia.icontrol.beans.statustree.StatusParam2Ch;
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
import com.briberia.icontrol.densite.interfaces.ACP1721_0030Interface;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.densite.tools.AlmPlayer;
import com.briberia.icontrol.panel.densite.tools.ChannelsPanel;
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

public class ACP1721_30 extends MTGenericPanel implements ACP1721_0030Interface, 
		GenericTreePopupMenuListener, GenericTreePopupMenuProvider, GenericTreeSelectionNodeListener, ActionListener,
		CustomizedTextProvider, ToggleSelectionListener, CollapsablelayoutListener, 
		MTColoredStatusLabelListener, ItemListener, MouseListener
{
	/**
	 * Analysis indices shared by probeParamString, toggles and the per-analysis error and enabled
	 * arrays. Indices 0 to 5 are two-channel analyses whose configParam entries sit at index*2 and
	 * index*2+1. Indices 6 to 8 have one channel and map to configParam 11 + (index - 5), so
	 * PHASE_IDX 6 gives 12, STW_IDX 7 gives 13 and IMB_IDX 8 gives 14.
	 */
	static final int OVLD = 0, MX_LVL = 1, MN_LVL = 2, SILENCE = 3, MN_DYNA = 4,
	SLICING = 5, PHASE_IDX = 6, STW_IDX = 7, IMB_IDX = 8;

	/**
	 * Command string passed with every setParameter and setServiceParam write in this panel.
	 */
	static String SET = "SET";
	MTDashBoard3 board;
	JPanel pnlDB;
	JCheckBox chk;
	JLabel lblFormat, lblDetect;
	JButton btnHelp;
	JComboBox helpParams;
	ProxyProcessor [] pp;
	MultipleProxyProcessorSet [] mpps;
	/**
	 * Enable check boxes for channel 1 and channel 2. modifyChannel1Params and
	 * modifyChannel2Params change their parameter IDs whenever another analysis is selected.
	 */
	MTCheckBox chMode1, chMode2;
	/**
	 * One toggle per probeParamString entry, in that order, so a toggle's array index equals its
	 * analysis constant.
	 */
	MTToggleButton [] toggles;
	/**
	 * Help images keyed by Integer help index. showInfoHelp fills it on first use, so each image
	 * resource is loaded at most once.
	 */
	HashMap infoHelpImages;
	JTabbedPane tabPanel;
	ImagePanel infoHelpImagePanel;
	JTextArea infoHelpTextArea;
	JLabel lblStatusMeter;
	Color defaultStatusTabColorNotSelected = new Color(204, 204, 204), defaultStatusTabColorSelected = new Color(231, 231, 231);
	/**
	 * True when dAlarmErrStatus last arrived as 1. updateTreeItem reads it to choose the Current
	 * node's icon.
	 */
	boolean tabStatusInError;
	
	
	CollapseToggleButton btnMeter, btnParams;
	CollapsablePanel cp;
	Container parent;
	
	/**
	 * Last size given to sizeChanged, reported as the old value of the next SizeChanged event.
	 */
	int frameWidth, frameHeight;
	/**
	 * Searched by the MouseEvent handler, which maps a clicked label's position in this array to
	 * the toggle with the same index.
	 */
	JLabel statusLabels[];


	GenericTree tree;
	/**
	 * Save entries of the Current node's popup. An entry's position is the value written to
	 * dsave_USER, so "Save In User 1" sends 0.
	 */
	String [] menuCurrent;
	/**
	 * Top-level profile nodes. ppMenuSelected compares the clicked node with these by identity to
	 * pick the load or save parameter.
	 */
	GenericTreeNode factory, current, studio, broadcast, satellite, user1, user2, user3, user4, user5;

	/**
	 * Choice processors for meter enable, stream enable and 0 dBFS scaling. Their values arrive in
	 * Status_Choice_Adapter, and writes for meter and stream come from SelectionListenerImpl.
	 */
	ChoiceProxyProcessor chProxyProcessorMeter,	chProxyProcessorStream, chProxyProcessordbfs;
	MultipleChoiceProxyProcessor chProxyProcessorProtection;

	CustomizedRadio radioMeter, radioProtection, radioStream;
	CheckBox2 chkLock;
	ChoiceProxyProcessor chProxyProcessorLock;
	StringProxyProcessor rtspStringPP;
	

	/**
	 * Player selector with the choices OFF, RALM and Audio. mmDisplay holds the chosen index;
	 * refreshMMRadio recomputes mmRadioStates to say which choices are enabled.
	 */
	CustomizedRadio mmRadio;
	String [] mmRadioLabels;
	boolean [] mmRadioStates;
	int mmDisplay;
	AlmPlayer vuMeter;
	JPanel	pnlMeter;
	/**
	 * Last aMeter_E and aStream_E values. -1 means not yet received, and processAudio does nothing
	 * until both are set.
	 */
	int meterEnableVal, streamEnableVal, old_streamEnableVal, old_meterEnableVal;
	
	/*** CONFIGS PANEL STUFF ***/
	Slider3 spin1Duration, spin2Duration, spin1Occ, spin2Occ, spin1Interval, spin2Interval;
	/**
	 * Last window values received for each channel, after the +1 shift done in Range_Adapter.
	 * getLastReceivedValue returns them; they stay -1 until a value arrives.
	 */
	int spin1IntrvalValue = -1, spin2IntrvalValue = -1;

	/**
	 * Every range value and slider info received, keyed by parameter name. This class only adds
	 * entries, so keys of analyses that were selected earlier stay in the maps.
	 */
	HashMap keyToInfoMap, keyToValueMap;
	/**
	 * Parameter names now bound to the shared channel widgets. Range_Adapter routes incoming keys
	 * by comparing them with these, so they must change whenever the selected analysis changes.
	 */
	String key1Mode, key2Mode,
	key1Duration, key2Duration, key1Occ, key2Occ, key1Interval, key2Interval, key1Value, key2Value;

	/**
	 * Range processors for value (V), duration (D), occurrence (O) and window (I) on each channel.
	 * Changing the analysis swaps their parameter IDs; the same objects are kept.
	 */
	RangeProxyProcessor proxyProcessor_1_V, proxyProcessor_2_V, proxyProcessor_1_D, proxyProcessor_2_D,
	proxyProcessor_1_O, proxyProcessor_2_O, proxyProcessor_1_I, proxyProcessor_2_I;

	/**
	 * Analysis now bound to the shared widgets. It starts at 0 (OVLD) to match the initial
	 * aChan1_ovld and aChan2_ovld keys, and toggleSelected reads it to know which keys to unbind.
	 */
	int oldIndex;


	ChannelsPanel channelsPanel;
	TitledBorder titledBorder;
	InsetPanel insetPanel;
	Slider2 slider1, slider2;

	/**
	 * Last a0dBFSScaling value received.
	 */
	int _0dbfs;
	JPanel ch1Panel, ch2Panel;

	/**
	 * Set while showInfoHelp changes helpParams itself, so that itemStateChanged does not call
	 * showInfoHelp again.
	 */
	boolean comboLocalChange;
	
	TitledBorder ch1Border;

	/**
	 * Names for the channels panel and the channel 1 conditions border. The "1&2" variants are
	 * used while a single-channel analysis is selected.
	 */
	static String ch1Str = "CH 1";
	static String ch2Str = "CH 2";
	static String ch12Str = "CH 1&2";
	static String ch1Str_Condition = "CH 1 Conditions";
	static String ch2Str_Condition = "CH 2 Conditions";
	static String ch12Str_Condition = "CH 1&2 Conditions";


	/*** STATUS PANEL STUFF ***/
	StatusParamImpl stParamImplPhase; 
	StatusParamImpl stParamImplStW;

	StatusParamImpl stParamImplImb;
	StatusParamImpl2Ch stParamImplSilence, stParamImplMinLevel, stParamImplMaxLevel, stParamImplOverload,
	stParamImplMinDyn, stParamImplSlicing;
	/**
	 * One status processor per configParam entry, with the key prefix followed by "_ST". Their
	 * values reach the last branch of Status_Choice_Adapter.newVal.
	 */
	StatusProxyProcessor [] stPP_ST;


	StatusNode statusParamsPhase, statusParamsStW, statusParamsImb,
	statusParamsSilence, statusParamsMinLevel, statusParamsMaxLevel, statusParamsOverload,
	statusParamsMinDyn, statusParamsSlicing;

	/**
	 * Write-only processor that sends per-analysis _RST commands when a left button of the status
	 * tree is clicked.
	 */
	WriteOnlyProxyProcessor resetWriter;
	Integer ONE = new Integer(1);
	/**
	 * Info rows, one under each status node, in the order setupTreeStatus builds the nodes:
	 * Silence, Min Level, Max Level, Overload, Min Dynamics, Phase, Slicing, Stereo Width,
	 * Imbalance. Only indices 4, 7 and 8 equal the analysis constants for the same analysis.
	 */
	InfoParam [] infoParams;
	TreeStatus treeS;
	
	/**
	 * Audio-tab combos. The zone combos list the lower and upper zone limits of the selected
	 * scale, and the overload combos list its overload cursor positions.
	 */
	JComboBox cmbAudioScales, cmbAS_Zone1, cmbAS_Zone2, cmbOvld1, cmbOvld2;
	/**
	 * scaleIdx selects the audio scale. idxcmb1 and idxcmb2 are the last accepted zone selections,
	 * which updateZone restores when it rejects a choice.
	 */
	int scaleIdx, idxcmb1=0, idxcmb2=0, idxOvld1 = 0, idxOvld2 = 0;
	/**
	 * Guards that stop the combos' own fill or restore steps from running updateZone or
	 * updateOverload.
	 */
	boolean localChange, localOvldChange;
	JButton btnUp, btnMiddle, btnBottom, btnReset;
	/**
	 * Per-analysis state for channel 1 (or the only channel) and for channel 2. The int arrays
	 * hold the last _ST value, the boolean arrays the isActive flag of the last status info;
	 * setToogltStatus combines them.
	 */
	int [] toggleErrVal_L, toggleErrVal_R;
	boolean [] toggleEnabled_L, toggleEnabled_R;

	SelectionListenerImpl selListener;
	Status_Choice_Adapter adapter;
	ParamStatusListenerImpl2Ch listener2Ch;
	ParamStatusListenerImpl listener1Ch;
	JPanel jpnlStatus;
	ChoiceProxyProcessor chProxyProcessorTake, chProxyProcessorTake_SLOT;
	CheckBox2 chkTakeControl;

	/**
	 * Help image file names, in help-index order (see toggle_line in initComponents).
	 */
	static String [] imageNames = {"acp_silence.png", "acp_minlevel.png", "acp_maxlevel.png", "acp_overload.png",
			"acp_mindynamic.png", "acp_phase.png", "acp_slicing.png", "acp_stereowidth.png", "acp_imbalance.png"};
	/**
	 * Analysis names indexed by the OVLD to IMB_IDX constants. They are also the toggle labels and
	 * the status node titles.
	 */
	static String [] probeParamString = {"Overload", "Max Level", "Min Level", "Silence", "Min Dynamics", "Slicing",
			"Phase", "Stereo Width", "Imbalance"};
	/**
	 * Parameter-name prefixes. Entries 0 to 11 are channel-1/channel-2 pairs for the two-channel
	 * analyses, and entries 12 to 14 are the single-channel analyses. Full keys are formed by
	 * adding suffixes such as _E, _V, _D, _O, _I, _ST, _RST and _INFO.
	 */
	static String [] configParam = {"aChan1_ovld", "aChan2_ovld", "aChan1_mxLvl", "aChan2_mxLvl", "aChan1_mnLvl",
			"aChan2_mnLvl", "aChan1_sil", "aChan2_sil", "aChan1_mnDyna", "aChan2_mnDyna", "aChan1_slicing",
			"aChan2_slicing", "aPhase", "aStWidth", "aImbalance"};
	/**
	 * Help texts, filled by the static block in the same help-index order as imageNames.
	 */
	static String [] texts = new String[9];
	static String TEXT_DBFS = "\"dBFS\" means decibel Full Scale therefore 0 dBFS is the maximum level available in a digital path.\n In ACP-1721, the analysis of the signal is done in digital, and the \"0 dBFS\" menu is used to adjust the card to the RMS value of the absolute maximum analog input signal.";
	/**
	 * Font attributes used for the text drawn in the status tree info rows.
	 */
	static Map mapAttrString = MTBeanConstantsStruct.map_SansSerif_9;

	JPanel pnlTree;

	static
	{
		texts[3] = "This analysis verifies that the maximum peak level of the signal does not remain above a fixed threshold for longer than a specified duration. The integration time is 10 ms and the peak value is latched for 1 s.";
		texts[2] = "This analysis verifies that the maximum average level of the signal does not remain above a fixed threshold for longer than a specified duration. The integration time is 300 ms.";
		texts[1] = "This analysis verifies that the minimum average level of the signal does not remain under a fixed threshold for longer than a specified duration. The integration time is 300 ms.";
		texts[0] = "This analysis verifies that the minimum level of the signal does not remain under a fixed threshold for longer than a specified duration. The integration time is 10 ms.";
		texts[4] = "This analysis verifies that the difference between the maximum and the minimum average levels is larger than a fixed threshold for longer than a specified duration. The integration time is 300 ms.";
		texts[6] = "This analysis verifies that the amount of important brief changes of level remains under a fixed threshold for longer than a specified duration.";
		texts[5] = "This analysis verifies that the phase difference between the two channels remains under a fixed threshold for longer than a specified duration. The integration time is 600 ms.";
		texts[7] = "This analysis verifies that the stereo width remains larger than a fixed threshold for longer than a specified duration. The integration time is 10 ms.";
		texts[8] = "his analysis verifies that the difference of level between the two channels remains under a fixed threshold for longer than a specified duration. The integration time is 300 ms.";
	}

	/**
	 * Puts either pb or the dashboard into the single cell of pnlDB. Switching back to the
	 * dashboard hides pb, shows the board and calls board.processAllData() before the layout is
	 * refreshed. Synchronizing on pnlDB keeps two calls from interleaving their removeAll and add
	 * steps.
	 */
	protected void showProgressBar(boolean b)
	{synchronized (pnlDB){			
		if (b){
			pnlDB.removeAll();
			pnlDB.add(pb, new MTGridLayoutConstraint(0, 0, 1, 1));
			pnlDB.validate();pnlDB.invalidate();pb.invalidate();
		}else	{
			pnlDB.removeAll();
			if (pb != null)
				pb.setVisible(false);
			pnlDB.add(board, new MTGridLayoutConstraint(0, 0, 1, 1));
			board.setVisible(true);
			board.processAllData();
			pnlDB.validate();pnlDB.invalidate();
			board.validate();board.invalidate();	
		}}
	}
	
	
	protected  void initComponents()
	{
		useProgressBar = true;
		maxSecondes = 7;
		
		// -1 marks both enables as not received, so processAudio waits for the first real values.
		meterEnableVal = -1;
		streamEnableVal = -1;
		oldIndex = 0;

		keyToInfoMap = new HashMap();
		keyToValueMap = new HashMap();
		
		// Nine entries per array, one per analysis. Everything starts disabled with status -1, so
		// no toggle shows an error before status data arrives.
		toggleEnabled_L = new boolean []{false, false, false, false, false, false, false, false, false};
		toggleErrVal_L = new int []{-1, -1, -1, -1, -1, -1, -1, -1, -1};
		toggleEnabled_R =new boolean []{false, false, false, false, false, false, false, false, false};
		toggleErrVal_R = new int []{-1, -1, -1, -1, -1, -1, -1, -1, -1};
		
		infoHelpImages = new HashMap(9);
		
		// Maps an analysis index to its display row and its help index: OVLD 0 goes to row 3,
		// SILENCE 3 to row 0. It swaps 0/3, 1/2 and 5/6 and keeps 4, 7 and 8, so applying it twice
		// gives back the start value. The help combo therefore lists Silence, Min Level, Max
		// Level, Overload, Min Dynamics, Phase, Slicing, Stereo Width, Imbalance.
		int [] toggle_line = {3, 2, 1, 0, 4, 6, 5, 7, 8};
		helpParams = new JComboBox();
		helpParams.setFont(MTBeanConstants.fnt10);
		for (int i = 0; i < probeParamString.length; i++)
			helpParams.addItem(probeParamString[toggle_line[i]]);
		helpParams.addItemListener(this);
		btnHelp = new JButton("Param Info");
		btnHelp.setFont(MTBeanConstants.fnt10);
		btnHelp.addActionListener(this);

		super.setLayout(new MTGridLayout(1, 1));

		// Profile tree whose two icon sets use the same three images. updateTreeItem chooses index
		// 0 or 2 for the Current node.
		tree = new GenericTree("Profiles", 
				new String[]{"barGreen.png", "barGray.png", "barRed.png"}, 
				new String[]{"barGreen.png", "barGray.png", "barRed.png"}, 
				this, this); 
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
		menuCurrent = new String[] { "Save In User 1", "Save In User 2", "Save In User 3", "Save In User 4", "Save In User 5" };
		String loadMenu[] = new String[] { "Load in Current" };
		// Only Current offers save entries; every other node has one load entry. ppMenuSelected
		// therefore reads the label only for Current and identifies every other action by its
		// node.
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

		// One adapter receives values and infos for all status and choice processors and sorts
		// them by key.
		adapter = new Status_Choice_Adapter();

		StatusProxyProcessor stProxyProcessor = new StatusProxyProcessor("dAlarmErrStatus", adapter);
		components.add(stProxyProcessor);
		
		// restartStream values carry a string that the adapter passes to the meter player as its
		// URL.
		StatusProxyProcessor restartStream_PP = new StatusProxyProcessor("restartStream", adapter);
		components.add(restartStream_PP);
		
		chProxyProcessorMeter = new ChoiceProxyProcessor("aMeter_E", adapter);
		components.add(chProxyProcessorMeter);	

		chProxyProcessorProtection = new MultipleChoiceProxyProcessor("aMeter_protectionCR", adapter);
		components.add(chProxyProcessorProtection);

		chProxyProcessorStream = new ChoiceProxyProcessor("aStream_E", adapter);
		components.add(chProxyProcessorStream);
		

		chProxyProcessordbfs = new ChoiceProxyProcessor("a0dBFSScaling", adapter);
		components.add(chProxyProcessordbfs);
		
		// aLockChannels values switch value locking between the paired channel widgets on or off
		// (see Status_Choice_Adapter).
		chProxyProcessorLock = new ChoiceProxyProcessor("aLockChannels", adapter);
		components.add(chProxyProcessorLock);


		
		// One String_Adapter serves both string keys: the stream URL goes to vuMeter and the
		// serial number to the Options tab.
		String_Adapter stringAdapter = new String_Adapter();
		rtspStringPP = new StringProxyProcessor("rtspURL_Audio", stringAdapter);
		components.add(rtspStringPP);
		
		StringProxyProcessor serialNumberPP = new StringProxyProcessor("serialNumber", stringAdapter);
		components.add(serialNumberPP);
		
		
		// An exception while building the UI is printed and construction continues. Fields that
		// would have been created after the failing step then stay null.
		try
		{
			board = new MTDashBoard3();

			pnlDB = new JPanel();
			pnlDB.setLayout(new MTGridLayout(1, 1));
			components.add(board);
			lblStatusMeter = new JLabel();
			lblStatusMeter.setFont(MTBeanConstants.fnt12);
			btnMeter = new CollapseToggleButton("Meter");
			btnParams = new CollapseToggleButton("Params");
			btnMeter.setFont(MTBeanConstants.fnt10);
			btnParams.setFont(MTBeanConstants.fnt10);
			btnMeter.addItemListener(this);
			btnParams.addItemListener(this);

			// Meter player. Its audio scale object supplies the values, colors and overload
			// positions used by the Audio tab.
			vuMeter = new AlmPlayer("DCP1721");
			vuMeter.setPlayerSize(60, 280);
			vuMeter.setHorizontalRendererAlignment(0);

			pnlMeter =  new JPanel();
			// Absolute positioning: the status panel covers x 0 to 165 and the meter x 309 to 374,
			// both 285 pixels high.
			pnlMeter.setLayout(null);
			jpnlStatus = new JPanel();
			jpnlStatus.setBounds(0, 0, 165, 285);
			vuMeter.setBounds(309, 0, 65, 285);
			pnlMeter.add(jpnlStatus);
			pnlMeter.add(vuMeter);

			// Header row with the Meter collapse button in the first of seven columns and the
			// status label across the other six.
			TopLinePanel pnlCollapseMeter = new TopLinePanel();
			pnlCollapseMeter.setLayout(new MTGridLayout(1, 7));
			pnlCollapseMeter.add(btnMeter, new MTGridLayoutConstraint(0, 0, 1, 1));
			pnlCollapseMeter.add(lblStatusMeter, new MTGridLayoutConstraint(0, 1, 1, 6));

			TopLinePanel pnlCollapseParam = new TopLinePanel();
			pnlCollapseParam.setLayout(new MTGridLayout(1, 7));
			pnlCollapseParam.add(btnParams, new MTGridLayoutConstraint(0, 0, 1, 1));
			
			// The dashboard shows two status categories, keyed by dLocalConfig and
			// dAlarmErrStatus.
			DashItemStatus lc = new DashItemStatus("dLocalConfig", "dLocalConfig_INFO", 69);
			DashItemStatus alarmStatus = new DashItemStatus("dAlarmErrStatus", "dAlarmErrStatus_INFO", 0);
			board.setCategories(new DashItemInterface []{lc, alarmStatus});
			
			selListener = new SelectionListenerImpl();

			JPanel pnlParams = new JPanel();
			pnlParams.setLayout(new MTGridLayout(1, 4));
			pnlTree = new JPanel();
			// Twelve rows: the tree takes rows 0 to 9 and the alarm control row 10. Row 11 stays
			// empty until notifyAllDataArrived adds the Profiles button for fwRev 3 or higher.
			pnlTree.setLayout(new MTGridLayout(12, 1));
			pnlTree.add(tree, new MTGridLayoutConstraint(0,  0, 10, 1));
			
			addAlarmControl(pnlTree, 10, 0, 1, 1, getBasicServiceName(), 0);
			
			pnlParams.add(pnlTree, new MTGridLayoutConstraint(0,  0, 1, 1));

			tabPanel = createTabbedPane(pnlParams, 0, 1, 1, 3);
			
			JPanel config = createTab(tabPanel, "Parameters", 12, 3);
			
			JPanel enablePanelInside = MTGenericPanel.createGroupPane(config, "Enable Alarms", 1, 2, 0, 1, 2,  1);
			chMode1 = (MTCheckBox) insertItem(enablePanelInside, "aChan1_ovld_E", "aChan1_ovld_E_INFO", 
					0, 0, 1, 1, 2); 
			chMode2 = (MTCheckBox) insertItem(enablePanelInside, "aChan2_ovld_E", "aChan2_ovld_E_INFO", 
					0, 1, 1, 1, 2);

			chMode1.setFramed(false);
			chMode2.setFramed(false);

			// Lock box. Selecting it writes through chProxyProcessorLock, and the device's answer
			// comes back as aLockChannels, which sets the check box value.
			chkLock = new CheckBox2("Lock Channels", 1, 1, 0, 0, false, null);
			chkLock.addSelectionListener(selListener);
			config.add(chkLock, new MTGridLayoutConstraint(1, 2, 1, 1));

			// Holds both threshold sliders. toggleSelected sets the border title for each
			// analysis.
			insetPanel = new InsetPanel(15, 5, 5, 5);			
			insetPanel.setLayout(new BoxLayout(insetPanel, BoxLayout.X_AXIS));

			titledBorder =
				BorderFactory.createTitledBorder(
						BorderFactory.createEtchedBorder(), 
						"", TitledBorder.DEFAULT_JUSTIFICATION, 
						TitledBorder.DEFAULT_POSITION, 
						MTBeanConstants.fnt10,
						MetalLookAndFeel.getControlTextColor() 
				);
			insetPanel.setBorder(titledBorder);

			JPanel gapChannelPanel = new JPanel();

			channelsPanel = new ChannelsPanel();				

			insetPanel.add(gapChannelPanel);
			channelsPanel.setLayout(new MTGridLayout(2, 1));
			gapChannelPanel.add(channelsPanel);
			gapChannelPanel.setLayout(new BoxLayout(gapChannelPanel, BoxLayout.X_AXIS));

			config.add(insetPanel, new MTGridLayoutConstraint(2, 1, 4, 2));

			slider1 = new Slider2(false, null, false, false, 1, 1, 0, 0, 1, 1);
			channelsPanel.add(slider1, new MTGridLayoutConstraint(0, 0, 1, 1));
			slider2 = new Slider2(false, null, false, false, 1, 1, 0, 0, 1, 1);
			channelsPanel.add(slider2, new MTGridLayoutConstraint(1, 0, 1, 1));
			RangeListenerImpl rangeListsner = new RangeListenerImpl();
			slider1.addRangeControlledListener(rangeListsner);
			slider2.addRangeControlledListener(rangeListsner);
			
			// slider1 and slider2 are paired in both directions. Whether the pairing acts is
			// switched by setLockEnabled when aLockChannels arrives.
			slider1.setValueLockDestination(slider2);
			slider2.setValueLockDestination(slider1);
			slider1.setValueLockSource(slider2);
			slider2.setValueLockSource(slider1);
			
			ch1Panel = new JPanel();
			ch1Border = 
				BorderFactory.createTitledBorder(
						BorderFactory.createEtchedBorder(), 
						ch1Str_Condition, TitledBorder.DEFAULT_JUSTIFICATION, 
						TitledBorder.DEFAULT_POSITION, 
						MTBeanConstants.fnt10,
						MetalLookAndFeel.getControlTextColor() 
				);
			ch1Panel.setBorder(ch1Border);

			ch2Panel = new JPanel();
			TitledBorder ch2Border = 
				BorderFactory.createTitledBorder(
						BorderFactory.createEtchedBorder(), 
						ch2Str_Condition, TitledBorder.DEFAULT_JUSTIFICATION, 
						TitledBorder.DEFAULT_POSITION, 
						MTBeanConstants.fnt10,
						MetalLookAndFeel.getControlTextColor() 
				);
			ch2Panel.setBorder(ch2Border);
			
			config.add(ch1Panel, new MTGridLayoutConstraint(6, 1, 6, 1));
			config.add(ch2Panel, new MTGridLayoutConstraint(6, 2, 6, 1));

			ch1Panel.setLayout(new BoxLayout(ch1Panel, BoxLayout.X_AXIS));
			ch2Panel.setLayout(new BoxLayout(ch2Panel, BoxLayout.X_AXIS));

			InsetPanel ch1PanelInside = new InsetPanel(0, 0, 0, 0); 
			InsetPanel ch2PanelInside = new InsetPanel(0, 0, 0, 0);
			
			ch1Panel.add(ch1PanelInside);
			ch2Panel.add(ch2PanelInside);

			ch1PanelInside.setLayout(new MTGridLayout(3, 1));

			JLabel lblErrorDuration1 = new JLabel("Error Duration(sec)");
			lblErrorDuration1.setForeground(MetalLookAndFeel.getControlTextColor());
			lblErrorDuration1.setFont(MTBeanConstants.fnt9);
			JLabel lblErrorDuration2 = new JLabel("Error Duration(sec)");
			lblErrorDuration2.setForeground(MetalLookAndFeel.getControlTextColor());
			lblErrorDuration2.setFont(MTBeanConstants.fnt9);

			JLabel lblOcc1 = new JLabel("Occurrence");
			lblOcc1.setForeground(MetalLookAndFeel.getControlTextColor());
			lblOcc1.setFont(MTBeanConstants.fnt9);
			JLabel lblOcc2 = new JLabel("Occurrence");
			lblOcc2.setForeground(MetalLookAndFeel.getControlTextColor());
			lblOcc2.setFont(MTBeanConstants.fnt9);

			JLabel lblDetWin1 = new JLabel("Detection Window");
			lblDetWin1.setForeground(MetalLookAndFeel.getControlTextColor());
			lblDetWin1.setFont(MTBeanConstants.fnt9);
			JLabel lblDetWin2 = new JLabel("Detection Window");
			lblDetWin2.setForeground(MetalLookAndFeel.getControlTextColor());
			lblDetWin2.setFont(MTBeanConstants.fnt9);


			// Three spinners per channel, for error duration, occurrence and detection window.
			// Each one's label is placed in its inside panel.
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

			// Each pair of spinners is locked both ways, just like the sliders, and aLockChannels
			// switches the pairing on or off together with theirs.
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

			// Only the window spinners get send mode and hide their min and max. They take their
			// text from this panel's getCustomizedText.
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

			// The first bindings are the overload analysis (configParam 0 and 1), which matches
			// oldIndex 0.
			key1Value = "aChan1_ovld_V";
			key2Value = "aChan2_ovld_V";
			key1Duration = "aChan1_ovld_D";
			key2Duration = "aChan2_ovld_D";
			key1Occ = "aChan1_ovld_O";
			key2Occ = "aChan2_ovld_O";
			key1Interval = "aChan1_ovld_I";
			key2Interval = "aChan2_ovld_I";


			// One Range_Adapter handles all eight range processors. It routes each value or info
			// by comparing its key with the key1 and key2 fields set above.
			Range_Adapter rangeAdapter = new Range_Adapter();
			proxyProcessor_1_V = new RangeProxyProcessor(key1Value, rangeAdapter);
			components.add(proxyProcessor_1_V);
			proxyProcessor_2_V = new RangeProxyProcessor(key2Value, rangeAdapter);
			components.add(proxyProcessor_2_V);
			proxyProcessor_1_D = new RangeProxyProcessor(key1Duration, rangeAdapter);
			components.add(proxyProcessor_1_D);
			proxyProcessor_2_D = new RangeProxyProcessor(key2Duration, rangeAdapter);
			components.add(proxyProcessor_2_D);
			proxyProcessor_1_O = new RangeProxyProcessor(key1Occ, rangeAdapter);
			components.add(proxyProcessor_1_O);
			proxyProcessor_2_O = new RangeProxyProcessor(key2Occ, rangeAdapter);
			components.add(proxyProcessor_2_O);
			proxyProcessor_1_I = new RangeProxyProcessor(key1Interval, rangeAdapter);
			components.add(proxyProcessor_1_I);
			proxyProcessor_2_I = new RangeProxyProcessor(key2Interval, rangeAdapter);
			components.add(proxyProcessor_2_I);

			JPanel insideScrool = new JPanel();
			JScrollPane scroll = new JScrollPane(insideScrool);
			config.add(scroll, new MTGridLayoutConstraint(0, 0, 12, 1));
			config.add(btnHelp, new MTGridLayoutConstraint(0, 2, 1, 1));
			btnHelp.addActionListener(this);

			// Each toggle fills one row, placed at row toggle_line[i], so the buttons appear in
			// help order and not in array order.
			insideScrool.setLayout(new MTGridLayout(17, 10));
			toggles = new MTToggleButton[probeParamString.length];
			// The button group lets only one analysis toggle be selected at a time, and each
			// toggle reports to toggleSelected.
			ButtonGroup buttonGroup = new ButtonGroup();
			for (int i = 0; i < toggles.length; i++){
				toggles[i] = new MTToggleButton(probeParamString[i]);
				buttonGroup.add(toggles[i]);
				insideScrool.add(toggles[i], new MTGridLayoutConstraint(toggle_line[i], 0, 1, 10));
				toggles[i].addToggleSelectionListener(this);
			}


			// Fifteen processors, one per configParam entry, with keys such as aChan1_ovld_ST and
			// aImbalance_ST.
			stPP_ST = new StatusProxyProcessor[15];

			for (int i = 0; i < stPP_ST.length; i++){
				stPP_ST[i] = new StatusProxyProcessor(configParam[i] + "_ST", adapter);
				components.add(stPP_ST[i]);
			}

			// Both listeners must exist before setupTreeStatus runs, because the status nodes are
			// built with them.
			listener2Ch =  new ParamStatusListenerImpl2Ch();
			listener1Ch = new ParamStatusListenerImpl();
			setupTreeStatus();
			// Two-channel rows use height 80 and the two-channel renderer; Phase, Stereo Width and
			// Imbalance use height 35 and the single-channel renderer.
			infoParams = new InfoParam[9];
			VCPTreeInfoContentProviderImpl rendImpl = new VCPTreeInfoContentProviderImpl();
			VCPTreeInfoRenederer  rend = new VCPTreeInfoRenederer(rendImpl);
			GenericInfoProviderImpl genImpl = new GenericInfoProviderImpl(rend);

			VCPTreeInfoContentProviderImpl2Ch rendImpl2Ch = new VCPTreeInfoContentProviderImpl2Ch();
			VCPTreeInfoRenederer  rend2Ch = new VCPTreeInfoRenederer(rendImpl2Ch);
			GenericInfoProviderImpl genImpl2Ch = new GenericInfoProviderImpl(rend2Ch);
			
			infoParams[0] = new InfoParam(genImpl2Ch, 80, treeS, false, false, listener2Ch);
			statusParamsSilence.addChild(infoParams[0]);

			infoParams[1] = new InfoParam(genImpl2Ch, 80, treeS, false, false, listener2Ch);
			statusParamsMinLevel.addChild(infoParams[1]);

			infoParams[2] = new InfoParam(genImpl2Ch, 80, treeS, false, false, listener2Ch);
			statusParamsMaxLevel.addChild(infoParams[2]);

			infoParams[3] = new InfoParam(genImpl2Ch, 80, treeS, false, false, listener2Ch);
			statusParamsOverload.addChild(infoParams[3]);

			infoParams[4] = new InfoParam(genImpl2Ch, 80, treeS, false, false, listener2Ch);
			statusParamsMinDyn.addChild(infoParams[4]);

			infoParams[5] = new InfoParam(genImpl, 35, treeS, false, false, listener1Ch);
			statusParamsPhase.addChild(infoParams[5]);

			infoParams[6] = new InfoParam(genImpl2Ch, 80, treeS, false, false, listener2Ch);
			statusParamsSlicing.addChild(infoParams[6]);
			
			infoParams[7] = new InfoParam(genImpl, 35, treeS, false, false, listener1Ch);
			statusParamsStW.addChild(infoParams[7]);
			
			infoParams[8] = new InfoParam(genImpl, 35, treeS, false, false, listener1Ch);
			statusParamsImb.addChild(infoParams[8]);
			
			resetWriter = new WriteOnlyProxyProcessor("RST");
			components.add(resetWriter);

			

			/*** AUDIO SECTION ***/

			this.setupAudioTab();

			/*** CONFIG SECTION ***/
			JPanel configOther = createTab(tabPanel, "Config", 12, 8);
			MTComboBox cmbDbfs = (MTComboBox) insertItem(configOther, "a0dBFSScaling", "a0dBFSScaling_INFO", 
					1, 0, 2, 3, 7);
			cmbDbfs.setCellsForComponents(2, 3);
			JTextArea txtDbfsExplanation = new JTextArea();
			txtDbfsExplanation.setFont(MTBeanConstants.fnt10);
			txtDbfsExplanation.setWrapStyleWord(true);
			txtDbfsExplanation.setLineWrap(true);
			txtDbfsExplanation.setEditable(false);
			configOther.add(txtDbfsExplanation, new MTGridLayoutConstraint(4, 0, 4, 8));
			
			// Static text explaining the 0 dBFS setting, shown next to the scaling combo.
			txtDbfsExplanation.setText(TEXT_DBFS);
			

			// Options
			setupOptionTab();
			
			
			/*** HELP SECTION ***/ 

			JPanel infoHelp = createTab(tabPanel, "Help", 11, 1);
			infoHelp.add(helpParams, new MTGridLayoutConstraint(0, 0, 1, 1));

			infoHelpImagePanel = new ImagePanel();
			infoHelp.add(infoHelpImagePanel, new MTGridLayoutConstraint(4, 0, 7, 1));

			infoHelpTextArea = new JTextArea();
			infoHelpTextArea.setFont(new Font("SansSerif", 0, 9));
			infoHelpTextArea.setWrapStyleWord(true);
			infoHelpTextArea.setLineWrap(true);
			infoHelpTextArea.setEditable(false);

			infoHelp.add(infoHelpTextArea, new MTGridLayoutConstraint(1, 0, 3, 1));

			// Five stacked sections weighted 8, 3, 43, 3 and 43: dashboard, meter header, meter,
			// params header and params. itemStateChanged passes positions 2 and 4 of this array to
			// collapse the meter and params bodies.
			cp = new CollapsablePanel(
					new JComponent [] {pnlDB, pnlCollapseMeter, pnlMeter, pnlCollapseParam, pnlParams},
					new double [] {8.0, 3.0, 43.0, 3.0, 43.0},
			1, this);
			add(cp, new MTGridLayoutConstraint(0, 0, 1, 1));
			
			
			// A change in any shared channel widget or in the lock box asks the status tree to
			// repaint, because the info rows draw their text from those widgets.
			BeanValueChangeListenerImpl beanValueChangeListenerImpl = new BeanValueChangeListenerImpl();
			chMode1.setBeanValueChangeListener(beanValueChangeListenerImpl);
			slider1.setBeanValueChangeListener(beanValueChangeListenerImpl);
			spin1Duration.setBeanValueChangeListener(beanValueChangeListenerImpl);
			spin1Occ.setBeanValueChangeListener(beanValueChangeListenerImpl);
			spin1Interval.setBeanValueChangeListener(beanValueChangeListenerImpl);
			chMode2.setBeanValueChangeListener(beanValueChangeListenerImpl);
			slider2.setBeanValueChangeListener(beanValueChangeListenerImpl);
			spin2Duration.setBeanValueChangeListener(beanValueChangeListenerImpl);
			spin2Occ.setBeanValueChangeListener(beanValueChangeListenerImpl);
			spin2Interval.setBeanValueChangeListener(beanValueChangeListenerImpl);
			chkLock.setBeanValueChangeListener(beanValueChangeListenerImpl);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		this.setSize(520, 660);
		// Starts the Help tab on help index 0, which is Silence.
		showInfoHelp(0);
	}

	 protected String getBasicServiceName()
	 {
		 // Service name passed to addAlarmControl when the profile column is built.
		 return "ACP1721_30";
	 }

	 /**
	  * Builds the Audio tab. In solo mode the tab is a FeatureDisabledPanel, and the sub-panels
	  * are still built, so their fields are non-null, but upperTab, audioTab and pnlTake are never
	  * added to it.
	  */
	 private void setupAudioTab()
	 {
		 JPanel audioPanel;
	 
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

		 // Starts with all three choices enabled and OFF (0) selected. refreshMMRadio later
		 // disables RALM or Audio when the meter or the stream is off.
		 mmRadio = new CustomizedRadio("Player", 3, 3, new int [] [] {{0, 0}, {1, 0}, {2, 0}});
		 mmRadioLabels = new String []{"OFF", "RALM", "Audio"};
		 mmRadioStates = new boolean []{true, true, true};
		 mmRadio.updateGui(mmRadioLabels, mmRadioStates, true);
		 mmRadio.updateValue(new int []{0});
		 mmRadio.addSelectionListener(selListener);
		 pnlConnections.add(mmRadio, new MTGridLayoutConstraint(0, 0, 6, 2));
		 
		 InsetPanel pnlResetOverload = new InsetPanel(10, 0, 0, 0);
		 pnlResetOverload.setLayout(new BorderLayout());
		 btnReset = new JButton("Reset Overload Counter");
		 btnReset.setMargin(new Insets(0, 0, 0, 0));
		 btnReset.setFont(MTBeanConstants.fnt10);
		 btnReset.setForeground(MetalLookAndFeel.getControlTextColor());
		 btnReset.addActionListener(this);
		 pnlResetOverload.add(btnReset);
		 mmRadio.getInsidePanel().add(pnlResetOverload, new MTGridLayoutConstraint(1, 1, 2, 2));
		 
		 cmbAudioScales = new JComboBox();
		 cmbAudioScales.setFont(MTBeanConstants.fnt10);
		 cmbAudioScales.setForeground(MetalLookAndFeel.getControlTextColor());
		 JLabel typeTitle = new JLabel("Type");
		 typeTitle.setForeground(MetalLookAndFeel.getControlTextColor());
		 typeTitle.setFont(MTBeanConstants.fnt9);
		 pnlMeterConfig.add(typeTitle, new MTGridLayoutConstraint(0, 0, 3, 1));
		 pnlMeterConfig.add(cmbAudioScales, new MTGridLayoutConstraint(0, 1, 3, 9));
		 // One combo entry per scale title. A position in this combo is the scaleIdx used for the
		 // scale's zone, color and overload data.
		 String [] allScales = vuMeter.getAudioScale().getAudioScaleTitles();
		 for (int i = 0; i < allScales.length; i++)
			 cmbAudioScales.addItem(allScales[i]);
		 cmbAudioScales.addItemListener(this);

		 // scaleIdx must be set before the fill methods below read it.
		 scaleIdx = 0;

		 JPanel pnlColorSelection = new JPanel();
		 pnlColorSelection.setLayout(new MTGridLayout(12, 40));
		 pnlMeterConfig.add(pnlColorSelection, new MTGridLayoutConstraint(3, 0, 7, 7));

		 cmbAS_Zone1 = new JComboBox();
		 cmbAS_Zone1.setFont(MTBeanConstants.fnt10);
		 cmbAS_Zone1.setForeground(MetalLookAndFeel.getControlTextColor());
		 cmbAS_Zone2 = new JComboBox();
		 cmbAS_Zone2.setFont(MTBeanConstants.fnt10);
		 cmbAS_Zone2.setForeground(MetalLookAndFeel.getControlTextColor());

		 // Filled before the item listeners are added further down, so the first fill cannot reach
		 // updateZone; localChange guards later refills.
		 fillZonesCombos();

		 JLabel zone2Limit = new JLabel("Upper Zone Limits");
		 zone2Limit.setForeground(MetalLookAndFeel.getControlTextColor());
		 zone2Limit.setFont(MTBeanConstants.fnt9);
		 JLabel zone1Limit = new JLabel("Lower Zone Limits");
		 zone1Limit.setForeground(MetalLookAndFeel.getControlTextColor());
		 zone1Limit.setFont(MTBeanConstants.fnt9);


		 pnlColorSelection.add(zone2Limit, new MTGridLayoutConstraint(1, 0, 5, 20));
		 pnlColorSelection.add(cmbAS_Zone2, new MTGridLayoutConstraint(1, 20, 5, 10));

		 pnlColorSelection.add(zone1Limit, new MTGridLayoutConstraint(6, 0, 5, 20));
		 pnlColorSelection.add(cmbAS_Zone1, new MTGridLayoutConstraint(6, 20, 5, 10));

		 btnUp = new JButton("...");
		 btnUp.setForeground(MetalLookAndFeel.getControlTextColor());
		 btnUp.setFont(MTBeanConstants.fnt9);
		 btnMiddle = new JButton("...");
		 btnMiddle.setForeground(MetalLookAndFeel.getControlTextColor());
		 btnMiddle.setFont(MTBeanConstants.fnt9);
		 btnBottom = new JButton("...");
		 btnBottom.setForeground(MetalLookAndFeel.getControlTextColor());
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

		 // Needs all three color buttons, which exist by now.
		 fillColorButtons();

		 JPanel pnlOvld = new JPanel();
		 TitledBorder pnlOvldBorder = 
			 BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), 
					 "Overload Cursor", 
					 TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, 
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

		 // The overload combos already have their listeners. fillOverloadCombos sets
		 // localOvldChange so that its own changes do not reach updateOverload.
		 fillOverloadCombos();

		 JTabbedPane audioTab = new JTabbedPane();
		 if (!isSolo)
			 audioPanel.add(audioTab, new MTGridLayoutConstraint(8, 0, 12, 1));
		 audioTab.setFont(MTBeanConstants.fnt10);
		 JPanel pnlAudio = createTab(audioTab, "Audio Probe Remote Control", 1, 2);

		 radioStream = new CustomizedRadio("Audio Streaming", 7, 1, new int [] [] {{0, 0}, {1, 0}, {2, 0}});
		 radioStream.addSelectionListener(selListener);

		 // insertItem returns the bean it creates. The meter mode and stream frequency combos go
		 // into the streaming radio's inside panel with no frame and no inset.
		 MTComboBox cmb = (MTComboBox) insertItem(radioStream.getInsidePanel(), 
				 "aMeter_mode", "aMeter_mode_INFO", 3, 0, 2, 1, 7);
		 cmb.setFramed(false);
		 cmb.setUseInset(false);
		 cmb.setCellsForComponents(1, 2);
		 cmb = (MTComboBox) insertItem(radioStream.getInsidePanel(), 
				 "aStream_freq", "aStream_freq_INFO", 5, 0, 2, 1, 7);
		 cmb.setFramed(false);
		 cmb.setUseInset(false);
		 cmb.setCellsForComponents(1, 2);


		 radioMeter = new CustomizedRadio("Audio Level Meter", 6, 1, new int [] [] {{0, 0}, {1, 0}});
		 radioMeter.addSelectionListener(selListener);
		 pnlAudio.add(radioMeter, new MTGridLayoutConstraint(0, 0, 1, 1));
		 cmb = (MTComboBox) insertItem(radioMeter.getInsidePanel(), 
				 "aMeter_freq", "aMeter_freq_INFO", 3, 0, 2, 1, 7);
		 cmb.setFramed(false);
		 cmb.setUseInset(false);
		 cmb.setCellsForComponents(1, 2);

		 chProxyProcessorStream	= new ChoiceProxyProcessor("aStream_E", adapter);
		 components.add(chProxyProcessorStream);		

		 JPanel pnlTake = new JPanel();
		 pnlTake.setLayout(new BoxLayout(pnlTake, BoxLayout.X_AXIS));
		 TitledBorder takeBorder = 
			 BorderFactory.createTitledBorder(
					 BorderFactory.createEtchedBorder(), 
					 "Streaming priority control", TitledBorder.DEFAULT_JUSTIFICATION, 
					 TitledBorder.DEFAULT_POSITION, 
					 MTBeanConstants.fnt10,
					 null 
			 );
		 pnlTake.setBorder(takeBorder);
		 if (!isSolo)
			 audioPanel.add(pnlTake, new MTGridLayoutConstraint(20, 0, 4, 1));

		 // The text is a placeholder until dTakeStreamCtrlSlot arrives. Checking the box writes
		 // dTakeStreamCtrl through SelectionListenerImpl.
		 chkTakeControl = new CheckBox2("Take control from slot [N/A]", 1, 1, 0, 0, false, null);
		 chkTakeControl.addSelectionListener(selListener);
		 pnlTake.add(chkTakeControl);

		 chProxyProcessorTake = new ChoiceProxyProcessor("dTakeStreamCtrl", adapter);
		 components.add(chProxyProcessorTake);
		 chProxyProcessorTake_SLOT = new ChoiceProxyProcessor("dTakeStreamCtrlSlot", adapter);
		 components.add(chProxyProcessorTake_SLOT);
	 }


	 /**
	  * Window values start at zero. The text is value+1 in minutes up to 59, then hours counted
	  * from 1. For example 0 gives "1mn", 58 gives "59mn", 59 gives "1H" and 61 gives "3H". Any
	  * other source gets an empty string.
	  */
	 public String getCustomizedText(Object source, int valueToCustomize)
	 {
		 if (source == spin1Interval || source == spin2Interval) {

			 if (++valueToCustomize < 60)
				 return "" + valueToCustomize + "mn";
			 return "" + (valueToCustomize - 59) + "H";
		 }
		 return "";
	 }

	 public void mouseClicked(MTColoredStatusLabel cs)
	 {
	 }


	 /**
	  * Sets icon index 2 on the Current node when the alarm status is in error and 0 otherwise,
	  * reports the node's structure change to the tree, then selects row 0.
	  */
	 private void updateTreeItem()
	 {
		 int x = this.tabStatusInError ? 2 : 0;

		 current.setIdxIcons(x, x);
		 tree.structureChanged(current);
		 tree.selectRow(new int [] {0}, 1);
	 }

	/**
	 * Created only when fwRev is 3 or higher, otherwise null. actionPerformed compares event
	 * sources with it by identity, and removeConfigPanel checks it for null.
	 */
	JButton btnProfiles;
	/**
	 * After the superclass handles the first full data set, marks toggles[3] (Silence) selected
	 * and calls processLatch. It then adds the Profiles button for firmware revision 3 or higher.
	 * Any exception while reading fwRev, such as a missing parameter or a value that is not an
	 * Integer, is swallowed and the button is not added.
	 */
	protected void notifyAllDataArrived()
	{
		super.notifyAllDataArrived();
		toggles[3].setSelected(true);
		processLatch();
		
		try
		{
			MTParameter p = (MTParameter) proxy.getParameter("fwRev");
			int rev = ((Integer) p.getValue()).intValue();
		 	if (rev >= 3)
		 	{	
		 		btnProfiles = new JButton("Profiles");
		 		btnProfiles.setFont(MTBeanConstants.fnt10);
		 		btnProfiles.addActionListener(this);
		 		pnlTree.add(btnProfiles, new MTGridLayoutConstraint(11,  0,  1,  1));
		 		pnlTree.validate();
		 		pnlTree.invalidate();
		 	}
		} catch (Exception e){}
	}
	 
	 
	 /**
	  * On Current, the label's position in menuCurrent is written to dsave_USER: "Save In User 3"
	  * writes 2, and a label matching no entry writes nothing. Any other node writes 1 to its own
	  * load parameter. Exceptions from setParameter are printed.
	  */
	 public void ppMenuSelected(GenericTreeNode node, String label)
	{
		try
		{
			int x = -1;
			if (node == current)
			{
				for (int i = 0; i < menuCurrent.length; i++)
					if (label.startsWith(menuCurrent[i]))
						x = i;
				if (x == -1)
					return;
				setParameter("dsave_USER", SET, new Integer(x));
			}
			else if (node == studio)
				setParameter("dloadStudio", SET, new Integer(1));
			else if (node == broadcast)
				setParameter("dloadBroadcast", SET, new Integer(1));
			else if (node == satellite)
				setParameter("dloadSat", SET, new Integer(1));
			else if (node == user1)
				setParameter("dload_USER1", SET, new Integer(1));
			else if (node == user2)
				setParameter("dload_USER2", SET, new Integer(1));
			else if (node == user3)
				setParameter("dload_USER3", SET, new Integer(1));
			else if (node == user4)
				setParameter("dload_USER4", SET, new Integer(1));
			else if (node == user5)
				setParameter("dload_USER5", SET, new Integer(1));
			if (node == factory)
				setParameter("dLoadFactory", SET, new Integer(1));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	 public int [] getDisabledPPMenu(GenericTreeNode source)
	{
		return null;
	}
	 
	 public void nodeSelected(GenericTreeNode node)
	{
	}

	 
	 /**
	  * idx is a help index in the order of imageNames and texts. An image missing from the cache
	  * is loaded from the classpath and waited for with a MediaTracker before it is stored. An
	  * interrupted wait returns before the text and combo are updated. Any other exception is
	  * swallowed.
	  */
	 private void showInfoHelp(int idx)
	 {
		 try
		 {
			 if (imageNames[idx] != null)
			 {
				 Integer i = new Integer(idx);
				 if (infoHelpImages.get(i) == null)
				 {
					 MediaTracker tracker = new MediaTracker(this);
					 ImageIcon img = new ImageIcon(getClass().getResource("/com/briberia/icontrol/panel/densite/images/" + imageNames[idx]));
					 tracker.addImage(img.getImage(), 0);
					 try{
						 tracker.waitForID(0);
					 }catch(InterruptedException e){return;}

					 infoHelpImages.put(i, img);
				 }
				 infoHelpImagePanel.setImage((ImageIcon) infoHelpImages.get(i));
			 }
			 infoHelpTextArea.setText(texts[idx]);
			 // The combo is changed under comboLocalChange so that itemStateChanged does not start
			 // this method again.
			 comboLocalChange = true;
			 helpParams.setSelectedIndex(idx);
			 comboLocalChange = false;
		 }
		 catch(Exception ex){
		 }
	 }

	 
	  /**
	   * Color buttons open the chooser with 2 for upper, 1 for middle and 0 for bottom, matching
	   * fillColorButtons. Other sources, such as btnHelp, show help for the selected analysis.
	   */
	  public void actionPerformed(ActionEvent actionEvent)
	 {
		 Object src = actionEvent.getSource();
		 if (src == btnReset)
			 vuMeter.resetCounter();
		 else if (src == btnUp)
			  showColor(2);
		 else if  (src == btnMiddle)
			  showColor(1);
		 else if  (src == btnBottom)
			  showColor(0);
		 else if (actionEvent.getSource() == btnProfiles)
		 	showProfile();
		 else {

		  // Finds the selected analysis toggle. With none selected nothing happens.
		  int idx = -1;
		  for (int i = 0; i < toggles.length; i++)
		  {
			  if (toggles[i].isSelected())
			  {
				  idx = i;
				  break;
			  }
		  }
		  if (idx == -1)
			  return;

			// Same swaps as toggle_line, turning the analysis index into a help index: Phase (6)
			// becomes 5 and Overload (0) becomes 3, while 7 and 8 fall through unchanged.
			switch (idx)
			{
			case 0 : idx = 3; break;
			case 1 : idx = 2; break;
			case 2 : idx = 1; break;
			case 3 : idx = 0; break;

			case 4 : idx = 4; break;
			case 5 : idx = 6; break;
			case 6 : idx = 5; break;

			default :
			}

			showInfoHelp(idx);
			// Index 4 is Help in the tab creation order Parameters, Audio, Config, Options, Help.
			tabPanel.setSelectedIndex(4);

		 }
	 }

	
	 /**
	  * A JComboBox sends an item event for both the deselected and the selected item, so the combo
	  * branches can run twice per change; each reads the current selection, so the second run
	  * repeats the same work.
	  */
	 public void itemStateChanged(ItemEvent itemEvent)
	 {
		 if (itemEvent.getSource() == cmbOvld1)
		 {
			 if (localOvldChange)
				 return;
			 this.updateOverload(0);
		 }
		 else if (itemEvent.getSource() == cmbOvld2)
		 {
			 if (localOvldChange)
				 return;
			 this.updateOverload(1);
		 }
		 else if (itemEvent.getSource() == cmbAS_Zone1)
		 {	
			 if (localChange)
				 return;
			 this.updateZone(0);		
		 }
		 else if (itemEvent.getSource() == cmbAS_Zone2)
		 {	
			 if (localChange)
				 return;
			 this.updateZone(1);		
		 }
		 else if (itemEvent.getSource() == cmbAudioScales)
		 {
			 // A new scale refills the zone combos, the color buttons and the overload combos from
			 // that scale's data before the meter is switched to it.
			 scaleIdx= cmbAudioScales.getSelectedIndex();
			 fillZonesCombos();
			 this.fillColorButtons();
			 this.fillOverloadCombos();
			 updateAudioScale();
		 }
		 else if(itemEvent.getSource() == this.helpParams)
		 {				 
			 if (comboLocalChange)
				 return;

			 showInfoHelp(helpParams.getSelectedIndex());
		 }
		 else if (itemEvent.getSource() == btnMeter)
		 {			
			 // Position 2 in cp's array is pnlMeter and position 4 is pnlParams. A selected button
			 // passes false, a deselected one true.
			 if (btnMeter.isSelected())
			 {
				 cp.collapse(2, false);
			 }
			 else
			 {
				 cp.collapse(2, true);
			 }
		 }
		 else if (itemEvent.getSource() == this.btnParams)
		 {			
			 if (btnParams.isSelected())
			 {
				 cp.collapse(4, false);
			 }
			 else
			 {
				 cp.collapse(4, true);
			 }
		 }
	 }
	 
	 
	 /**
	  * Rebinds the shared widgets from oldIndex to the clicked analysis. The old keys are removed
	  * from beans and the new ones put by modifyChannel1Params and modifyChannel2Params.
	  * Two-channel analyses bind configParam index*2 and index*2+1; single-channel ones bind 11 +
	  * (index - 5) to channel 1 only. For example Max Level (1) binds aChan1_mxLvl and
	  * aChan2_mxLvl, while Imbalance (8) binds aImbalance and hides the channel 2 widgets.
	  */
	 public void toggleSelected(MTToggleButton source)
	 {
		 int index = -1;
		 for (int i = 0; i < toggles.length; i++)
			 if (toggles[i] == source)
			 {
				 index = i;
				 break;
			 }
		 if (index == -1 || index > 8)
			 return;
		
		 // Phase inverts the min/max of both sliders. Switching away from Phase restores them;
		 // switching between two other analyses leaves them as they are.
		 if (index == PHASE_IDX)
		 {
			 slider1.setMinMaxInversed(true);
			 slider2.setMinMaxInversed(true);
		 }
		 else if (oldIndex == PHASE_IDX)
		 {
			 slider1.setMinMaxInversed(false);
			 slider2.setMinMaxInversed(false);
		 }
		 
		 if (index <= SLICING)
		 {
			 if (oldIndex > SLICING)
			 {
				 // The old analysis had one channel, so only its single configParam entry is
				 // unbound; for oldIndex 7 that is entry 13.
				 removeAllBeans(11 + (oldIndex - 5));
				 modifyChannel1Params(index * 2);
				 modifyChannel2Params(index * 2 + 1);
			 }
			 else
			 {
				 removeAllBeans(oldIndex * 2);
				 removeAllBeans((oldIndex * 2) + 1);
				 modifyChannel1Params(index * 2);
				 modifyChannel2Params(index * 2 + 1);
			 }
			 // Two-channel analyses show the channel 2 panel, slider, enable box and lock box
			 // again, which a single-channel selection may have hidden.
			 ch2Panel.setVisible(true);
			 slider2.setVisible(true);
			 chMode2.setVisible(true);
			 channelsPanel.setChannelsNames(ch1Str, ch2Str);
			 chkLock.setVisible(true);

			 ch1Border.setTitle(ch1Str_Condition);
		 }
		 else
		 {
			 if (oldIndex <= SLICING)
			 {
				 removeAllBeans(oldIndex * 2);
				 removeAllBeans((oldIndex * 2) + 1);
				 modifyChannel1Params(11 + (index - 5));
			 }
			 else
			 {
				 removeAllBeans(11 + (oldIndex - 5));
				 modifyChannel1Params(11 + (index - 5));
			 }

			 ch2Panel.setVisible(false);
			 slider2.setVisible(false);
			 chMode2.setVisible(false);
			 channelsPanel.setChannelsNames(ch12Str, null);
			 chkLock.setVisible(false);

			 ch1Border.setTitle(ch12Str_Condition);
		 }
		 // Updated only after the old keys are removed, so the next call knows which keys to
		 // unbind.
		 oldIndex = index;	

		 
		 // Silence and the indices below it use dBu, Min Dynamics and Imbalance use dB, and
		 // Slicing, Phase and Stereo Width get no unit.
		 if (index <= SILENCE)
			 titledBorder.setTitle("Threshold (dBu)");
		 else if  (index == MN_DYNA || index == IMB_IDX)
			 titledBorder.setTitle("Threshold (dB)");
		 else
			 titledBorder.setTitle("Threshold");
		
		 insetPanel.repaint();
		 
		 
		 // Expands the status tree node of the newly selected analysis.
		 switch (index)
		 {
		 case OVLD :  treeS.expandNode(statusParamsOverload); break;
		 case MX_LVL : treeS.expandNode(statusParamsMaxLevel); break;
		 case MN_LVL : treeS.expandNode(statusParamsMinLevel); break;
		 case SILENCE : treeS.expandNode(statusParamsSilence); break;
		 case MN_DYNA : treeS.expandNode(statusParamsMinDyn); break;
		 case SLICING         : treeS.expandNode(statusParamsSlicing); break;
		 case PHASE_IDX     : treeS.expandNode(statusParamsPhase); break;
		 case STW_IDX    : treeS.expandNode(statusParamsStW); break;
		 case IMB_IDX    : treeS.expandNode(statusParamsImb); break;
		 default :
		 }		 

	 }


	 /**
	  * Removes from beans the five suffixed keys of configParam[_oldIndex] (_E, _V, _D, _O, _I)
	  * and the _INFO form of each, so the inherited beans map stops routing the old analysis's
	  * keys to the shared widgets.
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
	  * Sets the four channel-1 keys first, then points the same processor objects at them and
	  * registers each in beans under both the key and key_INFO. processAllData runs only after the
	  * keys are set, because Range_Adapter routes incoming values by comparing them with those
	  * keys. chMode1 is rebound the same way, and exceptions there are ignored.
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
		 catch(Exception e){}
	 }

	 /**
	  * Channel-2 version of modifyChannel1Params: same order of steps, using the key2 fields, the
	  * _2_ processors and chMode2.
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
		 catch(Exception e){}
	 }
	 


	 /**
	  * Fires SizeChanged with the previous and the new size, then stores the new one. The first
	  * call reports 0x0 as the old size.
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
	   * After the superclass step, kills the spinners, sliders, radios and check boxes, stops and
	   * drops the meter, takes apart the status and profile trees, cleans up the toggles, closes
	   * any open profile window and detaches btnProfiles. Adapters that use vuMeter, treeS or
	   * toggles depend on not being called after this.
	   */
	  public void removeConfigPanel()
	 {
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
		 radioStream.killIt();
		 chkTakeControl.killIt();
		 mmRadio.killIt();
		 vuMeter.stop();
		 vuMeter = null;
		 destroyTreeStatus();
		 destroyTree();

		 if (toggles != null)
		 {
			 for (int i = 0; i < toggles.length; i++)
				 if (toggles[i] != null)
				 {
					 toggles[i].cleanUp();
					 toggles[i] = null;
				 }
		 }
		 
		 
		 if (profiler != null){
			  profiler.exit();
			  profiler = null;
		  }
		 
		 if (btnProfiles != null){
			 btnProfiles.removeActionListener(this);
			 btnProfiles = null;
		 }
	 }
	 
	/**
	 * Runs only when treeS exists. Detaches the providers from their nodes, cleans up the nodes
	 * and every info row, and clears the references.
	 */
	private void destroyTreeStatus()
	{
		if (treeS != null)
		 {
			 stParamImplSilence.setStatusNode(null);
			 stParamImplMinLevel.setStatusNode(null);
			 stParamImplMaxLevel.setStatusNode(null);
			 stParamImplOverload.setStatusNode(null);
			 stParamImplMinDyn.setStatusNode(null);
			 stParamImplSlicing.setStatusNode(null);
			 stParamImplPhase.setStatusNode(null);
			 stParamImplStW.setStatusNode(null);

			 statusParamsSilence.cleanUp();
			 statusParamsMinLevel.cleanUp();
			 statusParamsMaxLevel.cleanUp();
			 statusParamsOverload.cleanUp();
			 statusParamsMinDyn.cleanUp();
			 statusParamsSlicing.cleanUp();
			 statusParamsPhase.cleanUp();
			 statusParamsStW.cleanUp();
		 
			 stParamImplSilence = null;
			 stParamImplMinLevel = null;
			 stParamImplMaxLevel = null;
			 stParamImplOverload = null;
			 stParamImplMinDyn = null;
			 stParamImplSlicing = null;
			 stParamImplPhase = null;
			 stParamImplStW = null;
			
			 statusParamsSilence = null;
			 statusParamsMinLevel = null;
			 statusParamsMaxLevel = null;
			 statusParamsOverload = null;
			 statusParamsMinDyn = null;
			 statusParamsSlicing = null;
			 statusParamsPhase = null;
			 statusParamsStW = null;
			 
			 for (int i = 0; i < infoParams.length; i++){
				 infoParams[i].cleanUp();
				 infoParams[i] = null;
			 }
			 treeS = null;
		 }
	}
	
	/**
	 * Cleans up all ten profile nodes before the tree itself.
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
	  * Paints the help image stretched over the whole panel. With no image set, only the default
	  * painting is done.
	  */
	 class ImagePanel extends JPanel
	 {
		 ImageIcon img;

		 void setImage(ImageIcon im)
		 {
			 img = im;
			 this.repaint();
		 }

		  public void paint(Graphics g)
		 {
			 super.paint(g);
			 if (img != null)
				 g.drawImage(img.getImage(), 0, 0, this.getWidth(), this.getHeight(), null);
		 }
	 }
	 
	 /**
	  * A toggle shows an error when a channel is enabled and its last _ST value is 1. For example,
	  * channel 1 enabled with 0 and channel 2 enabled with 1 gives an error, while a 1 on a
	  * disabled channel does not. Single-channel analyses only fill the _L arrays.
	  */
	 private void setToogltStatus(int idxToggle)
	 {
		 toggles[idxToggle].setStatus_Error(
				 ((toggleEnabled_L[idxToggle] && toggleErrVal_L[idxToggle] == 1) 
						|| (toggleEnabled_R[idxToggle] && toggleErrVal_R[idxToggle] == 1)));
	 }
	 
	 /**
	  * Handles values and infos for the status, choice and _ST processors, matching fixed keys by
	  * equality and _ST keys by configParam prefix.
	  */
	 class Status_Choice_Adapter implements ProxyProcessorListener
	{
		/**
		 * A null key is ignored. The fixed keys are checked first; every other key is treated as
		 * an _ST status and must carry an Integer, or the cast throws.
		 */
		public void newVal(String key, Object val)
		{
			 if (key == null)
				 return;
			 if (key.equals("restartStream")){
				 vuMeter.setURL((String) val);
				 return;
			 }
			 else if (key.equals("dAlarmErrStatus"))
			 {
				 int value = ((Integer) val).intValue();
				 // The alarm status tab is repainted and the Current node icon updated to follow
				 // the new error state.
				 tabStatusInError = value == 1;
				 tabPanel.repaint();
				 updateTreeItem();
				 return;
			 }			 
			 else if (key.equals("aMeter_E"))
			 {
				 int value = ((Integer) val).intValue();
				 // A new value is applied only when it differs from the last, so a repeated meter
				 // enable does not reset the player choice.
				 if (meterEnableVal != value)
				 {
					 radioMeter.updateValue(new int []{value});
					 meterEnableVal = value;
					 processAudio();
				 }
				 return;
			 }
			 else if (key.equals("aMeter_protectionCR"))
			 {
				 return;
			 }
			 else if (key.equals("aStream_E"))
			 {
				 int value = ((Integer) val).intValue();
				 if (streamEnableVal != value)
				 {
					 radioStream.updateValue(new int []{value});
					 streamEnableVal = value;
					 processAudio();
				 }
				 return;
			 }
			 else if(key.equals("a0dBFSScaling"))
			 {
				 int value = ((Integer) val).intValue();
				 _0dbfs = value;
				 process0DBFSChanges();
				 return;
			 }
			 else if(key.equals("dTakeStreamCtrl"))
			 {
				chkTakeControl.updateValue(new int []{((Integer) val).intValue()});
				return;
			 }
			 else if(key.equals("dTakeStreamCtrlSlot"))
			 {
				int x = ((Integer) val).intValue();
				chkTakeControl.setCheckBoxText("Take Control From Slot [ " +
					 (x == 0 ? "NONE" : String.valueOf(x)) + " ]");
				return;
			 }
			 else if (key.equals("aLockChannels"))
			 {
				 int value = ((Integer) val).intValue();
				 chkLock.updateValue(new int []{value});
				 // 1 switches locking on for all four widget pairs, and any other value switches
				 // it off.
				 spin1Duration.setLockEnabled(value == 1);
				 spin2Duration.setLockEnabled(value == 1);
				 spin1Occ.setLockEnabled(value == 1);
				 spin2Occ.setLockEnabled(value == 1);
				 spin1Interval.setLockEnabled(value == 1);
				 spin2Interval.setLockEnabled(value == 1);
				 slider1.setLockEnabled(value == 1);
				 slider2.setLockEnabled(value == 1);
				 return;
			 }
			 else 
			 {		
				 int value = ((Integer) val).intValue();
				 
				 int idxToggle = -1;
				 
				 // Two-channel branches store channel 1 in leftStatus and the _L array and channel
				 // 2 in leftStatusCh2 and the _R array, and pass 0 or 1 to processLeftStatus. The
				 // single-channel branches below use configParam 12 to 14 and only the _L array.
				 if (key.startsWith(configParam[OVLD * 2]))
				 {
					 idxToggle = OVLD;
					 toggleErrVal_L[idxToggle] = value;
					 stParamImplOverload.leftStatus = value;
					 processLeftStatus(OVLD, 0, value);
					 stParamImplOverload.updateNode();
				 }
				 else if (key.startsWith(configParam[OVLD * 2 + 1]))
				 {
					 idxToggle = OVLD;
					 toggleErrVal_R[idxToggle] = value;
					 stParamImplOverload.leftStatusCh2 = value;
					 processLeftStatus(OVLD, 1, value);
					 stParamImplOverload.updateNode();
				 }
				 else if (key.startsWith(configParam[MX_LVL * 2]))
				 {
					 idxToggle = MX_LVL;
					 toggleErrVal_L[idxToggle] = value;
					 stParamImplMaxLevel.leftStatus = value;
					 processLeftStatus(MX_LVL, 0, value);
					 stParamImplMaxLevel.updateNode();
				 }
				 else if (key.startsWith(configParam[MX_LVL * 2 + 1]))
				 {
					 idxToggle = MX_LVL;
					 toggleErrVal_R[idxToggle] = value;
					 stParamImplMaxLevel.leftStatusCh2 = value;
					 processLeftStatus(MX_LVL, 1, value);
					 stParamImplMaxLevel.updateNode();
				 }
				 else if (key.startsWith(configParam[MN_LVL * 2]))
				 {
					 idxToggle = MN_LVL;
					 toggleErrVal_L[idxToggle] = value;
					 stParamImplMinLevel.leftStatus = value;
					 stParamImplMinLevel.updateNode();
					 processLeftStatus(MN_LVL, 0, value);
				 }
				 else if (key.startsWith(configParam[MN_LVL * 2 + 1]))
				 {
					 idxToggle = MN_LVL;
					 toggleErrVal_R[idxToggle] = value;
					 stParamImplMinLevel.leftStatusCh2 = value;
					 processLeftStatus(MN_LVL, 1, value);
					 stParamImplMinLevel.updateNode();
				 }
				 else if (key.startsWith(configParam[SILENCE * 2]))
				 {
					 idxToggle = SILENCE;
					 toggleErrVal_L[idxToggle] = value;
					 stParamImplSilence.leftStatus = value;
					 processLeftStatus(SILENCE, 0, value);
					 stParamImplSilence.updateNode();
				 }
				 else if (key.startsWith(configParam[SILENCE * 2 + 1]))
				 {
					 idxToggle = SILENCE;
					 toggleErrVal_R[idxToggle] = value;
					 stParamImplSilence.leftStatusCh2 = value;
					 processLeftStatus(SILENCE, 1, value);
					 stParamImplSilence.updateNode();
				 }
				 else if (key.startsWith(configParam[MN_DYNA * 2]))
				 {
					 idxToggle = MN_DYNA;
					 toggleErrVal_L[idxToggle] = value;
					 stParamImplMinDyn.leftStatus = value;
					 processLeftStatus(MN_DYNA, 0, value);
					 stParamImplMinDyn.updateNode();
				 }
				 else if (key.startsWith(configParam[MN_DYNA * 2 + 1]))
				 {
					 idxToggle = MN_DYNA;
					 toggleErrVal_R[idxToggle] = value;
					 stParamImplMinDyn.leftStatusCh2 = value;
					 processLeftStatus(MN_DYNA, 1, value);
					 stParamImplMinDyn.updateNode();
				 }
				 else if (key.startsWith(configParam[SLICING * 2]))
				 {
					 idxToggle = SLICING;
					 toggleErrVal_L[idxToggle] = value;
					 stParamImplSlicing.leftStatus = value;
					 processLeftStatus(SLICING, 0, value);
					 stParamImplSlicing.updateNode();
				 }
				 else if (key.startsWith(configParam[SLICING * 2 + 1]))
				 {
					 idxToggle = SLICING;
					 toggleErrVal_R[idxToggle] = value;
					 stParamImplSlicing.leftStatusCh2 = value;
					 processLeftStatus(SLICING, 1, value);
					 stParamImplSlicing.updateNode();
				 }
				 else if (key.startsWith(configParam[12]))
				 {
					 idxToggle = PHASE_IDX;
					 toggleErrVal_L[idxToggle] = value;
					 stParamImplPhase.leftStatus = value;
					 processLeftStatus(PHASE_IDX, value);
					 stParamImplPhase.updateNode();
				 }
				 else if (key.startsWith(configParam[13]))
				 {
					 idxToggle = STW_IDX;
					 toggleErrVal_L[idxToggle] = value;
					 stParamImplStW.leftStatus = value;
					 processLeftStatus(STW_IDX, value);
					 stParamImplStW.updateNode();
				 }
				 else if (key.startsWith(configParam[14]))
				 {
					 idxToggle = IMB_IDX;
					 toggleErrVal_L[idxToggle] = value;
					 stParamImplImb.leftStatus = value;
					 processLeftStatus(IMB_IDX, value);
					 stParamImplImb.updateNode();
				 }
				 
				 if (idxToggle != -1)
					 setToogltStatus(idxToggle);
			 }
		}

		/**
		 * Choice infos rebuild the labels of the matching radio or lock box with every choice
		 * enabled. Status infos carry isActive, which sets the enabled flag of the matching
		 * analysis and channel before the node and toggle are refreshed.
		 */
		public void newInfo(String key, Object val)
		{
			String [] labels = null;
			boolean [] states = null;
			boolean enable = true;
			if (val instanceof MTChoiceInfo)
			{
				MTChoiceInfo ch = (MTChoiceInfo) val;
				labels = new String[ch.choices.length];
				states = new boolean [ch.choices.length];
				for (int i = 0; i < labels.length; i++)
				{
					labels[i] = ch.choices[i].label;
					states[i] = true;
				}
				if (key.equals("aMeter_E"))
					radioMeter.updateGui(labels, states, true);
				else if (key.equals("aMeter_protectionCR"))
				{
				}
				else if (key.equals("aStream_E"))
					radioStream.updateGui(labels, states, true);
				else if (key.equals("aLockChannels"))
					 chkLock.updateGui(labels, states, true);
			}
			else if (val instanceof MTStatusInfo)
			{	
				MTStatusInfo sts = (MTStatusInfo) val;
				enable = sts.isActive;
				
				int idxToggle = -1;
				
				if (key.startsWith(configParam[OVLD * 2]))
				{
					idxToggle = OVLD;
					toggleEnabled_L[idxToggle] = enable;
					stParamImplOverload.enabled = enable;
					stParamImplOverload.updateNode();
				}
				else if (key.startsWith(configParam[OVLD * 2 + 1]))
				{
					idxToggle = OVLD;
					toggleEnabled_R[idxToggle] = enable;
					stParamImplOverload.enabledCh2 = enable;
					stParamImplOverload.updateNode();
				}
				else if (key.startsWith(configParam[MX_LVL * 2]))
				{
					idxToggle = MX_LVL;
					toggleEnabled_L[idxToggle] = enable;
					stParamImplMaxLevel.enabled = enable;
					stParamImplMaxLevel.updateNode();
				}
				else if (key.startsWith(configParam[MX_LVL * 2 + 1]))
				{
					idxToggle = MX_LVL;
					toggleEnabled_R[idxToggle] = enable;
					stParamImplMaxLevel.enabledCh2 = enable;
					stParamImplMaxLevel.updateNode();
				}
				else if (key.startsWith(configParam[MN_LVL * 2]))
				{
					idxToggle = MN_LVL;
					toggleEnabled_L[idxToggle] = enable;
					stParamImplMinLevel.enabled = enable;
					stParamImplMinLevel.updateNode();
				}
				else if (key.startsWith(configParam[MN_LVL * 2 + 1]))
				{
					idxToggle = MN_LVL;
					toggleEnabled_R[idxToggle] = enable;
					stParamImplMinLevel.enabledCh2 = enable;
					stParamImplMinLevel.updateNode();
				}
				else if (key.startsWith(configParam[SILENCE * 2]))
				{
					idxToggle = SILENCE;
					toggleEnabled_L[idxToggle] = enable;
					stParamImplSilence.enabled = enable;
					stParamImplSilence.updateNode();
				}
				else if (key.startsWith(configParam[SILENCE * 2 + 1]))
				{
					idxToggle = SILENCE;
					toggleEnabled_R[idxToggle] = enable;
					stParamImplSilence.enabledCh2 = enable;
					stParamImplSilence.updateNode();
				}
				else if (key.startsWith(configParam[MN_DYNA * 2]))
				{
					idxToggle = MN_DYNA;
					toggleEnabled_L[idxToggle] = enable;
					stParamImplMinDyn.enabled = enable;
					stParamImplMinDyn.updateNode();
				}
				else if (key.startsWith(configParam[MN_DYNA * 2 + 1]))
				{
					idxToggle = MN_DYNA;
					toggleEnabled_R[idxToggle] = enable;
					stParamImplMinDyn.enabledCh2 = enable;
					stParamImplMinDyn.updateNode();
				}
				else if (key.startsWith(configParam[SLICING * 2]))
				{
					idxToggle = SLICING;
					toggleEnabled_L[idxToggle] = enable;
					stParamImplSlicing.enabled = enable;
					stParamImplSlicing.updateNode();
				}
				else if (key.startsWith(configParam[SLICING * 2 + 1]))
				{
					idxToggle = SLICING;
					toggleEnabled_R[idxToggle] = enable;
					stParamImplSlicing.enabledCh2 = enable;
					stParamImplSlicing.updateNode();
				}
				else if (key.startsWith(configParam[12]))
				{
					idxToggle = PHASE_IDX;
					toggleEnabled_L[idxToggle] = enable;
					stParamImplPhase.enabled = enable;
					stParamImplPhase.updateNode();
				}
				else if (key.startsWith(configParam[13]))
				{
					idxToggle = STW_IDX;
					toggleEnabled_L[idxToggle] = enable;
					stParamImplStW.enabled = enable;
					stParamImplStW.updateNode();
				}
				else if (key.startsWith(configParam[14]))
				{
					idxToggle = IMB_IDX;
					toggleEnabled_L[idxToggle] = enable;
					stParamImplImb.enabled = enable;
					stParamImplImb.updateNode();
				}
				 
				 if (idxToggle != -1)
					 setToogltStatus(idxToggle);
			}
		}
	}

	/**
	 * Writes the chosen index back as the parameter value. mmRadio is the exception: it only
	 * changes the local player and is not sent.
	 */
	class SelectionListenerImpl implements SelectionListener
	{
		 public void select(SelectableObject source, int selectedIndex)
		{
			if (source == radioMeter)
			{
				chProxyProcessorMeter.setServiceParam(SET, new Integer(selectedIndex));
			}
			else if (source == radioProtection)
			{
			}
			else if (source == radioStream)
			{
				chProxyProcessorStream.setServiceParam(SET, new Integer(selectedIndex));
			}
			else if (source == chkLock)
			{
				chProxyProcessorLock.setServiceParam(SET, new Integer(selectedIndex));
			}
			else if (source == mmRadio)
			{
				mmDisplay = selectedIndex;
				processMMClick();
			}
			else if (source == chkTakeControl)
			{
				chProxyProcessorTake.setServiceParam(SET, new Integer(selectedIndex));
			}
		}
	}

	 /**
	  * Routes range values and slider infos to whichever shared widget is bound to the key.
	  */
	 class Range_Adapter implements ProxyProcessorListener
	{
		/**
		 * Every value is stored, then only the widget whose current key matches is updated; a
		 * value for an analysis that is no longer bound is just stored. Window values also get
		 * text by the same rule as getCustomizedText: 75 becomes 76 and shows "17H", and the
		 * stored window value is 76.
		 */
		public void newVal(String key, Object val)
		{
			if (key != null)
			{
				keyToValueMap.put(key, val);
				if (key1Duration != null && key.equals(key1Duration))
				{
					spin1Duration.updateValue(((Integer) val).intValue());
					return;
				}
				else if (key2Duration != null && key.equals(key2Duration))
				{
					spin2Duration.updateValue(((Integer) val).intValue());
					return;
				}
				else if (key1Occ != null && key.equals(key1Occ))
				{
					spin1Occ.updateValue(((Integer) val).intValue());
					return;
				}
				else if (key2Occ != null && key.equals(key2Occ))
				{
					spin2Occ.updateValue(((Integer) val).intValue());
					return;
				}
				else if (key1Interval != null && key.equals(key1Interval))
				{
					spin1Interval.updateValue(((Integer) val).intValue());
					int x = ((Integer) val).intValue();
					if (++x < 60)
						spin1Interval.setStringValue("" + x + "mn");
					else
						spin1Interval.setStringValue("" + (x - 59) + "H");
					spin1IntrvalValue = x;
					return;
				}
				else if (key2Interval != null && key.equals(key2Interval))
				{
					spin2Interval.updateValue(((Integer) val).intValue());
					int x = ((Integer) val).intValue();
					if (++x < 60)
						spin2Interval.setStringValue("" + x + "mn");
					else
						spin2Interval.setStringValue("" + (x - 59) + "H");
					spin2IntrvalValue = x;
					return;
				}
				else if (key1Value != null && key.equals(key1Value))
				{
					slider1.updateValue(((Integer) val).intValue());
					return;
				}
				else if (key2Value != null && key.equals(key2Value))
				{
					slider2.updateValue(((Integer) val).intValue());
					return;
				}
				
			}	
		}

		/**
		 * Only MTSliderInfo is handled. It is stored, and its range, step, fstep, nominal value,
		 * unit and active flag set up the matching widget.
		 */
		public void newInfo(String key, Object val)
		{
			if (val instanceof MTSliderInfo)
			{
				keyToInfoMap.put(key, val);
				MTSliderInfo sl = (MTSliderInfo) val;
				double min = sl.min;
				double max = sl.max;
				double step = sl.step;
				int fstep = sl.fstep;
				double nominal = sl.nominal;
				String unit = sl.unit;
				boolean enabled = sl.isActive;
				if (key1Duration != null && key.equals(key1Duration))
				{
					spin1Duration.updateGui(min, max, step, fstep, nominal, unit, enabled);
					return;
				}
				else if (key2Duration != null && key.equals(key2Duration))
				{
					spin2Duration.updateGui(min, max, step, fstep, nominal, unit, enabled);
					return;
				}
				else if (key1Occ != null && key.equals(key1Occ))
				{
					spin1Occ.updateGui(min, max, step, fstep, nominal, unit, enabled);
					return;
				}
				else if (key2Occ != null && key.equals(key2Occ))
				{
					spin2Occ.updateGui(min, max, step, fstep, nominal, unit, enabled);
					return;
				}
				else if (key1Interval != null && key.equals(key1Interval))
				{
					spin1Interval.updateGui(min, max, step, fstep, nominal, unit, enabled);
					return;
				}
				else if (key2Interval != null && key.equals(key2Interval))
				{
					spin2Interval.updateGui(min, max, step, fstep, nominal, unit, enabled);
					return;
				}
				else if (key1Value != null && key.equals(key1Value))
				{
					slider1.updateGui(min, max, step, fstep, nominal, unit, enabled);
					return;
				}
				else if (key2Value != null && key.equals(key2Value))
				{
					slider2.updateGui(min, max, step, fstep, nominal, unit, enabled);
					return;
				}
			}
		}
	}
	 

	 /**
	  * A new 0 dBFS scaling refills the zone and overload combos and refreshes the meter scale.
	  */
	 private void process0DBFSChanges()
	{
		fillZonesCombos();
		fillOverloadCombos();
		vuMeter.refreshScale();
	}



	class RangeListenerImpl implements RangeControlledListener
	{
		/**
		 * A user change sends SET to the processor now bound to that widget, so the value goes to
		 * the selected analysis's key.
		 */
		public void valueSelected(RangeControlledObject source, int value)
		{
			
			if (source == spin1Duration)
				proxyProcessor_1_D.setServiceParam(SET, new Integer(value));
			else if (source == spin2Duration)
				proxyProcessor_2_D.setServiceParam(SET, new Integer(value));
			else if (source == spin1Occ)
				proxyProcessor_1_O.setServiceParam(SET, new Integer(value));
			else if (source == spin2Occ)
				proxyProcessor_2_O.setServiceParam(SET, new Integer(value));
			else if (source == spin1Interval)
				proxyProcessor_1_I.setServiceParam(SET, new Integer(value));
			else if (source == spin2Interval)
				proxyProcessor_2_I.setServiceParam(SET, new Integer(value));
			else if (source == slider1)
			{
				proxyProcessor_1_V.setServiceParam(SET, new Integer(value));
			}
			else if (source == slider2)
			{
				proxyProcessor_2_V.setServiceParam(SET, new Integer(value));
			}
		}

		/**
		 * Gives window spinners the last device value in the shifted form stored by Range_Adapter.
		 * Other sources, or a window with no value yet, get -1.
		 */
		public int getLastReceivedValue(RangeControlledObject source)
		{
			if (source == spin1Interval)
				return spin1IntrvalValue;
			else if (source == spin2Interval)
				return spin2IntrvalValue;
			return -1;
		}
	}
	class String_Adapter implements ValidatableProxyProcessorListener
	{
		public void newVal(String key, Object val)
		{
			// The stream URL goes straight to the meter player; the serial number goes to
			// processSerialNumber.
			if (key != null)
			{
				if (key.equals("rtspURL_Audio"))
				{
					vuMeter.setURL((String) val);
				}
				else if (key.equals("serialNumber"))
				{
					processSerialNumber((String) val);
					return;
				}
				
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
	   * Selects the toggle whose index matches the clicked status label; clicks from other sources
	   * are ignored.
	   */
	  public void mouseClicked(MouseEvent mouseEvent)
	{
		int idx = -1;
		for (int i = 0; i < statusLabels.length; i++)
		{
			if (mouseEvent.getSource() == statusLabels[i])
			{
				idx = i;
				break;
			}
		}
		if (idx == -1)
			return;
		toggles[idx].setSelected(true);
	}

	  public void mouseEntered(MouseEvent mouseEvent)
	{
	}

	 /**
	  * Listener for the six two-channel status nodes.
	  */
	 class ParamStatusListenerImpl2Ch implements ParamStatusListener2Ch
	{
		 /**
		  * A click on a node's text selects that analysis's toggle.
		  */
		 public void textAreaClicked(StatusNode source)
		{
			 if (source == statusParamsSilence)
				 toggles[SILENCE].setSelected(true);
			 else if (source == statusParamsMinLevel)
				 toggles[MN_LVL].setSelected(true);
			 else if (source == statusParamsMaxLevel)
				 toggles[MX_LVL].setSelected(true);
			 else if (source == statusParamsOverload)
				 toggles[OVLD].setSelected(true);
			 else if(source == statusParamsMinDyn)
				 toggles[MN_DYNA].setSelected(true);
			 else if(source == statusParamsSlicing)
				 toggles[SLICING].setSelected(true);
		}

		 /**
		  * The left button resets channel 1 of the clicked analysis with configParam[index*2] plus
		  * "_RST"; for example Min Level sends aChan1_mnLvl_RST.
		  */
		 public void leftButtonAreaClicked(StatusNode source)
		{
			 int idx = -1;
			 if (source == statusParamsSilence)
				 idx = SILENCE * 2;
			 else if (source == statusParamsMinLevel)
				 idx = MN_LVL * 2;
			 else if (source == statusParamsMaxLevel)
				 idx = MX_LVL * 2;
			 else if (source == statusParamsOverload)
				 idx = OVLD * 2;
			 else if(source == statusParamsMinDyn)
				 idx = MN_DYNA * 2;
			 else if(source == statusParamsSlicing)
				 idx = SLICING * 2;
			 if (idx != -1)
				 resetWriter.setServiceParam(configParam[idx] + "_RST", SET, ONE);
		}

		 /**
		  * Channel 2 reset, using configParam[index*2+1]; for example Silence sends
		  * aChan2_sil_RST.
		  */
		 public void leftButtonAreaClickedCh2(StatusNode source)
		{
			 int idx = -1;
			 if (source == statusParamsSilence)
				 idx = SILENCE * 2 + 1;
			 else if (source == statusParamsMinLevel)
				 idx = MN_LVL * 2 + 1;
			 else if (source == statusParamsMaxLevel)
				 idx = MX_LVL * 2 + 1;
			 else if (source == statusParamsOverload)
				 idx = OVLD * 2 + 1;
			 else if(source == statusParamsMinDyn)
				 idx = MN_DYNA * 2 + 1;
			 else if(source == statusParamsSlicing)
				 idx = SLICING * 2 + 1;
			 if (idx != -1)
				 resetWriter.setServiceParam(configParam[idx] + "_RST", SET, ONE);
		}

		 /**
		  * Right-button clicks go to processRightButtonAreaClicked, with channel 0 for the first
		  * channel and 1 for the second.
		  */
		 public void rightButtonAreaClicked(StatusNode source)
		{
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

	 /**
	  * Listener for the Phase, Stereo Width and Imbalance nodes, whose resets use configParam 12
	  * to 14 (aPhase_RST, aStWidth_RST, aImbalance_RST).
	  */
	 class ParamStatusListenerImpl implements ParamStatusListener
		{
			 public void textAreaClicked(StatusNode source)
			{
				 if (source == statusParamsPhase)
					 toggles[PHASE_IDX].setSelected(true);
				 else if (source == statusParamsStW)
					 toggles[STW_IDX].setSelected(true);
				 else if (source == statusParamsImb)
					 toggles[IMB_IDX].setSelected(true);
			}

			 public void leftButtonAreaClicked(StatusNode source)
			{
				 int idx = -1;
				 if (source == statusParamsPhase)
					 idx = 12;
				 else if (source == statusParamsStW)
					 idx = 13;
				 else if (source == statusParamsImb)
					 idx = 14;
				 if (idx != -1)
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
	   * Status provider for a single-channel analysis. leftStatus holds the last _ST value (1
	   * until one arrives) and enabled the last isActive flag.
	   */
	  class StatusParamImpl implements ParamStatusProviderInterface
	{
		  StatusNodeInterface node;
		  int leftStatus = 1, rightStatus = 1;
		  boolean enabled = false;
		 /**
		  * Refreshes only when a node is attached; destroyTreeStatus detaches nodes by passing
		  * null.
		  */
		 void updateNode()
		 {
			 if (node != null)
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
		   * Reports 1 when the last status is 0 and 3 otherwise, so a provider that has received
		   * nothing yet reports 3.
		   */
		  public int getCStatus(StatusNode stNode)
		{
			 
			 if (leftStatus == 0)
				return 1;
			 return 3;
		}

		  /**
		   * Delegates to the panel's getLatchStatus, which returns 1.
		   */
		  public int getMStatus(StatusNode stNode)
		{
			  return getLatchStatus(stNode);
		}
	}

	 /**
	  * Status provider for a two-channel analysis, with channel 2 kept in the Ch2 fields.
	  */
	 class StatusParamImpl2Ch implements ParamStatusProviderInterface2Ch
		{
		 StatusNodeInterface node;
			  int leftStatus = 1, rightStatus = 1, leftStatusCh2 = 1, rightStatusCh2 = 1;
			  boolean enabled = false, enabledCh2 = false;
			 void updateNode()
			 {
				 if (node != null)
					 node.refreshStatus();
			 }
			 
			 public void setStatusNode(StatusNodeInterface n)
			 {
				 node = n;
			 }
			 
			  /**
			   * The node counts as enabled when either channel is.
			   */
			  public boolean isEnabled(StatusNode stNode)
			{
				 return enabled || enabledCh2;
			 }

			  /**
			   * Channel number 0 selects channel 1 and 2 selects channel 2; any other number gives
			   * false.
			   */
			  public boolean isChannelEnabled(StatusNode stNode, int channelNumber)
			{
				 if (channelNumber == 0)
					 return enabled;
				 else if (channelNumber == 2)
					 return enabledCh2;
				 return false;
			}

			  /**
			   * Fixed at 1 for the node as a whole; the per-channel values come from
			   * getChannelCStatus.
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
			   * Per channel: 1 when the last status is 0, otherwise 3, with the same 0 and 2
			   * channel numbers. Any other number gives 3.
			   */
			  public int getChannelCStatus(StatusNode stNode, int channelNumber)
			{
				 if (channelNumber == 0)
					return (leftStatus == 0 ? 1 : 3);
				 else if (channelNumber == 2)
					return (leftStatusCh2 == 0 ? 1 : 3);
				 return 3;
			}

			  /**
			   * Channel 0 asks getLatchStatus for channel 0; any other number asks for channel 1.
			   */
			  public int getChannelMStatus(StatusNode stNode, int channel)
			{
				  return getLatchStatus(stNode, channel == 0 ? 0 : 1);
		
			}

	}

	 
	 /**
	  * Draws a single-channel info row.
	  */
	 class VCPTreeInfoContentProviderImpl implements VCPTreeInfoContentProvider
	 {
		 AttributedString as;
		  /**
		   * Two columns split at w/2 + 10 (at 110 when w is 200). The left column shows enable
		   * state and threshold, the right one duration, occurrence and window, all read from the
		   * shared channel-1 widgets, which hold the analysis toggleSelected last bound. The unit
		   * dBu is added only on the Imbalance row.
		   */
		  public void draw(InfoParam source, Graphics g, int l, int t, int w, int h)
			{
				 g.setColor(MTBeanConstants.TEXTFIELD_FORECOLOR);
				 int lOfRight = w/2 + 10;
				 g.draw3DRect(l, t, lOfRight, h, true);
				 g.draw3DRect(l, t, w, h, true);
				 
				 String unit = "";
				 if (source == infoParams[IMB_IDX])
					 unit = "dBu";
				 
				 as = new AttributedString("Enabled: "+ 
						 (chMode1.getIntValue() == 0 ? "OFF" : "ON"), mapAttrString);
				 g.drawString(as.getIterator(), l + 2, t + 10);
				 as = new AttributedString("Tresh: " + slider1.getStringValue() + " " + unit, mapAttrString);
				 g.drawString(as.getIterator(), l + 2, t + 20);
				 
				 as = new AttributedString("Dur: " + spin1Duration.getStringValue() + " sec", mapAttrString);
				 g.drawString(as.getIterator(), lOfRight + 2, t + 10);
				 as = new AttributedString("Occ: " + spin1Occ.getStringValue() + "", mapAttrString);
				 g.drawString(as.getIterator(), lOfRight + 2, t + 20);
				 as = new AttributedString("Wnd: " + spin1Interval.getStringValue() + "", mapAttrString);
				 g.drawString(as.getIterator(), lOfRight + 2, t + 30);
			}
	 }
	 
	 /**
	  * Draws a two-channel info row.
	  */
	 class VCPTreeInfoContentProviderImpl2Ch implements VCPTreeInfoContentProvider
	 {
		 AttributedString as;
		  /**
		   * Splits the height into two bands of h/2 - 7 pixels (33 when h is 80), channel 1 on top
		   * and channel 2 below, with the lock state at the bottom edge. The unit is dBu, except
		   * dB for Min Dynamics (infoParams[4]) and none for Slicing (infoParams[6]).
		   */
		  public void draw(InfoParam source, Graphics g, int l, int t, int w, int h)
			{
				 g.setColor(MTBeanConstants.TEXTFIELD_FORECOLOR);
				 int lOfRight = w/2 + 10;
				 int middleH = h/2 - 7;
				 
				 g.draw3DRect(l, t, lOfRight, middleH, true);
				 g.draw3DRect(l, t, w, middleH, true);
				 
				 g.draw3DRect(l, t + middleH, lOfRight, middleH, true);
				 g.draw3DRect(l, t + middleH, w, middleH, true);
				 
				 g.draw3DRect(l, t, w, h, true);
				 
				 String unit = "dBu";
				 if (source == infoParams[MN_DYNA])
					 unit = "dB";
				 else if (source == infoParams[6])
					 unit = "";
				 
				 as = new AttributedString("CH1", mapAttrString);
				 g.drawString(as.getIterator(), l + 2, t + 10);
				 

				 as = new AttributedString("Enabled: "+ 
						 (chMode1.getIntValue() == 0 ? "OFF" : "ON"), mapAttrString);
				 g.drawString(as.getIterator(), l + 2, t + 20);
				 as = new AttributedString("Tresh: " + slider1.getStringValue() + 
						 " " + unit, mapAttrString);
				 g.drawString(as.getIterator(), l + 2, t + 30);
				 
				 as = new AttributedString("Dur: " + spin1Duration.getStringValue() + " sec", mapAttrString);
				 g.drawString(as.getIterator(), lOfRight + 2, t + 10);
				 as = new AttributedString("Occ: " + spin1Occ.getStringValue() + "", mapAttrString);
				 g.drawString(as.getIterator(), lOfRight + 2, t + 20);
				 as = new AttributedString("Wnd: " + spin1Interval.getStringValue() + "", mapAttrString);
				 g.drawString(as.getIterator(), lOfRight + 2, t + 30);
				 
				 as = new AttributedString("CH2", mapAttrString);
				 g.drawString(as.getIterator(), l + 2, t + middleH + 10);

				 as = new AttributedString("Enabled: "+ 
						 (chMode2.getIntValue() == 0 ? "OFF" : "ON"), mapAttrString);
				 g.drawString(as.getIterator(), l + 2, t + middleH + 20);
				 
				 as = new AttributedString("Tresh: " + slider2.getStringValue() + " " + unit, mapAttrString);
				 g.drawString(as.getIterator(), l + 2, t + middleH + 30);
				 as = new AttributedString("Dur: " + spin2Duration.getStringValue() + " sec", mapAttrString);
				 g.drawString(as.getIterator(), lOfRight + 2, t + middleH + 10);
				 
				 as = new AttributedString("Occ: " + spin2Occ.getStringValue() + "", mapAttrString);
				 g.drawString(as.getIterator(), lOfRight + 2, t + middleH + 20);
				 as = new AttributedString("Wnd: " + spin2Interval.getStringValue() + "", mapAttrString);
				 g.drawString(as.getIterator(), lOfRight + 2, t + middleH + 30);
				 
				 as = new AttributedString("Channels: "+ (chkLock.getIntValue() == 1 ? "Locked" : "Not Locked"), mapAttrString);
				 g.drawString(as.getIterator(), l + 2, t + h - 2);
				 
			}

	 }
	 
	 
	 /**
	  * Repaints the status tree so its info rows show the widgets' new values.
	  */
	 class BeanValueChangeListenerImpl implements BeanValueChangeListener
		{
			  public void valueChanged(ValueGetSupported source, int type)
			{
				   treeS.needRepaint();
			}
		} 
	 
	 
	private void updateAudioScale()
	{
		vuMeter.setAudioScaleIndex(scaleIdx);
	}

	 /**
	  * scaleIdx must be 0 to 4: scales 0 and 1 use the digital values, 2 and 3 the analog values
	  * and 4 the VU values. Any other index leaves dValues null. Both combos list the same values,
	  * and the entries equal to the scale's stored lower and upper limits are selected. A limit
	  * that is not in the list keeps the previous idxcmb index. localChange keeps these edits away
	  * from updateZone.
	  */
	 private void fillZonesCombos()
	{
		 localChange = true;
		 cmbAS_Zone1.removeAllItems();
		 cmbAS_Zone2.removeAllItems();

		 int [] zone = vuMeter.getAudioScale().getZoneValue(scaleIdx);
		 int [] dValues = null;

		 switch (scaleIdx)
		 {
		 case 0 :
		 case 1 : dValues = vuMeter.getAudioScale().getDigitalValues(); break;
		 case 2 :
		 case 3 : dValues = vuMeter.getAudioScale().getAnalogValues(); break;
		 case 4 : dValues = vuMeter.getAudioScale().getVuValues(); break;
		 
		}

		 for (int i = 0; i < dValues.length; i++)
		 {
			 String stringValue = String.valueOf(dValues[i]);
			 cmbAS_Zone1.addItem(stringValue);
			 if (dValues[i] == zone[0])
				 idxcmb1 = i;
			 cmbAS_Zone2.addItem(stringValue);
			 if (dValues[i] == zone[1])
				 idxcmb2 = i;
		 }

		 cmbAS_Zone1.setSelectedIndex(idxcmb1);
		 cmbAS_Zone2.setSelectedIndex(idxcmb2);
		 localChange = false;
	}


	 /**
	  * z is 0 for the lower and 1 for the upper zone combo. A change that leaves the upper index
	  * above the lower index is undone under localChange. For example, with the lower at index 5,
	  * picking upper index 7 puts the upper combo back to idxcmb2. Otherwise both indices are
	  * stored and the chosen value is written as limit z of the current scale.
	  */
	 private void updateZone(int z)
		{
			int idx1 = cmbAS_Zone1.getSelectedIndex();
			int idx2 = cmbAS_Zone2.getSelectedIndex();
			
			int v = 0;
			
			try
			{
				if (z == 0)
				{
					if (idx2 > idx1)
					{
						localChange = true;
						cmbAS_Zone1.setSelectedIndex(idxcmb1);
						localChange = false;
						return;
					}
					v = Integer.parseInt((String) cmbAS_Zone1.getSelectedItem());
 	
				}
				else
				{
					if (idx2 > idx1)
					{
						localChange = true;
						cmbAS_Zone2.setSelectedIndex(idxcmb2);
						localChange = false;
						return;
					}
					v = Integer.parseInt((String) cmbAS_Zone2.getSelectedItem());
				
				}
				idxcmb1 = idx1;
				idxcmb2 = idx2;
				
				vuMeter.getAudioScale().setColorLimit(scaleIdx, z, v);
				vuMeter.refreshScale();
			}
			catch(Exception e){
				e.printStackTrace();
			}
	}
		
		/**
		 * Scale colors 0, 1 and 2 go to the bottom, middle and upper buttons.
		 */
		private void fillColorButtons()
		{
			Color [] cs = vuMeter.getAudioScale().getColors(scaleIdx);
			btnUp.setBackground(cs[2]);
			btnMiddle.setBackground(cs[1]);
			btnBottom.setBackground(cs[0]);
		}
		

	/**
	 * b uses the same numbering: 0 bottom, 1 middle, 2 upper. A cancelled chooser returns null and
	 * changes nothing.
	 */
	private void showColor(int b)
		{
			String s = "";
			Color c = null;
			if (b == 0)
			{
				s = "Bottom Zone";
				c = btnBottom.getBackground();
			}
			else if (b == 1)
			{
				s = "Middle Zone";
				c = btnMiddle.getBackground();
			}
			else if (b == 2)
			{
				s = "Upper Zone";
				c = btnUp.getBackground();
			}
		
			Color cr = JColorChooser.showDialog(this, "Select " +  s + " Color", c);

			if (cr != null)
			{
				if (b == 0)
				btnBottom.setBackground(cr);
			else if (b == 1)
				btnMiddle.setBackground(cr);
			else if (b == 2)
				btnUp.setBackground(cr);

				vuMeter.getAudioScale().setColor(scaleIdx, b, cr);
				vuMeter.refreshScale();
			}
		}


			/**
			 * Same value list as the zone combos. The stored overload values are already combo
			 * indices, so they are selected directly without searching the list.
			 */
			private void fillOverloadCombos()
		{
			localOvldChange = true;
			cmbOvld1.removeAllItems();
			cmbOvld2.removeAllItems();

			int [] ovld = vuMeter.getAudioScale().getOverloadValues(scaleIdx);
			idxOvld1 = ovld[0];
			idxOvld2 = ovld[1];
			
			int [] dValues = null;


			switch (scaleIdx)
			 {
			 case 0 :
			 case 1 : dValues = vuMeter.getAudioScale().getDigitalValues(); break;
			 case 2 :
			 case 3 : dValues = vuMeter.getAudioScale().getAnalogValues(); break;
			 case 4 : dValues = vuMeter.getAudioScale().getVuValues(); break;
			 }

			for (int i = 0; i < dValues.length; i++)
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
		 * z is 0 or 1 for the first or second overload combo. The selected index is stored and
		 * written to the current scale, and the meter is refreshed; exceptions are printed.
		 */
		private void updateOverload(int z)
	{
		try{
			
			if (z == 0)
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
		}catch(Exception e){e.printStackTrace();}
	}
		
		

		public String getPanelVersion()
		{
		return "1.01";
		}
		
		/**
		 * Shows mmDisplay on the radio, then stops the player for 0 and starts it for 1. Choice 2
		 * leaves the player as it is.
		 */
		private void processMMClick()
		{
			mmRadio.updateValue(new int []{mmDisplay});
			
			if (mmDisplay == 0)
			   vuMeter.stop();
			else if (mmDisplay == 1)
				vuMeter.start();
		}
		
		/**
		 * OFF is always enabled. RALM is enabled unless aMeter_E is 0, and Audio unless aStream_E
		 * is 0.
		 */
		private void refreshMMRadio()
		{
			mmRadioStates = new boolean []{true, meterEnableVal == 0 ? false : true,
					streamEnableVal == 0 ? false : true};
			mmRadio.updateGui(mmRadioLabels, mmRadioStates, true);
		}
		
		/**
		 * Waits until both enables have arrived, then moves the player to OFF if the current
		 * choice's source is disabled. For example, meter 1 and stream 0 with mmDisplay 2 give
		 * mmDisplay 0 and a stopped player. A meter value other than 0 or 1 matches no branch.
		 */
		private void processAudio()
		{
			if (streamEnableVal == -1 || meterEnableVal == -1)
				return;
			if (streamEnableVal == 0 && meterEnableVal == 0)// OFF
			{
				mmDisplay = 0;
				processMMClick();
				refreshMMRadio();
			}
			else if (streamEnableVal == 0 && meterEnableVal == 1) // meter only
			{
				if (mmDisplay == 2)
				{
					mmDisplay = 0;
					processMMClick();
				}
				refreshMMRadio();
			}
			else if (streamEnableVal != 0 && meterEnableVal == 0) // stream only
			{
				if (mmDisplay == 1)
				{
					mmDisplay = 0;
					processMMClick();
				}
				refreshMMRadio();
			}
			else if (streamEnableVal != 0 && meterEnableVal == 1) // both
			{
				refreshMMRadio();
			}
		}

		/**
		 * Needs jpnlStatus, listener1Ch and listener2Ch. Builds the nine status nodes in the order
		 * Silence, Min Level, Max Level, Overload, Min Dynamics, Phase, Slicing, Stereo Width,
		 * Imbalance; the providers are assigned inside the constructor calls. Each provider then
		 * gets its node, so updateNode can refresh it.
		 */
		protected void setupTreeStatus()
		{
			jpnlStatus.setLayout(new MTGridLayout(18, 1));
			treeS = new TreeStatus(9);
			
			JScrollPane scrollPaneTreeStatus = new JScrollPane(treeS);
			jpnlStatus.add(scrollPaneTreeStatus, new MTGridLayoutConstraint(0,  0,  17, 1));
			
			statusParamsSilence = new StatusParam2Ch(
					stParamImplSilence = new StatusParamImpl2Ch(), 
					probeParamString[SILENCE], 
					treeS, true, false, listener2Ch);
			 treeS.insertStatusNode(statusParamsSilence);
			 stParamImplSilence.setStatusNode(statusParamsSilence);
			 
			 statusParamsMinLevel = new StatusParam2Ch(
						stParamImplMinLevel = new StatusParamImpl2Ch(), 
						probeParamString[MN_LVL], 
						treeS, true, false, listener2Ch);
				 treeS.insertStatusNode(statusParamsMinLevel);
				 stParamImplMinLevel.setStatusNode(statusParamsMinLevel);
				 
				 statusParamsMaxLevel = new StatusParam2Ch(
							stParamImplMaxLevel = new StatusParamImpl2Ch(), 
							probeParamString[MX_LVL], 
							treeS, true, false, listener2Ch);
					 treeS.insertStatusNode(statusParamsMaxLevel);
					 stParamImplMaxLevel.setStatusNode(statusParamsMaxLevel);
					 
					 statusParamsOverload = new StatusParam2Ch(
								stParamImplOverload = new StatusParamImpl2Ch(), 
								probeParamString[OVLD], 
								treeS, true, false, listener2Ch);
						 treeS.insertStatusNode(statusParamsOverload);
						 stParamImplOverload.setStatusNode(statusParamsOverload);
						 
						 statusParamsMinDyn = new StatusParam2Ch(
									stParamImplMinDyn = new StatusParamImpl2Ch(), 
									probeParamString[MN_DYNA], 
									treeS, true, false, listener2Ch);
							 treeS.insertStatusNode(statusParamsMinDyn);
							 stParamImplMinDyn.setStatusNode(statusParamsMinDyn);
							 
							statusParamsPhase = new StatusParam(
									stParamImplPhase = new StatusParamImpl(), 
									probeParamString[PHASE_IDX], treeS, true, false, listener1Ch);
							 treeS.insertStatusNode(statusParamsPhase);
							 stParamImplPhase.setStatusNode(statusParamsPhase);
							 
							 statusParamsSlicing = new StatusParam2Ch(
										stParamImplSlicing = new StatusParamImpl2Ch(), 
										probeParamString[SLICING], 
										treeS, true, false, listener2Ch);
								 treeS.insertStatusNode(statusParamsSlicing);
								 stParamImplSlicing.setStatusNode(statusParamsSlicing);
								 
								
		
								 statusParamsStW = new StatusParam(
											stParamImplStW = new StatusParamImpl(), 
											probeParamString[STW_IDX], treeS, true, false, listener1Ch);
									 treeS.insertStatusNode(statusParamsStW);
									 stParamImplStW.setStatusNode(statusParamsStW);
						
									statusParamsImb = new StatusParam(
											stParamImplImb = new StatusParamImpl(), 
											probeParamString[IMB_IDX], treeS, true, false, listener1Ch);
									 treeS.insertStatusNode(statusParamsImb);
									 stParamImplImb.setStatusNode(statusParamsImb);
							 
			// The reset-all control takes the last of the 18 rows, under the tree's 17.
			insertItem(jpnlStatus, "aResetAll", "aResetAll_INFO", 17, 0, 1, 1, 18);
			
		}
		
		/**
		 * Empty here; notifyAllDataArrived calls it after the first data set.
		 */
		void processLatch()
		{
		}
		
		void saveLatch()
		{
			
		}
		
		/**
		 * Returns 1 for every node; StatusParamImpl.getMStatus uses it.
		 */
		int getLatchStatus(StatusNode stNode)
		{
			return 1;
		}
		
		/**
		 * Returns 1 for every node and channel; StatusParamImpl2Ch.getChannelMStatus uses it.
		 */
		public int getLatchStatus(StatusNode stNode, int channel)
		{
			return 1;
		}
		
		/**
		 * Empty here; ParamStatusListenerImpl2Ch sends right-button clicks to it with channel 0 or
		 * 1.
		 */
		void processRightButtonAreaClicked(StatusNode source, int channel)
		{
			
		}
		
		/**
		 * Empty here; ParamStatusListenerImpl sends right-button clicks on single-channel nodes to
		 * it.
		 */
		void processRightButtonAreaClicked(StatusNode source)
		{
			
		}
		
		/**
		 * Empty here; Status_Choice_Adapter calls it with each new _ST value of Phase, Stereo
		 * Width or Imbalance.
		 */
		void processLeftStatus(int idxParamSingleChannel, int value)
		{
			
		}
		
		/**
		 * Empty here; Status_Choice_Adapter calls it with each new _ST value of a two-channel
		 * analysis, with channel 0 or 1.
		 */
		void processLeftStatus(int idxParamDoubleChannel, int idxChannel, int value)
		{
			
		}
		
		/**
		 * Shows TXT_OPTION followed by the value in the Options tab, so setupOptionTab must
		 * already have created txtOption.
		 */
		protected void processSerialNumber(String val)
		{
			txtOption.setText(TXT_OPTION + val);
		}
		
		
	  public static final String TXT_OPTION = "Serial Number : ";

	  JTextArea txtOption;
	  /**
	   * The Options tab holds one read-only, word-wrapped text area with the tab's background
	   * color, which processSerialNumber fills.
	   */
	  void setupOptionTab()
	  {
		  JPanel option = createTab(tabPanel, "Options", 4, 1);
		  Font fnt8 = new Font("SansSerif", Font.PLAIN, 11); 

			TitledBorder topBorder =
				BorderFactory.createTitledBorder(
						BorderFactory.createEtchedBorder(),
						"",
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
	   * Open profile window, or null. showProfile opens at most one at a time, and ProfileOwner
	   * clears the field when the window closes.
	   */
	  ProfileTransferPanel profiler;
		/**
		 * Callback for the profile window. Closing it clears profiler so that a new one can be
		 * opened.
		 */
		class ProfileOwner implements ProfileOwnerWindow
		{
			public void profileWIndowClosed()
			{			
			 	profiler = null;
				
			}
			/**
			 * Gives false once the window is gone; otherwise compares the outgoing and incoming
			 * profile data with ProfileTransferPanel.isContentEquals.
			 */
			public boolean isEquals(Object outgoingData, Object incomingData)
			{
				if (profiler == null)
				{
					return false;
				}
				return ProfileTransferPanel.isContentEquals(outgoingData, incomingData);
			}
		}
		/**
		 * Does nothing while a window is open. Otherwise it reads the firmware data, and if there
		 * is any, opens a profile window for the Current and User1 to User5 profiles with extra
		 * parameters included in comparisons. Exceptions are printed and no window opens.
		 */
		private void showProfile()
		{
			if (profiler != null)
			 	return;
		 	
		 	try
		 	{
		 		MTFirmwareData fw = (MTFirmwareData) proxy.getParameter(new MTFirmwareData(100)); 
		 		if (fw != null)
		 		{
		 			profiler = new ProfileTransferPanel(super.proxy, "ACP1721", true, new ProfileOwner(), fw);
		 			profiler.setProfilesList(new Integer [] {MTProfileData.CURRENT_PROFILE, MTProfileData.USER1_PROFILE,
		 					MTProfileData.USER2_PROFILE, MTProfileData.USER3_PROFILE, MTProfileData.USER4_PROFILE,
		 					MTProfileData.USER5_PROFILE}, new String [] {"Current", "User1","User2",
		 					"User3","User4","User5"});
		 			profiler.setCompareExtraParameters(true);
		 			profiler.setVisible(true);
		 			profiler.setResizable(false);
		 			profiler.pack();
		 		}
		 	}
		 	catch(Exception e){
		 		e.printStackTrace();
		 	}
		}
}
