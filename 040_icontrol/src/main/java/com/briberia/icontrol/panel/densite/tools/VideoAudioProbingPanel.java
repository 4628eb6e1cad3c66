/*
 * Builds a Swing panel that shows video and audio probing alarm states and edits the alarm
 * parameters behind them through the owner's proxy. A single integer status array arriving under
 * "dCurrent_Status" is sliced into per-alarm arrays and painted by custom panel UIs. The same
 * array is merged into a sticky latch array, which is read and written per local host address. A
 * tree (SD, 1080, 720, Audio) and a group of toggle buttons choose which alarm is being
 * configured; the video or audio configuration card then rebuilds its parameter keys and rebinds
 * its proxy processors to them. Values and slider ranges come back through Range_Adapter, slider
 * moves go out through RangeListenerImpl, and status painting only happens once setAllDataReady
 * has been called and probing is enabled.
 */
package com.briberia.icontrol.panel.densite.tools;

import com.briberia.icontrol.beans.AbstractProxyProcessor;
import com.briberia.icontrol.beans.GenericProxyProcessor;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.ProxyProcessor;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.beans.RangeProxyProcessor;
import com.briberia.icontrol.beans.tree.GenericTree;
import com.briberia.icontrol.beans.tree.GenericTreeNode;
import com.briberia.icontrol.beans.tree.GenericTreePopupMenuProvider;
import com.briberia.icontrol.beans.tree.GenericTreeSelectionNodeListener;
import com.briberia.icontrol.beans.view.CheckBox2;
import com.briberia.icontrol.beans.view.RangeControlledListener;
import com.briberia.icontrol.beans.view.RangeControlledObject;
import com.briberia.icontrol.beans.view.SelectableObject;
import com.briberia.icontrol.beans.view.SelectionListener;
import com.briberia.icontrol.beans.view.Slider2;
import com.briberia.icontrol.beans.view.Slider3;
import com.briberia.icontrol.densite.interfaces.VideoAudioProbingInterface;
import com.briberia.icontrol.panel.MTGenericPanelInterface;
import com.briberia.icontrol.service.MTGenericAccess;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.font.TextAttribute;
import java.net.InetAddress;
import java.text.AttributedString;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicPanelUI;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.apache.log4j.Logger;

/**
 * Acts as the tree's popup-menu provider and selection listener (this is passed twice to
 * GenericTree) and as the action listener for the four reset buttons.
 */
