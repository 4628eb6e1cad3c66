/*
 * Builds a Swing control panel for one audio-processing module and keeps a status picture of its
 * signal routing up to date. The constructor registers a proxy processor for each live parameter
 * and reads their current values into fields. init() then builds the tabs and binds each control
 * to a parameter key through the owner panel. Later, the inner Adapter receives new values, stores
 * them in the shared fields and calls refreshImage() or refreshPresets(). refreshImage() turns
 * those fields into indexes of preloaded images, which ImagePanelUI draws at fixed offsets, and
 * also shows or hides the output-channel labels.
 */
package com.briberia.icontrol.panel.densite.tools;

import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.GenericProxyProcessor;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.beans.ValueGetSupported;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.MTGenericPanelInterface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTParameter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.plaf.PanelUI;

import org.apache.log4j.Logger;

/**
 * One panel per module slot: module indexes XVP1801_0073Interface.MODULES to prefix every
 * parameter key, and moduleID decides which tabs, groups and routing pictures exist. It listens to
 * its own Load buttons and to the output-channel combo box.
 */
public class DSP700Panel extends JPanel implements ActionListener, BeanValueChangeListener
{
	private static final long serialVersionUID = 1;
	private final static Logger log = Logger.getLogger(DSP700Panel.class);

	/**
	 * Classpath folder for every resource name in imageNames and for the banner image loaded after
	 * them.
	 */
	private final static String IMAGE_PATH = "/com/briberia/icontrol/images/";
	/**
	 * The array position of each name is the image's key in mapImages and the index into startX
	 * and startY, so all three arrays must stay parallel with 25 entries. The trailing numbers
	 * repeat those positions, which the int constants below refer to.
	 */
	private final static String[] imageNames =
	{
			"dsp700_agc2_dup.PNG", //0
			"dsp700_agc2_pgm2.PNG", //1
			"dsp700_agc2.PNG", //2
			"dsp700_agc6_dup.PNG", //3
			"dsp700_agc6.PNG", //4
			"dsp700_agc8_dup.png", //5
			"dsp700_agc8.PNG", //6
			"dsp700_label_agc20.PNG", //7
			"dsp700_label_agc51_20.PNG", //8
			"dsp700_label_agc51.PNG", //9
			"dsp700_label_auto.PNG", //10
			"dsp700_label_pass.PNG", //11
			"dsp700_label_upmix.PNG", //12
			"dsp700_label2_agc51_20.PNG", //13
			"dsp700_label2_agc51.PNG", //14
			"dsp700_pgm2_off.png", //15
			"dsp700_agc2_dup_pass.PNG", //16
			"dsp700_label_agc2_pass.PNG", //17
			"dsp700_label_agc6_pass2.PNG", //18
			"dsp700_label_dup_auto.png", //19
			"dsp700_label_dup_meta.PNG", //20
			"dsp700_label_agc6_pass.PNG", //21
			"dsp700_agc6_dup_upmix.PNG", //22
			"dsp700_agc6_dup_pass.PNG", //23
			"dsp700_label_agc2_pass.PNG" //24
	};

	private static final String BASIC_NOTE = "<HTML>Note: The parameters above are an exact copy of the ones found in" + " the ALC PGM tabs above.</HTML>";
	/**
	 * Constants for positioning all reference bitmaps inside ImagePanel
	 */
	private static int PGM2_Y = 160;
	/**
	 * The pixel offsets below are used only through startX and startY.
	 */
	private static int AGC_X = 72;

	private static int DUP_X = 147;

	private static int AGC2_X = 80;

	private static int AGC_Y = 27;
	private static int DUP_Y = 27;
	private static int AGC2_Y = 20;

	private static int AGC_TOP_X = 71;
	private static int AGC2_TOP_Y = 187;

	/**
	 * startX and startY give the top-left drawing point for the image with the same index; for
	 * example, index 7 (TINY_AGC_20) is drawn at (72, 27) and index 17 (AGC_P2_PASS) at (71, 187).
	 */
	private static int[] startX =
	{ 0, 0, 0, 0, 0, 0, 0, AGC_X, AGC_X, AGC_X, DUP_X, DUP_X, DUP_X, AGC_X, AGC_X, 0, 0, AGC_TOP_X, AGC_X, DUP_X, DUP_X, AGC_X, 0, 0, AGC_X };
	private static int[] startY =
	{ 0, PGM2_Y, 0, 0, 0, 0, 0, AGC_Y, AGC_Y, AGC_Y, DUP_Y, DUP_Y, DUP_Y, AGC_Y, AGC_Y, PGM2_Y, 0, AGC2_TOP_Y, AGC_Y, DUP_Y, DUP_Y, AGC_Y, 0, 0, AGC_Y };
	/**
	 * From here down to AGC_P1_ALC2_PASS, each constant is an index into imageNames, startX and
	 * startY.
	 */
	private static final int FULL_DUP_1PGM_51_20 = 3;
	private static final int FULL_DUP_1PGM_51_20_UPMIX = 22;
	private static final int FULL_DUP_1PGM_51_20_PASS = 23;
	private static final int FULL_DUP_1PGM_20 = 0;
	private static final int FULL_DUP_2PGM = 5;
	private static final int FULL_NO_DUP_2PGM = 6;
	private static final int FULL_NO_DUP_1PGM_AGC_20 = 2;
	private static final int FULL_NO_DUP_1PGM_AGC_51_20 = 4;
	private static final int AGC_PGM2 = 1;
	private static final int DUP_AUTO = 10;
	private static final int DUP_PASS = 11;
	private static final int DUP_UPMIX = 12;
	private static final int TINY_AGC_20 = 7;
	private static final int TINY_AGC_51_20 = 8;
	private static final int TINY_AGC_51 = 9;
	private static final int LARGE_AGC_51_20 = 13;
	private static final int LARGE_AGC_51 = 14;
	private static final int LARGE_AGC_P2_OFF = 15;
	private static final int FULL_DUP_1PGM_20_PASS = 16;
	private static final int AGC_P2_PASS = 17;
	private static final int AGC_P1_NO_DUP_PASS = 18;
	private static final int AGC_P1_DUP_PASS = 21;
	private static final int TOP_AUTO = 19;
	private static final int TOP_META = 20;
	private static final int AGC_P1_ALC2_PASS = 24;
	/**
	 * From here on, each constant is a parameter value read from the proxy, not an image index,
	 * even where the numbers coincide (AGC_PGM1_20 and FULL_DUP_1PGM_20 are both 0). initPanel_PGM
	 * also reuses AGC_PGM1_20 and AGC_PGM2_20 as the 0 and 1 indexes into DSP700_AGC.
	 */
	private static final int AGC_PGM1_20 = 0;
	private static final int AGC_PGM1_51_20 = 1;
	private static final int AGC_PGM1_51 = 2;
	private static final int AGC_PGM2_OFF = 0;
	private static final int AGC_PGM2_20 = 1;
	private static final int DUP_VALUE_OFF = 0;
	private static final int DUP_VALUE_PASS = 1;
	private static final int DUP_VALUE_UPMIX = 2;
	/**
	 * Static, so every panel instance shares one set of decoded images; keys are Integer indexes
	 * into imageNames.
	 */
	private static HashMap mapImages = new HashMap();
	private static ImageLoader loader = new ImageLoader();
	private static Image aeroMaxImage;
	/**
	 * Runs once when the class loads, so the images are decoded before any panel is built and are
	 * never reloaded.
	 */
	static
	{
		loader.loadImages();
	}

	/**
	 * Compared against 5 to 10 to choose tabs, groups and the routing-picture branch.
	 */
	private int moduleID;
	private MTGenericPanelInterface owner;
	/**
	 * Index into XVP1801_0073Interface.MODULES. It also picks the first output-channel number in
	 * initPanel_Config.
	 */
	private int module;

	private Image imgOff;
	private Image imgUpmix;
	private Image imgPass;
	private Image imgAuto;
	private Image upMaxImage;
	private JPanel pnlUpMax;

	/**
	 * Last value of the dDUPCurrentProc parameter, used by refreshImage to choose the pass, upmix
	 * or auto pictures.
	 */
	private int dupImage;
	/**
	 * Displays the module version
	 */
	private JLabel lblVersion;

	/**
	 * Displays the minimum required module version
	 */
	private JLabel lblDolbyVersionSupported;

	/**
	 * labels for AGC processor presets
	 */
	private JLabel[] lblCurrentPreset;
	/**
	 * Last known preset number per program, where -1 means unknown and 0 means Custom; shown by
	 * refreshPresets.
	 */
	private int[] currentPreset;
	private JButton btnLoad1;
	private JButton btnLoad2;

	private JLabel[] lblOut;

