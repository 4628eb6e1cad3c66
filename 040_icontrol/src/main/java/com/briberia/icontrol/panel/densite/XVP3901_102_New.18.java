package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.beans.color.YCbCrPaletteBasic;
import com.briberia.icontrol.beans.color.YCbCrPaletteListener;
import com.briberia.icontrol.beans.view.CheckBox2;
import com.briberia.icontrol.beans.view.CustomizedRadio;
import com.briberia.icontrol.beans.view.DoubleRangeControlledListener;
import com.briberia.icontrol.common.gui.AudioCompressorLimiter;
import com.briberia.icontrol.common.gui.aspectratio.InputMonitor_AR;
import com.briberia.icontrol.common.gui.aspectratio.OutputMonitor_AR;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.interfaces.XVP3901_0102Interface;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel2;
import com.briberia.icontrol.panel.densite.tools.AlmPlayer;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.densite.tools.ThumbnailPlayer;
import com.briberia.icontrol.panel.tools.OptionPanel;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.PresetNameDialog;
import com.briberia.icontrol.panel.tools.afd.AFDSelectionPanelSMPTE;
import com.briberia.icontrol.panel.tools.profile.ProfileOwnerWindow;
import com.briberia.icontrol.panel.tools.profile.ProfileTransferPanel;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.tools.MTQueue;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeListener;

