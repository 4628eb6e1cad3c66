package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTSliderH;
import com.briberia.icontrol.beans.color.YCbCrPaletteBasic;
import com.briberia.icontrol.beans.color.YCbCrPaletteListener;
import com.briberia.icontrol.beans.color.YCbCrPaletteSource;
import com.briberia.icontrol.beans.view.DoubleRangeControlledListener;
import com.briberia.icontrol.beans.view.DoubleRangeControlledObject;
import com.briberia.icontrol.beans.view.SpinButton3;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AlmPlayer;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.afd.AFDSelectionPanelSMPTE;
import com.briberia.icontrol.panel.tools.profile.ProfileOwnerWindow;
import com.briberia.icontrol.panel.tools.profile.ProfileTransferPanel;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.rmi.RemoteException;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeListener;

public class XVP3901_102 extends MultiMenuCollapsablePanel implements XVP1801_0073Interface,
		ActionListener, OptionPanelListener, AudioScaleControlParent, 
		DoubleRangeControlledListener, BeanValueChangeListener, YCbCrPaletteListener,
		MillisCountTimerClient, AFDSelectionPanelSMPTE.Listener, 
		ItemListener, ChangeListener {
	
	/**
	 * Some calls pass the literal "SET" rather than this field. Both send the same string.
	 */
	private static String SET_S = "SET";
	
	private BeanConfirmationListenerImpl confirmatonListener;
	private JButton btnProfiles;
	private ProfileTransferPanel profiler;
	private MTComboBox cardSystemComboBox;
	
	private MTSliderH sliderLuma_G;
	private MTSliderH sliderB;
	private MTSliderH sliderR;
	private MTSliderH sliderBlack_Offset_G;
	private MTSliderH slider_Offset_B;
	private MTSliderH slider_Offset_R;
	
	private AlmPlayer[] vuMeters;
	private JButton[] btnReset;
	
	private SpinButton3 hd_spin_vcrop;
	private SpinButton3 hd_spin_line;
	private SpinButton3 hd_spin_hcrop;
	private SpinButton3 hd_spin_col;
	private SpinButton3 hd_spin_side_lbox;
	private SpinButton3 hd_spin_ana;
	private SpinButton3 sd_spin_vcrop;
	private SpinButton3 sd_spin_line;
	private SpinButton3 sd_spin_hcrop;
	private SpinButton3 sd_spin_col;
	private SpinButton3 sd_spin_side_lbox;
	private SpinButton3 sd_spin_ana;
	
	private JButton btnBg_HD;
	private int[] yCbCrColor_HD;
	private YCbCrPaletteBasic yCbCrSelector_HD;
	private JButton btnBg_SD;
	private int[] yCbCrColor_SD;
	private YCbCrPaletteBasic yCbCrSelector_SD;
	
	private boolean maskAFDEnabled;
	
	/**
	 * profileWIndowClosed clears profiler so that showProfile can open a new window. isEquals
	 * reports true whenever a profiler is open, whatever data it is given.
	 */
	class ProfileOwner implements ProfileOwnerWindow {

		public void profileWIndowClosed() {
			profiler = null;
		}

		public boolean isEquals(Object outgoingData, Object incomingData) {
			if (profiler == null) {
				return false;
			}

			return true;
		}
	}	

	
	/**
	 * ch1 must be a valid index into every AUD_*_KEYS array used here.
	 */
	private void setupMixChannel_HD(JPanel pnlCh1, int ch1) throws Exception {
		MTComboBox cmb;
		cmb = (MTComboBox) insertItem(pnlCh1, 
				AUD_OP_MODE_KEYS[ch1], AUD_OP_MODE_KEYS_I[ch1], 0, 0, 4, 3, 7);
		cmb.setFramed(true);
		cmb.setCellsForComponents(0, 1);
		cmb.setTitle("Operation Mode");
		
		cmb = (MTComboBox) insertItem(pnlCh1, 
				 AUD_LEVEL_SUM_KEYS[ch1], AUD_LEVEL_SUM_KEYS_I[ch1], 
				0, 3, 4, 2, 7);
		cmb.setFramed(true);
		cmb.setCellsForComponents(0, 1);
		cmb.setTitle("SUM (A+B) Level");
		
		MTCheckBox ch  = (MTCheckBox) (Object) insertItem(pnlCh1,
				AUD_MUTE_MIX_KEYS[ch1], AUD_MUTE_MIX_KEYS_I[ch1],
				0, 5, 4, 2, 2);
		ch.setFramed(false);
		
		JPanel pnlA = createGroupPane(pnlCh1, "Source A", 1, 9, 4, 0, 6, 8);
		cmb = (MTComboBox) insertItem(pnlA, 
				AUD_ABUS_SEL_SRC_A_KEYS[ch1], AUD_ABUS_SEL_SRC_A_KEYS_I[ch1], 
				0, 0, 1, 2, 7);
		cmb.setFramed(true);
		cmb.setCellsForComponents(0, 1);
		cmb.setTitle("ABUS Select");
		
		cmb = (MTComboBox) insertItem(pnlA, 
				 AUD_CH_SEL_SRC_A_KEYS[ch1], AUD_CH_SEL_SRC_A_KEYS_I[ch1], 
				0, 2, 1, 2, 7);
		cmb.setFramed(true);
		cmb.setCellsForComponents(0, 1);
		cmb.setTitle("Channel");
		
		addSlider(pnlA, AUD_LVL_SRC_A_KEYS[ch1], AUD_LVL_SRC_A_KEYS_I[ch1], 0, 4, 1, 5);

		JPanel pnlB = createGroupPane(pnlCh1, "Source B", 1, 9, 10, 0, 6, 8);
		cmb = (MTComboBox) insertItem(pnlB, 
				AUD_ABUS_SEL_SRC_B_KEYS[ch1], AUD_ABUS_SEL_SRC_B_KEYS_I[ch1], 
				0, 0, 1, 2, 7);
		cmb.setFramed(true);
		cmb.setCellsForComponents(0, 1);
		cmb.setTitle("ABUS Select");
		
		cmb = (MTComboBox) insertItem(pnlB, 
				 AUD_CH_SEL_SRC_B_KEYS[ch1], AUD_CH_SEL_SRC_B_KEYS_I[ch1], 
				0, 2, 1, 2, 7);
		cmb.setFramed(true);
		cmb.setCellsForComponents(0, 1);
		cmb.setTitle("Channel");
		
		addSlider(pnlB, AUD_LVL_SRC_B_KEYS[ch1], AUD_LVL_SRC_B_KEYS_I[ch1], 0, 4, 1, 5);		
	}
	
	/**
	 * Every slider in this panel is inserted with the fixed last argument 5.
	 */
	private void addSlider(JPanel parent, String key, String Key_INFO, int x, int y, int l, int c) {
		insertItem(parent, key, Key_INFO, x, y, l, c, 5);
	}
	
	private void setupAbusPanel() throws Exception {
		JPanel pnlAbus = insertTab(12, "ABUS", 18, 6);
		JPanel config = createGroupPane(pnlAbus, "Multiple Card Config", 11, 1, 2, 1, 7, 4);
		cardSystemComboBox = (MTComboBox) insertItem(config,
				"dCardSystemConfig", "dCardSystemConfig_INFO",
				9, 0, 2, 1,
				7);
		cardSystemComboBox.setFramed(false);
		cardSystemComboBox.setUseInset(false);
		// Changes to the card system go through the confirmation listener.
		cardSystemComboBox.setBeanConfirmationListener(confirmatonListener);
		
		insertItem(config,
				"dAbusA1Pres", "dAbusA1Pres_INFO",
				0, 0, 2, 1,
				0);
		insertItem(config,
				"dAbusE1Pres", "dAbusE1Pres_INFO",
				2, 0, 2, 1,
				0);
		insertItem(config,
				"dAbusA2Pres", "dAbusA2Pres_INFO",
				4, 0, 2, 1,
				0);
		insertItem(config,
				"dAbusE2Pres", "dAbusE2Pres_INFO",
				6, 0, 2, 1,
				0);
	}
	
	private void setupTestPanel() throws Exception {
		JPanel pnl = insertTab(15, "Test", 10, 4);
		MTCheckBox chk = (MTCheckBox) (Object) insertItem(pnl,
				"vTest", "vTest_INFO",
				1, 1, 1, 2, 
				2);
		chk.setFramed(false);
	}
	
	
	private void setupRefPanel() throws Exception {
		JPanel pnl = insertTab(11, "Reference", 15, 4);
		JPanel refStatus = createGroupPane(pnl, "Reference Presence", 2, 1, 1, 1, 2, 2);
		insertItem(refStatus,
				"dRefExtPres", "dRefExtPres_INFO",
				0, 0, 1, 1,
				0);
		insertItem(refStatus,
				"dRefURSPres", "dRefURSPres_INFO",
				1, 0, 1, 1,
				0);
		insertItem(pnl,
				"avRefOrigin", "avRefOrigin_INFO",
				3, 1, 4, 2,
				4);
		insertItem(pnl,
				"dUrsType", "dUrsType_INFO",
				7, 1, 3, 2,
				4);
		
	}

	
	/**
	 * Returns -1 when the parameter is missing or its value cannot be read as an Integer. A real
	 * value of -1 therefore cannot be told apart from a failure.
	 */
	private int getValue(String key) {
		try {
			MTParameter param = (MTParameter) proxy.getParameter(key);
			if (param == null) {
				return -1;
			}
			return ((Integer) param.getValue()).intValue();
			
		} catch (Exception eX) {
			return -1;
		}
	}
	
	/**
	 * Audio tabs are enabled by audio option 1 or a multi-card system. Tab 14 also needs a
	 * non-solo setup, and tab 9 depends on the audio option alone.
	 */
	private void updateAudioControl() {
		boolean en = aud_option == 0x0001 || cardSystem > 0x0000;
		
		pnlTabs[4].setEnabled(en);
		pnlTabs[14].setEnabled(en && !isSolo);
		pnlTabs[9].setEnabled(aud_option == 0x0001);
		
		// Moves the selection to tab 0 so that a tab which just became disabled is not left
		// selected.
		if (aud_option == 0x0000 && cardSystem == 0 && (pnlTabs[4].isSelected() || pnlTabs[9].isSelected())) {
			pnlTabs[0].setSelected(true);
		}
				
		for (int i = 0; i < 8; i++) {
			audioPaneMixerTab.setEnabledAt(i, en);
			audioPaneMixerTab_SD.setEnabledAt(i, en);
		}
		
		// Index 8 is outside the 0 to 7 range disabled above, so it stays selectable when the
		// mixer channels are off.
		if (!en) {
			audioPaneMixerTab.setSelectedIndex(8);
			audioPaneMixerTab_SD.setSelectedIndex(8);
		}		
	}
	
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == btnProfiles) {
			showProfile();
		} else if (e.getSource() == btnFactory) {
			loadFactory();
		} else if (e.getSource() == btnBg_HD) {
			// Y is limited to -16..239, and Cb and Cr to -128..127.
			int[] yCbCrLimits = new int[] {-16, 239, -128, 127, -128, 127};
			int[] yCbCrSkips = new int[] {1, 254, 1, 254, 1, 254};

			// The field is set before showDialog so that updateYCbCr can recognise this selector
			// as the source. It is nulled once showDialog returns, and later updates from it are
			// then ignored.
			yCbCrSelector_HD = new YCbCrPaletteBasic(yCbCrLimits, yCbCrSkips, 2);
			yCbCrSelector_HD.setStep(1);
			yCbCrSelector_HD.setYCbCrPaletteListener(this);
			yCbCrSelector_HD.showDialog(this, "Background Colors", yCbCrColor_HD, true);
			yCbCrSelector_HD = null;
		} else if (e.getSource() == btnBg_SD) {
			int[] yCbCrLimits = new int[] {-16, 239, -128, 127, -128, 127};
			int[] yCbCrSkips = new int[] {1, 254, 1, 254, 1, 254};

			yCbCrSelector_SD = new YCbCrPaletteBasic(yCbCrLimits, yCbCrSkips, 3);
			yCbCrSelector_SD.setStep(1);
			yCbCrSelector_SD.setYCbCrPaletteListener(this);
			yCbCrSelector_SD.showDialog(this, "Background Colors", yCbCrColor_SD, true);
			yCbCrSelector_SD = null;
		} else if (e.getSource() == btnAFDPreset) {
			showAFDDialog();
		} else if (e.getSource() == btnStartAlm18 || e.getSource() == btnStartAlm916) {
			try {
				setParameter("dDynamicAlmEnabled", "SET", new Integer(1));
			} catch (Exception ex) {}
			
		} else {
			int idx = -1;
			if (btnAutoDelay != null) {
				// If a button appears more than once, the last matching index wins. btnAutoDelay
				// may be null, in which case the search goes straight to the reset buttons.
				for (int i = 0; i < 8; i++) {
					if (e.getSource() == btnAutoDelay[i]) {
						idx = i;
					}
				}
				
				if (idx != -1) {
					setAutoAdjust(idx);
					return;
				}
			}
			
			idx = -1;
			// btnReset and vuMeters must each hold at least 4 entries. A reset button clears the
			// counter of the VU meter at the same index.
			for (int i = 0; i < 4; i++) {
				if (e.getSource() == btnReset[i]) {
					idx = i;
				}
			}
			
			if (idx != -1) {
				vuMeters[idx].resetCounter();
				return;
			}
		}
	}
		
	public void updateYCbCr(YCbCrPaletteSource src, int[] yCbCr) {
		if (src == yCbCrSelector_HD) {
			try {
				setParameter("vBG_COLOR", SET_S, yCbCr);
			} catch (Exception ex) {
				
			}
		} else if (src == yCbCrSelector_SD) {
			try {
				setParameter("vBG_COLOR_SD", SET_S, yCbCr);
			} catch (Exception ex) {
				
			}
		}
	}
	
	
	
	/**
	 * Only one profile window at a time. If no firmware data comes back, nothing opens.
	 */
	private void showProfile() {
		if (profiler != null) {
			return;
		}
		
		try {
			MTFirmwareData fw = (MTFirmwareData) proxy.getParameter(new MTFirmwareData(100));
			if (fw != null) {
				profiler = new ProfileTransferPanel(super.proxy, "XVP3901", true,
						new ProfileOwner(), fw);
				
				Integer [] ids = PROFILES_XVP; 
				
				profiler.setProfilesList(ids, MTProfileData.getPresetTexts(ids));
				profiler.setCompareExtraParameters(true);
				profiler.setVisible(true);
				profiler.setResizable(false);
				profiler.setCompare(false);
				profiler.pack();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Maps a raw AFD code (0 to 31) to its entry index in the SMPTE selection panel. Codes without
	 * an entry fall back to index 0 in the first half and index 10 in the second half. For
	 * example, code 8 maps to 3 and code 24 maps to 13. afdValue must stay within 0 to 31 or the
	 * lookup throws.
	 */
	private static final int[] AFD_TO_SUPPORTED_VALUES = new int[] {
		0, 0, 0, 1, 2, 0, 0, 0, 
		3, 4, 5, 6, 0, 7, 8, 9,
		10, 10, 10, 11, 12, 10, 10, 10,
		13, 14, 15, 16, 10, 17, 18, 19
	};
	
	/**
	 * Inverse of AFD_TO_SUPPORTED_VALUES: turns a panel index (0 to 19) back into the AFD code
	 * that is sent. Supported codes round-trip (index 3 gives 8, index 13 gives 24); unsupported
	 * ones come back as 2 or 18.
	 */
	private static final int[] AFD_TO_SUPPORTED_VALUES_SET = new int[] {
		2, 3, 4, 8, 9, 10, 11, 13,
		14, 15, 18, 19, 20, 24, 25, 26,
		27, 29, 30, 31
	};
	
	/**
	 * A missing vFormatIn leaves inFormat at 0, so the dialog is then treated as one of the first
	 * input formats.
	 */
	private void showAFDDialog() {
		try {
			MTParameter param = (MTParameter) super.proxy.getParameter("vFormatIn");
			int inFormat = 0;
			if (param != null) {
				inFormat = ((Integer) param.getValue()).intValue();
			}
			
			afdSelPanel = new AFDSelectionPanelSMPTE(inFormat <= 1);
			afdSelPanel.setAFDSelectionListener(this);
			
			// the dialog is wider for the first input formats
			int w;
			if (inFormat <= 1) {
				w = 490;
			} else {
				w = 300;
			}
			afdSelPanel.showDialog(this, "Select AFD", AFD_TO_SUPPORTED_VALUES[afdValue], w, 560);
			
			// processAFDDependents can clean up and null afdSelPanel while the dialog is showing,
			// so only clean up if it is still set.
			if (afdSelPanel != null) {
				afdSelPanel.cleanUp();
				afdSelPanel = null;
			}
		} catch (RemoteException rex) {
			log.error("processAFDDependents", rex);
		}
	}
	
	/**
	 * Sends only when the armed entry differs from the current one and something is armed (-1
	 * means nothing is). The panel index is turned back into an AFD code before the SET. A send
	 * failure is ignored, but the timer is still started.
	 */
	public void afdApply(AFDSelectionPanelSMPTE source) {
		int idx = source.getArmedPanelIndex();
		if (idx != source.getRealSelectedIndex() && idx != -1) {
			try {
				idx = AFD_TO_SUPPORTED_VALUES_SET[idx];
				setParameter("dAFDValue", "SET", new Integer(idx));
			} catch (Exception e) {}
			
			synchronized (this) {
				MillisCountTimer.startCount(this, 1, 1000);
			}
		}
	}
	
	/**
	 * Forced mode (3) always enables the AFD preset. Otherwise it is enabled only when the
	 * keep-last choice is active and keep-last is 0.
	 */
	protected void processAFDDependents() {
		try {
			boolean enabled;
			if (afdMode == 3) { // forced
				lblAFD.setText(" Forced");
				enabled = true;
			} else {
				lblAFD.setText(" Default");
				
				MTParameter pInfo = (MTParameter) proxy.getParameter("dAFDKeepLast_INFO");
				MTChoiceInfo chInfo = (MTChoiceInfo) pInfo.getValue();
				
				MTParameter pVal = (MTParameter) proxy.getParameter("dAFDKeepLast");
				int keepLast = ((Integer)pVal.getValue()).intValue();
 
				enabled = chInfo.isActive && keepLast == 0x0000;
			}
			
			btnAFDPreset.setEnabled(enabled);
			txtAFDValue.setEnabled(enabled); 
			// Clears the text when disabled, so no stale AFD name stays visible.
			txtAFDValue.setText(enabled ? AFD_NAME_SMPTE[afdValue] : null);
			
			if (afdSelPanel != null && !enabled) {
				afdSelPanel.cleanUp();
				afdSelPanel = null;
			}

			processOutPos();
			// maskAFDEnabled is refreshed here, before the bean activation calls below.
			processMask();
			activateBeans();
			activateBeans_SD();
			
		} catch (RemoteException rex) {
			log.error("processAFDDependents", rex);
		}
	}
	
	/**
	 * The mask applies only to these input AFD codes: 2, 4, 8, 10, 24, 25, 26 and 31.
	 */
	private void processMask() {
		maskAFDEnabled = afdIn == 0x0008 || afdIn == 0x000A 
				|| afdIn == 0x0004 || afdIn == 0x0002 
				|| afdIn == 0x0018 || afdIn == 0x0019
				|| afdIn == 0x001A || afdIn == 0x001F;
	}
	
	protected JButton btnAFDPreset;
	protected AFDSelectionPanelSMPTE afdSelPanel;
	protected int afdValue;
	protected JTextField txtAFDValue;
	protected JLabel lblAFD;
	protected int afdMode;
	private int afdIn;
	
	
	
	private int typeConv_SD; 
	private JLabel lblTimingValue;
	private JLabel lblTimingValue2;
	private int aud_option;
	private int cardSystem;
	private JButton btnFactory;
	private JButton[] btnAutoDelay;
	private JTabbedPane audioPaneMixerTab, audioPaneMixerTab_SD;
	private JButton btnStartAlm18, btnStartAlm916;
	
	/**
	 * null means no reference. Otherwise val must be a String[] with at least two entries, one for
	 * each label.
	 */
	private void updateTimingValue(Object val) {
		if (val == null) {
			lblTimingValue.setForeground(MTBeanConstants.ALARM_RED);
			lblTimingValue.setText("Missing Reference");
			lblTimingValue2.setForeground(MTBeanConstants.ALARM_RED);
			lblTimingValue2.setText("Missing Reference");
		} else {
			lblTimingValue.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
			lblTimingValue2.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
			String[] v = (String[]) val;
			lblTimingValue.setText(v[0]);
			lblTimingValue2.setText(v[1]);
		}
	}
	
	/**
	 * True as soon as any of the six sliders is non-zero. A value that does not parse makes the
	 * whole check return false, even if a later slider holds a non-zero value.
	 */
	private boolean isProcSlidersNotZero() {
		try {
			int tmp = Integer.parseInt(sliderBlack_Offset_G.getStringValue());
			if (tmp != 0) {
				return true;
			}

			tmp = Integer.parseInt(slider_Offset_B.getStringValue());
			if (tmp != 0) {
				return true;
			}

			tmp = Integer.parseInt(slider_Offset_R.getStringValue());
			if (tmp != 0) {
				return true;
			}

			tmp = Integer.parseInt(sliderLuma_G.getStringValue());
			if (tmp != 0) {
				return true;
			}

			tmp = Integer.parseInt(sliderB.getStringValue());
			if (tmp != 0) {
				return true;
			}

			tmp = Integer.parseInt(sliderR.getStringValue());
			if (tmp != 0) {
				return true;
			}

			return false;
		} catch (Exception ex) {
			return false;
		}
	}
	

	
	/**
	 * Crop, size and anamorphic spins are in percent and are sent as fractions, so 12.5 becomes
	 * 0.125. Line and column values are truncated to int.
	 */
	public void valueSelected(DoubleRangeControlledObject source, double value) {
		try {
			if (source == hd_spin_vcrop) {
				setParameter("vVcrop", SET_S, new Double(value / 100.0));
			} else if (source == hd_spin_line) {
				setParameter("vVpos_IC", SET_S, new Integer((int) value));
			} else if (source == hd_spin_hcrop) {
				setParameter("vHcrop", SET_S, new Double(value / 100.0));
			} else if (source == hd_spin_col) {
				setParameter("vHpos_IC", SET_S, new Integer((int) value));
			} else if (source == hd_spin_side_lbox) {
				setParameter("vHSize", SET_S, new Double(value / 100.0));
			} else if (source == hd_spin_ana) {
				setParameter("vAna", SET_S, new Double(value / 100.0));
			} else if (source == sd_spin_vcrop) {
				setParameter("vVcrop_SD", SET_S, new Double(value / 100.0));
			} else if (source == sd_spin_line) {
				setParameter("vVpos_IC_SD", SET_S, new Integer((int) value));
			} else if (source == sd_spin_hcrop) {
				setParameter("vHcrop_SD", SET_S, new Double(value / 100.0));
			} else if (source == sd_spin_col) {
				setParameter("vHpos_IC_SD", SET_S, new Integer((int) value));
			} else if (source == sd_spin_side_lbox) {
				// typeConv_SD 1 selects the horizontal size. Any other value sets the vertical
				// size.
				setParameter((typeConv_SD == 1 ? "vHSize_SD" : "vVSize_SD"), SET_S, new Double(value / 100.0));
			} else if (source == sd_spin_ana) {
				setParameter("vAna_SD", SET_S, new Double(value / 100.0));
			}
		} catch (Exception ex) {
			log.error("valueSelected", ex);
		}
	}

}
