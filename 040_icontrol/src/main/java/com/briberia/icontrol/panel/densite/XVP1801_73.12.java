package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.BeanConfirmationListener;
import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.MTBChoice;
import com.briberia.icontrol.beans.MTButtonChoice;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.ProxyProcessor;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.beans.color.YCbCrPaletteBasic;
import com.briberia.icontrol.beans.color.YCbCrPaletteListener;
import com.briberia.icontrol.beans.view.CheckBox2;
import com.briberia.icontrol.beans.view.ComboBox2;
import com.briberia.icontrol.beans.view.CustomizedRadio;
import com.briberia.icontrol.beans.view.DoubleRangeControlledListener;
import com.briberia.icontrol.beans.view.SelectableObject;
import com.briberia.icontrol.beans.view.SelectionListener;
import com.briberia.icontrol.beans.view.ToggleGroup;
import com.briberia.icontrol.common.gui.aspectratio.InputMonitor_AR;
import com.briberia.icontrol.common.gui.aspectratio.OutputMonitor_AR;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AlmPlayer;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.densite.tools.ThumbnailPlayer;
import com.briberia.icontrol.panel.tools.OptionPanel;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.afd.AFDSelectionListener;
import com.briberia.icontrol.panel.tools.profile.ProfileOwnerWindow;
import com.briberia.icontrol.panel.tools.profile.ProfileTransferPanel;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import javax.swing.JButton;
import javax.swing.JLabel;