public class XVP3901_102_New extends MultiMenuCollapsablePanel2 implements XVP1801_0073Interface, XVP3901_0102Interface,
		ActionListener, OptionPanelListener, AudioScaleControlParent, DoubleRangeControlledListener, BeanValueChangeListener, YCbCrPaletteListener, MillisCountTimerClient, AFDSelectionPanelSMPTE.Listener, ItemListener, ChangeListener, PresetNameDialog.PresetNameDialogParent {

	/**
	 * Index 1 is the entry enabled or disabled by dInput2Mode, through radioInputStates.
	 */
	private static final String[] radioInputLabels = new String[] { "Input 1", "Input 2" };

	protected boolean allDataInProgress;
	private int videoFormat;

	private boolean refPresence;

	private ProfileTransferPanel profiler;

	private int rgbMode;

	private OptionPanel oppAudioProcamp;

	private OptionPanel keyFillOption;

	private OptionPanel oppIAP;

	private OptionPanel oppFull;

	protected OptionPanel mOppLoudnessProcamp;

	protected String serialNumber;

	/**
	 * Profile window owner. isEquals reports a match whenever a profile window is open (profiler
	 * non-null) and never inspects the two data objects. Closing the window clears profiler, so
	 * later comparisons return false.
	 */
	class ProfileOwner implements ProfileOwnerWindow {

		public boolean isEquals(Object outgoingData, Object incomingData) {
			if(profiler==null) return false;
			
			return true;
		}

		public void profileWIndowClosed() {
			profiler = null;
		}
	}



	private ThumbnailPlayer[] thPlayer;
	private CheckBox2[] thChk;
	/**
	 * -1 means no size has arrived yet, so the first reported size always triggers a refresh.
	 */
	private int thumbSize = -1;

	private AlmPlayer[] vuMeters;
	private int[] meterStatus;

	private InputMonitor_AR inMonitor_HD;
	private OutputMonitor_AR outMonitor_HD;

	private InputMonitor_AR inMonitor_SD;
	private OutputMonitor_AR outMonitor_SD;

	private JButton btnBg_HD;
	private JLabel lblSampleBg_HD;
	private int[] yCbCrColor_HD;
	private YCbCrPaletteBasic yCbCrSelector_HD;

	private JLabel lblSampleBg_SD;
	private int[] yCbCrColor_SD;
	private YCbCrPaletteBasic yCbCrSelector_SD;

	private JLabel lblAFdInserted;
	private JLabel lblAFdInserted_SD;
	private JLabel lblAFdDetected;
	private JLabel lblAFdDetected_SD;

	private JLabel[] lblUserPresets;

	protected int aud_option;

	private int iapStatus;

	private CustomizedRadio radioInput;
	private boolean[] radioInputStates;

	private JTextField txtFiberWarning;

	private MTQueue playerStateQueue;

	private javax.swing.JTabbedPane dynaPane18;

	private javax.swing.JTabbedPane dynaPane916;

	private javax.swing.JTabbedPane dynaPane17_24;

	private javax.swing.JTabbedPane dynaPane25_32;

	private com.briberia.icontrol.common.gui.AudioCompressorLimiter audioPresicion1;

	private com.briberia.icontrol.common.gui.AudioCompressorLimiter audioPresicion2;

	private com.briberia.icontrol.common.gui.AudioCompressorLimiter audioPresicion3;

	private com.briberia.icontrol.common.gui.AudioCompressorLimiter audioPresicion4;

	protected String[] presetLabels;

	protected String[] presetLabels_Meta;

	private int currentPreset;

	private int selectedInputFormat;

	private int dynamicAlmEnabled;

	private int dynamicAlmEnabled2;

	private MTGenericPanel.InsetBorderedPanel pnlDownmixManual;

	private PresetNameDialog presetDialog;

	class ProxyProcessorImpl implements ProxyProcessorListener {

		public void newInfo(String key, Object val) {
		}

		/**
		 * Routes each proxy key to its update. A null key is ignored. Each branch casts val to the
		 * type it expects, so a value of another type throws ClassCastException.
		 */
		public void newVal(String key, Object val) {
			if (key == null)
				return;
			
			if (key.equals("dEmbedChPCMStatus")) {
				int[] vals = (int[]) val;
				processPCMStatus(vals);
				
			} else if (key.equals("vFormatIn")) {
				int v = ((Integer) val).intValue();
				// Dependent updates run only when the format actually changes. During a full data
				// load the new format is still stored, but the dependent refresh is skipped.
				if (videoFormat != v) {
					videoFormat = v;
					
					if(allDataInProgress) return;
					
					
					processDolbyDelayValues();
					setupMonitors();
					updateTimingDelayTotal_HD();
					updateTimingDelayTotal_SD();
					processModel();
				}
			} else if (key.equals("vDetectedInputFormat")) {
				selectedInputFormat = ((Integer)val).intValue();
				displayInputFormat();
			} else if (key.equals("vVideoMode")) {
				if (rgbMode != ((Integer) val).intValue()) {
					rgbMode = ((Integer) val).intValue();
					updateVideoProc();
				}
			} else if (key.equals("dCurrentPreset")) {
				
				currentPreset = ((Integer) val).intValue();
				updatePresetName();
				
			} else if (key.equals("avRefPres")) {
				// The flag is stored before the load check so its value is not lost, even when the
				// dependent refresh is deferred.
				refPresence = ((Integer) val).intValue() == 1;
				if(allDataInProgress) return;
				updateRefDependents();
			} else if (key.equals("dInputAFDDetected")) {
				lblAFdDetected.setText(val.toString());
				lblAFdDetected_SD.setText(val.toString());
			} else if (key.equals("dOutputAFDInserted_HD")) {
				lblAFdInserted.setText(val.toString());
			} else if (key.equals("dOutputAFDInserted_SD")) {
				lblAFdInserted_SD.setText(val.toString());
			} else if (key.equals("dSrcSelIn")) {
				radioInput.updateIndex((Integer) val);
			} else if (key.equals("dInput2Mode")) {
				// Input 2 stays selectable unless its mode is 2.
				radioInputStates[1] = ((Integer) val).intValue() != 2;
				radioInput.updateGui(radioInputLabels, radioInputStates, true);
			} else if (key.equals("dWarningLineInsert")) {
				showLineWarningMessage(((Integer) val).intValue());
			} else if (key.equals("dDnMixLvl")) {
				int tmp = ((Integer)val).intValue();
				// Only levels 2 and 3 switch the panel to the metadata title; every other value
				// shows the manual title.
				if(tmp==0) {
					pnlDownmixManual.setBorderTitle("Manual Downmix Config");
					
				} else if(tmp==2 || tmp==3) {
					pnlDownmixManual.setBorderTitle("Default Metadata Config");
				} else {
					pnlDownmixManual.setBorderTitle("Manual Downmix Config");
				}
				pnlDownmixManual.repaint();
			} else if (key.equals("vThumb_F")) {
				int v = ((Integer)val).intValue();
				if(thumbSize!=v) {
					thumbSize = v;
					refreshPlayerSize();
				}
			} else if (key.equals("dThumbnailInput1")) {
				int x = ((Integer)val).intValue();
				// The checkbox is checked only for the value 1.
				thChk[0].updateGui(null, null, x==1);
				updateThCheck(0, x);
			} else if (key.equals("dThumbnailInput2")) {
				int x = ((Integer)val).intValue();
				thChk[1].updateGui(null, null, x==1);
				updateThCheck(1, x);
			}
			else if (key.equals("thDynaState")) {
				// Player state goes through the queue instead of being applied here. Send failures
				// are logged and not rethrown.
				if (playerStateQueue != null) {
					try {
						playerStateQueue.send(val);
					} catch (Exception e) {
						log.error("newData", e);
					}
				}
				return;
			} else if (key.equals("vBG_COLOR_Mode")) {
				btnBg_HD.setEnabled(((Integer) val).intValue() == 0);
			} else if (key.equals("vBG_COLOR")) {
				// rgb[3] == 1 marks a conversion that stayed in range. Otherwise each channel is
				// clamped with checkRange and the sample shows "Invalid RGB", but the clamped
				// colour is still applied.
				yCbCrColor_HD = (int[]) val;
				// remove the luma (16) and chroma (128) offsets before conversion
				int[] rgb = YCbCrPaletteBasic.getRGB(yCbCrColor_HD[0] - 16, yCbCrColor_HD[1] - 128, yCbCrColor_HD[2] - 128,
						1, 2);

				if (rgb[3] == 1) {
					Color c = new Color(rgb[0], rgb[1], rgb[2]);
					lblSampleBg_HD.setBackground(c);
					outMonitor_HD.setBackColor(c);
					lblSampleBg_HD.setText(null);
				} else {
					Color c = new Color(YCbCrPaletteBasic.checkRange(rgb[0]), YCbCrPaletteBasic.checkRange(rgb[1]),
							YCbCrPaletteBasic.checkRange(rgb[2]));
					lblSampleBg_HD.setBackground(c);
					outMonitor_HD.setBackColor(c);
					lblSampleBg_HD.setText("Invalid RGB");
				}

				inMonitor_HD.repaint();

				// The palette exists only once the selector has been created, so it is synced only
				// when non-null.
				if (yCbCrSelector_HD != null)
					yCbCrSelector_HD.setYCbCrColor(yCbCrColor_HD);
			} else if (key.equals("vBG_COLOR_SD")) {
				yCbCrColor_SD = (int[]) val;
				int[] rgb = YCbCrPaletteBasic.getRGB(yCbCrColor_SD[0] - 16, yCbCrColor_SD[1] - 128, yCbCrColor_SD[2] - 128,
						1, 3);

				if (rgb[3] == 1) {
					Color c = new Color(rgb[0], rgb[1], rgb[2]);
					lblSampleBg_SD.setBackground(c);
					outMonitor_SD.setBackColor(c);
					lblSampleBg_SD.setText(null);
				} else {
					Color c = new Color(YCbCrPaletteBasic.checkRange(rgb[0]), YCbCrPaletteBasic.checkRange(rgb[1]),
							YCbCrPaletteBasic.checkRange(rgb[2]));
					lblSampleBg_SD.setBackground(c);
					outMonitor_SD.setBackColor(c);
					lblSampleBg_SD.setText("Invalid RGB");
				}

				inMonitor_SD.repaint();

				if (yCbCrSelector_SD != null)
					yCbCrSelector_SD.setYCbCrColor(yCbCrColor_SD);
			} else {
				// Each of the 4 meter-enable keys re-processes its meter only on a change, then
				// stops the dispatch.
				for (int i = 0; i < 4; i++) {
					if (key.equals(IC_StringKeys.METER_ENABLED[i])) {
						int value = ((Integer) val).intValue();
						if(meterStatus[i]!=value) {
							meterStatus[i] = value;
							processAudio(i);
						}
						return;
					}
				}

				if (key.equals("rtspURL_Audio")) {
					// The array must hold at least 4 URLs, one per meter.
					String[] v = (String[]) val;
					for(int i=0;i<4;i++) {
						vuMeters[i].setURL(v[i]);	
					}
					return;
				} else if (key.equals("dRearType")) {
					updateRear(((Integer) val).intValue());
				} else if (key.equals("dFiberSelWarning")) {
					int v = ((Integer) val).intValue();
					txtFiberWarning.setVisible(v==1);
				} else if(key.equals("serialNumber")) {
					serialNumber = (String)val;
					oppAudioProcamp.setSerialNumber(serialNumber);
					keyFillOption.setSerialNumber(serialNumber);
					oppIAP.setSerialNumber(serialNumber);
					mOppLoudnessProcamp.setSerialNumber(serialNumber);
					// oppFull may be absent; the other option panels are used without a null
					// check.
					if(oppFull!=null) {
						oppFull.setSerialNumber(serialNumber);
					}
				} else if (key.equals("rtspURL_Thumb")) {
					String[] urls = (String[])val;
					thPlayer[0].setURL(urls[0]);
					thPlayer[1].setURL(urls[1]);
				} else if (key.equals("dAudOptionStatus")) {
					
					aud_option = ((Integer)val).intValue();
					
					updateAudioControl();
					
					oppAudioProcamp.setOptionEnabled(aud_option==1);
					
					updateIAP();
					
				} else if (key.equals("dKeyFillOptionStatus")) {
					int v = ((Integer)val).intValue();
					keyFillOption.setOptionEnabled(v==1);
				} else if (key.equals("dIAPStatus")) {
					iapStatus = ((Integer)val).intValue();
					oppIAP.setOptionEnabled(iapStatus==1);
					updateIAP();
					
				} else if (key.equals("dPresetsNames")) {
					String[] pl = (String[])val;
					// Only the first 5 names are kept. A shorter array throws
					// ArrayIndexOutOfBoundsException, and extra entries are ignored.
					presetLabels = new String[5];
					System.arraycopy(pl, 0, presetLabels, 0, 5);
					
					if(presetDialog!=null) {
						presetDialog.setData(presetLabels);
					}
					
					for(int i=0; i<5; i++) {
						// A name is shown only if it differs from its default "USER n", ignoring
						// case and surrounding spaces. A null or default name clears the label.
						if(presetLabels[i]!=null && !presetLabels[i].trim().equalsIgnoreCase("USER "+(i+1))) {
							lblUserPresets[i].setText("("+presetLabels[i]+")");
						} else {
							lblUserPresets[i].setText(""); 
						}
					}
					
					// Runs after presetLabels is replaced so the current preset is shown with the
					// new names.
					updatePresetName();
					
				} else if (key.equals("dPresetsNamesMeta")) {
					presetLabels_Meta = (String[])val;
					
					updateMetadataPresetNames();
				}
			}
		}
	}

	class ProxyProcessorImpl_Dyna implements ProxyProcessorListener {

		public void newInfo(String key, Object val) {
		}

		public void newVal(String key, Object val) {
			if (key == null)
				return;

			if (key.equals("dInstantMeter")) {
				
				// Meter and limiter refreshes are dropped while a full data load is in progress.
				if(allDataInProgress) return;
				
				refreshMeter(((byte[]) val));
			} else if (key.equals("dAudioLimiterUpdate")) {
				
				if(allDataInProgress) return;
				
				// Each limiter view covers a bank of 8 channels, so the bank offset is added to
				// the selected tab. For example, tab 2 in the 9-16 pane refreshes channel index 8
				// + 2 = 10.
				refreshAP(audioPresicion1, dynaPane18.getSelectedIndex());
				refreshAP(audioPresicion2, 8 + dynaPane916.getSelectedIndex());
				refreshAP(audioPresicion3, 16 + dynaPane17_24.getSelectedIndex());
				refreshAP(audioPresicion4, 24 + dynaPane25_32.getSelectedIndex());
			} else if (key.equals("dTimingValue")) {
				updateTimingValue(val);
			} else if (key.equals("dDynamicAlmEnabled")) {
				// Both alarm flags feed the same method, so either one changing re-evaluates the
				// combined state.
				dynamicAlmEnabled = ((Integer)val).intValue();
				processDynamicAlmEnabled();
			} else if (key.equals("dDynamicAlmEnabled2")) {
				dynamicAlmEnabled2 = ((Integer)val).intValue();
				processDynamicAlmEnabled();
			}
		}
	}



}
