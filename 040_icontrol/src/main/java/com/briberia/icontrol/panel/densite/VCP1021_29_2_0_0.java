/*
 * Builds and runs a Swing control panel for a video probe service: a profile tree, a dashboard, a
 * status tree of 18 monitored parameters, editing tabs, a thumbnail player and a help page.
 * Widgets and proxy processors are added to the inherited components list and keyed in the
 * inherited beans map by parameter IDs built as standard prefix plus parameter name plus suffix.
 * Choosing a standard (nodeSelected) or a parameter (toggleSelected) removes the old keys and puts
 * the same objects back under new keys, then asks them to reload. Incoming device values flow
 * through the inner adapters Range_Adapter, StatusAdapter and String_Adapter into widgets and
 * shared fields such as inputFormatValue, lastGoodFormat and standard. User edits go back out
 * through setServiceParam or setParameter with the SET operation. initComponents creates every
 * object the other methods touch, and removeConfigPanel releases them.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.ChoiceProxyProcessor;
import com.briberia.icontrol.beans.DashItemInfo;
import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.InsetPanel;
import com.briberia.icontrol.beans.MTBChoice;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTBeanConstantsStruct;
import com.briberia.icontrol.beans.MTButtonChoice;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTColoredStatusLabel;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTImageStatus;
import com.briberia.icontrol.beans.MTOneImageStatus;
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
import com.briberia.icontrol.beans.statustree.ButtonParam;
import com.briberia.icontrol.beans.statustree.GenericInfoProviderImpl;
import com.briberia.icontrol.beans.statustree.InfoParam;
import com.briberia.icontrol.beans.statustree.ParamStatusListener;
import com.briberia.icontrol.beans.statustree.ParamStatusProviderInterface;
import com.briberia.icontrol.beans.statustree.StatusNode;
import com.briberia.icontrol.beans.statustree.StatusNodeInterface;
import com.briberia.icontrol.beans.statustree.StatusParam;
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
import com.briberia.icontrol.densite.interfaces.VCP1021_0029Interface;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.densite.tools.MTInfoToggle;
import com.briberia.icontrol.panel.densite.tools.MTToggleButton;
import com.briberia.icontrol.panel.densite.tools.ThumbnailPlayer;
import com.briberia.icontrol.panel.densite.tools.ToggleSelectionListener;
import com.briberia.icontrol.panel.densite.tools.VCPTreeInfoContentProvider;
import com.briberia.icontrol.panel.densite.tools.VCPTreeInfoRenederer;
import com.briberia.icontrol.panel.densite.tools.WssPanel;
import com.briberia.icontrol.panel.densite.tools.XdsPanel;
import com.briberia.icontrol.panel.tools.PaintImagePanel;
import com.briberia.icontrol.panel.tools.TopLinePanel;
import com.briberia.icontrol.panel.tools.profile.ProfileOwnerWindow;
import com.briberia.icontrol.panel.tools.profile.ProfileTransferPanel;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatusInfo;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;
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
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.apache.log4j.Logger;

public class VCP1021_29_2_0_0 extends MTGenericPanel implements
		VCP1021_0029Interface, GenericTreePopupMenuListener,
		GenericTreePopupMenuProvider, GenericTreeSelectionNodeListener,
		ActionListener, ItemListener, ToggleSelectionListener,
		CollapsablelayoutListener, CustomizedTextProvider, ParamStatusListener,
		ChangeListener {
	/**
	 * Dashboard that pnlDB shows whenever the progress bar is not shown; showProgressBar puts it
	 * back and asks it to reprocess all data.
	 */
	MTDashBoard3 board;

	/**
	 * Top slot of the collapsable layout; its content is swapped between the inherited progress
	 * bar and the dashboard while holding this panel's lock.
	 */
	JPanel pnlDB;

	/**
	 * "Current" directory of the profile tree; its popup entries and those of its five children
	 * are save commands, decoded in ppMenuSelected by comparing node references.
	 */
	GenericTreeNode current;

	GenericTreeNode studio;

	GenericTreeNode broadcast;

	GenericTreeNode satellite;

	GenericTreeNode user1;

	GenericTreeNode user2;

	GenericTreeNode user3;

	GenericTreeNode user4;

	GenericTreeNode user5;

	GenericTreeNode nodeLoadFactory;

	/**
	 * Children of the Current directory, indexed 0 to 4 in the order of pre and prefixes;
	 * nodeSelected turns a selected child into that index, and other code selects child i as tree
	 * row i + 2.
	 */
	GenericTreeNode[] currents;

	GenericTreeNode[] studios;

	GenericTreeNode[] satellites;

	GenericTreeNode[] broadcasts;

	GenericTreeNode[] users1;

	GenericTreeNode[] users2;

	GenericTreeNode[] users3;

	GenericTreeNode[] users4;

	GenericTreeNode[] users5;

	JLabel lblFormat;

	JLabel lblDetect;

	JButton btnHelp;

	JButton btnHelpCC;

	JComboBox helpParams;

	/**
	 * Key prefixes per standard index 0 to 4, in the same order as pre; for example prefix 1 with
	 * configParam 3 and suffix "_V" gives "pal_vSyncNoise_V".
	 */
	String[] prefixes;

	/**
	 * Seventeen display labels parallel to configParam, toggles, the first 17 status nodes, texts
	 * and imageNames; the CC/Teletext entry at index 17 is added separately in each of those
	 * places.
	 */
	static String[] probeParamString = { "Signal Presence", "Sync Min",
			"Sync Max", "Sync Noise", "Burst Min", "Burst Max", "Comp Min",
			"Comp Max", "Black Min", "White Max", "Luma Min Expected",
			"Luma Max Expected", "APL Min Expected", "APL Max Expected",
			"Chroma Max", "Freeze Detection", "Black Detection" };

	/**
	 * Parameter base names, index-aligned with probeParamString; combined with a prefix and a
	 * suffix such as "_M", "_U", "_V", "_D", "_O" or "_I" in toggleSelected, or with "_ST" and
	 * "_RST" without a prefix.
	 */
	static String[] configParam = { "vSigPres", "vSyncLimitMin",
			"vSyncLimitMax", "vSyncNoise", "vBurstLimitMin", "vBurstLimitMax",
			"vCompLimitMin", "vCompLimitMax", "vBlackLimitMin",
			"vWhiteLimitMax", "vLumaMin", "vLumaMax", "vAplMin", "vAplMax",
			"vChromaMax", "vFreezeDet", "vBlackDet" };

	/**
	 * Help texts for indexes 0 to 17, the same indexes as the help combo entries; showInfoHelp
	 * writes the selected one into the help text area.
	 */
	static String[] texts = new String[18];

	static {
		texts[0] = "Detection of the video format at the probe input. The probe automatically adjusts its operation according to the standard detected. The format ID information is sent to the service control panel. If there is no signal, or an invalid signal at the input, the user interface will show \"No Video Input\".";
		texts[1] = "Verifies that the amplitude of horizontal and vertical sync of a composite signal is always greater than a fixed minimum threshold.";
		texts[2] = "Verifies that the amplitude of horizontal and vertical sync of a composite signal is always less than a fixed maximum threshold.";
		texts[3] = "Verifies that the peak-to-peak amplitude of noise present in Blanking is always less than a fixed maximum threshold.";
		texts[4] = "Verifies that the peak-to-peak amplitude of Color Burst is never less than a fixed minimum threshold.";
		texts[5] = "Verifies that the peak-to-peak amplitude of Color Burst is never greater than a fixed maximum threshold.";
		texts[6] = "Verifies that video (Luminance plus Chrominance) in the active picture area does not descend below a fixed minimum threshold.";
		texts[7] = "Verifies that video (Luminance plus Chrominance) in the active picture area does not ascend above a fixed maximum threshold. ";
		texts[8] = "Verifies that the luminance level does not drop below a defined black threshold.";
		texts[9] = "Verifies that the luminance level does not exceed a defined white threshold.";
		texts[10] = "Verifies whether the luminance level crosses the defined threshold (near black) during a selected period.";
		texts[11] = "Verifies whether the luminance level crosses the defined threshold (near white) during a selected period.";
		texts[12] = "Verifies that the average luminance level of the signal (APL) does not remain below a fixed threshold for longer than a specified duration. ";
		texts[13] = "Verifies that the average luminance level of the signal (APL) does not remain above a fixed threshold for longer than a specified duration.  ";
		texts[14] = "Verifies that the chroma amplitude does not exceed a maximum fixed threshold.";
		texts[15] = "Detects freezes in the source image. Three detection thresholds are available: Noisy, Normal and High Quality. These levels determine the variables used by the image motion detection algorithm";
		texts[16] = "Detects when an image remains at black level for a selected duration. The sensitivity limits used are the same as those for Freeze Detection. However, a Black detection does not also initiate a Freeze detection.";
		texts[17] = "Detects the absence of Closed Caption(NTSC)/Teletext(PAL) data in the input signal.";
	}

	/**
	 * Help image file names, one per help text index, loaded from the panel's images resource
	 * folder on first use and cached in infoHelpImages.
	 */
	static String[] imageNames = { "white.png", "synclimitminmax.gif",
			"synclimitminmax.gif", "noisedetection2.gif",
			"burstlimitminmax.gif", "burstlimitminmax.gif",
			"compositelimitminmax.gif", "compositelimitminmax.gif",
			"whitelimitmaxBlacklimitmin.gif", "whitelimitmaxBlacklimitmin.gif",
			"lumamaxmin.gif", "lumamaxmin.gif", "Aplminmax.gif",
			"Aplminmax.gif", "white.png", "white.png", "white.png",
			"white.png" };

	/**
	 * Operation string sent with every write this panel makes through setParameter or
	 * setServiceParam.
	 */
	static String SET = "SET";

	static String[] strThumbSizes = { "X 0.25", "X 0.5", "X 1", "X 2", "X 3" };

	MTBChoice chUnit;

	MTCheckBox chMode;

	/**
	 * Index 0 to 4 of the standard whose prefixed keys are currently registered in beans; starts
	 * at 0 and is changed only at the end of nodeSelected.
	 */
	int standard;

	/**
	 * Save labels offered on the Current directory; the per-standard labels built in setupTree
	 * begin with these, so setSave(int, String) decodes both kinds by prefix match.
	 */
	String[] menuCurrent;

	MTInfoToggle[] infoToggles;

	MTToggleButton[] toggles;

	/**
	 * Help images cached by Integer index so each file is loaded and waited for only once.
	 */
	HashMap infoHelpImages;

	HashMap infoHelpText;

	JTabbedPane tabPanel;

	PaintImagePanel infoHelpImagePanel;

	JTextArea infoHelpTextArea;

	/**
	 * True only while showInfoHelp itself changes the help combo, so itemStateChanged can ignore
	 * the item event that change produces instead of calling showInfoHelp again.
	 */
	boolean comboLocalChange;

	MTComboBox vitcLine;

	MTComboBox wssLine;

	/**
	 * Line selection combos: entry 0 is the CC line in the CC-only panel, entry 1 the VITC line in
	 * the Config tab; keys come from lineString at the same index.
	 */
	MTComboBox lineBean[];

	/**
	 * Detection key names: 0 CC presence, 1 VITC, 2 WSS, 3 teletext presence; detectionBeans[0] is
	 * keyed with entry 0 for standards 0 and 2 and with entry 3 for standards 1, 3 and 4.
	 */
	String[] detectionString;

	String[] presenceString;

	/**
	 * Extraction key names indexed like detectionString; only entries 1 and 2 have beans, both
	 * built in setupConfigTab.
	 */
	String[] extractionString;

	/**
	 * Presence indicators: 0 CC, 1 VITC, 2 WSS; activateTogglesStatus lets them follow the device
	 * only while the edited standard matches the input format.
	 */
	MTImageStatus[] presence;

	MTCheckBox[] detectionBeans;

	MTCheckBox[] extractionBeans;

	ProxyProcessor extractCC;

	MTOneImageStatus wssPresence;

	MTOneImageStatus ttPresence;

	MTButtonChoice resetErrorButton;

	static final String WAITING_FOR_DATA_MESSAGE = "Waiting For Thumbnail Stream";

	int lastResetIndex;

	String[] lineString;

	StatusProxyProcessor stProxyProcessor;

	/**
	 * Input format after StatusAdapter's remapping of "avStatusIn": -1 before any value, 0 to 4
	 * index a standard, and 5, 6 and 7 are handled separately (7 takes the lastGoodFormat paths in
	 * updateTreeItem and activateTogglesStatus).
	 */
	int inputFormatValue = -1;

	Color defaultStatusTabColorNotSelected = new Color(204, 204, 204);

	Color defaultStatusTabColorSelected = new Color(231, 231, 231);

	/**
	 * True when "dAlarmErrStatus" was last received as 1; updateTreeItem then gives the current
	 * input's tree node icon index 2 instead of 0.
	 */
	boolean tabStatusInError;

	GenericTree tree;

	/**
	 * Whether chUnit is visible and registered; toggleSelected turns it off for parameter 0 and
	 * parameters 12 and above, which have no unit choice.
	 */
	boolean unitON = true;

	boolean thresholdON = true;

	/**
	 * Keys under which the shared editing widgets are registered in beans for the selected
	 * parameter; toggleSelected removes all six before rebuilding them from standard and the new
	 * index.
	 */
	String enableKey;

	String unitKey;

	String valueKey;

	String durationKey;

	String occKey;

	String intervalKey;

	String intervalKey_IT;

	/**
	 * Key of the CC/Teletext error duration; carries the standard prefix and is rebuilt by
	 * nodeSelected rather than toggleSelected.
	 */
	String durationCCKey;

	/**
	 * Range processors for value, duration, CC duration, occurrence and interval; each keeps one
	 * object whose parameter ID is re-pointed whenever the keys change, and all report to
	 * rangeAdapter.
	 */
	RangeProxyProcessor proxyProcessor_V;

	RangeProxyProcessor proxyProcessor_D;

	RangeProxyProcessor proxyProcessor_DCC;

	RangeProxyProcessor proxyProcessor_O;

	RangeProxyProcessor proxyProcessor_I;

	Slider2 sliderV;

	Slider3 spinOcc;

	Slider3 spinInterval;

	Slider3 spinDuration;

	Slider3 sliderDurationCC;

	/**
	 * Last interval received plus one, as stored by Range_Adapter; RangeListenerImpl returns it
	 * for spinInterval and -1 for every other widget.
	 */
	int spinIntrvalValue = -1;

	/**
	 * Display names of the five standards, in the same order as prefixes and currents; used for
	 * tree labels and the mode label.
	 */
	String[] pre;

	/**
	 * Last good format reported by the device: -1 when unknown, otherwise a standard index; it
	 * decides the CC/TT naming and the fallback paths when the input format is 7.
	 */
	int lastGoodFormat = -1;

	MTComboBox cmbValue;

	JPanel config;

	/**
	 * Both constraints name the same grid cell, so sliderV and cmbValue are swapped into one place
	 * and only one of them is attached at a time.
	 */
	MTGridLayoutConstraint sliderVConstraint;

	MTGridLayoutConstraint cmbValueConstraint;

	/**
	 * Index of the last regular toggle handled by toggleSelected, -1 before the first; selecting
	 * the CC toggle leaves it unchanged so the regular selection can be restored later.
	 */
	int lastToggleIndex = -1;

	MTToggleButton toggleCC;

	JLabel lblWSS;

	CollapseToggleButton btnPlayer;

	CollapseToggleButton btnParams;

	CollapsablePanel cp;

	MTColoredStatusLabel[] statusLabels;

	int timeStampVal = -1;

	JPanel pnlParam;

	JPanel pnlParamCCOnly;

	MTGridLayoutConstraint paramsPanelConstraint;

	/**
	 * True while the CC toggle's panel is shown; nodeSelected uses it to restore CC rather than a
	 * regular toggle after a standard change.
	 */
	boolean toggleCCSelected;

	JPanel pnlParams;

	/**
	 * Player choice from mmRadio: 0 for "OFF", 1 for "Thumbnail", as laid out in mmRadioLabels.
	 */
	int mmDisplay;

	/**
	 * Last "vThumb_M" value, -1 before any arrives; 0 disables the Thumbnail player option in
	 * refreshMMRadio.
	 */
	int streamEnableVal = -1;

	int playerInputFormat = -1;

	/**
	 * Status providers for the 18 status tree nodes, index-aligned with stPP_ST and statusParams;
	 * index 17 is CC/Teletext presence.
	 */
	StatusParamImpl[] stParamImpl;

	StatusProxyProcessor[] stPP_ST;

	StatusNode[] statusParams;

	WriteOnlyProxyProcessor resetWriter;

	/**
	 * Value written by every reset, load-factory and reset-all command.
	 */
	Integer ONE = new Integer(1);

	ButtonParam resetAll;

	InfoParam[] infoParams;

	TreeStatus treeS;

	Slider3 spinLineGrabber;

	RangeProxyProcessor proxyProcessor_LineGrabber;

	JPanel pnlPlayer;

	TopLinePanel pnlCollapsePlayer;

	TopLinePanel pnlCollapseParam;

	RangeListenerImpl rangeListsner;

	ImageIcon[] imagesStatusPresence;

	JPanel jpnlStatus;

	Range_Adapter rangeAdapter;

	StatusAdapter stAdapter;

	SelectionListenerImpl selListener;

	CustomizedRadio mmRadio;

	CustomizedRadio thumbStream;

	String[] mmRadioLabels;

	boolean[] mmRadioStates;

	ChoiceProxyProcessor chProxyProcessorStream;

	ChoiceProxyProcessor chProxyProcessorSize;

	CustomizedRadio thumbSize;

	JLabel lblCCLine;

	WssPanel wssPanel;

	String_Adapter strindAdapter;

	ChoiceProxyProcessor chProxyProcessorTake;

	ChoiceProxyProcessor chProxyProcessorTake_SLOT;

	CheckBox2 chkTakeControl;

	XdsPanel xdsPanel;

	/**
	 * Set during notifyAllDataArrived so stateChanged ignores tab change events raised while all
	 * data is processed.
	 */
	boolean allDataInProgress;

	String statusString;

	/**
	 * Index of the Help tab: it is created after the Parameters, Video, Config and Meta tabs, plus
	 * one when setupOptionTab adds an extra tab.
	 */
	int HELP_TAB_IDX;

	DashItemInfo dbCCPres;

	JButton btnProfiles;

	ProfileTransferPanel profiler;

	/**
	 * Last "vThumb_F" value, used as an index into WIDTH_PLAYER and HEIGHT_PLAYER; -1 until the
	 * first value so the first one always resizes the player.
	 */
	int thumbSize_Val = -1;

	/**
	 * Whether thPlayer.start has been called since the last stop, so processMMClick does not start
	 * it twice.
	 */
	boolean mediaPlayerStarted;

	/**
	 * Player sizes by thumbnail size index: 0 gives 80 x 60, 1 gives 176 x 132, 2 gives 320 x 240.
	 */
	static final int[] WIDTH_PLAYER = { 80, 176, 320 };

	static final int[] HEIGHT_PLAYER = { 60, 132, 240 };

	ThumbnailPlayer thPlayer;

	JCheckBox chkDIplayCC;

	JCheckBox chkDIplayXDS;

	BeanValueChangeListenerImpl beanValueChangeListenerImpl;

	/**
	 * Size given by the previous sizeChanged call, reported as the old value of the next
	 * "SizeChanged" event; 0 x 0 before the first call.
	 */
	int frameWidth;

	int frameHeight;

	private static final Logger log = Logger.getLogger(MTGenericPanel.class);

	/**
	 * Swaps pnlDB between the progress bar and the dashboard under the pnlDB lock so the two
	 * branches cannot interleave; on hiding the bar the board is put back and processAllData lets
	 * it show values that arrived meanwhile.
	 */
	protected void showProgressBar(boolean enable) {
		synchronized (pnlDB) {
			if (enable) {
				pnlDB.removeAll();
				pnlDB
						.add(pb,
								new MTGridLayoutConstraint(0, 0, 1,
										1));
				pnlDB.validate();
				pnlDB.invalidate();
				pb.invalidate();
			} else {
				pnlDB.removeAll();
				if (pb != null) {
					pb.setVisible(false);
				}
				pnlDB
						.add(
								board,
								new MTGridLayoutConstraint(0, 0, 1,
										1));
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
	 * Builds the whole panel in a fixed order: the adapters before any processor that receives
	 * them, the tree, dashboard and status tree before the panels that hold them, the parameter
	 * tab before the CC panel that joins it, and the Help tab last so its index matches
	 * HELP_TAB_IDX. Any exception is logged and stops the build at that step.
	 */
	protected void initComponents() {
		// lightweight renderer hint
		Manager.setHint(3, Boolean.TRUE);
		try {
			// Inherited progress bar settings, read by the base class.
			useProgressBar = true;
			maxSecondes = 7;
			playerInputFormat = -1;
			infoHelpImages = new HashMap(17);
			infoHelpText = new HashMap(17);
			standard = 0;
			prefixes = new String[] { "ntsc_", "pal_", "palm_", "paln_",
					"secam_" };
			detectionString = new String[] { "vCCPresAlarm_M", "vVITCPres_M",
					"vWSSPres_M", "vTTPresAlarm_M" };
			extractionString = new String[] { "vCCExtract", "vVITCExtract",
					"vWSSExtract" };
			lineString = new String[] { "vCCPresAlarm_L", "vVITCLine",
					"vTTPresAlarm_L" };
			detectionBeans = new MTCheckBox[3];
			extractionBeans = new MTCheckBox[3];
			lineBean = new MTComboBox[2];
			presence = new MTImageStatus[3];
			imagesStatusPresence = new ImageIcon[] {
					new ImageIcon(getClass().getResource(
							"/com/briberia/icontrol/images/gray.gif")),
					new ImageIcon(getClass().getResource(
							"/com/briberia/icontrol/images/green.gif")),
					new ImageIcon(getClass().getResource(
							"/com/briberia/icontrol/images/red.gif")) };

			// These listeners are handed to processors and widgets in the setup methods below, so
			// they must exist first.
			rangeListsner = new RangeListenerImpl();
			rangeAdapter = new Range_Adapter();
			stAdapter = new StatusAdapter();
			selListener = new SelectionListenerImpl();
			strindAdapter = new String_Adapter();

			pnlParams = new JPanel();
			pnlParams.setLayout(new MTGridLayout(1, 4));
			// The tabs take the three right-hand columns of pnlParams' 1 x 4 grid; the profile
			// tree column is added into column 0 below.
			tabPanel = createTabbedPane(pnlParams, 0, 1, 1, 3);
			tabPanel.addChangeListener(this);
			setLayout(new MTGridLayout(1, 1));

			setupTree();
			setupDashboard();
			setupTreeStatus();

			JPanel pnlTree = new JPanel();
			pnlTree.setLayout(new MTGridLayout(12, 1));
			pnlTree.add(tree, new MTGridLayoutConstraint(0, 0, 10, 1));

			btnProfiles = new JButton("Profiles");
			btnProfiles.setFont(MTBeanConstants.fnt10);
			btnProfiles.addActionListener(this);
			pnlTree.add(btnProfiles, new MTGridLayoutConstraint(11, 0, 1, 1));
			// Row 10 of the tree column holds the inherited alarm control for this service; rows 0
			// to 9 are the tree and row 11 the Profiles button.
			addAlarmControl(pnlTree, 10, 0, 1, 1, getBasicServiceName(), 0);

			pnlParams.add(pnlTree, new MTGridLayoutConstraint(0, 0, 1, 1));

			setupParametersTab();
			setupCCParameters();
			proxyProcessor_LineGrabber = new RangeProxyProcessor(
					"vLineGrabberLine", rangeAdapter);
			// The line grabber key has no standard prefix, so unlike the other range processors it
			// is never re-keyed.
			super.components.add(proxyProcessor_LineGrabber);

			setupVideoTab();
			setupConfigTab();

			pnlPlayer = new JPanel();
			pnlPlayer.setBackground(Color.lightGray);

			thPlayer = new ThumbnailPlayer("VCP1021");
			// Null layout with absolute bounds: the status tree takes x 0 to 165 and the player x
			// 165 to 520, both 285 high, matching the 520 width given to setSize.
			pnlPlayer.setLayout(null);

			jpnlStatus.setBounds(0, 0, 165, 285);
			thPlayer.setBounds(165, 0, 355, 285);
			pnlPlayer.add(jpnlStatus);
			pnlPlayer.add(thPlayer);

			setupLineTab();
			setupPanelCollapsePlayer();
			setupPanelCollapseParameters();

			// All three status processors report to stAdapter, which tells them apart by key.
			stProxyProcessor = new StatusProxyProcessor("dAlarmErrStatus",
					stAdapter);
			super.components.add(stProxyProcessor);
			// the input status provider monitor
			final StatusProxyProcessor stInStatus = new StatusProxyProcessor(
					"avStatusIn", stAdapter);
			super.components.add(stInStatus);

			// another provider monitor for lastGoodFormat property
			final StatusProxyProcessor stlastGoodFormat = new StatusProxyProcessor(
					"lastGoodFormat", stAdapter);
			super.components.add(stlastGoodFormat);

			JPanel pnlMeta = createTab(tabPanel, "Meta", 1, 1);
			JTabbedPane metaTabbedPane = new JTabbedPane();
			metaTabbedPane.setFont(MTBeanConstants.fnt10);
			pnlMeta.add(metaTabbedPane, new MTGridLayoutConstraint(0, 0, 1, 1));
			setupWSSTab(metaTabbedPane);
			setupXDSTab(metaTabbedPane);

			// setupOptionTab returns false here, so HELP_TAB_IDX is 4 unless an override adds a
			// tab.
			if (setupOptionTab()) {
				HELP_TAB_IDX = 5;
			} else {
				HELP_TAB_IDX = 4;
			}

			// Five stacked slots sized by the weights 8, 3, 43, 3 and 43; slot 2 (player) and slot
			// 4 (parameters) are the ones itemStateChanged collapses for btnPlayer and btnParams.
			cp = new CollapsablePanel(new JComponent[] { pnlDB, pnlCollapsePlayer,
					pnlPlayer, pnlCollapseParam, pnlParams }, new double[] { 8, 3,
					43, 3, 43 }, 1, this);
			add(cp, new MTGridLayoutConstraint(0, 0, 1, 1));

			// beans listeners
			beanValueChangeListenerImpl = new BeanValueChangeListenerImpl();
			sliderDurationCC.setBeanValueChangeListener(beanValueChangeListenerImpl);
			lineBean[0].setBeanValueChangeListener(beanValueChangeListenerImpl);
			chMode.setBeanValueChangeListener(beanValueChangeListenerImpl);
			chUnit.setBeanValueChangeListener(beanValueChangeListenerImpl);
			sliderV.setBeanValueChangeListener(beanValueChangeListenerImpl);
			spinDuration.setBeanValueChangeListener(beanValueChangeListenerImpl);
			spinOcc.setBeanValueChangeListener(beanValueChangeListenerImpl);
			spinInterval.setBeanValueChangeListener(beanValueChangeListenerImpl);
			cmbValue.setBeanValueChangeListener(beanValueChangeListenerImpl);
			detectionBeans[0].setBeanValueChangeListener(beanValueChangeListenerImpl);

			setSize(520, 660);

			// showInfoHelp(0) needs the help combo, text area and image panel made by
			// setupHelpTab, and fills them with the first parameter's help.
			setupHelpTab();
			showInfoHelp(0);

		} catch (Exception e) {
			log.error("", e);
		}
	}

	protected String getBasicServiceName() {
		return "VCP1021_29_2_0_0";
	}

	/**
	 * Builds the profile tree: directories Current, Studio, User 1 to User 5 and Factory under the
	 * root, each but Factory holding one node per standard. Current and its children carry save
	 * menus, the others "Load in Current". Every node is kept in a field because ppMenuSelected
	 * dispatches by node identity.
	 */
	private void setupTree() {
		pre = new String[] { "NTSC", "PAL", "PALM", "PALN", "SECAM" };
		tree = new GenericTree("Profiles", new String[] { "barGreen.png",
				"barGray.png", "barRed.png" }, new String[] { "barGreen.png",
				"barGray.png", "barRed.png" }, this, this);

		// add directory current to the root of the tree
		current = tree.addDirectory("Current", tree.getRoot());

		// add nodes and collect them in an array
		currents = new GenericTreeNode[5];
		// Node order matches pre, so currents[i] stands for standard i everywhere else in the
		// class.
		currents[0] = tree.addNode(pre[0], 1, 1, current);
		currents[1] = tree.addNode(pre[1], 1, 1, current);
		currents[2] = tree.addNode(pre[2], 1, 1, current);
		currents[3] = tree.addNode(pre[3], 1, 1, current);
		currents[4] = tree.addNode(pre[4], 1, 1, current);

		// Each per-standard label below is one of these labels followed by a standard name, for
		// example "Save In User3 PALM"; the suffix only tells the user which standard is saved.
		menuCurrent = new String[] { "Save In User1", "Save In User2",
				"Save In User3", "Save In User4", "Save In User5" };

		// create menu names arrays for current popup menu and its child nodes
		// popup menu
		String[] ntscCurrent = {
				new StringBuffer().append("Save In User1 ").append(pre[0])
						.toString(),
				new StringBuffer().append("Save In User2 ").append(pre[0])
						.toString(),
				new StringBuffer().append("Save In User3 ").append(pre[0])
						.toString(),
				new StringBuffer().append("Save In User4 ").append(pre[0])
						.toString(),
				new StringBuffer().append("Save In User5 ").append(pre[0])
						.toString() };
		String[] palCurrent = {
				new StringBuffer().append("Save In User1 ").append(pre[1])
						.toString(),
				new StringBuffer().append("Save In User2 ").append(pre[1])
						.toString(),
				new StringBuffer().append("Save In User3 ").append(pre[1])
						.toString(),
				new StringBuffer().append("Save In User4 ").append(pre[1])
						.toString(),
				new StringBuffer().append("Save In User5 ").append(pre[1])
						.toString() };
		String[] palmCurrent = {
				new StringBuffer().append("Save In User1 ").append(pre[2])
						.toString(),
				new StringBuffer().append("Save In User2 ").append(pre[2])
						.toString(),
				new StringBuffer().append("Save In User3 ").append(pre[2])
						.toString(),
				new StringBuffer().append("Save In User4 ").append(pre[2])
						.toString(),
				new StringBuffer().append("Save In User5 ").append(pre[2])
						.toString() };
		String[] palnCurrent = {
				new StringBuffer().append("Save In User1 ").append(pre[3])
						.toString(),
				new StringBuffer().append("Save In User2 ").append(pre[3])
						.toString(),
				new StringBuffer().append("Save In User3 ").append(pre[3])
						.toString(),
				new StringBuffer().append("Save In User4 ").append(pre[3])
						.toString(),
				new StringBuffer().append("Save In User5 ").append(pre[3])
						.toString() };
		String[] secamCurrent = {
				new StringBuffer().append("Save In User1 ").append(pre[4])
						.toString(),
				new StringBuffer().append("Save In User2 ").append(pre[4])
						.toString(),
				new StringBuffer().append("Save In User3 ").append(pre[4])
						.toString(),
				new StringBuffer().append("Save In User4 ").append(pre[4])
						.toString(),
				new StringBuffer().append("Save In User5 ").append(pre[4])
						.toString() };

		// The same listener receives every popup choice; ppMenuSelected tells them apart by node.
		current.addPopupMenuItems(menuCurrent, this);

		currents[0].addPopupMenuItems(ntscCurrent, this);
		currents[1].addPopupMenuItems(palCurrent, this);
		currents[2].addPopupMenuItems(palmCurrent, this);
		currents[3].addPopupMenuItems(palnCurrent, this);
		currents[4].addPopupMenuItems(secamCurrent, this);

		// One shared load label; the load methods ignore the label, so the node alone picks the
		// profile and standard.
		String[] loadMenu = { "Load in Current" };
		studio = tree.addDirectory("Studio", tree.getRoot());
		studios = new GenericTreeNode[5];
		studios[0] = tree.addNode(pre[0], 1, 1, studio);
		studios[1] = tree.addNode(pre[1], 1, 1, studio);
		studios[2] = tree.addNode(pre[2], 1, 1, studio);
		studios[3] = tree.addNode(pre[3], 1, 1, studio);
		studios[4] = tree.addNode(pre[4], 1, 1, studio);
		studios[0].addPopupMenuItems(loadMenu, this);
		studios[1].addPopupMenuItems(loadMenu, this);
		studios[2].addPopupMenuItems(loadMenu, this);
		studios[3].addPopupMenuItems(loadMenu, this);
		studios[4].addPopupMenuItems(loadMenu, this);

		user1 = tree.addDirectory("User 1", tree.getRoot());
		users1 = new GenericTreeNode[5];
		users1[0] = tree.addNode(pre[0], 1, 1, user1);
		users1[1] = tree.addNode(pre[1], 1, 1, user1);
		users1[2] = tree.addNode(pre[2], 1, 1, user1);
		users1[3] = tree.addNode(pre[3], 1, 1, user1);
		users1[4] = tree.addNode(pre[4], 1, 1, user1);
		user1.addPopupMenuItems(loadMenu, this);
		users1[0].addPopupMenuItems(loadMenu, this);
		users1[1].addPopupMenuItems(loadMenu, this);
		users1[2].addPopupMenuItems(loadMenu, this);
		users1[3].addPopupMenuItems(loadMenu, this);
		users1[4].addPopupMenuItems(loadMenu, this);
		user2 = tree.addDirectory("User 2", tree.getRoot());
		users2 = new GenericTreeNode[5];
		users2[0] = tree.addNode(pre[0], 1, 1, user2);
		users2[1] = tree.addNode(pre[1], 1, 1, user2);
		users2[2] = tree.addNode(pre[2], 1, 1, user2);
		users2[3] = tree.addNode(pre[3], 1, 1, user2);
		users2[4] = tree.addNode(pre[4], 1, 1, user2);
		user2.addPopupMenuItems(loadMenu, this);
		users2[0].addPopupMenuItems(loadMenu, this);
		users2[1].addPopupMenuItems(loadMenu, this);
		users2[2].addPopupMenuItems(loadMenu, this);
		users2[3].addPopupMenuItems(loadMenu, this);
		users2[4].addPopupMenuItems(loadMenu, this);

		user3 = tree.addDirectory("User 3", tree.getRoot());
		users3 = new GenericTreeNode[5];
		users3[0] = tree.addNode(pre[0], 1, 1, user3);
		users3[1] = tree.addNode(pre[1], 1, 1, user3);
		users3[2] = tree.addNode(pre[2], 1, 1, user3);
		users3[3] = tree.addNode(pre[3], 1, 1, user3);
		users3[4] = tree.addNode(pre[4], 1, 1, user3);
		user3.addPopupMenuItems(loadMenu, this);
		users3[0].addPopupMenuItems(loadMenu, this);
		users3[1].addPopupMenuItems(loadMenu, this);
		users3[2].addPopupMenuItems(loadMenu, this);
		users3[3].addPopupMenuItems(loadMenu, this);
		users3[4].addPopupMenuItems(loadMenu, this);

		user4 = tree.addDirectory("User 4", tree.getRoot());
		users4 = new GenericTreeNode[5];
		users4[0] = tree.addNode(pre[0], 1, 1, user4);
		users4[1] = tree.addNode(pre[1], 1, 1, user4);
		users4[2] = tree.addNode(pre[2], 1, 1, user4);
		users4[3] = tree.addNode(pre[3], 1, 1, user4);
		users4[4] = tree.addNode(pre[4], 1, 1, user4);
		user4.addPopupMenuItems(loadMenu, this);
		users4[0].addPopupMenuItems(loadMenu, this);
		users4[1].addPopupMenuItems(loadMenu, this);
		users4[2].addPopupMenuItems(loadMenu, this);
		users4[3].addPopupMenuItems(loadMenu, this);
		users4[4].addPopupMenuItems(loadMenu, this);

		user5 = tree.addDirectory("User 5", tree.getRoot());
		users5 = new GenericTreeNode[5];
		users5[0] = tree.addNode(pre[0], 1, 1, user5);
		users5[1] = tree.addNode(pre[1], 1, 1, user5);
		users5[2] = tree.addNode(pre[2], 1, 1, user5);
		users5[3] = tree.addNode(pre[3], 1, 1, user5);
		users5[4] = tree.addNode(pre[4], 1, 1, user5);
		user5.addPopupMenuItems(loadMenu, this);
		users5[0].addPopupMenuItems(loadMenu, this);
		users5[1].addPopupMenuItems(loadMenu, this);
		users5[2].addPopupMenuItems(loadMenu, this);
		users5[3].addPopupMenuItems(loadMenu, this);
		users5[4].addPopupMenuItems(loadMenu, this);

		// Factory has no children; its menu writes "dLoadFactory" without any standard.
		nodeLoadFactory = tree.addDirectory("Factory", tree.getRoot());
		nodeLoadFactory.addPopupMenuItems(loadMenu, this);
	}

	/**
	 * Creates the dashboard with four items: local config, input status, alarm status and the CC
	 * presence item kept in dbCCPres so StatusAdapter can retitle it; an exception here is
	 * swallowed without logging.
	 */
	private void setupDashboard() {
		try {
			board = new MTDashBoard3();
			pnlDB = new JPanel();
			pnlDB.setLayout(new MTGridLayout(1, 1));
			components.add(board);
			// Category codes handed to the dashboard items.
			int[] cats = new int[] { 2, 3, 4, 5, 28, 2, 3, 0, 0, 0 };
			DashItemInfo dinput = new DashItemInfo("avStatusIn",
					"avStatusIn_INFO", cats);
			DashItemStatus lc = new DashItemStatus("dLocalConfig",
					"dLocalConfig_INFO", 69);
			DashItemStatus as = new DashItemStatus("dAlarmErrStatus",
					"dAlarmErrStatus_INFO", 0);
			cats = new int[] { 64, 64, 64, 68, 68, 68 };
			dbCCPres = new DashItemInfo("vCCPres_V", "vCCPres_V_INFO", cats);
			board.setCategories(new DashItemInterface[] { lc, dinput, as,
					dbCCPres });
		} catch (Exception e) {
		}
	}

	/**
	 * Builds the Parameters tab: a scrolled column of 17 parameter toggles plus the CC toggle in
	 * one button group, and a right-hand area that holds either the shared editing widgets or the
	 * CC-only panel. Initial keys use prefix 0 and configParam[1]; toggleSelected replaces them on
	 * the first selection.
	 */
	private void setupParametersTab() throws PropertyVetoException {
		config = createTab(tabPanel, "Parameters", 12, 20);

		// config panel for format and service alarm
		pnlParam = new JPanel();
		pnlParam.setLayout(new MTGridLayout(10, 6));
		// Both pnlParam and pnlParamCCOnly are added with this constraint; toggleSelected removes
		// one before adding the other so only one occupies the area.
		paramsPanelConstraint = new MTGridLayoutConstraint(1, 7, 11, 13);
		config.add(pnlParam, paramsPanelConstraint);

		/** panel dedicated to params available only for CC */
		pnlParamCCOnly = new JPanel();
		pnlParamCCOnly.setLayout(new BoxLayout(pnlParamCCOnly, BoxLayout.X_AXIS));
		config.add(pnlParamCCOnly, paramsPanelConstraint);

		lblFormat = new JLabel("Mode: CONFIG, NTSC");
		lblFormat.setHorizontalAlignment(JLabel.LEFT);
		lblFormat.setOpaque(true);
		config.add(lblFormat, new MTGridLayoutConstraint(0, 7, 1, 13));
		lblFormat.setBorder(BorderFactory.createTitledBorder(BorderFactory
				.createEtchedBorder(), "", TitledBorder.LEADING,
				TitledBorder.TOP, MTBeanConstants.fnt10, MetalLookAndFeel.getControlTextColor()));

		// service
		chMode = (MTCheckBox) insertItem(pnlParam, prefixes[0]
				+ configParam[1] + "_M", prefixes[0] + configParam[1] + "_M"
				+ "_INFO", 0, 0, 2, 3, 2);
		// chMode is the enable checkbox shared by all parameters; toggleSelected re-keys it to
		// each selected parameter's "_M" key.
		chMode.setTitle("Alarm");

		// unit choice
		chUnit = new MTBChoice(false, false);
		// chUnit is built directly instead of through insertItem, so its IDs are set and it is
		// added to components by hand.
		chUnit.setParamID(prefixes[0] + configParam[1] + "_U");
		chUnit.setParamIDInfo(prefixes[0] + configParam[1] + "_U" + "_INFO");
		components.add(chUnit);
		InsetPanel pnlUnitInset = new InsetPanel(5, 3, 2, 1);
		pnlUnitInset.setLayout(new BoxLayout(pnlUnitInset, BoxLayout.X_AXIS));
		JPanel pnlUnit = new JPanel();
		pnlUnitInset.add(pnlUnit);
		pnlUnit.setLayout(new BoxLayout(pnlUnit, BoxLayout.X_AXIS));
		pnlUnit.add(chUnit);

		pnlParam.add(pnlUnitInset, new MTGridLayoutConstraint(2, 5, 2, 1));

		// slider
		sliderV = new Slider2(true, "Threshold", true, false, 1, 1, 0, 0, 1, 1);
		// sliderV starts attached; cmbValue is built with the same constraint but left out until
		// toggleSelected shows it for parameters 15 and 16.
		sliderVConstraint = new MTGridLayoutConstraint(2, 0, 2, 5);
		pnlParam.add(sliderV, sliderVConstraint);
		// choice
		cmbValueConstraint = new MTGridLayoutConstraint(2, 0, 2, 5);
		cmbValue = new MTComboBox();
		cmbValue.setTitle("Value");

		// ch1
		JPanel ch1Panel = new JPanel();
		TitledBorder chBorder = BorderFactory.createTitledBorder(BorderFactory
				.createEtchedBorder(), "Conditions", TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, MTBeanConstants.fnt10,
				MetalLookAndFeel.getControlTextColor());
		ch1Panel.setBorder(chBorder);
		pnlParam.add(ch1Panel, new MTGridLayoutConstraint(4, 0, 6, 6));
		ch1Panel.setLayout(new BoxLayout(ch1Panel, BoxLayout.X_AXIS));
		InsetPanel ch1PanelInside = new InsetPanel(0, 0, 0, 0);
		ch1Panel.add(ch1PanelInside);
		ch1PanelInside.setLayout(new MTGridLayout(3, 1));

		JLabel lblErrorDuration1 = new JLabel("Error duration(sec)");
		lblErrorDuration1.setForeground(MetalLookAndFeel.getControlTextColor());
		lblErrorDuration1.setFont(MTBeanConstants.fnt9);
		JLabel lblOcc1 = new JLabel("Occurrence");
		lblOcc1.setForeground(MetalLookAndFeel.getControlTextColor());
		lblOcc1.setFont(MTBeanConstants.fnt9);
		JLabel lblDetWin1 = new JLabel("Detection window");
		lblDetWin1.setForeground(MetalLookAndFeel.getControlTextColor());
		lblDetWin1.setFont(MTBeanConstants.fnt9);

		// The three condition spinners hold the selected parameter's error duration, occurrence
		// count and detection window, each labelled inside its own inner panel.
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

		// help button for selected toggle
		btnHelp = new JButton("Param Info");
		btnHelp.setForeground(MetalLookAndFeel.getControlTextColor());
		btnHelp.setFont(MTBeanConstants.fnt10);
		btnHelp.addActionListener(this);
		pnlParam.add(btnHelp, new MTGridLayoutConstraint(0, 3, 1, 3));

		// The interval spinner hides min and max and gets its displayed text from
		// getCustomizedText, which turns raw steps into minutes or hours.
		spinInterval.setSendModeOnly(true);
		spinInterval.showMinMax(false);
		spinInterval.setCustomizedTextProvider(this);

		// User changes in these widgets go to RangeListenerImpl, which writes them through the
		// processor holding the matching key.
		sliderV.addRangeControlledListener(rangeListsner);
		spinDuration.addRangeControlledListener(rangeListsner);
		spinOcc.addRangeControlledListener(rangeListsner);
		spinInterval.addRangeControlledListener(rangeListsner);

		// Initial keys for prefix 0 and configParam[1], for example "ntsc_vSyncLimitMin_V";
		// toggleSelected removes exactly these from beans on its first run.
		enableKey = prefixes[0] + configParam[1] + "_M";
		unitKey = prefixes[0] + configParam[1] + "_U";
		valueKey = prefixes[0] + configParam[1] + "_V";
		durationKey = prefixes[0] + configParam[1] + "_D";
		occKey = prefixes[0] + configParam[1] + "_O";
		intervalKey = prefixes[0] + configParam[1] + "_I";
		durationCCKey = prefixes[0] + "vCCPresAlarm_D";

		// Device values reach the slider and spinners only through these processors and
		// Range_Adapter, which checks each incoming key against the current key fields.
		proxyProcessor_V = new RangeProxyProcessor(valueKey, rangeAdapter);
		super.components.add(proxyProcessor_V);
		proxyProcessor_D = new RangeProxyProcessor(durationKey, rangeAdapter);
		super.components.add(proxyProcessor_D);
		proxyProcessor_O = new RangeProxyProcessor(occKey, rangeAdapter);
		super.components.add(proxyProcessor_O);
		proxyProcessor_I = new RangeProxyProcessor(intervalKey, rangeAdapter);
		super.components.add(proxyProcessor_I);
		proxyProcessor_DCC = new RangeProxyProcessor(durationCCKey, rangeAdapter);
		super.components.add(proxyProcessor_DCC);

		JPanel insideScrool = new JPanel();
		JScrollPane scroll = new JScrollPane(insideScrool);
		config.add(scroll, new MTGridLayoutConstraint(0, 0, 12, 7));
		insideScrool.setLayout(new MTGridLayout(18, 10));
		// One toggle per configParam entry; its status key is configParam[i] + "_ST" with no
		// standard prefix, so status IDs stay the same when the standard changes.
		toggles = new MTToggleButton[configParam.length];
		ButtonGroup buttonGroup = new ButtonGroup();
		for (int i = 0; i < toggles.length; i++) {
			toggles[i] = new MTToggleButton(probeParamString[i]);
			buttonGroup.add(toggles[i]);
			insideScrool.add(toggles[i], new MTGridLayoutConstraint(i, 0, 1, 10));
			toggles[i].setParamID(configParam[i] + "_ST");
			toggles[i].setParamIDInfo(configParam[i] + "_ST" + "_INFO");
			super.components.add(toggles[i]);
			toggles[i].addToggleSelectionListener(this);
		}
		// The CC toggle shares the button group, so choosing it deselects any regular toggle.
		toggleCC = new MTToggleButton("CC Presence");
		buttonGroup.add(toggleCC);
		insideScrool.add(toggleCC, new MTGridLayoutConstraint(17, 0, 1, 10));
		toggleCC.setParamID("vCCPresAlarm");
		toggleCC.setParamIDInfo("vCCPresAlarm_INFO");
		super.components.add(toggleCC);
		toggleCC.addToggleSelectionListener(this);
		// status providers for each monitored parameter
		stPP_ST = new StatusProxyProcessor[18];
		// Keys here are in the same index order as toggles and statusParams; StatusAdapter maps
		// each key back to its index.
		stPP_ST[0] = new StatusProxyProcessor("vSigPres_ST", stAdapter);
		stPP_ST[1] = new StatusProxyProcessor("vSyncLimitMin_ST", stAdapter);
		stPP_ST[2] = new StatusProxyProcessor("vSyncLimitMax_ST", stAdapter);
		stPP_ST[3] = new StatusProxyProcessor("vSyncNoise_ST", stAdapter);
		stPP_ST[4] = new StatusProxyProcessor("vBurstLimitMin_ST", stAdapter);
		stPP_ST[5] = new StatusProxyProcessor("vBurstLimitMax_ST", stAdapter);
		stPP_ST[6] = new StatusProxyProcessor("vCompLimitMin_ST", stAdapter);
		stPP_ST[7] = new StatusProxyProcessor("vCompLimitMax_ST", stAdapter);
		stPP_ST[8] = new StatusProxyProcessor("vBlackLimitMin_ST", stAdapter);
		stPP_ST[9] = new StatusProxyProcessor("vWhiteLimitMax_ST", stAdapter);
		stPP_ST[10] = new StatusProxyProcessor("vLumaMin_ST", stAdapter);
		stPP_ST[11] = new StatusProxyProcessor("vLumaMax_ST", stAdapter);
		stPP_ST[12] = new StatusProxyProcessor("vAplMin_ST", stAdapter);
		stPP_ST[13] = new StatusProxyProcessor("vAplMax_ST", stAdapter);
		stPP_ST[14] = new StatusProxyProcessor("vChromaMax_ST", stAdapter);
		stPP_ST[15] = new StatusProxyProcessor("vFreezeDet_ST", stAdapter);
		stPP_ST[16] = new StatusProxyProcessor("vBlackDet_ST", stAdapter);
		stPP_ST[17] = new StatusProxyProcessor("vCCPresAlarm", stAdapter);
		// Added to components like every processor so it takes part in the panel's data flow.
		for (int i = 0; i < stPP_ST.length; i++) {
			super.components.add(stPP_ST[i]);
		}

	}

	/**
	 * Builds the status tree: 18 StatusParam nodes, each paired with a StatusParamImpl that
	 * supplies its state and linked back to it, and each given one InfoParam child drawn by
	 * VCPTreeInfoContentProviderImpl. A write-only "RST" processor and a reset-all item at row 17
	 * of the status panel finish it.
	 */
	protected void setupTreeStatus() {
		stParamImpl = new StatusParamImpl[18];
		statusParams = new StatusParam[18];
		jpnlStatus = new JPanel();
		jpnlStatus.setLayout(new MTGridLayout(18, 1));
		treeS = new TreeStatus(19);
		JScrollPane scrollPaneTreeStatus = new JScrollPane(treeS);
		jpnlStatus.add(scrollPaneTreeStatus, new MTGridLayoutConstraint(0, 0, 18, 1));

		// Indexes 0 to 16 use the probe labels; the CC node at 17 is added after the loop with its
		// own label.
		for (int i = 0; i < 17; i++) {
			statusParams[i] = new StatusParam(stParamImpl[i] = new StatusParamImpl(),
					probeParamString[i], treeS, true, false, this);
			treeS.insertStatusNode(statusParams[i]);
			stParamImpl[i].setStatusNode(statusParams[i]);
		}
		// add cc param status
		statusParams[17] = new StatusParam(stParamImpl[17] = new StatusParamImpl(),
				"CC Presence", treeS, true, false, this);
		// Its text is rewritten later to "CC Presence" or "TT Presence" from the chosen standard
		// or lastGoodFormat.
		treeS.insertStatusNode(statusParams[17]);
		stParamImpl[17].setStatusNode(statusParams[17]);

		// add custom info panels
		infoParams = new InfoParam[18];
		// All 18 info children share one provider; its draw method finds which node it paints by
		// searching infoParams for the source.
		VCPTreeInfoContentProviderImpl rendImpl = new VCPTreeInfoContentProviderImpl();
		VCPTreeInfoRenederer rend = new VCPTreeInfoRenederer(rendImpl);
		GenericInfoProviderImpl genImpl = new GenericInfoProviderImpl(rend);
		// with default settings
		for (int i = 0; i < 18; i++) {
			infoParams[i] = new InfoParam(genImpl, 20, treeS, false, false, this);
			statusParams[i].addChild(infoParams[i]);
		}
		// Used by leftButtonAreaClicked for per-parameter reset writes.
		resetWriter = new WriteOnlyProxyProcessor("RST");
		super.components.add(resetWriter);
		// add reset all param item
		insertItem(jpnlStatus, "all_RST", "all_RST_INFO", 17, 0, 1, 1, 18);
	}

	/**
	 * Builds the Config tab: unprefixed checkboxes for each standard's detection and a VBI grid
	 * with VITC in row 1 and WSS in row 2, across detection, line, presence and extraction
	 * columns. The prefixed VBI beans start keyed for prefix 0 and are re-keyed by nodeSelected.
	 */
	private void setupConfigTab() throws PropertyVetoException {
		JPanel configOthers = createTab(tabPanel, "Config", 10, 5);
		JPanel tabFrmat = createGroupPane(configOthers, "Signal Standards Detection", 5, 2, 0, 0,
				4, 3);

		// These detection keys carry no prefix, so nodeSelected never touches them.
		MTCheckBox chBox = (MTCheckBox) insertItem(tabFrmat,
				"vDetect_NTSC", "vDetect_NTSC" + "_INFO", 0, 0, 1, 2, 2);
		chBox.setFramed(false);
		chBox = (MTCheckBox) insertItem(tabFrmat, "vDetect_PAL", "vDetect_PAL"
				+ "_INFO", 1, 0, 1, 2, 2);
		chBox.setFramed(false);
		chBox = (MTCheckBox) insertItem(tabFrmat, "vDetect_PALM", "vDetect_PALM"
				+ "_INFO", 2, 0, 1, 2, 2);
		chBox.setFramed(false);
		chBox = (MTCheckBox) insertItem(tabFrmat, "vDetect_PALN", "vDetect_PALN"
				+ "_INFO", 3, 0, 1, 2, 2);
		chBox.setFramed(false);
		chBox = (MTCheckBox) insertItem(tabFrmat, "vDetect_SECAM",
				"vDetect_SECAM" + "_INFO", 4, 0, 1, 2, 2);
		chBox.setFramed(false);

		// vbi
		JPanel vbiDetection = createGroupPane(configOthers, "VBI", 4, 5, 4, 0,
				5, 5);

		// Row labels; the header row 0 labels columns 1 to 4.
		JLabel lblVITC = new JLabel("VITC");
		lblVITC.setForeground(MetalLookAndFeel.getControlTextColor());
		lblVITC.setFont(MTBeanConstants.fnt10);
		vbiDetection.add(lblVITC, new MTGridLayoutConstraint(1, 0, 1, 1));
		lblWSS = new JLabel("WSS");
		lblWSS.setFont(MTBeanConstants.fnt10);
		vbiDetection.add(lblWSS, new MTGridLayoutConstraint(2, 0, 1, 1));

		JPanel vbiTitle = new JPanel();
		vbiTitle.setLayout(new MTGridLayout(2, 5));
		vbiDetection.add(vbiTitle, new MTGridLayoutConstraint(0, 0, 1, 5));
		JLabel lblDetect = new JLabel("Detection");
		lblDetect.setFont(MTBeanConstants.fnt10);
		vbiTitle.add(lblDetect, new MTGridLayoutConstraint(0, 1, 1, 1));
		JLabel lblLine = new JLabel("Line");
		lblLine.setFont(MTBeanConstants.fnt10);
		vbiTitle.add(lblLine, new MTGridLayoutConstraint(0, 2, 1, 1));
		JLabel lblPresence = new JLabel("Presence");
		lblPresence.setFont(MTBeanConstants.fnt10);
		vbiTitle.add(lblPresence, new MTGridLayoutConstraint(0, 3, 1, 1));
		JLabel lblExtract = new JLabel("Extract &");
		lblExtract.setFont(MTBeanConstants.fnt10);
		vbiTitle.add(lblExtract, new MTGridLayoutConstraint(0, 4, 1, 1));
		JLabel lblDisplay = new JLabel("Display");
		lblDisplay.setFont(MTBeanConstants.fnt10);
		vbiTitle.add(lblDisplay, new MTGridLayoutConstraint(1, 4, 1, 1));

		// left part : detection

		// VITC
		// detection 0x0
		chBox = (MTCheckBox) insertItem(vbiDetection, prefixes[0]
				+ detectionString[1], prefixes[0] + detectionString[1]
				+ "_INFO", 1, 1, 1, 1, 2);
		// Stored in detectionBeans[1] so nodeSelected can move its key to another standard's
		// prefix.
		chBox.setFramed(false);
		detectionBeans[1] = chBox;
		// line 0x1
		lineBean[1] = (MTComboBox) insertItem(vbiDetection,
				prefixes[0] + lineString[1], prefixes[0] + lineString[1] + "_INFO",
				1, 2, 1, 1, 7);
		lineBean[1].setFramed(false);
		lineBean[1].setCellsForComponents(0, 4);
		// presence

		// vitc presence 0x0
		presence[1] = new MTImageStatus();
		// Images are gray, green and red in that order; activateTogglesStatus draws image 0 when
		// the indicator must ignore the device.
		presence[1].setImages(imagesStatusPresence, 25, 5, 15, 15);
		// Presence IDs have no prefix, so they are not re-keyed.
		presence[1].setParamID("vVITCPres");
		presence[1].setParamIDInfo("vVITCPres");
		super.components.add(presence[1]);
		vbiDetection.add(presence[1], new MTGridLayoutConstraint(1, 3, 1, 1));

		// vitc extraction 0x1
		chBox = (MTCheckBox) insertItem(vbiDetection, prefixes[0]
				+ extractionString[1], prefixes[0] + extractionString[1] + "_INFO",
				1, 4, 1, 1, 2);
		chBox.setFramed(false);
		extractionBeans[1] = chBox;

		// wss
		// detection 1x0
		chBox = (MTCheckBox) insertItem(vbiDetection, prefixes[0]
				+ detectionString[2], prefixes[0] + detectionString[2]
				+ "_INFO", 2, 1, 1, 1, 2);
		chBox.setFramed(false);
		detectionBeans[2] = chBox;
		// presence 1x1
		presence[2] = new MTImageStatus();
		presence[2].setImages(imagesStatusPresence, 25, 5, 15, 15);
		presence[2].setParamID("vWSSPres");
		presence[2].setParamIDInfo("vWSSPres");
		super.components.add(presence[2]);
		vbiDetection.add(presence[2], new MTGridLayoutConstraint(2, 3, 1, 1));
		// extraction 1x2
		chBox = (MTCheckBox) insertItem(vbiDetection, prefixes[0]
				+ extractionString[2], prefixes[0] + extractionString[2] + "_INFO",
				2, 4, 1, 1, 2);
		chBox.setFramed(false);
		extractionBeans[2] = chBox;

	}

	private void setupLineTab() {

	}

	/**
	 * Builds the Help tab: a combo of the 17 probe labels plus one CC/Teletext entry, so combo
	 * index equals texts and imageNames index 0 to 17, above the text area and image panel.
	 */
	private void setupHelpTab() {
		JPanel infoHelp = createTab(tabPanel, "Help", 11, 1);
		helpParams = new JComboBox();
		helpParams.setFont(MTBeanConstants.fnt10);
		for (int i = 0; i < probeParamString.length; i++) {
			helpParams.addItem(probeParamString[i]);
		}
		// Index 17, the entry btnHelpCC shows.
		helpParams.addItem("Closed Caption / Teletext Presence");
		helpParams.addItemListener(this);
		infoHelp.add(helpParams, new MTGridLayoutConstraint(0, 0, 1, 1));
		infoHelpImagePanel = new PaintImagePanel();
		infoHelp.add(infoHelpImagePanel, new MTGridLayoutConstraint(4, 0, 7, 1));
		infoHelpTextArea = new JTextArea();
		infoHelpTextArea.setFont(new Font("SansSerif", Font.PLAIN, 9));
		infoHelpTextArea.setWrapStyleWord(true);
		infoHelpTextArea.setLineWrap(true);
		infoHelpTextArea.setEditable(false);
		infoHelp.add(infoHelpTextArea, new MTGridLayoutConstraint(1, 0, 3, 1));
	}

	/**
	 * Builds the CC-only parameter panel, hidden until the CC toggle is chosen: detection
	 * checkbox, line combo, immediate presence indicator, CC and XDS display checkboxes, an error
	 * duration slider and a help button.
	 */
	private void setupCCParameters() throws PropertyVetoException {
		JPanel pnlParamCCOnlyI = new JPanel();
		pnlParamCCOnlyI.setLayout(new MTGridLayout(10, 10));
		pnlParamCCOnly.add(pnlParamCCOnlyI);
		// Hidden and, in setupParametersTab, already added at the shared constraint;
		// toggleSelected shows it in place of pnlParam.
		pnlParamCCOnly.setVisible(false);

		MTCheckBox chBox = (MTCheckBox) insertItem(pnlParamCCOnlyI,
				prefixes[0] + detectionString[0],
				prefixes[0] + detectionString[0] + "_INFO", 0, 0, 1, 1, 2);
		chBox.setFramed(false);
		// Starts keyed as prefix 0 plus detectionString[0]; nodeSelected switches it between the
		// CC and teletext keys.
		detectionBeans[0] = chBox;
		JLabel lblCCDet = new JLabel("Activate Detection");
		lblCCDet.setFont(MTBeanConstants.fnt10);
		pnlParamCCOnlyI.add(lblCCDet, new MTGridLayoutConstraint(0, 1, 1, 4));

		// line 0x1
		lineBean[0] = (MTComboBox) insertItem(pnlParamCCOnlyI, prefixes[0]
				+ lineString[0], prefixes[0] + lineString[0] + "_INFO", 1, 2, 1,
				3, 7);
		// Hidden by nodeSelected, with its label and the display CC checkbox, for standards 1, 3
		// and 4.
		lineBean[0].setFramed(false);
		lineBean[0].setCellsForComponents(0, 4);

		lblCCLine = new JLabel(" Line");
		lblCCLine.setFont(MTBeanConstants.fnt10);

		pnlParamCCOnlyI.add(lblCCLine, new MTGridLayoutConstraint(1, 0, 1, 2));
		JLabel lblCCStatus = new JLabel("Immediate Presence Status");
		lblCCStatus.setFont(MTBeanConstants.fnt10);
		pnlParamCCOnlyI.add(lblCCStatus, new MTGridLayoutConstraint(2, 0, 1, 8));
		presence[0] = new MTImageStatus();
		presence[0].setImages(imagesStatusPresence, 25, 5, 15, 15);
		presence[0].setParamID("vCCPres");
		presence[0].setParamIDInfo("vCCPres");
		super.components.add(presence[0]);
		pnlParamCCOnlyI
				.add(presence[0], new MTGridLayoutConstraint(2, 8, 1, 2));

		chkDIplayCC = new JCheckBox("Display CC");
		chkDIplayCC.setFont(MTBeanConstants.fnt10);
		pnlParamCCOnlyI
				.add(chkDIplayCC, new MTGridLayoutConstraint(3, 0, 1, 5));
		chkDIplayCC.addItemListener(this);
		// Both display checkboxes start disabled; checkCCDependents enables them only while CC
		// detection is non-zero.
		chkDIplayCC.setEnabled(false);

		chkDIplayXDS = new JCheckBox("Display XDS");
		chkDIplayXDS.setFont(MTBeanConstants.fnt10);
		pnlParamCCOnlyI
				.add(chkDIplayXDS, new MTGridLayoutConstraint(4, 0, 1, 5));
		chkDIplayXDS.addItemListener(this);
		chkDIplayXDS.setEnabled(false);

		JPanel pnlCCAlarm = createGroupPane(pnlParamCCOnlyI, "Alarm Config",
				1, 1, 5, 0, 3, 10);
		// Fed by proxyProcessor_DCC via Range_Adapter and written back through RangeListenerImpl.
		sliderDurationCC = new Slider3(true, "Error Duration", true, false,
				1, 1, 0, 0, 1, 1);
		pnlCCAlarm.add(sliderDurationCC, new MTGridLayoutConstraint(0, 0, 1, 1));
		sliderDurationCC.addRangeControlledListener(rangeListsner);

		// help button for selected toggle
		btnHelpCC = new JButton("Param Info");
		btnHelpCC.setFont(MTBeanConstants.fnt10);
		btnHelpCC.addActionListener(this);
		pnlParamCCOnlyI.add(btnHelpCC, new MTGridLayoutConstraint(0, 5, 1, 5));

	}

	/**
	 * Header strip above the player slot; its toggle button expands or collapses slot 2 of the
	 * collapsable panel.
	 */
	private void setupPanelCollapsePlayer() {
		pnlCollapsePlayer = new TopLinePanel();
		pnlCollapsePlayer.setLayout(new MTGridLayout(1, 14));

		btnPlayer = new CollapseToggleButton("Player");
		btnPlayer.setFont(MTBeanConstants.fnt10);
		btnPlayer.addItemListener(this);
		pnlCollapsePlayer.add(btnPlayer, new MTGridLayoutConstraint(0, 0, 1, 2));
	}

	/**
	 * Header strip above the parameters slot; its toggle button expands or collapses slot 4.
	 */
	private void setupPanelCollapseParameters() {
		btnParams = new CollapseToggleButton("Params");
		btnParams.setFont(MTBeanConstants.fnt10);
		btnParams.addItemListener(this);
		pnlCollapseParam = new TopLinePanel();
		pnlCollapseParam.setLayout(new MTGridLayout(1, 7));
		pnlCollapseParam.add(btnParams, new MTGridLayoutConstraint(0, 0, 1, 1));
	}

	/**
	 * Builds the Video tab: player on/off radio, thumbnail streaming, size, quality and rate,
	 * streaming priority control, RTSP URL processors and the waveform and vector scope line
	 * grabber group. When isSolo is set the tab is a disabled-feature panel and several groups are
	 * built but not placed, while their widgets and processors are still created and registered.
	 */
	private void setupVideoTab() {

		JPanel videoPanel;

		if (isSolo) {
			videoPanel = (new FeatureDisabledPanel()).setupTab(tabPanel, "Video");
		} else {
			videoPanel = createTab(tabPanel, "Video", 24, 1);
		}

		JPanel pnlConnections = new JPanel();
		pnlConnections.setLayout(new MTGridLayout(6, 6));
		if (!isSolo) {
			videoPanel.add(pnlConnections, new MTGridLayoutConstraint(0, 0, 7, 1));
		}

		// Two options, "OFF" and "Thumbnail"; index 1 is enabled or disabled by refreshMMRadio
		// from streamEnableVal.
		mmRadio = new CustomizedRadio("Player", 2, 2,
				new int[][] { { 0, 0 }, { 1, 0 } });

		// Starts on "OFF", matching mmDisplay's initial 0.
		mmRadioLabels = new String[] { "OFF", "Thumbnail" };
		mmRadioStates = new boolean[] { true, true };
		mmRadio.updateGui(mmRadioLabels, mmRadioStates, true);
		mmRadio.updateValue(new int[] { 0 });
		mmRadio.addSelectionListener(selListener);
		if (!isSolo) {
			pnlConnections.add(mmRadio, new MTGridLayoutConstraint(0, 0, 6, 3));
		}

		JPanel pnlVideo = new JPanel();
		pnlVideo.setLayout(new MTGridLayout(1, 2));
		if (!isSolo) {
			videoPanel.add(pnlVideo, new MTGridLayoutConstraint(7, 0, 12, 1));
		}

		// Streaming mode choices; their labels arrive later through StatusAdapter.newInfo for
		// "vThumb_M".
		thumbStream = new CustomizedRadio("Thumbnail Streaming", 8, 3,
				new int[][] { { 0, 0 }, { 1, 0 }, { 2, 0 } });
		thumbStream.addSelectionListener(selListener);

		pnlVideo.add(thumbStream, new MTGridLayoutConstraint(0, 0, 1, 1));
		MTComboBox cmb;

		// Size choices placed inside the streaming group; labels come from "vThumb_F" info and the
		// value resizes the player.
		thumbSize = new CustomizedRadio(3, 1,
				new int[][] { { 0, 0 }, { 1, 0 }, { 2, 0 } });
		thumbSize.addSelectionListener(selListener);
		thumbStream.getInsidePanel()
				.add(thumbSize, new MTGridLayoutConstraint(0, 2, 3, 1));

		cmb = (MTComboBox) insertItem(thumbStream.getInsidePanel(), "vThumb_Q",
				"vThumb_Q_INFO", 4, 0, 2, 3, 7);
		cmb.setFramed(false);
		cmb.setUseInset(false);
		cmb = (MTComboBox) insertItem(thumbStream.getInsidePanel(), "vThumb_R",
				"vThumb_R_INFO", 6, 0, 2, 3, 7);
		cmb.setFramed(false);
		cmb.setUseInset(false);

		// Choice processors report to stAdapter; StatusAdapter turns their values and choice info
		// into radio updates and player changes.
		chProxyProcessorSize = new ChoiceProxyProcessor("vThumb_F", stAdapter);
		super.components.add(chProxyProcessorSize);

		chProxyProcessorStream = new ChoiceProxyProcessor("vThumb_M", stAdapter);
		super.components.add(chProxyProcessorStream);

		JPanel pnlTake = new JPanel();
		pnlTake.setLayout(new BoxLayout(pnlTake, BoxLayout.X_AXIS));
		TitledBorder takeBorder = BorderFactory.createTitledBorder(BorderFactory
				.createEtchedBorder(), "Streaming priority control", TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, MTBeanConstants.fnt10, null);
		pnlTake.setBorder(takeBorder);
		if (!isSolo) {
			videoPanel.add(pnlTake, new MTGridLayoutConstraint(19, 0, 5, 1));
		}

		// Writes from chkTakeControl go through this processor; the slot processor only feeds the
		// checkbox text.
		chProxyProcessorTake = new ChoiceProxyProcessor("dTakeStreamCtrl",
				stAdapter);
		super.components.add(chProxyProcessorTake);

		chProxyProcessorTake_SLOT = new ChoiceProxyProcessor("dTakeStreamCtrlSlot",
				stAdapter);
		super.components.add(chProxyProcessorTake_SLOT);
		// The bracketed slot is rewritten when "dTakeStreamCtrlSlot" arrives, showing "NONE" for
		// slot 0.
		chkTakeControl = new CheckBox2("Take control from slot [ NONE ]",
				1, 1, 0, 0, false, null);
		chkTakeControl.addSelectionListener(selListener);
		pnlTake.add(chkTakeControl);

		// string adapter for rstp urls
		StringProxyProcessor rtspStringPP = new StringProxyProcessor("rtspURL_Thumb",
				strindAdapter);
		super.components.add(rtspStringPP);
		StringProxyProcessor ccDataPP = new StringProxyProcessor("rtspURL_Line21",
				strindAdapter);
		super.components.add(ccDataPP);

		// Enable checkbox, line spinner, field and rate combos; only the line spinner needs the
		// explicit processor created in initComponents.
		JPanel lineGrabberPanel = createGroupPane(pnlVideo, "Waveform Monitor & Vector Scope", 7, 4,
				0, 1, 1, 1);
		MTCheckBox chk = (MTCheckBox) insertItem(lineGrabberPanel,
				"vLineGrabberEnable", "vLineGrabberEnable_INFO", 0, 0, 1, 2, 2);
		try {
			chk.setFramed(false);
		} catch (Exception e) {
		}

		cmb = (MTComboBox) insertItem(lineGrabberPanel, "vLineGrabberRate",
				"vLineGrabberRate_INFO", 5, 0, 2, 4, 7);
		cmb.setFramed(false);
		cmb.setUseInset(false);
		cmb.setCellsForComponents(2, 3);

		cmb = (MTComboBox) insertItem(lineGrabberPanel, "vLineGrabberField",
				"vLineGrabberField_INFO", 3, 0, 2, 4, 7);
		cmb.setFramed(false);
		cmb.setUseInset(false);
		cmb.setCellsForComponents(2, 3);

		JLabel lblLine = new JLabel(" Line");
		lblLine.setFont(MTBeanConstants.fnt10);

		lineGrabberPanel.add(lblLine, new MTGridLayoutConstraint(1, 0, 2, 1));
		// The grabber line uses an unprefixed key, so it keeps its binding across standard
		// changes.
		spinLineGrabber = new Slider3(false, null, true, false, 1, 1, 0, 0, 1, 1);
		lineGrabberPanel.add(spinLineGrabber, new MTGridLayoutConstraint(1, 1, 2, 3));
		spinLineGrabber.setFont(MTBeanConstants.fnt9);
		spinLineGrabber.addRangeControlledListener(rangeListsner);
	}

	/**
	 * Handles selection of a standard under Current and re-keys the standard-dependent beans from
	 * the old prefix to the new one. Standards 0 and 2 use the CC detection key and show the CC
	 * line controls; 1, 3 and 4 use the teletext key and hide them, giving four branches by old
	 * and new family. Example: from 0 to 1, "ntsc_vCCPresAlarm_M" is removed and detectionBeans[0]
	 * is put under "pal_vTTPresAlarm_M". Selections of any other node return at once.
	 */
	public void nodeSelected(GenericTreeNode node) {
		int index = 0;
		if (node == currents[0])
			index = 0;
		else if (node == currents[1])
			index = 1;
		else if (node == currents[2])
			index = 2;
		else if (node == currents[3])
			index = 3;
		else if (node == currents[4])
			index = 4;
		else
			return;

		// With no last good format, the CC status node is named from the selected standard;
		// otherwise StatusAdapter has named it from lastGoodFormat.
		if (lastGoodFormat == -1) {
			statusParams[17]
					.setText(((index == 0) || (index == 2)) ? "CC Presence" : "TT Presence");
		}

		// Nothing to re-key when the same standard is chosen again.
		if (index == standard) {
			return;
		}
		try {
			// CC family to teletext family: drop the old CC key and register the teletext key for
			// the new prefix.
			if (((standard == 0) || (standard == 2))
					&& ((index == 1) || (index == 3) || (index == 4))) {
				// change standard and remove all property registrations
				// first registration for cc presence detection

				super.beans.remove(prefixes[standard] + detectionString[0]);
				super.beans.remove(prefixes[standard] + detectionString[0] + "_INFO");

				super.beans.put(prefixes[index] + detectionString[3],
						detectionBeans[0]);
				super.beans.put(prefixes[index] + detectionString[3] + "_INFO",
						detectionBeans[0]);
				detectionBeans[0].setParamIDInfo(prefixes[index]
						+ detectionString[3] + "_INFO");
				detectionBeans[0].setParamID(prefixes[index]
						+ detectionString[3]);
				detectionBeans[0].processUpdate(prefixes[index]
						+ detectionString[3]);

				// hide line cc
				((JPanel) lineBean[0]).setVisible(false);
				lblCCLine.setVisible(false);
				chkDIplayCC.setVisible(false);

			} else if (((standard == 1) || (standard == 3) || (standard == 4))
					&& ((index == 0) || (index == 2))) {
				// change standard and remove all property registrations
				// first registration for cc presence detection

				super.beans.remove(prefixes[standard] + detectionString[3]);
				// Teletext family to CC family: drop the old teletext key, register the CC key and
				// show the CC line controls.
				super.beans.remove(prefixes[standard] + detectionString[3]
						+ "_INFO");

				super.beans.put(prefixes[index] + detectionString[0],
						detectionBeans[0]);
				super.beans.put(prefixes[index] + detectionString[0] + "_INFO",
						detectionBeans[0]);
				detectionBeans[0].setParamIDInfo(prefixes[index]
						+ detectionString[0] + "_INFO");
				detectionBeans[0].setParamID(prefixes[index]
						+ detectionString[0]);
				detectionBeans[0].processUpdate(prefixes[index]
						+ detectionString[0]);

				// show line cc
				((JPanel) lineBean[0]).setVisible(true);
				lblCCLine.setVisible(true);
				chkDIplayCC.setVisible(true);
			} else if (((standard == 1) || (standard == 3) || (standard == 4))
					&& ((index == 1) || (index == 3) || (index == 4))) {
				// first registration for cc presence detection

				super.beans.remove(prefixes[standard] + detectionString[3]);
				// Within the teletext family only the prefix of the teletext key changes.
				super.beans.remove(prefixes[standard] + detectionString[3]
						+ "_INFO");

				super.beans.put(prefixes[index] + detectionString[3],
						detectionBeans[0]);
				super.beans.put(prefixes[index] + detectionString[3] + "_INFO",
						detectionBeans[0]);
				detectionBeans[0].setParamIDInfo(prefixes[index]
						+ detectionString[3] + "_INFO");
				detectionBeans[0].setParamID(prefixes[index]
						+ detectionString[3]);
				detectionBeans[0].processUpdate(prefixes[index]
						+ detectionString[3]);
				// hide line cc
				((JPanel) lineBean[0]).setVisible(false);
				lblCCLine.setVisible(false);
				chkDIplayCC.setVisible(false);

			} else {
				// first registration for cc presence detection

				super.beans.remove(prefixes[standard] + detectionString[0]);
				// Within the CC family only the prefix of the CC key changes.
				super.beans.remove(prefixes[standard] + detectionString[0] + "_INFO");

				super.beans.put(prefixes[index] + detectionString[0],
						detectionBeans[0]);
				super.beans.put(prefixes[index] + detectionString[0] + "_INFO",
						detectionBeans[0]);
				detectionBeans[0].setParamIDInfo(prefixes[index]
						+ detectionString[0] + "_INFO");
				detectionBeans[0].setParamID(prefixes[index]
						+ detectionString[0]);
				detectionBeans[0].processUpdate(prefixes[index]
						+ detectionString[0]);

				// This branch also removes the old standard's extractionString[0] keys, and no
				// bean is put back under the new prefix.
				super.beans.remove(prefixes[standard] + extractionString[0]);
				super.beans.remove(prefixes[standard] + extractionString[0]
						+ "_INFO");
			}

			// VITC (1) and WSS (2) detection and extraction beans move to the new prefix; each is
			// told to reload all data, then to process its new key.
			for (int i = 1; i < 3; i++) {
				super.beans.remove(prefixes[standard] + detectionString[i]);
				super.beans.remove(prefixes[standard] + detectionString[i]
						+ "_INFO");
				super.beans.put(prefixes[index] + detectionString[i],
						detectionBeans[i]);
				super.beans.put(prefixes[index] + detectionString[i] + "_INFO",
						detectionBeans[i]);
				detectionBeans[i].setParamIDInfo(prefixes[index]
						+ detectionString[i] + "_INFO");
				detectionBeans[i].setParamID(prefixes[index]
						+ detectionString[i]);
				detectionBeans[i].processUpdate(prefixes[index]
						+ detectionString[i]);

				// extraction
				super.beans.remove(prefixes[standard] + extractionString[i]);
				super.beans.remove(prefixes[standard] + extractionString[i]
						+ "_INFO");
				super.beans.put(prefixes[index] + extractionString[i],
						extractionBeans[i]);
				super.beans.put(prefixes[index] + extractionString[i] + "_INFO",
						extractionBeans[i]);
				extractionBeans[i].setParamIDInfo(prefixes[index]
						+ extractionString[i] + "_INFO");
				extractionBeans[i].setParamID(prefixes[index]
						+ extractionString[i]);
				extractionBeans[i].processAllData();
				extractionBeans[i].processUpdate(prefixes[index]
						+ extractionString[i]);
			}

			// Line combos 0 (CC) and 1 (VITC) move to the new prefix the same way.
			for (int i = 0; i < 2; i++) {
				super.beans.remove(prefixes[standard] + lineString[i]);
				super.beans.remove(prefixes[standard] + lineString[i]
						+ "_INFO");
				super.beans.put(prefixes[index] + lineString[i],
						lineBean[i]);
				super.beans.put(prefixes[index] + lineString[i] + "_INFO",
						lineBean[i]);
				lineBean[i].setParamIDInfo(prefixes[index] + lineString[i]
						+ "_INFO");
				lineBean[i].setParamID(prefixes[index] + lineString[i]);
				lineBean[i].processAllData();
				lineBean[i].processUpdate(prefixes[index] + lineString[i]);
			}

			if ((index == 0) || (index == 2)) {
				toggleCC.setText("CC Presence");
			} else {
				toggleCC.setText("Teletext Presence");
			}
			// remove and register again
			super.beans.remove(durationCCKey);
			// Rebuilds the CC duration key from the new prefix and points the same processor at it
			// before reloading.
			super.beans.remove(durationCCKey + "_INFO");
			durationCCKey = prefixes[index] + "vCCPresAlarm_D";
			proxyProcessor_DCC.setParameterID(durationCCKey);
			super.beans.put(durationCCKey, proxyProcessor_DCC);
			super.beans.put(durationCCKey + "_INFO", proxyProcessor_DCC);
			proxyProcessor_DCC.processAllData();

		} catch (Exception e) {
			log.error("", e);
		}
		// Set after the try block, so it changes even when re-keying threw, since exceptions are
		// only logged.
		standard = index;
		updateMonitoringConfigLabel();
		// The first time, parameter 0 is selected; after a CC selection the CC toggle is
		// re-selected; otherwise, only while the Parameters tab is showing, toggleSelected is
		// called directly so the per-parameter keys pick up the new prefix, and stateChanged does
		// the same when that tab is shown again.
		if (lastToggleIndex == -1) {
			toggles[0].setSelected(true);
		} else if (toggleCCSelected) {
			toggleCC.setSelected(true);
		} else {
			if (tabPanel.getSelectedIndex() == 0) {
				toggles[lastToggleIndex].setSelected(true);
				toggleSelected(toggles[lastToggleIndex]);
			}
		}
		activateTogglesStatus();
		treeS.collapseTree();
	}

	/**
	 * Shows the editor for the chosen toggle and re-keys the shared editing beans to that
	 * parameter under the current standard. The CC toggle only swaps panels and expands node 17.
	 * For regular toggles the unit choice is shown for indexes 1 to 11, and the value widget is
	 * none for 0, sliderV for 1 to 14 and cmbValue for 15 and 16, switched according to
	 * lastToggleIndex.
	 */
	public void toggleSelected(MTToggleButton source) {
		int index = -1;
		// The CC toggle changes no keys; its widgets are keyed by nodeSelected.
		if (source == toggleCC) {
			toggleCCSelected = true;
			pnlParam.setVisible(false);
			config.remove(pnlParam);
			pnlParamCCOnly.setVisible(true);
			config.add(pnlParamCCOnly, paramsPanelConstraint);
			pnlParamCCOnly.setSize(pnlParam.getSize());
			config.validate();
			treeS.expandNode(statusParams[17]);
			return;
		} else {
			// Coming back from the CC panel, pnlParam replaces it at the shared constraint.
			if (toggleCCSelected) {
				toggleCCSelected = false;
				pnlParamCCOnly.setVisible(false);
				config.remove(pnlParamCCOnly);
				pnlParam.setVisible(true);
				config.add(pnlParam, paramsPanelConstraint);
				config.validate();
			}
			for (int i = 0; i < toggles.length; i++) {
				if (toggles[i] == source) {
					index = i;
					break;
				}
			}
		}
		// A source that is neither the CC toggle nor in toggles is ignored.
		if (index == -1) {
			return;
		}
		// Example: index 12 (APL) and index 0 hide chUnit; index 5 shows it again if hidden.
		if ((index == 0) || (index >= 12)) {
			if (unitON) {
				unitON = false;
				chUnit.setVisible(unitON);
			}
		} else {
			if (!unitON) {
				unitON = true;
				chUnit.setVisible(unitON);
			}
		}
		// Index 0 shows no value widget: the slider is removed, or the combo if the last toggle
		// was 15 or 16; with lastToggleIndex -1 the slider is removed.
		if (index == 0) {
			if (lastToggleIndex >= 15) {
				if ((lastToggleIndex == 15) || (lastToggleIndex == 16)) {
					cmbValue.setVisible(false);
					pnlParam.remove(cmbValue);
					pnlParam.validate();
				}
			} else {
				pnlParam.remove(sliderV);
				sliderV.setVisible(false);
				pnlParam.validate();
			}
		} else if (index < 15) {
			// Slider indexes 1 to 14 re-attach sliderV only when leaving 0 or the combo; between
			// slider indexes nothing moves.
			if ((lastToggleIndex == 0)) {
				pnlParam.add(sliderV, sliderVConstraint);
				sliderV.setVisible(true);
				pnlParam.validate();
			} else if ((lastToggleIndex == 15) || (lastToggleIndex == 16)) {
				pnlParam.remove(cmbValue);
				pnlParam.add(sliderV, sliderVConstraint);
				cmbValue.setVisible(false);
				sliderV.setVisible(true);
				pnlParam.validate();
			}
		} else if ((index == 15) || (index == 16)) {
			// Example: from index 3 to 15, lastToggleIndex 3 is below 15, so sliderV is removed
			// and cmbValue added in the same cell.
			if ((lastToggleIndex == 0)) {
				pnlParam.add(cmbValue, cmbValueConstraint);
				cmbValue.setVisible(true);
				pnlParam.validate();
			} else if (lastToggleIndex < 15) {
				pnlParam.remove(sliderV);
				sliderV.setVisible(false);
				pnlParam.add(cmbValue, cmbValueConstraint);
				cmbValue.setVisible(true);
				pnlParam.validate();
			}
		}

		// Paints the rearranged panel at once instead of waiting for the repaint queue.
		pnlParam.update(pnlParam.getGraphics());

		// Updated before the keys are rebuilt, so later layout decisions compare with this index.
		lastToggleIndex = index;

		// Old keys must leave beans first, otherwise the shared widgets would stay registered
		// under the previous parameter too.
		super.beans.remove(enableKey);
		super.beans.remove(enableKey + "_INFO");
		super.beans.remove(unitKey);
		super.beans.remove(unitKey + "_INFO");
		super.beans.remove(valueKey);
		super.beans.remove(valueKey + "_INFO");
		super.beans.remove(durationKey);
		super.beans.remove(durationKey + "_INFO");
		super.beans.remove(occKey);
		super.beans.remove(occKey + "_INFO");
		super.beans.remove(intervalKey);
		super.beans.remove(intervalKey + "_INFO");

		// Example: standard 1 and index 3 give "pal_vSyncNoise_M", "_U", "_V", "_D", "_O" and
		// "_I".
		enableKey = prefixes[standard] + configParam[index] + "_M";
		unitKey = prefixes[standard] + configParam[index] + "_U";
		valueKey = prefixes[standard] + configParam[index] + "_V";
		durationKey = prefixes[standard] + configParam[index] + "_D";
		occKey = prefixes[standard] + configParam[index] + "_O";
		intervalKey = prefixes[standard] + configParam[index] + "_I";

		try {
			chMode.setParamID(enableKey);
			chMode.setParamIDInfo(enableKey + "_INFO");
			super.beans.put(enableKey, chMode);
			super.beans.put(enableKey + "_INFO", chMode);
			chMode.processAllData();
			chMode.processUpdate(enableKey);
			// With the unit hidden its key stays out of beans, as it was removed above.
			if (unitON) {
				chUnit.setParamID(unitKey);
				chUnit.setParamIDInfo(unitKey + "_INFO");
				super.beans.put(unitKey, chUnit);
				super.beans.put(unitKey + "_INFO", chUnit);
				chUnit.processAllData();
				chUnit.processUpdate(unitKey);
			}
			// Index 0 registers no value key; 1 to 14 use the range processor that feeds sliderV,
			// and 15 and 16 use cmbValue directly.
			if ((index > 0) && (index < 15)) {
				proxyProcessor_V.setParameterID(valueKey);
				super.beans.put(valueKey, proxyProcessor_V);
				super.beans.put(valueKey + "_INFO", proxyProcessor_V);
				proxyProcessor_V.processAllData();
			} else if ((index == 15) || (index == 16)) {
				cmbValue.setParamID(valueKey);
				cmbValue.setParamIDInfo(valueKey + "_INFO");
				super.beans.put(valueKey, cmbValue);
				super.beans.put(valueKey + "_INFO", cmbValue);
				cmbValue.processAllData();
				cmbValue.processUpdate(valueKey);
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
		} catch (Exception e) {
			log.error("", e);
		}
		// Opens the selected parameter's status node so its info child is visible.
		treeS.expandNode(statusParams[index]);
	}

	/**
	 * Jumps to the Parameters tab, selects the Current row of the input format, or of
	 * lastGoodFormat for formats 5 to 7 when one is known, then selects toggle idx, or the CC
	 * toggle for 17. An inputFormatValue of -1 also passes the first test and selects row 1.
	 */
	private void activateParameter(int idx) {
		tabPanel.setSelectedIndex(0);
		// Current child i is row i + 2, so format 1 selects row 3.
		if (inputFormatValue <= 4) {
			tree.selectRow(new int[] { 0, 1 }, inputFormatValue + 2);
		} else if (lastGoodFormat != -1) {
			tree.selectRow(new int[] { 0, 1 }, lastGoodFormat + 2);
		}
		if (idx < 17) {
			toggles[idx].setSelected(true);
		} else if (idx == 17) {
			toggleCC.setSelected(true);
		}
	}

	/**
	 * Refreshes the tree icons and the mode label after the input format or last good format
	 * changes.
	 */
	private void processInputValueChange() {
		updateTreeItem();
		updateMonitoringConfigLabel();
	}

	/**
	 * Writes "Mode: MONITORING" when the edited standard is the input format or the last good
	 * format, otherwise "Mode: CONFIG", followed by the standard's name; for example standard 1
	 * with input 1 gives "Mode: MONITORING, PAL". Nothing changes before the first input format.
	 */
	protected void updateMonitoringConfigLabel() {
		if (inputFormatValue == -1)
			return;
		String labelText = null;
		// The lastGoodFormat test lets a standard count as monitored while the input is not one of
		// the five standards.
		if ((standard == inputFormatValue) || (standard == lastGoodFormat)) {
			labelText = new StringBuffer().append("Mode: MONITORING, ").append(
					pre[standard]).toString();
		} else {
			labelText = new StringBuffer().append("Mode: CONFIG, ").append(
					pre[standard]).toString();
		}

		lblFormat.setText(labelText);

	}

	/**
	 * Sets the icons of the five Current nodes from the input format and alarm state, then
	 * refreshes the toggles' status; icon index 0, 1 and 2 are the green, gray and red bars given
	 * to the tree.
	 */
	private void updateTreeItem() {
		if (inputFormatValue == -1)
			return;
		// Formats 0 to 4: all nodes gray, the input's node green, or red while tabStatusInError is
		// true, and its row selected.
		if (inputFormatValue <= 4) {
			for (int i = 0; i <= 4; i++)
				currents[i].setIdxIcons(1, 1);
			// Example: input 2 with the alarm status at 1 shows currents[2] red and the rest gray.
			int iconState = tabStatusInError ? 2 : 0;
			currents[inputFormatValue].setIdxIcons(iconState, iconState);
			tree.structureChanged(currents[inputFormatValue]);

			tree.selectRow(new int[] { 0, 1 }, inputFormatValue + 2);
		} else if (inputFormatValue == 7) {
			// Format 7 with no known good format marks all five red; otherwise only the last good
			// format's node is red.
			if (lastGoodFormat == -1) {
				for (int i = 0; i <= 4; i++)
					currents[i].setIdxIcons(2, 2);
			} else {
				for (int i = 0; i <= 4; i++)
					currents[i].setIdxIcons(1, 1);
				currents[lastGoodFormat].setIdxIcons(2, 2);
			}
			tree.structureChanged(current);
		}
		// Also runs for formats 5 and 6, which change no icons.
		activateTogglesStatus();
	}

	/**
	 * Called when the base class has all data; while the flag is set, tab changes from the base
	 * class processing are ignored by stateChanged.
	 */
	protected void notifyAllDataArrived() {
		// tab change events are ignored while all data is processed
		allDataInProgress = true;
		super.notifyAllDataArrived();
		// Starts on parameter 0 and the NTSC row of Current, which matches standard's initial
		// value of 0.
		toggles[0].setSelected(true);
		tree.selectRow(new int[] { 0, 1 }, 2);
		// cmbValue gets the proxy only here, after all data arrived.
		cmbValue.setProxy(super.proxy);
		processLatch();
		allDataInProgress = false;
		// Runs after the flag is cleared, once detectionBeans[0] holds its received value.
		checkCCDependents();
	}

	/**
	 * Routes a popup choice by node identity: Factory writes "dLoadFactory", Current and its
	 * children save, the others load. Directory nodes pass 0 and the child for standard i passes i
	 * + 1, so Studio's NTSC node loads with 1.
	 */
	public void ppMenuSelected(GenericTreeNode node, String label) {
		if (node == nodeLoadFactory) {
			try {
				setParameter("dLoadFactory", SET, ONE);
			} catch (Exception e) {
				log.error("", e);
			}
		} else if (node == current) {
			// The Current directory passes 0 with the label; setSave decodes the target user
			// profile from it.
			setSave(0, label);
		} else if (node == currents[0]) {
			setSave(1, label);
		} else if (node == currents[1]) {
			setSave(2, label);
		} else if (node == currents[2]) {
			setSave(3, label);
		} else if (node == currents[3]) {
			setSave(4, label);
		} else if (node == currents[4]) {
			setSave(5, label);
		} else if (node == studio) {
			loadStudio(0, label);
		} else if (node == studios[0]) {
			loadStudio(1, label);
		} else if (node == studios[1]) {
			loadStudio(2, label);
		} else if (node == studios[2]) {
			loadStudio(3, label);
		} else if (node == studios[3]) {
			loadStudio(4, label);
		} else if (node == studios[4]) {
			loadStudio(5, label);
		} else if (node == user1) {
			loadUser1(0, label);
		} else if (node == users1[0]) {
			loadUser1(1, label);
		} else if (node == users1[1]) {
			loadUser1(2, label);
		} else if (node == users1[2]) {
			loadUser1(3, label);
		} else if (node == users1[3]) {
			loadUser1(4, label);
		} else if (node == users1[4]) {
			loadUser1(5, label);
		} else if (node == user2) {
			loadUser2(0, label);
		} else if (node == users2[0]) {
			loadUser2(1, label);
		} else if (node == users2[1]) {
			loadUser2(2, label);
		} else if (node == users2[2]) {
			loadUser2(3, label);
		} else if (node == users2[3]) {
			loadUser2(4, label);
		} else if (node == users2[4]) {
			loadUser2(5, label);
		} else if (node == user3) {
			loadUser3(0, label);
		} else if (node == users3[0]) {
			loadUser3(1, label);
		} else if (node == users3[1]) {
			loadUser3(2, label);
		} else if (node == users3[2]) {
			loadUser3(3, label);
		} else if (node == users3[3]) {
			loadUser3(4, label);
		} else if (node == users3[4]) {
			loadUser3(5, label);
		} else if (node == user4) {
			loadUser4(0, label);
		} else if (node == users4[0]) {
			loadUser4(1, label);
		} else if (node == users4[1]) {
			loadUser4(2, label);
		} else if (node == users4[2]) {
			loadUser4(3, label);
		} else if (node == users4[3]) {
			loadUser4(4, label);
		} else if (node == users4[4]) {
			loadUser4(5, label);
		} else if (node == user5) {
			loadUser5(0, label);
		} else if (node == users5[0]) {
			loadUser5(1, label);
		} else if (node == users5[1]) {
			loadUser5(2, label);
		} else if (node == users5[2]) {
			loadUser5(3, label);
		} else if (node == users5[3]) {
			loadUser5(4, label);
		} else if (node == users5[4]) {
			loadUser5(5, label);
		}
	}

	/**
	 * Picks user profile 0 to 4 from the label's leading text, for example "Save In User4 PAL"
	 * gives 3; a null or non-matching label sends nothing.
	 */
	private void setSave(int std, String label) {
		if (label != null) {
			if (label.startsWith(menuCurrent[0])) {
				setSave(std, 0);
			} else if (label.startsWith(menuCurrent[1])) {
				setSave(std, 1);
			} else if (label.startsWith(menuCurrent[2])) {
				setSave(std, 2);
			} else if (label.startsWith(menuCurrent[3])) {
				setSave(std, 3);
			} else if (label.startsWith(menuCurrent[4])) {
				setSave(std, 4);
			}
		}
	}

	/**
	 * Writes the standard code, 0 for the directory or 1 to 5 for a standard node, to the studio
	 * load parameter; the label is not used, as in the user load methods below.
	 */
	private void loadStudio(int std, String label) {
		try {
			setParameter("dloadStudio", SET, new Integer(std));
		} catch (Exception e) {
			log.error("", e);
		}
	}

	private void loadUser1(int std, String label) {
		try {
			setParameter("dload_USER1", SET, new Integer(std));
		} catch (Exception e) {
			log.error("", e);
		}
	}

	private void loadUser2(int std, String label) {
		try {
			setParameter("dload_USER2", SET, new Integer(std));
		} catch (Exception e) {
			log.error("", e);
		}
	}

	private void loadUser3(int std, String label) {
		try {
			setParameter("dload_USER3", SET, new Integer(std));
		} catch (Exception e) {
			log.error("", e);
		}
	}

	private void loadUser4(int std, String label) {
		try {
			setParameter("dload_USER4", SET, new Integer(std));
		} catch (Exception e) {
			log.error("", e);
		}
	}

	private void loadUser5(int std, String label) {
		try {
			setParameter("dload_USER5", SET, new Integer(std));
		} catch (Exception e) {
			log.error("", e);
		}
	}

	/**
	 * Packs standard code and profile into one value as 5 * std + profile; saving the PAL node
	 * (std 2) to User4 (profile 3) sends 13, and the Current directory to User1 sends 0.
	 */
	private void setSave(int std, int profile) {
		try {
			setParameter("dsave_USER", SET, new Integer(5 * std + profile));
		} catch (Exception e) {
			log.error("", e);
		}
	}

	public int[] getDisabledPPMenu(GenericTreeNode source) {
		return null;
	}

	/**
	 * Activates the status display of every toggle only when the edited standard equals the input
	 * format. For format 7, toggle 0 is active when no good format is known or it equals the
	 * edited standard.
	 */
	protected void activateTogglesStatus() {
		for (int i = 0; i < toggles.length; i++) {
			toggles[i].activateStatus(inputFormatValue == standard);
		}
		toggleCC.activateStatus(inputFormatValue == standard);
		// Runs after the loop above, so for format 7 it overrides toggle 0's setting.
		if (inputFormatValue == 7) {
			toggles[0].activateStatus((lastGoodFormat == -1)
					|| (lastGoodFormat == standard));
		}
		// Matching standard: presence indicators take device notifications and reload; otherwise
		// they ignore them and show image 0.
		if (inputFormatValue == standard) {
			for (int i = 0; i < 3; i++) {
				presence[i].setAcceptNotificationsFromProxy(true);
				presence[i].processAllData();
			}
		} else {
			for (int i = 0; i < 3; i++) {
				presence[i].setAcceptNotificationsFromProxy(false);
				presence[i].drawImage(0);
			}
		}
	}

	/**
	 * Shows help entry idx (0 to 17): caches the image on first use, sets the text and moves the
	 * combo to idx with comboLocalChange set so the combo's item event is ignored.
	 */
	private void showInfoHelp(int idx) {
		if (imageNames[idx] != null) {
			Integer i = new Integer(idx);
			// MediaTracker blocks until the image is fully loaded, so the cached icon is complete;
			// an interrupt returns before the text and combo are updated.
			if (infoHelpImages.get(i) == null) {
				MediaTracker tracker = new MediaTracker(this);
				ImageIcon img = new ImageIcon(getClass().getResource(
						new StringBuffer().append(
								"/com/briberia/icontrol/panel/densite/images/").append(
								imageNames[idx]).toString()));
				tracker.addImage(img.getImage(), 0);
				try {
					tracker.waitForID(0);
				} catch (InterruptedException e) {
					return;
				}
				infoHelpImages.put(i, img);
			}
			infoHelpImagePanel.setImage((ImageIcon) infoHelpImages.get(i));
		}
		infoHelpTextArea.setText(texts[idx]);
		// The flag is cleared right after the combo change, so only that change's event is
		// skipped.
		comboLocalChange = true;
		helpParams.setSelectedIndex(idx);
		comboLocalChange = false;
	}

	/**
	 * The help buttons open the Help tab on the selected regular toggle's entry or on entry 17 for
	 * CC; the Profiles button opens the profile window.
	 */
	public void actionPerformed(ActionEvent actionEvent) {
		if (actionEvent.getSource() == btnHelp) {
			// search for selected toggle
			int idx = -1;
			for (int i = 0; i < toggles.length; i++) {
				if (toggles[i].isSelected()) {
					idx = i;
					break;
				}
			}
			// No regular toggle selected, for example while CC is selected, means no help is
			// shown.
			if (idx == -1) {
				return;
			}
			showInfoHelp(idx); // index of the help info
			tabPanel.setSelectedIndex(HELP_TAB_IDX);
			return;
		} else if (actionEvent.getSource() == btnHelpCC) {
			// Entry 17 is the "Closed Caption / Teletext Presence" combo item added last in
			// setupHelpTab.
			showInfoHelp(17);
			tabPanel.setSelectedIndex(HELP_TAB_IDX);
		} else if (actionEvent.getSource() == btnProfiles)
			showProfile();
	}

	/**
	 * A selected collapse button expands its slot: 2 is the player, 4 the parameters. The display
	 * checkboxes pass their state to the player.
	 */
	public void itemStateChanged(ItemEvent itemEvent) {

		if (itemEvent.getSource() == helpParams) {
			// bypass local modification
			if (comboLocalChange) {
				return; // to prevent recursive calls
			}
			showInfoHelp(helpParams.getSelectedIndex()); // update text and image
		} else if (itemEvent.getSource() == btnPlayer) {
			// collapse(index, false) expands the slot and collapse(index, true) collapses it.
			if (btnPlayer.isSelected())
				cp.collapse(2, false);
			else
				cp.collapse(2, true);
		} else if (itemEvent.getSource() == btnParams) {
			if (btnParams.isSelected())
				cp.collapse(4, false);
			else
				cp.collapse(4, true);
		} else if (itemEvent.getSource() == chkDIplayCC) {
			// CC display is passed as 1 or 0, XDS display as a boolean.
			thPlayer.setDisplayCC(chkDIplayCC.isSelected() ? 1 : 0);
		} else if (itemEvent.getSource() == chkDIplayXDS) {
			thPlayer.setDisplayXDS(chkDIplayXDS.isSelected());
		}
	}

	/**
	 * Fires "SizeChanged" with the previous and new sizes, then stores the new size as the next
	 * call's old value.
	 */
	public void sizeChanged(int w, int h) {
		Dimension oldDimension = new Dimension(frameWidth, frameHeight);
		Dimension newDimension = new Dimension(w, h);
		firePropertyChange("SizeChanged", oldDimension, newDimension);
		frameWidth = w;
		frameHeight = h;
	}

	/**
	 * Releases the panel under this object's lock: closes the profile window, detaches listeners,
	 * kills the widgets and nulls their fields, each in its own try so one failure does not stop
	 * the rest, then cleans the tree nodes, status tree, toggles, collapsable panel and player
	 * before the base class cleanup.
	 */
	public void removeConfigPanel() {
		synchronized (this) {
			// Closing here also makes ProfileOwner.isEquals return false for any late call.
			if (profiler != null) {
				profiler.exit();
				profiler = null;
			}

			if (btnProfiles != null) {
				btnProfiles.removeActionListener(this);
			}
			btnHelp.removeActionListener(this);
			btnHelpCC.removeActionListener(this);

			// Beans that got the shared value change listener have it removed before the field is
			// dropped.
			try {
				if (spinDuration != null) {
					spinDuration.killIt();
					spinDuration.setBeanValueChangeListener(null);
					spinDuration = null;
				}
			} catch (Exception e) {
				log.error(e);
			}
			try {
				if (spinOcc != null) {
					spinOcc.killIt();
					spinOcc.setBeanValueChangeListener(null);
					spinOcc = null;
				}
			} catch (Exception e) {
				log.error(e);
			}
			try {
				if (spinInterval != null) {
					spinInterval.killIt();
					spinInterval.setBeanValueChangeListener(null);
					spinInterval = null;
				}
			} catch (Exception e) {
				log.error(e);
			}
			try {
				if (sliderV != null) {
					sliderV.killIt();
					sliderV.setBeanValueChangeListener(null);
					sliderV = null;
				}
			} catch (Exception e) {
				log.error(e);
			}
			
			try {
				if (sliderDurationCC != null) {
					sliderDurationCC.killIt();
					sliderDurationCC.setBeanValueChangeListener(null);
					sliderDurationCC = null;
				}
			} catch (Exception e) {
			}
			try {
				if (spinLineGrabber != null) {
					spinLineGrabber.killIt();
					spinLineGrabber = null;
				}
			} catch (Exception e) {
				log.error(e);
			}
			try {
				if (chMode != null) {
					chMode.killIt();
					chMode.setBeanValueChangeListener(null);
					chMode = null;
				}
			} catch (Exception e) {
				log.error(e);
			}
			try {
				if (chUnit != null) {
					chUnit.killIt();
					chUnit.setBeanValueChangeListener(null);
					chUnit = null;
				}
			} catch (Exception e) {
				log.error(e);
			}

			try {
				if (vitcLine != null) {
					vitcLine.killIt();
					vitcLine = null;
				}
			} catch (Exception e) {
				log.error(e);
			}

			try {
				if (wssLine != null) {
					wssLine.killIt();
					wssLine = null;
				}
			} catch (Exception e) {
				log.error(e);
			}
			try {
				if (cmbValue != null) {
					cmbValue.killIt();
					cmbValue.setBeanValueChangeListener(null);
					cmbValue = null;
				}
			} catch (Exception e) {
				log.error(e);
			}
			try {
				if ((detectionBeans != null) && (detectionBeans.length > 0)
						&& (detectionBeans[0] != null)) {
					detectionBeans[0].killIt();
					detectionBeans[0].setBeanValueChangeListener(null);
					detectionBeans[0] = null;
				}
			} catch (Exception e) {
				log.error(e);
			}

			try {
				if ((detectionBeans != null) && (detectionBeans.length > 1)
						&& (detectionBeans[1] != null)) {
					detectionBeans[1].killIt();
					detectionBeans[1] = null;
				}
			} catch (Exception e) {
				log.error(e);
			}

			try {
				if ((detectionBeans != null) && (detectionBeans.length > 2)
						&& (detectionBeans[2] != null)) {
					detectionBeans[2].killIt();
					detectionBeans[2] = null;
				}
			} catch (Exception e) {
				log.error(e);
			}
			
			try {
				if ((lineBean != null) && (lineBean.length > 0) && (lineBean[0] != null)) {
					lineBean[0].killIt();
					lineBean[0].setBeanValueChangeListener(null);
					lineBean[0] = null;
				}
			} catch (Exception e) {
				log.error(e);
			}
			
			try {
				if ((lineBean != null) && (lineBean.length > 1) && (lineBean[1] != null)) {
					lineBean[1].killIt();
					lineBean[1] = null;
				}
			} catch (Exception e) {
				log.error(e);
			}
			

			try {
				if ((extractionBeans != null) && (extractionBeans.length > 1)
						&& (extractionBeans[1] != null)) {
					extractionBeans[1].killIt();
					extractionBeans[1] = null;
				}
			} catch (Exception e) {
				log.error(e);
			}

			try {
				if ((extractionBeans != null) && (extractionBeans.length > 2)
						&& (extractionBeans[2] != null)) {
					extractionBeans[2].killIt();
					extractionBeans[2] = null;
				}
			} catch (Exception e) {
				log.error(e);
			}

			if (mmRadio != null) {
				mmRadio.killIt();
				mmRadio = null;
			}

			if (thumbStream != null) {
				thumbStream.killIt();
				thumbStream = null;
			}

			if (chkTakeControl != null) {
				chkTakeControl.killIt();
				chkTakeControl = null;
			}

			if (thumbSize != null) {
				thumbSize.killIt();
				thumbSize = null;
			}

			// Directory nodes are cleaned before their children and the tree itself.
			if (current != null) {
				current.cleanUp();
				current = null;
			}
			if (studio != null) {
				studio.cleanUp();
				studio = null;
			}
			if (broadcast != null) {
				broadcast.cleanUp();
				broadcast = null;
			}
			if (satellite != null) {
				satellite.cleanUp();
				satellite = null;
			}
			if (user1 != null) {
				user1.cleanUp();
				user1 = null;
			}
			if (user2 != null) {
				user2.cleanUp();
				user2 = null;
			}
			if (user3 != null) {
				user3.cleanUp();
				user3 = null;
			}
			if (user4 != null) {
				user4.cleanUp();
				user4 = null;
			}
			if (user5 != null) {
				user5.cleanUp();
				user5 = null;
			}
			if (nodeLoadFactory != null) {
				nodeLoadFactory.cleanUp();
				nodeLoadFactory = null;
			}

			if (currents != null) {
				for (int i = 0; i < currents.length; i++) {
					currents[i].cleanUp();
					currents[i] = null;
				}
				currents = null;
			}
			if (studios != null) {
				for (int i = 0; i < studios.length; i++) {
					studios[i].cleanUp();
					studios[i] = null;
				}
				studios = null;
			}
			if (satellites != null) {
				for (int i = 0; i < satellites.length; i++) {
					satellites[i].cleanUp();
					satellites[i] = null;
				}
				satellites = null;
			}
			if (broadcasts != null) {
				for (int i = 0; i < broadcasts.length; i++) {
					broadcasts[i].cleanUp();
					broadcasts[i] = null;
				}
				broadcasts = null;
			}
			if (users1 != null) {
				for (int i = 0; i < users1.length; i++) {
					users1[i].cleanUp();
					users1[i] = null;
				}
				users1 = null;
			}
			if (users2 != null) {
				for (int i = 0; i < users2.length; i++) {
					users2[i].cleanUp();
					users2[i] = null;
				}
				users2 = null;
			}
			if (users3 != null) {
				for (int i = 0; i < users3.length; i++) {
					users3[i].cleanUp();
					users3[i] = null;
				}
				users3 = null;
			}
			if (users4 != null) {
				for (int i = 0; i < users4.length; i++) {
					users4[i].cleanUp();
					users4[i] = null;
				}
				users4 = null;
			}

			if (users5 != null) {
				for (int i = 0; i < users5.length; i++) {
					users5[i].cleanUp();
					users5[i] = null;
				}
				users5 = null;
			}
			if (tree != null) {
				tree.cleanUp();
				tree = null;
			}
			// The status tree and toggles are cleaned before the collapsable panel that holds
			// them.
			destroyTreeStatus();
			for (int i = 0; i < toggles.length; i++) {
				toggles[i].cleanUp();
			}
			toggleCC.cleanUp();

			cp.cleanUp();
			if (stAdapter != null) {
				stAdapter = null;
			}
			if (rangeListsner != null) {
				rangeListsner = null;
			}
			if (rangeAdapter != null) {
				rangeAdapter = null;
			}
			if (selListener != null) {
				selListener = null;
			}

			if (strindAdapter != null) {
				strindAdapter = null;
			}
			thPlayer.cleanUp();
			chkDIplayCC.removeItemListener(this);
			chkDIplayXDS.removeItemListener(this);

			// Runs last, after this class has released its own objects.
			super.removeConfigPanel();
		}
	}

	/**
	 * Unlinks every provider from its node, cleans the 18 info and status nodes, nulls the arrays'
	 * entries and drops the status tree reference.
	 */
	void destroyTreeStatus() {
		for (int i = 0; i < 18; i++) {
			stParamImpl[i].setStatusNode(null);
			if (infoParams[i] != null) {
				infoParams[i].cleanUp();
				infoParams[i] = null;
			}

			if (statusParams[i] != null) {
				statusParams[i].cleanUp();
				statusParams[i] = null;
			}
			if (stParamImpl[i] != null) {
				stParamImpl[i] = null;
			}
		}
		if (treeS != null) {
			treeS = null;
		}
	}

	/**
	 * Gives the interval spinner text from its raw step v: v + 1 below 60 shows minutes, otherwise
	 * v - 58 hours; 0 shows "1mn", 58 "59mn", 59 "1H" and 61 "3H". Other sources get an empty
	 * string.
	 */
	public String getCustomizedText(Object source, int valueToCustomize) {
		if (source == spinInterval) {
			// The pre-increment turns the zero-based step into a one-based count before the minute
			// test.
			if (++valueToCustomize < 60) {
				return new StringBuffer().append(valueToCustomize).append("mn")
						.toString();
			} else {
				return new StringBuffer().append(valueToCustomize - 59).append(
						"H").toString();
			}
		}
		return "";
	}

	// text area clicked
	public void textAreaClicked(StatusNode source) {
		// Clicking a node's text opens that parameter for editing through activateParameter.
		for (int i = 0; i < statusParams.length; i++) {
			if (statusParams[i] == source) {
				activateParameter(i);
				return;
			}
		}
	}

	// reset
	public void leftButtonAreaClicked(StatusNode source) {
		// The reset-all item writes "all_RST"; a parameter node writes its unprefixed reset key,
		// for example "vSyncNoise_RST" for node 3, and the CC node writes "vCCPresAlarm_RST".
		if (source == resetAll) {
			resetWriter.setServiceParam("all_RST", SET, ONE);
			return;
		}
		int idx = -1;
		for (int i = 0; i < statusParams.length; i++) {
			if (statusParams[i] == source) {
				idx = i;
				break;
			}
		}
		if (idx == -1) {
			return;
		}
		// Reset keys have no standard prefix, so a reset is not tied to the edited standard.
		if (idx < 17) {
			resetWriter.setServiceParam(configParam[idx] + "_RST", SET, ONE);
		} else if (idx == 17) {
			resetWriter.setServiceParam("vCCPresAlarm_RST", SET, ONE);
		}
	}

	/**
	 * Delegates to the processRightButtonAreaClicked hook, which does nothing here.
	 */
	public void rightButtonAreaClicked(StatusNode source) {
		processRightButtonAreaClicked(source);
	}

	public void nodeClicked(StatusNode source) {

	}

	/**
	 * Builds the threshold text for info box idx: 1 to 11 with unit "IRE" when chUnit is 0 and
	 * "mV" otherwise, 12 to 14 as a percent, 15 and 16 from the combo; 0 and 17 give null and draw
	 * nothing. Example: slider "7.5" with unit 1 gives "Tresh: 7.5 mV".
	 */
	protected String getAttrStringValue(int idx) {
		if ((idx >= 1) && (idx <= 11)) {
			return new StringBuffer().append("Tresh: ").append(
					sliderV.getStringValue()).append(" ").append(
					chUnit.getIntValue() == 0 ? "IRE" : "mV").toString();
		} else if ((idx >= 12) && (idx <= 14)) {
			return new StringBuffer().append("Tresh: ").append(
					sliderV.getStringValue()).append(" % ").toString();
		} else if ((idx == 15) || (idx == 16)) {
			return new StringBuffer().append("Tresh: ").append(
					cmbValue.getStringValue()).toString();
		}
		return null;
	}

	/**
	 * Keeps the CC and XDS display checkboxes in step with CC detection; turning detection off
	 * clears them first, and the item events from clearing switch the player's displays off.
	 */
	private void checkCCDependents() {
		// Runs before disabling, since a disabled checkbox would keep its last selection.
		if (detectionBeans[0].getIntValue() == 0) {
			chkDIplayCC.setSelected(false);
			chkDIplayXDS.setSelected(false);
		}
		chkDIplayCC.setEnabled(detectionBeans[0].getIntValue() != 0);
		chkDIplayXDS.setEnabled(detectionBeans[0].getIntValue() != 0);
	}

	/**
	 * Mirrors mmDisplay into the radio; 0 stops the player, and 1 starts it only when it has not
	 * been started yet.
	 */
	private void processMMClick() {
		mmRadio.updateValue(new int[] { mmDisplay });
		if (mmDisplay == 0) {
			thPlayer.stop();
			mediaPlayerStarted = false;
		} else if (mmDisplay == 1 && !mediaPlayerStarted) {
			mediaPlayerStarted = true;
			thPlayer.start();
		}
	}

	/**
	 * The Thumbnail option is enabled only while streaming is non-zero; the current mmDisplay is
	 * re-applied after the radio is rebuilt.
	 */
	private void refreshMMRadio() {
		mmRadioStates = new boolean[] { true, streamEnableVal != 0 };
		mmRadio.updateGui(mmRadioLabels, mmRadioStates, true);
		mmRadio.updateValue(new int[] { mmDisplay });
	}

	/**
	 * Reacts to the streaming mode: 0 forces the player off and stops it if it was on, then
	 * disables the Thumbnail option; any other known value refreshes the radio. Before the first
	 * value nothing happens.
	 */
	private void processVideo() {
		if (streamEnableVal != -1) {
			if (streamEnableVal == 0) {
				if (mmDisplay != 0) {
					mmDisplay = 0;
					thPlayer.stop();
					mediaPlayerStarted = false;
				}
				refreshMMRadio();
			} else {
				if (streamEnableVal != 0) {
					refreshMMRadio();
				}
			}
		}
	}

	/**
	 * Adds the WSS sub-tab and a processor whose "vWssData" bytes String_Adapter hands to
	 * wssPanel.
	 */
	private void setupWSSTab(JTabbedPane metaTabbedPane) {
		JPanel wssTab = createTab(metaTabbedPane, "WSS", 1, 1);
		wssTab.setLayout(new BoxLayout(wssTab, BoxLayout.X_AXIS));
		wssPanel = new WssPanel();
		wssTab.add(wssPanel);
		// string adapter for wss data
		StringProxyProcessor wssDataPP = new StringProxyProcessor("vWssData",
				strindAdapter);
		super.components.add(wssDataPP);
	}

	private void setupXDSTab(JTabbedPane metaTabbedPane) {
	}

	/**
	 * Hook for an extra tab; returning true makes initComponents place Help at index 5.
	 */
	protected boolean setupOptionTab() {
		return false;
	}

	/**
	 * Tells the WSS panel which format family is input: 0 for formats 0, 2 and 5, 1 for formats 1,
	 * 3, 4 and 6, and -1 for anything else such as 7 or no input yet.
	 */
	private void processWSS() {
		int format = -1;
		if ((inputFormatValue == 0) || (inputFormatValue == 2)
				|| (inputFormatValue == 5)) {
			format = 0;
		} else if ((inputFormatValue == 1) || (inputFormatValue == 3)
				|| (inputFormatValue == 4) || (inputFormatValue == 6)) {
			format = 1;
		}
		wssPanel.setFormat(format);
	}

	/**
	 * Empty hooks that subclasses may fill: processLatch after all data, processLeftStatus and
	 * processStatusKeys from StatusAdapter, processRightButtonAreaClicked from the status tree.
	 */
	void processLatch() {
	}

	/**
	 * Every status node's M status is 1 here, as StatusParamImpl.getMStatus uses this value.
	 */
	int getLatchStatus(StatusNode stNode) {
		return 1;
	}

	void processRightButtonAreaClicked(StatusNode source) {
	}

	void processLeftStatus(int idx, int value) {
	}

	void processStatusKeys(String key, Object val) {
	}

	/**
	 * Version string reported by this panel.
	 */
	public String getPanelVersion() {
		return "2.50";
	}

	protected void processSerialNumber(String val) {

	}

	/**
	 * Opens one profile transfer window at a time, listing Current and User1 to User5; it needs
	 * firmware data from the proxy and gives up with a logged error if none is returned.
	 * ProfileOwner clears the field when the window closes, which lets the button open a new one.
	 */
	private void showProfile() {
		if (profiler != null) {
			return;
		}
		try {
			// A null result ends here without creating a window, so profiler stays null.
			MTFirmwareData fw = (MTFirmwareData) proxy
					.getParameter(new MTFirmwareData(100));
			if (fw == null) {
				log.error("showProfile - Unable to get Firmware version of VCP card");
				return;
			}
			profiler = new ProfileTransferPanel(super.proxy, "VCP1021", true,
					new ProfileOwner(), fw);
			profiler.setProfilesList(new Integer[] { MTProfileData.CURRENT_PROFILE,
					MTProfileData.USER1_PROFILE, MTProfileData.USER2_PROFILE,
					MTProfileData.USER3_PROFILE, MTProfileData.USER4_PROFILE,
					MTProfileData.USER5_PROFILE }, new String[] { "Current", "User1",
					"User2", "User3", "User4", "User5" });
			profiler.pack();
			profiler.setVisible(true);
			profiler.setResizable(false);
		} catch (Exception e) {
			log.error("showProfile", e);
		}
	}

	/**
	 * When the Parameters tab becomes visible again, re-selects the last regular toggle and
	 * rebuilds its keys, which applies a standard change made while another tab was showing;
	 * nothing happens during all-data processing or before any regular toggle was chosen.
	 */
	public void stateChanged(ChangeEvent changeEvent) {
		if (!allDataInProgress && lastToggleIndex != -1 && toggles != null
				&& toggles[lastToggleIndex] != null) {
			if (changeEvent.getSource() == tabPanel && tabPanel.getSelectedIndex() == 0) {
				toggles[lastToggleIndex].setSelected(true);
				toggleSelected(toggles[lastToggleIndex]);
			}
		}
	}

	/**
	 * Callback object for the profile window: closing clears profiler, and content comparison is
	 * delegated only while the window is open.
	 */
	class ProfileOwner implements ProfileOwnerWindow {
		public void profileWIndowClosed() {
			profiler = null;
		}

		/**
		 * After the window closed, nothing compares as equal.
		 */
		public boolean isEquals(Object outgoingData, Object incomingData) {
			if (profiler == null) {
				return false;
			} else {
				return ProfileTransferPanel.isContentEquals(outgoingData,
						incomingData);
			}
		}
	}

	// the string adapter for sdp data
	class String_Adapter implements ValidatableProxyProcessorListener {
		public void newVal(String key, Object val) {
			if (key != null) {
				if (key.equals("rtspURL_Thumb")) {
					thPlayer.setURL((String) val);
				} else if (key.equals("rtspURL_Line21")) {
					thPlayer.setCCURL((String) val);
				} else if (key.equals("vWssData")) {
					wssPanel.parseWssData((byte[]) val);
				} else if (key.equals("serialNumber")) {
					processSerialNumber((String) val);
				}
			}
		}

		/**
		 * No validation; null is returned for every value.
		 */
		public Object validate(Object val) {
			return null;
		}

		public void newInfo(String key, Object val) {
		}
	}

	/**
	 * Handles radio and checkbox selections: the player radio only changes local playback, while
	 * the streaming, size and take-control selections are written to the device as their index.
	 */
	class SelectionListenerImpl implements SelectionListener {
		public void select(SelectableObject source, int selectedIndex) {
			if (source == mmRadio) {
				mmDisplay = selectedIndex;
				processMMClick();
				return;
			} else if (source == thumbStream) {
				chProxyProcessorStream.setServiceParam(SET, new Integer(
						selectedIndex));
			} else if (source == thumbSize) {
				chProxyProcessorSize.setServiceParam(SET, new Integer(
						selectedIndex));
			} else if (source == chkTakeControl) {
				chProxyProcessorTake.setServiceParam(SET, new Integer(
						selectedIndex));
			}
		}
	}

	class RangeListenerImpl implements RangeControlledListener {
		/**
		 * Writes a user-chosen value through the processor that belongs to the source widget;
		 * since toggleSelected re-points those processors, the same spinner writes to whichever
		 * parameter is selected.
		 */
		public void valueSelected(RangeControlledObject source, int value) {
			if (source == spinDuration) {
				proxyProcessor_D.setServiceParam(SET, new Integer(value));
			} else if (source == spinOcc) {
				proxyProcessor_O.setServiceParam(SET, new Integer(value));
			} else if (source == spinInterval) {
				proxyProcessor_I.setServiceParam(SET, new Integer(value));
			} else if (source == sliderV) {
				proxyProcessor_V.setServiceParam(SET, new Integer(value));
			} else if (source == sliderDurationCC) {
				proxyProcessor_DCC.setServiceParam(SET, new Integer(value));
			} else if (source == spinLineGrabber) {
				proxyProcessor_LineGrabber.setServiceParam(SET, new Integer(value));
			}
		}

		/**
		 * Only the interval spinner reports a last received value; other sources get -1.
		 */
		public int getLastReceivedValue(RangeControlledObject source) {
			if (source == spinInterval) {
				return spinIntrvalValue;
			}
			return -1;
		}
	}

	/**
	 * Receives range values and limits for the keys held in the key fields and pushes them into
	 * the matching widget; values for keys no longer current match no field and are dropped.
	 */
	class Range_Adapter implements ProxyProcessorListener {
		public void newVal(String key, Object val) {
			if (key != null) {
				if ((durationKey != null) && (key.equals(durationKey))) {
					spinDuration.updateValue(((Integer) val).intValue());
				} else if ((occKey != null) && (key.equals(occKey))) {
					spinOcc.updateValue(((Integer) val).intValue());
				} else if ((intervalKey != null) && (key.equals(intervalKey))) {
					spinInterval.updateValue(((Integer) val).intValue());
					// The interval also gets its text set here with the same rule as
					// getCustomizedText; a value of 59 becomes 60, shown as "1H", and 60 is stored
					// in spinIntrvalValue.
					int spinVal = ((Integer) val).intValue();
					if (++spinVal < 60) {
						spinInterval.setStringValue(new StringBuffer().append(spinVal).append("mn").toString());
					} else {
						spinInterval.setStringValue(new StringBuffer().append(spinVal - 59).append("H").toString());
					}
					spinIntrvalValue = spinVal;
				} else if ((valueKey != null) && (key.equals(valueKey))) {
					sliderV.updateValue(((Integer) val).intValue());
				} else if ((durationCCKey != null) && (key.equals(durationCCKey))) {
					sliderDurationCC.updateValue(((Integer) val).intValue());
				} else if (key.equals("vLineGrabberLine")) {
					spinLineGrabber.updateValue(((Integer) val).intValue());
				}
			}
		}

		/**
		 * Slider info carries min, max, step, fine step, nominal, unit and active state, all
		 * passed to the widget whose key matches; any other info type is ignored.
		 */
		public void newInfo(String key, Object val) {
			if (val instanceof MTSliderInfo) {
				MTSliderInfo sl = (MTSliderInfo) val;
				double min = sl.min;
				double max = sl.max;
				double step = sl.step;
				int fstep = sl.fstep;
				double nominal = sl.nominal;
				String unit = sl.unit;
				boolean enabled = sl.isActive;
				if ((durationKey != null) && (key.equals(durationKey))) {
					spinDuration.updateGui(min, max, step, fstep, nominal, unit, enabled);
				} else if ((occKey != null) && (key.equals(occKey))) {
					spinOcc.updateGui(min, max, step, fstep, nominal, unit, enabled);
				} else if ((intervalKey != null) && (key.equals(intervalKey))) {
					spinInterval.updateGui(min, max, step, fstep, nominal, unit, enabled);
				} else if ((valueKey != null) && (key.equals(valueKey))) {
					sliderV.updateGui(min, max, step, fstep, nominal, unit, enabled);
				} else if ((durationCCKey != null) && (key.equals(durationCCKey))) {
					sliderDurationCC.updateGui(min, max, step, fstep, nominal, unit, enabled);
				} else if (key.equals("vLineGrabberLine")) {
					spinLineGrabber.updateGui(min, max, step, fstep, nominal, unit, enabled);
				}
			}
		}
	}

	/**
	 * Handles every status and choice key: alarm state, input format, last good format, thumbnail
	 * streaming and size, take control and the 18 per-parameter status keys.
	 */
	class StatusAdapter implements ProxyProcessorListener {
		/**
		 * Holds the last integer received, shared by the alarm branch and the per-parameter
		 * branch.
		 */
		int value;

		public void newVal(String key, Object val) {
			if (key != null) {
				// Alarm value 1 marks the panel in error, and the tree icon of the current input
				// turns red on the next updateTreeItem.
				if (key.equals("dAlarmErrStatus")) {
					value = ((Integer) val).intValue();
					tabStatusInError = value == 1;
					tabPanel.repaint();
					updateTreeItem();
				} else if (key.equals("avStatusIn")) {
					// Device codes 0 to 4 are used as is, 5 becomes 0, 6 becomes 1, 7 becomes 5, 8
					// becomes 6 and 9 becomes 7; any other code leaves inputFormatValue unchanged.
					// Example: code 6 gives 1, so WSS format 1 and tree row 3.
					int formatCode = ((Integer) val).intValue();
					switch (formatCode) {
					case 0:
					case 1:
					case 2:
					case 3:
					case 4:
						inputFormatValue = formatCode;
						break;
					case 5:
						inputFormatValue = 0;
						break;
					case 6:
						inputFormatValue = 1;
						break;
					case 7:
						inputFormatValue = 5;
						break;
					case 8:
						inputFormatValue = 6;
						break;
					case 9:
						inputFormatValue = 7;
						break;
					}
					processWSS();
					processInputValueChange();
				} else if (key.equals("lastGoodFormat")) {
					// Formats 1, 3 and 4 name the presence entries Teletext and formats 0 and 2
					// name them CC; -1 keeps the existing names.
					lastGoodFormat = ((Integer) val).intValue();
					int presenceType = 0;
					switch (lastGoodFormat) {
					case -1:
						presenceType = 0;
						break;
					case 0:
						presenceType = 0;
						break;
					case 1:
						presenceType = 1;
						break;
					case 2:
						presenceType = 0;
						break;
					case 3:
						presenceType = 1;
						break;
					case 4:
						presenceType = 1;
						break;
					}
					if (lastGoodFormat != -1) {
						statusParams[17].setText(presenceType == 0 ? "CC Presence" : "TT Presence");
						dbCCPres.setTitle(presenceType == 0 ? "Closed Captions" : "Teletext");
					}
					processInputValueChange();
				} else if (key.equals("vThumb_M")) {
					// A change of streaming mode always updates the radio; moving between 1 and 2
					// skips processVideo, since both keep streaming on, while 0 to 1 or 1 to 0 run
					// it.
					final int value = ((Integer) val).intValue();
					boolean callProcessVideo = false;
					if (streamEnableVal != value) {
						thumbStream.updateValue(new int[] { value });
						if (!((streamEnableVal == 1) && (value == 2)) && !((streamEnableVal == 2) && (value == 1))) {
							callProcessVideo = true;
						}
						streamEnableVal = value;
					}
					if (callProcessVideo) {
						processVideo();
					}
				} else if (key.equals("vThumb_F")) {
					// The radio is always updated, but the player is resized only when the size
					// index changes; the index must be 0 to 2 to fit WIDTH_PLAYER and
					// HEIGHT_PLAYER.
					final int size = ((Integer) val).intValue();
					thumbSize.updateValue(new int[] { size });
					if (thumbSize_Val != size) {
						thumbSize_Val = size;
						thPlayer.setPlayerSize(WIDTH_PLAYER[thumbSize_Val], HEIGHT_PLAYER[thumbSize_Val]);
					}
				} else if (key.equals("dTakeStreamCtrl")) {
					chkTakeControl.updateValue(new int[] { ((Integer) val)
							.intValue() });
				} else if (key.equals("dTakeStreamCtrlSlot")) {
					// Slot 0 is shown as "NONE", any other slot by its number.
					final int slot = ((Integer) val).intValue();
					chkTakeControl.setCheckBoxText(new StringBuffer().append("Take Control From Slot [ ").append(slot == 0 ? "NONE"
							: String.valueOf(slot)).append(" ]").toString());
				} else {
					// Maps a per-parameter status key to its index 0 to 17, stores the value as
					// that provider's left status and refreshes the node; unmatched keys go to
					// processStatusKeys.
					int idx = -1;
					value = ((Integer) val).intValue();
					if (key.equals("vSigPres_ST")) {
						idx = 0;
					} else if (key.equals("vSyncLimitMin_ST")) {
						idx = 1;
					} else if (key.equals("vSyncLimitMax_ST")) {
						idx = 2;
					} else if (key.equals("vSyncNoise_ST")) {
						idx = 3;
					} else if (key.equals("vBurstLimitMin_ST")) {
						idx = 4;
					} else if (key.equals("vBurstLimitMax_ST")) {
						idx = 5;
					} else if (key.equals("vCompLimitMin_ST")) {
						idx = 6;
					} else if (key.equals("vCompLimitMax_ST")) {
						idx = 7;
					} else if (key.equals("vBlackLimitMin_ST")) {
						idx = 8;
					} else if (key.equals("vWhiteLimitMax_ST")) {
						idx = 9;
					} else if (key.equals("vLumaMin_ST")) {
						idx = 10;
					} else if (key.equals("vLumaMax_ST")) {
						idx = 11;
					} else if (key.equals("vAplMin_ST")) {
						idx = 12;
					} else if (key.equals("vAplMax_ST")) {
						idx = 13;
					} else if (key.equals("vChromaMax_ST")) {
						idx = 14;
					} else if (key.equals("vFreezeDet_ST")) {
						idx = 15;
					} else if (key.equals("vBlackDet_ST")) {
						idx = 16;
					} else if (key.equals("vCCPresAlarm")) {
						idx = 17;
					}

					if (idx != -1) {
						stParamImpl[idx].leftStatus = value;
						processLeftStatus(idx, value);
						stParamImpl[idx].updateNode();
					} else
						processStatusKeys(key, val);
				}
			}
		}

		/**
		 * Status info sets whether a parameter's node is enabled; choice info rebuilds the
		 * streaming or size radio with every choice enabled, and take-control choice info is
		 * accepted but not used.
		 */
		public void newInfo(String key, Object val) {
			if (key != null) {
				if (val instanceof MTStatusInfo) {
					MTStatusInfo sts = (MTStatusInfo) val;
					boolean enable = sts.isActive;
					int idx = -1;
					if (key.equals("vSigPres_ST")) {
						idx = 0;
					} else if (key.equals("vSyncLimitMin_ST")) {
						idx = 1;
					} else if (key.equals("vSyncLimitMax_ST")) {
						idx = 2;
					} else if (key.equals("vSyncNoise_ST")) {
						idx = 3;
					} else if (key.equals("vBurstLimitMin_ST")) {
						idx = 4;
					} else if (key.equals("vBurstLimitMax_ST")) {
						idx = 5;
					} else if (key.equals("vCompLimitMin_ST")) {
						idx = 6;
					} else if (key.equals("vCompLimitMax_ST")) {
						idx = 7;
					} else if (key.equals("vBlackLimitMin_ST")) {
						idx = 8;
					} else if (key.equals("vWhiteLimitMax_ST")) {
						idx = 9;
					} else if (key.equals("vLumaMin_ST")) {
						idx = 10;
					} else if (key.equals("vLumaMax_ST")) {
						idx = 11;
					} else if (key.equals("vAplMin_ST")) {
						idx = 12;
					} else if (key.equals("vAplMax_ST")) {
						idx = 13;
					} else if (key.equals("vChromaMax_ST")) {
						idx = 14;
					} else if (key.equals("vFreezeDet_ST")) {
						idx = 15;
					} else if (key.equals("vBlackDet_ST")) {
						idx = 16;
					} else if (key.equals("vCCPresAlarm")) {
						idx = 17;
					}
					if (idx != -1) {
						stParamImpl[idx].enabled = enable;
						stParamImpl[idx].updateNode();
					}
				} else if (val instanceof MTChoiceInfo) {
					// Labels are copied in device order, so a received index selects the same
					// position in the radio.
					MTChoiceInfo ch = (MTChoiceInfo) val;
					String[] labels = new String[ch.choices.length];
					boolean[] states = new boolean[ch.choices.length];
					for (int i = 0; i < labels.length; i++) {
						labels[i] = ch.choices[i].label;
						states[i] = true;
					}
					if (key.equals("vThumb_M")) {
						thumbStream.updateGui(labels, states, true);
					} else if (key.equals("vThumb_F")) {
						thumbSize.updateGui(labels, states, true);
					} else if (key.equals("dTakeStreamCtrl")) {
					}
				}
			}
		}
	}

	/**
	 * Any watched bean change repaints the status tree; a change in CC detection also updates the
	 * display checkboxes.
	 */
	class BeanValueChangeListenerImpl implements BeanValueChangeListener {
		public void valueChanged(ValueGetSupported source, int value) {
			if (source == detectionBeans[0]) {
				checkCCDependents();
			}
			treeS.needRepaint();
		}
	}

	/**
	 * Paints a status node's info box, but only when the edited standard is the last good format
	 * or none is known, since the shown values are read from widgets keyed to the edited standard.
	 */
	class VCPTreeInfoContentProviderImpl implements VCPTreeInfoContentProvider {
		AttributedString as;

		public void draw(InfoParam source, Graphics g, int l, int t, int w, int h) {
			if ((lastGoodFormat == -1) || (lastGoodFormat == standard)) {
				g.setColor(MTBeanConstants.TEXTFIELD_FORECOLOR);
				// The left box is half the width plus 10 and the right column text starts 2 pixels
				// past that; with w 200 this gives 110 and 112.
				int lOfRight = w / 2 + 10;
				g.draw3DRect(l, t, lOfRight, h, true);
				g.draw3DRect(l, t, w, h, true);
				// search for param id
				int idx = -1;
				// The same provider serves all 18 info nodes, so the node's index is found by
				// identity; an unknown node draws only the two boxes.
				for (int i = 0; i < infoParams.length; i++) {
					if (source == infoParams[i]) {
						idx = i;
						break;
					}
				}
				if (idx == -1) {
					return;
				}
				// common case
				if (idx == 17) {
					as = new AttributedString(new StringBuffer().append("Enable: ").append(detectionBeans[0].getIntValue() == 0 ? "OFF"
							: "ON").toString(), MTBeanConstantsStruct.map_SansSerif_9);
					// The CC box reads the CC detection checkbox, CC line combo and CC duration
					// slider.
					g.drawString(as.getIterator(), l + 2, t + 10);

					as = new AttributedString(new StringBuffer().append("Line: ").append(lineBean[0].getStringValue()).toString(),
							MTBeanConstantsStruct.map_SansSerif_9);

					g.drawString(as.getIterator(), l + 2, t + 20);

					as = new AttributedString(new StringBuffer().append("Dur: ").append(sliderDurationCC.getStringValue()).append(" sec").toString(),
							MTBeanConstantsStruct.map_SansSerif_9);

					g.drawString(as.getIterator(), lOfRight + 2, t + 10);
				} else {
					// enable
					as = new AttributedString(new StringBuffer().append("Enable: ").append(chMode.getIntValue() == 0 ? "OFF" : "ON").toString(),
							MTBeanConstantsStruct.map_SansSerif_9);
					// Regular boxes read the shared editing widgets, which hold the values of the
					// parameter currently selected through toggleSelected.
					g.drawString(as.getIterator(), l + 2, t + 10);

					// right column
					// top :
					String dur = new StringBuffer().append("Dur: ").append(spinDuration.getStringValue()).append("x").append(spinOcc.getStringValue()).append(" sec").toString();
					as = new AttributedString(dur, MTBeanConstantsStruct.map_SansSerif_9);

					g.drawString(as.getIterator(), lOfRight + 2, t + 10);
					as = new AttributedString(new StringBuffer().append("Wnd: ").append(
							spinInterval.getStringValue()).toString(),
							MTBeanConstantsStruct.map_SansSerif_9);

					g.drawString(as.getIterator(), lOfRight + 2, t + 20);

					// bottom :
					String strVal = getAttrStringValue(idx);

					// Parameters 0 and 17 have no threshold text, so nothing is drawn in that
					// spot.
					if (strVal != null) {
						as = new AttributedString(strVal, MTBeanConstantsStruct.map_SansSerif_9);
						g.drawString(as.getIterator(), l + 2, t + 20);
					}
				}
			}

		}
	}

	/**
	 * Supplies one status node's state: leftStatus from StatusAdapter values, enabled from status
	 * info, and the M status from getLatchStatus.
	 */
	class StatusParamImpl implements ParamStatusProviderInterface {
		StatusNodeInterface node;

		/**
		 * Starts at 1, so a node shows C status 3 until a value arrives.
		 */
		int leftStatus = 1;
		int rightStatus = 1;

		/**
		 * False until status info marks the parameter active.
		 */
		boolean enabled = false;

		void updateNode() {
			if (node != null) {
				node.refreshStatus();
			}
		}

		public void setStatusNode(StatusNodeInterface n) {
			node = n;
		}

		public boolean isEnabled(StatusNode stNode) {
			return enabled;
		}

		/**
		 * A left status of 0 maps to C status 1; any other value, including the initial 1, maps to
		 * 3.
		 */
		public int getCStatus(StatusNode stNode) {
			if (leftStatus == 0) {
				return 1;
			} else {
				return 3;
			}
		}

		/**
		 * Delegates to getLatchStatus, which returns 1 for every node here.
		 */
		public int getMStatus(StatusNode stNode) {
			return getLatchStatus(stNode);
		}
	}
}
