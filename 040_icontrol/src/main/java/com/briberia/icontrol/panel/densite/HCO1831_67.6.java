package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.color.YCbCrPaletteBasic;
import com.briberia.icontrol.beans.color.YCbCrPaletteListener;
import com.briberia.icontrol.beans.view.CheckBox2;
import com.briberia.icontrol.beans.view.CustomizedRadio;
import com.briberia.icontrol.beans.view.CustomizedTextProvider;
import com.briberia.icontrol.beans.view.SelectionListener;
import com.briberia.icontrol.beans.view.Slider2;
import com.briberia.icontrol.beans.view.ToggleGroup;
import com.briberia.icontrol.densite.interfaces.HCO1821_0066Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AlmPlayer;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControl;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.densite.tools.ThumbnailPlayer;
import com.briberia.icontrol.panel.tools.OptionPanel;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.SlateOverlayPanel;
import com.briberia.icontrol.panel.tools.profile.ProfileTransferPanel;
import com.briberia.icontrol.tools.MTQueue;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeListener;

public class HCO1831_67 extends MultiMenuCollapsablePanel implements HCO1821_0066Interface, OptionPanelListener,
		ActionListener, SelectionListener, AudioScaleControlParent, CustomizedTextProvider, ChangeListener,
		YCbCrPaletteListener, SlateOverlayPanel.Listener {

	static final Color[] STATUS_COLORS = new Color[] { MTBeanConstants.ALARM_GREEN, MTBeanConstants.ALARM_RED,
			Color.BLACK, Color.GRAY };
	static final String[] INPUT_NAMES_AUD;

	private static String[] ALM_PLAYER_TXT;

	/**
	 * Maps a status code to its colour: 0 green, 1 red, 2 black, 3 gray. Any value outside 0 to 3
	 * throws ArrayIndexOutOfBoundsException, so the order of STATUS_COLORS must not change.
	 */
	static Color getColor(int val) {

		return STATUS_COLORS[val];

	}

	/**
	 * When c is 1 or 2, value passes through unchanged. Otherwise the result is 1 only when l is
	 * exactly 1, and 0 in every other case. For example, c=0, l=1 gives 1, and c=0, l=3 gives 0.
	 */
	static int getLatchOfStatus(int c, int l, int value) {

		if ((c == 2) || (c == 1))
			return value;

		if (l == 1)
			return l;

		return 0;

	}

	/**
	 * Codes below VALID_FORMATS.length name a format directly. Code 14, when it is past that
	 * range, has its own text. Any other code falls back on the working format: 13 maps to
	 * VALID_OTHER_INPUT_STATUS[0], and anything else is used as a VALID_FORMATS index, so it must
	 * be in range.
	 */
	static String getInputTextStatus(int inStatus, int workingFrmt) {

		if (inStatus < VALID_FORMATS.length)
			return VALID_FORMATS[inStatus];
		else {

			if (inStatus == 14)
				return VALID_OTHER_INPUT_STATUS[1];
			else {

				if (workingFrmt == 13)
					return VALID_OTHER_INPUT_STATUS[0];
				else
					return VALID_FORMATS[workingFrmt];

			}

		}

	}

	/**
	 * Returns null when val is a plain format index. It also returns null at offsets 0, 1, 5 and 8
	 * past the end of VALID_FORMATS. For example, val = VALID_FORMATS.length + 2 gives offset 2,
	 * which reports the working format of input in.
	 */
	String getInputSignalType(int in, int val) {

		String str = null;

		if (val >= VALID_FORMATS.length) {

			int idx = val - VALID_FORMATS.length;

			if ((idx != 0) && (idx != 1) && (idx != 5) && (idx != 8)) {

				// A working format of -1, or one that is out of range and not 0x1F (31), leaves
				// the result null.
				if ((workingFormat[in] != -1) && (workingFormat[in] < VALID_FORMATS.length))
					str = VALID_FORMATS[workingFormat[in]];
				else if (workingFormat[in] == 0x1F)
					str = VALID_OTHER_INPUT_STATUS[0];

			}

		}

		return str;

	}

	CheckBox2 chkTakeControl;

	AudioScaleControl asc;

	AlmPlayer[] vuMeters;

	CustomizedRadio[] mmAlmRadio;

	JLabel[] mmAlmRadioLabels;

	int[] mmAlmDisplay;

	JButton[] btnReset;

	int[] meterStatus;

	JButton btnProfiles;

	ProfileTransferPanel profiler;

	private AlarmsPanel pnlVideo, pnlAudio;

	private LevelAlarmPanel basicPanel1_V, basicPanel2_V;

	private LevelAlarmPanel levelPanel1_V, levelPanel2_V;

	private FormatSelectionParameterPanel formatPanel1, formatPanel2;

	private DurationAlarmPanel durationPanel1_V, durationPanel2_V;

	private DurationAlarmPanel2 durationPanelCustom1_V, durationPanelCustom2_V;

	private ThresholdDuration thDurationPanel1_V, thDurationPanel2_V;

	private JPanel pnlAlarmControlContainer1, pnlAlarmControlContainer2;

	private CardLayout cl_AlarmConfig1, cl_AlarmConfig2;

	private int selectedAlarmAudio;

	private int[] workingFormat;

	private OptionPanel csOptionPanel;

	private ToggleGroup tglSwitch;

	private JButton btnTake;

	private SelectionListenerImpl selListener;

	/**
	 * One slot per pair, matching the two-group limit shown in the RALM control title. -1 means no
	 * group is mapped.
	 */
	private int[] almPairToGroups = { -1, -1 };

	private JLabel[] lblPairs;

	private JLabel lblStatus;

	private Slider2 spin1Interval;

	private ThumbnailPlayer[] thPlayer;

	private CheckBox2[] thChk;

	private MTQueue playerStateQueue;

	private PlayerStateUpdaterThread playerStateThread;

	private boolean running;

	private JTabbedPane dynaPane18, dynaPane916;

	private JButton btnStartAlm18, btnStartAlm916;

	private SlateOverlayPanel slate, overlay, fail;

	private JButton btnBg_Slate;

	private YCbCrPaletteBasic yCbCrSelector_Slate, yCbCrSelector_Fail;

	private JButton btnShowSlate;

	private JButton btnShowOveraly;

	private TakeTimer takeTimer;

	/**
	 * Builds the RALM tab at index 13. In solo mode the tab is created but disabled.
	 */
	private void setupALM() {

		JPanel pnlALM = insertTab(13, "RALM", 14, 4);

		if (isSolo)
			pnlTabs[13].setEnabled(false);

		// Initialize meter state
		meterStatus = new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };

		// One display mode per meter, starting at 0, which processAlmMMClick treats as stopped.
		mmAlmDisplay = new int[] { 0, 0, 0, 0 };

		// Input label displays
		mmAlmRadio = new CustomizedRadio[4];
		btnReset = new JButton[4];

		lblPairs = new JLabel[2];
		lblPairs[0] = new JLabel("N/A");
		lblPairs[1] = new JLabel("N/A");
		lblPairs[0].setHorizontalAlignment(SwingConstants.CENTER);
		lblPairs[1].setHorizontalAlignment(SwingConstants.CENTER);
		lblPairs[0].setBorder(BorderFactory.createEtchedBorder());
		lblPairs[1].setBorder(BorderFactory.createEtchedBorder());

		pnlALM.add(lblPairs[0], new MTGridLayoutConstraint(0, 0, 1, 2));
		pnlALM.add(lblPairs[1], new MTGridLayoutConstraint(0, 2, 1, 2));

		// Create the VUMeters
		JPanel pnlMeters = new JPanel();
		pnlMeters.setLayout(new GridLayout(1, 4));
		pnlALM.add(pnlMeters, new MTGridLayoutConstraint(1, 0, 7, 4));

		vuMeters = new AlmPlayer[4];

		vuMeters[0] = new AlmPlayer("HCO1821_0");
		vuMeters[0].setPlayerSize(98, 220);
		vuMeters[0].setHorizontalRendererAlignment(SwingConstants.CENTER);
		pnlMeters.add(vuMeters[0]);
		for (int i = 1; i < 4; i++) {

			// Meters 1 to 3 are built on meter 0's audio scale, the same scale that asc edits
			// below.
			vuMeters[i] = new AlmPlayer("HCO1821_" + i, vuMeters[0].getAudioScale());
			vuMeters[i].setPlayerSize(98, 220);
			vuMeters[i].setHorizontalRendererAlignment(SwingConstants.CENTER);
			pnlMeters.add(vuMeters[i]);

		}

		JPanel pnlClient = new JPanel();
		pnlClient.setLayout(new BoxLayout(pnlClient, BoxLayout.X_AXIS));
		JTabbedPane tabbedPane = new JTabbedPane();
		tabbedPane.setFont(MTBeanConstants.fnt10);
		pnlClient.add(tabbedPane);
		JPanel pnlActivation = new JPanel();
		tabbedPane.addTab("RALM Connections", pnlActivation);
		pnlActivation.setLayout(new MTGridLayout(4, 4));
		mmAlmRadioLabels = new JLabel[4];
		for (int i = 0; i < 4; i++) {

			// Two options occupy cells (0,0) and (1,0). The third cell is left for the reset
			// button added below.
			mmAlmRadio[i] = new CustomizedRadio(3, 1, new int[][] { { 0, 0 }, { 1, 0 } });
			boolean[] stats = new boolean[] { true, true };
			mmAlmRadio[i].updateGui(ALM_PLAYER_TXT, stats, true);
			// Starts on option 0, matching the initial mmAlmDisplay value.
			mmAlmRadio[i].updateValue(new int[] { 0 });
			mmAlmRadio[i].addSelectionListener(selListener);
			btnReset[i] = new JButton("Reset counter");
			btnReset[i].setMargin(new Insets(0, 0, 0, 0));
			btnReset[i].setFont(MTBeanConstants.fnt10);
			btnReset[i].addActionListener(this);
			mmAlmRadio[i].getInsidePanel().add(btnReset[i], new MTGridLayoutConstraint(2, 0, 1, 1));
			pnlActivation.add(mmAlmRadio[i], new MTGridLayoutConstraint(1, i, 3, 1));
			mmAlmRadioLabels[i] = new JLabel();
			mmAlmRadioLabels[i].setFont(MTBeanConstants.fnt10);
			pnlActivation.add(mmAlmRadioLabels[i], new MTGridLayoutConstraint(0, i, 1, 1));

		}

		asc = new AudioScaleControl(vuMeters[0].getAudioScale(), this, true);
		tabbedPane.addTab("Meter Balistics Config", asc);

		pnlALM.add(pnlClient, new MTGridLayoutConstraint(8, 0, 3, 4));

		JPanel pnlCardControl = createGroupPane(pnlALM, "RALM Remote Control ( Max 2 groups )", 4, 2, 11, 0, 3, 4);
		JPanel pnlInput1 = createGroupPane(pnlCardControl, "Input 1 (AESx)", 2, 4, 0, 0, 3, 1);
		JPanel pnlInput2 = createGroupPane(pnlCardControl, "Input 2 (AESx)", 2, 4, 0, 1, 3, 1);

		// If any insertItem call fails, the remaining items are skipped and lblStatus stays null.
		try {

			// Meters 0 to 7 go to Input 1 and 8 to 15 to Input 2, each in two rows of four. This
			// matches the 16 entries of meterStatus.
			MTCheckBox ch = (MTCheckBox) insertItem(pnlInput1, METER_ENABLED[0], METER_ENABLED_INFO[0], 0, 0, 1, 1, 2);
			ch.setFramed(false);
			ch = (MTCheckBox) insertItem(pnlInput1, METER_ENABLED[1], METER_ENABLED_INFO[1], 0, 1, 1, 1, 2);
			ch.setFramed(false);
			ch = (MTCheckBox) insertItem(pnlInput1, METER_ENABLED[2], METER_ENABLED_INFO[2], 0, 2, 1, 1, 2);
			ch.setFramed(false);
			ch = (MTCheckBox) insertItem(pnlInput1, METER_ENABLED[3], METER_ENABLED_INFO[3], 0, 3, 1, 1, 2);
			ch.setFramed(false);
			ch = (MTCheckBox) insertItem(pnlInput1, METER_ENABLED[4], METER_ENABLED_INFO[4], 1, 0, 1, 1, 2);
			ch.setFramed(false);
			ch = (MTCheckBox) insertItem(pnlInput1, METER_ENABLED[5], METER_ENABLED_INFO[5], 1, 1, 1, 1, 2);
			ch.setFramed(false);
			ch = (MTCheckBox) insertItem(pnlInput1, METER_ENABLED[6], METER_ENABLED_INFO[6], 1, 2, 1, 1, 2);
			ch.setFramed(false);
			ch = (MTCheckBox) insertItem(pnlInput1, METER_ENABLED[7], METER_ENABLED_INFO[7], 1, 3, 1, 1, 2);
			ch.setFramed(false);
			ch = (MTCheckBox) insertItem(pnlInput2, METER_ENABLED[8], METER_ENABLED_INFO[8], 0, 0, 1, 1, 2);
			ch.setFramed(false);
			ch = (MTCheckBox) insertItem(pnlInput2, METER_ENABLED[9], METER_ENABLED_INFO[9], 0, 1, 1, 1, 2);
			ch.setFramed(false);
			ch = (MTCheckBox) insertItem(pnlInput2, METER_ENABLED[10], METER_ENABLED_INFO[10], 0, 2, 1, 1, 2);
			ch.setFramed(false);
			ch = (MTCheckBox) insertItem(pnlInput2, METER_ENABLED[11], METER_ENABLED_INFO[11], 0, 3, 1, 1, 2);
			ch.setFramed(false);
			ch = (MTCheckBox) insertItem(pnlInput2, METER_ENABLED[12], METER_ENABLED_INFO[12], 1, 0, 1, 1, 2);
			ch.setFramed(false);
			ch = (MTCheckBox) insertItem(pnlInput2, METER_ENABLED[13], METER_ENABLED_INFO[13], 1, 1, 1, 1, 2);
			ch.setFramed(false);
			ch = (MTCheckBox) insertItem(pnlInput2, METER_ENABLED[14], METER_ENABLED_INFO[14], 1, 2, 1, 1, 2);
			ch.setFramed(false);
			ch = (MTCheckBox) insertItem(pnlInput2, METER_ENABLED[15], METER_ENABLED_INFO[15], 1, 3, 1, 1, 2);
			ch.setFramed(false);

			MTComboBox cmb = (MTComboBox) insertItem(pnlCardControl, "aMeter_freq", "aMeter_freq_INFO", 3, 0, 1, 1, 7);
			cmb.setFramed(false);
			cmb.setUseInset(false);
			lblStatus = new JLabel();
			lblStatus.setForeground(Color.RED);
			pnlCardControl.add(lblStatus, new MTGridLayoutConstraint(3, 1, 1, 1));

		}
		catch (Exception e) {
			log.error("setupALM", e);
		}

	}

	/**
	 * index 0 to 3 shows the duration card with parameter 7+index, which is 7 to 10. Higher values
	 * show the threshold card with parameter 11+index-4, so index 4 gives 11 and index 5 gives 12.
	 * index must also be non-negative and valid for INPUT_NAMES_AUD.
	 */
	private void refreshAlarmControl_A(int index) {

		if ((index >= 0) && (index <= 3)) {

			durationPanel1_V.setParamIndex(0, 7 + index);
			cl_AlarmConfig1.show(pnlAlarmControlContainer1, "DURATION_PANEL");

			durationPanel2_V.setParamIndex(1, 7 + index);
			cl_AlarmConfig2.show(pnlAlarmControlContainer2, "DURATION_PANEL");

		} else {

			thDurationPanel1_V.setParamIndex(0, 11 + index - 4);
			cl_AlarmConfig1.show(pnlAlarmControlContainer1, "THRESHOLD_DURATION_PANEL");

			thDurationPanel2_V.setParamIndex(1, 11 + index - 4);
			cl_AlarmConfig2.show(pnlAlarmControlContainer2, "THRESHOLD_DURATION_PANEL");

		}

		selectedAlarmAudio = index;
		pnlAudio.setAlarmName(INPUT_NAMES_AUD[index]);

	}

	/**
	 * The whole teardown holds the panel's monitor, so it cannot interleave with other code
	 * synchronized on this panel. Listeners are detached before references are dropped, so late
	 * events do not reach a half-torn panel. An exception anywhere ends the remaining steps and is
	 * logged by the outer catch.
	 */
	public void removeConfigPanel() {

		super.removeConfigPanel();
		try {

			synchronized (this) {

				if (takeTimer != null) {

					takeTimer.stop();
					takeTimer = null;

				}

				if (profiler != null)
					profiler.exit();

				// Assumes thPlayer has at least two slots. Each slot is cleaned at most once
				// because it is nulled afterwards.
				for (int i = 0; i < 2; i++) {

					if (thPlayer[i] != null) {

						thPlayer[i].cleanUp();
						thPlayer[i] = null;

					}

				}

				if (mmAlmRadio != null)
					for (int i = 0; i < mmAlmRadio.length; i++) {

						if (mmAlmRadio[i] != null) {

							// The listener is cleared before killIt, so the radio cannot call back
							// into this panel while it shuts down.
							mmAlmRadio[i].addSelectionListener(null);
							mmAlmRadio[i].killIt();

						}

					}

				if (asc != null) {

					asc.cleanUp();
					asc = null;

				}

				if (vuMeters != null)
					for (int i = 0; i < vuMeters.length; i++)
						if (vuMeters[i] != null) {

							vuMeters[i].cleanUp();
							vuMeters[i] = null;

						}

				if (btnReset != null)
					for (int i = 0; i < btnReset.length; i++)
						if (btnReset[i] != null)
							btnReset[i].removeActionListener(this);

				if (btnProfiles != null)
					btnProfiles.removeActionListener(this);

				if (btnStartAlm18 != null)
					btnStartAlm18.removeActionListener(this);
				if (btnStartAlm916 != null)
					btnStartAlm916.removeActionListener(this);

				if (tglSwitch != null) {

					tglSwitch.addSelectionListener(null);
					tglSwitch.killIt();

				}

				if (csOptionPanel != null) {

					csOptionPanel.setOptionPanelListener(null);
					csOptionPanel = null;

				}

				if (spin1Interval != null) {

					spin1Interval.killIt();
					spin1Interval = null;

				}

				if (chkTakeControl != null) {

					chkTakeControl.addSelectionListener(null);
					chkTakeControl.killIt();

				}

				if (slate != null) {

					slate.cleanUp();
					slate = null;

				}

				if (overlay != null) {

					overlay.cleanUp();
					overlay = null;

				}

				if (fail != null) {

					fail.cleanUp();
					fail = null;

				}

				if (pnlVideo != null) {

					// Clearing listener stops the alarm panel from calling back into this panel
					// after teardown.
					pnlVideo.listener = null;
					pnlVideo = null;

				}

				if (pnlAudio != null) {

					pnlAudio.listener = null;
					pnlAudio = null;

				}

				if (basicPanel1_V != null)
					basicPanel1_V.cleanUp();

				if (basicPanel2_V != null)
					basicPanel2_V.cleanUp();

				if (levelPanel1_V != null)
					levelPanel1_V.cleanUp();

				if (levelPanel2_V != null)
					levelPanel2_V.cleanUp();

				if (formatPanel1 != null)
					formatPanel1.cleanUp();

				if (formatPanel2 != null)
					formatPanel2.cleanUp();

				if (durationPanel1_V != null)
					durationPanel1_V.cleanUp();

				if (durationPanel2_V != null)
					durationPanel2_V.cleanUp();

				if (thDurationPanel1_V != null)
					thDurationPanel1_V.cleanUp();

				if (thDurationPanel2_V != null)
					thDurationPanel2_V.cleanUp();

				if (durationPanelCustom1_V != null)
					durationPanelCustom1_V.cleanUp();

				if (durationPanelCustom2_V != null)
					durationPanelCustom2_V.cleanUp();

				if (btnTake != null)
					btnTake.removeActionListener(this);

				if (btnBg_Slate != null)
					btnBg_Slate.removeActionListener(this);
				if (btnShowSlate != null)
					btnShowSlate.removeActionListener(this);
				if (btnShowOveraly != null)
					btnShowOveraly.removeActionListener(this);

				if (yCbCrSelector_Slate != null) {

					yCbCrSelector_Slate.setYCbCrPaletteListener(null);
					yCbCrSelector_Slate = null;

				}

				if (yCbCrSelector_Fail != null) {

					yCbCrSelector_Fail.setYCbCrPaletteListener(null);
					yCbCrSelector_Fail = null;

				}

				if (thChk != null)
					for (int i = 0; i < thChk.length; i++)
						if (thChk[i] != null) {

							thChk[i].killIt();
							thChk[i].addSelectionListener(null);
							thChk[i] = null;

						}

				if (dynaPane18 != null)
					dynaPane18.removeChangeListener(this);
				if (dynaPane916 != null)
					dynaPane916.removeChangeListener(this);

				// The player-state thread and queue are stopped only outside solo mode. running is
				// set false before the interrupt, so a woken thread sees the stop flag. This block
				// has its own catch, so a failure here is logged without being reported by the
				// outer handler.
				if (!isSolo) {

					try {

						running = false;
						if (playerStateThread != null)
							playerStateThread.interrupt();

						if (playerStateQueue != null)
							playerStateQueue.close();

					}
					catch (Exception ex) {
						log.error("removeConfigPanel", ex);
					}

				}

			}

		}
		catch (Exception ex) {
			log.error("removeConfigPanel", ex);
		}

	}

	/**
	 * Requires all four meters to exist. removeConfigPanel sets them to null.
	 */
	public void refreshScale() {

		for (int i = 0; i < 4; i++)
			vuMeters[i].refreshScale();

	}

	/**
	 * Requires all four meters to exist. removeConfigPanel sets them to null.
	 */
	public void setAudioScaleIndex(int scaleIdx) {

		vuMeters[0].setAudioScaleIndex(scaleIdx);
		for (int i = 1; i < 4; i++)
			vuMeters[i].setAudioScaleIndex(scaleIdx);

	}

	/**
	 * Pushes the stored mode into the radio. Mode 0 stops the meter and mode 1 starts it; any
	 * other value only updates the radio.
	 */
	private void processAlmMMClick(int i) {

		mmAlmRadio[i].updateValue(new int[] { mmAlmDisplay[i] });

		if (mmAlmDisplay[i] == 0)
			vuMeters[i].stop();
		else if (mmAlmDisplay[i] == 1)
			vuMeters[i].start();

	}

	/**
	 * idx is a pair, 0 or 1. Its mapped group g drives radios 2*idx and 2*idx+1 from
	 * meterStatus[2g] and meterStatus[2g+1]. For example, idx 1 mapped to group 3 reads
	 * meterStatus[6] and [7].
	 */
	private void refreshAlmMMRadio(int idx) {

		// Check if we are on or off
		boolean[] b = new boolean[] { true, ((almPairToGroups[idx] == -1) ? false : (meterStatus[almPairToGroups[idx] * 2] == 1)) };
		mmAlmRadio[2 * idx].updateGui(ALM_PLAYER_TXT, b, true);

		b = new boolean[] { true, ((almPairToGroups[idx] == -1) ? false : (meterStatus[(almPairToGroups[idx] * 2) + 1] == 1)) };
		mmAlmRadio[2 * idx + 1].updateGui(ALM_PLAYER_TXT, b, true);

	}

}
