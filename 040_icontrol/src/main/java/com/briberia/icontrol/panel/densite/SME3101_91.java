/*
 * Builds the Swing control panel for one device card: tabs for input selection, factory and user
 * presets, video/audio proxy players and rear-panel info, plus a status dashboard. Device values
 * reach the panel through GenericProxyProcessor objects that share one Status_Choice_Adapter. Its
 * newVal calls invokeMethod, which looks up the reflected process_* method for the key and calls
 * it. Those methods store the value in a state field and refresh the widgets that show it. User
 * clicks go through SelectionListenerImpl, which either starts or stops the local players or sends
 * vSelectTypeIn back with setParameter. removeConfigPanel releases both players and any open
 * profile window.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.BeanConfirmationListener;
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
import com.briberia.icontrol.beans.MTGroupDetected;
import com.briberia.icontrol.beans.MTLabelStatus;
import com.briberia.icontrol.beans.ProxyProcessor;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.beans.view.CustomizedRadio;
import com.briberia.icontrol.beans.view.SelectableObject;
import com.briberia.icontrol.beans.view.SelectionListener;
import com.briberia.icontrol.densite.interfaces.IRD3801_0089Interface;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AudioPlayer;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControl;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.densite.tools.ThumbnailPlayer;
import com.briberia.icontrol.panel.tools.profile.ProfileOwnerWindow;
import com.briberia.icontrol.panel.tools.profile.ProfileTransferPanel;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTProfileData;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Method;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.plaf.basic.BasicPanelUI;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.apache.log4j.Logger;

public class SME3101_91 extends MultiMenuCollapsablePanel implements IRD3801_0089Interface, AudioScaleControlParent, ActionListener {
	private static Logger log = Logger.getLogger(SME3101_91.class);

	/**
	 * Row indices handed to insertTab and initCollapseableLayout; showInfoTab also uses LINE_INFO
	 * to index pnlTabs.
	 */
	protected static final int LINE_IN = 0;
	private static final int LINE_FACT = 15;
	private static final int LINE_THUMB = 3;
	private static final int LINE_INFO=19; //info tab


	private JLabel tabName;
	/**
	 * Maps a parameter key to the public process_* Method to call for it. addProxyProcessor fills
	 * it, and invokeMethod reads it while holding the map's own lock.
	 */
	private HashMap methodMap;
	private ThumbnailPlayer thPlayer;
	
	private CustomizedRadio mmRadio;
	/**
	 * Enabled flags for the OFF/ON choices of mmRadio; refreshMMRadio disables ON whenever
	 * streamEnableVal is 0.
	 */
	private boolean[] mmRadioStates;
	/**
	 * Set while the thumbnail player is running so that a repeated ON selection does not call
	 * start again.
	 */
	private boolean mediaPlayerStarted;
	/**
	 * Column index into row 0 of WIDTH_PLAYER and HEIGHT_PLAYER, taken from dProxyResolution; -1
	 * until the first value arrives, and resizePlayer does nothing while it is -1.
	 */
	private int thumbSize;
	/**
	 * Index last chosen on mmRadio; 0 stops the thumbnail player.
	 */
	private int mmDisplay;
	/**
	 * Last vThumb_M value, or -1 before any has arrived; processVideoStream ignores the -1 state.
	 */
	private int streamEnableVal;
	private SelectionListenerImpl selListener;
	static final String[] mmRadioLabels = { "OFF", "ON" };
	
	/**
	 * Only row 0 of this table and of HEIGHT_PLAYER is read: a thumbSize of 1 gives a 342 x 192
	 * player.
	 */
	static final int[][] WIDTH_PLAYER = { { 240, 342 }, { 213, 400 } };
	static final int[][] HEIGHT_PLAYER = { { 135, 192 }, { 120, 225 } };
	
	/**
	 * Indexed directly by the dRearType value, so only 0 to 2 can be shown; process_REAR_TYPE
	 * colors entry 1 normally and the other two red.
	 */
	private static final String[] REAR_TYPES_SME = new String[] {"No Rear (Absent)", "SME-3101 Rear", "Wrong Rear Connected"};
	
	private AudioPlayer audPlayer;
	static final int METER_W = 50;
	static final int METER_H = 310;
	
	private CustomizedRadio mmAlmRadio;
	private static String[] ALM_PLAYER_TXT = { "OFF", "ON" };

	/**
	 * Index last chosen on mmAlmRadio; 0 stops and 1 starts the audio player.
	 */
	private int mmAlmDisplay;
	private JButton btnReset;
	/**
	 * Last dAudControl value, or -1 before any has arrived; processAudio ignores the -1 state.
	 */
	private int meterStatus;
	private AudioScaleControl asc;
	
	private CustomizedRadio chkRefAuto;
	private CustomizedRadio refTypeRadio;
	private JLabel lblASI1;
	private JLabel lblASI2;
	private ImageIcon imgGray;
	private ImageIcon imgGreen;
	/**
	 * One "in use" indicator per SDI row, set green by processInputOrigin for the input reported
	 * by dSrcSelIn.
	 */
	private JLabel[] lblRefUsedImage;
	private int usedInput;
	private int inputStatusSDI1;
	private int inputStatusSDI2;
	/**
	 * Last vSelectTypeIn value: 0 means Auto, and 1 or 2 selects SDI 1 or SDI 2 on refTypeRadio.
	 */
	private int inputSelection;
	private JTextField lblRearType;
	private JPanel pnlInfoTab;
	private JButton btnProfiles;
	private ProfileTransferPanel profiler;
	/**
	 * Shared by the factory-load, user-load and user-save buttons; it picks the message from the
	 * button that asks.
	 */
	BeanConfirmationListenerImpl confirmatonListener;
	MTButtonChoice btnLoadFact;
	MTButtonChoice btnUserLoad;
	MTButtonChoice btnUserSave;

	
	/**
	 * Builds the whole panel in a fixed order. setupProxyProcessors comes last, so the widgets its
	 * process_* methods touch already exist by then. An exception at any step is only logged,
	 * which leaves the later tabs unbuilt, but setSize still runs.
	 */
	protected void initComponents() {
		try {
			imgGray = new ImageIcon(this.getClass().getResource("/com/briberia/icontrol/images/gray.gif"));
			imgGreen = new ImageIcon(this.getClass().getResource("/com/briberia/icontrol/images/green.gif"));
			selListener = new SelectionListenerImpl();
			
			initCollapseableLayout(20, 21, 1, 3, LINE_IN, LINE_INFO, new double[] { 15.0, 20.0, 5.0, 80.0 }, new boolean[] { true, false, true, false });

			tabName = new JLabel();
			addInsideRightPanel(tabName, new MTGridLayoutConstraint(2, 0, 1, 1));
			tabName.setHorizontalAlignment(SwingConstants.CENTER);

			setupDB();

			buildInputPanel();

			// Factory / Presets tab
			JPanel pnl = insertTab(LINE_FACT, "Factory / Presets", 15, 6);
			setupPresetsPanel(pnl);

			// Thumbnail and Proxy settings
			pnl = insertTab(LINE_THUMB, "Video / Audio Proxy", 36, 30);
			buildThumbnailTab(pnl);

			// Creates pnlInfoTab, which addInfoTab needs; calling addInfoTab before this point
			// would fail on a null panel.
			setupInfoTab();

			addAlarmControl(tabsPanel, 18, 0, 1, 1, null);

			// methodMap stays null until this call, so invokeMethod must not run before it,
			// because it synchronizes on that map.
			setupProxyProcessors();

		} catch (Exception ex) {
			log.error("initComponents", ex);
		}
		setSize(530, 530);
	}

	/**
	 * Puts the given panel at a fixed cell of the Info tab; the tabName argument is not used.
	 */
	public void addInfoTab(JPanel pnl, String tabName) {
		pnlInfoTab.add(pnl, new MTGridLayoutConstraint(3, 0, 12, 36));
	}
	
	protected void tabSelected(Toggle t) {
		tabName.setText(t.getText());
	}
	
	public void showInfoTab() {
		pnlTabs[LINE_INFO].setSelected(true);
	}
	
	/**
	 * Expects an Integer from 0 to 2. Any other value throws inside the reflective call, where
	 * invokeMethod prints it and drops it.
	 */
	public void process_REAR_TYPE(Object val) {
		int rearType = ((Integer)val).intValue();
		
		lblRearType.setText(REAR_TYPES_SME[rearType]);
		
		if (rearType == 1)
			lblRearType.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
		else
			lblRearType.setForeground(Color.RED);
	}
	
	private void setupInfoTab() {
		pnlInfoTab = insertTab(LINE_INFO, "Info", 23, 36);
		JLabel lbl = new JLabel("Rear Type");
		lbl.setHorizontalAlignment(SwingConstants.LEADING);
		lbl.setFont(MTBeanConstants.fnt10);
		pnlInfoTab.add(lbl, new MTGridLayoutConstraint(2, 0, 1, 10));
		
		lblRearType = new JTextField();
		lblRearType.setFont(MTBeanConstants.fnt10);
		lblRearType.setEditable(false);
		pnlInfoTab.add(lblRearType, new MTGridLayoutConstraint(2, 13, 1, 23));
	}
	
	/**
	 * Registers one processor per key, all sharing one adapter. Each mapped method takes one
	 * Object parameter and must be public, because getMethod finds public methods only.
	 */
	private void setupProxyProcessors() throws Exception {
		Status_Choice_Adapter adapter = new Status_Choice_Adapter();
		Class[] params = { Class.forName("java.lang.Object") };
		methodMap = new HashMap();

		addProxyProcessor("dProxyResolution", adapter, params, "process_PROXY_RESOLUTION");
		addProxyProcessor("vThumb_M", adapter, params, "process_THUMBNAIL_E");
		addProxyProcessor("rtspURL_Thumb", adapter, params, "process_RTSP_STRING_THUMBNAIL");
		addProxyProcessor("rtspURL_Audio", adapter, params, "process_RTSP_STRING_AUDIO");
		addProxyProcessor("dAudControl", adapter, params, "process_PROXY_AUD_CONTROL");
		addProxyProcessor("vSelectTypeIn", adapter, params, "process_VID_SELECT_TYPE_INPUT");
		addProxyProcessor("avStatusIn1", adapter, params, "process_INPUT_SIGNAL_SDI1");
		addProxyProcessor("avStatusIn2", adapter, params, "process_INPUT_SIGNAL_SDI2");
		addProxyProcessor("dSrcSelIn", adapter, params, "process_SOURCE_SEL_IN");
		addProxyProcessor("dRearType", adapter, params, "process_REAR_TYPE");
	}
	
	/**
	 * Adds the processor to the inherited components list and records the method for the key. A
	 * misspelled or non-public method name throws NoSuchMethodException, which ends initComponents
	 * at that point. getClass() resolves the name on the runtime class, so an overriding subclass
	 * method is the one called.
	 */
	private void addProxyProcessor(String key, ProxyProcessorListener l, Class[] params, String mthdName) throws NoSuchMethodException {
		GenericProxyProcessor pp = new GenericProxyProcessor(key, l);
		components.add(pp);

		Method method = getClass().getMethod(mthdName, params);
		methodMap.put(key, method);
	}

	// Create integrator dasboard
	protected void setupDB() {
		try {
			MTDashBoard3 db = new MTDashBoard3();

			// Local Config
			DashItemStatus lc = new DashItemStatus("dLocalConfig", "dLocalConfig_INFO", 69);

			// Current input status
			int[] icons = { 0, 6 };
			DashItemInfo inStatusDB = new DashItemInfo("avStatusIn", "avStatusIn_INFO", icons);

			DashItemStatus inStatusAud1 = new DashItemStatus(AUD_GRPS[0], AUD_GRPS_I[0], 27);
			DashItemStatus inStatusAud2 = new DashItemStatus(AUD_GRPS[1], AUD_GRPS_I[1], 27);
			
			DashItemStatus inStatusAud3 = new DashItemStatus(AUD_GRPS[2], AUD_GRPS_I[2], 27);
			DashItemStatus inStatusAud4 = new DashItemStatus(AUD_GRPS[3], AUD_GRPS_I[3], 27);

			// Set the order for categories
			db.setCategories(new DashItemInterface[] { lc, inStatusDB, inStatusAud1, inStatusAud2, inStatusAud3, inStatusAud4 });

			// Insert it on the UI
			addInsideRightPanel(db, new MTGridLayoutConstraint(0, 0, 2, 1));

			components.add(db);

		} catch (Exception e) {
			log.error("setupDB", e);
		}
	}
	
	private JLabel createLabel(int bevelBorder, int align) {
		JLabel lbl = new JLabel();
		lbl.setBorder(BorderFactory.createBevelBorder(bevelBorder));
		lbl.setFont(MTBeanConstants.fnt10);
		lbl.setHorizontalAlignment(align);
		return lbl;
	}
	
	/**
	 * Places the factory-load button, a sub-grid holding the user preset selector and the load and
	 * save buttons, and the Profiles button that opens the profile window.
	 */
	private void setupPresetsPanel(JPanel pnl) throws Exception {
		confirmatonListener = new BeanConfirmationListenerImpl();
		
		// Load Factory Settings
		btnLoadFact = (MTButtonChoice) insertItem(pnl, "dLoadFactory", "dLoadFactory_INFO", 1, 2, 2, 2, 18);
		btnLoadFact.setBeanConfirmationListener(confirmatonListener);
		
		JPanel x = new JPanel();
		x.setLayout(new MTGridLayout(4, 2));
		pnl.add(x, new MTGridLayoutConstraint(3, 2, 3, 2));
		
		JLabel lbl = new JLabel("User Presets");
		lbl.setHorizontalAlignment(SwingConstants.CENTER);
		lbl.setFont(MTBeanConstants.fnt12);
		x.add(lbl, new MTGridLayoutConstraint(0, 0, 1, 2));
		
		// Current Preset
		MTComboBox cmbUserConfig = (MTComboBox) insertItem(x, "dUserMode", "dUserMode_INFO", 1, 0, 1, 2, 7);
		cmbUserConfig.setUseInset(false);
		cmbUserConfig.setFramed(false);
		cmbUserConfig.setCellsForComponents(0, 1);
		
		// User1-5
		btnUserLoad = (MTButtonChoice) insertItem(x, "dLoadConfig", "dLoadConfig_INFO", 2, 0, 1, 1, 18);
		btnUserLoad.setOpaque(false);
		btnUserLoad.setBeanConfirmationListener(confirmatonListener);
		btnUserSave = (MTButtonChoice) insertItem(x, "dSaveConfig", "dSaveConfig_INFO", 2, 1, 1, 1, 18);
		btnUserSave.setOpaque(false);
		btnUserSave.setBeanConfirmationListener(confirmatonListener);

		
		btnProfiles = new JButton("Profiles");
		btnProfiles.setFont(MTBeanConstants.fnt10);
		btnProfiles.addActionListener(this);
		pnl.add(btnProfiles, new MTGridLayoutConstraint(10, 2, 1, 2));
	}
	
	/**
	 * Only the Profiles button is wired to this listener; other sources are ignored.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == btnProfiles) {
			showProfile();
		}		
	}

	/**
	 * Allows one profile window at a time: profiler is non-null while it is open, and ProfileOwner
	 * clears it on close. If no firmware data comes back, nothing opens and profiler stays null,
	 * so a later click tries again.
	 */
	private void showProfile() {
		if (profiler != null)
			return;

		try {
			MTFirmwareData fw = (MTFirmwareData) proxy.getParameter(new MTFirmwareData(100));
			if (fw != null) {
				profiler = new ProfileTransferPanel(super.proxy, getAlarmCardName(), true, new ProfileOwner(), fw);
				// The profile IDs and the labels are parallel arrays, six entries each, Current
				// first and then User1 to User5.
				profiler.setProfilesList(new Integer[] { MTProfileData.CURRENT_PROFILE, MTProfileData.USER1_PROFILE, MTProfileData.USER2_PROFILE, MTProfileData.USER3_PROFILE, MTProfileData.USER4_PROFILE, MTProfileData.USER5_PROFILE }, new String[] { "Current", "User1", "User2", "User3", "User4", "User5" });
				profiler.setCompareExtraParameters(true);
				profiler.setVisible(true);
				profiler.setResizable(false);
				profiler.setCompare(false);
				profiler.pack();
			}
		} catch (Exception e) {
			log.error("showProfile", e);
		}
	}
	
	/**
	 * Returned to the alarm control and to the profile window as this card's name.
	 */
	protected String getAlarmCardName() {
		return "SME3101_91";
	}
	
	/**
	 * Lays out the Input tab: a grid with Selected, Presence and Desired columns, rows for SDI 1
	 * and SDI 2, the audio-group detector and the failover item. chkRefAuto and refTypeRadio
	 * together show one value, vSelectTypeIn.
	 */
	protected void buildInputPanel() throws Exception {
		JPanel pnl = insertTab(LINE_IN, "Input", 20, 10);
		
		JPanel pnlInputSelection = createGroupPane(pnl, "Input", 4, 6, 0, 1, 5, 9);
		JLabel lbl = createLabel(BevelBorder.RAISED, SwingConstants.CENTER);
		lbl.setText("Selected");
		pnlInputSelection.add(lbl, new MTGridLayoutConstraint(0, 2, 1, 1));
		lbl = createLabel(BevelBorder.RAISED, SwingConstants.CENTER);
		lbl.setText("Presence");
		pnlInputSelection.add(lbl, new MTGridLayoutConstraint(0, 3, 1, 1));
		JPanel pnlDesired = new JPanel();
		pnlDesired.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		pnlDesired.setLayout(new MTGridLayout(1, 2));
		lbl = new JLabel("Desired");
		lbl.setFont(MTBeanConstants.fnt10);
		lbl.setHorizontalAlignment(SwingConstants.CENTER);
		pnlDesired.add(lbl, new MTGridLayoutConstraint(0, 0, 1, 1));
		pnlInputSelection.add(pnlDesired, new MTGridLayoutConstraint(0, 4, 1, 2));
		// Single-choice radio for Auto; picking it sends 0 through SelectionListenerImpl.
		chkRefAuto = new CustomizedRadio(1, 1, new int[][] { { 0, 0 } });
		chkRefAuto.addSelectionListener(selListener);
		pnlDesired.add(chkRefAuto, new MTGridLayoutConstraint(0, 1, 1, 1));
		chkRefAuto.updateGui(new String[] { "Auto" }, new boolean[] { true }, true);
		lbl = createLabel(BevelBorder.RAISED, SwingConstants.LEFT);
		lbl.setText("SDI 1");
		pnlInputSelection.add(lbl, new MTGridLayoutConstraint(1, 0, 1, 2));
		lbl = createLabel(BevelBorder.RAISED, SwingConstants.LEFT);
		lbl.setText("SDI 2");
		pnlInputSelection.add(lbl, new MTGridLayoutConstraint(2, 0, 1, 2));
		// Two-row radio for SDI 1 and SDI 2; row index i is sent as i + 1.
		refTypeRadio = new CustomizedRadio(2, 1, new int[][] { { 0, 0 }, { 1, 0 } });
		refTypeRadio.setOpaque(false);
		refTypeRadio.addSelectionListener(selListener);
		JPanel pnlRefInside = new JPanel();
		pnlRefInside.setLayout(new MTGridLayout(2, 4));
		pnlRefInside.add(refTypeRadio, new MTGridLayoutConstraint(0, 3, 2, 1));
		// Presence icons in column 1, gray until refreshInputStatus sees a nonzero status.
		lblASI1 = new JLabel();
		lblASI1.setHorizontalAlignment(SwingConstants.CENTER);
		pnlRefInside.add(lblASI1, new MTGridLayoutConstraint(0, 1, 1, 1));
		lblASI1.setIcon(imgGray);
		lblASI2 = new JLabel();
		lblASI2.setHorizontalAlignment(SwingConstants.CENTER);
		pnlRefInside.add(lblASI2, new MTGridLayoutConstraint(1, 1, 1, 1));
		lblASI2.setIcon(imgGray);
		lblRefUsedImage = new JLabel[2];
		// Column 0 of each row holds the "in use" icon, starting gray.
		for (int i = 0; i < lblRefUsedImage.length; i++) {
			lblRefUsedImage[i] = new JLabel();
			lblRefUsedImage[i].setHorizontalAlignment(SwingConstants.CENTER);
			pnlRefInside.add(lblRefUsedImage[i], new MTGridLayoutConstraint(i, 0, 1, 1));
			lblRefUsedImage[i].setIcon(imgGray);
		}
		pnlInputSelection.add(pnlRefInside, new MTGridLayoutConstraint(1, 2, 2, 4));
		// Custom UI that draws the row separator lines behind the indicators.
		pnlRefInside.setUI(new InputSelectionUI());
		
		MTGroupDetected gd = (MTGroupDetected)insertGroupDetected(pnl, AUD_GRPS[0], AUD_GRPS_I[0], AUD_GRPS[1], AUD_GRPS_I[1],
                AUD_GRPS[2], AUD_GRPS_I[2], AUD_GRPS[3], AUD_GRPS_I[3],
				8, 1, 2, 6);
		gd.setTitle("Audio Group Detected");
		
		insertItem(pnl, "dFailOver", "dFailOver_INFO", 5, 1, 2, 6, 5);
	}

	
	/**
	 * Puts the video and audio players directly on the tab, and the player, proxy and meter
	 * controls inside a tabbed pane. The -1 sentinels are set here so that the process_* handlers
	 * can tell "no value yet" apart from a real value.
	 */
	protected void buildThumbnailTab(JPanel pnl) {
		try {
			JTabbedPane pane = new JTabbedPane();
			pane.setFont(MTBeanConstants.fnt10);
			pnl.add(pane, new MTGridLayoutConstraint(25, 0, 11, 30));

			JPanel pnlPlayer = new JPanel();
			pane.addTab("Player", pnlPlayer);
			pnlPlayer.setLayout(new MTGridLayout(22, 30));

			streamEnableVal = -1;
			thumbSize = -1;
			meterStatus = -1;
			thPlayer = new ThumbnailPlayer("IRD");
			pnl.add(thPlayer, new MTGridLayoutConstraint(0, 0, 25, 26));
			
			audPlayer = new AudioPlayer("IRD_Audio");
			audPlayer.setPlayerSize(METER_W, METER_H);
			audPlayer.setHorizontalRendererAlignment(SwingConstants.CENTER);
			pnl.add(audPlayer, new MTGridLayoutConstraint(0, 26, 25, 4));

			// Both choices start enabled with OFF selected; refreshMMRadio later disables ON when
			// the stream is off.
			mmRadio = new CustomizedRadio("Video Player", 2, 1, new int[][] { { 0, 0 }, { 1, 0 } });
			mmRadioStates = new boolean[] { true, true };
			mmRadio.updateGui(mmRadioLabels, mmRadioStates, true);
			mmRadio.updateValue(new int[] { 0 });
			mmRadio.addSelectionListener(selListener);
			pnlPlayer.add(mmRadio, new MTGridLayoutConstraint(0, 15, 10, 7));
			
			mmAlmRadio = new CustomizedRadio("Audio Player", 2, 1, new int[][] { { 0, 0 }, { 1, 0 } });
			String[] lbls = new String[] { "OFF", "ON" };
			boolean[] stats = new boolean[] { true, true };
			mmAlmRadio.updateGui(lbls, stats, true);
			mmAlmRadio.updateValue(new int[] { 0 });
			mmAlmRadio.addSelectionListener(selListener);
			pnlPlayer.add(mmAlmRadio, new MTGridLayoutConstraint(0, 22, 10, 8));
			
			// This panel is passed in as the AudioScaleControlParent; its refreshScale and
			// setAudioScaleIndex forward to audPlayer.
			asc = new AudioScaleControl(audPlayer.getAudioScale(), this, true);
			JPanel pnlBalistics = new JPanel();
			pnlBalistics.setLayout(new MTGridLayout(10, 1));
			pnlBalistics.add(asc, new MTGridLayoutConstraint(0, 0, 6, 1));
			pane.addTab("Meter Balistics Config", pnlBalistics);
			
			JPanel pnlStatus = createGroupPane(pnlPlayer, "Status", 2, 1, 0, 0, 10, 15);
			insertItem(pnlStatus, "dRawDataPresence", "dRawDataPresence_INFO", 0, 0, 1, 1, 0);
			MTLabelStatus lblStatus = createLabelStatus("dProxyFrameRateStatus", "dProxyFrameRateStatus_INFO", 2, 1);
			pnlStatus.add(lblStatus, new MTGridLayoutConstraint(1, 0, 1, 1));
			
			// Thumbnail
			MTCheckBox chk = (MTCheckBox)insertItem(pnlPlayer, "vThumb_M", "vThumb_M_INFO", 10, 0, 5, 10, 2);
			chk.setFramed(false);
			
			// Proxy Resolution
			MTComboBox cmb = (MTComboBox)insertItem(pnlPlayer, "dProxyResolution", "dProxyResolution_INFO", 10, 10, 5, 9, 7);
			cmb.setFramed(false);
			cmb.setCellsForComponents(2, 4);
			
			// Proxy Frame Rate
			cmb = (MTComboBox)insertItem(pnlPlayer, "dProxyFrameRate", "dProxyFrameRate_INFO", 10, 20, 5, 10, 7);
			cmb.setFramed(false);
			
			JPanel pnlAudio = createGroupPane(pnlPlayer, "Audio", 1, 50, 15, 0, 7, 30);
			
			chk = (MTCheckBox)insertItem(pnlAudio, "dAudControl", "dAudControl_INFO", 0, 0, 1, 8, 2);
			chk.setFramed(false);
			
			cmb = (MTComboBox)insertItem(pnlAudio, "dProxyAudSrcLeft", "dProxyAudSrcLeft_INFO", 0, 10, 1, 18, 7);
			cmb.setFramed(false);
			cmb.setCellsForComponents(1, 2);
			cmb.setUseInset(false);
			
			cmb = (MTComboBox)insertItem(pnlAudio, "dProxyAudSrcRight", "dProxyAudSrcRight_INFO", 0, 32, 1, 18, 7);
			cmb.setFramed(false);
			cmb.setCellsForComponents(1, 2);
			cmb.setUseInset(false);
			
			// Starts a background thread that hooks focus-based muting onto the enclosing frame
			// once the panel is attached to one.
			findTopLevelFrame();
		} catch (Exception ex) {
			log.error("buildThumbnailTab", ex);
		}
	}
	
	/**
	 * Builds a status label bound to a parameter ID and registers it in components, as insertItem
	 * does for the other items.
	 */
	private MTLabelStatus createLabelStatus(String paramID, String paramIDInfo, int cellsForLabel, int cellsForValue) throws Exception {
		MTLabelStatus lblStatus = new MTLabelStatus(true, cellsForLabel, cellsForValue, SwingConstants.CENTER);
		lblStatus.setParamID(paramID);
		lblStatus.setParamIDInfo(paramIDInfo);
		components.add(lblStatus);
		return lblStatus;
	}
	
	/**
	 * Releases both players and nulls them; the window listener checks audPlayer for null because
	 * of this. It also detaches the Profiles listener and closes any open profile window.
	 */
	public void removeConfigPanel() {
		super.removeConfigPanel();
		if (thPlayer != null) {
			thPlayer.cleanUp();
			thPlayer = null;
		}
		
		if (audPlayer != null) {
			audPlayer.cleanUp();
			audPlayer = null;
		}
		
		if (btnProfiles != null)
			btnProfiles.removeActionListener(this);
		
		if (profiler != null)
			profiler.exit();
	}

	/**
	 * Example: a thumbSize of 0 sets the player to 240 x 135.
	 */
	private void resizePlayer() {
		if (thumbSize == -1)
			return;

		thPlayer.setPlayerSize(WIDTH_PLAYER[0][thumbSize], HEIGHT_PLAYER[0][thumbSize]);
	}
	
	/**
	 * Echoes the choice back onto the radio. OFF stops the player; values 1 or 2 start it only if
	 * it is not already running, so repeated ON clicks do not restart the stream.
	 */
	private void processMMClick() {
		mmRadio.updateValue(new int[] { mmDisplay });
		if (mmDisplay == 0) {
			thPlayer.stop();
			mediaPlayerStarted = false;
		} else if ((mmDisplay == 1 || mmDisplay == 2) && (mediaPlayerStarted == false)) {
			mediaPlayerStarted = true;
			thPlayer.start();
		}
	}
	
	/**
	 * Example: with streamEnableVal 0 the states become {true, false}, which disables ON while
	 * keeping the current selection shown.
	 */
	private void refreshMMRadio() {
		mmRadioStates = new boolean[] { true, streamEnableVal != 0 };
		mmRadio.updateGui(mmRadioLabels, mmRadioStates, true);
		mmRadio.updateValue(new int[] { mmDisplay });
	}
	
	/**
	 * When the device reports the stream disabled, forces the player OFF if it was on and disables
	 * ON. Any other value re-enables ON without starting playback.
	 */
	protected void processVideoStream() {
		if (streamEnableVal == -1)
			return;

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
	
	/**
	 * Acts only when the resolution actually changes, so repeated identical values do not resize
	 * the player.
	 */
	public void process_PROXY_RESOLUTION(Object val) {
		int v = ((Integer) val).intValue();
		if (thumbSize != v) {
			thumbSize = v;
			resizePlayer();
		}
	}
	
	/**
	 * Reacts only to a change of the vThumb_M value.
	 */
	public void process_THUMBNAIL_E(Object val) {
		int value = ((Integer) val).intValue();
		if (streamEnableVal != value) {
			streamEnableVal = value;
			processVideoStream();
		}
	}

	/**
	 * Handles the two player radios the same way SelectionListenerImpl does.
	 */
	protected void selectSpecific(SelectableObject source, int selectedIndex) {
		if (source == mmRadio) {
			mmDisplay = selectedIndex;
			processMMClick();
		} else if (source == mmAlmRadio) {
			mmAlmDisplay = selectedIndex;
			processAlmMMClick(0);
		}
	
	}
	
	/**
	 * The RTSP string is passed to the player unchanged.
	 */
	public void process_RTSP_STRING_THUMBNAIL(Object val) {
		thPlayer.setURL((String) val);
	}
	
	public void process_RTSP_STRING_AUDIO(Object val) {
		audPlayer.setURL((String) val);
	}
	
	/**
	 * Reacts only to a change of dAudControl, then updates the audio radio through processAudio.
	 */
	public void process_PROXY_AUD_CONTROL(Object val) {
		int value = ((Integer) val).intValue();
		if (meterStatus != value) {
			meterStatus = value;
			processAudio(0);
		}
	}
	
	public void refreshScale() {
		audPlayer.refreshScale();
	}
	
	public void setAudioScaleIndex(int scaleIdx) {
		audPlayer.setAudioScaleIndex(scaleIdx);	
	}
	
	/**
	 * Unlike the video path, nothing tracks whether the audio player is running, so each ON
	 * selection calls start.
	 */
	private void processAlmMMClick(int i) {
		mmAlmRadio.updateValue(new int[] { mmAlmDisplay });
		if (mmAlmDisplay == 0) {
			audPlayer.stop();
		} else if (mmAlmDisplay == 1) {
			audPlayer.start();
		}
	}
	
	
	/**
	 * Changes only which choices are enabled, ON being enabled when meterStatus is nonzero; the
	 * selected value is left as it is.
	 */
	private void refreshAlmMMRadio(int idx) {
		boolean[] b = { true, meterStatus != 0 };
		mmAlmRadio.updateGui(ALM_PLAYER_TXT, b, true);
	}
	
	/**
	 * A meterStatus of 0 forces the audio radio to OFF and stops playback before disabling ON; any
	 * other value just re-enables ON.
	 */
	private void processAudio(int idx) {
		if (meterStatus == -1)
			return;

		if (meterStatus == 0) {
			mmAlmDisplay = 0;
			processAlmMMClick(idx);
			refreshAlmMMRadio(idx);
		} else {
			refreshAlmMMRadio(idx);
		}
	}
	
	
	/**
	 * Runs on its own thread so the panel can finish attaching first. After a 200 ms sleep it
	 * climbs getParent to the root container. If that root is an MTGenericPanel that has not yet
	 * been placed in a window, it polls until the panel gets a parent. If the final root is a
	 * JFrame, it adds a listener that unmutes audio when the frame is activated and mutes it when
	 * the frame is deactivated.
	 */
	public void findTopLevelFrame() {
		final Container thisContainer = this;

		new Thread(new Runnable() {
			public void run() {
				JFrame topLevelFrame = null;
				Container topLevel = thisContainer;

				// Let this thread timeslice
				Thread.yield();

				// Wait until this panel is attached to a top
				// level Swing container.
				try {
					Thread.sleep(200);
				} catch (InterruptedException ie) {
				}

				// Once is attached find the top container
				while (topLevel.getParent() != null) {
					topLevel = topLevel.getParent();
				}

				
				if (topLevel instanceof MTGenericPanel) {

					// In case we are in a extra Panel let's try again
					int tries = 0;
					// tries++ < 100 lets the body run 101 times at 100 ms each, so polling gives
					// up after about 10 seconds with no frame found.
					do {
						try {
							Thread.sleep(100); // wait more
							if (topLevel.getParent() != null) {
								while (topLevel.getParent() != null) {
									topLevel = topLevel.getParent();
								}
								if (topLevel instanceof JFrame) {
									topLevelFrame = (JFrame) topLevel;
								}
								break;
							}
						} catch (InterruptedException ie) {
						}
					} while (tries++ < 100);
				} else if (topLevel instanceof JFrame) {
					topLevelFrame = (JFrame) topLevel;
				}

				// Now if we finally have the JFrame add listener
				if (topLevelFrame != null) {
					// The listener may run after removeConfigPanel has nulled audPlayer, so each
					// handler checks for null first.
					topLevelFrame.addWindowListener(new WindowAdapter() {

						public void windowActivated(WindowEvent evt) {
							if (audPlayer != null) {
								try {
									audPlayer.setAudioMute(false);
								} catch (Exception ex) {
									log.error("windowActivated", ex);
								}
							}
						}

						public void windowDeactivated(WindowEvent evt) {
							if (audPlayer != null) {
								try {
									audPlayer.setAudioMute(true);
								} catch (Exception ex) {
									log.error("windowDeactivated", ex);
								}
							}

						}
					});
				}
			}
		}, "StreamingEncoder top-level frame finder").start();

	}
	
	/**
	 * Keys with no mapped method are ignored. Exceptions thrown by a process_* method, such as a
	 * failed cast on a value of the wrong type, are printed and swallowed. Holding the lock means
	 * no two handlers run through here at the same time.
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
	 * Example: inputSelection 2 clears Auto and selects index 1 (SDI 2) on refTypeRadio; 0 selects
	 * Auto and clears both SDI rows.
	 */
	private void refreshInputSelection() {
		if (chkRefAuto != null) {
			if (inputSelection == 0) {
				chkRefAuto.updateIndex(0);
				refTypeRadio.updateIndex(-1);
			} else {
				chkRefAuto.updateIndex(-1);
				refTypeRadio.updateIndex(inputSelection - 1);
			}
		}
	}

	/**
	 * Any nonzero status shows green and 0 shows gray; the null checks cover calls that come
	 * before buildInputPanel has run.
	 */
	private void refreshInputStatus() {
		if (lblASI1 != null)
			lblASI1.setIcon(inputStatusSDI1 == 0 ? imgGray : imgGreen);
		if (lblASI2 != null)
			lblASI2.setIcon(inputStatusSDI2 == 0 ? imgGray : imgGreen);
	}

	/**
	 * Resets both indicators to gray, then lights row 0 or row 1 for usedInput 0 or 1; any other
	 * value leaves both gray.
	 */
	private void processInputOrigin() {
		if (lblRefUsedImage != null) {
			for (int i = 0; i < lblRefUsedImage.length; i++) {
				lblRefUsedImage[i].setIcon(imgGray);
			}
			int used = -1;
			if (usedInput == 0) {
				used = 0;
			} else if (usedInput == 1) {
				used = 1;
			}
			if (used != -1) {
				lblRefUsedImage[used].setIcon(imgGreen);
			}
		}
	}
	
	/**
	 * Values that are not an Integer are ignored here, while the other input handlers cast without
	 * checking.
	 */
	public void process_VID_SELECT_TYPE_INPUT(Object val) {
		if (val instanceof Integer) {
			inputSelection = ((Integer) val).intValue();
			refreshInputSelection();
		}
	}
	
	public void process_INPUT_SIGNAL_SDI1(Object val) {
		inputStatusSDI1 = ((Integer) val).intValue();
		refreshInputStatus();
	}

	public void process_INPUT_SIGNAL_SDI2(Object val) {
		inputStatusSDI2 = ((Integer) val).intValue();
		refreshInputStatus();
	}

	public void process_SOURCE_SEL_IN(Object val) {
		usedInput = ((Integer) val).intValue();
		processInputOrigin();
	}

	/**
	 * Returns -1 for a missing parameter, a non-Integer value or any exception; the confirmation
	 * listener treats -1 as out of range.
	 */
	private int getValue(String key) {
		try {
			MTParameter param = (MTParameter) proxy.getParameter(key);
			if (param == null)
				return -1;
			return ((Integer)param.getValue()).intValue();
		}
		catch (Exception eX) {
			return -1;
		}
	}
	
	/**
	 * Callback from the profile window: closing it clears profiler so Profiles can open a new one,
	 * and content comparison only runs while a window is open.
	 */
	class ProfileOwner implements ProfileOwnerWindow {
		public void profileWIndowClosed() {
			// so that you can open more windows
			profiler = null;
		}

		public boolean isEquals(Object outgoingData, Object incomingData) {
			if (profiler == null)
				return false;
			return ProfileTransferPanel.isContentEquals(outgoingData, incomingData);
		}
	}

	/**
	 * Returns a title and warning text for the button that asks. For the user buttons it returns
	 * null when dUserMode is outside 0 to 5, because the value indexes the six-entry message
	 * arrays.
	 */
	class BeanConfirmationListenerImpl implements BeanConfirmationListener {
		public String[] getConfirmationMessage(ProxyProcessor source, Object valueToSend) {
			if (source == btnLoadFact)
				return new String[] { "Load Factory Settings Confirmation", LEX.LOAD_FACTORY_WARNING_MSG };
			else if (source == btnUserLoad) {
                int x = getValue("dUserMode");
				if (x >= 0 && x <= 5)
					return new String[] { "Load User Settings Confirmation", LEX.LOAD_USERS_WARNING_MSG[x] };
			} else if (source == btnUserSave) {
                int x = getValue("dUserMode");
				if (x >= 0 && x <= 5)
					return new String[] { "Save User Settings Confirmation", LEX.SAVE_USERS_WARNING_MSG[x] };
			}

			return null;
		}
	}
	

	
	/**
	 * For the input radios it only sends the new vSelectTypeIn value (Auto is 0, SDI row i is i +
	 * 1). The radio highlight changes later, through refreshInputSelection, when a vSelectTypeIn
	 * value arrives at process_VID_SELECT_TYPE_INPUT.
	 */
	class SelectionListenerImpl implements SelectionListener {
		public void select(SelectableObject source, int selectedIndex) {
			if (source == mmRadio) {
				mmDisplay = selectedIndex;
				processMMClick();
			} else if (source == mmAlmRadio) {
				mmAlmDisplay = selectedIndex;
				processAlmMMClick(0);
			} else if (source == chkRefAuto) {
				try {
					// Source Selection
					setParameter("vSelectTypeIn", "SET", new Integer(0));
				} catch (Exception ex) {
					log.error("SelectionListenerImpl.select VID_SELECT_TYPE_INPUT ", ex);
				}
			} else if (source == refTypeRadio) {
				try {
					setParameter("vSelectTypeIn", "SET", new Integer(selectedIndex + 1));
				} catch (Exception ex) {
					log.error("SelectionListenerImpl.select VID_SELECT_TYPE_INPUT", ex);
				}
			}
		}
	}

	/**
	 * Routes every non-null parameter value to invokeMethod; info updates are ignored.
	 */
	class Status_Choice_Adapter implements ProxyProcessorListener {
		public void newVal(String key, Object val) {
			if (key != null) {
				invokeMethod(key, val);
			}
		}

		public void newInfo(String key, Object val) {
		}
	}

	class InputSelectionUI extends BasicPanelUI {
		/**
		 * Draws one line at half height and one at the bottom edge. For example, a height of 40
		 * gives lines at y = 20 and y = 41. A zero-size panel draws nothing.
		 */
		public void paint(Graphics g, JComponent c) {
			Graphics2D g2D = (Graphics2D) g;
			int w = c.getWidth();
			int h = c.getHeight();
			if (w == 0 || h == 0)
				return;
			h /= 2;
			g2D.setPaint(MetalLookAndFeel.getControlTextColor());
			g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2D.drawLine(0, h, w, h);
			g2D.drawLine(0, h * 2 + 1, w, h * 2 + 1);
			g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		}
	}
}
