/*
 * Builds a Swing configuration panel for an audio/metadata/aspect-ratio processing service and
 * keeps it in step with live parameter values. initComponents creates the tabbed sub-panels and
 * binds their controls to parameter keys through inherited insertion helpers.
 * Status_Choice_Adapter receives parameter updates and writes shared fields such as afdMode2,
 * afdValue2, inStatus and the metadata line indices. Those fields drive the AFD preview images and
 * blanking radios, and they are read by the SD line-conflict checks that run before a bound
 * control sends a value. MillisCountTimer slots 0 and 1 give one-second follow-ups after an AFD
 * apply and after a preset load. setPanelExtra runs once all data has arrived and adds controls
 * that depend on the firmware version; removeConfigPanel releases the timer, dialogs and
 * listeners.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.BeanConfirmationListener;
import com.briberia.icontrol.beans.DashItemInfo;
import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.GenericProxyProcessor;
import com.briberia.icontrol.beans.InsetPanel;
import com.briberia.icontrol.beans.MTBChoice;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTButtonChoice;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTSliderH;
import com.briberia.icontrol.beans.ProxyProcessor;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.beans.view.CustomizedRadio;
import com.briberia.icontrol.beans.view.SelectableObject;
import com.briberia.icontrol.beans.view.SelectionListener;
import com.briberia.icontrol.densite.interfaces.AMX1881_0064Interface;
import com.briberia.icontrol.densite.interfaces.AMX1881_0071Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.InfoAES;
import com.briberia.icontrol.panel.tools.CompactTabbedPaneUI;
import com.briberia.icontrol.panel.tools.afd.AFDSelectionPanelSMPTE;
import com.briberia.icontrol.panel.tools.preset.ParameterPresetManager;
import com.briberia.icontrol.panel.tools.preset.PresetPanel;
import com.briberia.icontrol.panel.tools.profile.ProfileOwnerWindow;
import com.briberia.icontrol.panel.tools.profile.ProfileTransferPanel;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.ParameterMap;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.font.TextAttribute;
import java.text.AttributedString;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.apache.log4j.Logger;

/**
 * Panel class for the service. Several constants it reads without declaring them, such as AUD_GRP,
 * AUD_ASSIGN_GRP and AFD_STR_SMPTE2016, come from its superclass or its implemented interfaces. It
 * acts as its own button listener, timer client, preset listener and AFD dialog listener.
 */
