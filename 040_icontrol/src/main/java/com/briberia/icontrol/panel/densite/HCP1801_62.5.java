package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTOneImageStatus;
import com.briberia.icontrol.beans.MTSliderH;
import com.briberia.icontrol.beans.collapse.CollapsablelayoutListener;
import com.briberia.icontrol.beans.tree.GenericTree;
import com.briberia.icontrol.beans.tree.GenericTreeNode;
import com.briberia.icontrol.beans.tree.GenericTreePopupMenuListener;
import com.briberia.icontrol.beans.tree.GenericTreePopupMenuProvider;
import com.briberia.icontrol.beans.tree.GenericTreeSelectionNodeListener;
import com.briberia.icontrol.common.gui.blockartifact.GraphRenderer;
import com.briberia.icontrol.densite.interfaces.HCP1801_0062Interface;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.OptionPanelListener;

import java.awt.CardLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
	iControl class for the HCP1801_62 control/monitoring panel.
*/
public class HCP1801_62 extends MTGenericPanel 
				   implements HCP1801_0062Interface,
					      CollapsablelayoutListener,
					      GenericTreePopupMenuListener,
					      GenericTreePopupMenuProvider,
					      GenericTreeSelectionNodeListener,
					      AudioScaleControlParent,
						  ActionListener,
						  GraphRenderer.MousePointerInfoListener,
						  OptionPanelListener {

	static final MTGridLayout TOGGLE_GRID_LAYOUT;
	static final String[] VIDEO_TOGGLE_NAMES_525;
	static final String[] VIDEO_TOGGLE_NAMES_625;
	static final String[] VIDEO_TOGGLE_NAMES_HD;
	static final int[] TOGGLE_IDX_V_TO_PARAM;
	static final String[] AUDIO_TOGGLE_NAMES;
	static final int[] TOGGLE_IDX_A_TO_PARAM;

	ItemListener itemListener;

	// user profile management

	// profile tree
	JPanel pnlParams;
		GenericTree tree;

						GenericTreeNode current;
							String[] menuCurrent;
						GenericTreeNode nodeUser1;
						GenericTreeNode nodeUser2;
						GenericTreeNode nodeUser3;
						GenericTreeNode nodeUser4;
						GenericTreeNode nodeUser5;
						GenericTreeNode nodeFactory;

					GenericTreeNode[] currentNodes;

	JComponent pnlToggle;
	JComponent pnlConfig;
	CardLayout cl_AlarmConfig;
	CardLayout cl_Toggle;
	VideoPanel videoPanel;
	OneChannelPanel noSignalPanel;
	OneChannelPanel oneChannelPanel;
	TwoChannelPanel twoChannelPanel;
	ZoneContainer zoneContainer;
	BlackZone blackZonePanel;
	FreezeZone freezeZonePanel;
	AudioPanel audioPanel;
	JToggleButton tglSignalPresence;
	JToggleButton[] tglVideo_525;
	JToggleButton[] tglVideo_625;
	JToggleButton[] tglVideo_HD;
	JToggleButton[] tglAudio;
	JToggleButton tglWantedFormat;
	JToggleButton tglAES;
	JToggleButton tglThumb;
	JToggleButton tglALM;
	JPanel pnlWantedFormat;
	JPanel pnlAES;
	JPanel pnlThumbnail;
	JPanel pnlALM;

	JButton btnProfiles;

	private Slider_VbiAlarmControl vbiPanel_CC_Det;
	private Slider_VbiAlarmControl vbiPanel_CC_Ext;
	private Combobox_VbiAlarmControl vbiPanel_VITC;
	private BasicVbiAlarmControl vbiPanel_WSS;
	private BasicVbiAlarmControl vbiPanel_VLI;
	private BasicVbiAlarmControl vbiPanel_AFD;
	private Combobox_VbiAlarmControl vbiPanel_DOLBY;
	private WST_VbiAlarmControl vbiPanel_WST;
	private BasicVbiAlarmControl vbiPanel_CCS;
	private BAI_AlarmControl baiPanel;
	AFDDisplay afdData;
	DolbyEDisplay dolbyData;
	WSSDisplay wssData;
	VLIDisplay vliData;
	private ButtonGroup buttonGroupGeneral;
	private JPanel pnlGeneralToggle;

	private void initParams() {

	JScrollPane scroll;

		pnlParams = new JPanel();
		pnlParams.setLayout(new MTGridLayout(14, 24));

		// Tree with profiles
		createTree();

		// 13+1-1 is 13: the tree takes rows 0 to 12 of the six left columns, leaving row 13 for
		// the Profiles button and the alarm control. The left block (6), toggle deck (4) and
		// config deck (14) fill all 24 columns.
		pnlParams.add(tree, new MTGridLayoutConstraint(0, 0, 13+1-1, 6));
			btnProfiles = new JButton("Profiles");
			btnProfiles.setMargin(new Insets(0, 0, 0, 0));
			btnProfiles.setFont(MTBeanConstants.fnt10);
			btnProfiles.addActionListener(this);
		pnlParams.add(btnProfiles, new MTGridLayoutConstraint(13+1-1, 0, 1, 2));

		// Sits beside the Profiles button on row 13, in columns 2 to 5, below the tree.
		addAlarmControl(pnlParams, 13+1-1, 2, 1, 4, "HCP1801_62", 0);

		// Card deck in center
		pnlToggle = new JPanel();
		pnlToggle.setLayout(cl_Toggle = new CardLayout());
		pnlParams.add(pnlToggle, new MTGridLayoutConstraint(0, 6, 14, 4));
			// Signal Selection
			JPanel pnlSignalToggle = new JPanel();
			scroll = new JScrollPane(pnlSignalToggle);
		   	pnlToggle.add(scroll, "TOGGLE_SIGNAL");

			// 525
			JPanel pnlVideoToggle_525 = new JPanel();
			scroll = new JScrollPane(pnlVideoToggle_525);
			pnlToggle.add(scroll, "TOGGLE_VIDEO_525");

			// 625
			JPanel pnlVideoToggle_625 = new JPanel();
			scroll = new JScrollPane(pnlVideoToggle_625);
			pnlToggle.add(scroll, "TOGGLE_VIDEO_625");

			// HD
			JPanel pnlVideoToggle_HD = new JPanel();
			scroll = new JScrollPane(pnlVideoToggle_HD);
			pnlToggle.add(scroll, "TOGGLE_VIDEO_HD");

			// Audio Commands
			JPanel pnlAudioToggle = new JPanel();
			scroll = new JScrollPane(pnlAudioToggle);
			pnlToggle.add(scroll, "TOGGLE_AUDIO");

			// GENERAL
			pnlGeneralToggle = new JPanel();
			scroll = new JScrollPane(pnlGeneralToggle);
			pnlToggle.add(scroll, "TOGGLE_GENERAL");

		// All six toggle panels share one static layout instance, so any change to
		// TOGGLE_GRID_LAYOUT affects every deck at once.
		pnlSignalToggle.setLayout(TOGGLE_GRID_LAYOUT);
		pnlVideoToggle_525.setLayout(TOGGLE_GRID_LAYOUT);
		pnlVideoToggle_625.setLayout(TOGGLE_GRID_LAYOUT);
		pnlVideoToggle_HD.setLayout(TOGGLE_GRID_LAYOUT);
		pnlAudioToggle.setLayout(TOGGLE_GRID_LAYOUT);
		pnlGeneralToggle.setLayout(TOGGLE_GRID_LAYOUT);
		tglSignalPresence = createToggle("Sig. Presence");
		pnlSignalToggle.add(tglSignalPresence, new MTGridLayoutConstraint(0, 0, 1, 1));
		tglSignalPresence.setSelected(true);

		ButtonGroup buttonGroupV_525 = new ButtonGroup();
		tglVideo_525 = new JToggleButton[VIDEO_TOGGLE_NAMES_525.length];
		for (int i = 0; i < tglVideo_525.length; ++i) {

			tglVideo_525[i] = createToggle(VIDEO_TOGGLE_NAMES_525[i]);
			buttonGroupV_525.add(tglVideo_525[i]);
			pnlVideoToggle_525.add(tglVideo_525[i], new MTGridLayoutConstraint(i, 0, 1, 1));
		}
		// Each toggle is placed on its own row (index i), and selecting index 0 needs the name
		// array to be non-empty. The same holds for the 625, HD and audio groups.
		tglVideo_525[0].setSelected(true);

		ButtonGroup buttonGroupV_625 = new ButtonGroup();
		tglVideo_625 = new JToggleButton[VIDEO_TOGGLE_NAMES_625.length];
		for (int i = 0; i < tglVideo_625.length; ++i) {

			tglVideo_625[i] = createToggle(VIDEO_TOGGLE_NAMES_625[i]);
			buttonGroupV_625.add(tglVideo_625[i]);
			pnlVideoToggle_625.add(tglVideo_625[i], new MTGridLayoutConstraint(i, 0, 1, 1));
		}
		tglVideo_625[0].setSelected(true);

		ButtonGroup buttonGroupV_HD = new ButtonGroup();
		tglVideo_HD = new JToggleButton[VIDEO_TOGGLE_NAMES_HD.length];
		for (int i = 0; i < tglVideo_HD.length; ++i) {

			tglVideo_HD[i] = createToggle(VIDEO_TOGGLE_NAMES_HD[i]);
			buttonGroupV_HD.add(tglVideo_HD[i]);
			pnlVideoToggle_HD.add(tglVideo_HD[i], new MTGridLayoutConstraint(i, 0, 1, 1));
		}
		tglVideo_HD[0].setSelected(true);

		ButtonGroup buttonGroupA = new ButtonGroup();
		tglAudio = new JToggleButton[AUDIO_TOGGLE_NAMES.length];
		for (int i = 0; i < tglAudio.length; ++i) {

			tglAudio[i] = createToggle(AUDIO_TOGGLE_NAMES[i]);
			buttonGroupA.add(tglAudio[i]);
			pnlAudioToggle.add(tglAudio[i], new MTGridLayoutConstraint(i, 0, 1, 1));
		}
		tglAudio[0].setSelected(true);

		buttonGroupGeneral = new ButtonGroup();

		tglWantedFormat = createToggle("Format");
		tglWantedFormat.setSelected(true);
		buttonGroupGeneral.add(tglWantedFormat);
		pnlGeneralToggle.add(tglWantedFormat, new MTGridLayoutConstraint(0, 0, 1, 1));

		tglAES = createToggle("AES");
		buttonGroupGeneral.add(tglAES);
		pnlGeneralToggle.add(tglAES, new MTGridLayoutConstraint(1, 0, 1, 1));

		tglThumb = createToggle("Thumbnail");
		if (isSolo)
			tglThumb.setEnabled(false);	// no thumbnail on SOLO
		buttonGroupGeneral.add(tglThumb);
		pnlGeneralToggle.add(tglThumb, new MTGridLayoutConstraint(2, 0, 1, 1));

		tglALM = createToggle("RALM");
		if (isSolo)
			tglALM.setEnabled(false);	// no ALM on SOLO
		buttonGroupGeneral.add(tglALM);
		pnlGeneralToggle.add(tglALM, new MTGridLayoutConstraint(3, 0, 1, 1));

		// Shows "TOGGLE_SIGNAL" because it was the first card added; reordering the adds changes
		// the start card.
		cl_Toggle.first(pnlToggle);

		// Alarm configuration card deck
		pnlConfig = new JPanel();
		pnlConfig.setLayout(cl_AlarmConfig = new CardLayout());
		pnlParams.add(pnlConfig, new MTGridLayoutConstraint(0, 10, 14, 14));

		// Needs TOGGLE_IDX_A_TO_PARAM to hold at least six entries, since index 5 is read on the
		// next line.
		videoPanel = new VideoPanel(true, "mV", new int[] {TOGGLE_IDX_V_TO_PARAM[0]});
		oneChannelPanel = new OneChannelPanel(true, "degrees", new int[] {TOGGLE_IDX_A_TO_PARAM[5]});
		twoChannelPanel = new TwoChannelPanel();
		blackZonePanel = new BlackZone(112);
		freezeZonePanel = new FreezeZone(108);
		audioPanel = new AudioPanel();
		noSignalPanel = new OneChannelPanel(false, null, new int[] {107});
		zoneContainer = new ZoneContainer();
		// Runs before the cards are added below. pnlWantedFormat, pnlAES, pnlThumbnail and pnlALM
		// are not set anywhere in this method, so these calls must have them ready first.
		createWantedFormatPanel();
		setupChannelStatus();

		vbiPanel_CC_Det = new Slider_VbiAlarmControl(false, "vCCPresAlarm_Immediate", "vCCPresAlarm_Immediate_INFO");
		vbiPanel_CC_Ext = new Slider_VbiAlarmControl(false, null, null);
		vbiPanel_VITC = new Combobox_VbiAlarmControl(true);
		vbiPanel_WSS = new BasicVbiAlarmControl(1, true);
		vbiPanel_VLI = new BasicVbiAlarmControl(1, true);
		vbiPanel_AFD = new BasicVbiAlarmControl(1, true);
		vbiPanel_DOLBY = new Combobox_VbiAlarmControl(true);
		vbiPanel_WST = new WST_VbiAlarmControl();
		vbiPanel_CCS = new BasicVbiAlarmControl(6, false);
		baiPanel = new BAI_AlarmControl();

		afdData = new AFDDisplay();
		dolbyData = new DolbyEDisplay();
		wssData = new WSSDisplay();
		vliData = new VLIDisplay();

		// In all four displays the first index plus the span is 10 (1+9, 3+7, 2+8). The Dolby
		// display starts at 3 because the combo in Combobox_VbiAlarmControl occupies 1 and 2.
		vbiPanel_AFD.add(afdData, new MTGridLayoutConstraint(1, 0, 9, 4));
		vbiPanel_DOLBY.add(dolbyData, new MTGridLayoutConstraint(3, 0, 7, 4));
		vbiPanel_WSS.add(wssData, new MTGridLayoutConstraint(2, 0, 8, 4));
		vbiPanel_VLI.add(vliData, new MTGridLayoutConstraint(2, 0, 8, 4));

		pnlConfig.add(videoPanel, "VIDEO");
		pnlConfig.add(noSignalPanel, "NO_SIGNAL_PANEL");
		pnlConfig.add(audioPanel, "AUDIO");
		pnlConfig.add(zoneContainer, "ZONE");
		pnlConfig.add(pnlWantedFormat, "GENERAL_FORMATS");
		pnlConfig.add(pnlAES, "GENERAL_AES");
		pnlConfig.add(pnlThumbnail, "GENERAL_THUMB");
		pnlConfig.add(pnlALM, "GENERAL_ALM");
		pnlConfig.add(vbiPanel_CC_Det, "VBI_PANEL_CC_DETECT");
		pnlConfig.add(vbiPanel_CC_Ext, "VBI_PANEL_CC_EXTRACT");
		pnlConfig.add(vbiPanel_VITC, "VBI_PANEL_VITC");
		pnlConfig.add(vbiPanel_WSS, "VBI_PANEL_WSS");
		pnlConfig.add(vbiPanel_VLI, "VBI_PANEL_VLI");
		pnlConfig.add(vbiPanel_AFD, "VBI_PANEL_AFD");
		pnlConfig.add(vbiPanel_DOLBY, "VBI_PANEL_DOLBY");
		pnlConfig.add(vbiPanel_WST, "VBI_PANEL_WST");
		pnlConfig.add(vbiPanel_CCS, "VBI_PANEL_CCS");
		pnlConfig.add(baiPanel, "BAI_PANEL");

		// Starts on the no-signal card to match the Signal Presence toggle, which is selected
		// above.
		cl_AlarmConfig.show(pnlConfig, "NO_SIGNAL_PANEL");
	}

	private JToggleButton createToggle(String text) {

		JToggleButton tgl = new JToggleButton(text);
		tgl.setForeground(MetalLookAndFeel.getControlTextColor());
		tgl.setFont(MTBeanConstants.fnt10);
		// Drops only the left and right margins; top and bottom keep the button's current values.
		tgl.setMargin(new Insets(tgl.getMargin().top, 0, tgl.getMargin().bottom, 0));
		// The listener is read once, here, so itemListener must be set before initParams runs;
		// assigning it later does not reach toggles already built.
		tgl.addItemListener(itemListener);
		tgl.setHorizontalAlignment(SwingConstants.LEFT);
		tgl.updateUI();

		return tgl;
	}

	private void createTree() {

		tree = new GenericTree("Profiles", new String[] {"barGreen.png", "barGray.png", "barRed.png"}, new String[] {"barGreen.png", "barGray.png", "barRed.png"}, this, this);

		current = tree.addDirectory("Current", tree.getRoot());
			// Seven entries, in the order the child nodes are added below; an index into
			// currentNodes means that order.
			currentNodes = new GenericTreeNode[7];
			currentNodes[0] = tree.addNode("Signal", 1, 1, current);
			currentNodes[1] = tree.addNode("525", 1, 1, current);
			currentNodes[2] = tree.addNode("625", 1, 1, current);
			currentNodes[3] = tree.addNode("1080i", 1, 1, current);
			currentNodes[4] = tree.addNode("720p", 1, 1, current);
			currentNodes[5] = tree.addNode("Audio", 1, 1, current);
			currentNodes[6] = tree.addNode("General", 1, 1, current);
			// The item order matches User1 to User5, one save target per user directory.
			menuCurrent = new String[] {"Save In User1", "Save In User2", "Save In User3", "Save In User4", "Save In User5"};
			current.addPopupMenuItems(menuCurrent, this);

		// One shared array serves as the popup menu of all six source directories, Factory
		// included.
		String[] loadString = {"Load In Current"};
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
	 * Nodes are cleaned before the tree. Only tree is nulled, so a second call reaches
	 * tree.cleanUp() on null and throws.
	 */
	private void destroyTree() {

		current.cleanUp();
		nodeUser1.cleanUp();
		nodeUser2.cleanUp();
		nodeUser3.cleanUp();
		nodeUser4.cleanUp();
		nodeUser5.cleanUp();
		nodeFactory.cleanUp();

		tree.cleanUp();
		tree = null;
	}

	private void loadUser(int user) {

		// The user number is sent as the value of "dLoadConfig", boxed as an Integer.
		sendProxyMessage("dLoadConfig", new Integer(user));
	}

	private void sendProxyMessage(String key, Object val) {

		// Failures are only printed, so a caller gets no sign that the message was not sent.
		try { setParameter(key, "SET", val); }
		catch (Exception rex) { rex.printStackTrace(); }
	}

	/**
	 * A basic alarm control with one extra combo bound to its own parameter key pair.
	 */
	class Combobox_VbiAlarmControl extends BasicVbiAlarmControl {

		MTComboBox combo = new MTComboBox();

		Combobox_VbiAlarmControl(boolean extractPresent) {

			super(1, extractPresent);
				add(combo, new MTGridLayoutConstraint(1, 0, 2, 4));
			// The combo is also registered in the enclosing panel's component list, not only laid
			// out in this control.
			HCP1801_62.this.components.add(combo);
		}

		void setKeys(String key_E, String key_Combo, String key_I_E, String key_I_Combo) {

			// The base keys go to the inherited control; the combo gets the separate pair below.
			super.setKeys(key_E, key_I_E);
			assignParameter1(combo, key_Combo, key_I_Combo);
		}
	}

    /**
     * A basic alarm control with one extra horizontal slider bound to its own parameter key pair.
     */
    class Slider_VbiAlarmControl extends BasicVbiAlarmControl {

		MTSliderH slider = new MTSliderH();
		MTOneImageStatus status;

		/**
		 * stKey and stKeyI are not used in this constructor, and status is not assigned here.
		 */
		Slider_VbiAlarmControl(boolean extractPresent, String stKey, String stKeyI) {

			super(1, extractPresent);
			add(slider, new MTGridLayoutConstraint(1, 0, 2, 4));
			// Like the combo, the slider is registered with the enclosing panel as well as laid
			// out here.
			HCP1801_62.this.components.add(slider);
		}

		void setKeys(String key_E, String key_Slider, String key_I_E, String key_I_Slider) {

			super.setKeys(key_E, key_I_E);
			assignParameter1(slider, key_Slider, key_I_Slider);
		}
    }

	class FreezeZone extends ZonePanel {

			/**
			 * Passes no unit; the threshold ends are labelled "Noisy" and "HiQ" instead.
			 */
			FreezeZone(int initialZoneParamIndex) {

			super(initialZoneParamIndex, null);
			sldrThreshold.setMinMaxExternalNames("Noisy", "HiQ");
		}
	}

	class BlackZone extends ZonePanel {

			BlackZone(int initialZoneParamIndex) {
			// The black zone threshold is given in mV.
			super(initialZoneParamIndex, "mV");
		}
	}
}