	/**
	 * Image indexes chosen by refreshImage and read by ImagePanelUI; -1 means draw nothing for
	 * that layer.
	 */
	private int idxFull = -1;
	private int idxPGM2 = -1;
	/**
	 * Null when no overlays apply; otherwise one or two image indexes drawn over the full picture.
	 */
	private int[] idxTopImages;
	/**
	 * Last AGC-control parameter value per program, index 0 for PGM1 and 1 for PGM2, or -1 when
	 * unknown.
	 */
	private int[] agcControl;
	/**
	 * Last bypass parameter value per program; only the value 1 adds a bypass overlay in
	 * refreshImage.
	 */
	private int[] agcBypass;
	/**
	 * Value of the dDUPUpMixEnable parameter. refreshImage reads 2 as upmix, anything above 2 as
	 * metadata, and anything else as auto.
	 */
	private int pgm1Mode = -1;
	private int idxTopSmall = -1;
	/**
	 * Overlay image indexes for bypassed programs, recalculated by each refreshImage call.
	 */
	private int agc1Bypass = -1;
	private int agc2Bypass = -1;
	/**
	 * True only for module IDs 10, 8 and 6; adds the Upmix tab and the upmix group on the Config
	 * tab.
	 */
	private boolean upMixSupported;
	private boolean outChannelsConfigurable;
	private MTComboBox cmbOutChannels;
	/**
	 * Read on every refreshImage call; when false, module IDs 9 and 7 show LARGE_AGC_51 even when
	 * the 51_20 setting is active.
	 */
	private boolean show5_2_withNoDUP = true;
	/**
	 * Read only while initPanel_Config builds the upmix group, so setMetadataSourceSupported must
	 * be called before init() to take effect.
	 */
	private boolean metadataStatusSupported;

	/**
	 * Background fill for the routing picture, painted before any image layer.
	 */
	Color BG_COLOR = MTBeanConstants.TEXTFIELD_BACKCOLOR;
	
	/**
	 * Same as the four-argument constructor with a fixed output-channel layout.
	 */
	public DSP700Panel(MTGenericPanelInterface ownerPanel, int moduleIdx, int moduleID)
	{
		this(ownerPanel, moduleIdx, moduleID, false);
	}