public class AMX1881_64_2 
	extends MultiMenuCollapsablePanel
	implements AMX1881_0071Interface, ActionListener, MillisCountTimerClient, PresetPanel.ParameterPresetListener, AFDSelectionPanelSMPTE.Listener {

	private static final long serialVersionUID = -3673577760629234072L;

	private static final Logger log = Logger.getLogger(AMX1881_64_2.class);

	/**
	 * Message for the RS-422 tab. Its label is shown only while dMetadataWarning reports 1.
	 */
	private final static String METADATA_WARNING_MSG1  = "<HTML>When signal is SD, RSS-422 \"Serial\" Mode is possible only when at least one of Audio Insert groups is set to \"DELETE\". </HTML> ";
	/**
	 * Message for the Embedding tab. Its label is shown only while dMetadataWarning2 reports 1.
	 */
	private final static String METADATA_WARNING_MSG2  = "<HTML>When signal is SD, at least one of the Audio Insert groups should be set to \"DELETE\" because RS-422 Mode is \"Serial\".</HTML>";
	
	/**
	 * Titles for the four audio sub-tabs. Tab i holds the AES_TITLE entries at 2i and 2i+1, so tab
	 * 2 "AES5-6" holds "AES 5" and "AES 6".
	 */
	public final static String[] CH_PAIRS = new String[]{"AES1-2", "AES3-4", "AES5-6", "AES7-8"};
	public final static String[] AES_TITLE = new String[]{"AES 1","AES 2","AES 3","AES 4","AES 5","AES 6","AES 7","AES 8"};
 	/**
 	 * Preview images indexed by AFD value 0 to 19, in the same order as the first 20 entries of
 	 * AFD_VALUES_SMPTE2016. Indices 0 to 9 are 4:3 frames and 10 to 19 are 16:9 frames, which is
 	 * why showImage passes idx>9 as the 16:9 flag.
 	 */
 	private final static String[] imageNames = new String[]{
 		"4_3_2.gif",
 		"4_3_3.gif",
 		"4_3_4.gif",
 		"4_3_8.gif",
 		"4_3_9.gif",
 		"4_3_10.gif",
 		"4_3_11.gif",
 		"4_3_13.gif",
 		"4_3_14.gif",
 		"4_3_15.gif",
 		"16_9_2.gif",
 		"16_9_3.gif",
 		"16_9_4.gif",
 		"16_9_8.gif",
 		"16_9_9.gif",
 		"16_9_10.gif",
 		"16_9_11.gif",
 		"16_9_13.gif",
 		"16_9_14.gif",
 		"16_9_15.gif"
	};
	
	/**
	 * Two-part captions, one row per AFD index 0 to 19, in the same order as imageNames.
	 * ImagePanel.setText joins element 0 and element 1 with a space.
	 */
	public static final String[][] AFD_STR2 = {
		{"16:9 LB Top Image", "in a 4:3 Frame"}, 	// 0
		{"14:9 LB Top Image", "in a 4:3 Frame"}, 	// 1
		{">16:9 LB Center Image", "in a 4:3 Frame"}, 	// 2
		{"4:3 FF Image", "in a 4:3 Frame"}, 		// 3
		{"4:3 FF Image", "in a 4:3 Frame"},	 		// 4
		{"16:9 LB Image", "in a 4:3 Frame"}, 		// 5
		{"14:9 LB Image", "in a 4:3 Frame"}, 		// 6
		{"4:3 Image S&P 14:9", "in a 4:3 Frame"},	// 7
		{"16:9 LB Image S&P 14:9", "in a 4:3 Frame"},// 8
		{"16:9 LB Image S&P 4:3", "in a 4:3 Frame"},	// 9
		{"16:9 FF Image", "in a 16:9 Frame"},		// 10
		{"14:9 PB Image", "in a 16:9 Frame"},		// 11
		{">16:9 LB Center Image", "in a 16:9 Frame"},	// 12
		{"16:9 FF Image", "in a 16:9 Frame"},		// 13
		{"4:3 PB Image", "in a 16:9 Frame"},		// 14
		{"Protected 16:9 FF Image", "in a 16:9 Frame"},	// 15
		{"14:9 PB Image", "in a 16:9 Frame"},		// 16
		{"4:3 PB Image S&P 14:9", "in a 16:9 Frame"},	// 17
		{"16:9 Image S&P 14:9", "in a 16:9 Frame"},	// 18
		{"16:9 Image S&P 4:3", "in a 16:9 Frame"}	// 19
	};
		
	/**
	 * Maps the Integer AFD index to its loaded Image. It is filled once, when the class loads, and
	 * only read afterwards.
	 */
	private static HashMap mapImages = new HashMap();
	static 
	{
		for (int i=0; i<imageNames.length; i++)
		{
			Integer index = new Integer(i);  
			// Images are loaded from the classpath folder, and the index i becomes the map key, so
			// the map and imageNames share one index space.
			ImageIcon img = new ImageIcon(AMX1881_64_2.class.getResource("/com/briberia/icontrol/images/afd/" + imageNames[i]));
			mapImages.put(index, img.getImage());
		}
	}
	
	/**
	 * Background colour painted over the whole ImagePanel before any image or text is drawn.
	 */
	private static Color bg = new Color(175, 139, 189);
	/**
	 * These are row indices in tabsPanel.
	 */
	private static final int	LINE_AP = 0;
	private static final int	LINE_META = 1;
	private static final int	LINE_AFD = 2;
	/**
	 * Rows 3, 4 and 7 to 11 have no constant. Row 13 is used as a literal for the alarm control in
	 * initComponents, and row 19 as a literal for the Profiles button, so a new row constant must
	 * not reuse 13 or 19.
	 */
	private static final int	LINE_INPUT_ERROR = 5;
	private static final int	LINE_TEST = 6;
	private static final int	LINE_FACTORY = 12;
	private static final int	LINE_INFO = 14;
	private static final int	LINE_PRESET_MODE = 15;
	
	/**
	 * Text attributes for the preview captions: 24-point SansSerif in blue. The _NA map has the
	 * same font in black. ImagePanel.setText applies attStringMapProperty.
	 */
	private static HashMap attStringMapProperty = new HashMap();
	private static HashMap attStringMapProperty_NA = new HashMap();
	
	static
	{
		attStringMapProperty.put(TextAttribute.FAMILY, "SansSerif");
	    attStringMapProperty.put(TextAttribute.SIZE, new Float(24.0));
	    attStringMapProperty.put(TextAttribute.FOREGROUND, Color.BLUE);
		
		attStringMapProperty_NA.put(TextAttribute.FAMILY, "SansSerif");
	    attStringMapProperty_NA.put(TextAttribute.SIZE, new Float(24.0));
	    attStringMapProperty_NA.put(TextAttribute.FOREGROUND, Color.BLACK);
	}

	/**
	 * Value labels for the preset dialog, one array per preset parameter in the order AR mode, AFD
	 * mode, VLI mode, AFD value. The array stays null until setPanelExtra fills it.
	 */
	protected String[][] PARAMETER_VALUES  = null;
		
	static final String[] AFD_AFD_MODE 	= new String[] { LEX.GenericKeys[62], LEX.GenericKeys[64], };
	static final String[] AFD_VLI_MODE 	= new String[] { LEX.GenericKeys[62], LEX.GenericKeys[64] };
	/**
	 * The index of each AR mode label is the dAFDMode2 value: 0 off, 1 AFD, 2 VLI.
	 * processBlanking, processImage2 and the conflict checks branch on these same numbers.
	 */
	static final String[] AR_MODES	= new String[] { "OFF", "AFD", "VLI" };
	static final String[] AR_AUTO	= new String[] { "OFF", "ON"};
	
	/**
	 * Has 21 entries. Index 20, "N/A", matches the value the code treats as "no AFD": afdValue2 of
	 * 20 or more shows no image and selects -1 in the dialog.
	 */
	public static final String[] AFD_VALUES_SMPTE2016 = { "4:3_2", "4:3_3", "4:3_4", "4:3_8", "4:3_9", "4:3_10", 
			"4:3_11", "4:3_13", "4:3_14", "4:3_15", "16:9_2", "16:9_3", "16:9_4", "16:9_8", "16:9_9", 
			"16:9_10", "16:9_11", "16:9_13", "16:9_14", "16:9_15", "N/A"};

	/**
	 * These are avStatusIn values that mark SD input formats. Any inStatus at or above SD_525 also
	 * makes the AFD dialog open in its complete form.
	 */
	private static int SD_525 = 11;
	private static int SD_625 = 12;

	private JLabel tabName;
	private JButton btnProfiles;
	private ProfileTransferPanel profiler;
	/**
	 * idxImage2 caches the index currently drawn on the output preview. afdValue2 and afdMode2
	 * mirror dAFDValue and dAFDMode2.
	 */
	private int idxImage2, afdValue2, afdMode2;

	private JButton btnSelect;
	/**
	 * Holds the last avStatusIn value. It is -1 until the first update, and it decides whether the
	 * SD conflict checks apply.
	 */
	protected int inStatus;
	
	private JButton btnAFD;
	private Vector afdPresetsVector;
	private PresetPanel presetPanel;
	private JTextField txtCurrentAFDPreset;
	private ParameterMap presetCalled;
	protected JPanel gpiPanel;
	protected boolean afdNormalized;

	/**
	 * Cached indices currently drawn on the two input previews. They start at -2, a value no
	 * update can produce, so the first update always repaints.
	 */
	private int idxImageAFD_IN;
	/**
	 * afdStatus and afdStatusValue mirror dAFDStatus and dDetect_AFD_INDEX. A status of 0 makes
	 * the AFD input preview show N/A.
	 */
	private int afdStatus;
	private int afdStatusValue;
	private int idxImageVLI_IN;

	/**
	 * These mirror dDetect_VLI and dDetect_VLI_INDEX for the VLI input preview, with the same 0
	 * rule.
	 */
	private int afdStatus_VLI;
	private int afdStatus_VLIValue;

	/**
	 * These hold the raw combo indices of the AFD, DVITC and RS-422 insert lines, not video line
	 * numbers. getConflictMsg_SD adds an offset that depends on the format to turn them into line
	 * numbers.
	 */
	private int afdLine1_Value;
	private int afdLine2_Value;
	private int dvitcLine_Value;
	private int rs422Line_Value;
	protected AFDSelectionPanelSMPTE afdSelPanel;
	private ImagePanel pnlMonitorContainerAFD_IN;
	private ImagePanel pnlMonitorContainerVLI_IN;
	private ImagePanel pnlMonitorContainer2;

	private CustomizedRadio radioAFD;
	private CustomizedRadio radioVLI;
	private SelectionListenerImpl selListener;

	private MTComboBox afdLine1Combo;
	private MTComboBox afdLine2Combo;
	private MTComboBox dvitcLineCombo;
	private MTComboBox dvitcEmbedCombo;
	private MTComboBox dvitcDuplicCombo;
	private MTComboBox rs422LineCombo;
	private MTComboBox rs422EmbedCombo;
	private MTBChoice afdModeRadio;
	private BeanConfirmationListenerImpl confirmationListener;

	/**
	 * These mirror dLtcEmbed, dVITCDuplicate, aRs422Embed and dAFDMode_AUTO. The conflict checks
	 * treat 1 as LTC embed on, 1 as duplicate on and 2 as RS-422 embedding active.
	 */
	private int embedLTC_Value;
	private int dvticDuplicate_Value;
	private int rs422Embed_Value;
	private int afdAuto_Value;
	/**
	 * Firmware version packed as major*100 + middle*10 + minor, so 2.1.1 becomes 211. It stays 0
	 * until setPanelExtra reads it.
	 */
	int serviceVersion;
	JPanel pnlInsertion, pnlOutputAFD, pnlAfdModeRadio;
	MTCheckBox chkAfdAuto;
	private MTButtonChoice btnLoadFact;
	private MTButtonChoice btnUserLoad;
	private MTButtonChoice btnUserSave;
	private JLabel lblMetadatWarning;
	private JLabel lblMetadatWarning2;

	/**
	 * A single listener shared by every hidden GenericProxyProcessor, including the dAFDMode_AUTO
	 * one that setPanelExtra adds later.
	 */
	Status_Choice_Adapter adapter;
	
	protected void initComponents()
	{
		try
		{
			// -2 differs from every index the process methods can compute, which is -1 or a device
			// value. This forces the first update to draw each preview.
			idxImageVLI_IN = idxImageAFD_IN = idxImage2 = -2;
			initCollapseableLayout(20, 21, 1, 3, 0, LINE_INFO, new double[]{ 15, 20, 5, 80},
			new boolean[]{ true, false, true, false});
			// The listeners must exist before the setup methods run, because those methods attach
			// confirmationListener and selListener to controls.
			selListener = new SelectionListenerImpl();
			confirmationListener = new BeanConfirmationListenerImpl();
			
			// -1 never equals a reported status, so the first avStatusIn update always runs
			// updateInStatusDependents and processBlanking.
			inStatus = -1;

			tabName = new JLabel();
			addInsideRightPanel(tabName, new MTGridLayoutConstraint(2, 0, 1, 1));
			tabName.setHorizontalAlignment(JLabel.CENTER);
			
			// The setup calls run in order inside one try block. If one throws, the exception is
			// logged and every later panel is skipped.
			setupDB();
			setupProxyProcessor();
			setupAudioProcPanel();
			setupMetaDataPanel();
			setupAFDPanel();
			setupInputErrorPanel();
			setupTestPanel();
			addAlarmControl(tabsPanel, 13,0, 1, 1, getBasicServiceTypeName());
			setupPresetsPanel();
			setupNameDropperPanel();

			// Registers two timer slots. timeout handles slot 0 (AFD apply follow-up) and slot 1
			// (preset check).
			MillisCountTimer.register(this, 2);
			
			setSize(530, 530);
		}
		catch (Exception e)
		{
			log.error("initComponents", e);
		}
	}
	
	/**
	 * Used as the alarm control's name. Subclasses can override it to give their own service name.
	 */
	protected String getBasicServiceTypeName()
	{
		return "AMX1881_64_2";
	}
	
	/**
	 * Empty hook, called last in initComponents, that subclasses can fill.
	 */
	protected void setupNameDropperPanel()
	{
	}

	/**
	 * Creates hidden processors that feed values for each listed key to the adapter without
	 * showing a control. Adding them to components lets them receive updates alongside the visible
	 * beans. dAFDMode_AUTO is not in this list; setPanelExtra adds it only for firmware 211 and
	 * later.
	 */
	private void setupProxyProcessor() {
		adapter = new Status_Choice_Adapter();
		
		GenericProxyProcessor afdMode_PP = new GenericProxyProcessor("dAFDMode2", adapter);
		super.components.add(afdMode_PP);

		GenericProxyProcessor afdVal_PP = new GenericProxyProcessor("dAFDValue", adapter);
		super.components.add(afdVal_PP);
		
		GenericProxyProcessor afdPresence_PP = new GenericProxyProcessor("dAFDStatus", adapter);
		super.components.add(afdPresence_PP);

		GenericProxyProcessor afdStatusVal_PP = new GenericProxyProcessor("dDetect_AFD_INDEX", adapter);
		super.components.add(afdStatusVal_PP);

		GenericProxyProcessor inStatus_PP = new GenericProxyProcessor("avStatusIn", adapter);
		super.components.add(inStatus_PP);

		GenericProxyProcessor afdPresets = new GenericProxyProcessor("afdPresets", adapter);
		super.components.add(afdPresets);

		GenericProxyProcessor afdCurrentPreset = new GenericProxyProcessor("afdCurrentPreset", adapter);
		super.components.add(afdCurrentPreset);

		GenericProxyProcessor pp = new GenericProxyProcessor("dShowIDMAP", adapter);
		super.components.add(pp);
		
		pp = new GenericProxyProcessor("dNameDropManInsert", adapter);
		super.components.add(pp);
		
		pp = new GenericProxyProcessor("dShowIDVal", adapter);
		super.components.add(pp);

		pp = new GenericProxyProcessor("dLogoIDMAP", adapter);
		super.components.add(pp);
		
		pp = new GenericProxyProcessor("dLogoIDDim", adapter);
		super.components.add(pp);

		pp = new GenericProxyProcessor("dDetect_VLI", adapter);
		super.components.add(pp);
		
		pp = new GenericProxyProcessor("dDetect_VLI_INDEX", adapter);
		super.components.add(pp);
		
		pp = new GenericProxyProcessor("dAFDMode_AFD", adapter);
		super.components.add(pp);
		
		pp = new GenericProxyProcessor("dAFDMode_VLI", adapter);
		super.components.add(pp);
		
		pp = new GenericProxyProcessor("dAFDLineF1_AFD", adapter);
		super.components.add(pp);
		
		pp = new GenericProxyProcessor("dAFDLineF2_AFD", adapter);
		super.components.add(pp);
		
		pp = new GenericProxyProcessor("dDVITCLine", adapter);
		super.components.add(pp);
		
		pp = new GenericProxyProcessor("dLtcEmbed", adapter);
		super.components.add(pp);
		
		pp = new GenericProxyProcessor("dVITCDuplicate", adapter);
		super.components.add(pp);
		
		pp = new GenericProxyProcessor("aRs422Embed", adapter);
		super.components.add(pp);
		
		pp = new GenericProxyProcessor("aRs422MetaLine", adapter);
		super.components.add(pp);
		
		pp = new GenericProxyProcessor("dMetadataWarning", adapter);
		super.components.add(pp);
		
		pp = new GenericProxyProcessor("dMetadataWarning2", adapter);
		super.components.add(pp);
	}

	private void setupAudioProcPanel() throws Exception
	{
		// Builds the Audio tab. Its four channel-pair sub-tabs are followed by Delay, Embedding
		// and Status sub-tabs, in that order.
		JPanel pnl = insertTab(LINE_AP, "Audio", 9, 5);
		
		insertAESDetected(pnl, this.AUD_GRP, AUD_GRP_I, "Group Detected", 0, 1, 1, 3);
		insertAESDetected(pnl, this.AUD_PRESENCE, this.AUD_PRESENCE_INFO, "AES Detected", 1, 1, 1, 3);
		
		
		JTabbedPane audioPane = new JTabbedPane();
		audioPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		audioPane.setUI(new CompactTabbedPaneUI(5, 5));
		audioPane.setFont(MTBeanConstants.fnt10);
		pnl.add(audioPane, new MTGridLayoutConstraint(2, 0, 6, 5));
		
		// Each iteration creates one pair tab with two AesProcPanels. Iteration i=3 creates
		// "AES7-8" with AES indices 6 and 7.
		for (int i = 0; i < 4; i++)
		{
			JPanel pnlTmp = new JPanel();
			pnlTmp.setLayout(new MTGridLayout(11, 1));
			AesProcPanel aesPanel1 = new AesProcPanel(AES_TITLE[i*2], i*2);
			pnlTmp.add(aesPanel1, new MTGridLayoutConstraint(0, 0, 5, 1));
			AesProcPanel aesPanel2 = new AesProcPanel(AES_TITLE[i*2+1], i*2+1);
			pnlTmp.add(aesPanel2, new MTGridLayoutConstraint(6, 0, 5, 1));

			audioPane.addTab(CH_PAIRS[i], pnlTmp);
		}
		
		JPanel pnlDelay = createTab(audioPane, "Delay", 12, 5);
		insertItem(pnlDelay, "aGlobalDelay", "aGlobalDelay_INFO", 0, 1, 2, 3, 7);
		
		JPanel pnlEmbedding = createTab(audioPane, "Embedding", 12, 5);
		
		JPanel pnl2 = createGroupPane(pnlEmbedding, "Audio Insert", 4, 1, 0, 1, 6, 3);
		for (int i = 0; i < 4; i++)
		{
			// The cast relies on insertItem returning an MTComboBox for these keys. The four Audio
			// Insert combos take their keys from AUD_ASSIGN_GRP[0..3].
			MTComboBox cmbo = (MTComboBox)insertItem(pnl2, AUD_ASSIGN_GRP[i], AUD_ASSIGN_GRP_I[i], i, 0, 1, 1, 7);
			cmbo.setFramed(false);
		}
		
		MTComboBox cmbo = (MTComboBox)insertItem(pnlEmbedding, "aEmbedType", "aEmbedType_INFO", 7, 1, 2, 3, 7);
		cmbo.setTitle("SD Embed bits");
		// Starts hidden. Status_Choice_Adapter toggles it from dMetadataWarning2.
		lblMetadatWarning2 = new JLabel(METADATA_WARNING_MSG2);
		lblMetadatWarning2.setForeground(Color.BLUE);
		pnlEmbedding.add(lblMetadatWarning2, new MTGridLayoutConstraint(10, 0, 2, 5));
		lblMetadatWarning2.setVisible(false);

		JPanel pnlSatus = createTab(audioPane, "Status", 10, 4);
		
		JPanel pnlAESStatus = createGroupPane(pnlSatus, "AES In", 9, 1, 0, 0, 9, 4);
		
		
		
		// Column-header row for the AES status table. The labels sit at columns 5, 10, 15, 20 and
		// 25 of a 30-column grid, above the eight InfoAES rows added below.
		JPanel pnlTop = new JPanel();
		pnlTop.setLayout(new MTGridLayout(1, 30));
		
		JLabel lbl = new JLabel(" Bits");
		lbl.setFont(MTBeanConstants.fnt10);
		lbl.setHorizontalAlignment(JLabel.CENTER);
		pnlTop.add(lbl, new MTGridLayoutConstraint(0, 5, 1, 5));
		
		lbl = new JLabel(" Mode");
		lbl.setFont(MTBeanConstants.fnt10);
		lbl.setHorizontalAlignment(JLabel.CENTER);
		pnlTop.add(lbl, new MTGridLayoutConstraint(0, 10, 1, 5));
		
		lbl = new JLabel(" Emph");
		lbl.setFont(MTBeanConstants.fnt10);
		lbl.setHorizontalAlignment(JLabel.CENTER);
		pnlTop.add(lbl, new MTGridLayoutConstraint(0, 15, 1, 5));
		
		lbl = new JLabel(" Use");
		lbl.setFont(MTBeanConstants.fnt10);
		lbl.setHorizontalAlignment(JLabel.CENTER);
		pnlTop.add(lbl, new MTGridLayoutConstraint(0, 20, 1, 5));
		
		lbl = new JLabel(" Encd");
		lbl.setFont(MTBeanConstants.fnt10);
		lbl.setHorizontalAlignment(JLabel.CENTER);
		pnlTop.add(lbl, new MTGridLayoutConstraint(0, 25, 1, 5));
		
		pnlAESStatus.add(pnlTop, new MTGridLayoutConstraint(0, 0, 1, 1));
		// One InfoAES row per AES input, placed at grid row i+1 below the header. Its five field
		// beans are added to components so that they receive their parameter values.
		for (int i = 0; i < 8; i++)
		{
			InfoAES info = new InfoAES("AES " + (i+1), 
				AUD_WORD_LEN_AES[i],
				AUD_Mode_Data_AES[i], 
				AUD_EMPHASIS_AES[i],
				AUD_FORMAT_AES[i],
				AUD_ENCODING_AES[i]);
			
			pnlAESStatus.add(info, new MTGridLayoutConstraint(i+1, 0, 1, 1));
			components.add(info.use);
			components.add(info.emph);
			components.add(info.mode);
			components.add(info.len);
			components.add(info.encod);
		}
	}

	private void setupMetaDataPanel() throws Exception
	{
		// Builds the Metadata tab with three sub-tabs: LTC, RS-422 and GPI.
		JPanel pnlMeta = insertTab(LINE_META, "Metadata", 1, 1);
	
		JTabbedPane metaPane = new JTabbedPane();
		metaPane.setFont(MTBeanConstants.fnt10);
		pnlMeta.add(metaPane, new MTGridLayoutConstraint(0, 0, 1, 1));

		JPanel pnlLTC = new JPanel();
		pnlLTC.setLayout(new MTGridLayout(10, 1));
		pnlLTC.add(createLTCPanel(), new MTGridLayoutConstraint(1, 0, 5, 1));
		metaPane.addTab("LTC", pnlLTC);

		JPanel pnlRS422 = new JPanel();
		pnlRS422.setLayout(new MTGridLayout(10, 1));
		pnlRS422.add(createRS422Panel(), new MTGridLayoutConstraint(1, 0, 4, 1));
		// Sits in grid row 0, above the RS-422 group that starts at row 1. It starts hidden and is
		// driven by dMetadataWarning.
		lblMetadatWarning = new JLabel(METADATA_WARNING_MSG1);
		lblMetadatWarning.setForeground(Color.BLUE);
		pnlRS422.add(lblMetadatWarning, new MTGridLayoutConstraint(0, 0, 1, 1));
		lblMetadatWarning.setVisible(false);
		metaPane.addTab("RS-422", pnlRS422);

		JPanel pnlGPI = new JPanel();
		pnlGPI.setLayout(new MTGridLayout(9, 1));
		pnlGPI.add(createGPIPanel(), new MTGridLayoutConstraint(1, 0, 3, 1));
		metaPane.addTab("GPI", pnlGPI);
	}
	
	/**
	 * Builds the LTC group with a nested DVITC group. The three combos kept in fields also get
	 * confirmationListener, because getConflictMsg_SD identifies the control being changed by
	 * comparing against these fields.
	 */
	private JPanel createLTCPanel() throws Exception
	{
		JPanel pnl = new JPanel();
		pnl.setLayout(new MTGridLayout(10,10));

		JPanel pnl2 = createGroupPane(pnl, "LTC Timecode", 10, 1, 0, 2, 10, 6);
		
		insertItem(pnl2, "dLTCMonitoring", "dLTCMonitoring_INFO", 0, 0, 1, 1, 0);
		
		// The field is named dvitc but is bound to dLtcEmbed. The conflict code treats its value 1
		// as LTC embedding on.
		dvitcEmbedCombo = (MTComboBox)insertItem(pnl2, "dLtcEmbed", "dLtcEmbed_INFO", 1, 0, 2, 1, 7);
		dvitcEmbedCombo.setFramed(false);
		dvitcEmbedCombo.setBeanConfirmationListener(confirmationListener);
		
		MTComboBox cmbo = (MTComboBox)insertItem(pnl2, "dLtcAtcDelay", "dLtcAtcDelay_INFO", 3, 0, 2, 1, 7);
		cmbo.setFramed(false);
		
		JPanel pnl3 = createGroupPane(pnl2, "DVITC", 2, 1, 5, 0, 5, 1);
		dvitcLineCombo = (MTComboBox)insertItem(pnl3, "dDVITCLine", "dDVITCLine_INFO", 0, 0, 1, 1, 7);
		dvitcLineCombo.setFramed(false);
		dvitcLineCombo.setBeanConfirmationListener(confirmationListener);
		
		dvitcDuplicCombo = (MTComboBox)insertItem(pnl3, "dVITCDuplicate", "dVITCDuplicate_INFO", 1, 0, 1, 1, 7);
		dvitcDuplicCombo.setFramed(false);
		dvitcDuplicCombo.setBeanConfirmationListener(confirmationListener);

		return pnl;
	}
	
	/**
	 * Builds the RS-422 group. The embed and insert-line combos are kept in fields and get
	 * confirmationListener so their changes are checked for line conflicts. Baud rate and parity
	 * are not checked.
	 */
	private JPanel createRS422Panel() throws Exception
	{
		JPanel pnl = new JPanel();
		pnl.setLayout(new MTGridLayout(4,10));

		JPanel pnl2 = createGroupPane(pnl, "RS-422", 4, 1, 0, 2, 4, 6);
		
		rs422EmbedCombo = (MTComboBox)insertItem(pnl2, "aRs422Embed", "aRs422Embed_INFO", 0, 0, 1, 1, 7);
		rs422EmbedCombo.setFramed(false);
		rs422EmbedCombo.setBeanConfirmationListener(confirmationListener);
		rs422EmbedCombo.setEnableDisableMode();
		
		MTComboBox cmbo = (MTComboBox)insertItem(pnl2, "aRs422BaudRate", "aRs422BaudRate_INFO", 1, 0, 1, 1, 7);
		cmbo.setFramed(false);
		
		cmbo = (MTComboBox)insertItem(pnl2, "aRs422Parity", "aRs422Parity_INFO", 2, 0, 1, 1, 7);
		cmbo.setFramed(false);
		
		rs422LineCombo = (MTComboBox)insertItem(pnl2, "aRs422MetaLine", "aRs422MetaLine_INFO", 3, 0, 1, 1, 7);
		rs422LineCombo.setFramed(false);
		rs422LineCombo.setBeanConfirmationListener(confirmationListener);
		
		return pnl;
	}
	
	/**
	 * Empty hook called at the end of createGPIPanel, so a subclass can add its GPI mode control
	 * after gpiPanel exists.
	 */
	protected void createGpiModeItem()
	{}
	
	private JPanel createGPIPanel() throws Exception
	{
		JPanel pnl = new JPanel();
		pnl.setLayout(new MTGridLayout(3,10));
		
		// Row 0 of this three-row group is left free. setPanelExtra later puts dGPIEmbedMode there
		// when the firmware is 102 or later, or when the version is 0.
		gpiPanel = createGroupPane(pnl, "GPI", 3, 1, 0, 2, 3, 6);
		MTComboBox cmbo = (MTComboBox)insertItem(gpiPanel, "dGPIEmbed1", "dGPIEmbed1_INFO", 1, 0, 1, 1, 7);
		cmbo.setFramed(false);
		cmbo = (MTComboBox)insertItem(gpiPanel, "dGPIEmbed2", "dGPIEmbed2_INFO", 2, 0, 1, 1, 7);
		cmbo.setFramed(false);
		
		createGpiModeItem();
		
		return pnl;
	}
	
	private void setupInputErrorPanel() throws Exception
	{
		// Builds the Input Error tab, which holds a single auto-black checkbox titled "Video
		// Output".
		JPanel pnlIR = insertTab(LINE_INPUT_ERROR, "Input Error", 12, 6);
		MTCheckBox ch = (MTCheckBox)insertItem(pnlIR, "vAutoBlack", "vAutoBlack_INFO", 1, 2, 2, 2, 2);
		ch.setTitle("Video Output");
	}
	
	/**
	 * Overridable so a subclass can change or drop the video test checkbox. It is placed at row 0
	 * of the Test tab.
	 */
	protected void addVideoTest(JPanel pnlTest) throws Exception
	{
		MTCheckBox ch = (MTCheckBox)insertItem(pnlTest, "vTest", "vTest_INFO", 0, 2, 1, 2, 2);
		ch.setTitle("Video");
	}
	
	private void setupTestPanel() throws Exception
	{
		JPanel pnlTest = insertTab(LINE_TEST, "Test", 10, 6);

		addVideoTest(pnlTest);
		
		JPanel pnl2 = createGroupPane(pnlTest, "Audio", 4, 2, 1, 2, 4, 2);
		// Lays out the eight AES test checkboxes in four rows of two. Key index i*2+j maps row 1,
		// column 1 to index 3, which is the fourth AES.
		for (int i = 0; i < 4; i++)
		{
			for (int j = 0; j < 2; j++)
			{
				MTCheckBox ch = (MTCheckBox)insertItem(pnl2, AUD_TEST_AES[i*2+j], AUD_TEST_AES_I[i*2+j], i, j, 1, 1, 2);
				ch.setFramed(false);
			}
		}
		
		JLabel lbl = new JLabel("<HTML>Note:<br>If an AES checkbox is enabled, the corresponding AES channel should be used as a source for embedding in an audio group (see the \"Audio Insert\" section of the \"Embedding\" tab found in the \"Audio\" panel)<HTML>");
		lbl.setFont(MTBeanConstants.fnt10);
		pnlTest.add(lbl, new MTGridLayoutConstraint(1, 4, 4, 2));


		MTCheckBox ch = (MTCheckBox)insertItem(pnlTest, "aTCLoopTest", "aTCLoopTest_INFO", 5, 2, 1, 2, 2);
		ch.setTitle("Meta Data");
		
		lbl = new JLabel("<HTML>Note:<br>LTC timecode insertion parameter should be set to ON in \"Timecode\" panel for the LTC test-pattern to be embedded<HTML>");
		lbl.setFont(MTBeanConstants.fnt10);
		pnlTest.add(lbl, new MTGridLayoutConstraint(5, 4, 2, 2));
	}
	
	private void setupPresetsPanel() throws Exception
	{
		// The factory load button and the user load and save buttons get confirmationListener.
		// BeanConfirmationListenerImpl builds their prompts, and the user ones use the current
		// dUserMode value.
		JPanel pnl = insertTab(LINE_FACTORY, "Factory", 10, 6);
		
		btnLoadFact = (MTButtonChoice)insertItem(pnl, "dLoadFactory", "dLoadFactory_INFO", 1, 2, 1, 2, 18);
		btnLoadFact.setBeanConfirmationListener(confirmationListener);
		
		JPanel x = new JPanel();
		x.setLayout(new MTGridLayout(3, 2));
		// The User Presets block and the Profiles button are added straight to tabsPanel at their
		// own rows rather than as a tab.
		tabsPanel.add(x, new MTGridLayoutConstraint(LINE_PRESET_MODE, 0, 4, 1));
		
		JLabel lbl = new JLabel("User Presets");
	    lbl.setFont(MTBeanConstants.fnt12);
	    x.add(lbl, new MTGridLayoutConstraint(0,0,1,2));

		MTComboBox cmb = (MTComboBox)insertItem(x, "dUserMode", "dUserMode_INFO", 1, 0, 1, 2, 7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(0, 1);
		
		btnUserLoad = (MTButtonChoice)insertItem(x, "dLoadConfig", "dLoadConfig_INFO", 2, 0, 1, 1, 18);
		btnUserLoad.setBeanConfirmationListener(confirmationListener);
		btnUserSave = (MTButtonChoice)insertItem(x, "dSaveConfig", "dSaveConfig_INFO", 2, 1, 1, 1, 18);
		btnUserSave.setBeanConfirmationListener(confirmationListener);
		
		btnProfiles = new JButton("Profiles");
		btnProfiles.setFont(MTBeanConstants.fnt10);
		btnProfiles.addActionListener(this);
		tabsPanel.add(btnProfiles, new MTGridLayoutConstraint(19,0,1,1));
	}
	
	private void setupDB() throws Exception
	{
		// Builds the dashboard at the top of the right panel with three status items: local
		// configuration, input status and audio/video test. It is added to components so those
		// items receive their parameter values.
		MTDashBoard3 db = new MTDashBoard3();
		
		DashItemStatus lc = new DashItemStatus("dLocalConfig", "dLocalConfig_INFO", 69);
	
		int[] inputIcons = new int[]
		{
			66,66,66,66,66,
			66,66,66,66,66,
			66,6,7,0,0,
			0
		};
		DashItemInfo dbInput = new DashItemInfo("avStatusIn", "avStatusIn_INFO", inputIcons);
		
		int[] icons = new int[] { 25, 14, 27, 26};
		DashItemInfo testStatus = new DashItemInfo("dVidAudTest", "dVidAudTest_INFO", icons);
		testStatus.setChoicesStatus(new int[] { 1, 2, 2, 2});
		testStatus.setTitle("Audio/Video Test");
		
		db.setCategories(new DashItemInterface[]{ lc, dbInput, testStatus });
		addInsideRightPanel(db, new MTGridLayoutConstraint(0, 0, 2, 1));
		super.components.add(db);
	}
	
	/**
	 * Draws one preview panel. An index of -1 or 20 and above shows the N/A caption with no image.
	 * Otherwise it shows the caption and the cached image, flagged 16:9 for indices above 9; index
	 * 12, for example, uses "16_9_4.gif" with 16:9 text offsets.
	 */
	private void showImage(int idx, ImagePanel pnl)
	{
		if (idx == -1  || idx >= 20)
		{
			pnl.setText(new String[]{"N/A", ""});
			pnl.setImage(null, true);
		}
		else
		{
			pnl.setText(new String[]{AFD_STR_SMPTE2016[idx], ""});
			pnl.setImage((Image)mapImages.get(new Integer(idx)), idx>9);
		}
		pnl.repaint();
	}
	
	private void processImage2()
	{
		int tmp;
		// With AR mode 0 (off) the output preview shows N/A whatever the value. Otherwise a value
		// of 20 or above becomes -1, so mode 1 with value 20 also shows N/A.
		if (afdMode2 == 0) tmp = -1; else tmp = (afdValue2>=20? -1 : afdValue2);

		// Repaints only when the derived index changes. This is why the cache is seeded with -2.
		if (idxImage2 != tmp) 
		{
			idxImage2 = tmp;
			showImage(idxImage2, pnlMonitorContainer2);
		}
	}

	private void processImage_AFD()
	{
		int tmp;
		// Status 0 means nothing was detected, so the preview shows N/A. Otherwise the detected
		// index is passed through unfiltered, and showImage turns 20 and above into N/A.
		if (afdStatus == 0) tmp = -1; else tmp = afdStatusValue;

		if (idxImageAFD_IN != tmp)
		{
			idxImageAFD_IN = tmp;
			showImage(idxImageAFD_IN, pnlMonitorContainerAFD_IN);
		}
	}
	
	private void processImage_VLI()
	{
		int tmp;
		// Same rule as processImage_AFD, applied to the VLI detection fields and preview.
		if (afdStatus_VLI == 0) tmp = -1; else tmp = afdStatus_VLIValue;

		if (idxImageVLI_IN != tmp)
		{
			idxImageVLI_IN = tmp;
			showImage(idxImageVLI_IN, pnlMonitorContainerVLI_IN);
		}
	}	
	
	
	public String getPanelVersion()
	{
		return "2.00";
	}
	
	/**
	 * Copies the selected toggle's text into the label at the top of the right panel.
	 */
	protected void tabSelected(Toggle t)
	{
		tabName.setText(t.getText());
	}
	
	private void showAFDDialog()
	{
		// The dialog opens in its complete form, 490 pixels wide, when the input status is SD_525
		// or higher, and 300 pixels wide otherwise. A value of 20 or more preselects -1.
		boolean complete = inStatus>=SD_525;
		afdSelPanel = new AFDSelectionPanelSMPTE(complete);
		afdSelPanel.setAFDSelectionListener(this);
		int w;
		if (complete) w = 490; else w = 300;
		int tmp = afdValue2>=20? -1 : afdValue2;
		afdSelPanel.showDialog(this, "Select AFD", tmp, w, 560);
		
		// Cleanup runs once showDialog returns. The field may already be null there, because the
		// adapter releases the dialog when the AR mode drops below 2 or the value becomes 20.
		if (afdSelPanel != null)
		{
			afdSelPanel.cleanUp();
			afdSelPanel = null;
		}
	}
	
	/**
	 * Dispatches the three buttons. Profiles opens the profile transfer window, Change... opens
	 * the AFD selection dialog, and AFD Presets... builds a new PresetPanel each time, loaded with
	 * the last preset list and the value labels.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == btnProfiles) showProfile();
		else if (e.getSource() == btnSelect) showAFDDialog();
		else if (e.getSource() == btnAFD)
		{
			presetPanel = new PresetPanel(this, "AFD Presets");
			if (afdPresetsVector != null)presetPanel.setPresets(afdPresetsVector); 
			presetPanel.setParameterPresetListener(this);
			if (serviceVersion<211)
			{
				presetPanel.setParameterNames(new String[] { "AR Mode", "AFD Mode", "VLI Mode", "AFD Value" });
				presetPanel.setParameterKeys(new String[] { "dAFDMode2", "dAFDMode_AFD", "dAFDMode_VLI", "dAFDValue" });
			}
			else
			{
				presetPanel.setParameterNames(new String[] { "AR Mode", "AFD Mode", "VLI Mode", "AFD Value" });
				presetPanel.setParameterKeys(new String[] { "dAFDMode2", "dAFDMode_AFD", "dAFDMode_VLI",  "dAFDValue" });
			}
			// PARAMETER_VALUES is still null if setPanelExtra has not run or failed before
			// assigning it.
			presetPanel.setParameterValues(this.PARAMETER_VALUES);
			
			presetPanel.setVisible(true);
			// Releases the preset panel after setVisible returns. Until then, afdPresets updates
			// are forwarded to it through the presetPanel field.
			if (presetPanel != null)
			{
				presetPanel.cleanUp();
				presetPanel = null;
			}

		}
	}
	
	private void showProfile()
	{
		// Only one profile window is allowed at a time. The field is cleared again by
		// ProfileOwner.profileWIndowClosed or by removeConfigPanel.
		if (profiler != null) return;
		
		try
		{
			MTFirmwareData fw = (MTFirmwareData)proxy.getParameter(new MTFirmwareData(100));
			// Asks the proxy for firmware record 100. If it comes back null, no window opens.
			if (fw != null) 
			{
				profiler = new ProfileTransferPanel(super.proxy, "AMX1881", true, new ProfileOwner(), fw);
				// The six profile slots and their display names are paired by position: Current,
				// then User1 to User5.
				profiler.setProfilesList(
						new Integer[]
						{
							MTProfileData.CURRENT_PROFILE, 
							MTProfileData.USER1_PROFILE,
							MTProfileData.USER2_PROFILE,
							MTProfileData.USER3_PROFILE,
							MTProfileData.USER4_PROFILE,
							MTProfileData.USER5_PROFILE
						},
						new String[]{ "Current", "User1", "User2", "User3", "User4", "User5" 
						});
	
				profiler.setVisible(true);
				profiler.setResizable(false);
				profiler.setCompare(false);
				profiler.pack();
			}
		}
		catch (Exception e)
		{
			log.error("showProfile", e);
		}
	}
	
	/**
	 * Callback object for the profile window. Closing the window clears profiler so Profiles can
	 * open a new one. isEquals reports true whenever a window is open, whatever data it is given.
	 */
	class ProfileOwner implements ProfileOwnerWindow
	{
		public void profileWIndowClosed()
		{
			profiler = null;
		}
		
		public boolean isEquals(Object outgoingData, Object incomingData)
		{
			if (profiler == null) return false;
			return true;
		}
	}

	// internal classes

	class BorderPanel extends LineBorder
	{
		private static final long serialVersionUID = 7239157127952955245L;
		/**
		 * refreshColor gives armed priority over selected, and selected priority over unselected.
		 * The constructor's colour becomes the unselected colour.
		 */
		boolean isSelected, isArmed;
		Color unselectedColor = Color.darkGray;
		Color selectedColor = Color.blue;
		Color armedColor = Color.RED;

		public BorderPanel(Color color, int thickness)
		{
			super(color, thickness);
			unselectedColor = color;
		}

		/**
		 * Acts when the selection changes or when the border is armed, and it always clears the
		 * armed state.
		 */
		void setSelected(boolean b)
		{
			if (isSelected != b || isArmed)
			{
				isArmed = false;
				isSelected = b;
				refreshColor();
				lineColor = isSelected ? selectedColor : unselectedColor;
			}
		}
		
		void refreshColor()
		{
			lineColor = isArmed? armedColor : (isSelected ? selectedColor : unselectedColor);
		}

		void setArmed(boolean b)
		{
			isArmed = b;
			refreshColor();
		}
	}
	
	class Status_Choice_Adapter implements ProxyProcessorListener
	{

		/**
		 * Routes each parameter key to its handler. Most branches cache an Integer into a shared
		 * field and then recompute what depends on it. Keys with no matching branch are ignored.
		 */
		public void newVal(String key, Object val)
		{
			if (key != null)
			{
				if (key.equals("dAFDMode2"))
				{
					afdMode2 = (Integer) val;

					// Change... is usable only when AR mode is not 0.
					btnSelect.setEnabled(afdMode2>0);

					// In modes 0 and 1 the open AFD selection dialog is released, so it does not
					// stay open in a mode where it does not apply.
					if (afdMode2<2 && afdSelPanel != null)
					{
						afdSelPanel.cleanUp();
						afdSelPanel = null;
					}
					
					// Blanking is recomputed before the preview, and the AUTO warning after it.
					// All three read the new afdMode2.
					processBlanking();
					
					processImage2();
					updateAFDAutoWarnMessage();

				}
				else if (key.equals("dAFDValue"))
				{
					afdValue2 = (Integer) val;
					// A value of 20 (N/A) releases the dialog. Stopping timer slot 0 cancels the
					// fallback refresh that afdApply started, because the confirmed value has now
					// arrived.
					if (afdValue2 == 20 && afdSelPanel != null)
					{
						afdSelPanel.cleanUp();
						afdSelPanel = null;
					}
					processImage2();
					
					synchronized (AMX1881_64_2.this)
					{
						MillisCountTimer.stopCount(AMX1881_64_2.this, 0);
					}

					// Pushes the confirmed value into a still-open dialog, mapping 20 and above to
					// -1.
					if (afdSelPanel != null) 
					{
						int tmp = afdValue2>=20? -1 : afdValue2;
						
						afdSelPanel.setRealSelectedIndex(tmp);
					}
				}
				else if (key.equals("dAFDMode_AFD"))
				{
					// afd_afd and afd_vli hold the blanking modes as the device reports them.
					// processBlanking decides what the radios show.
					afd_afd = (Integer)val;
					processBlanking();
				}
				else if (key.equals("dAFDMode_VLI"))
				{
					afd_vli = (Integer)val;
					processBlanking();
				}	
				else if (key.equals("avStatusIn"))
				{
					// The dependents and blanking are recomputed only when the status actually
					// changes.
					if (inStatus != ((Integer)val).intValue())
					{
						inStatus = (Integer)val;
						updateInStatusDependents();
							
						processBlanking();
					}
				}
				else if (key.equals("dAFDStatus"))
				{
					afdStatus = ((Integer) val).intValue();
			 		processImage_AFD();
				}
				else if (key.equals("dDetect_AFD_INDEX"))
				{
					afdStatusValue = ((Integer) val).intValue();
					processImage_AFD();
				}
				else if (key.equals("dDetect_VLI"))
				{
					afdStatus_VLI = ((Integer) val).intValue();
			 		processImage_VLI();
				}
				else if (key.equals("dDetect_VLI_INDEX"))
				{
					afdStatus_VLIValue = ((Integer) val).intValue();
					processImage_VLI();
				}	
				else if (key.equals("afdPresets"))
				{
					// Keeps the latest preset list for savePreset and deletePreset and for the
					// next preset dialog. An open preset dialog gets the list at once.
					afdPresetsVector = (Vector) val;
					if (presetPanel != null) presetPanel.setPresets(afdPresetsVector);
				}
				else if (key.equals("afdCurrentPreset"))
				{
					// A null value clears the current preset text field.
					txtCurrentAFDPreset.setText(val == null? null : (String) val);
				}
				else if (key.equals("dShowIDMAP"))
				{
					// The Show ID, name-drop and logo keys are passed to empty protected hooks
					// that subclasses can fill.
					processShowIDMap((Vector) val);
				}
				else if (key.equals("dNameDropManInsert"))
				{
					processNDManInsertType((Integer) val);
				}
				else if (key.equals("dShowIDVal"))
				{
					processShowIDVal((Integer) val);
				}
				else if (key.equals("dLogoIDVal"))
				{
					processLogoIDVal((Integer) val);
				}                 
				else if (key.equals("dLogoIDMAP"))
				{
					processLogoIDMap((Vector) val);
				}
				else if (key.equals("dLogoIDDim"))
				{
					processLogoIDDim((int[]) val);
				}
				else if (key.equals("dAFDLineF1_AFD"))
				{
					// The line, embed and duplicate values are only cached here. They are read
					// when a conflict check runs.
					afdLine1_Value = ((Integer)val).intValue();
				}
				else if (key.equals("dAFDLineF2_AFD"))
				{
					afdLine2_Value = ((Integer)val).intValue();
				}
				else if (key.equals("dDVITCLine"))
				{
					dvitcLine_Value = ((Integer)val).intValue();
				}
				else if (key.equals("aRs422MetaLine"))
				{
					rs422Line_Value = ((Integer)val).intValue();
				}
				else if (key.equals("dLtcEmbed"))
				{
					embedLTC_Value = ((Integer)val).intValue();
				}
				else if (key.equals("dVITCDuplicate"))
				{
					dvticDuplicate_Value = ((Integer)val).intValue();
				}
				else if (key.equals("aRs422Embed"))
				{
					rs422Embed_Value = ((Integer)val).intValue();
				}
				else if (key.equals("dAFDMode_AUTO"))
				{
					// This key is only delivered after setPanelExtra registers its processor,
					// which happens for firmware 211 and later.
					afdAuto_Value = ((Integer)val).intValue();
					updateAFDAutoWarnMessage();
				}
				else if (key.equals("dMetadataWarning"))
				{
					// Each warning label is visible exactly when its key reports 1.
					lblMetadatWarning.setVisible(((Integer)val).intValue()==1);
				}
				else if (key.equals("dMetadataWarning2"))
				{
					lblMetadatWarning2.setVisible(((Integer)val).intValue()==1);
				}
			}
		}

		/**
		 * Info updates are ignored.
		 */
		public void newInfo(String key, Object val)
		{
		}
	}

	/**
	 * Preview panel that paints a background, a centred image and an attributed caption. With an
	 * image, the caption starts at left+40 (16:9 with frame), left+30 (16:9 without frame) or
	 * left+20 (4:3). A 300-pixel panel with a 200-pixel 16:9 image gives left=50 and text at x=90
	 * when framed.
	 */
	class ImagePanel extends JPanel
	{
		private static final long serialVersionUID = 796992124467221054L;
		Image img;
		boolean is169;
		boolean drawFrame = false;
		AttributedString attrStr;
		int gap = 0;
		boolean active = true;

		/**
		 * All three previews use this constructor: frame on, gap 0.
		 */
		ImagePanel()
		{
			this(true, 0);
		}

		ImagePanel(boolean drawFrame, int gap)
		{
			this.drawFrame = drawFrame;
			this.gap = gap;
		}

		boolean isActive()
		{
			return active;
		}

		void setImage(Image img, boolean is169)
		{
			this.img = img;
			this.is169 = is169;
		}

		/**
		 * Needs at least two elements, which are joined with a space. Both callers pass a caption
		 * and an empty string.
		 */
		void setText(String[] desc)
		{
			attrStr = new AttributedString(desc[0] + ' ' + desc[1],
				attStringMapProperty);
		}

		public void paint(Graphics g)
		{
			super.paint(g);

			//erase the bg
			g.setColor(bg);
			// Fills after super.paint, so the background colour covers whatever the superclass
			// painted.
			g.fillRect(0, 0, getWidth(), getHeight());

			if (img != null)
			{
				//paint the image
				int left = (getWidth() - img.getWidth(null)) / 2;
				int top = (getHeight() - img.getHeight(null)) / 2;
				g.drawImage(img, left, top, null);
				if (attrStr != null)
				{
					g.setColor(MTBeanConstants.TEXTFIELD_FORECOLOR);
					((Graphics2D) g).drawString(attrStr.getIterator(), 
						left + (is169 ? (drawFrame ? 40 : 30) : 20),
						getHeight() / 2 - 2);
				}
			}
			else 
			{
				// Without an image, the caption starts at x=40 only when framed and the last image
				// set was 16:9, and at x=30 otherwise.
				if (attrStr != null)
				{
					g.setColor(MTBeanConstants.TEXTFIELD_FORECOLOR);
					((Graphics2D) g).drawString(
						attrStr.getIterator(), drawFrame && is169 ? 40 : 30, getHeight() / 2 - 2);
				}

			}
		}
	}

	/**
	 * Channel-pair strip for one AES input. Channel indices are 2*idxAes and 2*idxAes+1, so AES 3
	 * (idxAes 2) controls channels 4 and 5. Each channel gets a level slider and a phase checkbox,
	 * and the input gets lock, mute, swap and sample-rate checkboxes. An exception is logged and
	 * leaves the strip partly built.
	 */
	class AesProcPanel extends JPanel
	{
		private static final long serialVersionUID = -4966711050248592286L;
		
		AesProcPanel(String title, int idxAes)
		{
			try
			{
				setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
				setBorder(BorderFactory.createTitledBorder(
					BorderFactory.createEtchedBorder(), 
					title, TitledBorder.LEADING, 
					TitledBorder.TOP, new Font("Lucida Sans",Font.PLAIN,10)
					, MetalLookAndFeel.getControlTextColor()));
				
				InsetPanel pnl = new InsetPanel(10,0,0,0);
				add(pnl);
				pnl.setLayout(new MTGridLayout(3, 20));
				
				int idxCh1 = idxAes * 2;
				int idxCh2 = idxAes * 2 + 1;
				// Left side of audio
				JLabel lbl = new JLabel("LEFT");
				lbl.setHorizontalAlignment(SwingConstants.TRAILING);
				lbl.setFont(MTBeanConstants.fnt10);
				pnl.add(lbl, new MTGridLayoutConstraint(0, 0, 1, 2));
				MTSliderH sl1 = (MTSliderH) insertItem(pnl, AMX1881_0064Interface.AUDIO_LVL_KEYS[idxCh1],
					AMX1881_0064Interface.AUDIO_LVL_KEYS_I[idxCh1], 0, 2, 1, 13, 5);
				sl1.setFramed(false);
				MTCheckBox chk = (MTCheckBox) insertItem(pnl, AMX1881_0064Interface.AUDIO_PHASE_KEYS[idxCh1],
					AMX1881_0064Interface.AUDIO_PHASE_KEYS_I[idxCh1], 0, 15, 1, 5, 2);
				chk.setFramed(false);

				// Right side of audio
				lbl = new JLabel("RIGHT");
				lbl.setHorizontalAlignment(SwingConstants.TRAILING);
				lbl.setFont(MTBeanConstants.fnt10);
				pnl.add(lbl, new MTGridLayoutConstraint(1, 0, 1, 2));
				sl1 = (MTSliderH) insertItem(pnl, AMX1881_0064Interface.AUDIO_LVL_KEYS[idxCh2],
					AMX1881_0064Interface.AUDIO_LVL_KEYS_I[idxCh2], 1, 2, 1, 13, 5);
				sl1.setFramed(false);
				
				chk = (MTCheckBox) insertItem(pnl, AMX1881_0064Interface.AUDIO_PHASE_KEYS[idxCh2],
					AMX1881_0064Interface.AUDIO_PHASE_KEYS_I[idxCh2], 1, 15, 1, 5, 2);
				chk.setFramed(false);
				
				// AES
				chk = (MTCheckBox) insertItem(pnl, AMX1881_0064Interface.AUDIO_LOCK_KEYS[idxAes],
					AMX1881_0064Interface.AUDIO_LOCK_KEYS_I[idxAes], 2, 0, 1, 4, 2);
				chk.setFramed(false);
				chk = (MTCheckBox) insertItem(pnl, AMX1881_0064Interface.AUD_MUTE_AES[idxAes],
					AMX1881_0064Interface.AUD_MUTE_AES_I[idxAes], 2, 4, 1, 4, 2);
				chk.setFramed(false);
				chk = (MTCheckBox) insertItem(pnl, AMX1881_0064Interface.AUD_SWAP_AES[idxAes],
					AMX1881_0064Interface.AUD_SWAP_AES_I[idxAes], 2, 8, 1, 4, 2);
				chk.setFramed(false);
				chk = (MTCheckBox) insertItem(pnl, AMX1881_0064Interface.AUD_SAMPLE_RATE_CONV_AES[idxAes],
					AMX1881_0064Interface.AUD_SAMPLE_RATE_CONV_AES_I[idxAes], 2, 12, 1, 8, 2);
				chk.setFramed(false);
			}
			catch (Exception e)
			{
				log.error("AesProcPanel.<init>", e);
			}
		}
	}
	
	/**
	 * Calls the superclass cleanup first. The rest runs while holding this object's lock, the same
	 * one the timer start and stop calls use, so a timer count is not started or stopped while the
	 * timer is being unregistered.
	 */
	public void removeConfigPanel()
	{
		super.removeConfigPanel();
		
		// clean up
		synchronized (this)
		{
			MillisCountTimer.unregister(this);
			
			if (profiler != null)
			{
				profiler.exit();
				profiler = null;
			}
			
			if (btnProfiles != null) 
			{
				btnProfiles.removeActionListener(this);
				btnProfiles = null;
			}
			
			if (btnSelect != null)
			{
				btnSelect.removeActionListener(this);
				btnSelect = null;
			}
				
			if (btnAFD != null)
			{
				btnAFD.removeActionListener(this);
				btnAFD = null;
			}
			
			if (radioAFD != null)
			{
				// Passes null as the radios' selection listener before killing them.
				radioAFD.addSelectionListener(null);
				radioAFD.killIt();
			}
			
			if (radioVLI != null)
			{
				radioVLI.addSelectionListener(null);
				radioVLI.killIt();
			}
			
			if (afdSelPanel != null)
			{
				afdSelPanel.cleanUp();
				afdSelPanel = null;
			}
			
			if (presetPanel != null)
			{
				presetPanel.cleanUp();
				presetPanel = null;
			}
			
			// Kills and clears every combo and choice bean kept in a field. These are the sources
			// the confirmation listener compares against.
			if (afdLine1Combo != null)
			{
				afdLine1Combo.killIt();
				afdLine1Combo = null;
			}
			
			if (afdLine2Combo != null)
			{
				afdLine2Combo.killIt();
				afdLine2Combo = null;
			}
			
			if (dvitcLineCombo != null)
			{
				dvitcLineCombo.killIt();
				dvitcLineCombo = null;
			}
			
			if (rs422LineCombo != null)
			{
				rs422LineCombo.killIt();
				rs422LineCombo = null;
			}
			
			if (dvitcEmbedCombo != null)
			{
				dvitcEmbedCombo.killIt();
				dvitcEmbedCombo = null;
			}
			
			if (dvitcDuplicCombo != null)
			{
				dvitcDuplicCombo.killIt();
				dvitcDuplicCombo = null;
			}
			
			if (rs422EmbedCombo != null)
			{
				rs422EmbedCombo.killIt();
				rs422EmbedCombo = null;
			}
			
			if (afdModeRadio != null)
			{
				afdModeRadio.killIt();
				afdModeRadio = null;
			}
			
			if (chkAfdAuto != null)
			{
				chkAfdAuto.killIt();
				chkAfdAuto = null;
			}
		}
	}

	protected void setupAFDPanel() throws Exception
	{
		// Builds the Aspect Ratio tab. The input group shows detection status and previews for AFD
		// and VLI. The output group holds the insertion mode choice, Pass/Blank radios, the output
		// preview, AFD insert-line combos and the preset controls.
		JPanel pnlAFD = insertTab(LINE_AFD, "Aspect Ratio", 1, 2);
		
		JPanel pnlInputAFD = createGroupPane(pnlAFD, 
			"Input Aspect Ratio", 30, 10, 0, 0, 1, 1);
		
		insertItem(pnlInputAFD, "dAFDStatus", "dAFDStatus_INFO", 0, 0, 2, 10, 0);

		pnlMonitorContainerAFD_IN = new ImagePanel();
		pnlInputAFD.add(pnlMonitorContainerAFD_IN, new MTGridLayoutConstraint(2, 0, 7, 10));
		
		insertItem(pnlInputAFD, "dDetect_VLI", "dDetect_VLI_INFO", 10, 0, 2, 10, 0);
		
		pnlMonitorContainerVLI_IN = new ImagePanel();
		pnlInputAFD.add(pnlMonitorContainerVLI_IN, new MTGridLayoutConstraint(12, 0, 7, 10));

		// Starts with no text. updateAFDAutoWarnMessage fills it when AFD insertion and auto mode
		// are both on.
		lblWarningMessage = new JLabel();
		lblWarningMessage.setHorizontalAlignment(SwingConstants.CENTER);
		pnlInputAFD.add(lblWarningMessage, new MTGridLayoutConstraint(20, 0, 10, 10));
		lblWarningMessage.setText(null);
		lblWarningMessage.setFont(MTBeanConstants.fnt10);
		
		pnlOutputAFD = createGroupPane(pnlAFD, "Output Aspect Ratio",
			30, 10, 0, 1, 1, 1);
		
		// pnlInsertion and pnlAfdModeRadio are fields because setPanelExtra replaces them with a
		// four-row version on firmware 211 and later, moving afdModeRadio into the new group.
		pnlInsertion = createGroupPane(pnlOutputAFD, "Insertion", 3, 1, 0, 2, 7, 6);
		pnlAfdModeRadio = createGroupPane(pnlInsertion, 1, 1, 0, 0, 3, 1, true);
		
		// Bound to dAFDMode2 with confirmationListener, so a mode change in SD is checked by
		// getConflictMsg_SD before it is sent.
		afdModeRadio = new MTBChoice(false, false);
		afdModeRadio.setParamID("dAFDMode2");
		afdModeRadio.setParamIDInfo("dAFDMode2_INFO");
		afdModeRadio.setBeanConfirmationListener(confirmationListener);
		super.components.add(afdModeRadio);
		pnlAfdModeRadio.add(afdModeRadio, new MTGridLayoutConstraint(0, 0, 1, 1));
		
		JPanel pnlBlanking = createGroupPane(pnlOutputAFD, 3, 3, 7, 2, 4, 6, true);

		JLabel lbl = new JLabel("Pass");
		lbl.setFont(MTBeanConstants.fnt10);		
		pnlBlanking.add(lbl, new MTGridLayoutConstraint(0, 1, 1,1));
		
		lbl = new JLabel("Blank");
		lbl.setFont(MTBeanConstants.fnt10);		
		pnlBlanking.add(lbl, new MTGridLayoutConstraint(0, 2, 1,1));
		
		lbl = new JLabel("AFD");
		lbl.setFont(MTBeanConstants.fnt10);		
		pnlBlanking.add(lbl, new MTGridLayoutConstraint(1, 0, 1,1));
		
		lbl = new JLabel("VLI");
		lbl.setFont(MTBeanConstants.fnt10);		
		pnlBlanking.add(lbl, new MTGridLayoutConstraint(2, 0, 1,1));

		// Each radio has two cells. Index 0 sits under the "Pass" header and index 1 under
		// "Blank", which is why processBlanking forces index 1 where blanking is imposed.
		radioAFD = new CustomizedRadio(1, 2, new int[][]{{0,0},{0,1}});
		radioAFD.setOpaque(false);
		radioAFD.addSelectionListener(selListener);
		pnlBlanking.add(radioAFD, new MTGridLayoutConstraint(1, 1, 1,2));

		radioVLI = new CustomizedRadio(1, 2, new int[][]{{0,0},{0,1}});
		radioVLI.setOpaque(false);
		radioVLI.addSelectionListener(selListener);
		pnlBlanking.add(radioVLI, new MTGridLayoutConstraint(2, 1, 1,2));
		
		btnSelect = new JButton("Change...");
		btnSelect.setMargin(new Insets(btnSelect.getMargin().top, 0, btnSelect.getMargin().bottom, 0));
		btnSelect.setFont(MTBeanConstants.fnt10);
		pnlOutputAFD.add(btnSelect, new MTGridLayoutConstraint(19, 3, 2, 4));
		btnSelect.addActionListener(this);
		
		pnlMonitorContainer2 = new ImagePanel();
		pnlOutputAFD.add(pnlMonitorContainer2, new MTGridLayoutConstraint(12, 0, 7, 10));
		
		// These are kept in fields so the conflict checks can tell which AFD line combo is being
		// changed.
		afdLine1Combo = (MTComboBox)insertItem(pnlOutputAFD, "dAFDLineF1_AFD", "dAFDLineF1_AFD_INFO", 
			22, 1, 2, 8, 7);
		afdLine1Combo.setBeanConfirmationListener(confirmationListener);
		afdLine1Combo.setFramed(false);
		
		afdLine2Combo = (MTComboBox)insertItem(pnlOutputAFD, "dAFDLineF2_AFD", "dAFDLineF2_AFD_INFO", 
			24, 1, 2, 8, 7);
		afdLine2Combo.setFramed(false);
		afdLine2Combo.setBeanConfirmationListener(confirmationListener);
		
		JPanel pnlPreset = createGroupPane(pnlOutputAFD, "", 2, 6, 26, 0, 4, 10);
		JLabel lblCurrent = new JLabel("Current Preset");
		lblCurrent.setFont(MTBeanConstants.fnt10);
		pnlPreset.add(lblCurrent, new MTGridLayoutConstraint(0,0, 1, 3));
		txtCurrentAFDPreset = new JTextField();
		txtCurrentAFDPreset.setEditable(false);
		txtCurrentAFDPreset.setFont(MTBeanConstants.fnt10);
		pnlPreset.add(txtCurrentAFDPreset, new MTGridLayoutConstraint(0,3, 1, 3));
		
		btnAFD = new JButton("AFD Presets...");
		btnAFD.setMargin(new Insets(btnAFD.getMargin().top, 0, btnAFD.getMargin().bottom, 0));
		btnAFD.setFont(MTBeanConstants.fnt10);
		pnlPreset.add(btnAFD, new MTGridLayoutConstraint(1, 1, 1, 4));
		btnAFD.addActionListener(this);
	}
	
	/**
	 * Expects a title at index 0 and a message at index 1, the same shape the conflict checks
	 * return.
	 */
	private void showWarn(String[] xx)
	{
		JOptionPane.showMessageDialog(this, xx[1], xx[0], JOptionPane.INFORMATION_MESSAGE);
	}
	
	/**
	 * AFD radio choices are sent at once. A VLI radio choice is first checked by
	 * checkAfdVliConflict; on a conflict the warning is shown and nothing is sent.
	 */
	class SelectionListenerImpl implements SelectionListener
	{
		public void select(SelectableObject source, int selectedIndex)
		{
			try
			{
				if (source == radioAFD)
				{
					setParameter("dAFDMode_AFD", "SET", new Integer(selectedIndex));
				}
				else if (source == radioVLI)
				{
					String[] xx = checkAfdVliConflict(radioVLI, selectedIndex);
					if (xx == null) setParameter("dAFDMode_VLI", "SET", new Integer(selectedIndex));
					else showWarn(xx);
				}
			}
			catch (Exception ex)
			{
				log.error("SelectionListenerImpl.select REF_TYPE ", ex);
			}
		}
	}

	class BeanConfirmationListenerImpl implements BeanConfirmationListener
	{
		/**
		 * Builds the prompt for a bound control before it sends a value. It returns a title and
		 * message, or null when there is nothing to confirm.
		 */
		public String[] getConfirmationMessage(ProxyProcessor source, Object valueToSend)
		{
			if (source == btnLoadFact)
			{
				return new String[] { "Load Factory Settings Confirmation", LEX.LOAD_FACTORY_WARNING_MSG};
			}
			else if (source == btnUserLoad)
			{
				// dUserMode must be 0 to 5 to pick a warning. getValue reports -1 when the value
				// cannot be read, so that case also returns null.
				int x = getValue("dUserMode");
				if (x<0 || x>5) return null;
				return new String[] { "Load User Settings Confirmation", LEX.LOAD_USERS_WARNING_MSG[x]};
			}
			else if (source == btnUserSave)
			{
				int x = getValue("dUserMode");
				if (x<0 || x>5) return null;
				return new String[] { "Save User Settings Confirmation", LEX.SAVE_USERS_WARNING_MSG[x]};
			}
			else if (inStatus == SD_525 || inStatus == SD_625)
				return getConflictMsg_SD(source, valueToSend);
			else return null;
		}

	}

	/**
	 * Empty hook called when avStatusIn changes, before blanking is recomputed.
	 */
	protected void updateInStatusDependents()
	{
	}
	
	protected void processShowIDMap(Vector v)
	{
	}
	
	protected void processNDManInsertType(int v)
	{
	}
	
	protected void processShowIDVal(int v)
	{
	}
	
	protected void processLogoIDVal(int v)
	{
	}
	
	protected void processLogoIDMap(Vector v)
	{
	}
	
	protected void processLogoIDDim(int[] v)
	{
	}
	
	/**
	 * Runs setPanelExtra only after the superclass has processed the full initial data set, so the
	 * firmware record and dAFDMode_AUTO can be read.
	 */
	protected void notifyAllDataArrived()
	{
		super.notifyAllDataArrived();
		
		setPanelExtra();
	}
	
	/**
	 * Adds the controls that depend on the firmware version. Any exception ends the method
	 * silently and skips the remaining steps.
	 */
	protected void setPanelExtra()
	{
		log.debug("setPanelExtra - AMX-10018_64 SET PANEL EXTRA");
		try
		{
			MTFirmwareData fwCard = (MTFirmwareData) proxy.getParameter(new MTFirmwareData(100));
			// Packs the firmware version, for example major 1, middle 0, minor 2 gives 102.
			serviceVersion = fwCard.major * 100 + fwCard.middle *10 + fwCard.minor;

		// update gpi panel
			if (serviceVersion>=102 || serviceVersion==0)
			{
				MTComboBox cmbo = (MTComboBox)insertItem_2(gpiPanel, "dGPIEmbedMode", "dGPIEmbedMode_INFO", 0, 0, 1, 1, 7);
				cmbo.setFramed(false);

		        gpiPanel.validate();
		        gpiPanel.invalidate();
			}
			
			if (serviceVersion<211)
			{
				PARAMETER_VALUES = new String[][] { AR_MODES, AFD_AFD_MODE, AFD_VLI_MODE, AFD_VALUES_SMPTE2016 };
			}
			else
			{
				PARAMETER_VALUES = new String[][] { AR_MODES, AFD_AFD_MODE, AFD_VLI_MODE, AFD_VALUES_SMPTE2016};
			}
			
			// Rebuilds the insertion group with a fourth row for the AUTO checkbox, moving the
			// existing mode choice into it. It then registers a hidden processor for dAFDMode_AUTO
			// in beansCloned with the proxy set, and reads the current value once so the warning
			// is correct immediately.
			if (serviceVersion >= 211)
			{
				pnlOutputAFD.remove(pnlInsertion);
				pnlInsertion = createGroupPane(pnlOutputAFD, "Insertion", 4, 1, 0, 2, 7, 6);
				pnlAfdModeRadio = createGroupPane(pnlInsertion, 1, 1, 0, 0, 3, 1, true);
				pnlAfdModeRadio.add(afdModeRadio, new MTGridLayoutConstraint(0, 0, 1, 1));
				
				chkAfdAuto = (MTCheckBox)insertItem_2(pnlInsertion, "dAFDMode_AUTO", "dAFDMode_AUTO_INFO", 3, 0, 1, 1, 2);
				chkAfdAuto.setFramed(false);
				pnlOutputAFD.validate();
				pnlOutputAFD.invalidate();
				pnlOutputAFD.repaint();
				
				GenericProxyProcessor pp = new GenericProxyProcessor("dAFDMode_AUTO", adapter);
				pp.setProxy(super.proxy);
				super.beansCloned.put("dAFDMode_AUTO", pp);
				
				MTParameter p = (MTParameter)proxy.getParameter("dAFDMode_AUTO");
				afdAuto_Value = (Integer)p.getValue();
				updateAFDAutoWarnMessage();
			}
		}
		catch (Exception e)
		{}
	}
	
	/**
	 * The _tmp pair holds the blanking modes after processBlanking applies what the AR mode
	 * imposes. savePreset stores these, and processCurrent compares them.
	 */
	private int afd_afd, afd_vli, afd_afd_tmp, afd_vli_tmp;
	
	/**
	 * Mode 0: both radios show the device values, and the AFD radio is active. Mode 1 (AFD
	 * insertion): the AFD radio is set to BOOL_OFF and forced to index 1. Mode 2 (VLI insertion):
	 * the VLI radio is forced to index 1. Any other mode leaves the radios and the _tmp values
	 * unchanged.
	 */
	private void processBlanking()
	{
		if (afdMode2 == 0)
		{
			radioAFD.updateGui(LBLS, BOOL_ON, true);
			checkActivateSD();
			radioAFD.updateIndex(afd_afd);
			radioVLI.updateIndex(afd_vli);	
			afd_afd_tmp = afd_afd;
			afd_vli_tmp = afd_vli;
		}
		else if (afdMode2 == 1)
		{
			radioAFD.updateGui(LBLS, BOOL_OFF, false);
			radioAFD.updateIndex(1);
			checkActivateSD();
			radioVLI.updateIndex(afd_vli);
			afd_afd_tmp = 1;
			afd_vli_tmp = afd_vli;
		}
		else if (afdMode2 == 2)
		{
			radioVLI.updateGui(LBLS, BOOL_OFF, false);
			radioVLI.updateIndex(1);
			// In mode 2, checkActivateSD runs after the forced VLI update and sets BOOL_OFF again,
			// because its condition excludes mode 2.
			checkActivateSD();
			radioAFD.updateGui(LBLS, BOOL_ON, false);
			radioAFD.updateIndex(afd_afd);	
			afd_afd_tmp = afd_afd;
			afd_vli_tmp = 1;
		}
	}
	
	/**
	 * The VLI radio is set active only for SD_525 or SD_625 input and an AR mode other than 2.
	 * Otherwise it gets BOOL_OFF.
	 */
	private void checkActivateSD()
	{
		if ((inStatus == SD_525 || inStatus == SD_625) && afdMode2 != 2) radioVLI.updateGui(LBLS, BOOL_ON, true);
		else radioVLI.updateGui(LBLS, BOOL_OFF, false);
	}
	
	/**
	 * Empty labels, with flag arrays passed to CustomizedRadio.updateGui as the on and off states.
	 */
	private final static String[] LBLS = new String[] { "", "" };
	private final static boolean[] BOOL_ON = new boolean[] { true, true };
	private final static boolean[] BOOL_OFF = new boolean[] { false, false };
	
	/**
	 * Rebuilds the whole preset list and sends it as afdPresets. Every preset is unflagged as
	 * current, and a preset with the same name is reused and moved to the end. Saving "B" over A,
	 * B, C gives A, C, B, with B current. AR mode and value come from the proxy; the blanking
	 * modes come from the _tmp fields.
	 */
	public void savePreset(ParameterPresetManager source, String presetName)
	{
		try
		{
			Vector v = new Vector();
			ParameterMap pm = null;
			if (afdPresetsVector != null)
			{
				for (int i=0; i<afdPresetsVector.size(); i++)
				{
					ParameterMap pmTmp = (ParameterMap) afdPresetsVector.get(i);
					pmTmp.isCurrent = false;
					if (pmTmp.name.equals(presetName)) pm = pmTmp;
					else v.add(pmTmp);
				}
			}
			if (pm == null)
			{
				pm = new ParameterMap();
				pm.name = presetName;
			}
			
			MTParameter p = (MTParameter)proxy.getParameter("dAFDMode2");
			pm.mapContents.put("dAFDMode2", p.getValue());
			pm.mapContents.put("dAFDMode_AFD", new Integer(afd_afd_tmp));
			pm.mapContents.put("dAFDMode_VLI", new Integer(afd_vli_tmp));
			p = (MTParameter)proxy.getParameter("dAFDValue");
			pm.mapContents.put("dAFDValue", p.getValue());
			
			pm.isCurrent = true;
			v.add(pm);
			
			setParameter("afdPresets", "SET", v);
		}
		catch (Exception e)
		{
			log.error("savePreset", e);
		}
	}

	/**
	 * Removes the first preset whose name matches exactly from the last received list and sends
	 * the list back. An unknown name or an empty list sends nothing.
	 */
	public void deletePreset(ParameterPresetManager source, String presetName)
	{
		try
		{
			if (afdPresetsVector != null)
			{
				int idx = -1;
				for (int i=0; i<afdPresetsVector.size(); i++)
				{
					ParameterMap pm = (ParameterMap) afdPresetsVector.get(i);
					if (pm.name.equals(presetName))
					{
						idx = i;
						break;
					}
				}
				if (idx != -1)
				{
					afdPresetsVector.remove(idx);
					setParameter("afdPresets", "SET", afdPresetsVector);
				}
			}
		}
		catch (Exception e)
		{
			log.error("deletePreset", e);
		}
	}

	/**
	 * Sends the four preset values as one int array under afdPreset, remembers the preset, and
	 * starts timer slot 1. One second later processCurrent checks whether the device reached those
	 * values.
	 */
	public void loadPreset(ParameterPresetManager source, ParameterMap preset)
	{
		Integer ar_mode = (Integer)preset.mapContents.get("dAFDMode2"); 
		Integer afd_mode = (Integer)preset.mapContents.get("dAFDMode_AFD");
		Integer vli_mode = (Integer)preset.mapContents.get("dAFDMode_VLI");
		Integer val = (Integer)preset.mapContents.get("dAFDValue");

		try
		{
			presetCalled = preset;
			setParameter("afdPreset", "SET", new int[] {ar_mode, afd_mode, vli_mode, val});
			
			synchronized (this)
			{
				MillisCountTimer.startCount(this, 1, 1000);
			}
		}
		catch (Exception e)
		{
			log.error("loadPreset", e);
		}
	}
	
	/**
	 * Stops slot 1 first. It then compares the remembered preset's AR mode and value with the live
	 * ones, and the _tmp blanking modes with the device-reported ones. On a full match it flags
	 * that preset as current, resends the list and forgets the preset. On any mismatch
	 * presetCalled is kept.
	 */
	private void processCurrent()
	{

		synchronized (this)
		{
			MillisCountTimer.stopCount(this, 1);
		}
		
		if (presetCalled != null)
		{
			int ar_mode = ((Integer)presetCalled.mapContents.get("dAFDMode2")).intValue(); 
			int afd_mode = afd_afd_tmp;
			int vli_mode = afd_vli_tmp;
			int val = ((Integer)presetCalled.mapContents.get("dAFDValue")).intValue();
			
			if (ar_mode == afdMode2 &&
				afd_mode == afd_afd &&
				vli_mode == afd_vli &&
				val == afdValue2)
			{
				
				if (afdPresetsVector != null)
				{
					for (int i=0; i<afdPresetsVector.size(); i++)
					{
						ParameterMap pm = (ParameterMap) afdPresetsVector.get(i);
						pm.isCurrent = pm.name.equals(presetCalled.name);
					}
					
					try
					{
						setParameter("afdPresets", "SET", afdPresetsVector);
					}
					catch (Exception e)
					{
						log.error("processCurrent", e);
					}
				}
				

				
				presetCalled = null;
			}
		}
	}

	/**
	 * Acts only when the armed panel differs from the confirmed one and is not -1. Send errors are
	 * ignored. Slot 0 then runs for one second; a dAFDValue arrival stops it, and otherwise
	 * timeout refreshes the dialog.
	 */
	public void afdApply(AFDSelectionPanelSMPTE source)
	{
		int idx = source.getArmedPanelIndex();
		if (idx != source.getRealSelectedIndex() && idx != -1)
		{
			try
			{
				setParameter("dAFDValue","SET", new Integer(idx));
			}
			catch (Exception e){}
			
			synchronized (this)
			{
				MillisCountTimer.startCount(this, 0, 1000);
			}
		}
	}
	
	/**
	 * Slot 0 refreshes the AFD dialog's selection and slot 1 runs the preset check. Other indices
	 * do nothing.
	 */
	public void timeout(int idx)
	{
		if (idx == 0)
		{
			if (afdSelPanel != null)
			{
				afdSelPanel.refreshSelectedIndex();
			}
		}
		else if (idx == 1)
		{
			processCurrent();
		}
	}
	


	private String[] checkAfdVliConflict(Object source, int value)
	{
		if (inStatus == SD_525)
		{
			if (source == afdLine1Combo || source == afdLine2Combo)
			{
				if (afdMode2==1 && afd_vli == 0 && value == 2) 
					return new String[] {
						"AFD Insert Line Warning", 
						"Cannot insert AFD on the VLI line (line 14 for SD-525) if VLI is in PASS mode" };
			}
			else if (source == afdModeRadio)
			{
				// From the mode choice, value 1 (AFD insertion) conflicts when VLI is in Pass and
				// either AFD line is already on the VLI line.
				if (value == 1 && afd_vli == 0 && (afdLine1_Value==2 || afdLine2_Value==2))
					return new String[] {
							"AFD Insert Line Warning", 
							"You should not insert AFD on the VLI line (line 14 for SD-525) if VLI is in PASS mode" };
			}
			else if (source == radioVLI) 
			{
				// From the VLI radio, value 0 (Pass) conflicts while AFD insertion is on and
				// either AFD line is on the VLI line.
				if (afdMode2==1 && value == 0 && (afdLine1_Value==2 || afdLine2_Value==2)) 
					return new String[] {
						"VLI Insert Line Warning", 
						"Cannot put VLI in PASS mode if AFD is being inserted on the VLI line (line 14 for SD-525)" };
			}
		}
		else if (inStatus == SD_625)
		{
			if (source == afdLine1Combo || source == afdLine2Combo)
			{
				if (afdMode2==1 && afd_vli == 0 && value==3) 
					return new String[] {
						"AFD Insert Line Warning", 
						"Cannot insert AFD on the VLI line (line 11 for SD-625) if VLI is in PASS mode" };
			}
			else if (source == afdModeRadio)
			{
				if (value == 1 && afd_vli == 0 && (afdLine1_Value==3 || afdLine2_Value==3))
					return new String[] {
						"AFD Insert Line Warning", 
						"You should not insert AFD on the VLI line (line 11 for SD-625) if VLI is in PASS mode" };
			}
			else if (source == radioVLI) 
			{
				if (afdMode2==1 && value==0 && (afdLine1_Value==3 || afdLine2_Value==3)) 
					return new String[] {
						"VLI Insert Line Warning", 
						"Cannot put VLI in PASS mode if AFD is being inserted on the VLI line (line 11 for SD-625)" };
			}
		}
		return null;
	}
	
	private String[] getConflictMsg_SD(ProxyProcessor source, Object valueToSend)
	{
		boolean isEnabled = true;
		StringBuffer warn = new StringBuffer();
		int value = ((Integer)valueToSend).intValue();

		// idx selects the firmware-specific message in each LEX array and the SD_625 offset: 0
		// before 211, 1 from 211.
		int idx = serviceVersion < 211 ? 0 : 1;
		int line_afd1, line_afd2, line_dvitc, line_rs422;

		if (inStatus == SD_525)
		{
			line_afd1 = afdLine1_Value + 12;
			line_afd2 = afdLine2_Value + 12;
			line_dvitc = dvitcLine_Value + 10;
			line_rs422 = rs422Line_Value + 12;
		}
		else if (inStatus == SD_625)
		{
			line_afd1 = afdLine1_Value + (idx == 0? 12 : 8);
			line_afd2 = afdLine2_Value + (idx == 0? 12 : 8);
			line_dvitc = dvitcLine_Value + 7;
			line_rs422 = rs422Line_Value + (idx == 0? 12 : 8);
		}
		else
		{
			line_afd1 = afdLine1_Value + 9;
			line_afd2 = afdLine2_Value + 9;
			line_dvitc = dvitcLine_Value + 10;
			line_rs422 = rs422Line_Value + 9;
		}
		
		// The VLI line is 14 for SD_525 and 11 otherwise.
		int vliLine = inStatus == SD_525 ? 14 : 11;

		// For an AFD line change, the VLI rule is checked first. The new index is then turned into
		// a line, and a conflict is reported when AFD insertion and LTC embed are on and the line
		// changes onto the DVITC line, or onto line+2 when duplicate is on. For example, DVITC on
		// 14 with duplicate on also blocks 16.
		if (source == afdLine1Combo || source == afdLine2Combo)
		{
			String[] xx = checkAfdVliConflict(source, value);
			if (xx != null) return xx;
			
			if (inStatus == SD_525)
			{
				value += 12;
			}
			else if (inStatus == SD_625)
			{
				value += idx == 0 ? 12 : 8;
			}
			else
			{
				value += 9;
			}
			
			int afdLine = (source ==afdLine1Combo? line_afd1 : line_afd2);
			
			isEnabled = (afdMode2 == 1 && embedLTC_Value == 1 && value != afdLine);
			boolean isAfdLtcIsertConflict = isEnabled && (dvticDuplicate_Value == 0) && (line_dvitc == value); 
			boolean isAfdLtcDuplicateConflict = isEnabled && (dvticDuplicate_Value == 1)
				&& ((line_dvitc == value) || (((line_dvitc + 2) == value) ));
				
			if (isAfdLtcIsertConflict || isAfdLtcDuplicateConflict) warn.append(LEX.AFD_DVITC_LINE_CONFLICT[idx]);
		}
		else if (source == dvitcLineCombo)
		{
			if (inStatus == SD_525)
			{
				value += 10;
			}
			else if (inStatus == SD_625)
			{
				value += 7;
			}
			else
			{
				value += 10;
			}
			
			isEnabled = (afdMode2 == 1 && embedLTC_Value == 1 && value != line_dvitc);
			boolean isAfdLtcIsertConflict = isEnabled && (dvticDuplicate_Value == 0)
				&& ((line_afd1 == value) || (line_afd2 == value)); 
			boolean isAfdLtcDuplicateConflict = isEnabled && (dvticDuplicate_Value == 1)
				&& ((line_afd1 == value) || (line_afd1 == (value+2))
				|| (line_afd2 == value) || (line_afd2 == (value+2)));
			
			
			isEnabled = (rs422Embed_Value == 2 && embedLTC_Value == 1 && value != line_dvitc); 
			boolean isRs422LtcIsertConflict = isEnabled && (dvticDuplicate_Value == 0)
				&& (line_rs422 == value); 
			boolean isRs422LtcDuplicateConflict = isEnabled && (dvticDuplicate_Value == 1)
				&& ((line_rs422 == value) || (line_rs422 == (value+2)));
			

			isEnabled = (afdMode2 == 2 && embedLTC_Value == 1 && value != line_dvitc); 
			boolean isVliLtcInsertConflict = isEnabled && (dvticDuplicate_Value == 0)
				&& (vliLine == value) ;
			boolean isVliLtcDuplicateConflict = isEnabled && (dvticDuplicate_Value == 1)
				&& ((vliLine == value) || (vliLine == (value+2)) );
				
			if (isAfdLtcIsertConflict || isAfdLtcDuplicateConflict) warn.append(LEX.AFD_DVITC_LINE_CONFLICT[idx]);
			if (isRs422LtcIsertConflict || isRs422LtcDuplicateConflict) warn.append(LEX.RS422_DVITC_LINE_CONFLICT[idx]);
			// VLI/DVITC conflicts are reported only before firmware 211.
			if (serviceVersion<211 && (isVliLtcInsertConflict || isVliLtcDuplicateConflict)) warn.append("VLI Insert Line / DVITC Insert Line conflict.\n");
		}
		else if (source == rs422LineCombo)
		{
			if (inStatus == SD_525)
			{
				value += 12;
			}
			else if (inStatus == SD_625)
			{
				value += idx == 0 ? 12 : 8;
			}
			else
			{
				value += 9;
			}
			
			isEnabled = (afdMode2 == 2 && rs422Embed_Value == 2 && value != line_rs422); 
			
			boolean isVliRs422Conflict = isEnabled && (value == vliLine);


			isEnabled = (rs422Embed_Value == 2 && embedLTC_Value == 1 && value != line_rs422); 
			boolean isRs422LtcIsertConflict = isEnabled && (dvticDuplicate_Value == 0)
				&& (line_dvitc == value); 
			boolean isRs422LtcDuplicateConflict = isEnabled && (dvticDuplicate_Value == 1)
				&& ((line_dvitc == value) || ((line_dvitc+2) == value));
			
			if (isVliRs422Conflict) warn.append(LEX.RS422_VLI_LINE_CONFLICT[idx]);
			if (isRs422LtcIsertConflict || isRs422LtcDuplicateConflict) warn.append(LEX.RS422_DVITC_LINE_CONFLICT[idx]);
		}
		else if (source == dvitcEmbedCombo)
		{
			isEnabled = (value != embedLTC_Value && value == 1);
			boolean isAfdLtcIsertConflict = isEnabled && (afdMode2 == 1) && (dvticDuplicate_Value == 0)
				&& ((line_afd1 == line_dvitc) || (line_afd2 == line_dvitc)); 
			boolean isAfdLtcDuplicateConflict = isEnabled && (afdMode2 == 1) && (dvticDuplicate_Value == 1)
				&& ((line_afd1 == line_dvitc) || (line_afd1 == (line_dvitc + 2))
				|| (line_afd2 == line_dvitc) || (line_afd2 == (line_dvitc+2)));

			boolean isRs422LtcIsertConflict = isEnabled && (rs422Embed_Value == 2) 
				&& (dvticDuplicate_Value == 0)
				&& (line_rs422 == line_dvitc); 
			boolean isRs422LtcDuplicateConflict = isEnabled && (rs422Embed_Value == 2) 
				&& (dvticDuplicate_Value == 1)
				&& ((line_rs422 == line_dvitc) || (line_rs422 == (line_dvitc+2)));

			boolean isVliLtcInsertConflict = isEnabled && (afdMode2 == 2) && (dvticDuplicate_Value == 0)
				&& (vliLine == line_dvitc); 
			boolean isVliLtcDuplicateConflict = isEnabled && (afdMode2 == 2) && (dvticDuplicate_Value == 1)
				&& ((vliLine == line_dvitc) || (vliLine == (line_dvitc+2)));
			
			if (isAfdLtcIsertConflict || isAfdLtcDuplicateConflict) warn.append(LEX.AFD_DVITC_LINE_CONFLICT[idx]);
			if (isRs422LtcIsertConflict || isRs422LtcDuplicateConflict) warn.append(LEX.RS422_DVITC_LINE_CONFLICT[idx]);
			if (serviceVersion<211 && (isVliLtcInsertConflict || isVliLtcDuplicateConflict)) warn.append("VLI Insert Line / DVITC Insert Line conflict.\n");
		}
		else if (source == dvitcDuplicCombo)
		{
			isEnabled = (embedLTC_Value == 1 && value != dvticDuplicate_Value && value == 1); 
			boolean isAfdLtcDuplicateConflict = isEnabled && (afdMode2 == 1) && 
				((line_afd1 == line_dvitc) || (line_afd1 == (line_dvitc + 2))
				|| (line_afd2 == line_dvitc) || (line_afd2 == (line_dvitc+2)));

			boolean isRs422LtcDuplicateConflict = isEnabled && (rs422Embed_Value == 2) &&
				((line_rs422 == line_dvitc) || (line_rs422 == (line_dvitc+2)));


			boolean isVliLtcDuplicateConflict = isEnabled && (afdMode2 == 2) && 
				((vliLine == line_dvitc) || (vliLine == (line_dvitc+2)));
			

			if (isAfdLtcDuplicateConflict) warn.append(LEX.AFD_DVITC_LINE_CONFLICT[idx]);
			if (isRs422LtcDuplicateConflict) warn.append(LEX.RS422_DVITC_LINE_CONFLICT[idx]);
			if (serviceVersion<211 && isVliLtcDuplicateConflict) warn.append("VLI Insert Line / DVITC Insert Line conflict.\n");
		}
		else if (source == rs422EmbedCombo)
		{
			isEnabled = (value != rs422Embed_Value && value == 2);
			
			boolean isRs422LtcIsertConflict = isEnabled && (embedLTC_Value == 1) && (dvticDuplicate_Value == 0)
				&& (line_rs422 == line_dvitc); 
			boolean isRs422LtcDuplicateConflict = isEnabled && (embedLTC_Value == 1) && (dvticDuplicate_Value == 1)
				&& ((line_rs422 == line_dvitc) || (line_rs422 == (line_dvitc+2)));

			boolean isVliRs422Conflict = isEnabled && (afdMode2 == 2) && (line_rs422 == vliLine); 
			
			if (isVliRs422Conflict) warn.append(LEX.RS422_VLI_LINE_CONFLICT[idx]);
			if (isRs422LtcIsertConflict || isRs422LtcDuplicateConflict) warn.append(LEX.RS422_DVITC_LINE_CONFLICT[idx]);
		}	
		else if (source == afdModeRadio)
		{
			String[] xx = checkAfdVliConflict(source, value);
			if (xx != null) return xx;
			
			isEnabled = (value != afdMode2 && value != 0);
			
			boolean isVliRs422Conflict = isEnabled && (value == 2) && (rs422Embed_Value == 2) &&
					(line_rs422 == vliLine);
					
			boolean isVliLtcInsertConflict = isEnabled && (value == 2) && (embedLTC_Value == 1) && (dvticDuplicate_Value == 0)
				&& (vliLine== line_dvitc); 
			boolean isVliLtcDuplicateConflict = isEnabled && (value == 2) && (embedLTC_Value == 1) && (dvticDuplicate_Value == 1)
				&& ((vliLine== line_dvitc) || (vliLine == (line_dvitc + 2)));

			boolean isAfdLtcIsertConflict = isEnabled && (value == 1) && (embedLTC_Value == 1) && (dvticDuplicate_Value == 0)
				&& ((line_afd1 == line_dvitc) || (line_afd2 == line_dvitc)) ; 
				
			boolean isAfdLtcDuplicateConflict = isEnabled && (value == 1) && (embedLTC_Value == 1) && (dvticDuplicate_Value == 1) 
				&& ((line_afd1 == line_dvitc) || (line_afd1 == (line_dvitc+2)) || (line_afd2 == line_dvitc) || (line_afd2 == (line_dvitc+2)));

			if (isVliRs422Conflict) warn.append(LEX.RS422_VLI_LINE_CONFLICT[idx]);
			if (isAfdLtcIsertConflict || isAfdLtcDuplicateConflict) warn.append(LEX.AFD_DVITC_LINE_CONFLICT[idx]);
			if (serviceVersion<211 && (isVliLtcInsertConflict || isVliLtcDuplicateConflict)) warn.append("VLI Insert Line / DVITC Insert Line conflict.\n");
		}		
		
		// Joins all the messages found, adds the OK/Cancel instruction, and from firmware 211
		// prefixes "Conflict.". No messages means null.
		if (warn.length()>0) 
		{
			warn.append("\nClick OK to accept the change.\nClick Cancel to ignore the change and revert to the previous value.");
			if (serviceVersion>=211) warn.insert(0, "Conflict.\n");
			return new String[] { "Metadata Insert Line Warning", warn.toString()};
		}
		return null;
	}
	
	/**
	 * Reads an Integer parameter from the proxy. A missing parameter or any exception gives -1.
	 */
	private int getValue(String key)
	{
		try
		{
			MTParameter param = (MTParameter)proxy.getParameter(key);
			if (param == null) return -1;
			else return ((Integer)param.getValue()).intValue();
		}
		catch (Exception eX)
		{
			return -1;
		}
	}
	
	
	/**
	 * The auto-mode warning is shown only when AR mode is 1 (AFD insertion) and dAFDMode_AUTO is
	 * 1. Otherwise it is cleared.
	 */
	private void updateAFDAutoWarnMessage()
	{
		if (afdMode2 == 1 && afdAuto_Value == 1) showLineWarningMessage(1);
		else showLineWarningMessage(0);
	}
	
	private JLabel lblWarningMessage;
	
	/**
	 * 0 clears the label and 1 shows the look-ahead warning. Other values leave the label as it
	 * is. The colour comes from the UIManager key "browser.deviceColor", falling back to blue.
	 */
	private void showLineWarningMessage(int x)
	{
		if (x == 0) lblWarningMessage.setText(null);
		else if (x == 1)
		{
			Color c = UIManager.getColor("browser.deviceColor");
			if (c == null) c = Color.BLUE;
			lblWarningMessage.setForeground(c);
			lblWarningMessage.setText("<HTML>Warning!<br><Font size=2>Due to limited look-ahead capability, the auto mode will not work if incoming AFD is located after intended insertion line.<br>Under such conditions, an AFD would be inserted and the following incoming flag will be blanked.<br>See manual for details.</Font></HTML>");
		}	
	}
}
