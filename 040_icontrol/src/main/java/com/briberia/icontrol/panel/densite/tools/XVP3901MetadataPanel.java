/*
 * Builds a Swing panel that shows and edits the audio metadata of one processing path and keeps it
 * in step with the device through the owner's proxy. The constructor registers one
 * GenericProxyProcessor per device key with the owner, all sharing a single
 * Status_Choice_Adapter2. That adapter stores each incoming value in a field and calls the
 * matching refresh method, which redraws the read-only probe labels or the editable generator
 * combos from per-program byte arrays. A generator combo change writes one byte into the cached
 * array and sends the whole array back with a SET. Preset buttons ask for confirmation and then
 * send SET commands. MetaDataSwitchPanel draws the active source route from the generator, backup
 * and decoder-state values.
 */
package com.briberia.icontrol.panel.densite.tools;

import com.briberia.icontrol.beans.GenericProxyProcessor;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.beans.view.ComboBox2;
import com.briberia.icontrol.beans.view.SelectableObject;
import com.briberia.icontrol.beans.view.SelectionListener;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.MTGenericPanelInterface;
import com.briberia.icontrol.panel.tools.PresetNameDialog;
import com.briberia.icontrol.panel.tools.profile.ProfileOwnerWindow;
import com.briberia.icontrol.panel.tools.profile.ProfileTransferPanel;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.MTParameter;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.border.BevelBorder;

import org.apache.log4j.Logger;

