package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.BeanConfirmationListener;
import com.briberia.icontrol.beans.MTButtonChoice;
import com.briberia.icontrol.beans.ProxyProcessor;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.beans.view.CustomizedRadio;
import com.briberia.icontrol.beans.view.CustomizedTextProvider;
import com.briberia.icontrol.beans.view.SelectableObject;
import com.briberia.icontrol.beans.view.SelectionListener;
import com.briberia.icontrol.beans.view.TextField2;
import com.briberia.icontrol.beans.view.ToggleGroup;
import com.briberia.icontrol.common.gui.AudioCompressorLimiter;
import com.briberia.icontrol.densite.interfaces.DAP1781_0080Interface;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AlmPlayer;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.OptionPanel;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.profile.ProfileOwnerWindow;
import com.briberia.icontrol.panel.tools.profile.ProfileTransferPanel;
import com.briberia.icontrol.service.LEX;
import java.awt.Image;
import java.awt.event.ActionListener;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.event.ChangeListener;

public class DAP1781_80_2 extends MultiMenuCollapsablePanel implements DAP1781_0080Interface, AudioScaleControlParent,
		ActionListener, TextField2.Listener, ChangeListener, OptionPanelListener, CustomizedTextProvider {

	AlmPlayer[] vuMeters;
	CustomizedRadio[] mmAlmRadio;
	int[] mmAlmDisplay;
	int[] meterStatus;
	ProfileTransferPanel profiler;
	TextField2[] chSrc, chDst;
	JTabbedPane dynaPane18, dynaPane916;
	private AudioCompressorLimiter audioPresicion1;
	private AudioCompressorLimiter audioPresicion2;
	private boolean allDataInProgress;
	private OptionPanel oppIAP;
	private OptionPanel oppMIX;
	private OptionPanel oppDec;
	private OptionPanel oppDup;
	private boolean dolbyDecOptionEnabled;
	private boolean dupOptionEnabled;
	private MTButtonChoice btnUserLoad;
	private CustomizedRadio chkRefAuto, refTypeRadio;
	private int[] aesStatus;
	private Object[] aesChStatus;
	private MainOutput outputDolbyE;
	private MainOutput outputDolbyE2;
	private MainOutput outputDolbyPCM;
	private int progMax;
	private int program;
	private int auxMode;
	private int auxProgram;
	private int downMixMode;
	private JTextArea txtDownMixNote;
	private int dolbeCardInstalled;
	private int abusConfig;
	private Image imgOff;
	private Image imgUpmix;
	private Image imgPass;
	private Image imgAuto;
	private Image upMaxImage;
	private JPanel pnlUpMax;
	private boolean dolbyEncEOptionEnabled;
	private boolean dolbyEncDOptionEnabled;
	private boolean loudnessOptionEnabled;
	private OptionPanel oppEncE;
	private OptionPanel oppEncD;
	private OptionPanel oppLM100;
	private int[] pcmStatus;
	private CustomizedRadio modeRadio;
	private ToggleGroup tglSwitch;
	private int dolbyPresence;
	private int bitstreamStatus;
	private MTGenericPanel.InsetBorderedPanel pnlDownmixManual;

	class ProfileOwner implements ProfileOwnerWindow {

		public void profileWIndowClosed() {
			// Once the window closes, isEquals always returns false.
			profiler = null;
		}

		public boolean isEquals(Object outgoingData, Object incomingData) {

			if (profiler == null)
				return false;
			else
				return ProfileTransferPanel.isContentEquals(outgoingData, incomingData);
		}
	}

	/**
	 * Routes mixer label and AES channel status values to the matching channel, 0 to 7.
	 */
	class ChannelStatusAdapter implements ProxyProcessorListener {

		public void newInfo(String key, Object val) {
		}

		public void newVal(String key, Object val) {

			// Each key is matched against the four 8-entry tables in order, and the first match
			// returns. Mixer labels arrive as byte arrays and are decoded with the platform
			// default charset.
			for (int i = 0; i < 8; i++) {
				if (key.equals(MIXER_SRC_ID[i])) {
					chSrc[i].setText(new String((byte[]) val));
					return;
				}
			}
			for (int i = 0; i < 8; i++) {
				if (key.equals(MIXER_DST_ID[i])) {
					chDst[i].setText(new String((byte[]) val));
					return;
				}
			}
			for (int i = 0; i < 8; i++) {
				if (key.equals(CH_STATUS[i])) {
					// The raw status is stored before the refresh so that updateChannelStatus
					// reads the new value.
					aesChStatus[i] = val;
					updateChannelStatus(i);
					return;
				}
			}
			for (int i = 0; i < 8; i++) {
				if (key.equals(AUDIO_CH_STATUS[i])) {
					aesStatus[i] = ((Integer) val).intValue();
					updateChannelStatus(i);
					return;
				}
			}

		}

	}

	/**
	 * Tracks the Dolby program and aux downmix settings and updates the outputs that depend on
	 * them.
	 */
	class DolbyDecoderAdapter implements ProxyProcessorListener {

		public void newInfo(String key, Object val) {
		}

		public void newVal(String key, Object val) {
			// This if has no braces, so the whole else-if chain sits under it: every key here,
			// aBusOUTCfg included, is ignored unless dolbeCardInstalled is 1.
			if (dolbeCardInstalled == 1)
				if (key.equals("dProgramConfig")) {
					int tmp = ((Integer) val).intValue();
					// An out-of-range program index is ignored, leaving program, progMax and the
					// outputs as they were.
					if (tmp < LEX.DOLBY_PROGRAM_ASSIGNMENTS.length) {
						program = tmp;
						outputDolbyE.setVals(LEX.DOLBY_PROGRAM_ASSIGNMENTS[program]);
						outputDolbyE2.setVals(LEX.DOLBY_PROGRAM_ASSIGNMENTS[program]);
						outputDolbyPCM.setVals(LEX.DOLBY_PROGRAM_ASSIGNMENTS[program]);
						progMax = LEX.VALID_PROGRAMS[tmp];
						// program and progMax are assigned before these calls, so they see the new
						// configuration.
						processProgMax();
						processAUXStatus();
						processDolbyActivationTabs();
					}
				} else if (key.equals("dAuxChModeType")) {
					auxMode = ((Integer) val).intValue();
					// The downmix note is shown only for a non-zero aux mode.
					txtDownMixNote.setVisible(auxMode != 0);
					processAUXStatus();
				} else if (key.equals("dAuxChModeConfig")) {
					downMixMode = ((Integer) val).intValue();
					processAUXStatus();
				} else if (key.equals("dProgram")) {
					auxProgram = ((Integer) val).intValue();
					processAUXStatus();
				} else if (key.equals("aDolbyActiveProgPrefDnMix")) {
					processAUXStatus();
				} else if (key.equals("aBusOUTCfg")) {
					abusConfig = ((Integer) val).intValue();
					updateAbusConfig();
				}
		}

	}

	/**
	 * Dispatches device status keys to the panel. Meter keys are matched by name after every fixed
	 * key has been tried.
	 */
	class Status_Choice_Adapter implements ProxyProcessorListener {

		public void newInfo(String key, Object val) {
		}

		public void newVal(String key, Object val) {
			int value;
			boolean en;
			int tmp;

			// A null key is ignored.
			if (key == null)
				return;

			if (key.equals("dInstantMeter")) {
				// Meter and limiter refreshes are skipped while allDataInProgress is set.
				if (allDataInProgress)
					return;

				refreshMeter((byte[]) val);
			} else if (key.equals("dAudioLimiterUpdate")) {
				if (allDataInProgress)
					return;
				refreshAP(audioPresicion1, dynaPane18.getSelectedIndex());
				// The second limiter covers the second tab pane, so its tab index is offset by 8;
				// tab 0 there addresses index 8.
				refreshAP(audioPresicion2, 8 + dynaPane916.getSelectedIndex());
			} else if (key.equals("aPCMStatus")) {

				pcmStatus = (int[]) val;

				processPcmStatus();
			} else if (key.equals("aPCMStatusOut")) {

				int[] v = (int[]) val;
				processPcmOutStatus(v);

			} else if (key.equals("dDynamicAlmEnabled")) {
				value = ((Integer) val).intValue();
				processDynamicAlmEnabled(value);
			} else if (key.equals("aUpDownMixMode")) {
				processUpDnMode(((Integer) val).intValue());
			} else if (key.equals("dIAPStatus")) {
				// Only 1 enables the option; any other value disables it along with its tabs.
				en = (((Integer) val).intValue() == 1);
				oppIAP.setOptionEnabled(en);
				pnlTabs[5].setEnabled(en);
				pnlTabs[6].setEnabled(en);
			} else if (key.equals("dUpDownMixStatus")) {
				en = (((Integer) val).intValue() == 1);
				oppMIX.setOptionEnabled(en);
				pnlTabs[7].setEnabled(en);
			} else if (key.equals("dDOLBY_DECStatus")) {
				dolbyDecOptionEnabled = (((Integer) val).intValue() == 1);
				oppDec.setOptionEnabled(dolbyDecOptionEnabled);
				processEnableDolbyTab();
			} else if (key.equals("dDUP701Status")) {
				dupOptionEnabled = (((Integer) val).intValue() == 1);
				oppDup.setOptionEnabled(dupOptionEnabled);
				refreshUpmaxTab();
			} else if (key.equals("dDOLBY_ENCEStatus")) {
				dolbyEncEOptionEnabled = (((Integer) val).intValue() == 1);
				oppEncE.setOptionEnabled(dolbyEncEOptionEnabled);
				processEnableDolbyTab();
			} else if (key.equals("dDOLBY_ENCDStatus")) {
				dolbyEncDOptionEnabled = (((Integer) val).intValue() == 1);
				oppEncD.setOptionEnabled(dolbyEncDOptionEnabled);
				processEnableDolbyTab();
			} else if (key.equals("dLM100Status")) {
				loudnessOptionEnabled = (((Integer) val).intValue() == 1);
				oppLM100.setOptionEnabled(loudnessOptionEnabled);
				processEnableLoudnessTab();
			} else if (key.equals("vRefType")) {
				processRefType(((Integer) val).intValue());
			} else if (key.equals("avRefOrigin")) {
				processRefOrigin(((Integer) val).intValue());
			} else if (key.equals("serialNumber")) {
				oppIAP.setSerialNumber((String) val);
				oppMIX.setSerialNumber((String) val);
				oppDec.setSerialNumber((String) val);
				oppDup.setSerialNumber((String) val);
				oppEncE.setSerialNumber((String) val);
				oppEncD.setSerialNumber((String) val);
				oppLM100.setSerialNumber((String) val);
			} else if (key.equals("dDolbyEncInSelLabels")) {
				String[] s = (String[]) val;
				updateAC3EncShufflerNames(s);
			} else if (key.equals("dDolbyEEncInSelLabels")) {
				String[] s = (String[]) val;
				updateDolbyEEncShufflerNames(s);
			} else if (key.equals("aOutFadeMode")) {
				processOutFadeMode(((Integer) val).intValue());
			} else if (key.equals("aOutFadeInputSel")) {
				int chsel = ((Integer) val).intValue();
				tglSwitch.updateValue(new int[] { chsel });
			} else if (key.equals("rtspURL_Audio")) {
				String[] v = (String[]) val;
				// v must hold at least vuMeters.length entries, or this loop throws.
				for (int i = 0; i < vuMeters.length; i++)
					vuMeters[i].setURL(v[i]);
			} else if (key.equals("dDUPCurrentProc")) {

				tmp = ((Integer) val).intValue();
				// Any value above 2, or below 0, shows the auto image.
				if (tmp == 0)
					upMaxImage = imgOff;
				else if (tmp == 1)
					upMaxImage = imgPass;
				else if (tmp == 2)
					upMaxImage = imgUpmix;
				else
					upMaxImage = imgAuto;

				// The image is kept even when the panel does not exist yet, so it shows once the
				// panel is painted.
				if (pnlUpMax != null)
					pnlUpMax.repaint();
			} else if (key.equals("dRearType")) {
				tmp = ((Integer) val).intValue();
				updateRearTypeDependencies(tmp);
			} else if (key.equals("vDOLBYPres")) {
				dolbyPresence = ((Integer) val).intValue();
			} else if (key.equals("dBitStreamStatus")) {
				bitstreamStatus = ((Integer) val).intValue();
			} else if (key.equals("aDnMixType")) {
				tmp = ((Integer) val).intValue();

				// 0 selects the default metadata title; any other value is treated as manual.
				if (tmp == 0)
					pnlDownmixManual.setBorderTitle("Default Metadata Config");
				else
					pnlDownmixManual.setBorderTitle("Manual Downmix Config");

				pnlDownmixManual.repaint();
			} else {
				int idx = -1;
				if (key.equals("aMeter_E_1"))
					idx = 0;
				else if (key.equals("aMeter_E_2"))
					idx = 1;
				else if (key.equals("aMeter_E_3"))
					idx = 2;
				else if (key.equals("aMeter_E_4"))
					idx = 3;

				if (idx != -1) {

					value = ((Integer) val).intValue();

					// A value of 1 is dropped and never reaches meterStatus. This slot is shared
					// with the ALM_SDP_READY keys below, which drop 0 instead.
					if (value == 1)
						return;

					// processAudio runs only when the stored status actually changes, so repeats
					// of the same value cost nothing.
					if (meterStatus[idx] != value) {
						meterStatus[idx] = value;
						processAudio(idx);
					}
					return;
				}

				if (key.equals(ALM_SDP_READY[0]))
					idx = 0;
				else if (key.equals(ALM_SDP_READY[1]))
					idx = 1;
				else if (key.equals(ALM_SDP_READY[2]))
					idx = 2;
				else if (key.equals(ALM_SDP_READY[3]))
					idx = 3;

				if (idx != -1) {

					value = ((Integer) val).intValue();

					if (value == 0)
						return;

					if (meterStatus[idx] != value) {
						meterStatus[idx] = value;
						processAudio(idx);
					}
					return;
				}

			}
		}

	}

	class SelectionListenerImpl implements SelectionListener {

		public void select(SelectableObject source, int selectedIndex) {

			if (source == chkRefAuto)
				try {
					setParameter("vRefType", "SET", new Integer(0));
				} catch (Exception ex) {
					log.error("SelectionListenerImpl.select REF_TYPE ", ex);
				}
			else if (source == refTypeRadio)
				try {
					// The radio's index 0 is sent as reference type 1, because type 0 is reserved
					// for the automatic choice sent by chkRefAuto above.
					selectedIndex++;
					setParameter("vRefType", "SET", new Integer(selectedIndex));
				} catch (Exception ex) {
					log.error("SelectionListenerImpl.select REF_TYPE", ex);
				}

			else if (source == modeRadio)
				try {

					setParameter("aOutFadeMode", "SET", new Integer(selectedIndex));
				} catch (Exception ex) {
					log.error("SelectionListenerImpl.select OUT_FADE_MODE", ex);
				}
			else if (source == tglSwitch)
				selectA(source, selectedIndex);
			else {
				int idx = -1;
				// There is no break, so if a source appeared twice the last index would win; -1
				// means no alarm radio matched.
				for (int i = 0; i < mmAlmRadio.length; i++)
					if (source == mmAlmRadio[i])
						idx = i;

				if (idx != -1) {
					mmAlmDisplay[idx] = selectedIndex;
					processAlmMMClick(idx);
					return;
				}
			}

			// Reached after the reference type, fade mode and toggle branches too; only a matched
			// mmAlmRadio returns before it.
			if (checkMDGen(source, selectedIndex))
				return;
		}
	}

	class BeanConfirmationListenerImpl implements BeanConfirmationListener {

		public String[] getConfirmationMessage(ProxyProcessor source, Object valueToSend) {

			((Integer) valueToSend).intValue();
			if (source == btnUserLoad) {
				int x = getValue("dUserMode");
				// dUserMode outside 0 to 5 gives no confirmation message, as does any source other
				// than btnUserLoad.
				if (x < 0 || x > 5)
					return null;
				return new String[] { "Load User Settings Confirmation", LEX.LOAD_USERS_WARNING_MSG[x] };
			}
			return null;
		}

	}
}
