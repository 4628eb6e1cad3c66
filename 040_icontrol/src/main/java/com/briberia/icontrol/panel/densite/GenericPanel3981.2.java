package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.view.RangeControlledListener;
import com.briberia.icontrol.beans.view.SpinButton;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel2;
import com.briberia.icontrol.panel.densite.tools.DolbyMetadataPresetConfirmationPanel;
import com.briberia.icontrol.panel.densite.tools.GenericParamGuiOwner;
import com.briberia.icontrol.panel.densite.tools.MultiZoneDisplay;
import com.briberia.icontrol.panel.densite.tools.RALMPanel;
import com.briberia.icontrol.panel.densite.tools.SingleThumbnailPanel;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.PresetNameDialog;
import com.briberia.icontrol.panel.tools.afd.AFDSelectionPanelSMPTE;
import com.briberia.icontrol.panel.tools.afd.AFD_ReplacementPanel;

import java.awt.Color;
import java.awt.MediaTracker;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.font.TextAttribute;
import java.text.AttributedString;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;

import javax.media.Manager;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public class GenericPanel3981 extends MultiMenuCollapsablePanel2 implements XVP1801_0073Interface,
		GenericParamGuiOwner, BeanValueChangeListener, OptionPanelListener,
		ActionListener, ItemListener, PresetNameDialog.PresetNameDialogParent,
		AFD_ReplacementPanel.Listener, AFDSelectionPanelSMPTE.Listener,
		DolbyMetadataPresetConfirmationPanel.DolbyMetadataPresetConfirmationPanelOwner {

	/**
	 * NumberFormat.getInstance() follows the default locale, so the decimal separator may be a
	 * comma. DecimalFormat is not synchronized, so this shared instance must not be used by two
	 * threads at once.
	 */
	private static DecimalFormat dlbyDelayFormatter = (DecimalFormat) NumberFormat.getInstance();

	static {
		// At most three decimals and no trailing zeros: 1.5 gives "1.5", 0.12345 gives "0.123".
		dlbyDelayFormatter.applyPattern("#.###");
	}

	private JPanel pnlDB_Title;
	protected JLabel tabName;

	final static String[][] IMG_PATH_AUDIO = new String[][] {
		{"/com/briberia/icontrol/images/png/status/Cardsystem_D.png",
		 "/com/briberia/icontrol/images/png/status/Cardsystem_G.png",
		 "/com/briberia/icontrol/images/png/status/Cardsystem_Y.png",
		 "/com/briberia/icontrol/images/png/status/Cardsystem_E.png"},
		{"/com/briberia/icontrol/images/png/status/ToneStatus_NONE.png",
		 "/com/briberia/icontrol/images/png/status/ToneStatus_OK.png",
		 "/com/briberia/icontrol/images/png/status/ToneStatus_WARNING.png",
		 "/com/briberia/icontrol/images/png/status/ToneStatus_ERROR.png"} };

	/**
	 * Both tables are indexed [row][status] with status order NONE, OK, WARNING, ERROR; the loops
	 * in initComponents assume exactly 4x4 here and 2x4 for the audio table.
	 */
	final static String[][] IMG_PATH = new String[][] {
		{	"/com/briberia/icontrol/images/png/status/InputStatus_NONE.png",
			"/com/briberia/icontrol/images/png/status/InputStatus_OK.png",
			"/com/briberia/icontrol/images/png/status/InputStatus_WARNING.png",
			"/com/briberia/icontrol/images/png/status/InputStatus_ERROR.png" },
		{	"/com/briberia/icontrol/images/png/status/InputStatus_525_NONE.png",
			"/com/briberia/icontrol/images/png/status/InputStatus_525_OK.png",
			"/com/briberia/icontrol/images/png/status/InputStatus_525_WARNING.png",
			"/com/briberia/icontrol/images/png/status/InputStatus_525_ERROR.png" },
		{	"/com/briberia/icontrol/images/png/status/InputStatus_625_NONE.png",
			"/com/briberia/icontrol/images/png/status/InputStatus_625_OK.png",
			"/com/briberia/icontrol/images/png/status/InputStatus_625_WARNING.png",
			"/com/briberia/icontrol/images/png/status/InputStatus_625_ERROR.png" },
		{	"/com/briberia/icontrol/images/png/status/InputStatus_hd_none.png",
			"/com/briberia/icontrol/images/png/status/InputStatus_hd_ok.png",
			"/com/briberia/icontrol/images/png/status/InputStatus_hd_warning.png",
			"/com/briberia/icontrol/images/png/status/InputStatus_hd_error.png" } };

	protected JTabbedPane paneInput;

//	INPUT
	private MTCheckBox chkMinDelay;
	// alc
	private int alcOptStatus;
	private static final String[] TXT_OPT_ALC_CHANNELS =
		new String[] {
		"2-Channel ALC","4-Channel ALC","6-Channel ALC","8-Channel ALC",
		"16-Channel ALC","32-Channel ALC","0-Channel ALC" };

	private static final String[] DYNA_PROC_Title =
		new String[] { "Channels 1-8", "Channels 9-16", "Channels 17-24", "Channels 25-32" };
	private static final String[] DYNA_PROC_Start =
		new String[] {
		"Dynamic for 1 minute (Channels 1-16)", "Dynamic for 1 minute (Channels 1-16)",
		"Dynamic for 1 minute (Channels 17-32)", "Dynamic for 1 minute (Channels 17-32)" };

	private static HashMap attStringMapProperty = new HashMap<>();
	private static HashMap attStringMapProperty_2 = new HashMap<>();

	private static final String[] imageNames = new String[] {
		"4_3_2.gif", "4_3_3.gif", "4_3_4.gif", "4_3_8.gif", "4_3_9.gif", "4_3_10.gif",
		"4_3_11.gif", "4_3_13.gif", "4_3_14.gif", "4_3_15.gif", "16_9_2.gif", "16_9_3.gif", "16_9_4.gif",
		"16_9_8.gif", "16_9_9.gif", "16_9_10.gif", "16_9_11.gif", "16_9_13.gif", "16_9_14.gif", "16_9_15.gif" };
	private static HashMap mapImages = new HashMap<>();
	private static Color bg = new Color(175, 139, 189);

	// images and text attributes must be ready before the AFD labels below are built
	static {
		loadImages();
		attStringMapProperty.put(TextAttribute.FAMILY, "SansSerif");
		attStringMapProperty.put(TextAttribute.SIZE, new Float(10.0F));
		attStringMapProperty.put(TextAttribute.FOREGROUND, Color.BLACK);
		attStringMapProperty_2.put(TextAttribute.FAMILY, "SansSerif");
		attStringMapProperty_2.put(TextAttribute.SIZE, new Float(12.0F));
	}

	/**
	 * Declared after the static block so attStringMapProperty_2 already holds family and size;
	 * moved above it, these would be built from an empty map.
	 */
	private static AttributedString attrString_IN = new AttributedString("Input AFD", attStringMapProperty_2);
	private static AttributedString attrString_OUT = new AttributedString("Output AFD", attStringMapProperty_2);

	private static final byte[] AFD_DEFAULTS =
		new byte[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19 };
	/**
	 * Twenty entries, parallel to imageNames and AFD_DEFAULTS; entry i+10 is entry i plus 16,
	 * matching the 4_3_n / 16_9_n file names, so index 7 gives 13 and "4_3_13.gif".
	 */
	private static final int[] AFD_TO_SUPPORTED_VALUES_SET =
		new int[] { 2, 3, 4, 8, 9, 10, 11, 13, 14, 15, 18, 19, 20, 24, 25, 26, 27, 29, 30, 31 };
	/**
	 * Maps an AFD code 0..31 to an index into AFD_TO_SUPPORTED_VALUES_SET and is its inverse for
	 * every listed code, e.g. 13 -> 7 -> SET[7] = 13. Codes not in the set fall back to index 0
	 * below 16 (5 -> 0 -> 2) and to index 10 from 16 up (21 -> 10 -> 18).
	 */
	private static final int[] AFD_TO_SUPPORTED_VALUES =
		new int[] { 0, 0, 0, 1, 2, 0, 0, 0, 3, 4, 5, 6, 0, 7, 8, 9, 10, 10, 10, 11, 12, 10, 10,
		10, 13, 14, 15, 16, 10, 17, 18, 19 };

	/**
	 * Rows are parallel to FORMAT_LINES and FORMAT_PIXELS; the last two values are the line count
	 * and the pixel count minus one, e.g. row 2 is 1080 and 1919.
	 */
	static final int[][] ZONE_DIM_BY_FORMAT =
		new int[][] { {1, 0, 480, 719}, {1, 0, 576, 719}, {1, 0, 1080, 1919}, {1, 0, 720, 1279} };
	static final int[] FORMAT_LINES = new int[] { 480, 576, 1080, 720 };
	static final int[] FORMAT_PIXELS = new int[] { 720, 720, 1920, 1280 };

	// custom-components
	private BeanConfirmationListenerImpl confirmatonListener;

//	MONITOR
	private SingleThumbnailPanel thPanel;
	private RALMPanel ralmPanel;

	// audio status icons
	private ImageIcon[][] imgAudio_DashBoard;

	// input status icons
	private ImageIcon[][] imgInputStatus_DashBoard;

	protected boolean mDolbyModulesSupported;
	protected boolean mLoudnessSupported;
	protected boolean mDeglitcherSupported;
	protected boolean mAbusSupported;
    protected boolean mLipsyncSupported;
	private int freezeTabIndex;

	private int audioProcDisableSet1;
	private int audioProcDisableSet2;

	protected boolean gpiLatchModeSupported;

	protected MultiMenuCollapsablePanel2.AccessButton abLipsync;

	protected void initComponents() {
		Manager.setHint(3, Boolean.TRUE);

		initCollapseableLayout(23, 25, 1, 3, 20,
			new double[] { 15, 20, 5, 80 },
			new boolean[] { true, false, true, false });

		pnlDB_Title = new JPanel();
		pnlDB_Title.setLayout(new MTGridLayout(9,1));
		freezeTabIndex = -1;
		// Must run before the setup calls below, which read the feature flags it sets.
		initSupportedFeatures();
		tabName = new JLabel();
                pnlDB_Title.add(tabName, new MTGridLayoutConstraint(7,0,2,1));
                tabName.setHorizontalAlignment(JLabel.CENTER);
		addInsideRightPanel(pnlDB_Title, new MTGridLayoutConstraint(0,0,3,1));
		audioProcDisableSet1 = -1;
		audioProcDisableSet2 = -1;
		// alc
		alcOptStatus = 6;
		confirmatonListener = new BeanConfirmationListenerImpl();

		//init in memory image objects
		MediaTracker tracker = new MediaTracker(this);
		Class cl = this.getClass();
		imgInputStatus_DashBoard = new ImageIcon[4][4];
		for (int i = 0 ; i < 4 ; i++) {
			for (int j = 0 ; j < 4 ; j++) {
				// Every path must exist on the classpath. getResource returns null for a missing
				// one and the ImageIcon constructor then throws outside any try, before any tab is
				// built.
				imgInputStatus_DashBoard[i][j] = new ImageIcon(cl.getResource(IMG_PATH[i][j]));
				tracker.addImage(imgInputStatus_DashBoard[i][j].getImage(),0);
			}
		}
		imgAudio_DashBoard = new ImageIcon[2][4];
		for (int i = 0 ; i < 2 ; i++) {
			for (int j = 0 ; j < 4 ; j++) {
				imgAudio_DashBoard[i][j] = new ImageIcon(cl.getResource(IMG_PATH_AUDIO[i][j]));
				tracker.addImage(imgAudio_DashBoard[i][j].getImage(),0);
			}
		}

		try {
			// Blocks until all icons are loaded so they are ready when the panels are built. If
			// interrupted, setup goes on with icons that may still be loading.
			tracker.waitForID(0);
		} catch (InterruptedException e) {
			log.error("initComponents.loadImages", e);
		}

		// Each step has its own try so that one failing tab still lets the later ones be built.
		try {
			setupProxyProcessors();
		} catch(Exception ex) {
			log.error("initComponents.setupProxyProcessors", ex);
		}

		// DB
		setupDB();

		try {
			// INPUT TAB
			setupInput();
		} catch (Exception ex) {
			log.error("initComponents.setupInput", ex);
		}

		try {
			// AUDIO
			setupAudio();
		} catch (Exception ex) {
			log.error("initComponents.setupAudio", ex);
		}

		try {
			// AUDIO DYNAMIC
			setupAudioDyna();
		} catch (Exception ex) {
			log.error("initComponents.setupAudioDyna", ex);
		}

		try {
			// AUDIO DOLBY
			setupDolbyMetadata();
		} catch (Exception ex) {
			log.error("initComponents.setupDolbyMetadata", ex);
		}

		try {
			// AUDIO OUT
			setupAudioOut();
		} catch (Exception ex) {
			log.error("initComponents.setupDolbyMetadata", ex);
		}

		if (mAbusSupported) {
			try {
				setupAbusPanel();
			} catch (Exception ex) {
				log.error("initComponents.setupAbusPanel", ex);
			}
		}

		// OPTIONS
		try {
			setupOptionPanel();
		} catch (Exception ex) {
			log.error("initComponents.setupOptionPanel", ex);
		}

		//INFO TAB
		try {
			setupInfoTab();
		} catch (Exception ex) {
			log.error("initComponents.setupInfoTab", ex);
		}

		try {
			setupPresetsPanel();
		} catch (Exception ex) {
			log.error("initComponents.setupPresetsPanel", ex);
		}

		try {
			setupRefPanel();
		} catch (Exception ex) {
			log.error("initComponents.setupRefPanel", ex);
		}

		try {
			setupTestPanel();
		} catch (Exception ex) {
			log.error("initComponents.setupTestPanel", ex);
		}

		//MONITOR TAB
		try {
			setupMonitoring();
		} catch (Exception ex) {
			log.error("initComponents.setupTestPanel", ex);
		}

		//METADATA
		try {
			setupMetadata();
		} catch (Exception ex) {
			log.error("initComponents.setupMetadata", ex);
		}

		try {
            // initSupportedFeatures never sets this flag, so the Lipsync button exists only when
            // an override sets it.
            if (mLipsyncSupported) {
    			abLipsync = insertButton(11, "Lipsync", new String[] {"Config", "Zone"});
    			JPanel pnl0 = abLipsync.panels[0];
    			pnl0.setLayout(new MTGridLayout(17, 6));
    			setupLipsyncConfig(pnl0);

    			JPanel pnl1 = abLipsync.panels[1];
    			pnl1.setLayout(new MTGridLayout(20, 1));
    			setupLipsyncZone(pnl1);
            }
		} catch (Exception ex) {
			log.error("initComponents.setupLipsyncZone", ex);
		}

		addAlarmControl(tabsPanel, 19, 0,1,1,getCardName(),10,true);
		setSize(530, 560);
	}

	protected void initSupportedFeatures() {
		mDolbyModulesSupported = false;
		mLoudnessSupported = false;
		mDeglitcherSupported = true;
		mAbusSupported = false;
	}

	protected void processInputTabSubtabs(boolean fib) {
		int mx = 3;
		if (mDeglitcherSupported) {
			mx = 4;
		}
		// Removes tab 0 only while the count still equals the full count, so repeated calls
		// without bypass freeze remove it once; a true argument never adds it back here.
		if (!fib && paneInput.getTabCount() == mx) {
			paneInput.removeTabAt(0);
			paneInput.setSelectedIndex(0);
		}
		int tmpFreezeTab = -1;
		// With the deglitcher tab present every input subtab sits one place further right, hence
		// 2/1 instead of 1/0.
		if (fib) {//frozen in bypass
			if (mDeglitcherSupported) {
				tmpFreezeTab = 2;
			} else {
				tmpFreezeTab = 1;
			}
		} else {
			if (mDeglitcherSupported) {
				tmpFreezeTab = 1;
			} else {
				tmpFreezeTab = 0;
			}
		}
		// freezeTabIndex starts at -1 and tmpFreezeTab is never -1, so the first call always
		// refreshes; later calls refresh only when the index moves.
		if (freezeTabIndex != tmpFreezeTab) {
			freezeTabIndex = tmpFreezeTab;
			for (int i = 0 ; i < paneInput.getTabCount() ; i++) {
				paneInput.setEnabledAt(i, true);
			}
			refreshFreezeTabState();
		}
	}

	private void refreshFreezeTabState() {
		if (freezeTabIndex != -1) {
			// chkMinDelay must already be built by setupInput before this runs with a known freeze
			// tab. A nonzero value disables the freeze tab and the one before it, then moves the
			// selection past them.
			boolean b = (chkMinDelay.getIntValue() == 0);//b shows freeze tabs
			paneInput.setEnabledAt(freezeTabIndex,b);
			paneInput.setEnabledAt(freezeTabIndex-1,b);
			if (!b) {
				paneInput.setSelectedIndex(freezeTabIndex+1);
			}
		}
	}

	/**
	 * Returns null here, and this value is what initComponents passes to addAlarmControl.
	 */
	protected String getCardName() {
		return null;
	}

	protected String getShortName() {
		return null;
	}

	// METADATA
	protected void setupMetadata() {
		// The panels array follows the order of these labels, so index 2 is the AFD panel.
		MultiMenuCollapsablePanel2.AccessButton ab = insertButton(1,"Metadata",new String[]{getAtlLtcLabel(),"GPI","AFD"});
		JPanel pnl0 = ab.panels[0];
        buildAtcLtc(pnl0);
		JPanel pnl1 = ab.panels[1];
		buildGPI(pnl1);
		JPanel pnl3 = ab.panels[2];
		setupAFD( pnl3, true );
	}
                
        protected boolean isSDSupportOnly()
        {
            return false;
        }

	protected void buildGPI(JPanel pnl) {
		pnl.setLayout(new MTGridLayout(20,10));
		JPanel pnlGPIStatus =
			createGroupPane(pnl,"GPI Status",4,1,0,0,4,5);

		JPanel pnlTcPres = createGroupPane(pnl,"Timecode Presence",4,1,0,5,4,5);

		for (int i = 0; i < 3; i++) { //GPI Status
			insertItem(pnlGPIStatus,GPI_STATUS[i],GPI_STATUS_I[i],i,0,1,1,0);
		}

                boolean isSDOnly = isSDSupportOnly();
		insertItem(pnlTcPres,GPI_STATUS_TC[2],GPI_STATUS_TC_I[2],0,0,1,1,0);
		insertItem(pnlTcPres,GPI_STATUS_TC[3],GPI_STATUS_TC_I[3],1,0,1,1,0);

                // SD-only cards show just timecode entries 2 and 3, in rows 0 and 1.
                if( isSDOnly == false )
                {
                    insertItem(pnlTcPres,GPI_STATUS_TC[0],GPI_STATUS_TC_I[0],2,0,1,1,0);
                    insertItem(pnlTcPres,GPI_STATUS_TC[1],GPI_STATUS_TC_I[1],3,0,1,1,0);
		}

		//GPI Presets
		JPanel pnlGPIPresets = createGroupPane(pnl,"Load Presets",4,20,4,0,5,10);
		JLabel lbl = new JLabel("On Activation Load...");
		lbl.setFont(MTBeanConstants.fnt10);
		lbl.setHorizontalAlignment(JLabel.CENTER);
		pnlGPIPresets.add(lbl,new MTGridLayoutConstraint(0,2,1,9));
		lbl = new JLabel("On Release Load...");
		lbl.setFont(MTBeanConstants.fnt10);
		lbl.setHorizontalAlignment(JLabel.CENTER);
		pnlGPIPresets.add(lbl,new MTGridLayoutConstraint(0,11,1,9));

		MTComboBox cmb;
		// Row 0 holds the two headings, so the three GPIs take rows 1 to 3.
		for (int i = 0; i < 3; i++) {
			//ACTIVATION
			cmb = (MTComboBox) insertItem(pnlGPIPresets,GPI_ACTIVATION[i],GPI_ACTIVATION_I[i],i+1,0,1,11,7);
			cmb.setFramed(false);
			cmb.setCellsForComponents(1,5);
			//RELEASE
			cmb = (MTComboBox) insertItem(pnlGPIPresets,GPI_RELEASE[i],GPI_RELEASE_I[i],i+1,11,1,9,7);
			cmb.setFramed(false);
			cmb.setCellsForComponents(0,1);
		}

		//GPI EMB / DE-EMB
		JPanel pblEmbDemb = createGroupPane(pnl,"GPI Embedding / De-embedding ",30,1,9,0,11,5);

        for (int i = 0; i < 3; i++) {
            // Each GPI pane is nine units wide, starting at 3, 12 and 21.
            JPanel pnlGpi = createGroupPane(pblEmbDemb,"GPI " + (i+1),2,1,3+i*9,0,9,1);
            cmb = (MTComboBox) insertItem(pnlGpi,GPI_MODE[i],GPI_MODE_I[i],0,0,1,1,7);
            cmb.setFramed(false);
            cmb = (MTComboBox) insertItem(pnlGpi,GPI_TC_BIT[i],GPI_TC_BIT_I[i],1,0,1,1,7);
            cmb.setFramed(false);
		}

		//GPI Embedding Config
		JPanel pnlEmbed = createGroupPane(pnl,"GPI Embedding Config ",2,1,9,5,3,5);
                if( isSDOnly == false )
                {
                    cmb = (MTComboBox) insertItem(pnlEmbed,"dGPIInsertType","dGPIInsertType_INFO",1,0,1,1,7);
                    cmb.setFramed(false);
                }
		cmb = (MTComboBox) insertItem(pnlEmbed,"dGpiLineInsert","dGpiLineInsert_INFO",0,0,1,1,7);
		cmb.setFramed(false);

		//DE-EMB
		JPanel pnlDeEmbed =
		        gpiLatchModeSupported
		            ? createGroupPane(pnl,"GPI De-embedding Config ",3,1,12,5,4,5)
		            : createGroupPane(pnl,"GPI De-embedding Config ",2,1,12,5,3,5);
                if( isSDOnly == false )
                {
                    cmb = (MTComboBox) insertItem(pnlDeEmbed,"dGPISourceType","dGPISourceType_INFO",1,0,1,1,7);
                    cmb.setFramed(false);
                }
		cmb = (MTComboBox) insertItem(pnlDeEmbed,"dGpiLineSource","dGpiLineSource_INFO",0,0,1,1,7);
		cmb.setFramed(false);
		if (gpiLatchModeSupported) {
		    cmb = (MTComboBox) insertItem(pnlDeEmbed,"dGpiSigInsert","dGpiSigInsert_INFO",2,0,1,1,7);
		    cmb.setFramed(false);
		}
	}

	protected String getAtlLtcLabel() {
		return "LTC";
	}

	/**
	 * Does nothing here; the LTC panel stays empty unless an override fills it.
	 */
	protected void buildAtcLtc(JPanel pnl) {
	}

	/**
	 * SETUP MONITORING
	 */
	private void setupMonitoring() {
		MultiMenuCollapsablePanel2.AccessButton ab = insertButton(14,"Monitoring",new String[]{"Thumbnails","RALM"});

		JPanel pnl0 = ab.panels[0];
	    thPanel = new SingleThumbnailPanel(this);
		thPanel.init(pnl0);

		JPanel pnl1 = ab.panels[1];
		pnl1.setLayout(new MTGridLayout(12,4));
		ralmPanel = new RALMPanel(this);
		ralmPanel.init(pnl1);

		// The panels are still built in solo mode; only the button is disabled.
		if (isSolo) {
			ab.setEnabled(false);
		}
	}

	// AFD
	private int afdMode;
	protected JTextField txtAFDValue;
	protected JLabel lblAFD;
	JButton btnAFDPreset;
	private JButton btnEdit;

	// zones
	private int[] zones;
	private int[] lipsync_zones;
	private SpinButton lipsync_spinStartLine;
	private SpinButton lipsync_spinStartPixel;
	private SpinButton lipsync_spinStopLine;
	private SpinButton lipsync_spinStopPixel;
	private JButton lipsync_btnFull;
	RangeControlledListener rangeListener;
	private ZoneDisplayModelImpl_ls lipsync_zon1Model;
	private MultiZoneDisplay lipsync_pnlZon1;
}