public class XVP3901MetadataPanel extends JPanel implements ActionListener,
		PresetNameDialog.PresetNameDialogParent {
	private static final Logger log = Logger
			.getLogger(XVP3901MetadataPanel.class);

	/**
	 * Text shown when a lookup index falls outside its table, when probing is switched off, or
	 * when an extended metadata group is disabled.
	 */
	private static final String NA_STR = "N/A";
	/**
	 * Stays visible unless processWarningMessage finds that the chosen backup choice is marked
	 * active in the info received for the backup key.
	 */
	private static final String TXT_SEL_WARNING = "Note: Selections in red are not valid according to the detected audio modules";
	/**
	 * Position of the generator tab in metaDataPane, which follows the order setupConfig adds
	 * tabs: Delay 0, probe 1, generator 2, Presets 3. refreshCurrentPresetGenStatus retitles the
	 * tab at this index, so adding or reordering tabs means updating it.
	 */
	private static final int GEN_TAB_IDX = 2;
	private static final int INPUT_TAB_IDX = 1;

	/**
	 * Supplies the proxy, the component list, insertItem and the cloned-bean map. cleanUp sets it
	 * to null, so the panel cannot talk to the device after that call.
	 */
	private MTGenericPanelInterface owner;

	/**
	 * Zero-based path index that selects this path's entry from every per-path key array in
	 * XVP1801_0073Interface; display strings show it as path+1.
	 */
	private int path;
	private JTabbedPane metaDataPane;

	/**
	 * Repainted whenever the backup, generator-selection or decoder-state value changes, because
	 * its paint method reads those fields directly.
	 */
	private MetaDataSwitchPanel pnlMetaDataUI;

	/**
	 * A value of 1 makes the switch drawing highlight the generator route in place of primary or
	 * backup.
	 */
	private int mdConfig_Generator_Value;

	// Status panel
	// =====================================================
	private JLabel lblMD_Input_ProgConfig;
	private JLabel lblMD_Input_FrameRate;
	/**
	 * Eight mutually exclusive program buttons. refreshMetadataInputStatus enables only the first
	 * N, where N comes from DE_ACTIVE_PROGRAMS for the current program configuration.
	 */
	private JToggleButton[] btnMD_Input_Programs;
	private JLabel lblMD_Input_DataRate;
	private JLabel lblMD_Input_CodingMode;
	private JLabel lblMD_Input_DialogLevel;
	private JLabel lblMD_Input_HPFON;
	private JLabel lblMD_Input_BWLPFON;
	private JLabel lblMD_Input_LFELPFON;
	private JLabel lblMD_Input_SUR90ON;
	private JLabel lblMD_Input_SURATTON;
	private JLabel lblMD_Input_DYNRNG1;
	private JLabel lblMD_Input_COMPR1;
	private JLabel lblMD_Input_RFPREMHON;
	private JLabel lblMD_Input_BSMOD;
	private JLabel lblMD_Input_CMIXLEV;
	private JLabel lblMD_Input_SURMIXLEV;
	private JLabel lblMD_Input_DSURMOD;
	private JLabel lblMD_Input_COPYRIGHTB;
	private JLabel lblMD_Input_ORIGBS;
	private JLabel lblMD_Input_AUDPRODIE;
	private JLabel lblMD_Input_MIXLEVEL;
	private JLabel lblMD_Input_ROOMTYP;
	private JLabel lblMD_Input_DMIXMOD;
	private JLabel lblMD_Input_LTRTCMIXLV;
	private JLabel lblMD_Input_LTRTSURMIXLEV;
	private JLabel lblMD_Input_LOROCMIXLEV;
	private JLabel lblMD_Input_LOROSURMIXLEV;
	private JLabel lblMD_Input_DSUREXMOD;
	private JLabel lblMD_Input_ADCONVTYPE;

	/**
	 * One listener instance is attached to both the probe and the generator program buttons, so it
	 * must exist before createJButton runs.
	 */
	private ProgrameSelectedItemListener btnItemListImpl;
	
	
	/**
	 * Zero draws the primary input route in green. Any other value draws the backup input route.
	 */
	private int backupMetadata ;
	/**
	 * Index 0 to 7 of the probe program whose byte array is displayed; it is changed only by the
	 * program-button listener.
	 */
	private int md_Input_SelectedProgram ;
	/**
	 * Indexes DE_ACTIVE_PROGRAMS to count the enabled buttons. The value 24 is shown as N/A, but
	 * it is still used as that index.
	 */
	private int md_Input_ProgConfig ;
	private int md_Input_FrameRate ;	
	/**
	 * One byte array per probe program, filled from the eight METADATA_INPUT_SEG1_STATUS keys;
	 * each entry stays null until its first value arrives.
	 */
	private byte[][] metadataSeg3;
	
	// Configuration panel
	// ====================================================

	private JButton btnLoadMDPreset;
	private JButton btnSaveMDPreset;
	private JButton btnSaveInMDPreset;

	private JButton btnProfilesMeta;
	/**
	 * Non-null while a profile-transfer window is open, which blocks a second one.
	 * ProfileOwnerMeta clears it when the window closes.
	 */
	private ProfileTransferPanel profiler_meta;

	private JLabel lblCurrentPreset;
	/**
	 * Device preset state: 0 shows Custom, 11 and 12 show the two factory presets, and any other
	 * value is a 1-based index into presetLabels.
	 */
	private int currentPresetIndex;
	/**
	 * Previous preset index. getSelectedSavePreset and saveMetadataPreset fall back on it when the
	 * current preset is Custom or a factory preset.
	 */
	private int oldPresetIndex;
	private String[] presetLabels;
	/**
	 * A value of 1 forces the switch drawing onto the generator route, the same as selecting the
	 * generator.
	 */
	private int genDisable;
	
	private JButton btnPresetEdit;
	private PresetNameDialog presetDialog;

	/**
	 * The value 10 turns the whole probe side to N/A and disables every probe program button.
	 */
	private int enableProbing;

	// warning
	private int backupSelected;
	private MTChoiceInfo backupSelected_Info;
	private JTextField msgWarningTxt;

	/**
	 * Last load-preset selection. The generator Save button is enabled only while it is below 10.
	 */
	private int loadPreset;
	
	/**
	 * Together with useDefault, picks the preset numbering. Versions 230 to 899, or useDefault,
	 * use five user slots with factory entries at 5 and 6. Other versions use ten user slots with
	 * factory entries at 10 and 11.
	 */
	private int version;

	/**
	 * Besides choosing the five-slot numbering, sends the profile button to showProfileMeta2,
	 * which uses the caller-supplied card name and profile lists.
	 */
	private boolean useDefault;
	
	/**
	 * When true, titles carry no path number and the second embedded and second decoder presence
	 * rows are left out.
	 */
	private boolean singlePath;
	private String pathStr;
	private String genStr;
	private String probeStr;
	private String presetStr;
	
	/**
	 * Used only by showProfileMeta2, so setProfileParameters must be called before the profile
	 * button is pressed when useDefault is set.
	 */
	private String profileCardName;
	private Integer[] profiles;
	private String[] profileNames;

	/**
	 * Field setup must come before the setup calls: buildMetaGenPanel registers selListener on
	 * every combo, createJButton attaches btnItemListImpl, and both arrays must exist before the
	 * first adapter callback. Any exception during construction is logged and swallowed, which can
	 * leave a half-built panel.
	 */
	public XVP3901MetadataPanel(MTGenericPanelInterface ownerPanel, int path, boolean useDefault, boolean singlePath) {
		try {
			this.useDefault = useDefault;
			this.singlePath = singlePath;
			// With several paths, path 0 gives "Path 1", "Generator 1", "Probe 1" and "Current
			// Generator 1 Preset: ". A single path uses the bare words.
			if (singlePath) {
				this.pathStr = "Path";
				this.genStr = "Generator";
				this.probeStr = "Probe";
				this.presetStr = "Current Generator Preset: ";
			} else {
				this.pathStr = new StringBuffer().append("Path ").append(path+1).toString();
				this.genStr = new StringBuffer().append("Generator ").append(path+1).toString();
				this.probeStr = new StringBuffer().append("Probe ").append(path+1).toString();
				this.presetStr = new StringBuffer().append("Current Generator ").append(path+1).append(" Preset: ").toString();
			}
			this.loadPreset = 0;
			// Eight slots to match the eight program buttons and the eight status keys per path.
			this.metadataSeg3 = new byte[8][];
			this.metadataGenSeg3 = new byte[8][];
			this.selListener = new SelectionListenerImpl();
			this.btnItemListImpl = new ProgrameSelectedItemListener();

			owner = ownerPanel;
			this.path = path;

			// Registers the device keys before any component is built. The adapter's handlers
			// touch labels and buttons created later in this constructor.
			setupProxyProcessor();

			setLayout(new MTGridLayout(10, 1));

			JPanel pnlTop = new JPanel();
			add(pnlTop, new MTGridLayoutConstraint(0, 0, 3, 1));
			pnlTop.setLayout(new MTGridLayout(5, 20));
			setupInputStatus(pnlTop);
			setupSource(pnlTop);
			
			// Read-only red note. processWarningMessage hides it when the selected backup choice
			// is active.
			msgWarningTxt = new JTextField(TXT_SEL_WARNING);
			msgWarningTxt.setFont(MTBeanConstants.fnt10);
			msgWarningTxt.setForeground(MTBeanConstants.ALARM_RED);
			msgWarningTxt.setEditable(false);
			pnlTop.add(msgWarningTxt, new MTGridLayoutConstraint(4, 0, 1, 20));
			
			// Builds the tabs, including both program-button sets and all generator combos that
			// the adapter refreshes.
			setupConfig();
		} catch (Exception ex) {
			log.error("DUP701Panel.cinit", ex);
		}
	}
	/**
	 * Uses numbered labels and keeps useDefault false, so the preset numbering then depends only
	 * on setVersion.
	 */
	public XVP3901MetadataPanel(MTGenericPanelInterface ownerPanel, int path) {
		this(ownerPanel, path, false, false);
	}
	
	/**
	 * The arrays are kept as passed and handed straight to ProfileTransferPanel.setProfilesList
	 * when the profile window opens.
	 */
	public void setProfileParameters(String name, Integer[] profiles, String[] profileNames) {
		this.profileCardName = name;
		this.profiles = profiles;
		this.profileNames = profileNames;
	}
	
	/**
	 * Read each time a preset name is built or the label editor opens, so it only needs to be set
	 * before the user acts.
	 */
	public void setVersion(int version) {
		this.version = version;
	}
	
	// ==================================================================================
	// Setup
	// ==================================================================================
	private void setupProxyProcessor() {

		// Every key that Status_Choice_Adapter2.newVal branches on is registered here, each with
		// its own GenericProxyProcessor sharing one adapter. A key handled in newVal but not added
		// here never reaches it.
		Status_Choice_Adapter2 adapter2 = new Status_Choice_Adapter2();
		GenericProxyProcessor pp = new GenericProxyProcessor(
				XVP1801_0073Interface.METADATA_CONFIG_GENERATORS[path], adapter2);
		owner.getComponentsList().add(pp);

		// inputs
		pp = new GenericProxyProcessor(
				XVP1801_0073Interface.METADATA_INPUT_SEG1_PROG_CONFS[path], adapter2);
		owner.getComponentsList().add(pp);

		pp = new GenericProxyProcessor(
				XVP1801_0073Interface.METADATA_INPUT_SEG1_RATES[path], adapter2);
		owner.getComponentsList().add(pp);

		// One processor per probe program status array, indices 0 to 7 matching metadataSeg3.
		for (int i = 0; i < 8; i++) {
			pp = new GenericProxyProcessor(
					XVP1801_0073Interface.METADATA_INPUT_SEG1_STATUS[path][i],
					adapter2);
			owner.getComponentsList().add(pp);
		}

		pp = new GenericProxyProcessor(
				XVP1801_0073Interface.METADATA_STATUS_BACKUPS[path], adapter2);
		owner.getComponentsList().add(pp);

		// generators
		pp = new GenericProxyProcessor(
				XVP1801_0073Interface.METADATA_CURR_SEG1_PROG_CONF[path], adapter2);
		owner.getComponentsList().add(pp);

		// One processor per generator program status array, indices 0 to 7 matching
		// metadataGenSeg3.
		for (int i = 0; i < 8; i++) {
			pp = new GenericProxyProcessor(XVP1801_0073Interface.METADATA_CURR_SEG1_STATUS[path][i],
					adapter2);
			owner.getComponentsList().add(pp);
		}

		pp = new GenericProxyProcessor(XVP1801_0073Interface.METADATA_CURR_SEG1_RATE[path], adapter2);
		owner.getComponentsList().add(pp);

		// presets
		pp = new GenericProxyProcessor(XVP1801_0073Interface.CURRENT_METADATA_PRESETS[path], adapter2);
		owner.getComponentsList().add(pp);

		// generator enable
		pp = new GenericProxyProcessor(XVP1801_0073Interface.GENERATOR_PCM_DECODER_STATE[path], adapter2);
		owner.getComponentsList().add(pp);
		
		pp = new GenericProxyProcessor(XVP1801_0073Interface.METADATA_INPUT_SOURCE[path], adapter2);
		owner.getComponentsList().add(pp);
		
		pp = new GenericProxyProcessor(XVP1801_0073Interface.METADATA_CONFIG_LOAD_PRESET[path], adapter2);
		owner.getComponentsList().add(pp);
		
		pp = new GenericProxyProcessor(XVP1801_0073Interface.METADATA_CONFIG_BACKUP[path], adapter2);
		owner.getComponentsList().add(pp);

		pp = new GenericProxyProcessor(XVP1801_0073Interface.CURRENT_METADATA_PRESETS_OLD[path], adapter2);
		owner.getComponentsList().add(pp);
		
	}

	/**
	 * The line counter keeps rows contiguous when the second entries are skipped: several paths
	 * use rows 0 to 4, a single path rows 0 to 2.
	 */
	private void setupInputStatus(JPanel panel) {
		JPanel pnlStatus = MTGenericPanel.createGroupPane(panel, "Input Presence", 5, 1,
				0, 0, 4, 6);

		int line = 0;

		owner.insertItem(pnlStatus, "dMDStatusEmbed1", "dMDStatusEmbed1_INFO", line++, 0, 1, 1, 0);
		if (!this.singlePath) {
			owner.insertItem(pnlStatus, "dMDStatusEmbed2", "dMDStatusEmbed2_INFO", line++, 0, 1, 1, 0);
		}
		owner.insertItem(pnlStatus, "dMDStatusRS422", "dMDStatusRS422_INFO", line++, 0, 1, 1, 0);
		owner.insertItem(pnlStatus, "dMDStatusDecoder", "dMDStatusDecoder_INFO", line++, 0, 1, 1, 0);
		if (!this.singlePath) {
			owner.insertItem(pnlStatus, "dMDStatusDecoder2", "dMDStatusDecoder2_INFO", line++, 0, 1, 1, 0);
		}
	}

	/**
	 * Places the Primary, Backup, Generator and Hold combos and the probe box on a 9-row by
	 * 24-column grid. MetaDataSwitchPanel.paint divides its height by 9 and its width by 24 to
	 * draw lines between them, so changing this grid or these positions means changing the drawing
	 * coordinates too.
	 */
	private void setupSource(JPanel panel) {
		JPanel pnlSwitch = MTGenericPanel.createGroupPane(panel, "Source", 1, 1, 0, 6,
				4, 14);
		pnlMetaDataUI = new MetaDataSwitchPanel();
		pnlSwitch.add(pnlMetaDataUI, new MTGridLayoutConstraint(0, 0, 1, 1));
		pnlMetaDataUI.setLayout(new MTGridLayout(9, 24));

		pnlMetaDataUI.add(createSmallLabel("Primary", JLabel.CENTER),
				new MTGridLayoutConstraint(0, 0, 1, 10));
		MTComboBox cmb = (MTComboBox) owner.insertItem(pnlMetaDataUI,
				XVP1801_0073Interface.METADATA_CONFIG_INPUTS[path],
				XVP1801_0073Interface.METADATA_CONFIG_INPUTS_I[path], 1, 0, 3, 10, 7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(0, 1);
		cmb.setUseInset(true, false);
		// Only the primary and backup combos get this mode; the generator and hold combos below do
		// not.
		cmb.setEnableDisableMode();

		pnlMetaDataUI.add(createSmallLabel("Backup", JLabel.CENTER),
				new MTGridLayoutConstraint(5, 0, 1, 10));
		cmb = (MTComboBox) owner.insertItem(pnlMetaDataUI,
				XVP1801_0073Interface.METADATA_CONFIG_BACKUP[path],
				XVP1801_0073Interface.METADATA_CONFIG_BACKUP_I[path], 6, 0, 3, 10, 7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(0, 1);
		cmb.setUseInset(true, false);
		cmb.setEnableDisableMode();

		pnlMetaDataUI.add(createSmallLabel("Generator", JLabel.CENTER),
				new MTGridLayoutConstraint(5, 12, 1, 5));
		cmb = (MTComboBox) owner.insertItem(pnlMetaDataUI, XVP1801_0073Interface.METADATA_CONFIG_GENERATORS[path],
				XVP1801_0073Interface.METADATA_CONFIG_GENERATORS_I[path], 6, 12, 3, 5, 7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(0, 1);
		cmb.setUseInset(true, false);

		pnlMetaDataUI.add(createSmallLabel("Hold", JLabel.CENTER),
				new MTGridLayoutConstraint(2, 19, 1, 5));
		cmb = (MTComboBox) owner.insertItem(pnlMetaDataUI, XVP1801_0073Interface.METADATA_CONFIG_HOLDS[path],
				XVP1801_0073Interface.METADATA_CONFIG_HOLDS_I[path], 3, 19, 3, 5, 7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(0, 1);
		cmb.setUseInset(true, false);

		JTextField txt = new JTextField(probeStr);
		txt.setHorizontalAlignment(JTextField.CENTER);
		txt.setFont(MTBeanConstants.fnt10);
		txt.setEditable(false);
		pnlMetaDataUI
				.add(txt, new MTGridLayoutConstraint(0, 12, 2, 5));
	}

	/**
	 * Tab order here fixes GEN_TAB_IDX: Delay, probe, generator, Presets.
	 */
	private void setupConfig() {
		metaDataPane = new JTabbedPane();
		add(metaDataPane, new MTGridLayoutConstraint(3, 0, 7, 1));
		metaDataPane.setFont(MTBeanConstants.fnt10);

		JPanel pnlMetaControl = MTGenericPanel.createTab(metaDataPane, "Delay", 10, 4);
		owner.insertItem(pnlMetaControl,
				XVP1801_0073Interface.METADATA_CONFIG_DELAY_MSECS[path],
				XVP1801_0073Interface.METADATA_CONFIG_DELAY_MSECS_I[path], 0, 0, 2, 4, 5);
		owner.insertItem(pnlMetaControl,
				XVP1801_0073Interface.METADATA_CONFIG_DELAY_SAMPLES[path],
				XVP1801_0073Interface.METADATA_CONFIG_DELAY_SAMPLES_I[path], 2, 0, 2, 4, 5);

		JPanel pnlMetaInput = MTGenericPanel.createTab(metaDataPane, probeStr, 1, 4);
		buildMetaInputPanel(pnlMetaInput);

		JPanel pnlMetaGen = MTGenericPanel.createTab(metaDataPane, genStr, 1, 4);
		buildMetaGenPanel(pnlMetaGen);

		// Holds the current-preset display, the generator load/save group, the probe save-to group
		// and the profile and label-editor buttons.
		JPanel pnlPresets2 = MTGenericPanel.createTab(metaDataPane, "Presets", 14, 10);

		JLabel lbl = new JLabel(presetStr);
		lbl.setHorizontalAlignment(JLabel.LEFT);
		lbl.setFont(MTBeanConstants.fnt10);
		pnlPresets2.add(lbl, new MTGridLayoutConstraint(1,0,1,4));
		
		lblCurrentPreset = new JLabel();
		lblCurrentPreset.setFont(MTBeanConstants.fnt10);
		lblCurrentPreset.setHorizontalAlignment(JLabel.CENTER);
		lblCurrentPreset.setBorder(BorderFactory.createLoweredBevelBorder());
		pnlPresets2.add(lblCurrentPreset, new MTGridLayoutConstraint(1, 4, 1, 4));
		

		JPanel pnlGenPreset = MTGenericPanel.createGroupPane(pnlPresets2, new StringBuffer().append(genStr).append(" Presets").toString(), 1, 7, 3,
				0, 2, 7);

		MTComboBox cmb = (MTComboBox) owner.insertItem(pnlGenPreset, XVP1801_0073Interface.METADATA_CONFIG_LOAD_PRESET[path],
				XVP1801_0073Interface.METADATA_CONFIG_LOAD_PRESET_INFO[path], 0, 0, 1, 5, 7);
		cmb.setFramed(false);
		cmb.setUseInset(false);
		cmb.setCellsForComponents(0, 1);

		// One zero Insets object is shared as the margin of the three preset buttons.
		Insets insets = new Insets(0, 0, 0, 0);
		btnLoadMDPreset = new JButton("Load");
		btnLoadMDPreset.setFont(MTBeanConstants.fnt10);
		btnLoadMDPreset.setMargin(insets);
		pnlGenPreset.add(btnLoadMDPreset, new MTGridLayoutConstraint(0, 5, 1,
				1));
		btnLoadMDPreset.addActionListener(this);

		btnSaveMDPreset = new JButton("Save");
		btnSaveMDPreset.setFont(MTBeanConstants.fnt10);
		btnSaveMDPreset.setMargin(insets);
		pnlGenPreset.add(btnSaveMDPreset, new MTGridLayoutConstraint(0, 6, 1,
				1));
		btnSaveMDPreset.addActionListener(this);

		JPanel pnlProbingPreset = MTGenericPanel.createGroupPane(pnlPresets2,
				new StringBuffer().append("Save ").append(probeStr).append(" To").toString(), 1, 7, 5, 0, 2, 7);

		cmb = (MTComboBox) owner.insertItem(pnlProbingPreset,
				XVP1801_0073Interface.METADATA_CONFIG_INPUT_PRESET[path], XVP1801_0073Interface.METADATA_CONFIG_INPUT_PRESET_INFO[path],
				0, 0, 1, 5, 7);
		cmb.setFramed(false);
		cmb.setUseInset(false);
		cmb.setCellsForComponents(0, 1);

		btnSaveInMDPreset = new JButton("Save");
		btnSaveInMDPreset.setMargin(insets);
		btnSaveInMDPreset.setFont(MTBeanConstants.fnt10);
		pnlProbingPreset.add(btnSaveInMDPreset, new MTGridLayoutConstraint(0,
				5, 1, 1));
		btnSaveInMDPreset.addActionListener(this);

		btnProfilesMeta = new JButton("Metadata Profiles...");
		btnProfilesMeta.setFont(MTBeanConstants.fnt10);
		btnProfilesMeta.addActionListener(this);
		pnlPresets2.add(btnProfilesMeta, new MTGridLayoutConstraint(9, 3, 1, 4));

		btnPresetEdit = new JButton("Edit Presets Labels...");
		btnPresetEdit.setFont(MTBeanConstants.fnt10);
		btnPresetEdit.addActionListener(this);
		pnlPresets2.add(btnPresetEdit, new MTGridLayoutConstraint(11, 3, 1, 4));
	}

	/**
	 * Builds the read-only probe view. Every label is created empty and filled by
	 * refreshMetadataInputStatus and displaySeg3 once data arrives.
	 */
	private void buildMetaInputPanel(JPanel pnl) {
		JPanel pnlLeft = MTGenericPanel.createGroupPane(pnl, this.probeStr, 12, 1,
				0, 0, 1, 1);
		lblMD_Input_ProgConfig = createLabel(BevelBorder.LOWERED,
				JLabel.CENTER);
		pnlLeft.add(lblMD_Input_ProgConfig, new MTGridLayoutConstraint(0, 0,
				1, 1));

		lblMD_Input_FrameRate = createLabel(BevelBorder.LOWERED,
				JLabel.CENTER);
		pnlLeft.add(lblMD_Input_FrameRate, new MTGridLayoutConstraint(1, 0, 1,
				1));

		JPanel pnlProgSelect = MTGenericPanel.createGroupPane(pnlLeft, "Program Select", 2, 4, 2,
				0, 3, 1);

		// Programs 1 to 4 go in the first row and programs 5 to 8 in the second, with array index
		// equal to program number minus one.
		btnMD_Input_Programs = new JToggleButton[8];
		// The group keeps one program selected, so selecting a button also fires DESELECTED on the
		// previous one; the shared listener reacts only to SELECTED.
		ButtonGroup grp = new ButtonGroup();
		for (int i = 0; i < 4; i++) {
			btnMD_Input_Programs[i] = createJButton(String.valueOf(i + 1));
			pnlProgSelect.add(btnMD_Input_Programs[i],
					new MTGridLayoutConstraint(0, i, 1, 1));
			grp.add(btnMD_Input_Programs[i]);
		}
		for (int i = 4; i < 8; i++) {
			btnMD_Input_Programs[i] = createJButton(String.valueOf(i + 1));
			pnlProgSelect.add(btnMD_Input_Programs[i],
					new MTGridLayoutConstraint(1, i - 4, 1, 1));
			grp.add(btnMD_Input_Programs[i]);
		}

		pnlLeft.add(createSmallLabel("Data rate",
				JLabel.CENTER), new MTGridLayoutConstraint(5, 0, 1, 1));
		lblMD_Input_DataRate = createLabel(BevelBorder.LOWERED,
				JLabel.CENTER);
		pnlLeft.add(lblMD_Input_DataRate, new MTGridLayoutConstraint(6, 0, 1,
				1));

		pnlLeft.add(createSmallLabel("Coding Mode",
				JLabel.CENTER), new MTGridLayoutConstraint(7, 0, 1, 1));
		lblMD_Input_CodingMode = createLabel(BevelBorder.LOWERED,
				JLabel.CENTER);
		pnlLeft.add(lblMD_Input_CodingMode, new MTGridLayoutConstraint(8, 0, 1,
				1));

		pnlLeft.add(createSmallLabel("Dialnorm",
				JLabel.CENTER), new MTGridLayoutConstraint(9, 0, 1, 1));
		lblMD_Input_DialogLevel = createLabel(BevelBorder.LOWERED,
				JLabel.CENTER);
		pnlLeft.add(lblMD_Input_DialogLevel, new MTGridLayoutConstraint(10, 0,
				1, 1));

		JTabbedPane md_InputTabbedPane = new JTabbedPane();
		md_InputTabbedPane.setFont(MTBeanConstants.fnt10);
		pnl.add(md_InputTabbedPane, new MTGridLayoutConstraint(0, 1, 1, 3));

		JPanel pnlTab = MTGenericPanel.createTab(md_InputTabbedPane, "<HTML>Audio<BR>Processing</HTML>", 10, 8);

		pnlTab.add(createSmallLabel("DC Highpass Filter",
				JLabel.LEFT), new MTGridLayoutConstraint(1, 1, 1, 4));
		lblMD_Input_HPFON = createLabel(BevelBorder.LOWERED,
				JLabel.CENTER);
		pnlTab.add(lblMD_Input_HPFON, new MTGridLayoutConstraint(1, 5, 1, 2));

		pnlTab.add(createSmallLabel("Bandwidth Lowpass Filter",
				JLabel.LEFT), new MTGridLayoutConstraint(2, 1, 1, 4));
		lblMD_Input_BWLPFON = createLabel(BevelBorder.LOWERED,
				JLabel.CENTER);
		pnlTab.add(lblMD_Input_BWLPFON, new MTGridLayoutConstraint(2, 5, 1, 2));

		pnlTab.add(createSmallLabel("LFE Lowpass Filter",
				JLabel.LEFT), new MTGridLayoutConstraint(3, 1, 1, 4));
		lblMD_Input_LFELPFON = createLabel(BevelBorder.LOWERED,
				JLabel.CENTER);
		pnlTab.add(lblMD_Input_LFELPFON, new MTGridLayoutConstraint(3, 5, 1, 2));

		pnlTab.add(createSmallLabel("Surround 90\u00b0 Phase Shift",
				JLabel.LEFT), new MTGridLayoutConstraint(4, 1, 1, 4));
		lblMD_Input_SUR90ON = createLabel(BevelBorder.LOWERED,
				JLabel.CENTER);
		pnlTab.add(lblMD_Input_SUR90ON, new MTGridLayoutConstraint(4, 5, 1, 2));

		pnlTab.add(createSmallLabel("Surround Channel Attenuator",
				JLabel.LEFT), new MTGridLayoutConstraint(5, 1, 1, 4));
		lblMD_Input_SURATTON = createLabel(BevelBorder.LOWERED,
				JLabel.CENTER);
		pnlTab.add(lblMD_Input_SURATTON, new MTGridLayoutConstraint(5, 5, 1, 2));

		pnlTab = MTGenericPanel.createTab(md_InputTabbedPane, "<HTML>Dynamic<BR>Range</HTML>", 10, 10);

		pnlTab.add(createSmallLabel("Line Mode Profile",
				JLabel.LEFT), new MTGridLayoutConstraint(1, 1, 1, 4));
		lblMD_Input_DYNRNG1 = createLabel(BevelBorder.LOWERED,
				JLabel.CENTER);
		pnlTab.add(lblMD_Input_DYNRNG1, new MTGridLayoutConstraint(1, 5, 1, 4));

		pnlTab.add(createSmallLabel("RF Mode Profile",
				JLabel.LEFT), new MTGridLayoutConstraint(2, 1, 1, 4));
		lblMD_Input_COMPR1 = createLabel(BevelBorder.LOWERED,
				JLabel.CENTER);
		pnlTab.add(lblMD_Input_COMPR1, new MTGridLayoutConstraint(2, 5, 1, 4));

		pnlTab.add(createSmallLabel("RF Overmod. Protection",
				JLabel.LEFT), new MTGridLayoutConstraint(3, 1, 1, 4));
		lblMD_Input_RFPREMHON = createLabel(BevelBorder.LOWERED,
				JLabel.CENTER);
		pnlTab.add(lblMD_Input_RFPREMHON, new MTGridLayoutConstraint(3, 5, 1,
				4));

		pnlTab = MTGenericPanel.createTab(md_InputTabbedPane, "<HTML>Bitstream<BR>Info</HTML>", 10, 20);

		// bit stream info
		pnlTab.add(createSmallLabel("Bitstream Mode",
				JLabel.LEFT), new MTGridLayoutConstraint(0, 1, 1, 7));
		lblMD_Input_BSMOD = createLabel(BevelBorder.LOWERED,
				JLabel.CENTER);
		pnlTab.add(lblMD_Input_BSMOD, new MTGridLayoutConstraint(0, 8, 1, 11));

		pnlTab.add(createSmallLabel("Center Downmix Level",
				JLabel.LEFT), new MTGridLayoutConstraint(1, 1, 1, 7));
		lblMD_Input_CMIXLEV = createLabel(BevelBorder.LOWERED,
				JLabel.CENTER);
		pnlTab.add(lblMD_Input_CMIXLEV, new MTGridLayoutConstraint(1, 8, 1, 11));

		pnlTab.add(createSmallLabel("Surr. Downmix Level",
				JLabel.LEFT), new MTGridLayoutConstraint(2, 1, 1, 7));
		lblMD_Input_SURMIXLEV = createLabel(BevelBorder.LOWERED,
				JLabel.CENTER);
		pnlTab.add(lblMD_Input_SURMIXLEV, new MTGridLayoutConstraint(2, 8, 1,
				11));

		pnlTab.add(createSmallLabel("Dolby Surr. Mode",
				JLabel.LEFT), new MTGridLayoutConstraint(3, 1, 1, 7));
		lblMD_Input_DSURMOD = createLabel(BevelBorder.LOWERED,
				JLabel.CENTER);
		pnlTab.add(lblMD_Input_DSURMOD, new MTGridLayoutConstraint(3, 8, 1, 11));

		pnlTab.add(createSmallLabel("Copyright Bit",
				JLabel.LEFT), new MTGridLayoutConstraint(4, 1, 1, 7));
		lblMD_Input_COPYRIGHTB = createLabel(BevelBorder.LOWERED,
				JLabel.CENTER);
		pnlTab.add(lblMD_Input_COPYRIGHTB, new MTGridLayoutConstraint(4, 8, 1,
				11));

		pnlTab.add(createSmallLabel("Original Bitstream",
				JLabel.LEFT), new MTGridLayoutConstraint(5, 1, 1, 7));
		lblMD_Input_ORIGBS = createLabel(BevelBorder.LOWERED,
				JLabel.CENTER);
		pnlTab
				.add(lblMD_Input_ORIGBS, new MTGridLayoutConstraint(5, 8, 1, 11));

		pnlTab.add(createSmallLabel("Audio Production Info",
				JLabel.LEFT), new MTGridLayoutConstraint(6, 1, 1, 7));
		lblMD_Input_AUDPRODIE = createLabel(BevelBorder.LOWERED,
				JLabel.CENTER);
		pnlTab.add(lblMD_Input_AUDPRODIE,
				new MTGridLayoutConstraint(6, 8, 1, 11));

		pnlTab.add(createSmallLabel("Mix Level",
				JLabel.LEFT), new MTGridLayoutConstraint(7, 1, 1, 7));
		lblMD_Input_MIXLEVEL = createLabel(BevelBorder.LOWERED,
				JLabel.CENTER);
		pnlTab
				.add(lblMD_Input_MIXLEVEL, new MTGridLayoutConstraint(7, 8, 1, 11));

		pnlTab.add(createSmallLabel("Room Type",
				JLabel.LEFT), new MTGridLayoutConstraint(8, 1, 1, 7));
		lblMD_Input_ROOMTYP = createLabel(BevelBorder.LOWERED,
				JLabel.CENTER);
		pnlTab
				.add(lblMD_Input_ROOMTYP, new MTGridLayoutConstraint(8, 8, 1, 11));

		pnlTab = MTGenericPanel.createTab(md_InputTabbedPane, "<HTML>Extended<BR>BSI</HTML>", 10, 20);

		// Extended BSI
		pnlTab.add(createSmallLabel("Preferred Stereo Downmix",
				JLabel.LEFT), new MTGridLayoutConstraint(0, 1, 1, 8));
		lblMD_Input_DMIXMOD = createLabel(BevelBorder.LOWERED,
				JLabel.CENTER);
		pnlTab
				.add(lblMD_Input_DMIXMOD, new MTGridLayoutConstraint(0, 9, 1, 10));

		pnlTab.add(createSmallLabel("Lt/Rt Center Mix Level",
				JLabel.LEFT), new MTGridLayoutConstraint(1, 1, 1, 8));
		lblMD_Input_LTRTCMIXLV = createLabel(BevelBorder.LOWERED,
				JLabel.CENTER);
		pnlTab.add(lblMD_Input_LTRTCMIXLV, new MTGridLayoutConstraint(1, 9, 1,
				10));

		pnlTab.add(createSmallLabel("Lt/Rt Surround Mix Level",
				JLabel.LEFT), new MTGridLayoutConstraint(2, 1, 1, 8));
		lblMD_Input_LTRTSURMIXLEV = createLabel(BevelBorder.LOWERED,
				JLabel.CENTER);
		pnlTab.add(lblMD_Input_LTRTSURMIXLEV, new MTGridLayoutConstraint(2, 9,
				1, 10));

		pnlTab.add(createSmallLabel("Lo/Ro Center Mix Level",
				JLabel.LEFT), new MTGridLayoutConstraint(3, 1, 1, 8));
		lblMD_Input_LOROCMIXLEV = createLabel(BevelBorder.LOWERED,
				JLabel.CENTER);
		pnlTab.add(lblMD_Input_LOROCMIXLEV, new MTGridLayoutConstraint(3, 9, 1,
				10));

		pnlTab.add(createSmallLabel("Lo/Ro Surround Mix Level",
				JLabel.LEFT), new MTGridLayoutConstraint(4, 1, 1, 8));
		lblMD_Input_LOROSURMIXLEV = createLabel(BevelBorder.LOWERED,
				JLabel.CENTER);
		pnlTab.add(lblMD_Input_LOROSURMIXLEV, new MTGridLayoutConstraint(4, 9,
				1, 10));

		pnlTab.add(createSmallLabel("Surround EX Mode",
				JLabel.LEFT), new MTGridLayoutConstraint(5, 1, 1, 8));
		lblMD_Input_DSUREXMOD = createLabel(BevelBorder.LOWERED,
				JLabel.CENTER);
		pnlTab
				.add(lblMD_Input_DSUREXMOD, new MTGridLayoutConstraint(5, 9, 1, 10));

		pnlTab.add(createSmallLabel("Converter Type",
				JLabel.LEFT), new MTGridLayoutConstraint(6, 1, 1, 8));
		lblMD_Input_ADCONVTYPE = createLabel(BevelBorder.LOWERED,
				JLabel.CENTER);
		pnlTab.add(lblMD_Input_ADCONVTYPE,
				new MTGridLayoutConstraint(6, 9, 1, 10));

	}

	/**
	 * Runs when the program configuration, frame rate, probe source or a status array arrives, and
	 * when a probe program button is selected. Selecting a button from here fires the listener,
	 * which re-enters this method with the new index and then reaches the display branch.
	 */
	private void refreshMetadataInputStatus() {

		// Any probe source other than 10 shows live data; 10 blanks every field in the else
		// branch.
		if (enableProbing != 10) {
			if (md_Input_ProgConfig == 24) {
				lblMD_Input_ProgConfig.setText(NA_STR);
			} else {
				setCompText(lblMD_Input_ProgConfig, LEX.DOLBY_PROGRAM_NAMES2, md_Input_ProgConfig);
			}

			setCompText(lblMD_Input_FrameRate, XVP1801_0073Interface.FRAME_RATE_VALUES3,
					md_Input_FrameRate);

			// num programs
			int btns = XVP1801_0073Interface.DE_ACTIVE_PROGRAMS[md_Input_ProgConfig];
			for (int i = 0; i < btns; i++) {
				btnMD_Input_Programs[i].setEnabled(true);
			}
			for (int i = btns; i < 8; i++) {
				btnMD_Input_Programs[i].setEnabled(false);
			}

			// If the selected program no longer exists, button 1 is selected. For example, with 2
			// programs and program 5 (index 4) selected, 4 > 1 selects index 0, and the listener
			// re-enters here to show program 1.
			if (md_Input_SelectedProgram > btns - 1) {
				btnMD_Input_Programs[0].setSelected(true);
			} else if (!btnMD_Input_Programs[md_Input_SelectedProgram]
					.isSelected()) {
				btnMD_Input_Programs[md_Input_SelectedProgram].setSelected(true);
			} else {
				// Only a button that is already selected shows data. A missing array, or one of 20
				// bytes or fewer, leaves the previous label text in place.
				byte[] seg3 = metadataSeg3[md_Input_SelectedProgram];
				if (seg3 != null && seg3.length > 20) {
					displaySeg3(seg3);
				}
			}
		} else {
			// With probing off, every probe label reads N/A and no program can be selected.
			lblMD_Input_ProgConfig.setText(NA_STR);
			lblMD_Input_FrameRate.setText(NA_STR);

			for (int i = 0; i < 8; i++) {
				btnMD_Input_Programs[i].setEnabled(false);
			}

			lblMD_Input_DataRate.setText(NA_STR);

			lblMD_Input_CodingMode.setText(NA_STR);
			lblMD_Input_DialogLevel.setText(NA_STR);
			lblMD_Input_HPFON.setText(NA_STR);
			lblMD_Input_BWLPFON.setText(NA_STR);
			lblMD_Input_LFELPFON.setText(NA_STR);
			lblMD_Input_SUR90ON.setText(NA_STR);
			lblMD_Input_SURATTON.setText(NA_STR);

			lblMD_Input_DYNRNG1.setText(NA_STR);
			lblMD_Input_COMPR1.setText(NA_STR);
			lblMD_Input_RFPREMHON.setText(NA_STR);

			// BitStream Status
			lblMD_Input_BSMOD.setText(NA_STR);
			lblMD_Input_CMIXLEV.setText(NA_STR);
			lblMD_Input_SURMIXLEV.setText(NA_STR);
			lblMD_Input_DSURMOD.setText(NA_STR);
			lblMD_Input_COPYRIGHTB.setText(NA_STR);
			lblMD_Input_ORIGBS.setText(NA_STR);
			lblMD_Input_AUDPRODIE.setText(NA_STR);
			lblMD_Input_MIXLEVEL.setText(NA_STR);
			lblMD_Input_ROOMTYP.setText(NA_STR);

			// extended
			lblMD_Input_LTRTCMIXLV.setText(NA_STR);
			lblMD_Input_LTRTSURMIXLEV.setText(NA_STR);
			lblMD_Input_LOROCMIXLEV.setText(NA_STR);
			lblMD_Input_LOROSURMIXLEV.setText(NA_STR);
			lblMD_Input_DSUREXMOD.setText(NA_STR);
			lblMD_Input_ADCONVTYPE.setText(NA_STR);
			lblMD_Input_DMIXMOD.setText(NA_STR);

		}
	}

	/**
	 * Fills every probe label from one program's metadata array, using fixed byte offsets. Each
	 * lookup goes through setCompText, so out-of-range bytes show N/A except for the bitstream
	 * mode, which indexes its table directly.
	 */
	private void displaySeg3(byte[] seg3) {
		// Byte 1 values above 18 are clamped to table index 19, so 25 displays entry 19. Negative
		// bytes pass through and show N/A.
		setCompText(lblMD_Input_DataRate, XVP1801_0073Interface.FRAME_RATE_VALUES, (seg3[1]>18) ? 19 : seg3[1]);

		
		// can be single mono ( value 1)
		int cMode = seg3[3] - 1;
		if (cMode >= 2) {
			cMode = 2 + (cMode-2) * 2;
			if (seg3[7] == 1) cMode++;
		}
		setCompText(lblMD_Input_CodingMode, XVP1801_0073Interface.CODING_MODE_LFE, cMode);
				
		// The stored byte is one above the table index: byte 1 shows entry 0.
		setCompText(lblMD_Input_DialogLevel, XVP1801_0073Interface.DIALNORM, seg3[8]-1);

		// Only the low bit of each of bytes 28 to 32 picks Off or On.
		setCompText(lblMD_Input_HPFON, XVP1801_0073Interface.OFF_ON, seg3[28] & 1);
		setCompText(lblMD_Input_BWLPFON, XVP1801_0073Interface.OFF_ON, seg3[29] & 1);
		setCompText(lblMD_Input_LFELPFON, XVP1801_0073Interface.OFF_ON, seg3[30] & 1);
		setCompText(lblMD_Input_SUR90ON, XVP1801_0073Interface.OFF_ON, seg3[31] & 1);
		setCompText(lblMD_Input_SURATTON, XVP1801_0073Interface.OFF_ON, seg3[32] & 1);

		// Byte 36 equal to 1 shows Custom instead of looking up the profile in byte 37. Bytes 34
		// and 35 follow the same pattern for the RF profile below.
		if (seg3[36] == 1) {
			lblMD_Input_DYNRNG1.setText("Custom");
		} else {
			setCompText(lblMD_Input_DYNRNG1, XVP1801_0073Interface.RF_MODE_COMPR_VALS,
					seg3[37]);
		}

		if (seg3[34] == 1) {
			lblMD_Input_COMPR1.setText("Custom");
		} else {
			setCompText(lblMD_Input_COMPR1, XVP1801_0073Interface.RF_MODE_COMPR_VALS,
					seg3[35]);
		}
		setCompText(lblMD_Input_RFPREMHON, XVP1801_0073Interface.OFF_ON, seg3[33] & 1);

		// bit stream info
		int tmp = seg3[2] & 7;
		if (tmp == 7) {
			// coding mode byte 0 maps to 7, 1 to 8, anything else to 9
			if (seg3[3] == 0)
				tmp = 7;
			else if (seg3[3] == 1)
				tmp = 8;
			else
				tmp = 9;
		}
		// Indexed directly rather than through setCompText, which is safe because tmp is always 0
		// to 9.
		lblMD_Input_BSMOD.setText(XVP1801_0073Interface.BIT_STREAM_MODE_VALS[tmp]);

		setCompText(lblMD_Input_CMIXLEV, XVP1801_0073Interface.CMIXLEV,
				seg3[4]);
		setCompText(lblMD_Input_SURMIXLEV, XVP1801_0073Interface.SURMIXLEV,
				seg3[5]);

		setCompText(lblMD_Input_DSURMOD, XVP1801_0073Interface.DSURMOD, seg3[6]);

		setCompText(lblMD_Input_COPYRIGHTB, XVP1801_0073Interface.COPYRIGHTB, seg3[14]&1);
		setCompText(lblMD_Input_ORIGBS, XVP1801_0073Interface.ORIGBS, seg3[15]&1);
		setCompText(lblMD_Input_AUDPRODIE, XVP1801_0073Interface.AUDPRODIE, seg3[11]&1);
		setCompText(lblMD_Input_MIXLEVEL, XVP1801_0073Interface.MIXLEVEL, seg3[12]);
		setCompText(lblMD_Input_ROOMTYP, XVP1801_0073Interface.ROOMTYP, seg3[13]);

		// extended
		setCompText(lblMD_Input_DMIXMOD, XVP1801_0073Interface.DMIXMOD, seg3[17]);
		setCompText(lblMD_Input_LTRTCMIXLV, XVP1801_0073Interface.RANGE_DB1, seg3[18]);
		setCompText(lblMD_Input_LTRTSURMIXLEV, XVP1801_0073Interface.RANGE_DB1, seg3[19]);
		setCompText(lblMD_Input_LOROCMIXLEV, XVP1801_0073Interface.RANGE_DB1, seg3[20]);
		setCompText(lblMD_Input_LOROSURMIXLEV, XVP1801_0073Interface.RANGE_DB1, seg3[21]);
		setCompText(lblMD_Input_DSUREXMOD, XVP1801_0073Interface.DSUREXMOD, seg3[23]);
		setCompText(lblMD_Input_ADCONVTYPE, XVP1801_0073Interface.ADCONVTYP, seg3[25]&1);

		// Byte 16 nonzero enables the five downmix labels. When it is zero, their freshly set text
		// is overwritten with N/A, which is why this runs after the lookups above.
		boolean en = seg3[16] != 0;
		if (!en){
			lblMD_Input_DMIXMOD.setText(NA_STR);
			lblMD_Input_LTRTCMIXLV.setText(NA_STR);
			lblMD_Input_LTRTSURMIXLEV.setText(NA_STR);
			lblMD_Input_LOROCMIXLEV.setText(NA_STR);
			lblMD_Input_LOROSURMIXLEV.setText(NA_STR);
		}
		lblMD_Input_DMIXMOD.setEnabled(en);
		lblMD_Input_LTRTCMIXLV.setEnabled(en);
		lblMD_Input_LTRTSURMIXLEV.setEnabled(en);
		lblMD_Input_LOROCMIXLEV.setEnabled(en);
		lblMD_Input_LOROSURMIXLEV.setEnabled(en);

		// Byte 22 plays the same role for the surround EX mode and converter type labels.
		en = seg3[22] != 0;
		if (!en){
			lblMD_Input_DSUREXMOD.setText(NA_STR);
			lblMD_Input_ADCONVTYPE.setText(NA_STR);			
		}
		lblMD_Input_DSUREXMOD.setEnabled(en);
		lblMD_Input_ADCONVTYPE.setEnabled(en);
	}

	// ====================================================================================
	// Metadata panel
	private JLabel lblMD_CURR_SEG1_RATE;
	/**
	 * Generator counterpart of btnMD_Input_Programs, selecting which metadataGenSeg3 entry the
	 * combos edit.
	 */
	private JToggleButton[] btnMD_Gen_Programs;

	private ComboBox2 cmbMD_Gen_CodingMode;
	private ComboBox2 cmbMD_Gen_DialogLevel;

	private ComboBox2 cmbMD_Gen_XBSI1E;
	private ComboBox2 cmbMD_Gen_XBSI2E;
	private ComboBox2 cmbMD_Gen_HPFON;
	private ComboBox2 cmbMD_Gen_BWLPFON;
	private ComboBox2 cmbMD_Gen_LFELPFON;
	private ComboBox2 cmbMD_Gen_SUR90ON;
	private ComboBox2 cmbMD_Gen_SURATTON;
	private ComboBox2 cmbMD_Gen_DYNRNG1;
	private ComboBox2 cmbMD_Gen_COMPR1;
	private ComboBox2 cmbMD_Gen_RFPREMHON;

	// BitStream Status
	// =================
	private ComboBox2 cmbMD_Gen_BSMOD;
	private ComboBox2 cmbMD_Gen_CMIXLEV;
	private ComboBox2 cmbMD_Gen_SURMIXLEV;
	private ComboBox2 cmbMD_Gen_DSURMOD;
	private ComboBox2 cmbMD_Gen_COPYRIGHTB;
	private ComboBox2 cmbMD_Gen_ORIGBS;
	private ComboBox2 cmbMD_Gen_AUDPRODIE;
	private ComboBox2 cmbMD_Gen_MIXLEVEL;
	private ComboBox2 cmbMD_Gen_ROOMTYP;

	// Extended
	// ========
	private ComboBox2 cmbMD_Gen_DMIXMOD;
	private ComboBox2 cmbMD_Gen_LTRTCMIXLV;
	private ComboBox2 cmbMD_Gen_LTRTSURMIXLEV;
	private ComboBox2 cmbMD_Gen_LOROCMIXLEV;
	private ComboBox2 cmbMD_Gen_LOROSURMIXLEV;
	private ComboBox2 cmbMD_Gen_DSUREXMOD;
	private ComboBox2 cmbMD_Gen_ADCONVTYPE;

	/**
	 * An eight-entry copy of the first eight bitstream mode names. displayGenSeg3 rewrites slot 7
	 * per program so the combo shows the same name split as the probe side.
	 */
	private String[] BIT_STREAM_MODE_VALS_TMP;
	/**
	 * Cached generator arrays. The selection listener changes one byte in place and sends the
	 * whole array, so these must hold the device's latest values.
	 */
	private byte[][] metadataGenSeg3;
	private int md_Gen_SelectedProgram;
	private int md_Gen_ProgConfig;
	private SelectionListenerImpl selListener;

	

	/**
	 * Builds the editable generator view. The program configuration combo is bound straight to its
	 * device key by owner.insertItem. Every other setting is a ComboBox2 whose selection is turned
	 * into a byte of the cached array by selListener. The last updateGui argument is the same flag
	 * that displayGenSeg3 later drives from bytes 16 and 22.
	 */
	private void buildMetaGenPanel(JPanel pnl) {
		JPanel pnlLeft = MTGenericPanel.createGroupPane(pnl, genStr, 12, 1, 0,
				0, 1, 1);

		MTComboBox cmb = (MTComboBox) owner.insertItem(pnlLeft, XVP1801_0073Interface.METADATA_CURR_SEG1_PROG_CONF[path],
				XVP1801_0073Interface.METADATA_CURR_SEG1_PROG_CONF_INFO[path], 0, 0, 1, 1, 7);
		cmb.setCellsForComponents(0, 1);
		cmb.setUseInset(true);
		cmb.setFramed(false);

		lblMD_CURR_SEG1_RATE = createLabel(BevelBorder.LOWERED, JLabel.CENTER);
		pnlLeft.add(lblMD_CURR_SEG1_RATE, new MTGridLayoutConstraint(1, 0, 1, 1));

		JPanel pnlProgSelect = MTGenericPanel.createGroupPane(pnlLeft, "Program Select",
				2, 4, 2, 0, 3, 1);

		btnMD_Gen_Programs = new JToggleButton[8];
		ButtonGroup grp = new ButtonGroup();
		for (int i = 0; i < 4; i++) {
			btnMD_Gen_Programs[i] = createJButton(String.valueOf(i + 1));
			pnlProgSelect.add(btnMD_Gen_Programs[i],
					new MTGridLayoutConstraint(0, i, 1, 1));
			grp.add(btnMD_Gen_Programs[i]);
		}
		for (int i = 4; i < 8; i++) {
			btnMD_Gen_Programs[i] = createJButton(String.valueOf(i + 1));
			pnlProgSelect.add(btnMD_Gen_Programs[i],
					new MTGridLayoutConstraint(1, i - 4, 1, 1));
			grp.add(btnMD_Gen_Programs[i]);
		}

		pnlLeft.add(createSmallLabel("Coding Mode", JLabel.CENTER),
				new MTGridLayoutConstraint(7, 0, 1, 1));
		cmbMD_Gen_CodingMode = new ComboBox2(false, JLabel.CENTER, 1, null, null);
		cmbMD_Gen_CodingMode.updateGui(XVP1801_0073Interface.CODING_MODE_LFE, null, true);
		cmbMD_Gen_CodingMode.addSelectionListener(selListener);
		pnlLeft.add(cmbMD_Gen_CodingMode, new MTGridLayoutConstraint(8, 0, 1, 1));

		pnlLeft.add(createSmallLabel("Dialnorm", JLabel.CENTER),
				new MTGridLayoutConstraint(9, 0, 1, 1));
		cmbMD_Gen_DialogLevel = new ComboBox2(false, JLabel.CENTER, 1, null, null);
		cmbMD_Gen_DialogLevel.updateGui(XVP1801_0073Interface.DIALNORM, null, true);
		cmbMD_Gen_DialogLevel.addSelectionListener(selListener);
		pnlLeft.add(cmbMD_Gen_DialogLevel,
				new MTGridLayoutConstraint(10, 0, 1, 1));

		JTabbedPane md_InputTabbedPane = new JTabbedPane();
		md_InputTabbedPane.setFont(MTBeanConstants.fnt10);
		pnl.add(md_InputTabbedPane, new MTGridLayoutConstraint(0, 1, 1, 3));

		JPanel pnlTab = MTGenericPanel.createTab(md_InputTabbedPane, "<HTML>Audio<BR>Processing</HTML>", 10, 8);

		pnlTab.add(createSmallLabel("Extended Bitstream Info1", JLabel.LEFT),
				new MTGridLayoutConstraint(0, 1, 1, 4));
		cmbMD_Gen_XBSI1E = new ComboBox2(false, JLabel.CENTER, 1, null, null);
		cmbMD_Gen_XBSI1E.updateGui(XVP1801_0073Interface.XBSI, null, true);
		cmbMD_Gen_XBSI1E.addSelectionListener(selListener);
		pnlTab.add(cmbMD_Gen_XBSI1E, new MTGridLayoutConstraint(0, 4, 1, 3));

		pnlTab.add(createSmallLabel("Extended Bitstream Info2", JLabel.LEFT),
				new MTGridLayoutConstraint(1, 1, 1, 4));
		cmbMD_Gen_XBSI2E = new ComboBox2(false, JLabel.CENTER, 1, null, null);
		cmbMD_Gen_XBSI2E.updateGui(XVP1801_0073Interface.XBSI, null, true);
		cmbMD_Gen_XBSI2E.addSelectionListener(selListener);
		pnlTab.add(cmbMD_Gen_XBSI2E, new MTGridLayoutConstraint(1, 4, 1, 3));

		pnlTab.add(createSmallLabel("DC Highpass Filter", JLabel.LEFT),
				new MTGridLayoutConstraint(3, 1, 1, 4));
		cmbMD_Gen_HPFON = new ComboBox2(false, JLabel.CENTER, 1, null, null);
		cmbMD_Gen_HPFON.updateGui(XVP1801_0073Interface.OFF_ON, null, true);
		cmbMD_Gen_HPFON.addSelectionListener(selListener);
		pnlTab.add(cmbMD_Gen_HPFON, new MTGridLayoutConstraint(3, 5, 1, 2));

		pnlTab.add(
				createSmallLabel("Bandwidth Lowpass Filter", JLabel.LEFT),
				new MTGridLayoutConstraint(4, 1, 1, 4));
		cmbMD_Gen_BWLPFON = new ComboBox2(false, JLabel.CENTER, 1, null, null);
		cmbMD_Gen_BWLPFON.updateGui(XVP1801_0073Interface.OFF_ON, null, true);
		cmbMD_Gen_BWLPFON.addSelectionListener(selListener);
		pnlTab.add(cmbMD_Gen_BWLPFON, new MTGridLayoutConstraint(4, 5, 1, 2));

		pnlTab.add(createSmallLabel("LFE Lowpass Filter", JLabel.LEFT),
				new MTGridLayoutConstraint(5, 1, 1, 4));
		cmbMD_Gen_LFELPFON = new ComboBox2(false, JLabel.CENTER, 1, null, null);
		cmbMD_Gen_LFELPFON.updateGui(XVP1801_0073Interface.OFF_ON, null, true);
		cmbMD_Gen_LFELPFON.addSelectionListener(selListener);
		pnlTab.add(cmbMD_Gen_LFELPFON, new MTGridLayoutConstraint(5, 5, 1, 2));

		pnlTab.add(createSmallLabel("Surround 90\u00b0 Phase Shift",
				JLabel.LEFT), new MTGridLayoutConstraint(6, 1, 1, 4));
		cmbMD_Gen_SUR90ON = new ComboBox2(false, JLabel.CENTER, 1, null, null);
		cmbMD_Gen_SUR90ON.updateGui(XVP1801_0073Interface.OFF_ON, null, true);
		cmbMD_Gen_SUR90ON.addSelectionListener(selListener);
		pnlTab
				.add(cmbMD_Gen_SUR90ON, new MTGridLayoutConstraint(6, 5, 1, 2));

		pnlTab.add(createSmallLabel("Surround Channel Attenuator",
				JLabel.LEFT), new MTGridLayoutConstraint(7, 1, 1, 4));
		cmbMD_Gen_SURATTON = new ComboBox2(false, JLabel.CENTER, 1, null, null);
		cmbMD_Gen_SURATTON.updateGui(XVP1801_0073Interface.OFF_ON, null, true);
		cmbMD_Gen_SURATTON.addSelectionListener(selListener);
		pnlTab
				.add(cmbMD_Gen_SURATTON, new MTGridLayoutConstraint(7, 5, 1, 2));

		// Dynamic range
		pnlTab = MTGenericPanel.createTab(md_InputTabbedPane, "<HTML>Dynamic<BR>Range</HTML>", 10, 10);

		pnlTab.add(createSmallLabel("Line Mode Profile", JLabel.LEFT),
				new MTGridLayoutConstraint(1, 1, 1, 4));
		cmbMD_Gen_DYNRNG1 = new ComboBox2(false, JLabel.CENTER, 1, null, null);
		cmbMD_Gen_DYNRNG1.updateGui(XVP1801_0073Interface.RF_MODE_COMPR_VALS, null, true);
		cmbMD_Gen_DYNRNG1.addSelectionListener(selListener);
		pnlTab.add(cmbMD_Gen_DYNRNG1, new MTGridLayoutConstraint(1, 5, 1, 4));

		pnlTab.add(createSmallLabel("RF Mode Profile", JLabel.LEFT),
				new MTGridLayoutConstraint(2, 1, 1, 4));
		cmbMD_Gen_COMPR1 = new ComboBox2(false, JLabel.CENTER, 1, null, null);
		cmbMD_Gen_COMPR1.updateGui(XVP1801_0073Interface.RF_MODE_COMPR_VALS, null, true);
		cmbMD_Gen_COMPR1.addSelectionListener(selListener);
		pnlTab.add(cmbMD_Gen_COMPR1, new MTGridLayoutConstraint(2, 5, 1, 4));

		pnlTab.add(createSmallLabel("RF Overmod. Protection", JLabel.LEFT),
				new MTGridLayoutConstraint(3, 1, 1, 4));
		cmbMD_Gen_RFPREMHON = new ComboBox2(false, JLabel.CENTER, 1, null, null);
		cmbMD_Gen_RFPREMHON.updateGui(XVP1801_0073Interface.OFF_ON, null, true);
		cmbMD_Gen_RFPREMHON.addSelectionListener(selListener);
		pnlTab.add(cmbMD_Gen_RFPREMHON,
				new MTGridLayoutConstraint(3, 5, 1, 4));

		pnlTab = MTGenericPanel.createTab(md_InputTabbedPane, "<HTML>Bitstream<BR>Info</HTML>", 10, 20);

		// bit stream info
		BIT_STREAM_MODE_VALS_TMP = new String[8];
		// Copies only the eight names the three-bit mode field can address; the entry at index 7
		// is replaced per program.
		System.arraycopy(XVP1801_0073Interface.BIT_STREAM_MODE_VALS, 0,
				BIT_STREAM_MODE_VALS_TMP, 0,
				BIT_STREAM_MODE_VALS_TMP.length);
		pnlTab.add(createSmallLabel("Bitstream Mode", JLabel.LEFT),
				new MTGridLayoutConstraint(0, 1, 1, 7));
		cmbMD_Gen_BSMOD = new ComboBox2(false, JLabel.CENTER, 1, null, null);
		cmbMD_Gen_BSMOD.updateGui(BIT_STREAM_MODE_VALS_TMP, null, true);
		cmbMD_Gen_BSMOD.addSelectionListener(selListener);
		pnlTab.add(cmbMD_Gen_BSMOD, new MTGridLayoutConstraint(0, 8, 1, 11));

		pnlTab.add(createSmallLabel("Center Downmix Level", JLabel.LEFT),
				new MTGridLayoutConstraint(1, 1, 1, 7));
		cmbMD_Gen_CMIXLEV = new ComboBox2(false, JLabel.CENTER, 1, null, null);
		cmbMD_Gen_CMIXLEV.updateGui(XVP1801_0073Interface.CMIXLEV, null, true);
		cmbMD_Gen_CMIXLEV.addSelectionListener(selListener);
		pnlTab.add(cmbMD_Gen_CMIXLEV, new MTGridLayoutConstraint(1, 8, 1, 11));

		pnlTab.add(createSmallLabel("Surr. Downmix Level", JLabel.LEFT),
				new MTGridLayoutConstraint(2, 1, 1, 7));
		cmbMD_Gen_SURMIXLEV = new ComboBox2(false, JLabel.CENTER, 1, null, null);
		cmbMD_Gen_SURMIXLEV.updateGui(XVP1801_0073Interface.SURMIXLEV, null, true);
		cmbMD_Gen_SURMIXLEV.addSelectionListener(selListener);
		pnlTab.add(cmbMD_Gen_SURMIXLEV, new MTGridLayoutConstraint(2, 8, 1, 11));

		pnlTab.add(createSmallLabel("Dolby Surr. Mode", JLabel.LEFT),
				new MTGridLayoutConstraint(3, 1, 1, 7));
		cmbMD_Gen_DSURMOD = new ComboBox2(false, JLabel.CENTER, 1, null, null);
		cmbMD_Gen_DSURMOD.updateGui(XVP1801_0073Interface.DSURMOD, null, true);
		cmbMD_Gen_DSURMOD.addSelectionListener(selListener);
		pnlTab.add(cmbMD_Gen_DSURMOD, new MTGridLayoutConstraint(3, 8, 1, 11));

		pnlTab.add(createSmallLabel("Copyright Bit", JLabel.LEFT),
				new MTGridLayoutConstraint(4, 1, 1, 7));
		cmbMD_Gen_COPYRIGHTB = new ComboBox2(false, JLabel.CENTER, 1, null, null);
		cmbMD_Gen_COPYRIGHTB.updateGui(XVP1801_0073Interface.COPYRIGHTB, null, true);
		cmbMD_Gen_COPYRIGHTB.addSelectionListener(selListener);
		pnlTab.add(cmbMD_Gen_COPYRIGHTB,
				new MTGridLayoutConstraint(4, 8, 1, 11));

		pnlTab.add(createSmallLabel("Original Bitstream", JLabel.LEFT),
				new MTGridLayoutConstraint(5, 1, 1, 7));
		cmbMD_Gen_ORIGBS = new ComboBox2(false, JLabel.CENTER, 1, null, null);
		cmbMD_Gen_ORIGBS.updateGui(XVP1801_0073Interface.ORIGBS, null, true);
		cmbMD_Gen_ORIGBS.addSelectionListener(selListener);
		pnlTab.add(cmbMD_Gen_ORIGBS, new MTGridLayoutConstraint(5, 8, 1, 11));

		pnlTab.add(createSmallLabel("Audio Production Info", JLabel.LEFT),
				new MTGridLayoutConstraint(6, 1, 1, 7));
		cmbMD_Gen_AUDPRODIE = new ComboBox2(false, JLabel.CENTER, 1, null, null);
		cmbMD_Gen_AUDPRODIE.updateGui(XVP1801_0073Interface.AUDPRODIE, null, true);
		cmbMD_Gen_AUDPRODIE.addSelectionListener(selListener);
		pnlTab.add(cmbMD_Gen_AUDPRODIE,
				new MTGridLayoutConstraint(6, 8, 1, 11));

		pnlTab.add(
				createSmallLabel("Mix Level", JLabel.LEFT),
				new MTGridLayoutConstraint(7, 1, 1, 7));
		cmbMD_Gen_MIXLEVEL = new ComboBox2(false, JLabel.CENTER, 1, null, null);
		cmbMD_Gen_MIXLEVEL.updateGui(XVP1801_0073Interface.MIXLEVEL, null, true);
		cmbMD_Gen_MIXLEVEL.addSelectionListener(selListener);
		pnlTab.add(cmbMD_Gen_MIXLEVEL, new MTGridLayoutConstraint(7, 8, 1, 11));

		pnlTab.add(
				createSmallLabel("Room Type", JLabel.LEFT), new MTGridLayoutConstraint(8, 1, 1,
						7));
		cmbMD_Gen_ROOMTYP = new ComboBox2(false, JLabel.CENTER, 1, null, null);
		cmbMD_Gen_ROOMTYP.updateGui(XVP1801_0073Interface.ROOMTYP, null, true);
		cmbMD_Gen_ROOMTYP.addSelectionListener(selListener);
		pnlTab.add(cmbMD_Gen_ROOMTYP, new MTGridLayoutConstraint(8, 8, 1, 11));

		// Extended - BSI
		pnlTab = MTGenericPanel.createTab(md_InputTabbedPane, "<HTML>Extended<BR>BSI</HTML>", 10, 20);

		pnlTab.add(createSmallLabel("Preferred Stereo Downmix", JLabel.LEFT),
				new MTGridLayoutConstraint(0, 1, 1, 8));
		cmbMD_Gen_DMIXMOD = new ComboBox2(false, JLabel.CENTER, 1, null, null);
		cmbMD_Gen_DMIXMOD.updateGui(XVP1801_0073Interface.DMIXMOD, null, true);
		cmbMD_Gen_DMIXMOD.addSelectionListener(selListener);
		pnlTab.add(cmbMD_Gen_DMIXMOD, new MTGridLayoutConstraint(0, 9, 1, 10));

		pnlTab.add(createSmallLabel("Lt/Rt Center Mix Level", JLabel.LEFT),
				new MTGridLayoutConstraint(1, 1, 1, 8));
		cmbMD_Gen_LTRTCMIXLV = new ComboBox2(false, JLabel.CENTER, 1, null, null);
		cmbMD_Gen_LTRTCMIXLV.updateGui(XVP1801_0073Interface.RANGE_DB1, null, true);
		cmbMD_Gen_LTRTCMIXLV.addSelectionListener(selListener);
		pnlTab.add(cmbMD_Gen_LTRTCMIXLV, new MTGridLayoutConstraint(1, 9, 1,
				10));

		pnlTab.add(
				createSmallLabel("Lt/Rt Surround Mix Level", JLabel.LEFT),
				new MTGridLayoutConstraint(2, 1, 1, 8));
		cmbMD_Gen_LTRTSURMIXLEV = new ComboBox2(false, JLabel.CENTER, 1, null,
				null);
		cmbMD_Gen_LTRTSURMIXLEV.updateGui(XVP1801_0073Interface.RANGE_DB1, null, true);
		cmbMD_Gen_LTRTSURMIXLEV.addSelectionListener(selListener);
		pnlTab.add(cmbMD_Gen_LTRTSURMIXLEV, new MTGridLayoutConstraint(2, 9, 1,
				10));

		pnlTab.add(createSmallLabel("Lo/Ro Center Mix Level", JLabel.LEFT),
				new MTGridLayoutConstraint(3, 1, 1, 8));
		cmbMD_Gen_LOROCMIXLEV = new ComboBox2(false, JLabel.CENTER, 1, null, null);
		cmbMD_Gen_LOROCMIXLEV.updateGui(XVP1801_0073Interface.RANGE_DB1, null, true);
		cmbMD_Gen_LOROCMIXLEV.addSelectionListener(selListener);
		pnlTab.add(cmbMD_Gen_LOROCMIXLEV, new MTGridLayoutConstraint(3, 9, 1,
				10));

		pnlTab.add(
				createSmallLabel("Lo/Ro Surround Mix Level", JLabel.LEFT),
				new MTGridLayoutConstraint(4, 1, 1, 8));
		cmbMD_Gen_LOROSURMIXLEV = new ComboBox2(false, JLabel.CENTER, 1, null,
				null);
		cmbMD_Gen_LOROSURMIXLEV.updateGui(XVP1801_0073Interface.RANGE_DB1, null, true);
		cmbMD_Gen_LOROSURMIXLEV.addSelectionListener(selListener);
		pnlTab.add(cmbMD_Gen_LOROSURMIXLEV, new MTGridLayoutConstraint(4, 9, 1,
				10));

		pnlTab.add(createSmallLabel("Surround EX Mode", JLabel.LEFT),
				new MTGridLayoutConstraint(5, 1, 1, 8));
		cmbMD_Gen_DSUREXMOD = new ComboBox2(false, JLabel.CENTER, 1, null, null);
		cmbMD_Gen_DSUREXMOD.updateGui(XVP1801_0073Interface.DSUREXMOD, null, true);
		cmbMD_Gen_DSUREXMOD.addSelectionListener(selListener);
		pnlTab.add(cmbMD_Gen_DSUREXMOD,
				new MTGridLayoutConstraint(5, 9, 1, 10));

		pnlTab.add(createSmallLabel("Converter Type", JLabel.LEFT),
				new MTGridLayoutConstraint(6, 1, 1, 8));
		cmbMD_Gen_ADCONVTYPE = new ComboBox2(false, JLabel.CENTER, 1, null, null);
		cmbMD_Gen_ADCONVTYPE.updateGui(XVP1801_0073Interface.ADCONVTYP, null, true);
		cmbMD_Gen_ADCONVTYPE.addSelectionListener(selListener);
		pnlTab.add(cmbMD_Gen_ADCONVTYPE,
				new MTGridLayoutConstraint(6, 9, 1, 10));

	}

	/**
	 * Same enable, reselect and display logic as the probe side, applied to the generator buttons
	 * and metadataGenSeg3, but with no probing check and no special case for configuration 24.
	 */
	private void refreshMetadataGenStatus() {
		// num programs
		int btns = XVP1801_0073Interface.DE_ACTIVE_PROGRAMS[md_Gen_ProgConfig];
		for (int i = 0; i < btns; i++) {
			btnMD_Gen_Programs[i].setEnabled(true);
		}
		for (int i = btns; i < 8; i++) {
			btnMD_Gen_Programs[i].setEnabled(false);
		}

		// An out-of-range selection falls back to program 1, and the listener's re-entry then
		// shows its data. Only an already selected button displays data, and only when its array
		// is longer than 20 bytes.
		if (md_Gen_SelectedProgram > btns - 1) {
			btnMD_Gen_Programs[0].setSelected(true);
		} else if (!btnMD_Gen_Programs[md_Gen_SelectedProgram].isSelected()) {
			btnMD_Gen_Programs[md_Gen_SelectedProgram].setSelected(true);
		} else {
			byte[] seg3 = metadataGenSeg3[md_Gen_SelectedProgram];
			if (seg3 != null && seg3.length > 20) {
				displayGenSeg3(seg3);
			}
		}
	}

	/**
	 * Moves one program's generator array into the combos through setComboText, which leaves a
	 * combo on its previous choice for out-of-range bytes. It also updates which combos are
	 * enabled from bytes 11, 16 and 22.
	 */
	private void displayGenSeg3(byte[] seg3) {
		// Byte 3 = 1 gives entry 7, byte 3 = 2 gives entry 8, and anything else gives entry 9 as
		// the display name of mode 7.
		int x = seg3[3] - 1;
		// changing lang/mode display value
		BIT_STREAM_MODE_VALS_TMP[7] = (x == 0) ? XVP1801_0073Interface.BIT_STREAM_MODE_VALS[7]
				: (x == 1 ? XVP1801_0073Interface.BIT_STREAM_MODE_VALS[8]
						: XVP1801_0073Interface.BIT_STREAM_MODE_VALS[9]);
		// Reloads the choices so the rewritten slot 7 appears before the mode index is set further
		// down.
		cmbMD_Gen_BSMOD.updateGui(BIT_STREAM_MODE_VALS_TMP, null, true);

		// can be single mono ( value 1)
		int cMode = seg3[3] - 1;
		if (cMode >= 2) {
			cMode = 2 + (cMode-2) * 2;
			if (seg3[7] == 1) cMode++;
		}
		setComboText(cmbMD_Gen_CodingMode, XVP1801_0073Interface.CODING_MODE_LFE, cMode);
		setComboText(cmbMD_Gen_DialogLevel, XVP1801_0073Interface.DIALNORM, seg3[8]-1);

		setComboText(cmbMD_Gen_XBSI1E, XVP1801_0073Interface.XBSI, seg3[16] & 1);
		setComboText(cmbMD_Gen_XBSI2E, XVP1801_0073Interface.XBSI, seg3[22] & 1);
		setComboText(cmbMD_Gen_HPFON, XVP1801_0073Interface.OFF_ON, seg3[28] & 1);
		setComboText(cmbMD_Gen_BWLPFON, XVP1801_0073Interface.OFF_ON, seg3[29] & 1);
		setComboText(cmbMD_Gen_LFELPFON, XVP1801_0073Interface.OFF_ON, seg3[30] & 1);
		setComboText(cmbMD_Gen_SUR90ON, XVP1801_0073Interface.OFF_ON, seg3[31] & 1);
		setComboText(cmbMD_Gen_SURATTON, XVP1801_0073Interface.OFF_ON, seg3[32] & 1);

		setComboText(cmbMD_Gen_DYNRNG1, XVP1801_0073Interface.RF_MODE_COMPR_VALS, seg3[37]);
		setComboText(cmbMD_Gen_COMPR1, XVP1801_0073Interface.RF_MODE_COMPR_VALS,
				seg3[35]);

		setComboText(cmbMD_Gen_RFPREMHON, XVP1801_0073Interface.OFF_ON, seg3[33] & 1);

		// bit stream info
		setComboText(cmbMD_Gen_BSMOD, BIT_STREAM_MODE_VALS_TMP, seg3[2] & 7);
		setComboText(cmbMD_Gen_CMIXLEV, XVP1801_0073Interface.CMIXLEV,
				seg3[4]);
		setComboText(cmbMD_Gen_SURMIXLEV, XVP1801_0073Interface.SURMIXLEV,
				seg3[5]);

		setComboText(cmbMD_Gen_DSURMOD, XVP1801_0073Interface.DSURMOD, seg3[6]);
		setComboText(cmbMD_Gen_COPYRIGHTB, XVP1801_0073Interface.COPYRIGHTB, seg3[14]&1);
		setComboText(cmbMD_Gen_ORIGBS, XVP1801_0073Interface.ORIGBS, seg3[15]&1);
		// The mix level and room type combos are editable only while the audio production flag's
		// low bit is 1.
		int tmp = seg3[11]&1;
		setComboText(cmbMD_Gen_AUDPRODIE, XVP1801_0073Interface.AUDPRODIE, tmp);
		cmbMD_Gen_MIXLEVEL.getComboBox().setEnabled(tmp==1);
		cmbMD_Gen_ROOMTYP.getComboBox().setEnabled(tmp==1);
		setComboText(cmbMD_Gen_MIXLEVEL, XVP1801_0073Interface.MIXLEVEL, seg3[12]);
		setComboText(cmbMD_Gen_ROOMTYP, XVP1801_0073Interface.ROOMTYP, seg3[13]);

		// extended
		setComboText(cmbMD_Gen_DMIXMOD, XVP1801_0073Interface.DMIXMOD, seg3[17]);
		setComboText(cmbMD_Gen_LTRTCMIXLV, XVP1801_0073Interface.RANGE_DB1, seg3[18]);
		setComboText(cmbMD_Gen_LTRTSURMIXLEV, XVP1801_0073Interface.RANGE_DB1,
				seg3[19]);
		setComboText(cmbMD_Gen_LOROCMIXLEV, XVP1801_0073Interface.RANGE_DB1,
				seg3[20]);
		setComboText(cmbMD_Gen_LOROSURMIXLEV, XVP1801_0073Interface.RANGE_DB1,
				seg3[21]);
		setComboText(cmbMD_Gen_DSUREXMOD, XVP1801_0073Interface.DSUREXMOD,
				seg3[23]);
		setComboText(cmbMD_Gen_ADCONVTYPE, XVP1801_0073Interface.ADCONVTYP, seg3[25]&1);

		// Byte 16 enables the five downmix combos and byte 22 the EX mode and converter combos.
		// Unlike the probe side, their shown values are kept when they are disabled.
		boolean en = seg3[16] != 0;
		cmbMD_Gen_DMIXMOD.updateGui(XVP1801_0073Interface.DMIXMOD, null, en);
		cmbMD_Gen_LTRTCMIXLV.updateGui(XVP1801_0073Interface.RANGE_DB1, null, en);
		cmbMD_Gen_LTRTSURMIXLEV
				.updateGui(XVP1801_0073Interface.RANGE_DB1, null, en);
		cmbMD_Gen_LOROCMIXLEV
				.updateGui(XVP1801_0073Interface.RANGE_DB1, null, en);
		cmbMD_Gen_LOROSURMIXLEV
				.updateGui(XVP1801_0073Interface.RANGE_DB1, null, en);

		en = seg3[22] != 0;
		cmbMD_Gen_DSUREXMOD.updateGui(XVP1801_0073Interface.DSUREXMOD, null, en);
		cmbMD_Gen_ADCONVTYPE.updateGui(XVP1801_0073Interface.ADCONVTYP, null, en);
	}

	/**
	 * Turns a generator combo choice into a byte of the selected program's cached array and sends
	 * the whole array back. Each combo maps to the same offset displayGenSeg3 reads. Dialnorm adds
	 * one to undo the display offset, and coding mode reverses the doubling described in
	 * displaySeg3.
	 */
	class SelectionListenerImpl implements SelectionListener {
		/**
		 * Sources are matched by identity against the combo fields; a source that is not listed
		 * does nothing.
		 */
		public void select(SelectableObject source, int selectedIndex) {
			if (source == cmbMD_Gen_CodingMode){
				byte[] seg3 = metadataGenSeg3[md_Gen_SelectedProgram];
				// no generator data received yet for this program
				if (seg3 == null) return;
				
				// Reverses the display mapping. For example, index 5 is odd, so byte 7 becomes 1
				// and the index becomes 2 + 3/2 = 3, which stores byte 3 as 4. Index 1 clears byte
				// 7 and stores byte 3 as 2.
				if (selectedIndex>=2){
					if (selectedIndex % 2 == 1) seg3[7]=1;
					else seg3[7]=0;
					selectedIndex = 2 +  (selectedIndex - 2) / 2;
				} else {
					seg3[7] =0;
				}
				// Stored one above the mode index, matching the minus one in displayGenSeg3.
				seg3[3] = (byte)(selectedIndex+1);
				
				// Like setMDGenVal, the write goes to the key at index 0 of this path's generator
				// status keys whichever program is selected. A failed send is only logged, and the
				// cache keeps the new byte until the device sends a fresh array.
				try {
					owner.getProxy().setParameter(
							XVP1801_0073Interface.METADATA_CURR_SEG1_STATUS[path][0],
							"SET", seg3);
				} catch (Exception ex) {
					log.error("setMDGenVal", ex);
				}
			}
			else if (source == cmbMD_Gen_DialogLevel)
			setMDGenVal(8, selectedIndex+1);
			else if (source == cmbMD_Gen_XBSI1E)
			setMDGenVal(16, selectedIndex);
			else if (source == cmbMD_Gen_XBSI2E)
			setMDGenVal(22, selectedIndex);
			else if (source == cmbMD_Gen_HPFON)
			setMDGenVal(28, selectedIndex);
			else if (source == cmbMD_Gen_BWLPFON)
			setMDGenVal(29, selectedIndex);
			else if (source == cmbMD_Gen_LFELPFON)
			setMDGenVal(30, selectedIndex);
			else if (source == cmbMD_Gen_SUR90ON)
			setMDGenVal(31, selectedIndex);
			else if (source == cmbMD_Gen_SURATTON)
			setMDGenVal(32, selectedIndex);
			else if (source == cmbMD_Gen_DYNRNG1)
			setMDGenVal(37, selectedIndex);
			else if (source == cmbMD_Gen_COMPR1)
			setMDGenVal(35, selectedIndex);
			else if (source == cmbMD_Gen_RFPREMHON)
			setMDGenVal(33, selectedIndex);
			else if (source == cmbMD_Gen_BSMOD)
			setMDGenVal(2, selectedIndex);
			else if (source == cmbMD_Gen_CMIXLEV)
			setMDGenVal(4, selectedIndex);
			else if (source == cmbMD_Gen_SURMIXLEV)
			setMDGenVal(5, selectedIndex);
			else if (source == cmbMD_Gen_DSURMOD)
			setMDGenVal(6, selectedIndex);
			else if (source == cmbMD_Gen_COPYRIGHTB)
			setMDGenVal(14, selectedIndex);
			else if (source == cmbMD_Gen_ORIGBS)
			setMDGenVal(15, selectedIndex);
			else if (source == cmbMD_Gen_AUDPRODIE)
			setMDGenVal(11, selectedIndex);
			else if (source == cmbMD_Gen_MIXLEVEL)
			setMDGenVal(12, selectedIndex);
			else if (source == cmbMD_Gen_ROOMTYP)
			setMDGenVal(13, selectedIndex);
			else if (source == cmbMD_Gen_DMIXMOD)
			setMDGenVal(17, selectedIndex);
			else if (source == cmbMD_Gen_LTRTCMIXLV)
			setMDGenVal(18, selectedIndex);
			else if (source == cmbMD_Gen_LTRTSURMIXLEV)
			setMDGenVal(19, selectedIndex);
			else if (source == cmbMD_Gen_LOROCMIXLEV)
			setMDGenVal(20, selectedIndex);
			else if (source == cmbMD_Gen_LOROSURMIXLEV)
			setMDGenVal(21, selectedIndex);
			else if (source == cmbMD_Gen_DSUREXMOD)
			setMDGenVal(23, selectedIndex);
			else if (source == cmbMD_Gen_ADCONVTYPE)setMDGenVal(25, selectedIndex);
		}
	}

	/**
	 * Writes one byte of the selected program's cached array and sends the whole array. Nothing
	 * happens when no array has arrived yet or when the offset is past its end.
	 */
	private void setMDGenVal(int idxByte, int val) {
		byte[] seg3 = metadataGenSeg3[md_Gen_SelectedProgram];
		if (seg3 != null && seg3.length > idxByte) {
			// Narrowing to byte keeps only the low eight bits, so 200 would be stored as -56.
			seg3[idxByte] = (byte) val;
			try {
				owner.getProxy().setParameter(
						XVP1801_0073Interface.METADATA_CURR_SEG1_STATUS[path][0],
						"SET", seg3);
			} catch (Exception ex) {
				log.error("setMDGenVal", ex);
			}
		}
	}

	/**
	 * Shows the table entry, or N/A for negative or too-large indices, so unexpected device bytes
	 * never throw here.
	 */
	private void setCompText(JLabel label, String[] values, int val) {
		if (val >= 0 && val < values.length) {
			label.setText(values[val]);
		} else {
			label.setText(NA_STR);
		}
	}
	
	/**
	 * An out-of-range value is ignored and the combo keeps its previous choice, unlike
	 * setCompText, which shows N/A.
	 */
	private void setComboText(ComboBox2 combo, String[] values, int val) {
		if (val >= 0 && val < values.length) {
			combo.updateIndex(val);
		}
	}	

	public void setModuleVersion(String moduleVersion) {
	}

	// =========================================================

	@SuppressWarnings("unused")
	private int getProxyParam(String key) {
		try {
			MTParameter p = (MTParameter) owner.getProxy().getParameter(key);
			return (Integer) p.getValue();
		} catch (Exception ex) {
			log.error("getProxyParam", ex);
			return -1;
		}
	}

	@SuppressWarnings("unused")
	private void addPP(String key, String keyI, Adapter deAdapter)
			throws Exception {
		GenericProxyProcessor pp = new GenericProxyProcessor(key, deAdapter);
		pp.setParameterID(key);
		pp.setProxy(owner.getProxy());

		// long way of adding components to map
		owner.getBeansCloned().put(key, pp);
		if (keyI != null) {
			owner.getBeansCloned().put(keyI, pp);
		}
	}

	// ====================================================================================
	// Other accessories
	// ====================================================================================

	private JLabel createLabel(int bevelBorder, int align) {
		JLabel lbl = new JLabel();
		lbl.setBorder(BorderFactory.createBevelBorder(bevelBorder));
		lbl.setFont(MTBeanConstants.fnt10);
		lbl.setHorizontalAlignment(align);
		return lbl;
	}

	private JLabel createSmallLabel(String txt, int align) {
		JLabel lbl = new JLabel(txt);
		lbl.setHorizontalAlignment(align);
		lbl.setFont(MTBeanConstants.fnt9);
		return lbl;
	}

	/**
	 * Every program button, probe or generator, gets the shared listener here. The listener tells
	 * the two sets apart by searching the arrays.
	 */
	private JToggleButton createJButton(String txt) {
		JToggleButton button = new JToggleButton(txt);
		button.setFont(MTBeanConstants.fnt10);
		button.addItemListener(btnItemListImpl);
		// Removes left and right padding so the single-digit program labels fit narrow grid cells.
		button.setMargin(new Insets(button.getMargin().top, 0, button
				.getMargin().bottom, 0));
		return button;
	}

	// ============================================================================================
	private void processInputSelection() {
	}

	/**
	 * Called from both the value and the info callbacks, because either may arrive first. It acts
	 * only once both exist and the index is within the choices.
	 */
	private void processWarningMessage() {
		if (backupSelected_Info != null && backupSelected < backupSelected_Info.choices.length)
			msgWarningTxt.setVisible(!(backupSelected_Info.choices[backupSelected].active));
	}
	

	/**
	 * Owner is dropped first. The generator program buttons lose the shared listener, each
	 * generator combo is released with killIt, an open profile window is closed through exit, and
	 * this panel is removed as action listener from the five buttons.
	 */
	public void cleanUp() {
		owner = null;

		if (btnMD_Gen_Programs != null) {
			for (int i = 0; i < btnMD_Gen_Programs.length; i++) {
				btnMD_Gen_Programs[i].removeItemListener(btnItemListImpl);
			}
		}
		
		cleanUpCombo(cmbMD_Gen_CodingMode);
		cleanUpCombo(cmbMD_Gen_DialogLevel);
		cleanUpCombo(cmbMD_Gen_XBSI1E);
		cleanUpCombo(cmbMD_Gen_XBSI2E);
		cleanUpCombo(cmbMD_Gen_HPFON);
		cleanUpCombo(cmbMD_Gen_BWLPFON);
		cleanUpCombo(cmbMD_Gen_LFELPFON);
		cleanUpCombo(cmbMD_Gen_SUR90ON);
		cleanUpCombo(cmbMD_Gen_SURATTON);
		cleanUpCombo(cmbMD_Gen_DYNRNG1);
		cleanUpCombo(cmbMD_Gen_COMPR1);
		cleanUpCombo(cmbMD_Gen_RFPREMHON);
		cleanUpCombo(cmbMD_Gen_BSMOD);
		cleanUpCombo(cmbMD_Gen_CMIXLEV);
		cleanUpCombo(cmbMD_Gen_SURMIXLEV);
		cleanUpCombo(cmbMD_Gen_DSURMOD);
		cleanUpCombo(cmbMD_Gen_COPYRIGHTB);
		cleanUpCombo(cmbMD_Gen_ORIGBS);
		cleanUpCombo(cmbMD_Gen_AUDPRODIE);
		cleanUpCombo(cmbMD_Gen_MIXLEVEL);
		cleanUpCombo(cmbMD_Gen_ROOMTYP);
		cleanUpCombo(cmbMD_Gen_DMIXMOD);
		cleanUpCombo(cmbMD_Gen_LTRTCMIXLV);
		cleanUpCombo(cmbMD_Gen_LTRTSURMIXLEV);
		cleanUpCombo(cmbMD_Gen_LOROCMIXLEV);
		cleanUpCombo(cmbMD_Gen_LOROSURMIXLEV);
		cleanUpCombo(cmbMD_Gen_DSUREXMOD);
		cleanUpCombo(cmbMD_Gen_ADCONVTYPE);
				
		if (btnProfilesMeta != null) btnProfilesMeta.removeActionListener(this);
		if (profiler_meta != null) profiler_meta.exit();

		if (btnPresetEdit != null) btnPresetEdit.removeActionListener(this);
		if (btnSaveInMDPreset != null) btnSaveInMDPreset.removeActionListener(this);
		if (btnLoadMDPreset != null) btnLoadMDPreset.removeActionListener(this);
		if (btnSaveMDPreset != null) btnSaveMDPreset.removeActionListener(this);
		
	}

	void cleanUpCombo(ComboBox2 combo) {
		if (combo != null) {
			combo.killIt();
			combo = null;
		}
	}
	
	private String buildLoadMessage(String user) {
		return new StringBuffer().append("<html><font size=3>Are you sure you want to load metadata preset ").append(user).append(" settings?</font></html>").toString();
	}

	private String buildSaveMessage(String user) {
		return new StringBuffer().append("<html><font size=3>Are you sure you want to save current metadata configuration in preset ").append(user).append(" settings?</font></html>").toString();
	}
	private String buildSaveInMessage(String user) {
		return new StringBuffer().append("<html><font size=3>Are you sure you want to save current metadata probe in preset ").append(user).append(" settings?</font></html>").toString();
	}

	/**
	 * Returns -1 when the parameter is absent, holds a non-Integer value, or the proxy throws.
	 * Callers turn -1 into preset 0.
	 */
	private int getValue(String key) {
		try {
			MTParameter param = (MTParameter) owner.getProxy().getParameter(key);
			if (param == null) {
				return -1;
			}
			return ((Integer) param.getValue()).intValue();

		} catch (Exception eX) {
			return -1;
		}
	}

	/**
	 * Five-slot numbering: 5 is Factory 2.0, 6 is Factory 5.1 and 0 to 4 index presetLabels.
	 * Ten-slot numbering moves the factory entries to 10 and 11. presetLabels must already be set,
	 * or a user slot throws.
	 */
	private String getSelectedPresetName(int x) {
		if (x == -1) x = 0;
		if ((version >= 230 && version < 900) || useDefault) {
			return (x==5) ? "Factory 2.0" : (x==6) ? "Factory 5.1" : presetLabels[x];
		}
		return (x==10) ? "Factory 2.0" : (x==11) ? "Factory 5.1" : presetLabels[x];		
	}
	// ====================================================================================
	// Actions
	// ====================================================================================

	public void actionPerformed(ActionEvent e) {

		// Each preset action shows a modal OK/Cancel dialog and returns on anything but OK. Load
		// and Save both name the preset read from the load-preset parameter.
		if (e.getSource() == btnLoadMDPreset) {
			int x = getValue(XVP1801_0073Interface.METADATA_CONFIG_LOAD_PRESET[path]);
			String p = getSelectedPresetName(x);
			if (JOptionPane.showConfirmDialog(this, buildLoadMessage(p),
					"Load Settings Confirmation",
					JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
				return;
			loadMDPreset();

		} else if (e.getSource() == btnSaveMDPreset) {
			int x = getValue(XVP1801_0073Interface.METADATA_CONFIG_LOAD_PRESET[path]);
			String p = getSelectedPresetName(x);
			if (JOptionPane.showConfirmDialog(this, buildSaveMessage(p),
					"Save Settings Confirmation",
					JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
				return;
			saveMDPreset();
		} else if (e.getSource() == btnSaveInMDPreset) {
			// The probe save target uses its own parameter, where the slots after the user presets
			// stand for Generator 1 and Generator 2 rather than factory presets.
			int x = getValue(XVP1801_0073Interface.METADATA_CONFIG_INPUT_PRESET[path]);
			if (x ==-1) x = 0;
			String p;
			if ((version >= 230 && version < 900) || useDefault) {
				p = (x==5) ? "Generator 1" : (x==6) ? "Generator 2" : presetLabels[x];
			} else {
				p = (x==10) ? "Generator 1" : (x==11) ? "Generator 2" : presetLabels[x];		
			}
			if (JOptionPane.showConfirmDialog(this, buildSaveInMessage(p),
					"Save Settings Confirmation",
					JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
				return;
			saveInMDPreset();
		} else if (e.getSource() == btnProfilesMeta) {
			showProfileMeta();
		} else if (e.getSource() == btnPresetEdit) {
			showPresetEditor();
		}
	}

	/**
	 * The SET carries no value. Which preset is loaded is not passed here; the confirmation names
	 * the one read from the load-preset parameter.
	 */
	private void loadMDPreset() {
		try {
			owner.getProxy().setParameter(XVP1801_0073Interface.METADATA_CONFIG_LOAD[path],
							"SET", null);
		} catch (Exception ex) {
		
			log.error("loadMDPreset", ex);
		}
	}
	/**
	 * Same valueless SET pattern, on the save key.
	 */
	private void saveMDPreset() {
		try {
			owner.getProxy().setParameter(XVP1801_0073Interface.METADATA_CONFIG_SAVE[path],
							"SET", null);
		} catch (Exception ex) {
		
			log.error("loadMDPreset", ex);
		}
	}
	/**
	 * Same valueless SET pattern, on the save-probe key.
	 */
	private void saveInMDPreset() {
		try {
			owner.getProxy().setParameter(XVP1801_0073Interface.METADATA_CONFIG_SAVEIN[path],
							"SET", null);
		} catch (Exception ex) {
		
			log.error("loadMDPreset", ex);
		}
	}
	
	/**
	 * Updates the shown preset name at once and passes the labels to an open label editor so it
	 * stays in step.
	 */
	public void setPresetLabels(String[] presetLabels) {
		this.presetLabels = presetLabels;
		refreshCurrentPresetGenStatus();
		if (presetDialog != null) presetDialog.setData(presetLabels);
	}

	/**
	 * Does nothing until presetLabels is set, so a preset index that arrives first is shown on the
	 * next setPresetLabels. Index 0 shows Custom and 11 and 12 the factory presets; this numbering
	 * differs from the load combo's 5/6 or 10/11.
	 */
	private void refreshCurrentPresetGenStatus() {
		if (presetLabels != null) {
			if (currentPresetIndex == 0) {
				lblCurrentPreset.setText("Custom");
				metaDataPane.setTitleAt(GEN_TAB_IDX, new StringBuffer().append(genStr).append(" ( Custom )").toString());
			} else if (currentPresetIndex == 11){
				lblCurrentPreset.setText("Factory 2.0");
				metaDataPane.setTitleAt(GEN_TAB_IDX, new StringBuffer().append(genStr).append(" ( Factory 2.0 )").toString());
			} else if (currentPresetIndex == 12){
		    	lblCurrentPreset.setText("Factory 5.1");
				metaDataPane.setTitleAt(GEN_TAB_IDX, new StringBuffer().append(genStr).append(" ( Factory 5.1 )").toString());
			} else if (presetLabels.length >= currentPresetIndex){
				lblCurrentPreset.setText(presetLabels[currentPresetIndex-1]);
				metaDataPane.setTitleAt(GEN_TAB_IDX, new StringBuffer().append(genStr).append(" ( ").append(this.getTruncatedPesetName(presetLabels[currentPresetIndex-1])).append(" )").toString());
			}
		}
	}
	
	private String getTruncatedPesetName(String name) {
		return name;
	}
	
	/**
	 * Opens at most one window. Without useDefault, the firmware data requested with
	 * MTFirmwareData(100) must be non-null, or no window opens. The name list is the two generator
	 * entries followed by every preset label, and the profile IDs follow the same order.
	 */
	private void showProfileMeta() {
		if (profiler_meta != null) {
			return;
		}
		if (!this.useDefault) {
			try {
				MTFirmwareData fw = (MTFirmwareData) owner.getProxy().getParameter(
						new MTFirmwareData(100));

				if (fw != null) {
					profiler_meta = new ProfileTransferPanel(owner.getProxy(),
							"XVP3901", true, new ProfileOwnerMeta(), fw);
					String[] names = new String[presetLabels.length+2];
					names[0] = "Generator 1";
					names[1] = "Generator 2";
					System.arraycopy(presetLabels, 0, names, 2, presetLabels.length);
					// Twelve labels get two generator and ten user profile IDs; any other count
					// gets two generator and five user IDs.
					if (presetLabels.length==12) {
						profiler_meta.setProfilesList(new Integer[]{
							XVP1801_0073Interface.GENERATOR_PROFILE_META,
							XVP1801_0073Interface.GENERATOR_PROFILE_META2,
							XVP1801_0073Interface.USER1_PROFILE_META,
							XVP1801_0073Interface.USER2_PROFILE_META,
							XVP1801_0073Interface.USER3_PROFILE_META,
							XVP1801_0073Interface.USER4_PROFILE_META,							
							XVP1801_0073Interface.USER5_PROFILE_META,
							XVP1801_0073Interface.USER6_PROFILE_META,
							XVP1801_0073Interface.USER7_PROFILE_META,
							XVP1801_0073Interface.USER8_PROFILE_META,													  
							XVP1801_0073Interface.USER9_PROFILE_META,
							XVP1801_0073Interface.USER10_PROFILE_META}, names);
					} else {
						profiler_meta.setProfilesList(new Integer[]{
							XVP1801_0073Interface.GENERATOR_PROFILE_META,
							XVP1801_0073Interface.GENERATOR_PROFILE_META2,
							XVP1801_0073Interface.USER1_PROFILE_META,
							XVP1801_0073Interface.USER2_PROFILE_META,
							XVP1801_0073Interface.USER3_PROFILE_META,
							XVP1801_0073Interface.USER4_PROFILE_META,
							XVP1801_0073Interface.USER5_PROFILE_META}, names);
					}
					profiler_meta.setTitle("Metadata Profile Copy for Card [XVP-3901]");
					profiler_meta.setVisible(true);
					profiler_meta.setResizable(false);
					profiler_meta.setCompare(false);
					profiler_meta.setChangeDestinationAllowed(true);
					profiler_meta.pack();
				}
			} catch (Exception e) {
				log.error("showProfileMeta", e);
			}
		} else {
			this.showProfileMeta2();
		}
	}

	/**
	 * Same window setup, driven by the card name and lists from setProfileParameters instead of
	 * fixed values.
	 */
	private void showProfileMeta2() {
		try {
			MTFirmwareData fw = (MTFirmwareData) owner.getProxy().getParameter(
					new MTFirmwareData(100));

			if (fw != null) {
				profiler_meta = new ProfileTransferPanel(owner.getProxy(),
						profileCardName, true, new ProfileOwnerMeta(), fw);
				profiler_meta.setProfilesList(profiles, profileNames);
				profiler_meta.setTitle(new StringBuffer().append("Metadata Profile Copy for Card [").append(profileCardName).append("]").toString());
				profiler_meta.setVisible(true);
				profiler_meta.setResizable(false);
				profiler_meta.setCompare(false);
				profiler_meta.setChangeDestinationAllowed(true);
				profiler_meta.pack();
			}
		} catch (Exception e) {
			log.error("showProfileMeta", e);
		}
	}

	/**
	 * Callback object for the profile window. Closing it clears profiler_meta, so the profile
	 * button can open a new window.
	 */
	class ProfileOwnerMeta implements ProfileOwnerWindow {
		public void profileWIndowClosed() {
			profiler_meta = null;
		}

		/**
		 * After the window has closed, contents are never reported equal.
		 */
		public boolean isEquals(Object outgoingData, Object incomingData) {
			if (profiler_meta == null) {
				return false;
			}
			return ProfileTransferPanel.isContentEquals(outgoingData,
					incomingData);
		}
	}
	
	/**
	 * Raw device preset index, in the 0/11/12/1-based numbering used by
	 * refreshCurrentPresetGenStatus.
	 */
	public int getCurrentPreset () {
		return currentPresetIndex;
	}
	
	public int getOldPreset () {
		return oldPresetIndex;
	}
	
	// =================================================================================
	private void showPresetEditor() {
		// Five editable labels in the five-slot numbering, otherwise ten. Each press creates a new
		// dialog that replaces the reference to any earlier one.
		int mx = (((version >= 230 && version < 900) || useDefault)) ? 5 : 10;
		presetDialog = new PresetNameDialog(this, true, mx, 16);
		presetDialog.setPresetNameDialogParent(this);
		if (presetLabels != null) presetDialog.setData(presetLabels);
		presetDialog.setVisible(true);
	}
	
	/**
	 * The dialog's zero-based slot is shifted by five before it is sent, so slot 0 is written as
	 * 5.
	 */
	public void setPresetName(int preset, String name) {
		try {
			owner.getProxy().setParameter("dPresetsName",
					"SET", new Object[]{new Integer(preset+5), name});
		} catch (Exception ex) {
			log.error("setPresetName", ex);
		}
	}
	
	// =================================================================================
	// Preset name dialog
	public void panelClosed(PresetNameDialog panel) {
		// Dropping the reference stops setPresetLabels from pushing labels into a closed dialog.
		presetDialog = null;
	}

	/**
	 * Returns null when the current preset is a user preset (1 to 10). Otherwise it describes what
	 * a save would target: for example current 0 with old 3 gives presetLabels[2], and current 11
	 * with old 0 gives the Factory 2.0 not-saved text. Old indices past the labels give NA.
	 */
	public String getSelectedSavePreset() {
		if (this.currentPresetIndex == 0 || this.currentPresetIndex == 11
				|| this.currentPresetIndex == 12) {
			if (this.oldPresetIndex > 0 && this.oldPresetIndex <= 10) {
				if (this.presetLabels.length >= this.oldPresetIndex)
					return this.presetLabels[this.oldPresetIndex - 1];
				else
					return "NA";
			}
			if (this.currentPresetIndex == 11)
				return "Factory 2.0 (Will not be saved)";
			if (this.currentPresetIndex == 12)
				return "Factory 5.1 (Will not be saved)";
			if (this.oldPresetIndex == 11)
				return "Factory 2.0 (Will not be saved)";
			if (this.oldPresetIndex == 12)
				return "Factory 5.1 (Will not be saved)";
		}

		return null;
	}

	/**
	 * Acts only when the current preset is Custom or factory. It first points the load-preset
	 * parameter at the slot to use, then calls saveMDPreset. Old presets 1 to 10 become zero-based
	 * slots 0 to 9, for example old 4 gives slot 3, and the factory cases pass 11 or 12 unchanged.
	 */
	public void saveMetadataPreset() {
		if (this.currentPresetIndex == 0 || this.currentPresetIndex == 11
				|| this.currentPresetIndex == 12) {
			int preset = -1;
			if (this.oldPresetIndex > 0 && this.oldPresetIndex <= 10)
				preset = this.oldPresetIndex - 1;
			else if (this.currentPresetIndex == 11)
				preset = 11;
			else if (this.currentPresetIndex == 12)
				preset = 12;
			if (preset != -1) {
				try {
					owner.getProxy().setParameter(XVP1801_0073Interface.METADATA_CONFIG_LOAD_PRESET[path], "SET", new Integer(preset));
				} catch (Exception ex) {
					log.error("saveMetadataPreset", ex);
				}
				this.saveMDPreset();
			}
		}
	}
	
	// =======================================================
	 class Status_Choice_Adapter2 implements ProxyProcessorListener {

		/**
		 * Central dispatcher for all registered keys. Integer keys are compared one by one and
		 * stored in their field before the matching refresh or repaint. Byte-array status keys
		 * fall through to the final search.
		 */
		public void newVal(String key, Object val) {
			if (key != null) {
				if (key.equals(XVP1801_0073Interface.METADATA_STATUS_BACKUPS[path])) {
					backupMetadata = ((Integer) val).intValue();
					pnlMetaDataUI.repaint();					
				} else if (key.equals(XVP1801_0073Interface.METADATA_CONFIG_GENERATORS[path])) {
					mdConfig_Generator_Value = ((Integer) val).intValue();
					pnlMetaDataUI.repaint();
				} else if (key.equals(XVP1801_0073Interface.METADATA_INPUT_SEG1_PROG_CONFS[path])) {
					md_Input_ProgConfig = ((Integer) val).intValue();
					refreshMetadataInputStatus();
				} else if (key.equals(XVP1801_0073Interface.METADATA_INPUT_SEG1_RATES[path])) {
					md_Input_FrameRate = ((Integer) val).intValue();
					refreshMetadataInputStatus();
				} else if (key.equals(XVP1801_0073Interface.METADATA_CURR_SEG1_RATE[path])) {
					lblMD_CURR_SEG1_RATE
							.setText(XVP1801_0073Interface.FRAME_RATE_VALUES2[((Integer) val)
									.intValue()]);
				} else if (key.equals(XVP1801_0073Interface.METADATA_CURR_SEG1_PROG_CONF[path])) {
					md_Gen_ProgConfig = ((Integer) val).intValue();
					refreshMetadataGenStatus();
				} else if (key.equals(XVP1801_0073Interface.CURRENT_METADATA_PRESETS[path])) {
					currentPresetIndex = (((Integer) val).intValue());
					refreshCurrentPresetGenStatus();
				} else if (key.equals(XVP1801_0073Interface.CURRENT_METADATA_PRESETS_OLD[path])) {
					oldPresetIndex = (((Integer) val).intValue());
				} else if (key.equals(XVP1801_0073Interface.GENERATOR_PCM_DECODER_STATE[path])) {
					genDisable = ((Integer) val).intValue();
					pnlMetaDataUI.repaint();
				} else if (key.equals(XVP1801_0073Interface.METADATA_CONFIG_LOAD_PRESET[path])) {
					loadPreset = ((Integer) val).intValue();
					// For example, a load-preset value of 10 or 11 disables the generator Save
					// button, while 0 to 9 enable it.
					btnSaveMDPreset.setEnabled(loadPreset<10);
				} else if (key.equals(XVP1801_0073Interface.METADATA_INPUT_SOURCE[path])) {
					enableProbing = ((Integer) val).intValue();
					refreshMetadataInputStatus();
				} else if (key.equals(XVP1801_0073Interface.METADATA_CONFIG_BACKUP[path])) {
					backupSelected = ((Integer) val).intValue();
					processWarningMessage();
				} else {
					// Probe status keys are searched first and return after the refresh. Only when
					// none matches are the generator status keys searched, and an unmatched key is
					// ignored.
					int idx = -1;
					for (int i = 0; i < 8; i++) {
						if (key.equals(XVP1801_0073Interface.METADATA_INPUT_SEG1_STATUS[path][i])) {
							idx = i;
							break;
						}
					}
					if (idx != -1) {
						metadataSeg3[idx] = (byte[]) val;
						refreshMetadataInputStatus();
						return;
					}

					for (int i = 0; i < 8; i++) {
						if (key.equals(XVP1801_0073Interface.METADATA_CURR_SEG1_STATUS[path][i])) {
							idx = i;
							break;
						}
					}
					if (idx != -1) {
						metadataGenSeg3[idx] = (byte[]) val;
						refreshMetadataGenStatus();
					}

				}
			}
		}

		/**
		 * Only the backup selector's choice info is used; it is needed to decide whether the
		 * warning shows.
		 */
		public void newInfo(String key, Object val) {
			if (key.equals(XVP1801_0073Interface.METADATA_CONFIG_BACKUP[path])) {
				backupSelected_Info = (MTChoiceInfo)val;
				processWarningMessage();
			}
		}
	}

	class Adapter implements ProxyProcessorListener {

		public void newVal(String key, Object val) {
			if (key.equals("")) {
			}
		}

		public void newInfo(String key, Object val) {
			return;
		}
	}

	/**
	 * One listener for all sixteen program buttons. It searches the probe array first and returns
	 * on a match, then the generator array, so each selection refreshes only its own side.
	 */
	class ProgrameSelectedItemListener implements ItemListener {

		
		/**
		 * Only SELECTED events count, so the DESELECTED event that the button group sends to the
		 * previous button is ignored.
		 */
		public void itemStateChanged(ItemEvent evt) {
			if (evt.getStateChange() == ItemEvent.SELECTED) {
				Object x = evt.getSource();
				int idx = -1;

				for (int i = 0; i < 8; i++) {
					if (x == btnMD_Input_Programs[i]) {
						idx = i;
						break;
					}
				}
				if (idx != -1) {
					md_Input_SelectedProgram = idx;
					refreshMetadataInputStatus();
					return;
				}

				for (int i = 0; i < 8; i++) {
					if (x == btnMD_Gen_Programs[i]) {
						idx = i;
						break;
					}
				}
				if (idx != -1) {
					md_Gen_SelectedProgram = idx;
					refreshMetadataGenStatus();
				}
			}
		}
	}
	
	// ===========================================
	// Source switch drawing panel
	class MetaDataSwitchPanel extends JPanel {
		/**
		 * Line thickness in pixels for every route segment.
		 */
		int thick = 4;
		
		/**
		 * super.paint draws the combos first, so the route lines are painted over them.
		 */
		public void paint(Graphics g) {
			super.paint(g);

			// Cells match the 9-row by 24-column layout of this panel. For example, a 240 by 90
			// panel gives wS = 10 and hS = 10, so drawGen's left bar starts at x = 170 - 4 + 2 =
			// 168, y = 70.
			double wS = getWidth() / 24.0;
			int h = getHeight();
			double hS = h / 9.0;

			// generator selected or generator disabled state: only the generator path is highlighted
			if (mdConfig_Generator_Value == 1 || genDisable==1) {
				g.setColor(Color.BLACK);
				drawIn1(wS, hS, g, false);
				drawIn2(wS, hS, g, false);
				drawProbing(wS, hS, g, false);

				g.setColor(Color.GREEN);
				drawGen(wS, hS, g, true);
			} else {
				// Inactive routes are drawn in black before the active one in green, so segments
				// shared by both inputs, such as the bar along row 4 from column 11, end up green.
				if (backupMetadata == 0) {
					g.setColor(Color.BLACK);
					drawIn2(wS, hS, g, false);
					drawGen(wS, hS, g, false);

					g.setColor(Color.GREEN);
					drawIn1(wS, hS, g, true);
					drawProbing(wS, hS, g, false);
				} else {
					g.setColor(Color.BLACK);
					drawIn1(wS, hS, g, false);
					drawGen(wS, hS, g, false);

					g.setColor(Color.GREEN);
					drawIn2(wS, hS, g, true);
					drawProbing(wS, hS, g, false);
				}
			}
		}

		/**
		 * Draws the generator route: a bar at row 7 into column 18 and a riser from row 7 up to
		 * row 4. drawHold adds the short bar toward the hold combo at row 4.
		 */
		void drawGen(double wS, double hS, Graphics g, boolean drawHold) {
			// horizontal line left
			g.fillRect((int)(wS * 17.0)-thick+2, (int)(hS * 7.0), (int)wS+6,
					thick);
			// vertical line middle
			g.fillRect((int)(wS * 18.0), (int)(hS * 4.0), thick,
					(int)(hS * 3.0) + 3);

			if (drawHold) {
				// horizontal line right up
				g.fillRect((int)(wS * 18.0), (int)(hS * 4.0), (int)wS+3, thick);
			}
		}

		/**
		 * Draws the primary input route: a stub at row 2, a riser down to row 4, and the shared
		 * bar along row 4 to column 19. Both branches draw the same bar.
		 */
		void drawIn1(double wS, double hS, Graphics g, boolean drawHold) {
			// horizontal line left
			g.fillRect((int)(wS * 10.0)-1, (int)(hS * 2.0), (int)wS+thick, thick);
			// vertical line
			g.fillRect((int)(wS * 11.0), (int)(hS * 2.0), thick,
					(int)(hS * 2.0) + thick);

			if (drawHold) {
				// horizontal line to the right
				g.fillRect((int)(wS * 11.0), (int)(hS * 4.0), (int)(wS * 8.0) + 3,
						thick);
			} else {
				// horizontal line to the right
				g.fillRect((int)(wS * 11.0), (int)(hS * 4.0), (int)(wS * 8.0)+3, thick);
			}
		}

		/**
		 * Draws the backup input route: a stub at row 7, a riser up to row 4, and the same shared
		 * row 4 bar as drawIn1.
		 */
		void drawIn2(double wS, double hS, Graphics g, boolean drawHold) {
			// horizontal line left
			g.fillRect((int)(wS * 10.0)-1, (int)(hS * 7.0), (int)wS+thick, thick);
			// vertical line
			g.fillRect((int)(wS * 11.0), (int)(hS * 4.0), thick,
					(int)(hS * 3.0) + thick);
			if (drawHold) {
				// horizontal line to the right
				g.fillRect((int)(wS * 11.0), (int)(hS * 4.0), (int)(wS * 8.0) + 3, thick);
			} else {
				// horizontal line to the right
				g.fillRect((int)(wS * 11.0), (int)(hS * 4.0), (int)(wS * 8.0)+3, thick);
			}
		}

		/**
		 * Joins the probe box to the shared bar with a riser at column 14 from row 2 to row 4. The
		 * colour is whatever the caller last set.
		 */
		void drawProbing(double wS, double hS, Graphics g, boolean drawHold) {
			// vertical line above probing
			g.fillRect((int)(wS * 14.0), (int)(hS * 2.0), thick,
					(int)(hS * 2.0) + thick);
		}
	}

	// ========================================
}