	/**
	 * Only registers listeners and caches values; no Swing components exist until init() runs. Any
	 * exception is logged and the object is still returned, so fields not yet read stay at -1.
	 */
	public DSP700Panel(MTGenericPanelInterface ownerPanel, int moduleIdx, int moduleID, boolean outChannelsConfigurable)
	{
		try
		{

			owner = ownerPanel;
			module = moduleIdx;
			this.moduleID = moduleID;
			this.outChannelsConfigurable = outChannelsConfigurable;
			// -1 in each slot marks a value as not yet known; each read below overwrites it only
			// when the proxy returns something other than -1.
			currentPreset = new int[] {-1, -1};
			agcControl = new int[] {-1, -1};
			agcBypass = new int[] {-1, -1};
			// This flag must be set before init(), which checks it to add the Upmix tab.
			upMixSupported = moduleID == 10 || moduleID == 8 || moduleID == 6;
			// One Adapter serves every processor registered below, and its newVal tells them apart
			// by key.
			Adapter deAdapter = new Adapter();

			// Each key is MODULES[module] plus an optional DSP700_AGC program part plus a
			// parameter suffix; the info key is the same with "_INFO". Adapter.newVal rebuilds the
			// same strings, so both places must change together.
			addPP(XVP1801_0073Interface.MODULES[module] + "dDUPCurrentProc", XVP1801_0073Interface.MODULES[module] + "dDUPCurrentProc" + "_INFO", deAdapter);
			addPP(XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700CurrentPreset", XVP1801_0073Interface.MODULES[module]
					+ XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700CurrentPreset_INFO", deAdapter);
			addPP(XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700CurrentPreset", XVP1801_0073Interface.MODULES[module]
					+ XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700CurrentPreset_INFO", deAdapter);
			addPP(XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700AGCCtrl", XVP1801_0073Interface.MODULES[module]
					+ XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700AGCCtrl_INFO", deAdapter);
			addPP(XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700AGCCtrl", XVP1801_0073Interface.MODULES[module]
					+ XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700AGCCtrl_INFO", deAdapter);
			addPP(XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700AGCCtrlBypass", XVP1801_0073Interface.MODULES[module]
					+ XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700AGCCtrlBypass_INFO", deAdapter);
			addPP(XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700AGCCtrlBypass", XVP1801_0073Interface.MODULES[module]
					+ XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700AGCCtrlBypass_INFO", deAdapter);
			addPP(XVP1801_0073Interface.MODULES[module] + "dDUPUpMixEnable", XVP1801_0073Interface.MODULES[module] + "dDUPUpMixEnable_INFO", deAdapter);

			// Seeds the fields from values the proxy already holds, so the first picture is
			// correct before any update arrives.
			int tmp = getProxyParam(XVP1801_0073Interface.MODULES[module] + "dDUPCurrentProc");
			// The current-processing value is kept only when it is inside LEX's assignment table;
			// otherwise dupImage stays 0.
			if (tmp != -1 && tmp < LEX.DOLBY_PROGRAM_ASSIGNMENTS.length)
			{
				dupImage = tmp;
			}
			tmp = getProxyParam(XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700CurrentPreset");
			if (tmp != -1)
			{
				currentPreset[0] = tmp;
			}
			tmp = getProxyParam(XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700CurrentPreset");
			if (tmp != -1)
			{
				currentPreset[1] = tmp;
			}
			tmp = getProxyParam(XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700AGCCtrl");
			if (tmp != -1)
			{
				agcControl[0] = tmp;
			}
			tmp = getProxyParam(XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700AGCCtrl");
			if (tmp != -1)
			{
				agcControl[1] = tmp;
			}
			tmp = getProxyParam(XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700AGCCtrlBypass");
			if (tmp != -1)
			{
				agcBypass[0] = tmp;
			}
			tmp = getProxyParam(XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700AGCCtrlBypass");
			if (tmp != -1)
			{
				agcBypass[1] = tmp;
			}
			// The upmix-enable value is stored as pgm1Mode, which refreshImage uses to choose
			// between the upmix, metadata and auto overlays.
			tmp = getProxyParam(XVP1801_0073Interface.MODULES[module] + "dDUPUpMixEnable");
			if (tmp != -1)
			{
				pgm1Mode = tmp;
			}
		}
		catch (Exception ex)
		{
			log.error("DUP701Panel.cinit", ex);
		}
	}

	/**
	 * Takes effect on the next refreshImage call, so calling it before init() affects the first
	 * picture too.
	 */
	public void setShow5_2_withNoDUP(boolean show)
	{
		show5_2_withNoDUP = show;
	}
	/**
	 * Must be called before init(); initPanel_Config reads the flag only once.
	 */
	public void setMetadataSourceSupported(boolean supported)
	{
		metadataStatusSupported = supported;
	}

	/**
	 * Needs init() to have run, because lblVersion is created in initPanel_Config.
	 */
	public void setModuleVersion(String moduleVersion)
	{
		lblVersion.setText(moduleVersion);
	}

	/**
	 * Set the Minimum Version Required
	 *
	 * @param moduleVersion required minimum version
	 */
	public void setMinSupportedModuleVersion(String moduleVersion)
	{
		lblDolbyVersionSupported.setText("Minimum Ver. Required: " + moduleVersion);
	}

	/**
	 * Returns the parameter's Integer value, or -1 when the key is missing, the value is not an
	 * Integer, or anything throws. A real value of -1 therefore looks the same as "unknown". After
	 * cleanUp() the null owner makes this return -1 as well.
	 */
	private int getProxyParam(String key)
	{
		try
		{
			MTParameter p = (MTParameter) owner.getProxy().getParameter(key);
			if (p == null)
			{
				return -1;
			}
			return ((Integer) p.getValue()).intValue();
		}
		catch (Exception ex)
		{
			log.error("getProxyParam", ex);
			return -1;
		}
	}

	/**
	 * Creates a processor bound to key on the owner's proxy and stores it in the owner's
	 * cloned-bean map under key and, if given, infoKey, so both names reach the same processor. An
	 * existing entry under either key is replaced.
	 */
	private void addPP(String key, String infoKey, Adapter deAdapter) throws Exception
	{
		GenericProxyProcessor pp = new GenericProxyProcessor(key, deAdapter);

		pp.setParameterID(key);
		pp.setProxy(owner.getProxy());
		owner.getBeansCloned().put(key, pp);
		if (infoKey != null)
		{
			owner.getBeansCloned().put(infoKey, pp);
		}
	}

	/**
	 * Builds all visible components; must be called once, after the constructor and any setters.
	 * Config is built first because it creates lblOut and pnlUpMax, which refreshImage needs.
	 * Basic must come before refreshPresets because it creates the preset labels.
	 */
	public void init() throws Exception
	{
		if (module == 0)
		{
		}

		// A one-cell grid, so the tab pane fills the whole panel.
		this.setLayout(new MTGridLayout(1, 1));

		JTabbedPane pane = new JTabbedPane();
		this.add(pane, new MTGridLayoutConstraint(0, 0, 1, 1));
		pane.setFont(MTBeanConstants.fnt10);

		JPanel pnlConfig = MTGenericPanel.createTab(pane, "Config", 60, 72);
		JPanel pnlBasic = MTGenericPanel.createTab(pane, "Basic", 20, 2);
		JPanel pnlPGM1 = MTGenericPanel.createTab(pane, "ALC PGM1", 20, 1);
		JPanel pnlPGM2 = null;
		// Only module IDs 10 and 9 have a second program, so only they get the PGM2 tab; the same
		// test guards every other PGM2 control in this class.
		if (moduleID == 10 || moduleID == 9)
		{
			pnlPGM2 = MTGenericPanel.createTab(pane, "ALC PGM2", 20, 1);
		}
		JPanel pnlUMPIX = null;
		if (upMixSupported)
		{
			pnlUMPIX = MTGenericPanel.createTab(pane, "Upmix", 120, 12);
		}

		initPanel_Config(pnlConfig);
		initPanel_Basic(pnlBasic);
		// Fills the Current labels with the values cached by the constructor; later updates come
		// through the Adapter.
		refreshPresets();
		initPanel_PGM(pnlPGM1, AGC_PGM1_20);
		if (moduleID == 10 || moduleID == 9)
		{
			initPanel_PGM(pnlPGM2, AGC_PGM2_20);
		}
		if (upMixSupported)
		{
			initPanelUpMix(pnlUMPIX);
		}
	}

	/**
	 * Basic tab: a banner, then one group per program with a preset chooser, a Load button, the
	 * current-preset label and copies of four parameters, plus a note at the bottom.
	 */
	private void initPanel_Basic(JPanel pnlBasic) throws Exception
	{
		JLabel lblNote = new JLabel(BASIC_NOTE);
		lblNote.setFont(MTBeanConstants.fnt10);
		pnlBasic.add(lblNote, new MTGridLayoutConstraint(18, 0, 2, 2));

		AeroMaxImagePanel pnl = new AeroMaxImagePanel();
		pnlBasic.add(pnl, new MTGridLayoutConstraint(0, 0, 5, 2));

		// The PGM1 group always exists; the PGM2 group and its controls are built only for module
		// IDs 10 and 9.
		JPanel pnl1 = MTGenericPanel.createGroupPane(pnlBasic, "ALC PGM1", 56, 1, 5, 0, 13, 1);
		JPanel pnl1Presets = MTGenericPanel.createGroupPane(pnl1, "ALC Presets", 30, 30, 0, 0, 16, 1);
		JPanel pnl2 = null;
		JPanel pnl2Presets = null;
		if (moduleID == 10 || moduleID == 9)
		{
			pnl2 = MTGenericPanel.createGroupPane(pnlBasic, "ALC PGM2", 56, 1, 5, 1, 13, 1);
			pnl2Presets = MTGenericPanel.createGroupPane(pnl2, "ALC Presets", 30, 30, 0, 0, 16, 1);
		}

		MTComboBox cmb = (MTComboBox) owner.insertItem_2(pnl1Presets, XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700Preset",
				XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700Preset_INFO", 0, 0, 15, 24, 7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(7, 22);
		cmb.setUseInset(true, false);
		btnLoad1 = new JButton("Load");
		btnLoad1.setFont(MTBeanConstants.fnt10);
		pnl1Presets.add(btnLoad1, new MTGridLayoutConstraint(1, 24, 13, 6));
		btnLoad1.setMargin(new Insets(0, 0, 0, 0));
		JLabel lbl = new JLabel("Current");
		lbl.setFont(MTBeanConstants.fnt10);
		pnl1Presets.add(lbl, new MTGridLayoutConstraint(16, 0, 13, 6));
		btnLoad1.addActionListener(this);

		// The array always has two slots, but slot 1 stays null when there is no PGM2 group;
		// refreshPresets checks for this.
		lblCurrentPreset = new JLabel[2];
		lblCurrentPreset[0] = new JLabel();
		lblCurrentPreset[0].setFont(MTBeanConstants.fnt10);
		lblCurrentPreset[0].setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		pnl1Presets.add(lblCurrentPreset[0], new MTGridLayoutConstraint(16, 6, 13, 24));

		owner.insertItem_2(pnl1, XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700GateThreshCopy", XVP1801_0073Interface.MODULES[module]
				+ XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700GateThreshCopy_INFO", 16, 0, 10, 1, 5);
		owner.insertItem_2(pnl1, XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700FreezeThreshCopy", XVP1801_0073Interface.MODULES[module]
				+ XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700FreezeThreshCopy_INFO", 26, 0, 10, 1, 5);
		owner.insertItem_2(pnl1, XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700OutLimiterDriveCopy", XVP1801_0073Interface.MODULES[module]
				+ XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700OutLimiterDriveCopy_INFO", 36, 0, 10, 1, 5);
		owner.insertItem_2(pnl1, XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700OutMasterCopy", XVP1801_0073Interface.MODULES[module]
				+ XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700OutMasterCopy_INFO", 46, 0, 10, 1, 5);
		// pnl2 is non-null exactly when the PGM2 branch above ran, so btnLoad2 and
		// lblCurrentPreset[1] exist only in that case.
		if (pnl2 != null)
		{
			cmb = (MTComboBox) owner.insertItem_2(pnl2Presets, XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700Preset", XVP1801_0073Interface.MODULES[module]
					+ XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700Preset_INFO", 0, 0, 15, 24, 7);
			cmb.setFramed(false);
			cmb.setCellsForComponents(7, 22);
			cmb.setUseInset(true, false);
			btnLoad2 = new JButton("Load");
			btnLoad2.setFont(MTBeanConstants.fnt10);
			pnl2Presets.add(btnLoad2, new MTGridLayoutConstraint(1, 24, 13, 6));
			btnLoad2.setMargin(new Insets(0, 0, 0, 0));
			btnLoad2.addActionListener(this);
			lbl = new JLabel("Current");
			lbl.setFont(MTBeanConstants.fnt10);
			pnl2Presets.add(lbl, new MTGridLayoutConstraint(16, 0, 13, 6));

			lblCurrentPreset[1] = new JLabel();
			lblCurrentPreset[1].setFont(MTBeanConstants.fnt10);
			lblCurrentPreset[1].setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
			pnl2Presets.add(lblCurrentPreset[1], new MTGridLayoutConstraint(16, 6, 13, 24));

			owner.insertItem_2(pnl2, XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700GateThreshCopy", XVP1801_0073Interface.MODULES[module]
					+ XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700GateThreshCopy_INFO", 16, 0, 10, 1, 5);
			owner.insertItem_2(pnl2, XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700FreezeThreshCopy", XVP1801_0073Interface.MODULES[module]
					+ XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700FreezeThreshCopy_INFO", 26, 0, 10, 1, 5);
			owner.insertItem_2(pnl2, XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700OutLimiterDriveCopy", XVP1801_0073Interface.MODULES[module]
					+ XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700OutLimiterDriveCopy_INFO", 36, 0, 10, 1, 5);
			owner.insertItem_2(pnl2, XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700OutMasterCopy", XVP1801_0073Interface.MODULES[module]
					+ XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700OutMasterCopy_INFO", 46, 0, 10, 1, 5);
		}
	}

	/**
	 * Upmix tab, built only when upMixSupported is true; it binds the upmix parameters, including
	 * an LFE group and a transition-speed group, each holding its own controls.
	 */
	private void initPanelUpMix(JPanel pnl) throws Exception
	{
		owner.insertItem_2(pnl, XVP1801_0073Interface.MODULES[module] + "dDUPCWidth", XVP1801_0073Interface.MODULES[module] + "dDUPCWidth_INFO", 0, 0, 13, 6,
				5);
		owner.insertItem_2(pnl, XVP1801_0073Interface.MODULES[module] + "dDUPSurrDepth", XVP1801_0073Interface.MODULES[module] + "dDUPSurrDepth_INFO", 13, 0, 13, 6,
				5);
		JPanel pnlLFE = MTGenericPanel.createGroupPane(pnl, "LFE Output Channel", 10, 10, 26, 0, 30, 6);

		MTCheckBox chk = (MTCheckBox) owner.insertItem_2(pnlLFE, XVP1801_0073Interface.MODULES[module] + "dDUPLFEEnable", XVP1801_0073Interface.MODULES[module] + "dDUPLFEEnable_INFO", 0, 0, 4, 10,
				2);
		chk.setFramed(false);
		owner.insertItem_2(pnlLFE, XVP1801_0073Interface.MODULES[module] + "dDUPLFELevel", XVP1801_0073Interface.MODULES[module] + "dDUPLFELevel_INFO", 4, 0, 6, 10,
				5);
		owner.insertItem_2(pnl, XVP1801_0073Interface.MODULES[module] + "dDUPThresh", XVP1801_0073Interface.MODULES[module] + "dDUPThresh_INFO", 0, 6, 13, 6, 5);
		JPanel pnlTransition = MTGenericPanel.createGroupPane(pnl, "AutoMAX-II Transition Speed", 10, 10, 13, 6, 24, 6);
		MTComboBox cmb = (MTComboBox) owner.insertItem_2(pnlTransition, XVP1801_0073Interface.MODULES[module] + "dDUPUpPassSpeed", XVP1801_0073Interface.MODULES[module] + "dDUPUpPassSpeed_INFO",
				1, 0, 4, 10, 7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(1, 1);
		cmb = (MTComboBox) owner.insertItem_2(pnlTransition, XVP1801_0073Interface.MODULES[module] + "dDUPPassUpSpeed", XVP1801_0073Interface.MODULES[module] + "dDUPPassUpSpeed_INFO", 6, 0, 4, 10,
				7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(1, 1);
	}

	/**
	 * Builds one program's processing tab: a banner beside a nested tab pane of AGC, PEQ,
	 * multiband and final-stage controls. agc (0 or 1) picks the DSP700_AGC key part, so the same
	 * layout serves both programs.
	 */
	private void initPanel_PGM(JPanel pnlPGM, int agc) throws Exception
	{
		AeroMaxImagePanel pnl = new AeroMaxImagePanel();
		pnlPGM.add(pnl, new MTGridLayoutConstraint(0, 0, 5, 1));

		// A nested tab pane; each inner tab is created on it through MTGenericPanel.createTab.
		JTabbedPane pane = new JTabbedPane();

		pnlPGM.add(pane, new MTGridLayoutConstraint(5, 0, 15, 1));
		pane.setFont(MTBeanConstants.fnt10);

		JPanel pnlIn = MTGenericPanel.createTab(pane, "IN AGC", 12, 10);
		JPanel pnlRatio = MTGenericPanel.createGroupPane(pnlIn, "Compression", 10, 1, 0, 0, 2, 5);
		MTComboBox cmb = (MTComboBox) owner.insertItem_2(pnlRatio, XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[agc] + "dDSP700AGCRatioInput", XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[agc] + "dDSP700AGCRatioInput_INFO", 0,
				0, 10, 1, 7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(1, 2);
		owner.insertItem_2(pnlIn, XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[agc] + "dDSP700AGCRangeInput", XVP1801_0073Interface.MODULES[module]
				+ XVP1801_0073Interface.DSP700_AGC[agc] + "dDSP700AGCRangeInput_INFO", 2, 0, 2, 5, 5);
		owner.insertItem_2(pnlIn, XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[agc] + "dDSP700AGCThreshInput", XVP1801_0073Interface.MODULES[module]
				+ XVP1801_0073Interface.DSP700_AGC[agc] + "dDSP700AGCThreshInput_INFO", 4, 0, 2, 5, 5);
		owner.insertItem_2(pnlIn, XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[agc] + "dDSP700AGCAttackInput", XVP1801_0073Interface.MODULES[module]
				+ XVP1801_0073Interface.DSP700_AGC[agc] + "dDSP700AGCAttackInput_INFO", 6, 0, 2, 5, 5);
		owner.insertItem_2(pnlIn, XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[agc] + "dDSP700AGCReleaseInput", XVP1801_0073Interface.MODULES[module]
				+ XVP1801_0073Interface.DSP700_AGC[agc] + "dDSP700AGCReleaseInput_INFO", 8, 0, 2, 5, 5);
		owner.insertItem_2(pnlIn, XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[agc] + "dDSP700GateThresh", XVP1801_0073Interface.MODULES[module]
				+ XVP1801_0073Interface.DSP700_AGC[agc] + "dDSP700GateThresh_INFO", 0, 5, 2, 5, 5);
		owner.insertItem_2(pnlIn, XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[agc] + "dDSP700FreezeThresh", XVP1801_0073Interface.MODULES[module]
				+ XVP1801_0073Interface.DSP700_AGC[agc] + "dDSP700FreezeThresh_INFO", 2, 5, 2, 5, 5);

		JPanel pnlEQ = MTGenericPanel.createTab(pane, "PEQ", 12, 10);

		// Frequencies
		owner.insertItem_2(pnlEQ, XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[agc] + XVP1801_0073Interface.DSP700_PEQ_FREQ[0],
				XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[agc] + XVP1801_0073Interface.DSP700_PEQ_FREQ_INFO[0], 0, 0, 2, 5, 5);
		owner.insertItem_2(pnlEQ, XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[agc] + XVP1801_0073Interface.DSP700_PEQ_FREQ[1],
				XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[agc] + XVP1801_0073Interface.DSP700_PEQ_FREQ_INFO[1], 2, 0, 2, 5, 5);
		owner.insertItem_2(pnlEQ, XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[agc] + XVP1801_0073Interface.DSP700_PEQ_FREQ[2],
				XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[agc] + XVP1801_0073Interface.DSP700_PEQ_FREQ_INFO[2], 4, 0, 2, 5, 5);
		// Bandwidths
		owner.insertItem_2(pnlEQ, XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[agc] + XVP1801_0073Interface.DSP700_PEQ_BW[0],
				XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[agc] + XVP1801_0073Interface.DSP700_PEQ_BW_INFO[0], 6, 0, 2, 5, 5);
		owner.insertItem_2(pnlEQ, XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[agc] + XVP1801_0073Interface.DSP700_PEQ_BW[1],
				XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[agc] + XVP1801_0073Interface.DSP700_PEQ_BW_INFO[1], 8, 0, 2, 5, 5);
		owner.insertItem_2(pnlEQ, XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[agc] + XVP1801_0073Interface.DSP700_PEQ_BW[2],
				XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[agc] + XVP1801_0073Interface.DSP700_PEQ_BW_INFO[2], 10, 0, 2, 5, 5);
		// Gains
		owner.insertItem_2(pnlEQ, XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[agc] + XVP1801_0073Interface.DSP700_PEQ_GAIN[0],
				XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[agc] + XVP1801_0073Interface.DSP700_PEQ_GAIN_INFO[0], 0, 5, 2, 5, 5);
		owner.insertItem_2(pnlEQ, XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[agc] + XVP1801_0073Interface.DSP700_PEQ_GAIN[1],
				XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[agc] + XVP1801_0073Interface.DSP700_PEQ_GAIN_INFO[1], 2, 5, 2, 5, 5);
		owner.insertItem_2(pnlEQ, XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[agc] + XVP1801_0073Interface.DSP700_PEQ_GAIN[2],
				XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[agc] + XVP1801_0073Interface.DSP700_PEQ_GAIN_INFO[2], 4, 5, 2, 5, 5);

		JPanel pnlMBAGC = MTGenericPanel.createTab(pane, "MB AGC", 1, 1);
		JTabbedPane paneMB = new JTabbedPane();
		pnlMBAGC.add(paneMB, new MTGridLayoutConstraint(0, 0, 1, 1));
		paneMB.setFont(MTBeanConstants.fnt10);

		JPanel pnlMain = MTGenericPanel.createTab(paneMB, "Main", 10, 10);
		JPanel pnlRatio_Main = MTGenericPanel.createGroupPane(pnlMain, "Compression", 10, 1, 0, 0, 2, 5);
		cmb = (MTComboBox) owner.insertItem_2(pnlRatio_Main, XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[agc] + "dDSP700AGCRatioMband", XVP1801_0073Interface.MODULES[module]
				+ XVP1801_0073Interface.DSP700_AGC[agc] + "dDSP700AGCRatioMband_INFO", 0, 0, 10, 1, 7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(1, 2);
		cmb.setUseInset(false);
		owner.insertItem_2(pnlMain, XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[agc] + "dDSP700AGCRangeMband", XVP1801_0073Interface.MODULES[module]
				+ XVP1801_0073Interface.DSP700_AGC[agc] + "dDSP700AGCRangeMband_INFO", 2, 0, 2, 5, 5);
		owner.insertItem_2(pnlMain, XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[agc] + "dDSP700AGCProgReleaseMband", XVP1801_0073Interface.MODULES[module]
				+ XVP1801_0073Interface.DSP700_AGC[agc] + "dDSP700AGCProgReleaseMband_INFO", 4, 0, 2, 5, 5);

		JPanel pnlInf = MTGenericPanel.createTab(paneMB, "<HTML>Threshold / <BR>Inf: > Thr</HTML>", 10, 10);
		// Five bands, each placed two rows below the previous one (rows 0, 2, 4, 6, 8); each band
		// pairs a threshold in column 0 with a ratio-control check box in column 5.
		for (int i = 0; i < 5; i++)
		{
			// AGC Thresholds
			int line = i * 2;
			// The key and info key come from parallel arrays, so DSP700_AGC_THRESH and its _INFO
			// twin must have the same order and at least five entries.
			owner.insertItem_2(pnlInf, XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[agc] + XVP1801_0073Interface.DSP700_AGC_THRESH[i],
					XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[agc] + XVP1801_0073Interface.DSP700_AGC_THRESH_INFO[i], line, 0, 2, 5,
					5);
			MTCheckBox chk = (MTCheckBox) owner.insertItem_2(pnlInf, XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[agc]
					+ XVP1801_0073Interface.DSP700_AGC_RATIO_CTRL[i], XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[agc]
					+ XVP1801_0073Interface.DSP700_AGC_RATIO_CTRL_INFO[i], i * 2, 5, 2, 5, 2);
			chk.setFramed(false);
		}

		JPanel pnlAttack = MTGenericPanel.createTab(paneMB, "<HTML>Attack /<BR>Release</HTML>", 10, 10);
		for (int i = 0; i < 5; i++)
		{
			int line = i * 2;
			owner.insertItem_2(pnlAttack, XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[agc] + XVP1801_0073Interface.DSP700_AGC_ATTACK[i],
					XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[agc] + XVP1801_0073Interface.DSP700_AGC_ATTACK_INFO[i], line, 0, 2, 5, 5);
			owner.insertItem_2(pnlAttack, XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[agc] + XVP1801_0073Interface.DSP700_AGC_RELEASE[i],
					XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[agc] + XVP1801_0073Interface.DSP700_AGC_RELEASE_INFO[i], line, 5, 2, 5, 5);
		}

		// Five limiter thresholds go in column 0 and two soft-clip thresholds in column 5, both on
		// rows i * 2.
		JPanel pnlMB_Limit = MTGenericPanel.createTab(pane, "MB Limit", 12, 10);
		// Limiter Thresholds
		for (int i = 0; i < 5; i++)
		{
			int line = i * 2;
			owner.insertItem_2(pnlMB_Limit, XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[agc] + XVP1801_0073Interface.DSP700_AGC_LIMITER_THRESH[i],
					XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[agc] + XVP1801_0073Interface.DSP700_AGC_LIMITER_THRESH_INFO[i], line, 0, 2, 5, 5);
		}

		// Soft clip thresholds
		for (int i = 0; i < 2; i++)
		{
			owner.insertItem_2(pnlMB_Limit, XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[agc] + XVP1801_0073Interface.DSP700_AGC_SOFT_CLIP_THRESH[i],
					XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[agc] + XVP1801_0073Interface.DSP700_AGC_SOFT_CLIP_THRESH_INFO[i], i * 2, 5, 2, 5,
					5);
		}

		JPanel pnlMB_EQ = MTGenericPanel.createTab(pane, "MB EQ", 12, 10);
		// MBGain
		for (int i = 0; i < 5; i++)
		{
			owner.insertItem_2(pnlMB_EQ, XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[agc] + XVP1801_0073Interface.DSP700_MB_LEVEL[i],
					XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[agc] + XVP1801_0073Interface.DSP700_MB_LEVEL_INFO[i], i * 2, 0, 2, 5, 5);
		}

		JPanel pnlFinal = MTGenericPanel.createTab(pane, "Final Stage", 10, 10);
		owner.insertItem_2(pnlFinal, XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[agc] + "dDSP700OutLimiterDrive",
				XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[agc] + "dDSP700OutLimiterDrive_INFO", 0, 0, 2, 5, 5);
		owner.insertItem_2(pnlFinal, XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[agc] + "dDSP700OutMaster", XVP1801_0073Interface.MODULES[module]
				+ XVP1801_0073Interface.DSP700_AGC[agc] + "dDSP700OutMaster_INFO", 2, 0, 2, 5, 5);

	}

	/**
	 * Config tab: input selectors on the left, the routing picture in the middle, output-channel
	 * labels on the right, and program, upmix and version controls below. It ends by calling
	 * refreshImage, which needs the lblOut array and pnlUpMax created here.
	 */
	private void initPanel_Config(JPanel pnlConfig)
	{
		// The picture is drawn entirely by ImagePanelUI, which reads the index fields set by
		// refreshImage.
		pnlUpMax = new JPanel();
		pnlUpMax.setUI(new ImagePanelUI());
		pnlConfig.add(pnlUpMax, new MTGridLayoutConstraint(2, 14, 32, 46));

		JPanel pnlInSel = new JPanel();
		pnlConfig.add(pnlInSel, new MTGridLayoutConstraint(2, 0, 32, 14));
		pnlInSel.setLayout(new MTGridLayout(74, 1));

		JPanel pnlOut = new JPanel();
		pnlConfig.add(pnlOut, new MTGridLayoutConstraint(2, 60, 32, 11));
		pnlOut.setLayout(new MTGridLayout(74, 1));

		// Eight output labels, numbered from 17 when module is 0 and from 25 otherwise; for
		// example, module 1 gives "CH 25" through "CH 32". refreshOutChannels may later replace
		// these texts.
		lblOut = new JLabel[8];
		int startChannel = (module == 0) ? 17 : 25;
		for (int i = 0; i < 8; i++)
		{
			lblOut[i] = new JLabel("CH " + (startChannel));
			startChannel++;
			lblOut[i].setFont(MTBeanConstants.fnt10);
			lblOut[i].setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
			lblOut[i].setHorizontalAlignment(JLabel.CENTER);
		}
		// Labels 0 to 5 are stacked seven rows apart from row 8 (rows 8, 15, 22, 29, 36, 43).
		// Labels 6 and 7 jump to rows 58 and 65, which line up with the L2 and R2 selectors on the
		// input side.
		int start = 8;
		pnlOut.add(lblOut[0], new MTGridLayoutConstraint(start, 0, 7, 1));
		start += 7;
		pnlOut.add(lblOut[1], new MTGridLayoutConstraint(start, 0, 7, 1));
		start += 7;
		pnlOut.add(lblOut[2], new MTGridLayoutConstraint(start, 0, 7, 1));
		start += 7;
		pnlOut.add(lblOut[3], new MTGridLayoutConstraint(start, 0, 7, 1));
		start += 7;
		pnlOut.add(lblOut[4], new MTGridLayoutConstraint(start, 0, 7, 1));
		start += 7;
		pnlOut.add(lblOut[5], new MTGridLayoutConstraint(start, 0, 7, 1));
		start = 58;
		pnlOut.add(lblOut[6], new MTGridLayoutConstraint(start, 0, 7, 1));
		start += 7;
		pnlOut.add(lblOut[7], new MTGridLayoutConstraint(start, 0, 7, 1));

		// Input selectors use the same seven-row spacing as the output labels, so each input sits
		// opposite its output in the picture.
		MTComboBox cmb = (MTComboBox) owner.insertItem_2(pnlInSel, XVP1801_0073Interface.MODULES[module] + "dDUPLSelect", XVP1801_0073Interface.MODULES[module] + "dDUPLSelect_INFO", 8, 0, 7, 1,
				7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(0, 1);
		cmb.setUseInset(false);
		cmb = (MTComboBox) owner.insertItem_2(pnlInSel, XVP1801_0073Interface.MODULES[module] + "dDUPRSelect", XVP1801_0073Interface.MODULES[module] + "dDUPRSelect_INFO", 15, 0, 7, 1,
				7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(0, 1);
		cmb.setUseInset(false);
		cmb = (MTComboBox) owner.insertItem_2(pnlInSel, XVP1801_0073Interface.MODULES[module] + "dDUPCSelect", XVP1801_0073Interface.MODULES[module] + "dDUPCSelect_INFO", 22, 0, 7, 1,
				7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(0, 1);
		cmb.setUseInset(false);
		cmb = (MTComboBox) owner.insertItem_2(pnlInSel, XVP1801_0073Interface.MODULES[module] + "dDUPLFESelect", XVP1801_0073Interface.MODULES[module] + "dDUPLFESelect_INFO", 29, 0, 7, 1,
				7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(0, 1);
		cmb.setUseInset(false);
		cmb = (MTComboBox) owner.insertItem_2(pnlInSel, XVP1801_0073Interface.MODULES[module] + "dDUPLsSelect", XVP1801_0073Interface.MODULES[module] + "dDUPLsSelect_INFO", 36, 0, 7, 1,
				7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(0, 1);
		cmb.setUseInset(false);
		cmb = (MTComboBox) owner.insertItem_2(pnlInSel, XVP1801_0073Interface.MODULES[module] + "dDUPRsSelect", XVP1801_0073Interface.MODULES[module] + "dDUPRsSelect_INFO", 43, 0, 7, 1,
				7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(0, 1);

		cmb.setUseInset(false);

		// The second-program input selectors exist only for module IDs 10 and 9.
		if (moduleID == 10 || moduleID == 9)
		{
			cmb = (MTComboBox) owner.insertItem_2(pnlInSel, XVP1801_0073Interface.MODULES[module] + "dDUPL2Select", XVP1801_0073Interface.MODULES[module] + "dDUPL2Select_INFO", 58, 0, 7, 1,
					7);
			cmb.setFramed(false);
			cmb.setCellsForComponents(0, 1);
			cmb.setUseInset(false);
			cmb = (MTComboBox) owner.insertItem_2(pnlInSel, XVP1801_0073Interface.MODULES[module] + "dDUPR2Select", XVP1801_0073Interface.MODULES[module] + "dDUPR2Select_INFO", 66, 0, 7, 1,
					7);
			cmb.setFramed(false);
			cmb.setCellsForComponents(0, 1);
			cmb.setUseInset(false);
		}

		// The two branches create the same AGC-control and bypass items. With configurable
		// outputs, the group is shorter and moved down to make room for cmbOutChannels.
		if (outChannelsConfigurable)
		{
			cmbOutChannels = (MTComboBox) owner.insertItem_2(pnlConfig, XVP1801_0073Interface.MODULES[module] + "dOutChannel", XVP1801_0073Interface.MODULES[module] + "dOutChannel_INFO", 35, 40, 3,
					32, 7);
			cmbOutChannels.setFramed(false);
			cmbOutChannels.setUseInset(false);
			// Makes valueChanged fire when the user picks another channel layout, which then
			// relabels the outputs.
			cmbOutChannels.setBeanValueChangeListener(this);

			JPanel pnlAGC1 = MTGenericPanel.createGroupPane(pnlConfig, "ALC PGM 1", 20, 30, 39, 0, 9, 36);
			cmb = (MTComboBox) owner.insertItem_2(pnlAGC1, XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700AGCCtrl",
					XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700AGCCtrl_INFO", 0, 0, 12, 25, 7);
			cmb.setFramed(false);
			cmb.setCellsForComponents(7, 23);
			cmb.setUseInset(true, false);

			MTCheckBox chk = (MTCheckBox) owner.insertItem_2(pnlAGC1, XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700AGCCtrlBypass",
					XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700AGCCtrlBypass_INFO", 12, 0, 8, 25, 2);
			try
			{
				chk.setFramed(false);
			}
			catch (Exception ex)
			{
				log.error("initPanel_Config", ex);
			}

			if (moduleID == 10 || moduleID == 9)
			{
				JPanel pnlAGC2 = MTGenericPanel.createGroupPane(pnlConfig, "ALC PGM 2", 20, 30, 39, 36, 9, 36);

				cmb = (MTComboBox) owner.insertItem_2(pnlAGC2, XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700AGCCtrl",
						XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700AGCCtrl_INFO", 0, 0, 12, 25, 7);
				cmb.setFramed(false);
				cmb.setCellsForComponents(7, 23);
				cmb.setUseInset(true, false);
				chk = (MTCheckBox) owner.insertItem_2(pnlAGC2, XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700AGCCtrlBypass",
						XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700AGCCtrlBypass_INFO", 12, 0, 8, 25, 2);
				try
				{
					chk.setFramed(false);
				}
				catch (Exception ex)
				{
					log.error("initPanel_Config", ex);
				}
			}
		}
		else
		{
			JPanel pnlAGC1 = MTGenericPanel.createGroupPane(pnlConfig, "ALC PGM 1", 30, 30, 34, 0, 14, 36);
			cmb = (MTComboBox) owner.insertItem_2(pnlAGC1, XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700AGCCtrl",
					XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700AGCCtrl_INFO", 0, 0, 10, 25, 7);
			cmb.setFramed(false);
			cmb.setCellsForComponents(7, 23);
			cmb.setUseInset(true, false);

			MTCheckBox chk = (MTCheckBox) owner.insertItem_2(pnlAGC1, XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700AGCCtrlBypass",
					XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700AGCCtrlBypass_INFO", 10, 0, 10, 25, 2);
			try
			{
				chk.setFramed(false);
			}
			catch (Exception ex)
			{
				log.error("initPanel_Config", ex);
			}
			if (moduleID == 10 || moduleID == 9)
			{
				JPanel pnlAGC2 = MTGenericPanel.createGroupPane(pnlConfig, "ALC PGM 2", 30, 30, 34, 36, 14, 36);

				cmb = (MTComboBox) owner.insertItem_2(pnlAGC2, XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700AGCCtrl",
						XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700AGCCtrl_INFO", 0, 0, 10, 25, 7);
				cmb.setFramed(false);
				cmb.setCellsForComponents(7, 23);
				cmb.setUseInset(true, false);
				chk = (MTCheckBox) owner.insertItem_2(pnlAGC2, XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700AGCCtrlBypass",
						XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700AGCCtrlBypass_INFO", 10, 0, 10, 25, 2);

				try
				{
					chk.setFramed(false);
				}
				catch (Exception ex)
				{
					log.error("initPanel_Config", ex);
				}
			}
		}

		// Draws the first picture from the values cached by the constructor; it needs the lblOut
		// array created earlier in this method.
		refreshImage();
		lblVersion = new JLabel();
		lblVersion.setHorizontalAlignment(SwingConstants.LEFT);
		pnlConfig.add(lblVersion, new MTGridLayoutConstraint(0, 4, 2, 18));
		lblVersion.setFont(MTBeanConstants.fnt10);

		// Label for the minimum supported version
		lblDolbyVersionSupported = new JLabel();
		lblDolbyVersionSupported.setHorizontalAlignment(SwingConstants.LEFT);
		pnlConfig.add(lblDolbyVersionSupported, new MTGridLayoutConstraint(0, 26, 2, 30));
		lblDolbyVersionSupported.setFont(MTBeanConstants.fnt10);

		// The upmix group is added only when upMixSupported is true, and the metadata indicator
		// only when setMetadataSourceSupported(true) was called before init().
		if (upMixSupported)
		{
			JPanel pnlUpMix = MTGenericPanel.createGroupPane(pnlConfig, "Upmix PGM 1", 20, 30, 48, 0, 11, 36);
			cmb = (MTComboBox) owner.insertItem_2(pnlUpMix, XVP1801_0073Interface.MODULES[module] + "dDUPUpMixEnable", XVP1801_0073Interface.MODULES[module] + "dDUPUpMixEnable_INFO", 0, 0, 10, 30,
					7);
			cmb.setFramed(false);
			cmb.setCellsForComponents(6, 23);
			cmb = (MTComboBox) owner.insertItem_2(pnlUpMix, XVP1801_0073Interface.MODULES[module] + "dDUPReversionMode", XVP1801_0073Interface.MODULES[module] + "dDUPReversionMode_INFO", 10, 0, 10,
					30, 7);
			cmb.setFramed(false);
			cmb.setCellsForComponents(3, 7);

			if (metadataStatusSupported)
			{
				owner.insertItem_2(pnlConfig, XVP1801_0073Interface.MODULES[module] + "aLAMetadataPres", XVP1801_0073Interface.MODULES[module] + "aLAMetadataPres_INFO", 48, 37, 5, 30,
						0);
			}

		}
		// Replaces the default "CH n" texts with the names for the current channel layout.
		if (outChannelsConfigurable)
		{
			refreshOutChannels();
		}
	}

	/**
	 * Shows "Custom" for preset 0 and DSP700_PRESETS[n - 1] for preset n; for example, 3 shows
	 * DSP700_PRESETS[2]. A value of -1 leaves the label unchanged. Needs initPanel_Basic to have
	 * created lblCurrentPreset[0].
	 */
	private void refreshPresets()
	{
		if (currentPreset[0] != -1)
		{
			if (currentPreset[0] == 0)
			{
				lblCurrentPreset[0].setText("Custom");
			}
			else
			{
				lblCurrentPreset[0].setText(XVP1801_0073Interface.DSP700_PRESETS[currentPreset[0] - 1]);
			}
		}
		// Slot 1 exists only when the PGM2 group was built.
		if (lblCurrentPreset[1] != null && currentPreset[1] != -1)
		{
			if (currentPreset[1] == 0)
			{
				lblCurrentPreset[1].setText("Custom");
			}
			else
			{
				lblCurrentPreset[1].setText(XVP1801_0073Interface.DSP700_PRESETS[currentPreset[1] - 1]);
			}
		}

	}

	/**
	 * Maps the cached parameter fields to image layers and output-label visibility, then repaints.
	 * Every layer is reset to -1 first, so anything not set below is not drawn. Module IDs other
	 * than 5 to 10 leave only the background. Example, module 10 with agcControl {1, 1}, pgm1Mode
	 * 2 and dupImage 0: idxFull 3 becomes 22, tops {8, 12}, idxTopSmall 19 and idxPGM2 1.
	 */
	private void refreshImage()
	{
		// Each call rebuilds the layers from scratch; ImagePanelUI paints whatever these fields
		// hold at paint time.
		idxFull = -1;
		idxPGM2 = -1;
		idxTopImages = null;
		idxTopSmall = -1;
		agc1Bypass = -1;
		agc2Bypass = -1;
		if (moduleID == 10 || moduleID == 8)
		{
			// determine processing mode
			if (agcControl[0] == 0 && (dupImage == 0 || dupImage == 1))
			{
				// The pass picture is used when PGM1 control is 0 and the current-processing value
				// is 0 or 1. This branch sets no top overlays and does not change the visibility
				// of labels 2 to 5.
				idxFull = FULL_DUP_1PGM_20_PASS;
				if (moduleID == 10)
				{
					// have a second PGM
					if (agcControl[1] == AGC_PGM2_OFF)
					{
						idxPGM2 = LARGE_AGC_P2_OFF;
					}
					else if (agcControl[1] == AGC_PGM2_20)
					{
						idxPGM2 = AGC_PGM2;
					}
				}
			}
			else
			{
				// Outside the pass case, labels 2 to 5 are shown.
				for (int i = 2; i < 6; i++)
				{
					lblOut[i].setVisible(true);
				}
				// The default full picture; it is replaced when PGM1 control is AGC_PGM1_20 or
				// when an upmix, metadata or auto rule below applies.
				idxFull = FULL_DUP_1PGM_51_20;
				// Slot 0 holds the PGM1 setting overlay and slot 1 the processing-mode overlay;
				// both are always filled below.
				idxTopImages = new int[2];
				// PGM1 processor setting
				if (agcControl[0] == AGC_PGM1_20)
				{
					idxFull = FULL_DUP_1PGM_20;
					idxTopImages[0] = TINY_AGC_20;
				}
				else if (agcControl[0] == AGC_PGM1_51_20)
				{
					idxTopImages[0] = TINY_AGC_51_20;
				}
				else
				{
					idxTopImages[0] = TINY_AGC_51;
				}

				// Upmix and metadata modes share the same full-image and slot-1 rules and differ
				// only in the small top label (TOP_AUTO or TOP_META).
				if (pgm1Mode == 2)
				{
					// Upmix
					if (agcControl[0] == AGC_PGM1_51_20 && dupImage != 1)
					{
						idxFull = FULL_DUP_1PGM_51_20_UPMIX;
					}
					if (dupImage == 1)
					{
						idxTopImages[1] = DUP_PASS;
					}
					else
					{
						idxTopImages[1] = DUP_UPMIX;
					}
					idxTopSmall = TOP_AUTO;
				}
				else if (pgm1Mode > 2)
				{
					// Metadata
					if (agcControl[0] == AGC_PGM1_51_20 && dupImage != 1)
					{
						idxFull = FULL_DUP_1PGM_51_20_UPMIX;
					}
					if (dupImage == 1)
					{
						idxTopImages[1] = DUP_PASS;
					}
					else
					{
						idxTopImages[1] = DUP_UPMIX;
					}
					idxTopSmall = TOP_META;

				}
				else
				// pgm1mode<2
				{
					// Auto
					if (pgm1Mode == 1 && agcControl[0] == AGC_PGM1_51_20)
					{
						// In auto mode the upmix full picture is used only when pgm1Mode is 1 and
						// PGM1 control is AGC_PGM1_51_20.
						idxFull = FULL_DUP_1PGM_51_20_UPMIX;
					}
					// Values 0 and 1 both give the pass overlay, 2 gives upmix, and any other
					// value gives the auto overlay.
					if (dupImage == 0)
					{
						idxTopImages[1] = DUP_PASS;
					}
					else if (dupImage == 1)
					{
						idxTopImages[1] = DUP_PASS;
					}
					else if (dupImage == 2)
					{
						idxTopImages[1] = DUP_UPMIX;
					}
					else
					{
						idxTopImages[1] = DUP_AUTO;
					}
				}
				// Only module 10 has a second program here. A PGM2 control value other than 0 or 1
				// leaves idxPGM2 at -1, which hides output labels 6 and 7.
				if (moduleID == 10)
				{
					// have a second PGM
					if (agcControl[1] == AGC_PGM2_OFF)
					{
						idxPGM2 = LARGE_AGC_P2_OFF;
					}
					else if (agcControl[1] == AGC_PGM2_20)
					{
						idxPGM2 = AGC_PGM2;
					}
				}
			}
		}
		else if (moduleID == 9)
		{
			// Modules without the DUP processing path show either the small single-program
			// picture, with labels 2 to 5 hidden, or the larger one with an overlay.
			if (agcControl[0] == AGC_PGM1_20)
			{
				idxFull = FULL_NO_DUP_1PGM_AGC_20;
				for (int i = 2; i < 6; i++)
				{
					lblOut[i].setVisible(false);
				}
			}
			else
			{
				for (int i = 2; i < 6; i++)
				{
					lblOut[i].setVisible(true);
				}
				idxFull = FULL_NO_DUP_1PGM_AGC_51_20;
				idxTopImages = new int[1];
				// The 51_20 overlay needs both the matching control value and show5_2_withNoDUP;
				// otherwise the 51 overlay is used.
				if (agcControl[0] == AGC_PGM1_51_20 && show5_2_withNoDUP)
				{
					idxTopImages[0] = LARGE_AGC_51_20;
				}
				else
				{
					idxTopImages[0] = LARGE_AGC_51;
				}
			}
			// Module 9 always has a second program, so its PGM2 picture is set whatever the PGM1
			// setting.
			if (agcControl[1] == AGC_PGM2_OFF)
			{
				idxPGM2 = LARGE_AGC_P2_OFF;
			}
			else if (agcControl[1] == AGC_PGM2_20)
			{
				idxPGM2 = AGC_PGM2;
			}
		}
		else if (moduleID == 7)
		{
			// Same as module 9 but with no second program, so idxPGM2 stays -1.
			if (agcControl[0] == AGC_PGM1_20)
			{
				idxFull = FULL_NO_DUP_1PGM_AGC_20;
				for (int i = 2; i < 6; i++)
				{
					lblOut[i].setVisible(false);
				}
			}
			else
			{
				for (int i = 2; i < 6; i++)
				{
					lblOut[i].setVisible(true);
				}
				idxFull = FULL_NO_DUP_1PGM_AGC_51_20;
				idxTopImages = new int[1];
				if (agcControl[0] == AGC_PGM1_51_20 && show5_2_withNoDUP)
				{
					idxTopImages[0] = LARGE_AGC_51_20;
				}
				else
				{
					idxTopImages[0] = LARGE_AGC_51;
				}
			}
		}
		else if (moduleID == 6)
		{
			// have Upmix
			// determine processing mode
			if (agcControl[0] == 0 && (dupImage == 0 || dupImage == 1))
			{
				// Module 6 has no second program and no top overlays; PGM1 control 0 with
				// current-processing value 0 or 1 picks the pass picture, and labels 2 to 5 are
				// hidden.
				idxFull = FULL_DUP_1PGM_20_PASS;
				for (int i = 2; i < 6; i++)
				{
					lblOut[i].setVisible(false);
				}
			}
			else
			{
				idxFull = FULL_DUP_1PGM_20;
				for (int i = 2; i < 6; i++)
				{
					lblOut[i].setVisible(true);
				}
			}

		}
		else if (moduleID == 5)
		{
			// Module 5 always shows the small single-program picture with labels 2 to 5 hidden.
			idxFull = FULL_NO_DUP_1PGM_AGC_20;
			for (int i = 2; i < 6; i++)
			{
				lblOut[i].setVisible(false);
			}
		}
		// Labels 6 and 7 appear only when a second program is active, meaning idxPGM2 is AGC_PGM2;
		// an off or unset PGM2 hides them.
		if (idxPGM2 == -1 || idxPGM2 == LARGE_AGC_P2_OFF)
		{
			lblOut[6].setVisible(false);
			lblOut[7].setVisible(false);
		}
		else
		{
			lblOut[6].setVisible(true);
			lblOut[7].setVisible(true);

		}
		// The PGM1 bypass overlay depends on the picture family: DUP modules (10, 8, 6) use one
		// image, and the others use the small one for module 5 or for 7 and 9 in AGC_PGM1_20, else
		// the larger one.
		if (agcBypass[0] == 1)
		{
			// PGM1 bypassed
			if (moduleID == 10 || moduleID == 8 || moduleID == 6)
			{
				agc1Bypass = AGC_P1_DUP_PASS;
			}
			else
			{
				// 7, 9, 5
				if (moduleID == 5 || (agcControl[0] == AGC_PGM1_20 && (moduleID == 7 || moduleID == 9)))
				{
					agc1Bypass = AGC_P1_ALC2_PASS;
				}
				else
				{
					agc1Bypass = AGC_P1_NO_DUP_PASS;
				}
			}
		}

		// The PGM2 bypass overlay is drawn only for two-program modules, and only when PGM2
		// control is not 0 (off).
		if (agcBypass[1] == 1)
		{
			if (moduleID == 10 || moduleID == 9)
			{
				if (agcControl[1] != 0)
				{
					agc2Bypass = AGC_P2_PASS;
				}
			}
		}
		// Only schedules a repaint of the picture panel; the overlays are drawn later by
		// ImagePanelUI.paint.
		pnlUpMax.repaint();
	}

	/**
	 * Detaches this panel from its owner and from its buttons. Afterwards getProxyParam returns
	 * -1, and actionPerformed logs instead of writing, because both catch the exception raised by
	 * the null owner.
	 */
	public void cleanUp()
	{
		owner = null;
		if (btnLoad1 != null)
		{
			btnLoad1.removeActionListener(this);
		}
		if (btnLoad2 != null)
		{
			btnLoad2.removeActionListener(this);
		}
	}

	/**
	 * Each Load button writes 1 to its program's dDSP700LoadPreset parameter with the "SET"
	 * operation. Sources are compared by identity, and btnLoad2 is null without a second program,
	 * so only PGM1 can match then.
	 */
	public void actionPerformed(ActionEvent ae)
	{
		if (ae.getSource() == btnLoad1)
		{
			try
			{
				owner.getProxy().setParameter(XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700LoadPreset", "SET", new Integer(1));
			}
			catch (Exception ex)
			{
				log.error("actionPerformed Load Preset AGC-PGM1", ex);
			}

		}
		else if (ae.getSource() == btnLoad2)
		{
			try
			{
				owner.getProxy().setParameter(XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700LoadPreset", "SET", new Integer(1));
			}
			catch (Exception ex)
			{
				log.error("actionPerformed Load Preset AGC-PGM2", ex);
			}
		}
	}

	/**
	 * Only the output-channel combo box is of interest, and the new layout is read back from the
	 * proxy rather than from source.
	 */
	public void valueChanged(ValueGetSupported source, int type)
	{
		if (source == cmbOutChannels)
		{
			refreshOutChannels();
		}
	}

	/**
	 * Relabels all eight outputs from OUTPUT_CHANNEL_NAMES, whose row for the current value must
	 * hold at least eight names. When the value is unknown (-1) the labels keep their text.
	 */
	private void refreshOutChannels()
	{
		int outChannels = getProxyParam(XVP1801_0073Interface.MODULES[module] + "dOutChannel");
		if (outChannels != -1)
		{
			// The proxy value is used directly as the row index, so it must be a valid row of
			// OUTPUT_CHANNEL_NAMES.
			String[] names = XVP1801_0073Interface.OUTPUT_CHANNEL_NAMES[outChannels];
			for (int i = 0; i < 8; i++)
			{
				lblOut[i].setText(names[i]);
			}
		}
	}

	/**
	 * MediaTracker for image loading
	 */
	static class ImageLoader extends Component
	{
		/**
		 * Loads all panel images into the image map
		 */
		void loadImages()
		{
			// ImageLoader is a Component only so it can act as the MediaTracker's owner; it is
			// never shown.
			MediaTracker tracker = new MediaTracker(this);
			for (int i = 0; i < imageNames.length; i++)
			{
				Integer index = new Integer(i);
				// Loads and waits for one image at a time, then stores it under its array index.
				ImageIcon img = new ImageIcon(this.getClass().getResource(IMAGE_PATH + imageNames[i]));
				tracker.addImage(img.getImage(), 0);
				try
				{
					// Blocks until every image added under ID 0 so far has finished, so each
					// stored image is fully decoded before drawing.
					tracker.waitForID(0);
				}
				catch (InterruptedException e)
				{
					log.error("ImageLoader.loadImages", e);
					// If interrupted, loading stops: later indexes are missing from mapImages and
					// the banner stays null, so those layers and the banner are simply not drawn.
					return;
				}
				mapImages.put(index, img.getImage());
			}
			// The banner is added to the tracker but not waited for, so it may still be loading
			// when first painted; drawing through the panel repaints when it arrives.
			ImageIcon img = new ImageIcon(this.getClass().getResource(IMAGE_PATH + "dsp700_AeroMAX.png"));
			tracker.addImage(img.getImage(), 0);
			aeroMaxImage = img.getImage();
		}
	}

	/**
	 * Shows the shared banner image centred in the panel, on top of the normal JPanel painting.
	 */
	class AeroMaxImagePanel extends JPanel
	{

		public void paint(Graphics g)
		{
			super.paint(g);
			if (aeroMaxImage != null)
			{
				int w = getWidth();
				int h = getHeight();
				int wI = aeroMaxImage.getWidth(null);
				int hI = aeroMaxImage.getHeight(null);
				// Centres the image; for example, a 200x100 panel and a 120x40 image draw at (40,
				// 30). An image larger than the panel gets negative offsets, and the edges are cut
				// off.
				int x = (w - wI) / 2;
				int y = (h - hI) / 2;
				g.drawImage(aeroMaxImage, x, y, null);
			}
		}
	}

	/**
	 * The class extends UI in order to provide the functionality of painting itself when working with JPanel
	 */
	class ImagePanelUI extends PanelUI
	{

		/**
		 * Paints the images inside this panel at the x,y positions defined above, showing the current DUP and AGC status
		 *
		 * @param g
		 *            Graphics context
		 * @param c
		 *            JComponent
		 */
		public void paint(Graphics g, JComponent c)
		{
			// Nothing is painted while the panel has no size, for example before layout.
			if (c.getWidth() == 0 || c.getHeight() == 0)
			{
				return;
			}
			// Fills the whole panel first so layers from a previous state do not show through.
			g.setColor(BG_COLOR);
			g.fillRect(0, 0, c.getWidth(), c.getHeight());
			// Draws in a fixed order: full picture, top overlays, PGM2, small top label, then
			// bypass overlays. Later layers cover earlier ones where they overlap.
			if (idxFull != -1)
			{
				drawImage(idxFull, g);
			}
			if (idxTopImages != null)
			{
				for (int i = 0; i < idxTopImages.length; i++)
				{
					drawImage(idxTopImages[i], g);
				}
			}
			if (idxPGM2 != -1)
			{
				drawImage(idxPGM2, g);
			}
			if (idxTopSmall != -1)
			{
				drawImage(idxTopSmall, g);
			}
			if (agc1Bypass != -1)
			{
				drawImage(agc1Bypass, g);
			}
			if (agc2Bypass != -1)
			{
				drawImage(agc2Bypass, g);
			}
		}

		/**
		 * Draws one stored image at its startX/startY offset; an index with no loaded image is
		 * skipped.
		 */
		void drawImage(int idx, Graphics g)
		{
			// Keys are boxed Integers, matching how ImageLoader stored them.
			Image image = (Image) mapImages.get(new Integer(idx));
			if (image != null)
			{
				int x = startX[idx];
				int y = startY[idx];
				g.drawImage(image, x, y, null);

			}

		}
	}

	/**
	 * Receives parameter updates from every processor registered in the constructor, stores the
	 * value in the matching field and redraws the affected part. Keys must be built exactly as in
	 * the constructor, or the update is ignored.
	 */
	class Adapter implements ProxyProcessorListener
	{

		public void newVal(String key, Object val)
		{
			// Each value is cast to Integer; a non-Integer value makes the cast throw, and the
			// field is not updated.
			if (key.equals(XVP1801_0073Interface.MODULES[module] + "dDUPCurrentProc"))
			{
				dupImage = ((Integer) val).intValue();
				refreshImage();
			}
			else if (key.equals(XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700AGCCtrl"))
			{
				agcControl[0] = ((Integer) val).intValue();
				refreshImage();
			}
			else if (key.equals(XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700AGCCtrl"))
			{
				agcControl[1] = ((Integer) val).intValue();
				refreshImage();
			}
			else if (key.equals(XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700CurrentPreset"))
			{
				currentPreset[0] = ((Integer) val).intValue();
				refreshPresets();
			}
			else if (key.equals(XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700CurrentPreset"))
			{
				currentPreset[1] = ((Integer) val).intValue();
				refreshPresets();
			}
			else if (key.equals(XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700AGCCtrlBypass"))
			{
				agcBypass[0] = ((Integer) val).intValue();
				refreshImage();
			}
			else if (key.equals(XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700AGCCtrlBypass"))
			{
				agcBypass[1] = ((Integer) val).intValue();
				refreshImage();
			}
			else if (key.equals(XVP1801_0073Interface.MODULES[module] + "dDUPUpMixEnable"))
			{
				pgm1Mode = ((Integer) val).intValue();
				refreshImage();
			}
		}

		/**
		 * Info updates are received but ignored.
		 */
		public void newInfo(String key, Object val)
		{

		}
	}

}