public class XVP1801_73 extends MultiMenuCollapsablePanel
	implements XVP1801_0073Interface,ActionListener, OptionPanelListener, AudioScaleControlParent, DoubleRangeControlledListener, BeanValueChangeListener, YCbCrPaletteListener, MillisCountTimerClient, AFDSelectionListener, ItemListener {
	private static final String[] radioInputLabels = { "Input 1", "Input 2" };
	private static String SET_S="SET";
	private boolean allDataInProgress;
	private int videoFormat;
	private boolean refPresence;
	private ProfileTransferPanel profiler;
	private MTComboBox cardSystemComboBox;
	private int rgbMode;
	private MTBChoice rgbChoice;
	private OptionPanel oppAudioProcamp;
	private OptionPanel keyFillOption;
	private OptionPanel oppFull;
	private ThumbnailPlayer thPlayer;
	private CheckBox2 chkTakeControl;
	private CustomizedRadio mmRadio;
	private int thumbSize;
	private int mmDisplay;
	private int streamEnableVal;
	private AlmPlayer[] vuMeters;
	private CustomizedRadio[] mmAlmRadio;
	private int[] mmAlmDisplay;
	private int[] meterStatus;
	private InputMonitor_AR inMonitor_HD;
	private OutputMonitor_AR outMonitor_HD;
	private ToggleGroup presetsToggle_HD;
	private JButton btnBg_HD;
	private JLabel lblSampleBg_HD;
	private int[] yCbCrColor_HD;
	private YCbCrPaletteBasic yCbCrSelector_HD;
	private int outFormat;
	private JLabel lblAFdInserted;
	private JLabel lblAFdDetected;
	private JLabel lblCurrentPreset;
	private MTButtonChoice btnUserLoad;
	private MTButtonChoice btnUserSave;
	private int aud_option;
	private CustomizedRadio radioInput;
	private boolean[] radioInputStates;
	private ComboBox2 toggleOutPos;


	class SelectionListenerImpl implements SelectionListener {

		
		public void select(final SelectableObject source, final int selectedIndex) {
			if(source == presetsToggle_HD) {
				// The toggle index is sent as the preset number.
				try { setParameter("vPreset", SET_S, Integer.valueOf(selectedIndex)); } 
				catch (Exception ex) { log.error("SelectionListenerImpl.select PRESETS", ex); }
			} else if(source == mmRadio) {
				// The display choice is stored before processMMClick is called.
				mmDisplay = selectedIndex;
				processMMClick();
			} else if(source == radioInput) {
				try { setParameter("dSrcSelIn", "SET", Integer.valueOf(selectedIndex)); } 
				catch (Exception ex) { log.error("SelectionListenerImpl.select SOURCE_SEL_IN", ex); }
			} else if(source == chkTakeControl) {
				try { setParameter("dTakeStreamCtrl", "SET", Integer.valueOf(selectedIndex)); } 
				catch (Exception ex) { log.error("SelectionListenerImpl.select TAKE_STREAMING_CONTROL", ex); }
			} else if(source == toggleOutPos) {
				processSetToggleOutPos(selectedIndex);
			} else {
				// The source is matched against the four alarm radios. An unknown source is
				// ignored.
				int idx = -1;
				for(int i=0; i<4; i++) {
					if(source == mmAlmRadio[i]) idx = i;
				}
				if(idx == -1) return;
				mmAlmDisplay[idx] = selectedIndex;
				processAlmMMClick(idx);
			}
		}

	}

	class BeanConfirmationListenerImpl implements BeanConfirmationListener {

		
		public String[] getConfirmationMessage(final ProxyProcessor source, final Object valueToSend) {
			final int value = ((Integer)valueToSend).intValue();
			if(source == cardSystemComboBox) {
				// Warns only when the chosen value is lower than the current card system
				// configuration. Raising it needs no confirmation.
				if(getValue("dCardSystemConfig") > value) {
					return new String[] { "Card System Configuration Warning", LEX.CARD_SYSTEM_WARNING_MSG };
				}
			} else if(source == btnUserLoad) {
				// dUserMode is used as an index into the message array, so it must be within its
				// bounds.
				int x = getValue("dUserMode"); 
				return new String[] { "Load User Settings Confirmation", LEX.LOAD_USERS_WARNING_MSG[x] };
			} else if(source == btnUserSave) {
				int x = getValue("dUserMode"); 
				return new String[] { "Save User Settings Confirmation", LEX.SAVE_USERS_WARNING_MSG[x] };
			} else if(source == rgbChoice) {
				if(isProcSlidersNotZero()) {
					return new String[] { 
						"Please confirm your change", 
						"<HTML>You are about to change the proc-amp mode.<BR>" +
						"The current gain/offset values will be used. This may affect adversely the output picture. <BR><BR>" +
						"Are you sure you want to proceed?<BR><BR>" +
						" Click OK to change the proc-amp mode. <BR>" +
						"Click Cancel to keep the current proc-amp mode.</HTML>"
					};
				}
			}
			// Other sources, a raised card system value, and proc-amp sliders all at zero produce
			// no message.
			return null;
		}
	}

	class ProxyProcessorImpl implements ProxyProcessorListener {
		@Override
		public void newVal(String key, Object val) {
			// A null key is ignored.
			if(key == null) return;
			if(key.equals("dTimingValue")) {
				updateTimingValue(val);
			} else if(key.equals("dEmbedChPCMStatus")) {
				int vals[] = (int[])val;
				processPCMStatus(vals);
			} else if(key.equals("vFormatIn")) {
				int v = ((Integer)val).intValue();
				if(videoFormat != v) {
					videoFormat = v;
					// Runs before the bulk-load check, together with resizePlayer, so delay values
					// and player size follow a new format even while all data is loading.
					processDelbyDelayValues();
					resizePlayer();
					// During a bulk load, monitor setup and the total delay are skipped.
					// videoFormat is already stored, so a repeat of the same format will not run
					// them later.
					if(allDataInProgress) return;
					processDelbyDelayValues();
					setupMonitors();
					updateTimingDelayTotal_HD();
				}
				
			} else if(key.equals("vVideoMode")) {
				// The proc-amp view is rebuilt only when the mode changes.
				if(rgbMode != ((Integer)val).intValue()) {
					rgbMode = ((Integer)val).intValue();
					updateVideoProc();
				}				
			} else if(key.equals("dCurrentPreset")) {
				// The received value indexes CURRENT_PRESETS_I directly.
				lblCurrentPreset.setText(CURRENT_PRESETS_I[((Integer)val).intValue()]);			
			} else if(key.equals("avRefPres")) {
				refPresence = ((Integer)val).intValue()==1;
				// The flag is stored even during a bulk load, but dependent controls are only
				// refreshed outside it.
				if(allDataInProgress) return;
				updateRefDependents();
			} else if(key.equals("dInputAFDDetected")) {
				lblAFdDetected.setText(val.toString());
			} else if(key.equals("dOutputAFDInserted")) {
				lblAFdInserted.setText(val.toString());
			} else if(key.equals("dSrcSelIn")) {
				radioInput.updateIndex(((Integer)val).intValue());
			} else if(key.equals("dInput2Mode")) {
				// Input 2 stays selectable unless dInput2Mode is 2, and the radio is redrawn with
				// the new states.
				radioInputStates[1] = ((Integer)val).intValue()!=2;
				radioInput.updateGui(radioInputLabels, radioInputStates, true);
			} else if(key.equals("dWarningLineInsert")) {
				showLineWarningMessage(((Integer)val).intValue());
			} else if(key.equals("vThumb_F")) {
				int v = ((Integer)val).intValue();
				if(thumbSize != v) {
					thumbSize = v;
					resizePlayer();
				}
				
			} else if(key.equals("vThumb_M")) { 
				final int value = ((Integer)val).intValue();
				if(streamEnableVal != value) {
					streamEnableVal = value;
					processVideo();
				}
			}  else if(key.equals("vBG_COLOR_Mode")) {
				btnBg_HD.setEnabled(((Integer)val).intValue()==0);
			} else if(key.equals("vBG_COLOR")) {
				yCbCrColor_HD = (int[])val;
				// rgb[3] == 1 means the YCbCr colour maps to a valid RGB value
				final int[] rgb = YCbCrPaletteBasic.getRGB(yCbCrColor_HD[0]-16, yCbCrColor_HD[1]-128, yCbCrColor_HD[2]-128, 1, outFormat==2?3:2);
				if(rgb[3]==1) {
					final Color c = new Color(rgb[0], rgb[1], rgb[2]);
					lblSampleBg_HD.setBackground(c);
					outMonitor_HD.setBackColor(c);
					lblSampleBg_HD.setText(null);
				} else {
					// java.awt.Color rejects components outside 0-255, so each one goes through
					// checkRange before the colour is built.
					final Color c = new Color(YCbCrPaletteBasic.checkRange(rgb[0]), YCbCrPaletteBasic.checkRange(rgb[1]), YCbCrPaletteBasic.checkRange(rgb[2]));
					lblSampleBg_HD.setBackground(c);
					outMonitor_HD.setBackColor(c);
					lblSampleBg_HD.setText("Invalid RGB");
				}
				inMonitor_HD.repaint();
				// The palette selector may not exist yet, so the colour is only pushed to it when
				// present.
				if(yCbCrSelector_HD != null) {
					yCbCrSelector_HD.setYCbCrColor(yCbCrColor_HD);
				}					
			} else {
				// Meter keys are checked before the remaining keys. A match returns at once, and
				// processAudio runs only when the status actually changes.
				for(int i=0; i<4; i++) {
					if(key.equals(IC_StringKeys.METER_ENABLED[i])) {
						final int value = ((Integer)val).intValue();
						if(meterStatus[i] != value) {
							meterStatus[i] = value;
							processAudio(i);
						}
						return;
					}
				}
				if(key.equals("rtspURL_Audio")) {
					String []v = (String[])val;
					// Expects at least four URLs, one per VU meter.
					for(int i=0; i<4; i++) vuMeters[i].setURL(v[i]);
				} else if(key.equals("dRearType")) {
					updateRear(((Integer)val).intValue());
				} else if(key.equals("serialNumber")) {
					oppAudioProcamp.setSerialNumber((String) val);
					keyFillOption.setSerialNumber((String) val);
					// oppFull may be absent, unlike the other two option panels.
					if(oppFull != null) oppFull.setSerialNumber((String) val);
				} else if(key.equals("dTakeStreamCtrl")) {
					chkTakeControl.updateValue(new int[]{((Integer)val).intValue()});
				} else if(key.equals("dTakeStreamCtrlSlot")) {
					int x = ((Integer)val).intValue();
					// Slot 0 is shown as NONE.
					chkTakeControl.setCheckBoxText(new StringBuffer().append("Take Control From Slot [ ").append((x==0)?"NONE":String.valueOf(x)).append(" ]").toString()); 
				} else if(key.equals("rtspURL_Thumb")) {
					thPlayer.setURL((String)val);
				} else if(key.equals("dAudOptionStatus")) {
					aud_option = ((Integer)val).intValue();
					updateAudioControl();
					// The option is enabled only when the status is exactly 1.
					oppAudioProcamp.setOptionEnabled(aud_option==1);
				} else if(key.equals("dKeyFillOptionStatus")) {
					int v = ((Integer)val).intValue();
					keyFillOption.setOptionEnabled(v==1);
				}
			}
				
		}
		@Override
		public void newInfo(String key, Object val) { }
	}

	class ProfileOwner implements ProfileOwnerWindow {

		
		/**
		 * Clearing the reference makes isEquals return false from now on.
		 */
		public void profileWIndowClosed() {  profiler=null;  }

		@Override
		public boolean isEquals(Object outgoingData, Object incomingData) {
			// Returns true whenever a profile window is open, whatever the data.
			if(profiler == null) return false;
			return true;
		}
	}

}
