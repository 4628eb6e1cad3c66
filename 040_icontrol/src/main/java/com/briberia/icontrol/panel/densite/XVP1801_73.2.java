package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTSliderH;
import com.briberia.icontrol.beans.color.YCbCrPaletteBasic;
import com.briberia.icontrol.beans.color.YCbCrPaletteListener;
import com.briberia.icontrol.beans.view.CheckBox2;
import com.briberia.icontrol.beans.view.ComboBox2;
import com.briberia.icontrol.beans.view.CustomizedRadio;
import com.briberia.icontrol.beans.view.DoubleRangeControlledListener;
import com.briberia.icontrol.beans.view.SpinButton;
import com.briberia.icontrol.beans.view.SpinButton3;
import com.briberia.icontrol.beans.view.ToggleGroup;
import com.briberia.icontrol.common.gui.aspectratio.InputMonitor_AR;
import com.briberia.icontrol.common.gui.aspectratio.OutputMonitor_AR;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AlmPlayer;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControl;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.densite.tools.ThumbnailPlayer;
import com.briberia.icontrol.panel.tools.OptionPanel;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.afd.AFDSelectionListener;
import com.briberia.icontrol.panel.tools.afd.AFDSelectionPanel;
import com.briberia.icontrol.panel.tools.profile.ProfileTransferPanel;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

import java.awt.Color;
import java.awt.MediaTracker;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * Panel for XVP 1801 card.
 */
