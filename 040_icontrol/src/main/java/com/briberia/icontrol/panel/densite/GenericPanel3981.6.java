package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.MTAES;
import com.briberia.icontrol.beans.MTAESDetected;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTColorBoxStatus;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.view.PcmChannelStatus;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel2;
import com.briberia.icontrol.panel.densite.tools.AMX_MetadataCommonPanel;
import com.briberia.icontrol.panel.densite.tools.DolbyMetadataPresetConfirmationPanel;
import com.briberia.icontrol.panel.densite.tools.GenericParamGuiOwner;
import com.briberia.icontrol.panel.densite.tools.LoudnessPanel;
import com.briberia.icontrol.panel.densite.tools.XVP3901MetadataPanel;
import com.briberia.icontrol.panel.tools.CompactTabbedPaneUI;
import com.briberia.icontrol.panel.tools.OptionPanel;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.PresetNameDialog;
import com.briberia.icontrol.panel.tools.afd.AFDSelectionPanelSMPTE;
import com.briberia.icontrol.panel.tools.afd.AFD_ReplacementPanel;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.Hashtable;
import java.util.Iterator;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class GenericPanel3981 extends MultiMenuCollapsablePanel2 implements XVP1801_0073Interface, GenericParamGuiOwner,
BeanValueChangeListener, OptionPanelListener,
ActionListener, ItemListener, PresetNameDialog.PresetNameDialogParent,
AFD_ReplacementPanel.Listener, AFDSelectionPanelSMPTE.Listener, DolbyMetadataPresetConfirmationPanel.DolbyMetadataPresetConfirmationPanelOwner {

	/**
	 * Eight groups of four channels cover 32 channels; the index here matches the index into
	 * audioProcConfigTabbedPanes.
	 */
	public static final String[] CH_PAIRS = {
		"CH 1-4", "CH 5-8", "CH 9-12", "CH 13-16", "CH 17-20", "CH 21-24", "CH 25-28", "CH 29-32"};

	protected JPanel pnlAudioProc;
	protected JTabbedPane[] audioProcConfigTabbedPanes;
	private MultiMenuCollapsablePanel2.AccessButton mAccessButtonMetaData;
	private XVP3901MetadataPanel mdPanel_1;
	private AMX_MetadataCommonPanel mdPanelCommon;

	private JTextField lblModule1;
	protected JTextField lblRearType;

	protected JPanel pnlInfoTab;
	protected MultiMenuCollapsablePanel2.AccessButton abInfo;

	protected JTextField lblFiberModule;
	private OptionPanel oppAlc;
	private JPanel optionAlc;

	private OptionPanel oppIAP;
	protected String[] CH_PAIRS2;
	protected String[] CHANNEL_NUMBER;

	/**
	 * Returns an empty string unless all three timings are present; a non-numeric frame or
	 * vertical value throws NumberFormatException.
	 */
	private String getTotalDelay(String vTiming, String hTiming, String fTiming, int minDelay, boolean withRef) {
		StringBuffer showText = new StringBuffer();
		if (hTiming != null && fTiming != null && vTiming != null) {
			int fr = Integer.parseInt(fTiming);
			int vt = Integer.parseInt(vTiming);
			// A comma decimal separator is turned into a dot because Double.parseDouble accepts
			// only the dot form, e.g. "12,5" becomes 12.5.
			hTiming = hTiming.replace(',', '.');
			double ht = Double.parseDouble(hTiming);
			// The "processing delay" wording and the true flag apply only when there is no minimum
			// delay and a reference is used.
			if (minDelay == 0 && withRef) {
				showText.append(" Total Delay: processing delay ");
				constructTotalDelay(fr, vt, ht, true, showText);
			} else {
				showText.append(" Total Delay: ");
				constructTotalDelay(fr, vt, ht, false, showText);
			}
		}
		return showText.toString();
	}

	private void setupDolbyMetadata() throws Exception {
		if (mLoudnessSupported) {
			// The panels array follows the names array, so panels[2] exists only when loudness is
			// supported.
			mAccessButtonMetaData = insertButton(8, "Dolby Metadata", new String[] {"Config", "Input / Output", "Loudness"});
		} else {
			mAccessButtonMetaData = insertButton(8, "Dolby Metadata", new String[] {"Config", "Input / Output"});
		}

		JPanel pnl1 = mAccessButtonMetaData.panels[0];

		pnl1.setLayout(new MTGridLayout(1, 1));
		int x = 0;
		int y = 0;
		pnl1.add(mdPanel_1 = new XVP3901MetadataPanel(this, 0, true, true), new MTGridLayoutConstraint(x, y, 1, 1));

		JPanel pnl2 = mAccessButtonMetaData.panels[1];

		pnl2.setLayout(new MTGridLayout(1, 1));
		x = 0;
		y = 0;
		pnl2.add(mdPanelCommon = new AMX_MetadataCommonPanel(this, false), new MTGridLayoutConstraint(x, y, 1, 1));

		if (mLoudnessSupported) {
			LoudnessPanel loudnessPanel = new LoudnessPanel(this);
			loudnessPanel.init();

			JPanel pnl3 = mAccessButtonMetaData.panels[2];
			pnl3.setLayout(new MTGridLayout(1, 1));
			x = 0;
			y = 0;
			pnl3.add(loudnessPanel, new MTGridLayoutConstraint(x, y, 1, 1));
		}
		// Runs after the metadata panels exist so the profile can act on them.
		processMetadataProfile();
	}

	protected void setupAudio() throws Exception {
	}

	/**
	 * Every bean in the table is cast to MTColorBoxStatus; any other bean type throws
	 * ClassCastException.
	 */
	protected void useAllColorInMTAESDetected(MTAESDetected aesD) {
		Hashtable table = aesD.getBeans();
		Iterator iter = (table.values()).iterator();
		MTColorBoxStatus st;
		while (iter.hasNext()) {
			st = (MTColorBoxStatus) iter.next();
			st.useDefaultColors();
		}
	}

	/**
	 * The index is zero-based and the label shows it plus one, so 0 reads "1".
	 */
	protected static PcmChannelStatus createMJLabel(int i) {
		PcmChannelStatus lbl = new PcmChannelStatus("PCM", String.valueOf(i + 1));
		lbl.setFont(MTBeanConstants.fnt10);
		lbl.setHorizontalAlignment(SwingConstants.CENTER);
		lbl.setOpaque(true);
		return lbl;
	}

	/**
	 * The set whose panes are currently disabled for module 0; -1 skips the re-enable step.
	 */
	private int audioProcDisableSet1;

	/**
	 * Only module 0 is handled; other module values do nothing.
	 */
	private void disableAudioProc(int module, int set) {
		if (module == 0) {
			// Only one set stays disabled at a time: the previous set is re-enabled before the new
			// one is disabled.
			if (audioProcDisableSet1 != -1)
				enableAudioProc(module, audioProcDisableSet1);
			audioProcDisableSet1 = set;
			// each set covers two of the channel-group tabbed panes
			int idxPane1 = set * 2;
			// For example set 1 maps to panes 2 and 3, the "CH 9-12" and "CH 13-16" groups.
			int idxPane2 = idxPane1 + 1;
			disableAudioProc(idxPane1);
			disableAudioProc(idxPane2);
		}
	}

	private void enableAudioProc(int module, int set) {
		// each set covers two of the channel-group tabbed panes
		int idxPane1 = set * 2;
		int idxPane2 = idxPane1 + 1;
		enableAudioProc(idxPane1);
		enableAudioProc(idxPane2);
	}

	/**
	 * A count of four means the note tab was added by disableAudioProc; with three tabs this does
	 * nothing, so repeated calls are harmless.
	 */
	private void enableAudioProc(int idxTab) {
		if (audioProcConfigTabbedPanes[idxTab].getTabCount() == 4) {
			// Selection moves off the note tab before it is removed.
			audioProcConfigTabbedPanes[idxTab].setSelectedIndex(0);
			audioProcConfigTabbedPanes[idxTab].removeTabAt(3);
			for (int i = 0; i < 3; i++)
				audioProcConfigTabbedPanes[idxTab].setEnabledAt(i, true);
			audioProcConfigTabbedPanes[idxTab].validate();
			audioProcConfigTabbedPanes[idxTab].invalidate();
		}
	}

	private void disableAudioProc(int idxTab) {
		// Acts only at exactly three tabs so a second call cannot add a second note tab.
		if (audioProcConfigTabbedPanes[idxTab].getTabCount() == 3) {
			for (int i = 0; i < 3; i++)
				audioProcConfigTabbedPanes[idxTab].setEnabledAt(i, false);
			audioProcConfigTabbedPanes[idxTab].addTab("Audio Proc Not Active", createDisableAudioProcNotePanel());
			audioProcConfigTabbedPanes[idxTab].validate();
			audioProcConfigTabbedPanes[idxTab].invalidate();
			// Must follow addTab, since index 3 exists only once the note tab is added.
			audioProcConfigTabbedPanes[idxTab].setSelectedIndex(3);
		}
	}

	private JPanel createDisableAudioProcNotePanel() {
		JPanel pnl = new JPanel();
		pnl.setLayout(new MTGridLayout(1, 1));
		JLabel lbl = new JLabel("<HTML>These Audio Proc channels were disabled because they are used by the Dolby Encoder module.  Corresponding audio input channels will not be processed.</HTML>");
		lbl.setFont(MTBeanConstants.fnt14);
		int x = 0;
		int y = 0;
		pnl.add(lbl, new MTGridLayoutConstraint(x, y, 1, 1));
		return pnl;
	}

	protected void setupAudioProcPanel_1_32() throws Exception {
		JTabbedPane audioPane = new JTabbedPane();
		audioPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		audioPane.setFont(MTBeanConstants.fnt10);
		audioPane.setUI(new CompactTabbedPaneUI(2, 3));
		pnlAudioProc.add(audioPane, new MTGridLayoutConstraint(8, 0, 28, 4));

		JPanel[] audioProcTabs = new JPanel[8];
		audioProcConfigTabbedPanes = new JTabbedPane[8];

		// Each inner pane gets exactly three tabs, in this order; the enable and disable methods
		// rely on that count and on indices 0 to 2.
		for (int i = 0; i < audioProcTabs.length; i++) {
			audioProcTabs[i] = createTab(audioPane, CH_PAIRS[i], 1, 1);

			audioProcConfigTabbedPanes[i] = new JTabbedPane();
			audioProcConfigTabbedPanes[i].setFont(MTBeanConstants.fnt10);
			audioProcTabs[i].add(audioProcConfigTabbedPanes[i], new MTGridLayoutConstraint(0, 0, 1, 1));
			JPanel pnlAudioLevels = createTab(audioProcConfigTabbedPanes[i], "Levels", 8, 4);
			JPanel pnlAudioDelay = createTab(audioProcConfigTabbedPanes[i], "Fixed Delay", 8, 4);
			JPanel pnlAudioConfig = createTab(audioProcConfigTabbedPanes[i], "Silence", 10, 6);

			// Levels
			fillAudioLevelPanel(pnlAudioLevels, i);
			// Fixed delay
			fillAudioDelayPanel(pnlAudioDelay, i);
			// Silence detection
			fillAudioConfigPanel(pnlAudioConfig, i);
		}
	}

	/**
	 * pair selects a group of four channels: p4 is its first channel and p2 its first AES pair,
	 * e.g. pair 2 gives channels 8 to 11 and AES pairs 4 and 5.
	 */
	private void fillAudioLevelPanel(JPanel pnl, int pair) {
		int p4 = pair * 4;

		int p2 = pair * 2;
		int p6, p7, p5;
		MTAES aes = (MTAES) (Object) insertAES(pnl, CH_PAIRS2[p2], AUDIO_LVL_KEYS[p4], AUDIO_LVL_KEYS_I[p4], AUDIO_MUTE_KEYS[p4], AUDIO_MUTE_KEYS_I[p4], AUDIO_LVL_KEYS[p4 + 1], AUDIO_LVL_KEYS_I[p4 + 1], AUDIO_MUTE_KEYS[p4 + 1], AUDIO_MUTE_KEYS_I[p4 + 1], AUDIO_LOCK_KEYS[p2], AUDIO_LOCK_KEYS_I[p2], null, null, null, null, 0, 0, 3, 4);
		// Each phase checkbox goes into the layout panel of its own channel's slider; a failure is
		// printed and the rest of the panel is still built.
		try {
			MTCheckBox chkBox = new MTCheckBox();
			chkBox.setParamID(AUDIO_PHASE_KEYS[p4]);
			chkBox.setParamIDInfo(AUDIO_PHASE_KEYS_I[p4]);
			chkBox.setFramed(false);
			components.add(chkBox);
			aes.getSlider(0).getLayoutPanel().add(chkBox);

			p5 = p4 + 1;
			chkBox = new MTCheckBox();
			chkBox.setParamID(AUDIO_PHASE_KEYS[p5]);
			chkBox.setParamIDInfo(AUDIO_PHASE_KEYS_I[p5]);
			chkBox.setFramed(false);
			components.add(chkBox);
			aes.getSlider(1).getLayoutPanel().add(chkBox);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The second AES of the group starts at column 3, beside the first.
		aes = (MTAES) (Object) insertAES(pnl, CH_PAIRS2[p2 + 1], AUDIO_LVL_KEYS[p4 + 2], AUDIO_LVL_KEYS_I[p4 + 2], AUDIO_MUTE_KEYS[p4 + 2], AUDIO_MUTE_KEYS_I[p4 + 2], AUDIO_LVL_KEYS[p4 + 3], AUDIO_LVL_KEYS_I[p4 + 3], AUDIO_MUTE_KEYS[p4 + 3], AUDIO_MUTE_KEYS_I[p4 + 3], AUDIO_LOCK_KEYS[p2 + 1], AUDIO_LOCK_KEYS_I[p2 + 1], null, null, null, null, 3, 0, 3, 4);
		try {
			p6 = p4 + 2;
			MTCheckBox chkBox = new MTCheckBox();
			chkBox.setParamID(AUDIO_PHASE_KEYS[p6]);
			chkBox.setParamIDInfo(AUDIO_PHASE_KEYS_I[p6]);
			chkBox.setFramed(false);
			components.add(chkBox);
			aes.getSlider(0).getLayoutPanel().add(chkBox);

			p7 = p4 + 3;
			chkBox = new MTCheckBox();
			chkBox.setParamID(AUDIO_PHASE_KEYS[p7]);
			chkBox.setParamIDInfo(AUDIO_PHASE_KEYS_I[p7]);
			chkBox.setFramed(false);
			components.add(chkBox);
			aes.getSlider(1).getLayoutPanel().add(chkBox);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void fillPcmPanel(JPanel pnlStatus) {
	}

	/**
	 * Four group panes at columns 0, 2, 4 and 6, one per channel of the group, each holding two
	 * delay items in rows 0 and 1.
	 */
	private void fillAudioDelayPanel(JPanel pnl, int pair) {
		int p4 = pair * 4;
		JPanel pnl2 = createGroupPane(pnl, CHANNEL_NUMBER[p4], 1, 2, 0, 0, 2, 4);
		insertItem(pnl2,AUDIO_DLY_C_KEYS[p4], AUDIO_DLY_C_KEYS_I[p4], 0, 0, 1, 1, 5);
		insertItem(pnl2,AUDIO_DLY_F_KEYS[p4], AUDIO_DLY_F_KEYS_I[p4], 0, 1, 1, 1, 5);

		JPanel pnl3 = createGroupPane(pnl, CHANNEL_NUMBER[p4+1], 1, 2, 2, 0, 2, 4);
		insertItem(pnl3,AUDIO_DLY_C_KEYS[p4+1], AUDIO_DLY_C_KEYS_I[p4+1], 0, 0, 1, 1, 5);
		insertItem(pnl3,AUDIO_DLY_F_KEYS[p4+1], AUDIO_DLY_F_KEYS_I[p4+1], 0, 1, 1, 1, 5);

		pnl2 = createGroupPane(pnl, CHANNEL_NUMBER[p4+2], 1, 2, 4, 0, 2, 4);
		insertItem(pnl2,AUDIO_DLY_C_KEYS[p4+2], AUDIO_DLY_C_KEYS_I[p4+2], 0, 0, 1, 1,5);
		insertItem(pnl2,AUDIO_DLY_F_KEYS[p4+2], AUDIO_DLY_F_KEYS_I[p4+2], 0, 1, 1, 1,5);

		pnl3 = createGroupPane(pnl, CHANNEL_NUMBER[p4+3], 1, 2, 6, 0, 2, 4);
		insertItem(pnl3,AUDIO_DLY_C_KEYS[p4+3], AUDIO_DLY_C_KEYS_I[p4+3], 0, 0, 1, 1, 5);
		insertItem(pnl3,AUDIO_DLY_F_KEYS[p4+3], AUDIO_DLY_F_KEYS_I[p4+3], 0, 1, 1, 1, 5);
	}

	private void fillAudioConfigPanel(JPanel pnl, int pair) {
		// Any exception ends the loop silently, so the channels after the failing one get no
		// silence controls.
		try {
		for (int i=0;i<4;i++)
		{
			// Absolute channel index from 0 to 31, e.g. pair 7 and i 3 gives 31.
			int _pair = pair*4+i;
		JPanel pnlx = createGroupPane(pnl, CHANNEL_NUMBER[_pair], 1, 3, i*2, 0, 2, 6);
		MTComboBox cmb = (MTComboBox)insertItem(pnlx, AUD_NO_SIGNAL_THRESHOLDS[_pair], AUD_NO_SIGNAL_THRESHOLDS_INFO[_pair],0,1, 1, 1, 7);
		cmb.setCellsForComponents(0, 1);
		cmb.setTitle("Threshold");

		cmb = (MTComboBox)insertItem(pnlx, AUD_NO_SIGNAL_ALARM_DELAYS[_pair], AUD_NO_SIGNAL_ALARM_DELAYS_INFO[_pair],0,2, 1, 1, 7);
		cmb.setCellsForComponents(0, 1);
		cmb.setTitle("No Signal Delay");

		MTCheckBox chk = (MTCheckBox) (Object) insertItem(pnlx,CHANNELS_ALARMS[_pair], CHANNELS_ALARMS_INFO[_pair],0,0,1,1, 2);
		chk.setFramed(false);
	}
		}
		catch(Exception ex){}
	}

	public void showInfoTab() {
		abInfo.tglButton.setSelected(true);
	}

	private void setupInfoTab() {
		int y;
		int x;
		MTGridLayout pnlLayout;
		JLabel lbl;
		// Info Tab
		char ch = 20;
		abInfo = insertButton(ch, "Info", null);
		pnlInfoTab = abInfo.panels[0];
		pnlLayout = new MTGridLayout(23, 36);

		pnlInfoTab.setLayout(pnlLayout);
		lbl = new JLabel("Rear Type");
		lbl.setHorizontalAlignment(SwingConstants.LEADING);
		lbl.setFont(MTBeanConstants.fnt10);
		y = 2;
		x = 0;
		pnlInfoTab.add(lbl, new MTGridLayoutConstraint(y, x, 1, 10));

		lblRearType = new JTextField();
		lblRearType.setFont(MTBeanConstants.fnt10);
		lblRearType.setEditable(false);
		y = 2;
		x = 13;
		pnlInfoTab.add(lblRearType, new MTGridLayoutConstraint(y, x, 1, 23));

		lbl = new JLabel("Optic Fiber Module");
		lbl.setHorizontalAlignment(SwingConstants.LEADING);
		lbl.setFont(MTBeanConstants.fnt10);
		if (isFiberSupported()) {
			y = 3;
			x = 0;
			pnlInfoTab.add(lbl, new MTGridLayoutConstraint(y, x, 1, 10));
		}
		// The field is created even when fiber is not supported, so lblFiberModule is never null
		// after setup.
		lblFiberModule = new JTextField();
		lblFiberModule.setFont(MTBeanConstants.fnt10);
		lblFiberModule.setEditable(false);

		if (isFiberSupported()) {
			y = 3;
			x = 13;
			pnlInfoTab.add(lblFiberModule, new MTGridLayoutConstraint(y, x, 1, 23));
		}

		lbl = new JLabel("Audio Module");
		lbl.setHorizontalAlignment(SwingConstants.LEADING);
		lbl.setFont(MTBeanConstants.fnt10);
		y = 4;
		x = 0;
		pnlInfoTab.add(lbl, new MTGridLayoutConstraint(y, x, 1, 10));

		lblModule1 = new JTextField();
		lblModule1.setFont(MTBeanConstants.fnt10);
		lblModule1.setEditable(false);
		y = 4;
		x = 13;
		pnlInfoTab.add(lblModule1, new MTGridLayoutConstraint(y, x, 1, 23));
	}

	protected boolean isFiberSupported() {
		return true;
	}

	/**
	 * tabName is not used; the panel always goes at row 6, below the info rows, over 12 rows and
	 * the full 36 columns.
	 */
	public void addInfoTab(JPanel pnl, String tabName) {
		int y = 6;
		int x = 0;
		pnlInfoTab.add(pnl, new MTGridLayoutConstraint(y, x, 12, 36));
	}

	protected String getTXT_OPTION_1() {
		return null;
	}

	protected String getTXT_OPTION_LOUDNESS() {
		return null;
	}

	private void setupOptionPanel() {
		int size_option;

		// Options Tab
		MultiMenuCollapsablePanel2.AccessButton ab = insertButton(17, "Options", null);
		JPanel pnlOptions = ab.panels[0];
		pnlOptions.setLayout(new MTGridLayout(1, 1));

		JTabbedPane paneOptions = new JTabbedPane();
		paneOptions.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		pnlOptions.add(paneOptions, new MTGridLayoutConstraint(0, 0, 1, 1));
		paneOptions.setFont(MTBeanConstants.fnt10);

		char size_OPTION_PANE_Y = 13;
		JPanel option1 = createTab(paneOptions, "Dynamic Processing", 13, 1);
		oppIAP = new OptionPanel(10, 4, 
				"Dynamic Processing activation", 
				getTXT_OPTION_1(), 
				"Warning: If you disable the Dynamic Processing option, you will need to enter the license key again to reactivate it.", 
				"Dynamic Processing Option is Activated",
				"Dynamic Processing Option is not Activated");
		oppIAP.setOptionPanelListener(this);
		option1.add(oppIAP, new MTGridLayoutConstraint(0, 0, 8, 1));


		size_option = 13;
		optionAlc = MTGenericPanel.createTab(paneOptions, "ALC", size_option, 1);
		oppAlc = new OptionPanel(10, 4, "ALC activation", "", "", "", "");
		oppAlc.setOptionPanelListener(this);
		optionAlc.add(oppAlc, new MTGridLayoutConstraint(0, 0, 8, 1));


		size_option = size_OPTION_PANE_Y;
		// The loudness and lipsync panels are always built and only shown as tabs when supported,
		// so mOppLoudnessProcamp is never null after setup.
		JPanel optionLoudness = new JPanel();
		optionLoudness.setLayout(new MTGridLayout(size_option, 1));
		if(mLoudnessSupported) {
			paneOptions.addTab("Loudness Measurement", optionLoudness);
		}

		mOppLoudnessProcamp = new OptionPanel(10, 4,
				"Loudness Measurement activation",
				getTXT_OPTION_LOUDNESS(),
				"Warning: If you disable the Loudness option, you will need to enter the license key again to reactivate it.",
				"Loudness Measurement Option is Activated",
				"Loudness Measurement Option is not Activated");
		mOppLoudnessProcamp.setOptionPanelListener(this);
		optionLoudness.add(mOppLoudnessProcamp, new MTGridLayoutConstraint(0, 0, 8, 1));

		JPanel optionLipsync = new JPanel();
		optionLipsync.setLayout(new MTGridLayout(size_option, 1));
		if(mLipsyncSupported) {
			paneOptions.addTab("Remote Lipsync", optionLipsync);
		}
	}

	private OptionPanel mOppLoudnessProcamp;
	protected boolean mLoudnessSupported;
	protected boolean mLipsyncSupported;

	/**
	 * The key is routed by the identity of the source panel; an unknown source is ignored, and a
	 * failed send is logged, not rethrown.
	 */
	public void sendOptionKeyMessage(OptionPanel source, String key) {
		if (source == oppIAP) {
			try {
				setParameter("dIAPKeys", "SET", key);
			} catch (Exception ex) {
				log.error("sendOptionKeyMessage", ex);
			}
		} else if (source == oppAlc) {
			try {
				setParameter("dALCOptKeys", "SET", key);
			} catch (Exception ex) {
				log.error("sendOptionKeyMessage", ex);
			}
		} else if (source == mOppLoudnessProcamp) {
			try {
				setParameter("dLoudOptKeys", "SET", key);
			} catch (Exception ex) {
				log.error("sendOptionKeyMessage LOUDNESS_OPTION_KEY", ex);
			}
		}
	}

	/**
	 * Cancelling sends nothing to the device.
	 */
	public void cancelOption(OptionPanel source) {
	}


}