public class VideoAudioProbingPanel extends JPanel implements
		VideoAudioProbingInterface, GenericTreePopupMenuProvider,
		GenericTreeSelectionNodeListener, ActionListener {

	private static final long serialVersionUID = 1L;

	private static final Logger log = Logger.getLogger(VideoAudioProbingPanel.class);

	/**
	 * Card names for the toggle deck; nodeSelected shows TOGGLE_VIDEO for the three format nodes
	 * and TOGGLE_AUDIO for the Audio node.
	 */
	private static final String TOGGLE_VIDEO = "TOGGLE_VIDEO";
	private static final String TOGGLE_VIDEO_SD = "TOGGLE_VIDEO_SD";
	private static final String TOGGLE_VIDEO_1080 = "TOGGLE_VIDEO_1080";
	private static final String TOGGLE_VIDEO_720 = "TOGGLE_VIDEO_720";

	private static final String TOGGLE_AUDIO = "TOGGLE_AUDIO";

	/**
	 * Card names for the alarm configuration deck held in pnlConfig.
	 */
	private static final String VIDEO_PARAM = "VIDEO_PARAM";

	private static final String AUDIO_PARAM = "AUDIO_PARAM";

	/**
	 * Card names inside the video configuration card: the slider is used for thresholds, the combo
	 * box for the freeze toggle.
	 */
	private static String CARD_LAYOUT_SLIDER = "SLIDER";

	private static String CARD_LAYOUT_COMBO = "COMBO";

	/**
	 * Values stored in treeNodeFormatIndex and used as indexes into probingFormatMapping; -1 means
	 * no video format node is selected.
	 */
	static final int FORMAT_PREFIX_NODE_SD = 0;
	static final int FORMAT_PREFIX_NODE_1080 = 1;
	static final int FORMAT_PREFIX_NODE_720 = 2;

	/**
	 * Positions of the four top-level tree nodes inside currentNodes.
	 */
	static final int NODE_IDX_SD = 0;
	static final int NODE_IDX_1080i = 1;
	static final int NODE_IDX_720p = 2;
	static final int NODE_IDX_Audio = 3;

	/**
	 * Maps a selected video toggle index to the slot used in both the status arrays and the
	 * PARAMS_* key tables. Toggle 0 reads slot 37, toggle 1 reads 36, toggle 2 (freeze) reads 38
	 * and toggle 3 reads 39, the same slots that updateLatchPanel paints into the four video
	 * status rows.
	 */
	static int[] IDX_TO_VID_PARAM = { 37, 36, 38, 39 };

	static final String SET = "SET";
	/**
	 * Channel labels indexed from zero; the audio card reads entries 2*pair and 2*pair+1 for the
	 * two channels of the selected pair.
	 */
	public static final String[] CHANNEL_NAME = { "CH 1", "CH 2", "CH 3", "CH 4",
			"CH 5", "CH 6", "CH 7", "CH 8" };

	/**
	 * One layout instance is shared by both toggle panels; each panel has at most five buttons in
	 * its six rows.
	 */
	private static final MTGridLayout TOGGLE_GRID_LAYOUT = new MTGridLayout(6,
			1);

	private static final String[] VIDEO_TOGGLE_NAMES = { "White Max",
			"Black Min", "Freeze Det.", "Black Det." };

	/**
	 * Index of "Freeze Det." in VIDEO_TOGGLE_NAMES; selecting that toggle switches the video value
	 * control from the slider to the combo box.
	 */
	private static final int VIDEO_TOGGLE_IDX_FREEZE = 2;

	private static final String[] AUDIO_TOGGLE_NAMES = { "Silence", "Min Level",
			"Max Level", "Overload", "Phase" };
	/**
	 * Font attributes for status row titles; mapStatus_2 below holds the attributes for the
	 * channel digits and the Current/Latch headers.
	 */
	static HashMap mapStatus_1 = new HashMap();
	static float SIZE_TITLE = 11f;
	static {
		mapStatus_1.put(TextAttribute.FAMILY, "SansSerif");
		mapStatus_1.put(TextAttribute.SIZE, new Float(SIZE_TITLE));
	}

	static HashMap mapStatus_2 = new HashMap();
	static int SIZE_CHANNEL = 11;
	static {
		mapStatus_2.put(TextAttribute.FAMILY, "SansSerif");
		mapStatus_2.put(TextAttribute.SIZE, new Float(SIZE_CHANNEL));
	}

	static int WIDTH_TITLE = 55;
	/**
	 * Baselines of the two indicator rows in the audio status panels: with an 11-point title,
	 * BOTTOM_C is 12 and BOTTOM_L is 24.
	 */
	static int BOTTOM_C = (int) (SIZE_TITLE + 1);
	static int BOTTOM_L = BOTTOM_C + (int) (SIZE_TITLE + 1);
	/**
	 * Digit labels "1" to "8", built once and drawn inside the audio indicator boxes, indexed by
	 * channel from zero.
	 */
	static AttributedString[] as_Channels = new AttributedString[8];
	static {
		for (int j = 0; j < as_Channels.length; j++) {
			as_Channels[j] = new AttributedString(String.valueOf(j + 1),
					mapStatus_2);
		}
	}

	/**
	 * Indicator geometry in pixels: each box is DIM_STATUS wide, boxes are GAP_STATUS apart, and
	 * the columns start after WIDTH_TITLE.
	 */
	static int DIM_STATUS = 12;
	static int GAP_STATUS = 1;
	static int START_STATUS = 25;
	/**
	 * Index of "Phase" in AUDIO_TOGGLE_NAMES; phase is configured per channel pair instead of per
	 * channel.
	 */
	private static final int AUDIO_TOGGLE_IDX_PHASE = 4;
	/**
	 * Supplies the proxy, the bean map and the components list; cleanUp sets it to null.
	 */
	private MTGenericPanelInterface owner;

	private JPanel pnlParams;
	private GenericTree tree;
	/**
	 * These node references are only read and released in destroyTree.
	 */
	private GenericTreeNode current;
	private String[] menuCurrent;
	private GenericTreeNode nodeUser1;
	private GenericTreeNode nodeUser2;
	private GenericTreeNode nodeUser3;
	private GenericTreeNode nodeUser4;
	private GenericTreeNode nodeUser5;
	private GenericTreeNode nodeFactory;

	/**
	 * The four top-level nodes, indexed by the NODE_IDX_* constants so nodeSelected can recognise
	 * them by identity.
	 */
	private GenericTreeNode[] currentNodes;
	private JComponent pnlToggle;
	private JComponent pnlConfig;
	private CardLayout cl_Toggle;
	private CardLayout cl_AlarmConfig;
	private JToggleButton[] tglVideo;
	private JToggleButton[] tglAudio;
	JLabel lblThreshold_video;
	ItemListener itemListener;

	/**
	 * The FORMAT_PREFIX_NODE_* value of the selected video node. It is -1 when the Audio node or
	 * any other node is selected, and the video card skips key assignment while it is negative.
	 */
	private int treeNodeFormatIndex;
	/**
	 * Stays null until initParams finishes, so toggle events fired during construction do nothing
	 * in refreshAlarmControl.
	 */
	private String cl_ToggleKey;
	AlarmConfig_Video pnlCardAlarms_V;
	AlarmConfig_Audio pnlCardAlarms_A;

	/**
	 * Index of the selected button in tglAudio or tglVideo; refreshAlarmControl captures it and
	 * the cards read it when they build keys.
	 */
	int selectedAudioParameter;
	int selectedVideoParameter;
	/**
	 * Indique si toutes les données ont été recues
	 */
	boolean allDataReady;
	/**
	 * Routes slider selections to whichever configuration card owns the slider.
	 */
	RangeListenerImpl rangeListener;
	/**
	 * état courant des alarmes
	 */
	int[] cur_Status;
	/**
	 * index : CH 1<->8
	 */
	int[] cur_Sil;
	/**
	 * index : CH 1<->8
	 */
	int[] cur_MnLvl;
	/**
	 * index : CH 1<->8
	 */
	int[] cur_MxLvl;
	/**
	 * index : CH 1<->8
	 */
	int[] cur_Ovld;
	/**
	 * index : pair 1<->4
	 */
	int[] cur_Phase;
	/**
	 * comprend les données current status + les données "Latch"
	 */
	int[] latchVal;
	/**
	 * latch values
	 */
	int[] latch_Sil;
	/**
	 * latch values
	 */
	int[] latch_MnLvl;
	/**
	 * latch values
	 */
	int[] latch_MxLvl;
	/**
	 * latch values
	 */
	int[] latch_Ovld;
	/**
	 * latch values
	 */
	int[] latch_Phase;
	/**
	 * Set by setProbeOptionEnabled; while it is false, incoming status arrays are stored but not
	 * painted.
	 */
	boolean probingStatus;
	/**
	 * état desactivé
	 */
	private static final int ST_DIS = 2;
	/**
	 * état inconnu
	 */
	private static final int ST_UNK = 3;
	/**
	 * état de succes
	 */
	private static final int ST_OK = 0;
	/**
	 * état d'echec
	 */
	private static final int ST_ER = 1;
	/**
	 * Audio status painters for silence, min level, max level and overload; phase has its own
	 * four-pair painter.
	 */
	PanelUI_A[] pnlStatus_A_UI;
	PanelUI_A2 pnlStatus_Phase_UI;
	JPanel[] pnlStatus_A;
	JButton btnResetCurrent_A;
	JButton btnResetCurrent_V;
	JButton btnResetLatch_A;
	JButton btnResetLatch_V;
	JPanel pnlCh2;
	PanelUI_V[] pnlStatus_V_UI;
	JPanel[] pnlStatus_V;
	Range_Adapter adapter;
	JPanel pnlStatusContainer;
	/**
	 * Supplied by the caller and indexed by treeNodeFormatIndex to pick an entry of FORMAT_PREFIX,
	 * so it needs at least three entries.
	 */
	int[] probingFormatMapping;
	/**
	 * Processor for the "dCurrent_Status" array; its updates arrive in Range_Adapter.newVal.
	 */
	GenericProxyProcessor currentSt;
	JLabel lblProbeFormat;
	/**
	 * Tab titles for the four audio channel pairs and labels of the four lock checkboxes; a tab's
	 * index equals its pair index.
	 */
	public static final String[] CH_PAIRS2 = { "CH 1-2", "CH 3-4", "CH 5-6",
			"CH 7-8" };

	/**
	 * Builds the whole panel at once, so ownerPanel must already provide its proxy, bean map and
	 * components list.
	 */
	public VideoAudioProbingPanel(MTGenericPanelInterface ownerPanel, int[] probingFormatMapping) {
		super();
		owner = ownerPanel;
		this.probingFormatMapping = probingFormatMapping;
		initParams();
	}

	/**
	 * Releases the owner and the tree. Most handlers dereference owner, so this has to be the last
	 * call made on the panel.
	 */
	public void cleanUp() {
		owner = null;
		destroyTree();
	}

	private void initParams() {
		// Outer grid of 21 rows: the status display takes rows 0-9, the probing format label row
		// 10, and the tree, toggles and alarm configuration rows 11-20.
		setLayout(new MTGridLayout(21, 1));

		// The listeners must exist before the toggles and cards are created, since createToggle
		// registers itemListener and the cards register adapter and rangeListener.
		adapter = new Range_Adapter();
		rangeListener = new RangeListenerImpl();
		itemListener = new ItemListenerImpl();

		pnlParams = new JPanel();

		pnlStatusContainer = new JPanel();
		add(pnlStatusContainer, new MTGridLayoutConstraint(0, 0, 10, 1));
		
		lblProbeFormat = new JLabel("Probing Format : Unknown!");
		add(lblProbeFormat, new MTGridLayoutConstraint(10, 0, 1, 1));
		lblProbeFormat.setHorizontalAlignment(JLabel.CENTER);
		
		add(pnlParams, new MTGridLayoutConstraint(11, 0, 10, 1));
		pnlParams.setLayout(new MTGridLayout(14, 24));
		createTree();
		pnlParams.add(tree, new MTGridLayoutConstraint(0, 0, 6, 5));

		pnlToggle = new JPanel();
		pnlToggle.setLayout(cl_Toggle = new CardLayout());
		pnlParams.add(pnlToggle, new MTGridLayoutConstraint(6, 0, 8, 5));

		JPanel pnlVideoToggle = new JPanel();
		JScrollPane scroll = new JScrollPane(pnlVideoToggle);
		pnlToggle.add(scroll, TOGGLE_VIDEO);

		JPanel pnlAudioToggle = new JPanel();
		scroll = new JScrollPane(pnlAudioToggle);

		pnlToggle.add(scroll, TOGGLE_AUDIO);

		pnlVideoToggle.setLayout(TOGGLE_GRID_LAYOUT);
		pnlAudioToggle.setLayout(TOGGLE_GRID_LAYOUT);

		ButtonGroup buttonGroupV = new ButtonGroup();
		tglVideo = new JToggleButton[VIDEO_TOGGLE_NAMES.length];
		for (int j = 0; j < VIDEO_TOGGLE_NAMES.length; j++) {
			tglVideo[j] = createToggle(VIDEO_TOGGLE_NAMES[j]);
			buttonGroupV.add(tglVideo[j]);
			pnlVideoToggle.add(tglVideo[j], new MTGridLayoutConstraint(j, 0, 1,
					1));
		}
		// Selecting the first toggle fires the item listener, but refreshAlarmControl returns at
		// once because cl_ToggleKey is still null.
		tglVideo[0].setSelected(true);
		/**
		 * Configuration des toggle 'Audio'
		 */
		ButtonGroup buttonGroupA = new ButtonGroup();
		tglAudio = new JToggleButton[AUDIO_TOGGLE_NAMES.length];
		for (int j = 0; j < tglAudio.length; j++) {
			tglAudio[j] = createToggle(AUDIO_TOGGLE_NAMES[j]);
			buttonGroupA.add(tglAudio[j]);
			pnlAudioToggle.add(tglAudio[j], new MTGridLayoutConstraint(j, 0, 1,
					1));
		}
		tglAudio[0].setSelected(true);

		/**
		 * CardLayout permettant de passer du panel 'Video' à 'Audio' et
		 * inversement
		 */
		cl_Toggle.first(pnlToggle);

		pnlConfig = new JPanel();
		pnlConfig.setLayout(cl_AlarmConfig = new CardLayout());

		pnlParams.add(pnlConfig, new MTGridLayoutConstraint(0, 5, 14, 19));

		pnlCardAlarms_V = new AlarmConfig_Video();
		pnlConfig.add(pnlCardAlarms_V, VIDEO_PARAM);

		pnlCardAlarms_A = new AlarmConfig_Audio();
		pnlConfig.add(pnlCardAlarms_A, AUDIO_PARAM);

		cl_AlarmConfig.show(pnlConfig, VIDEO_PARAM);

		// Reusable per-alarm slices of the status and latch arrays. The painters keep references
		// to these arrays, so later copies into them appear on the next repaint.
		cur_Sil = new int[8];
		cur_MnLvl = new int[8];
		cur_MxLvl = new int[8];
		cur_Ovld = new int[8];
		cur_Phase = new int[4];

		latch_Sil = new int[8];
		latch_MnLvl = new int[8];
		latch_MxLvl = new int[8];
		latch_Ovld = new int[8];
		latch_Phase = new int[4];

		// Registers the status processor in the owner's bean map under its key, then attaches the
		// proxy.
		currentSt = new GenericProxyProcessor("dCurrent_Status", adapter);
		owner.getBeans().put("dCurrent_Status", currentSt);
		currentSt.setProxy(owner.getProxy());

		GenericProxyProcessor pp = new GenericProxyProcessor("vProbedFormat",
				adapter);
		owner.getBeans().put("vProbedFormat", pp);
		pp.setProxy(owner.getProxy());
		// Reads the current probed format once; later changes arrive through Range_Adapter under
		// "vProbedFormat". A failure is only logged, and the label keeps its "Unknown!" text.
		try {
			MTParameter tmp = (MTParameter) owner.getProxy().getParameter(
					"vProbedFormat");
			if (tmp != null) {
				displayProbingFormat(tmp.getValue());
			}
		} catch (Exception ex) {
			log.error("Init", ex);
		}

		initStatusPanel();
		
		// Set last so that every earlier toggle event was ignored; from here on, toggle changes
		// refresh the alarm cards.
		cl_ToggleKey = TOGGLE_VIDEO;
		// Requests the status array; it is painted only if probing is enabled and all data is
		// ready when it arrives.
		currentSt.processUpdate("dCurrent_Status");
	}

	private void initStatusPanel() {
		// Columns 0-10 hold the video status and columns 12-29 the audio status, in a 15 by 30
		// grid.
		pnlStatusContainer.setLayout(new MTGridLayout(15, 30));

		pnlStatus_V = new JPanel[4];
		pnlStatus_V_UI = new PanelUI_V[4];
		
		// This order matches the slots painted in updateLatchPanel: 37, 36, 38, 39.
		pnlStatus_V_UI[0] = new PanelUI_V("White Max");
		pnlStatus_V_UI[1] = new PanelUI_V("Black Min");
		pnlStatus_V_UI[2] = new PanelUI_V("Freeze Detect");
		pnlStatus_V_UI[3] = new PanelUI_V("Black Detect");

		for (int i = 0; i < pnlStatus_V.length; i++) {
			pnlStatus_V[i] = new JPanel();
			pnlStatus_V[i].setUI(pnlStatus_V_UI[i]);
		}
		JPanel pnlTop = new JPanel();
		pnlTop.setUI(new PanelUI_Top(false));
		btnResetCurrent_V = new JButton("Reset Current");
		btnResetLatch_V = new JButton("Reset Latch");
		btnResetCurrent_V.setFont(MTBeanConstants.fnt10);
		btnResetLatch_V.setFont(MTBeanConstants.fnt10);
		// Narrow side margins let the two reset buttons fit in their 6 and 5 columns.
		btnResetCurrent_V
				.setMargin(new Insets(btnResetCurrent_V.getMargin().top, 1,
						btnResetCurrent_V.getMargin().bottom, 1));
		btnResetLatch_V.setMargin(new Insets(btnResetLatch_V.getMargin().top, 1,
				btnResetLatch_V.getMargin().bottom, 1));

		btnResetCurrent_V.addActionListener(this);
		btnResetLatch_V.addActionListener(this);

		// Video layout: header in rows 0-1, one row per status in rows 2-5, reset buttons in row
		// 7.
		pnlStatusContainer.add(pnlTop, new MTGridLayoutConstraint(0, 0, 2, 11));

		for (int i = 0; i < 4; i++) {
			pnlStatusContainer.add(pnlStatus_V[i], new MTGridLayoutConstraint(
					i + 2, 0, 1, 11));
		}
		pnlStatusContainer.add(btnResetCurrent_V, new MTGridLayoutConstraint(
				7, 0, 1, 6));
		pnlStatusContainer.add(btnResetLatch_V, new MTGridLayoutConstraint(
				7, 6, 1, 5));

		pnlStatus_A = new JPanel[5];
		pnlStatus_A_UI = new PanelUI_A[5];
		pnlStatus_A_UI[0] = new PanelUI_A("Silence");
		pnlStatus_A_UI[1] = new PanelUI_A("Min Level");
		pnlStatus_A_UI[2] = new PanelUI_A("Max Level");
		pnlStatus_A_UI[3] = new PanelUI_A("Overload");

		pnlStatus_Phase_UI = new PanelUI_A2("Phase");

		// Each audio status panel takes two rows starting at row 2: silence 2-3, min level 4-5,
		// max level 6-7 and overload 8-9, with phase following in rows 10-11.
		for (int i = 0; i < 4; i++) {
			pnlStatus_A[i] = new JPanel();
			pnlStatus_A[i].setUI(pnlStatus_A_UI[i]);
			pnlStatusContainer.add(pnlStatus_A[i],
					new MTGridLayoutConstraint(2 + i * 2, 12, 2, 18));
		}

		pnlStatus_A[4] = new JPanel();
		pnlStatus_A[4].setUI(pnlStatus_Phase_UI);
		pnlStatusContainer.add(pnlStatus_A[4], new MTGridLayoutConstraint(10,
				12, 2, 18));

		JPanel pnlTop2 = new JPanel();
		pnlTop2.setUI(new PanelUI_Top(true));

		pnlStatusContainer.add(pnlTop2, new MTGridLayoutConstraint(0, 12, 2,
				18));

		btnResetCurrent_A = new JButton("Reset Current");
		btnResetLatch_A = new JButton("Reset Latch");
		btnResetCurrent_A.setFont(MTBeanConstants.fnt10);
		btnResetLatch_A.setFont(MTBeanConstants.fnt10);
		btnResetCurrent_A
				.setMargin(new Insets(btnResetCurrent_A.getMargin().top, 1,
						btnResetCurrent_A.getMargin().bottom, 1));
		btnResetLatch_A.setMargin(new Insets(btnResetLatch_A.getMargin().top, 1,
				btnResetLatch_A.getMargin().bottom, 1));
		pnlStatusContainer.add(btnResetCurrent_A, new MTGridLayoutConstraint(
				12, 12, 1, 7));
		pnlStatusContainer.add(btnResetLatch_A, new MTGridLayoutConstraint(
				12, 21, 1, 7));
		btnResetCurrent_A.addActionListener(this);
		btnResetLatch_A.addActionListener(this);
	}

	/**
	 * Disabling only stores the flag; enabling also refreshes at once if data is ready.
	 */
	public void setProbeOptionEnabled(boolean optionEnabled) {
		probingStatus = optionEnabled;
		refreshProbeOption();
	}

	/**
	 * Current resets send 1 to the service, and the cleared state is expected back in a later
	 * status array. Latch resets clear slots locally: audio slots 0-35, whose result is also
	 * stored for this host, and video slots 36-39.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == btnResetCurrent_A) {
			sendMessageToService("dReset_Current_A", SET, new Integer(1));
		} else if (e.getSource() == btnResetLatch_A) {
			resetLatch(0, 35);
			updateLatchPanel();
			saveLatch();
		} else if (e.getSource() == btnResetCurrent_V) {
			sendMessageToService("dReset_Current_V", SET, new Integer(1));
		} else if (e.getSource() == btnResetLatch_V) {
			resetLatch(36, 39);
			updateLatchPanel();
		}
	}

	/**
	 * Clears latch slots mn to mx inclusive, except those whose current status is still 1, so an
	 * alarm that is still active stays latched. Does nothing before both the status and latch
	 * arrays exist.
	 */
	private void resetLatch(int mn, int mx) {
		if (latchVal != null && cur_Status != null) {
			for (int i = mn; i <= mx; i++) {
				if (cur_Status[i] != 1) {
					latchVal[i] = 0;
				}
			}
		}
	}

	/**
	 * Stores the latch array under "setLatch" plus this host's address, so each client machine
	 * keeps its own latches; processLatch reads the matching "getLatch" key. Any failure,
	 * including the address lookup, is only logged.
	 */
	private void saveLatch() {
		try {
			String IP = InetAddress.getLocalHost().getHostAddress();
			sendMessageToService("setLatch" + IP, SET, latchVal);
		} catch (Exception e) {
			log.error("saveLatch", e);
		}
	}

	/**
	 * Exceptions from the proxy are printed and swallowed, so callers cannot tell whether the
	 * value was sent.
	 */
	void sendMessageToService(String key, String type, Object val) {
		try {
			owner.getProxy().setParameter(key, type, val);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Every toggle shares itemListener, so selecting any button refreshes the alarm card for the
	 * current tree node.
	 */
	private JToggleButton createToggle(String text) {
		JToggleButton tgl = new JToggleButton(text);
		tgl.setForeground(MetalLookAndFeel.getControlTextColor());
		tgl.setFont(MTBeanConstants.fnt10);

		tgl.setMargin(new Insets(tgl.getMargin().top, 0, tgl.getMargin().bottom,
				0));

		tgl.addItemListener(itemListener);

		tgl.setHorizontalAlignment(SwingConstants.LEFT);
		tgl.updateUI();

		return tgl;
	}

	// TREE
	// ************************************************************************************

	/**
	 * crée un arbre avec icones
	 */
	private void createTree() {
		tree = new GenericTree("Profiles", new String[] { "barGreen.png",
				"barGray.png", "barRed.png" }, new String[] { "barGreen.png",
				"barGray.png", "barRed.png" }, this, this);
		currentNodes = new GenericTreeNode[4];
		currentNodes[NODE_IDX_SD] = tree.addNode("SD", 1, 1, tree.getRoot());
		currentNodes[NODE_IDX_1080i] = tree.addNode("1080", 1, 1, tree.getRoot());
		currentNodes[NODE_IDX_720p] = tree.addNode("720", 1, 1, tree.getRoot());
		currentNodes[NODE_IDX_Audio] = tree.addNode("Audio", 1, 1, tree.getRoot());
	}

	// regle de menupopup pour un node
	public int[] getDisabledPPMenu(GenericTreeNode source) {
		return null;
	}

	/**
	 * Example: selecting the 720 node shows the video toggles and sets treeNodeFormatIndex to 2,
	 * while selecting Audio sets it to -1. Any other node, such as the root, resets the index to
	 * -1 but keeps the previous toggle card.
	 */
	public void nodeSelected(GenericTreeNode node) {
		treeNodeFormatIndex = -1;
		if (node == currentNodes[NODE_IDX_Audio]) {
			cl_ToggleKey = TOGGLE_AUDIO;
			treeNodeFormatIndex = -1;
		} else if (node == currentNodes[NODE_IDX_SD]) {
			cl_ToggleKey = TOGGLE_VIDEO;
			treeNodeFormatIndex = FORMAT_PREFIX_NODE_SD;
		} else if (node == currentNodes[NODE_IDX_1080i]) {
			cl_ToggleKey = TOGGLE_VIDEO;
			treeNodeFormatIndex = FORMAT_PREFIX_NODE_1080;
		} else if (node == currentNodes[NODE_IDX_720p]) {
			cl_ToggleKey = TOGGLE_VIDEO;
			treeNodeFormatIndex = FORMAT_PREFIX_NODE_720;
		}

		// cl_ToggleKey is null only before initParams has finished.
		if (cl_ToggleKey != null) {
			cl_Toggle.show(pnlToggle, cl_ToggleKey);
			refreshAlarmControl();
		}
	}

	/**
	 * Records which toggle is selected, shows the matching configuration card and makes that card
	 * rebind its keys. For video, the freeze toggle selects the combo card and any other toggle
	 * selects the slider card.
	 */
	private void refreshAlarmControl() {
		if (cl_ToggleKey == null) {
			return;
		}
		if (cl_ToggleKey.equals(TOGGLE_AUDIO)) {
			for (int i = 0; i < tglAudio.length; i++) {
				if (tglAudio[i].isSelected()) {
					selectedAudioParameter = i;
					break;
				}
			}
			cl_AlarmConfig.show(pnlConfig, AUDIO_PARAM);
			pnlCardAlarms_A.updateCardLayout();
			pnlCardAlarms_A.assignKeys();
		} else if (cl_ToggleKey.equals(TOGGLE_VIDEO)) {
			for (int i = 0; i < tglVideo.length; i++) {
				if (tglVideo[i].isSelected()) {
					selectedVideoParameter = i;
					break;
				}
			}
			// Keys are rebound first; the card name set below is then applied by updateCardLayout.
			pnlCardAlarms_V.assignKeys();
			if (tglVideo[VIDEO_TOGGLE_IDX_FREEZE].isSelected()) {
				pnlCardAlarms_V.cl_AlarmControlKey_V_V = CARD_LAYOUT_COMBO;
			} else {
				pnlCardAlarms_V.cl_AlarmControlKey_V_V = CARD_LAYOUT_SLIDER;
			}

			cl_AlarmConfig.show(pnlConfig, VIDEO_PARAM);
			pnlConfig.repaint();
			pnlCardAlarms_V.updateCardLayout();
		}
	}

	/**
	 * Cleans up each node reference that is set, then the tree itself, and drops the tree
	 * reference.
	 */
	private void destroyTree() {
		if (current != null) {
			current.cleanUp();
		}
		if (nodeUser1 != null) {
			nodeUser1.cleanUp();
		}
		if (nodeUser2 != null) {
			nodeUser2.cleanUp();
		}
		if (nodeUser3 != null) {
			nodeUser3.cleanUp();
		}
		if (nodeUser4 != null) {
			nodeUser4.cleanUp();
		}
		if (nodeUser5 != null) {
			nodeUser5.cleanUp();
		}
		if (nodeFactory != null) {
			nodeFactory.cleanUp();
		}
		tree.cleanUp();
		tree = null;
	}

	// convertir l'etat du JToggle à un index
	private int getSelectedToggleIndex(JToggleButton[] btns) {
		// Returns the index of the first selected button, or -1 for a null array or when nothing
		// is selected.
		if (btns != null) {
			for (int i = 0; i < btns.length; i++) {
				if (btns[i].isSelected()) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Loads this host's stored latch array, or starts from a copy of the current status when
	 * nothing is stored. Example: a stored value of 3 becomes 0 after checkLatchValues, so a latch
	 * box only ever shows green or red.
	 */
	void processLatch() {
		try {
			String IP = InetAddress.getLocalHost().getHostAddress();
			Object latch = owner.getProxy().getParameter("getLatch" + IP);

			if (latch != null) {
				MTParameter p = (MTParameter) latch;
				latchVal = (int[]) p.getValue();
			} else {
				// If neither a stored latch nor a status array exists, latchVal keeps its previous
				// value, and updateLatchPanel does nothing while it is null.
				if (cur_Status != null) {
					latchVal = new int[cur_Status.length];
					System.arraycopy(cur_Status, 0, latchVal, 0,
							cur_Status.length);
				}
			}
			checkLatchValues();
			updateLatchPanel();
		} catch (Exception e) {
			log.error("processLatch", e);
		}
	}

	/**
	 * Reduces the latch array to two states: 1 stays as error, and any other value becomes 0.
	 */
	private void checkLatchValues() {
		if (latchVal != null) {
			for (int i = 0; i < latchVal.length; i++) {
				if (latchVal[i] != 1) {
					latchVal[i] = 0;
				}
			}
		}
	}

	/**
	 * Slices latchVal using the layout 0-7 overload, 8-15 silence, 16-23 min level, 24-31 max
	 * level, 32-35 phase pairs and 36-39 video. It also reads cur_Status, so both arrays need at
	 * least 40 entries here.
	 */
	private void updateLatchPanel() {
		if (latchVal != null) {
			System.arraycopy(latchVal, 8, latch_Sil, 0, 8);
			System.arraycopy(latchVal, 16, latch_MnLvl, 0, 8);
			System.arraycopy(latchVal, 24, latch_MxLvl, 0, 8);
			System.arraycopy(latchVal, 0, latch_Ovld, 0, 8);
			System.arraycopy(latchVal, 32, latch_Phase, 0, 4);
			pnlStatus_A_UI[0].setLatchState(latch_Sil);
			pnlStatus_A_UI[1].setLatchState(latch_MnLvl);
			pnlStatus_A_UI[2].setLatchState(latch_MxLvl);
			pnlStatus_A_UI[3].setLatchState(latch_Ovld);
			pnlStatus_Phase_UI.setLatchState(latch_Phase);
			for (int i = 0; i < pnlStatus_A.length; i++) {
				pnlStatus_A[i].repaint();
			}

			// Video current states are set here too, so a latch refresh also brings the video rows
			// up to date.
			pnlStatus_V_UI[0].setCurrentState(cur_Status[37]);
			pnlStatus_V_UI[1].setCurrentState(cur_Status[36]);
			pnlStatus_V_UI[2].setCurrentState(cur_Status[38]);
			pnlStatus_V_UI[3].setCurrentState(cur_Status[39]);

			pnlStatus_V_UI[0].setLatchState(latchVal[37]);
			pnlStatus_V_UI[1].setLatchState(latchVal[36]);
			pnlStatus_V_UI[2].setLatchState(latchVal[38]);
			pnlStatus_V_UI[3].setLatchState(latchVal[39]);
			for (int i = 0; i < pnlStatus_V.length; i++) {
				if (pnlStatus_V[i] != null) {
					pnlStatus_V[i].repaint();
				}
			}
		}

	}

	/**
	 * Paints a new status array: slices it like the latch array, then sets latchVal to 1 at every
	 * slot whose current status is 1, so alarms stay latched until reset. Example: cur_Status[10]
	 * == 1 sets latchVal[10], which lights silence channel 3 in the latch block.
	 */
	protected void processCurrentStatus() {
		if (cur_Status != null) {

			System.arraycopy(cur_Status, 8, cur_Sil, 0, 8);
			System.arraycopy(cur_Status, 16, cur_MnLvl, 0, 8);
			System.arraycopy(cur_Status, 24, cur_MxLvl, 0, 8);
			System.arraycopy(cur_Status, 0, cur_Ovld, 0, 8);
			System.arraycopy(cur_Status, 32, cur_Phase, 0, 4);

			pnlStatus_A_UI[0].setCurrentState(cur_Sil);
			pnlStatus_A_UI[1].setCurrentState(cur_MnLvl);
			pnlStatus_A_UI[2].setCurrentState(cur_MxLvl);
			pnlStatus_A_UI[3].setCurrentState(cur_Ovld);
			pnlStatus_Phase_UI.setCurrentState(cur_Phase);
			for (int i = 0; i < pnlStatus_A.length; i++) {
				pnlStatus_A[i].repaint();
			}
			pnlStatus_V_UI[0].setCurrentState(cur_Status[37]);
			pnlStatus_V_UI[1].setCurrentState(cur_Status[36]);
			pnlStatus_V_UI[2].setCurrentState(cur_Status[38]);
			pnlStatus_V_UI[3].setCurrentState(cur_Status[39]);
			if (latchVal != null) {
				for (int i = 0; i < cur_Status.length; i++) {
					if (cur_Status[i] == 1) {
						latchVal[i] = 1;
					}
				}
			} else {
				// With no latch array yet, this call and the following updateLatchPanel change
				// nothing; the latch appears once processLatch has run.
				checkLatchValues();
			}
			updateLatchPanel();
		}
	}

	protected void refreshProbeOption() {
		// Only the enabled state triggers a refresh.
		if (probingStatus) {
			probingON();
		}
	}

	/**
	 * Does nothing until setAllDataReady has been called. After that it re-requests the status,
	 * reloads the latch and rebinds both configuration cards to their current keys.
	 */
	private void probingON() {
		if (!allDataReady) {
			return;
		}
		currentSt.processUpdate("dCurrent_Status");
		processLatch();
		pnlCardAlarms_V.assignKeys();
		pnlCardAlarms_A.assignKeys();
	}

	private void probingOFF() {
	}

	/**
	 * Looks up the display name using the integer value as an index into PROBED_FORMATS. A null
	 * value leaves the label unchanged, and a non-Integer or out-of-range value throws.
	 */
	private void displayProbingFormat(Object val) {
		if (val != null) {
			lblProbeFormat.setText("Probing Format : "
					+ PROBED_FORMATS[((Integer) val).intValue()]);
		}
	}
	/**
	 * Gives both configuration cards the proxy, which until now only the video enable box had.
	 * Status painting needs this flag as well as setProbeOptionEnabled(true).
	 */
	public void setAllDataReady() {
		allDataReady = true;
		pnlCardAlarms_V.setProxy(owner.getProxy());
		pnlCardAlarms_A.setProxy(owner.getProxy());
	}

	/**
	 * Reacts only to selection, not deselection, so a change inside a button group triggers one
	 * refresh.
	 */
	class ItemListenerImpl implements ItemListener {
		public void itemStateChanged(ItemEvent e) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				refreshAlarmControl();
			}
		}
	}

	/**
	 * Receives every value and info update for the keys this panel registered and routes each one
	 * by key.
	 */
	class Range_Adapter implements ProxyProcessorListener {

		public void newVal(String key, Object val) {
			if (key == null) {
				return;
			}
			// The first status array that arrives after probing and data readiness are both on
			// also loads the latch before painting.
			if (key.equals("dCurrent_Status")) {
				cur_Status = (int[]) val;
				if (probingStatus && allDataReady) {
					if (latchVal == null) {
						processLatch();
					}
					processCurrentStatus();
				}
			} else if (key.equals("vProbedFormat")) {
				displayProbingFormat(val);
			} else {
				// Other keys go to the audio card first and to the video card only if audio does
				// not claim them; the empty branches just end the chain.
				if (pnlCardAlarms_A != null
						&& pnlCardAlarms_A.newVal(key, val)) {
				} else if (pnlCardAlarms_V != null
						&& pnlCardAlarms_V.newVal(key, val)) {
				}
			}
		}

		/**
		 * Only slider range info is handled; other info objects and null keys are ignored. The
		 * audio card again gets the first claim.
		 */
		public void newInfo(String key, Object val) {
			if (!(val instanceof MTSliderInfo)) {
				return;
			}
			if (key == null) {
				return;
			}
			if (pnlCardAlarms_A.newInfo(key, val)) {
			} else if (pnlCardAlarms_V.newInfo(key, val)) {
			}
		}
	}

	/**
	 * Range Controlled Listener (pour les sliders)
	 */
	class RangeListenerImpl implements RangeControlledListener {
		/**
		 * The video card is asked first, then the audio card; a slider owned by neither card is
		 * ignored.
		 */
		public void valueSelected(RangeControlledObject source, int value) {
			if (pnlCardAlarms_V.checkValueSelected(source, value)) {
				return;
			} else if (pnlCardAlarms_A.checkValueSelected(source, value)) {
				return;
			}
		}

		/**
		 * Reports -1 for every slider.
		 */
		public int getLastReceivedValue(RangeControlledObject source) {
			return -1;
		}
	}

	/**
	 * Video alarm card: an enable box, a value control (threshold slider or freeze combo box on a
	 * card layout) and set and clear duration sliders, each bound to keys chosen in assignKeys.
	 */
	class AlarmConfig_Video extends AlarmConfig {
		MTComboBox freeze_V;
		MTCheckBox enable_V;

		Slider3 duration_V;
		Slider3 clear_V;
		Slider2 threshold_V;

		CardLayout cl_Video_V;
		JPanel pnl_Video_V;

		/**
		 * Card name to show in pnl_Video_V; refreshAlarmControl sets it before calling
		 * updateCardLayout.
		 */
		String cl_AlarmControlKey_V_V;

		/**
		 * Full parameter keys for the current format and video alarm. They stay null until
		 * assignKeys first runs, and until then newVal and newInfo claim nothing.
		 */
		String key_V_E;
		String key_V_V;
		String key_V_D;
		String key_V_CL;

		RangeProxyProcessor pp_V_V;
		RangeProxyProcessor pp_D_V;
		RangeProxyProcessor pp_CL_V;

		/**
		 * Processors start with placeholder keys from the first table entries and are added to the
		 * owner's components list; assignKeys later rebinds them to the real keys.
		 */
		AlarmConfig_Video() {
			super();
			pp_V_V = new RangeProxyProcessor(PARAMS_V[0], adapter);
			owner.getComponentsList().add(pp_V_V);
			pp_D_V = new RangeProxyProcessor(PARAMS_D[0], adapter);
			owner.getComponentsList().add(pp_D_V);
			pp_CL_V = new RangeProxyProcessor(PARAMS_CLEAR[0], adapter);
			owner.getComponentsList().add(pp_CL_V);

			setLayout(new MTGridLayout(12, 4));
			enable_V = new MTCheckBox();
			try {

				enable_V.setDescription("Enable");
				enable_V.setFramed(false);
			} catch (Exception e) {
			}
			freeze_V = new MTComboBox();
			try {

				freeze_V.setDescription("Image Quality");
				freeze_V.setFramed(false);
			} catch (Exception e) {
				log.error("initParams", e);
			}

			threshold_V = new Slider2(false, null, false, false,
					1, 1, 0, 0, 1, 1,
					false);
			duration_V = new Slider3(false, null, false, false,
					1, 1, 0, 0, 1, 1);
			clear_V = new Slider3(false, null, false, false,
					1, 1, 0, 0, 1, 1);
			threshold_V.addRangeControlledListener(rangeListener);
			duration_V.addRangeControlledListener(rangeListener);
			clear_V.addRangeControlledListener(rangeListener);

			add(enable_V, new MTGridLayoutConstraint(1, 0, 2, 1));

			lblThreshold_video = new JLabel("Threshold (mV)");
			lblThreshold_video.setFont(MTBeanConstants.fnt10);
			add(lblThreshold_video, new MTGridLayoutConstraint(0, 1, 1, 2));

			pnl_Video_V = new JPanel();
			pnl_Video_V.setLayout(cl_Video_V = new CardLayout());
			add(pnl_Video_V, new MTGridLayoutConstraint(1, 1, 2, 3));

			pnl_Video_V.add(threshold_V, CARD_LAYOUT_SLIDER);
			pnl_Video_V.add(freeze_V, CARD_LAYOUT_COMBO);
			cl_Video_V.show(pnl_Video_V, CARD_LAYOUT_SLIDER);

			JLabel lblDuration = new JLabel("Set Duration");
			lblDuration.setFont(MTBeanConstants.fnt10);
			add(lblDuration, new MTGridLayoutConstraint(4, 1, 1, 2));
			add(duration_V, new MTGridLayoutConstraint(5, 1, 2, 3));

			JLabel lblOcc = new JLabel("Clear Duration");
			lblOcc.setFont(MTBeanConstants.fnt10);
			add(lblOcc, new MTGridLayoutConstraint(7, 1, 1, 2));
			add(clear_V, new MTGridLayoutConstraint(8, 1, 2, 3));
			// Only the enable box gets the proxy here; the other controls get it through setProxy.
			enable_V.setProxy(owner.getProxy());
		}

		/**
		 * Called from setAllDataReady.
		 */
		void setProxy(MTGenericAccess proxy) {
			enable_V.setProxy(proxy);
			freeze_V.setProxy(proxy);
			pp_V_V.setProxy(proxy);
			pp_D_V.setProxy(proxy);
			pp_CL_V.setProxy(proxy);
		}

		void updateCardLayout() {
			if (cl_AlarmControlKey_V_V != null) {
				cl_Video_V.show(pnl_Video_V, cl_AlarmControlKey_V_V);
			}
		}

		void setParameterIndex(int format, int[] idx) {
		}

		void refreshParameter() {
		}

		/**
		 * Matches the key against the three slider keys and returns true on a match so the adapter
		 * stops routing; a matching value must be an Integer.
		 */
		boolean newVal(String key, Object val) {
			if (key_V_V != null && key.equals(key_V_V)) {
				threshold_V.updateValue(((Integer) val).intValue());
				return true;
			} else if (key_V_D != null && key.equals(key_V_D)) {
				duration_V.updateValue(((Integer) val).intValue());
				return true;
			} else if (key_V_CL != null && key.equals(key_V_CL)) {
				clear_V.updateValue(((Integer) val).intValue());
				return true;
			}
			return false;
		}

		/**
		 * Applies the range, step, nominal value, unit and enabled state from the slider info to
		 * the slider whose key matches.
		 */
		boolean newInfo(String key, Object val) {
			MTSliderInfo sl = (MTSliderInfo) val;
			double min = sl.min;
			double max = sl.max;
			double step = sl.step;
			int fstep = sl.fstep;
			double nominal = sl.nominal;
			String unit = sl.unit;
			boolean enabled = sl.isActive;

			if (key_V_V != null && key.equals(key_V_V)) {
				threshold_V.updateGui(min, max, step, fstep, nominal, unit,
						enabled);
				return true;
			} else if (key_V_D != null && key.equals(key_V_D)) {
				duration_V.updateGui(min, max, step, fstep, nominal, unit,
						enabled);
				return true;
			} else if (key_V_CL != null && key.equals(key_V_CL)) {
				clear_V.updateGui(min, max, step, fstep, nominal, unit, enabled);
				return true;
			}
			return false;
		}

		/**
		 * Sends a moved slider's value through its processor; returns false for sliders that
		 * belong to the audio card.
		 */
		boolean checkValueSelected(RangeControlledObject source, int value) {
			if (source == threshold_V) {
				pp_V_V.setServiceParam(SET, new Integer(value));
				return true;
			} else if (source == duration_V) {
				pp_D_V.setServiceParam(SET, new Integer(value));
				return true;

			} else if (source == clear_V) {
				pp_CL_V.setServiceParam(SET, new Integer(value));
				return true;
			}
			return false;
		}

		/**
		 * Builds each key as the format prefix plus the parameter name for the chosen alarm.
		 * Example: the 1080 node (index 1) with the freeze toggle (index 2) takes its prefix from
		 * probingFormatMapping[1] and uses slot 38, so key_V_V is the prefix plus PARAMS_V[38].
		 * Does nothing while the Audio node is selected.
		 */
		protected void assignKeys() {
			if (treeNodeFormatIndex < 0) {
				return;
			}
			int idxParam = IDX_TO_VID_PARAM[selectedVideoParameter];
			key_V_E = FORMAT_PREFIX[probingFormatMapping[treeNodeFormatIndex]] + PARAMS_E[idxParam];
			key_V_V = FORMAT_PREFIX[probingFormatMapping[treeNodeFormatIndex]] + PARAMS_V[idxParam];
			key_V_D = FORMAT_PREFIX[probingFormatMapping[treeNodeFormatIndex]] + PARAMS_D[idxParam];
			key_V_CL = FORMAT_PREFIX[probingFormatMapping[treeNodeFormatIndex]] + PARAMS_CLEAR[idxParam];
			// The enable box is bound with both its value key and its info key.
			assignParameter1(enable_V, key_V_E, FORMAT_PREFIX[probingFormatMapping[treeNodeFormatIndex]] + PARAMS_E_INFO[idxParam]);
			// le paramètre "Freeze Detect" utilise la liste au lieu du slider
			if (idxParam == 38) {
				assignParameter1(freeze_V, key_V_V, FORMAT_PREFIX[probingFormatMapping[treeNodeFormatIndex]] + PARAMS_V_INFO[idxParam]);
			} else {
				// Every other video alarm binds the threshold processor; its values reach
				// threshold_V through newVal.
				assignParameter2(pp_V_V, key_V_V, FORMAT_PREFIX[probingFormatMapping[treeNodeFormatIndex]] + PARAMS_V_INFO[idxParam]);
			}
			assignParameter2(pp_D_V, key_V_D, FORMAT_PREFIX[probingFormatMapping[treeNodeFormatIndex]] + PARAMS_D_INFO[idxParam]);
			assignParameter2(pp_CL_V, key_V_CL, FORMAT_PREFIX[probingFormatMapping[treeNodeFormatIndex]] + PARAMS_CLEAR_INFO[idxParam]);
			updateThresholdLabel_V();
		}

		/**
		 * Toggles 0, 1 and 3 show a millivolt label, and the freeze toggle shows a plain one.
		 */
		private void updateThresholdLabel_V() {
			if (lblThreshold_video != null) {
				if (selectedVideoParameter == 0
						|| selectedVideoParameter == 1
						|| selectedVideoParameter == 3) {
					lblThreshold_video.setText("Threshold ( mV )");
				} else if (selectedVideoParameter == VIDEO_TOGGLE_IDX_FREEZE) {
					lblThreshold_video.setText("Threshold");
				}
			}
		}
	}

	/**
	 * Audio alarm card: four channel-pair tabs share one control panel with two channel columns,
	 * plus a Locks tab. Its keys depend on the selected audio toggle and tab.
	 */
	class AlarmConfig_Audio extends AlarmConfig implements ChangeListener,
			SelectionListener {

		String cl_AlarmControlKey;
		CardLayout cl_Audio;
		JTabbedPane tabbedPane_Channels;
		JPanel[] audioProbePanels;
		JPanel pnlLocks;

		JPanel pnlProbe_A;

		JPanel pnlCh1;

		JPanel pnlCh2;
		JLabel lblThreshold;
		JLabel lblCH1;
		JLabel lblCH2;
		String key_A1_E;
		String key_A2_E;
		String key_A1_V;
		String key_A2_V;
		String key_A1_D;
		String key_A2_D;
		String key_A1_CL;
		String key_A2_CL;
		RangeProxyProcessor pp_V_A1;
		RangeProxyProcessor pp_V_A2;
		RangeProxyProcessor pp_D_A1;
		RangeProxyProcessor pp_D_A2;
		RangeProxyProcessor pp_CL_A1;
		RangeProxyProcessor pp_CL_A2;

		MTCheckBox enable_A1;
		MTCheckBox enable_A2;

		Slider2 threshold_A1;
		Slider2 threshold_A2;
		Slider3 duration_A1;
		Slider3 duration_A2;

		Slider3 clear_A1;
		Slider3 clear_A2;

		/**
		 * Silent locks
		 */
		CheckBox2[] chkLockSilence;
		/**
		 * Pair index 0-3 from the selected tab; it starts at 0 to match the first tab.
		 */
		private int selectedAudioChannel;
		/**
		 * True when the lock checkbox for the current pair is set; it makes each slider move also
		 * resend the partner slider's value.
		 */
		boolean audioLock;

		/**
		 * Last lock value received for each pair through the AUDIO_LOCK_PROBING keys.
		 */
		private int[] audioLockProbe = new int[4];

		AlarmConfig_Audio() {
			super();
			pp_V_A1 = new RangeProxyProcessor(PARAMS_V[0], adapter);
			owner.getComponentsList().add(pp_V_A1);
			pp_V_A2 = new RangeProxyProcessor(PARAMS_V[1], adapter);
			owner.getComponentsList().add(pp_V_A2);
			pp_D_A1 = new RangeProxyProcessor(PARAMS_D[0], adapter);
			owner.getComponentsList().add(pp_D_A1);
			pp_D_A2 = new RangeProxyProcessor(PARAMS_D[1], adapter);
			owner.getComponentsList().add(pp_D_A2);
			pp_CL_A1 = new RangeProxyProcessor(PARAMS_CLEAR[0], adapter);
			owner.getComponentsList().add(pp_CL_A1);
			pp_CL_A2 = new RangeProxyProcessor(PARAMS_CLEAR[1], adapter);
			owner.getComponentsList().add(pp_CL_A2);

			// One processor per pair lock key, registered in the bean map so that lock values
			// reach newVal.
			GenericProxyProcessor[] gPP = new GenericProxyProcessor[4];
			for (int i = 0; i < 4; i++) {
				gPP[i] = new GenericProxyProcessor(AUDIO_LOCK_PROBING[i],
						adapter);
				owner.getBeans().put(AUDIO_LOCK_PROBING[i], gPP[i]);
				gPP[i].setProxy(owner.getProxy());
			}

			setLayout(new MTGridLayout(1, 1));
			tabbedPane_Channels = new JTabbedPane();
			tabbedPane_Channels.addChangeListener(this);
			tabbedPane_Channels.setFont(MTBeanConstants.fnt10);
			add(tabbedPane_Channels, new MTGridLayoutConstraint(0, 0, 1, 1));
			audioProbePanels = new JPanel[4];
			for (int i = 0; i < audioProbePanels.length; i++) {
				audioProbePanels[i] = new JPanel();
				audioProbePanels[i].setLayout(new BoxLayout(
						audioProbePanels[i], BoxLayout.X_AXIS));
				tabbedPane_Channels.addTab(CH_PAIRS2[i], audioProbePanels[i]);
			}
			pnlLocks = new JPanel();
			tabbedPane_Channels.addTab("Locks", pnlLocks);

			buildLockPanel();

			// Lock values are requested only after buildLockPanel has created the checkboxes that
			// newVal updates.
			for (int i = 0; i < 4; i++) {
				gPP[i].processAllData();
			}

			pnlProbe_A = new JPanel();
			pnlProbe_A.setLayout(new MTGridLayout(1, 2));
			enable_A1 = new MTCheckBox();
			enable_A2 = new MTCheckBox();
			try {

				enable_A1.setDescription("Enable");
				enable_A2.setDescription("Enable");
				enable_A1.setFramed(false);
				enable_A2.setFramed(false);
			} catch (Exception e) {
			}

			threshold_A1 = new Slider2(false, null, false, false,
					1, 1, 0, 0, 1, 1,
					false);
			threshold_A2 = new Slider2(false, null, false, false,
					1, 1, 0, 0, 1, 1,
					false);
			threshold_A1.setValueLockDestination(threshold_A2);
			threshold_A2.setValueLockDestination(threshold_A1);
			threshold_A1.setValueLockSource(threshold_A2);
			threshold_A2.setValueLockSource(threshold_A1);

			duration_A1 = new Slider3(false, null, false, false,
					1, 1, 0, 0, 1, 1);
			duration_A2 = new Slider3(false, null, false, false,
					1, 1, 0, 0, 1, 1);
			clear_A1 = new Slider3(false, null, false, false,
					1, 1, 0, 0, 1, 1);
			clear_A2 = new Slider3(false, null, false, false,
					1, 1, 0, 0, 1, 1);

			threshold_A1.addRangeControlledListener(rangeListener);
			threshold_A2.addRangeControlledListener(rangeListener);
			duration_A1.addRangeControlledListener(rangeListener);
			duration_A2.addRangeControlledListener(rangeListener);
			clear_A1.addRangeControlledListener(rangeListener);
			clear_A2.addRangeControlledListener(rangeListener);

			// Cross-links each left/right slider pair as lock source and destination;
			// setLockEnabled in assignKeys turns the link on or off for the current pair.
			threshold_A1.setValueLockDestination(threshold_A2);
			threshold_A2.setValueLockDestination(threshold_A1);
			threshold_A1.setValueLockSource(threshold_A2);
			threshold_A2.setValueLockSource(threshold_A1);
			duration_A1.setValueLockDestination(duration_A2);
			duration_A2.setValueLockDestination(duration_A1);
			duration_A1.setValueLockSource(duration_A2);
			duration_A2.setValueLockSource(duration_A1);
			clear_A1.setValueLockDestination(clear_A2);
			clear_A2.setValueLockDestination(clear_A1);
			clear_A1.setValueLockSource(clear_A2);
			clear_A2.setValueLockSource(clear_A1);

			JPanel pnlCh1 = new JPanel();
			pnlCh1.setBorder(BorderFactory.createEtchedBorder());
			pnlCh1.setLayout(new BoxLayout(pnlCh1, BoxLayout.X_AXIS));

			JPanel pnlCh1_1 = new JPanel();
			pnlCh1_1.setLayout(new MTGridLayout(10, 4));
			pnlCh1.add(pnlCh1_1);

			pnlCh2 = new JPanel();
			pnlCh2.setBorder(BorderFactory.createEtchedBorder());
			pnlCh2.setLayout(new BoxLayout(pnlCh2, BoxLayout.X_AXIS));
			JPanel pnlCh2_2 = new JPanel();
			pnlCh2_2.setLayout(new MTGridLayout(10, 4));
			pnlCh2.add(pnlCh2_2);
			// The left channel sits in column 0 and the right channel in column 1; the right
			// column is hidden for phase.
			pnlProbe_A.add(pnlCh1, new MTGridLayoutConstraint(0, 0, 1, 1));

			pnlProbe_A.add(pnlCh2, new MTGridLayoutConstraint(0, 1, 1, 1));

			pnlCh1_1.add(enable_A1, new MTGridLayoutConstraint(0, 0, 1, 2));

			pnlCh2_2.add(enable_A2, new MTGridLayoutConstraint(0, 0, 1, 2));

			lblThreshold = new JLabel("Threshold ( dB )");
			lblThreshold.setFont(MTBeanConstants.fnt10);
			pnlCh1_1.add(lblThreshold, new MTGridLayoutConstraint(1, 0, 1, 3));
			JLabel lblThreshold2 = new JLabel("Threshold ( dB )");
			lblThreshold2.setFont(MTBeanConstants.fnt10);
			pnlCh2_2.add(lblThreshold2, new MTGridLayoutConstraint(1, 0, 1, 2));

			pnlCh1_1.add(threshold_A1, new MTGridLayoutConstraint(2, 0, 2, 4));
			pnlCh2_2.add(threshold_A2, new MTGridLayoutConstraint(2, 0, 2, 4));

			JLabel lblDuration = new JLabel("Set Duration");
			lblDuration.setFont(MTBeanConstants.fnt10);
			pnlCh1_1.add(lblDuration, new MTGridLayoutConstraint(4, 0, 1, 2));
			JLabel lblDuration2 = new JLabel("Set Duration");
			lblDuration2.setFont(MTBeanConstants.fnt10);
			pnlCh2_2.add(lblDuration2, new MTGridLayoutConstraint(4, 0, 1, 2));

			pnlCh1_1.add(duration_A1, new MTGridLayoutConstraint(5, 0, 2, 4));
			pnlCh2_2.add(duration_A2, new MTGridLayoutConstraint(5, 0, 2, 4));
			JLabel lblOcc = new JLabel("Clear Duration");
			lblOcc.setFont(MTBeanConstants.fnt10);
			pnlCh1_1.add(lblOcc, new MTGridLayoutConstraint(7, 0, 1, 2));
			JLabel lblOcc2 = new JLabel("Clear Duration");
			lblOcc2.setFont(MTBeanConstants.fnt10);
			pnlCh2_2.add(lblOcc2, new MTGridLayoutConstraint(7, 0, 1, 2));
			pnlCh1_1.add(clear_A1, new MTGridLayoutConstraint(8, 0, 2, 4));
			pnlCh2_2.add(clear_A2, new MTGridLayoutConstraint(8, 0, 2, 4));

			lblCH1 = new JLabel("CH 1");
			lblCH1.setFont(MTBeanConstants.fnt10);
			pnlCh1_1.add(lblCH1, new MTGridLayoutConstraint(0, 2, 1, 2));
			lblCH1.setHorizontalAlignment(JLabel.RIGHT);

			lblCH2 = new JLabel("CH 2");
			lblCH2.setFont(MTBeanConstants.fnt10);
			pnlCh2_2.add(lblCH2, new MTGridLayoutConstraint(0, 2, 1, 2));
			lblCH2.setHorizontalAlignment(JLabel.RIGHT);

			// The shared control panel starts on the first pair tab; trasferControlPanel_A moves
			// it when the tab changes.
			audioProbePanels[0].add(pnlProbe_A);
		}

		/**
		 * Permet de définir la propriété MTGenericAccess des éléments affichés
		 * dans ce panel
		 */
		void setProxy(MTGenericAccess proxy) {
			// Called from setAllDataReady.
			enable_A1.setProxy(proxy);
			enable_A2.setProxy(proxy);
			pp_V_A1.setProxy(proxy);
			pp_V_A2.setProxy(proxy);
			pp_D_A1.setProxy(proxy);
			pp_D_A2.setProxy(proxy);
			pp_CL_A1.setProxy(proxy);
			pp_CL_A2.setProxy(proxy);
		}

		void updateCardLayout() {
		}

		void setParameterIndex(int format, int[] idx) {
		}

		/**
		 * Tabs 0-3 are channel pairs, and selecting the Locks tab (index 4) changes nothing.
		 * Example: tab 2 labels the columns "CH 5" and "CH 6", or "CH 5,CH 6" for phase, then
		 * moves the controls and rebinds the keys.
		 */
		public void stateChanged(ChangeEvent e) {
			if (e.getSource() == tabbedPane_Channels) {
				int tmp = tabbedPane_Channels.getSelectedIndex();
				if (tmp < 4) {
					selectedAudioChannel = tmp;
					if (lblCH1 != null) {
						if (selectedAudioParameter == AUDIO_TOGGLE_IDX_PHASE) {
							lblCH1
									.setText(CHANNEL_NAME[selectedAudioChannel * 2]
											+ ","
											+ CHANNEL_NAME[1 + selectedAudioChannel * 2]);
						} else {
							lblCH1.setText(CHANNEL_NAME[selectedAudioChannel * 2]);
						}
					}
					if (lblCH2 != null) {
						lblCH2
								.setText(CHANNEL_NAME[selectedAudioChannel * 2 + 1]);
					}
					trasferControlPanel_A();
					assignKeys();
				}
			}
		}

		/**
		 * Configuration de la section "Locks"
		 */
		private void buildLockPanel() {
			// A single line of four lock checkboxes, one per channel pair.
			pnlLocks.setLayout(new MTGridLayout(4, 5));
			chkLockSilence = new CheckBox2[4];
			addLockLine(chkLockSilence, "Locks", 0);
		}

		/**
		 * Each checkbox is labelled with a pair name, placed in columns 1-4 of the given row, and
		 * reports to select.
		 */
		private void addLockLine(CheckBox2[] chks, String label, int line) {
			JLabel lbl = new JLabel(label);
			lbl.setFont(MTBeanConstants.fnt10);
			pnlLocks.add(lbl, new MTGridLayoutConstraint(line, 0, 1, 1));
			for (int i = 0; i < 4; i++) {
				chks[i] = new CheckBox2(CH_PAIRS2[i], 1, 1, 0, 0, false, null);
				pnlLocks.add(chks[i], new MTGridLayoutConstraint(line, 1 + i,
						1, 1));
				chks[i].addSelectionListener(this);
			}
		}

		/**
		 * Adding the shared panel to another tab's panel takes it out of its previous parent,
		 * because a Swing component has only one parent.
		 */
		private void trasferControlPanel_A() {
			if (pnlProbe_A != null && audioProbePanels != null
					&& selectedAudioChannel != -1
					&& audioProbePanels[selectedAudioChannel] != null) {
				audioProbePanels[selectedAudioChannel].add(pnlProbe_A);
				pnlProbe_A.validate();
				pnlProbe_A.invalidate();
			}
		}

		/**
		 * Computes the status slot of the left channel from the audio toggle and tab, then binds
		 * both columns' controls to the keys at that slot and the next one.
		 */
		protected void assignKeys() {
			int idxChannel_Left = -1;
			// Base slots per alarm follow the status array layout: silence 8, min level 16, max
			// level 24, overload 0, phase 32.
			switch (selectedAudioParameter) {
			case 0:
				idxChannel_Left = 8;
				break;
			case 1:
				idxChannel_Left = 16;
				break;
			case 2:
				idxChannel_Left = 24;
				break;
			case 3:
				idxChannel_Left = 0;
				break;
			case AUDIO_TOGGLE_IDX_PHASE:
				idxChannel_Left = 32;
				break;
			default:
				return;
			}

			// la phase est indexée par paire de canaux
			if (idxChannel_Left < 32) {
				// Example: min level on tab CH 5-6 gives 16 + 2*2 = 20, so the columns use slots
				// 20 and 21. Phase on tab CH 7-8 gives 32 + 3 = 35, with a single column.
				idxChannel_Left += selectedAudioChannel * 2;
			} else {
				idxChannel_Left += selectedAudioChannel;
			}

			// Keeps the slot inside the 36 audio entries of the key tables.
			if (idxChannel_Left < 0 || idxChannel_Left > 35) {
				return;
			}

			key_A1_E = VideoAudioProbingInterface.PARAMS_E[idxChannel_Left];
			key_A1_V = VideoAudioProbingInterface.PARAMS_V[idxChannel_Left];
			key_A1_D = VideoAudioProbingInterface.PARAMS_D[idxChannel_Left];
			key_A1_CL = VideoAudioProbingInterface.PARAMS_CLEAR[idxChannel_Left];

			assignParameter1(enable_A1, key_A1_E,
					PARAMS_E_INFO[idxChannel_Left]);
			assignParameter2(pp_V_A1, key_A1_V, PARAMS_V_INFO[idxChannel_Left]);
			assignParameter2(pp_D_A1, key_A1_D, PARAMS_D_INFO[idxChannel_Left]);
			assignParameter2(pp_CL_A1, key_A1_CL,
					PARAMS_CLEAR_INFO[idxChannel_Left]);

			// Only per-channel alarms have a right channel; for phase, the right-column keys keep
			// their earlier values.
			if (idxChannel_Left < 32) {
				key_A2_E = PARAMS_E[idxChannel_Left + 1];
				key_A2_V = PARAMS_V[idxChannel_Left + 1];
				key_A2_D = PARAMS_D[idxChannel_Left + 1];
				key_A2_CL = PARAMS_CLEAR[idxChannel_Left + 1];

				assignParameter1(enable_A2, key_A2_E,
						PARAMS_E_INFO[idxChannel_Left + 1]);
				assignParameter2(pp_V_A2, key_A2_V,
						PARAMS_V_INFO[idxChannel_Left + 1]);
				assignParameter2(pp_D_A2, key_A2_D,
						PARAMS_D_INFO[idxChannel_Left + 1]);
				assignParameter2(pp_CL_A2, key_A2_CL,
						PARAMS_CLEAR_INFO[idxChannel_Left + 1]);

				/**
				 * verrouillage des canaux de Silence
				 */
				if (selectedAudioChannel >= 0 && selectedAudioChannel < 4
						&& chkLockSilence != null
						&& chkLockSilence[selectedAudioChannel] != null) {
					// A lock checkbox value of 1 turns on the slider links for this pair.
					audioLock = (chkLockSilence[selectedAudioChannel]
							.getIntValue() == 1);
					duration_A1.setLockEnabled(audioLock);
					duration_A2.setLockEnabled(audioLock);
					threshold_A1.setLockEnabled(audioLock);
					threshold_A2.setLockEnabled(audioLock);
					clear_A1.setLockEnabled(audioLock);
					clear_A2.setLockEnabled(audioLock);
				}
			}
			// Phase hides the right column and switches the threshold unit label.
			if (pnlCh2 != null) {
				pnlCh2.setVisible(idxChannel_Left < 32);
			}
			if (lblThreshold != null) {
				if (idxChannel_Left < 32) {
					lblThreshold.setText("Threshold ( dB )");
				} else {
					lblThreshold.setText("Threshold ( degrees )");
				}
			}

			/**
			 * Réinitialisation des labels Channels
			 */

			int tmp = tabbedPane_Channels.getSelectedIndex();
			// The tab is read again because assignKeys is also called from refreshAlarmControl and
			// probingON, when the toggle changes rather than the tab.
			if (tmp < 4) {
				selectedAudioChannel = tmp;
				if (lblCH1 != null) {
					if (selectedAudioParameter == AUDIO_TOGGLE_IDX_PHASE) {
						lblCH1
								.setText(CHANNEL_NAME[selectedAudioChannel * 2]
										+ ","
										+ CHANNEL_NAME[1 + selectedAudioChannel * 2]);
					} else {
						lblCH1.setText(CHANNEL_NAME[selectedAudioChannel * 2]);
					}
				}
				if (lblCH2 != null) {
					lblCH2.setText(CHANNEL_NAME[selectedAudioChannel * 2 + 1]);
				}
			}
		}

		/**
		 * Matches the key against the six slider keys, then against the four lock keys; values
		 * must be Integers. A lock value updates the stored state and its checkbox.
		 */
		boolean newVal(String key, Object val) {
			if (key_A1_V != null && key.equals(key_A1_V)) {
				threshold_A1.updateValue(((Integer) val).intValue());
				return true;
			} else if (key_A2_V != null && key.equals(key_A2_V)) {
				threshold_A2.updateValue(((Integer) val).intValue());
				return true;
			} else if (key_A1_D != null && key.equals(key_A1_D)) {
				duration_A1.updateValue(((Integer) val).intValue());
				return true;
			} else if (key_A2_D != null && key.equals(key_A2_D)) {
				duration_A2.updateValue(((Integer) val).intValue());
				return true;
			} else if (key_A1_CL != null && key.equals(key_A1_CL)) {
				clear_A1.updateValue(((Integer) val).intValue());
				return true;
			} else if (key_A2_CL != null && key.equals(key_A2_CL)) {
				clear_A2.updateValue(((Integer) val).intValue());
				return true;
			} else {
				/**
				 * réception des valeurs de "verrouillage Silence"
				 */
				int idx = -1;
				// The loop does not stop at a match, so if a key appeared twice the last index
				// would be kept.
				for (int i = 0; i < AUDIO_LOCK_PROBING.length; i++) {
					if (key.equals(AUDIO_LOCK_PROBING[i])) {
						idx = i;
					}
				}
				if (idx != -1) {
					audioLockProbe[idx] = ((Integer) val).intValue();
					if (chkLockSilence != null && chkLockSilence[idx] != null) {
						chkLockSilence[idx].updateIndex(audioLockProbe[idx]);
					}
					return true;
				}
			}
			return false;
		}

		/**
		 * Works like the video card's newInfo, but over the sliders of both channel columns.
		 */
		boolean newInfo(String key, Object val) {
			MTSliderInfo sl = (MTSliderInfo) val;
			double min = sl.min;
			double max = sl.max;
			double step = sl.step;
			int fstep = sl.fstep;
			double nominal = sl.nominal;
			String unit = sl.unit;
			boolean enabled = sl.isActive;
			if (key_A1_V != null && key.equals(key_A1_V)) {
				threshold_A1.updateGui(min, max, step, fstep, nominal, unit,
						enabled);
				return true;
			} else if (key_A2_V != null && key.equals(key_A2_V)) {
				threshold_A2.updateGui(min, max, step, fstep, nominal, unit,
						enabled);
				return true;
			} else if (key_A1_D != null && key.equals(key_A1_D)) {
				duration_A1.updateGui(min, max, step, fstep, nominal, unit,
						enabled);
				return true;
			} else if (key_A2_D != null && key.equals(key_A2_D)) {
				duration_A2.updateGui(min, max, step, fstep, nominal, unit,
						enabled);
				return true;
			} else if (key_A1_CL != null && key.equals(key_A1_CL)) {
				clear_A1.updateGui(min, max, step, fstep, nominal, unit,
						enabled);
				return true;
			} else if (key_A2_CL != null && key.equals(key_A2_CL)) {
				clear_A2.updateGui(min, max, step, fstep, nominal, unit,
						enabled);
				return true;
			}
			return false;
		}

		/**
		 * reception des valeurs avec les différents sliders
		 */
		boolean checkValueSelected(RangeControlledObject source, int value) {
			// With the lock on, a change to one slider also sends the partner slider's current
			// value, so both channels of the pair are written.
			if (source == threshold_A1) {
				pp_V_A1.setServiceParam(SET, new Integer(value));
				if (audioLock) {
					pp_V_A2.setServiceParam(SET, new Integer(threshold_A2
							.getIntValue()));
				}
				return true;
			} else if (source == threshold_A2) {
				pp_V_A2.setServiceParam(SET, new Integer(value));
				if (audioLock) {
					pp_V_A1.setServiceParam(SET, new Integer(threshold_A1
							.getIntValue()));
				}
				return true;
			} else if (source == duration_A1) {
				pp_D_A1.setServiceParam(SET, new Integer(value));
				if (audioLock) {
					pp_D_A2.setServiceParam(SET, new Integer(duration_A2
							.getIntValue()));
				}
				return true;
			} else if (source == duration_A2) {
				pp_D_A2.setServiceParam(SET, new Integer(value));
				if (audioLock) {
					pp_D_A1.setServiceParam(SET, new Integer(duration_A1
							.getIntValue()));
				}
				return true;
			} else if (source == clear_A1) {
				pp_CL_A1.setServiceParam(SET, new Integer(value));
				if (audioLock) {
					pp_CL_A2.setServiceParam(SET, new Integer(clear_A2
							.getIntValue()));
				}
				return true;
			} else if (source == clear_A2) {
				pp_CL_A2.setServiceParam(SET, new Integer(value));
				if (audioLock) {
					pp_CL_A1.setServiceParam(SET, new Integer(clear_A1
							.getIntValue()));
				}
				return true;
			}
			return false;
		}

		/**
		 * Writes the checkbox's new index to the lock key of that pair; the stored value comes
		 * back later through newVal.
		 */
		public void select(SelectableObject source, int selectedIndex) {
			if (chkLockSilence != null) {
				for (int i = 0; i < chkLockSilence.length; i++) {
					if (source == chkLockSilence[i]) {
						try {
							owner.getProxy().setParameter(
									AUDIO_LOCK_PROBING[i], SET,
									new Integer(selectedIndex));
						} catch (Exception e) {
							log.error("saveLatch", e);
						}
						break;
					}
				}
			}

		}

	}

	/**
	 * Base card that binds proxy processors to parameter keys in the owner's bean map.
	 */
	class AlarmConfig extends JPanel {

		void setParameterIndex(int format, int[] idx) {
		}

		/**
		 * Sets both the value and info IDs and registers the processor under both keys in the
		 * owner's bean map. It then requests all data and the current value; failures are logged,
		 * so a binding can be left partly done.
		 */
		protected void assignParameter1(ProxyProcessor pp, String key,
				String keyInfo) {
			if (pp != null) {
				try {
					pp.setParamID(key);
					pp.setParamIDInfo(keyInfo);
					owner.getBeans().put(key, pp);
					owner.getBeans().put(keyInfo, pp);
					pp.processAllData();
					pp.processUpdate(key);
				} catch (Exception e) {
					log.error("assignParameter", e);
				}
			}
		}

		/**
		 * Sets only the value ID but still registers the processor under both keys. Unlike
		 * assignParameter1, it does not call processUpdate and lets exceptions propagate.
		 */
		protected void assignParameter2(AbstractProxyProcessor pp, String key,
				String keyInfo) {
			if (pp != null) {
				pp.setParameterID(key);
				owner.getBeans().put(key, pp);
				owner.getBeans().put(keyInfo, pp);
				pp.processAllData();
			}
		}
	}

	/**
	 * Paints one audio alarm: the title, then a Current block of 4 columns by 2 rows (channels 1-4
	 * above channels 5-8), a separator, and the matching Latch block.
	 */
	public class PanelUI_A extends BasicPanelUI {

		AttributedString as;
		int[] state;
		int[] latch;

		/**
		 * Every channel starts as unknown (gray) until states arrive.
		 */
		public PanelUI_A(String title) {
			state = new int[8];
			latch = new int[8];
			as = new AttributedString(title, mapStatus_1);
			for (int i = 0; i < state.length; i++) {
				state[i] = ST_UNK;
				latch[i] = ST_UNK;
			}
		}

		/**
		 * Keeps the array reference, so the caller's later writes into it are painted on the next
		 * repaint.
		 */
		public void setCurrentState(int[] value) {
			this.state = value;
		}

		public void setLatchState(int[] value) {
			this.latch = value;
		}

		public void paint(Graphics g, JComponent c) {
			Graphics2D g2D = (Graphics2D) g;
			g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);
			g2D.setColor(c.getForeground());
			g2D.drawString(as.getIterator(), 2,
					(c.getHeight() - SIZE_TITLE) / 2);

			int x = 0;
			int w = DIM_STATUS;
			int h = DIM_STATUS - 1;
			// With these sizes, (12 - 11) / 2 = 0, so the digits sit on the row baseline.
			int add = (DIM_STATUS - SIZE_CHANNEL) / 2;
			for (int i = 0; i < 4; i++) {
				int idxCh = i;
				g2D.setColor(getStatusColor(state[idxCh]));
				// Current columns: i = 0 gives x = 55 + 1 + 0 = 56 and i = 3 gives 55 + 4 + 36 =
				// 95. Top boxes start at y = 12 - 12 + 1 = 1 and bottom boxes at y = 24 - 12 + 2 =
				// 14, each 11 pixels high.
				x = (WIDTH_TITLE + (i + 1) * GAP_STATUS + i * DIM_STATUS);
				int y = BOTTOM_C - DIM_STATUS + 1;
				g2D.fill3DRect(x, y, w, h, true);
				g2D.setColor(Color.black);
				g2D.drawString(as_Channels[idxCh].getIterator(), x + DIM_STATUS
						/ 2 - 2, BOTTOM_C - add);
				idxCh = i + 4;
				g2D.setColor(getStatusColor(state[idxCh]));
				x = (WIDTH_TITLE + (i + 1) * GAP_STATUS + i * DIM_STATUS);
				y = BOTTOM_L - DIM_STATUS + 2;
				g2D.fill3DRect(x, y, w, h, true);
				g2D.setColor(Color.black);
				g2D.drawString(as_Channels[idxCh].getIterator(), x + DIM_STATUS
						/ 2 - 2, BOTTOM_L - add);
			}
			g2D.setColor(Color.black);
			// After the loop x is 95, so the separator falls at 95 + 1 + 12 = 108, the same x that
			// PanelUI_Top draws for the audio header.
			g2D.drawLine(x + 1 + DIM_STATUS, 0, x + 1 + DIM_STATUS, c
					.getHeight());
			for (int i = 4; i < 8; i++) {
				int idxCh = i - 4;
				g2D.setColor(getStatusColor(latch[idxCh]));
				// Latch columns continue the grid, shifted 2 pixels past the separator: i = 4
				// gives 55 + 5 + 48 + 2 = 110 and i = 7 gives 149.
				x = (WIDTH_TITLE + (i + 1) * GAP_STATUS + i * DIM_STATUS + 2);
				int y = BOTTOM_C - DIM_STATUS + 1;
				g2D.fill3DRect(x, y, w, h, true);
				g2D.setColor(Color.black);
				g2D.drawString(as_Channels[idxCh].getIterator(), x + DIM_STATUS
						/ 2 - 2, BOTTOM_C - add);
				idxCh = i;
				g2D.setColor(getStatusColor(latch[idxCh]));
				x = (WIDTH_TITLE + (i + 1) * GAP_STATUS + i * DIM_STATUS + 2);
				y = BOTTOM_L - DIM_STATUS + 2;
				g2D.fill3DRect(x, y, w, h, true);
				g2D.setColor(Color.black);
				g2D.drawString(as_Channels[idxCh].getIterator(), x + DIM_STATUS
						/ 2 - 2, BOTTOM_L - add);
			}

			g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_DEFAULT);

			super.paint(g, c);
		}
	}

	/**
	 * Phase painter: one row of four pair boxes for current and one for latch, at the same column
	 * positions as PanelUI_A's top row.
	 */
	public class PanelUI_A2 extends BasicPanelUI {

		AttributedString as;
		int[] state;
		int[] latch;

		/**
		 * Every pair starts as unknown (gray).
		 */
		public PanelUI_A2(String title) {
			state = new int[4];
			latch = new int[4];
			as = new AttributedString(title, mapStatus_1);
			for (int i = 0; i < state.length; i++) {
				state[i] = ST_UNK;
				latch[i] = ST_UNK;
			}
		}

		public void setCurrentState(int[] value) {
			this.state = value;
		}

		public void setLatchState(int[] value) {
			this.latch = value;
		}

		public void paint(Graphics g, JComponent c) {
			Graphics2D g2D = (Graphics2D) g;
			g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);
			g2D.setColor(c.getForeground());
			g2D.drawString(as.getIterator(), 2,
					(c.getHeight() - SIZE_TITLE) / 2);

			int x = 0;
			int w = DIM_STATUS;
			int h = DIM_STATUS - 1;
			int add = (DIM_STATUS - SIZE_CHANNEL) / 2;
			for (int i = 0; i < 4; i++) {
				int idxCh = i;
				g2D.setColor(getStatusColor(state[idxCh]));
				x = (WIDTH_TITLE + (i + 1) * GAP_STATUS + i * DIM_STATUS);
				int y = BOTTOM_C - DIM_STATUS + 1;
				g2D.fill3DRect(x, y, w, h, true);
				g2D.setColor(Color.black);
				g2D.drawString(as_Channels[idxCh].getIterator(), x + DIM_STATUS
						/ 2 - 2, BOTTOM_C - add);
			}
			g2D.setColor(Color.black);
			g2D.drawLine(x + 1 + DIM_STATUS, 0, x + 1 + DIM_STATUS, c
					.getHeight());
			for (int i = 4; i < 8; i++) {
				// Latch boxes use the same digits 1-4 as the current boxes.
				int idxCh = i - 4;
				g2D.setColor(getStatusColor(latch[idxCh]));
				x = (WIDTH_TITLE + (i + 1) * GAP_STATUS + i * DIM_STATUS + 2);
				int y = BOTTOM_C - DIM_STATUS + 1;
				g2D.fill3DRect(x, y, w, h, true);
				g2D.setColor(Color.black);
				g2D.drawString(as_Channels[idxCh].getIterator(), x + DIM_STATUS
						/ 2 - 2, BOTTOM_C - add);
			}
			g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_DEFAULT);

			super.paint(g, c);
		}
	}

	/**
	 * Header strip above the status columns; the audio variant lines up with PanelUI_A's columns,
	 * and the video variant places its labels at fixed offsets.
	 */
	public class PanelUI_Top extends BasicPanelUI {

		boolean audio;
		AttributedString as1;
		AttributedString as2;

		public PanelUI_Top(boolean audio) {
			as1 = new AttributedString("Current", mapStatus_2);
			as2 = new AttributedString("Latch", mapStatus_2);
			this.audio = audio;
		}

		public void paint(Graphics g, JComponent c) {
			Graphics2D g2D = (Graphics2D) g;
			g2D.setColor(c.getBackground().darker());
			g2D.fillRect(0, 0, c.getWidth(), c.getHeight());

			g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);
			g2D.setColor(c.getForeground());
			if (audio) {
				// Audio: "Current" at x = 55 + 1 + 5 = 61, separator at 55 + 4 + 48 + 1 = 108,
				// "Latch" at 114.
				int x = WIDTH_TITLE + GAP_STATUS + 5;
				g2D.drawString(as1.getIterator(), x, SIZE_TITLE + 5f);
				x = WIDTH_TITLE + 4 * GAP_STATUS + 4 * DIM_STATUS + 1;
				g.drawLine(x, 0, x, 40);
				x += 6;
				g2D.drawString(as2.getIterator(), x, SIZE_TITLE + 5f);
			} else {
				g2D.drawString(as1.getIterator(), 20, 20);
				g2D.drawString(as2.getIterator(), 35 + c.getWidth() / 2,
						SIZE_TITLE);
				int x = 25 + c.getWidth() / 2;
				g.drawLine(x, 11, x + 38, 22);
				x += 38;
				g.drawLine(x, 22, x, 40);
			}
			g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_DEFAULT);
			super.paint(g, c);
		}
	}

	/**
	 * Paints one video alarm row: the title on the left and two 8-pixel bars at the right edge,
	 * current then latch. Both states start as disabled (black).
	 */
	class PanelUI_V extends BasicPanelUI {

		AttributedString as;
		int state;
		int latch;

		PanelUI_V(String title) {
			state = ST_DIS;
			latch = ST_DIS;
			as = new AttributedString(title, mapStatus_1);
		}

		void setTitle(String title) {
			as = new AttributedString(title, mapStatus_1);
		}

		void setCurrentState(int value) {
			state = value;
		}

		int getCurrentState() {
			return state;
		}

		void setLatchState(int value) {
			latch = value;
		}

		public void paint(Graphics g, JComponent c) {
			Graphics2D g2D = (Graphics2D) g;
			g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);
			// This getForeground() resolves to the enclosing panel's colour, not to c's.
			g2D.setColor(getForeground());
			g2D.drawString(as.getIterator(), 2, SIZE_TITLE);

			int x = 0;
			g2D.setColor(getStatusColor(state));
			// The current bar spans from width-17 to width-9 and the latch bar from width-8 to the
			// edge; the height leaves 3 pixels above and below.
			x = c.getWidth() - 17;
			int y = 3;
			int w = 8;
			int h = c.getHeight() - 6;
			g2D.fill3DRect(x, y, w, h, true);

			g2D.setColor(getStatusColor(latch));

			x += w;
			x++;
			g2D.fill3DRect(x, y, w, h, true);

			super.paint(g, c);
		}
	}

	/**
	 * Maps 0 to green, 1 to red and 2 to black; any other value, including 3 (unknown), is gray.
	 */
	static Color getStatusColor(int status) {
		if (status == ST_OK) {
			return Color.green.darker();
		} else if (status == ST_ER) {
			return Color.red.darker();
		} else if (status == ST_DIS) {
			return Color.BLACK;
		}
		return Color.GRAY;
	}

}