public class XVP1801_73 extends MultiMenuCollapsablePanel implements
													   XVP1801_0073Interface,
													   ActionListener,
													   OptionPanelListener,
													   AudioScaleControlParent,
													   DoubleRangeControlledListener,
													   BeanValueChangeListener,
													   YCbCrPaletteListener,
													   MillisCountTimerClient,
													   AFDSelectionListener,
													   ItemListener  {

	/**
	 * Custom formatter for delay indication on numeric field
	 */
	private static DecimalFormat dlbyDelayFormatter = (DecimalFormat) NumberFormat.getInstance();

    static 
    {
        // The pattern keeps at most three decimals and drops trailing zeros, so 1.5 shows as "1.5"
        // and 0.12345 as "0.123". The separator follows the default locale.
        dlbyDelayFormatter.applyPattern("#.###");
    }

	/** Labels for groups of channels */
	public static final String[] CH_PAIRS = {"CH 1-4", "CH 5-8", "CH 9-12", "CH 13-16"};

	/** Labels for pairs of channels */
	public static final String[] CH_PAIRS2 = {"CH 1-2", "CH 3-4", "CH 5-6", "CH 7-8", "CH 9-10", "CH 11-12",
											  "CH 13-14", "CH 15-16", "AES1", "AES2", "AES3", "AES4"};

	/** Fixed delay channel selection */
	public static final String[] CH_FIX_DLY = {"CH 1", "CH 2", "CH 3", "CH 4", "CH 5", "CH 6", "CH 7", "CH 8",
											   "CH 9", "CH 10", "CH 11", "CH 12", "CH 13", "CH 14", "CH 15", "CH 16",
											   "AES1 Left (CH 1)", "AES1 Right (CH 2)",
											   "AES2 Left (CH 3)", "AES2 Right (CH 4)",
											   "AES3 Left (CH 5)", "AES3 Right (CH 6)",
											   "AES4 Left (CH 7)", "AES4 Right (CH 8)"};

	/**
	 * ALM player options
	 */
	private static String[] ALM_PLAYER_TXT = {"OFF", "RALM" };
	
	/**
	 * Each entry pairs with the one at the same indices in HEIGHT_PLAYER. Row 0 is 4:3 (160x120),
	 * and the other rows are close to 16:9 (213x120, 240x135, 400x225).
	 */
	static final int[][] WIDTH_PLAYER = {{80, 160, 320},
										{106, 213, 400},
										{120, 240, 400},
										{106, 213, 400}};
	static final int[][] HEIGHT_PLAYER = {{60, 120, 240},
										 {60, 120, 225},
										 {67, 135, 225},
										 {60, 120, 225}};
	
	static final String[] mmRadioLabels = {"OFF", "Thumbnail"};
	    
    /**
     * The rows follow the file names: generic, 525, 625 and HD. Each row's columns are NONE, OK,
     * WARNING and ERROR, and the audio and hardware tables use the same column order.
     */
    static final String IMG_PATH[][] = {    { "/com/briberia/icontrol/images/png/status/InputStatus_NONE.png",
	       										"/com/briberia/icontrol/images/png/status/InputStatus_OK.png",
												"/com/briberia/icontrol/images/png/status/InputStatus_WARNING.png",
												"/com/briberia/icontrol/images/png/status/InputStatus_ERROR.png" },
												{ "/com/briberia/icontrol/images/png/status/InputStatus_525_NONE.png",
	       										"/com/briberia/icontrol/images/png/status/InputStatus_525_OK.png",
												"/com/briberia/icontrol/images/png/status/InputStatus_525_WARNING.png",
												"/com/briberia/icontrol/images/png/status/InputStatus_525_ERROR.png" },
												{ "/com/briberia/icontrol/images/png/status/InputStatus_625_NONE.png",
	       										"/com/briberia/icontrol/images/png/status/InputStatus_625_OK.png",
												"/com/briberia/icontrol/images/png/status/InputStatus_625_WARNING.png",
												"/com/briberia/icontrol/images/png/status/InputStatus_625_ERROR.png" },
												{ "/com/briberia/icontrol/images/png/status/InputStatus_hd_none.png",
	       										"/com/briberia/icontrol/images/png/status/InputStatus_hd_ok.png",
												"/com/briberia/icontrol/images/png/status/InputStatus_hd_warning.png",
												"/com/briberia/icontrol/images/png/status/InputStatus_hd_error.png" }};
	
	/**
	 * Two rows with four states each, in the same NONE/OK/WARNING/ERROR order as IMG_PATH.
	 */
	static final String IMG_PATH_AUDIO[][] = {{ "/com/briberia/icontrol/images/png/status/Cardsystem_D.png",
	       										"/com/briberia/icontrol/images/png/status/Cardsystem_G.png",
												"/com/briberia/icontrol/images/png/status/Cardsystem_Y.png",
												"/com/briberia/icontrol/images/png/status/Cardsystem_E.png" },
												{ "/com/briberia/icontrol/images/png/status/ToneStatus_NONE.png",
	       										"/com/briberia/icontrol/images/png/status/ToneStatus_OK.png",
												"/com/briberia/icontrol/images/png/status/ToneStatus_WARNING.png",
												"/com/briberia/icontrol/images/png/status/ToneStatus_ERROR.png" }};
	
	static final String[] IMG_PATH_HARDWARE_FAILURE = {	"/com/briberia/icontrol/images/png/status/Health_Monitoring_NONE.png",
	       										"/com/briberia/icontrol/images/png/status/Health_Monitoring_OK.png",
												"/com/briberia/icontrol/images/png/status/Health_Monitoring_WARNING.png",
												"/com/briberia/icontrol/images/png/status/Health_Monitoring_ERROR.png" };

	private boolean allDataInProgress; 
	private int videoFormat;
	
	private ProxyProcessorImpl ppImpl;
	private BeanConfirmationListenerImpl confirmatonListener;

	private JButton btnProfiles;
	private ProfileTransferPanel profiler;
	private OptionPanel oppAudioProcamp;
	private OptionPanel keyFillOption;
	private OptionPanel oppFull;
	
	private ThumbnailPlayer thPlayer;
	private SelectionListenerImpl selListener;
	private CheckBox2 chkTakeControl;
	private CustomizedRadio mmRadio;
	
	private int thumbSize;
	
	private AudioScaleControl asc;
	private AlmPlayer[] vuMeters;
	
	/* ALM tab for (de)selection of alarmable channel on VU meter */
	
	private CustomizedRadio[] mmAlmRadio;
	
	/** vu meters reset button */
	private JButton[] btnReset;
	
	private JPanel pnlDB_Title;
	private JLabel tabName;
	
	private InputMonitor_AR inMonitor_HD;
	private OutputMonitor_AR outMonitor_HD;
	
	private SpinButton3 hd_spin_vcrop;
	private SpinButton3 hd_spin_line;
	private SpinButton3 hd_spin_hcrop;
	private SpinButton3 hd_spin_col;
	private SpinButton3 hd_spin_side_lbox;
	private SpinButton3 hd_spin_ana;
	
	/* Aspect ratio mask fields */
		
	private SpinButton spin_maskRight_HD;
	private SpinButton spin_maskLeft_HD;
	private SpinButton spin_maskTop_HD;
	private SpinButton spin_maskBottom_HD;

	private RangeControlledImpl rcImpl;
	
	private ImageIcon img43;
	private ImageIcon img169;
	
	/* Group of HD presets */
	
	private ToggleGroup presetsToggle_HD;
	
	private JButton btnBg_HD;
	
	/* YCbCr color picker */
	
	private YCbCrPaletteBasic yCbCrSelector_HD;
	
	
	/* AFD support */
	protected JButton			btnAFDPreset;
	protected AFDSelectionPanel	afdSelPanel;
	
	private int outFormat;
	private int outAspectRatio;
	
	/* Controls for detail enhancer */
	
	/* Master mode control */
	private MTComboBox cmbDetEnhMode; 
	
	/* SD Vertical mode control */
	private MTComboBox cmbDetEnhModeV;
	
	/* MPEG processor control */
	private MTComboBox cmbMPegProc;
	
	/* Detail enhancer sliders, HD and SD */
			
	private MTSliderH sldrDetEnhHD_SD;
	private MTSliderH sldrDetEnhSD;
	
	private ImageIcon[][] imgInputStatus_DashBoard;
	private ImageIcon[][] imgAudio_DashBoard;	
	private ImageIcon[] imgHardware_DashBoard;
	
	private int model;
		
	private CustomizedRadio radioInput;
	
	private JCheckBox chkFactoryParameters;
	private JCheckBox chkFactoryAlarms;
	private JButton btnFactory;
	private JTextField lblRearType;
	private JPanel pnlTake;
	private JPanel pnlInfoTab;
	private JTextField lblCardModel;
	private int serviceVersion;
	
	private JButton[] btnAutoDelay;
	
	private ComboBox2 toggleOutPos;

	private boolean hdSpecialCaseDisable = false;

	public void removeConfigPanel()
	{
		/* remove relevant listeners */
		super.removeConfigPanel();
		
		// The profiler and its button are handled under the panel's own monitor.
		synchronized(this) {
			if (profiler != null) {
				profiler.exit();
			}
			if (btnProfiles != null) {
				btnProfiles.removeActionListener(this);
			}
		}
		
		if (btnAutoDelay != null) {
			// Assumes btnAutoDelay holds at least eight buttons.
			for (int i = 0; i < 8; i++) {				
				btnAutoDelay[i].removeActionListener(this);
			}
		}
	
		btnFactory.removeActionListener(this);
		
		chkFactoryAlarms.removeItemListener(this);
		chkFactoryParameters.removeItemListener(this);
		
		if (oppAudioProcamp != null) {
			oppAudioProcamp.setOptionPanelListener(null);
			oppAudioProcamp = null;
		}
		
		if (keyFillOption != null) {
			keyFillOption.setOptionPanelListener(null);
			keyFillOption = null;
		}	
		
		if (oppFull != null) {
			oppFull.setOptionPanelListener(null);
			oppFull = null;
		}
		
		if (thPlayer != null) {
			thPlayer.cleanUp();
			thPlayer = null;
		}
		
		if (asc != null) {
			asc.cleanUp();
		}
	
		// vuMeters must already be allocated here. Every slot is set to null whether or not it
		// held a meter.
		for (int i = 0; i < vuMeters.length; i++) {
			if (vuMeters[i] != null) {
				vuMeters[i].cleanUp();
			}
			vuMeters[i] = null;
		}
		
		if (btnReset != null) {
			for (int i = 0; i < btnReset.length; i++) {
				btnReset[i].removeActionListener(this);
			}
		}
		
		if (mmAlmRadio != null) {
			for (int i = 0; i < mmAlmRadio.length; i++) {
				mmAlmRadio[i].killIt();
				mmAlmRadio[i] = null;
			}
		}
		
		if (chkTakeControl != null) {
			chkTakeControl.killIt();
		}
		
		if (radioInput != null) {
			radioInput.killIt();
		}
		
		chkTakeControl.killIt();
		mmRadio.addSelectionListener(null);
		mmRadio.killIt();
		
		if (afdSelPanel != null) {
			afdSelPanel.cleanUp();
			afdSelPanel = null;
		}
		
		if (yCbCrSelector_HD != null) {
			yCbCrSelector_HD.setYCbCrPaletteListener(null);
			yCbCrSelector_HD = null;
		}

		if (imgInputStatus_DashBoard != null) {
	
			for (int i = 0; i < 4; i++) {
				for (int j = 0; j < 4; j++) {
					imgInputStatus_DashBoard[i][j] = null;
				}
			}
		}
		
		if (imgAudio_DashBoard != null) {

			for (int i = 0; i < 2; i++) {
				for (int j = 0; j < 4; j++) {
					imgAudio_DashBoard[i][j] = null;
				}
			}
		}
		
		if (imgHardware_DashBoard != null) {

			for (int j = 0; j < 4; j++) {
				imgHardware_DashBoard[j] = null;
			}
		}
		
		removeSpin3(hd_spin_vcrop);
		removeSpin3(hd_spin_line);
		removeSpin3(hd_spin_hcrop);
		removeSpin3(hd_spin_col);
		removeSpin3(hd_spin_side_lbox);
		removeSpin3(hd_spin_ana);
		
		removeSpin(spin_maskRight_HD);
		removeSpin(spin_maskLeft_HD);
		removeSpin(spin_maskTop_HD);
		removeSpin(spin_maskBottom_HD);
		
		if (inMonitor_HD != null) {
			inMonitor_HD.cleanUp();
			inMonitor_HD = null;
		}
		
		if (outMonitor_HD != null) {
			outMonitor_HD.cleanUp();
			outMonitor_HD = null;
		}
		
		// These two buttons are not null-checked, so they must have been created by setup.
		btnBg_HD.removeActionListener(this);
		btnAFDPreset.removeActionListener(this);
		
		if (presetsToggle_HD != null) {
			presetsToggle_HD.addSelectionListener(null);
			presetsToggle_HD.killIt();
		}
		
		if (cmbDetEnhMode != null) {
			cmbDetEnhMode.killIt();
			cmbDetEnhMode = null;
		}
		
		if (cmbDetEnhModeV != null) {
			cmbDetEnhModeV.killIt();
			cmbDetEnhModeV = null;
		}
		
		if (cmbMPegProc != null) {
			cmbMPegProc.killIt();
			cmbMPegProc = null;
		}
		
		if (sldrDetEnhHD_SD != null) {
			sldrDetEnhHD_SD.killIt();
			sldrDetEnhHD_SD = null;
		}
		
		if (sldrDetEnhSD != null) {
			sldrDetEnhSD.killIt();
			sldrDetEnhSD = null;
		}
		
		if (toggleOutPos != null)
		{
			toggleOutPos.killIt();
			toggleOutPos = null;
		}
		
		// Matches the register(this, 1) call in initComponents.
		MillisCountTimer.unregister(this);
	}
	
	
	protected void initComponents()
	{
		// -1 marks the model as not yet known. checkModel runs after all data has arrived.
		model = -1; // uninitialized!
		
		// image paths may be overridden through UIManager
		final Class clazz = this.getClass();
		
		// A UIManager entry overrides the frame image. Without one, the bundled resource is used.
		String imagePathName = UIManager.getString("frame_43");
		if (imagePathName == null) {
			imagePathName = "/com/briberia/icontrol/images/frame_43.png";
		}
		
		// Every image goes under tracker ID 0, so each waitForID(0) blocks until all images added
		// so far have loaded or failed.
		final MediaTracker tracker = new MediaTracker(this);
		
		img43 = new ImageIcon(clazz.getResource(imagePathName));
		tracker.addImage(img43.getImage(), 0);
		
		imagePathName = UIManager.getString("frame_169");
		if (imagePathName == null) {
			imagePathName = "/com/briberia/icontrol/images/frame_169.png";
		}
		
		img169 = new ImageIcon(clazz.getResource(imagePathName));
		tracker.addImage(img169.getImage(), 0);
		
		// The 4x4 size matches IMG_PATH. Indices here, and in the cleanup loops of
		// removeConfigPanel, must stay in step with that table.
		imgInputStatus_DashBoard = new ImageIcon[4][4];

		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				imgInputStatus_DashBoard[i][j] = new ImageIcon(clazz.getResource(IMG_PATH[i][j]));
				tracker.addImage(imgInputStatus_DashBoard[i][j].getImage(), 0);
			}
		}
			
		imgAudio_DashBoard = new ImageIcon[2][4];

		for (int i = 0; i < 2; i++) {
			for (int j = 0; j < 4; j++) {
				imgAudio_DashBoard[i][j] = new ImageIcon(clazz.getResource(IMG_PATH_AUDIO[i][j]));

				tracker.addImage(imgAudio_DashBoard[i][j].getImage(), 0);
			}
		}

	    try {
	        tracker.waitForID(0);
	    } catch (InterruptedException e) {
	    	log.error("initComponents.loadImages", e);
	    }
		
		imgHardware_DashBoard = new ImageIcon[4];

		for (int j = 0; j < 4; j++) {
			imgHardware_DashBoard[j] = new ImageIcon(clazz.getResource(IMG_PATH_HARDWARE_FAILURE[j]));
			tracker.addImage(imgHardware_DashBoard[j].getImage(), 0);
		}

	    // Waits again on ID 0, which now also covers the hardware images added after the first
	    // wait.
	    try {
	        tracker.waitForID(0);
	    } catch (InterruptedException e) {
	    	log.error("initComponents.loadImages", e);
	    }
		
		selListener = new SelectionListenerImpl();
		
		ppImpl = new ProxyProcessorImpl();
		confirmatonListener = new BeanConfirmationListenerImpl();		
		rcImpl = new RangeControlledImpl();
		
		// -1 marks each of these as not yet received.
		thumbSize = -1;
		videoFormat = -1;
		outFormat = -1;
		outAspectRatio = -1;
		
		setupProxyProcessors();
		
		try {
			initCollapseableLayout(20, 25, 1, 3, 0, 17, new double[] {15, 20, 5, 80}, new boolean[] {true, false, true, false});

			// Title panel
			pnlDB_Title = new JPanel();
			pnlDB_Title.setLayout(new MTGridLayout(9, 1));

			tabName = new JLabel();
			
			pnlDB_Title.add(tabName, new MTGridLayoutConstraint(7, 0, 2, 1));
			tabName.setHorizontalAlignment(SwingConstants.CENTER);
			
			addInsideRightPanel(pnlDB_Title, new MTGridLayoutConstraint(0, 0, 3, 1));
			
			setupDB();
			setupInputPanel();
			setupVProcPanel();
			setupVideoOutput();
			setupAudioProcPanel();
			setupAudioOutputPanel();
			setupAbusPanel();
			setupTestPanel();
			setupRefPanel();
			setupPresetsPanel();
			setupOptionPanel();
			setupThumbnailPanel();
			
			setupALM();
			
			setupInfoTab();
			
			addAlarmControl(tabsPanel, 16, 0, 1, 1, "XVP1801_73", 10, true);			
			
			setSize(530, 530);
			
			// This is the last step of the try block. If any setup step throws, the panel is never
			// registered with the timer.
			MillisCountTimer.register(this, 1);
				
		} catch (Exception ex) {
			log.error("initComponents", ex);
		}
	}

	private void setupInfoTab() {
		pnlInfoTab = insertTab(17, "Info", 23, 36);
		
		JLabel lbl = new JLabel("Card Model");
		
		lbl.setHorizontalAlignment(SwingConstants.LEADING);
		lbl.setFont(MTBeanConstants.fnt10);
		pnlInfoTab.add(lbl, new MTGridLayoutConstraint(1, 0, 1, 10));
	
		lblCardModel = new JTextField();
		lblCardModel.setFont(MTBeanConstants.fnt10);
		lblCardModel.setEditable(false);
		pnlInfoTab.add(lblCardModel, new MTGridLayoutConstraint(1, 13, 1, 23));

		lbl = new JLabel("Rear Type");
		lbl.setHorizontalAlignment(SwingConstants.LEADING);
		lbl.setFont(MTBeanConstants.fnt10);
		pnlInfoTab.add(lbl, new MTGridLayoutConstraint(2, 0, 1, 10));
		
		lblRearType = new JTextField();
		lblRearType.setFont(MTBeanConstants.fnt10);
		lblRearType.setEditable(false);
		pnlInfoTab.add(lblRearType, new MTGridLayoutConstraint(2, 13, 1, 23));
	}
	
	private void updateRear(int x) {
		// x must be a valid index into XVP_REARS. Only index 3 is shown in red.
		lblRearType.setText(XVP_REARS[x]);
		if (x == 3) {
			lblRearType.setForeground(Color.RED);
		} else {
			lblRearType.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
		}
		
	}
	
	public void addInfoTab(JPanel pnl, String tabName) {
		// Placed at row 3, below the card model and rear type rows.
		pnlInfoTab.add(pnl, new MTGridLayoutConstraint(3, 0, 12, 36));
	}
	
	protected void tabSelected(MultiMenuCollapsablePanel.Toggle t) {
		tabName.setText(t.getText());
	}

	
	protected void notifyAllDataArrived()
	{
		try {
			// The flag is true only while the superclass handling and monitor setup run.
			allDataInProgress = true;
			super.notifyAllDataArrived();
			
			setupMonitors();
			
			allDataInProgress = false;			
			
			MTFirmwareData fwCard = (MTFirmwareData)proxy.getParameter(
				new MTFirmwareData(100));
			
			// Packs the firmware version into one number, so 1.2.0 gives 120. Values stay distinct
			// only while middle and minor are below 10.
			serviceVersion = fwCard.major*100 + fwCard.middle*10+fwCard.minor;
			
			// serviceVersion is set just above, before any of the version checks below run.
			checkVersion_120();
			
			updateIn1DB();
			updateIn2DB();
			updateInAudDB();
			updateHardFailure();
			
			updateTimingDelayTotal_HD();
			
			updateVideoProc();
		
			processAdvTab();
			
			checkModel(true);
			
			resizePlayer();
			
			processFactorySelection();
			
			MTParameter p = (MTParameter)proxy.getParameter("dTakeAccess");
			if (p != null) {
				// Only the value 1 shows the take panel. Any other value hides it. If the
				// parameter is missing, visibility is left unchanged. The value must be an
				// Integer.
				pnlTake.setVisible((Integer)p.getValue() == 1);
			}
			
			checkVersion();
			
			updateMask_HD();

		} catch (Exception e) {
			log.error("notifyAllDataArrived", e);
		}
		
		// Runs outside the try block, so the HD presets are still processed if an earlier step
		// throws.
		processPreset_HD();
		
		// Only when the special-case flag is set. It starts out false.
		if (hdSpecialCaseDisable)
		{
			updateMonitorHD_Out();
		}
		
	}  
	
}
