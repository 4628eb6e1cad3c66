package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.InsetPanel;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTSliderH;
import com.briberia.icontrol.beans.ProxyProcessor;
import com.briberia.icontrol.beans.ValueGetSupported;
import com.briberia.icontrol.beans.color.YCbCrPaletteListener;
import com.briberia.icontrol.beans.view.CheckBox2;
import com.briberia.icontrol.beans.view.DoubleRangeControlledListener;
import com.briberia.icontrol.beans.view.SpinButton;
import com.briberia.icontrol.beans.view.SpinButton3;
import com.briberia.icontrol.common.gui.aspectratio.InputMonitor_AR;
import com.briberia.icontrol.common.gui.aspectratio.OutputMonitor_AR;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.interfaces.XVP3901_0102Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel2;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.OptionPanel;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.PresetNameDialog;
import com.briberia.icontrol.panel.tools.afd.AFDSelectionPanelSMPTE;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeListener;

public class XVP3901_102_New extends MultiMenuCollapsablePanel2 
implements XVP1801_0073Interface, XVP3901_0102Interface,
ActionListener, OptionPanelListener, AudioScaleControlParent,
DoubleRangeControlledListener, BeanValueChangeListener,
YCbCrPaletteListener, MillisCountTimerClient,
AFDSelectionPanelSMPTE.Listener, ItemListener,
ChangeListener, PresetNameDialog.PresetNameDialogParent{
	
	/**
	 * checkModel appends the card serial number to the end of this text.
	 */
	private String TXT_OPTION_3 = " is a software option that enables all options for the XVP-3901.\n"+
	"For additional details, please consult our Web site at http://www.vendor.example.\n\n"+
	"To activate the option on this card, please contact Example Video "+
	"Systems Customer Service at +1-555-010-0199, and specify card serial number: ";

	private static final int[] IN_MONITOR_169_BOUNDS = new int[] {19, 28, 160, 90};
	private static final int[] IN_MONITOR_43_BOUNDS = new int[] {19, 28, 120, 90};
	private static final int[] IMAGE_MONITOR_169_BOUNDS = new int[] {10, 5, 178, 136};
	private static final int[] IMAGE_MONITOR_43_BOUNDS = new int[] {10, 5, 138, 136};
	
	protected boolean allDataInProgress;
	
	private int videoFormat;
	
	private OptionPanel oppFull;
	protected JTabbedPane paneOptions;
	
	private CheckBox2[] thChk;
	private JPanel inMonitor_SD_Panel;
	private JPanel outMonitor_SD_Panel;
	
	private XPanelUI inMonitor_SD_Panel_UI;
	private XPanelUI outMonitor_SD_Panel_UI;
	
	//*** SD's monitors
	private InputMonitor_AR inMonitor_SD;
	private OutputMonitor_AR outMonitor_SD;
	// *** SD Controls

	private SpinButton3 sd_spin_side_lbox;
	private SpinButton spin_maskRight_SD;
	private SpinButton spin_maskLeft_SD;
	private SpinButton spin_maskTop_SD, spin_maskBottom_SD;
	private JLabel lblOutAR_SD;
	private JLabel lblInFormat_SD;
	
	// in HD & SD
	private MTSliderH sliderTimingH_HD, sliderTimingV_HD, sliderTimingH_SD, sliderTimingV_SD;
	private MTComboBox hdFieldMode;
	private MTComboBox hdFieldMode_SD;
	
	protected AFDSelectionPanelSMPTE afdSelPanel;
	
	private int outFormat, outAspectRatio;
	
	private int typeConv_SD;
	private JLabel lblOutFormat_SD;

	private ImageIcon[][] imgInputStatus_DashBoard;
	private ImageIcon[][] imgAudio_DashBoard;
	private ImageIcon[] imgHardware_DashBoard;
	
	private DashItemStatus in1StatusDbItem;
	private DashItemStatus in2StatusDbItem;
	private DashItemStatus audStatusDbItem;
	private DashItemStatus hardwareFailureDbItem;

	private MTStatusInfo in1StausValue, in2StausValue;
	private MTStatusInfo audStatusValue;
	private MTStatusInfo hardFailStatusValue;
	
	// card model
	private int model;
	private JTextField lblCardModel;
	private JTextField lblFiberModule;
	private JTextField lblFiberModuleType;
	
	private MTCheckBox chkThumbnail2;
	
	/**
	 * Method used to detect when a ProxyProcessor has been updated inside our panel
	 * @param source the ValueGetSupported that had a parameter changes
	 * @param type the identifier of the update<br>
	 */
	public void valueChanged(ValueGetSupported source, int type) {
		// The total delay is recomputed when a timing slider or field mode changes. Other sources
		// are ignored.
		if (source == sliderTimingH_HD || source == sliderTimingV_HD || source == hdFieldMode) {
			updateTimingDelayTotal_HD();
		}
		else if (source == sliderTimingH_SD || source == sliderTimingV_SD || source == hdFieldMode_SD) {
			updateTimingDelayTotal_SD();
		}
		
	}

	/**
	 * An unchanged model is a no-op. The checkbox labels change even during a bulk load, but
	 * checkModel and processModel run only outside it.
	 */
	private void processModel(int mdl) {
		if (model != mdl) {
			model = mdl;
			
			if (model == 0) {
				thChk[1].setVisible(true);
				thChk[1].setCheckBoxText("SD Output");
				thChk[0].setCheckBoxText("HD Output");
				chkThumbnail2.setVisible(true);
			}
			else {
				thChk[1].setVisible(false);
				thChk[0].setCheckBoxText("Player");
				chkThumbnail2.setVisible(false);
			}
			
			if (allDataInProgress) {
				return;
			}

			checkModel(false);
			processModel();
		}
	}

	/**
	 * mdl must be a valid FIBER_MODELS index. Both fields show the same text.
	 */
	private void processFiberModel(int mdl) {
		lblFiberModuleType.setText(FIBER_MODELS[mdl]);
		lblFiberModule.setText(FIBER_MODELS[mdl]);
	}

	private void checkModel(boolean startup) {
		if (oppFull != null) {
			// On startup with model 0, tab 3 is removed and the option text is not filled in. A
			// failed removal is logged and does not stop the label update below.
			if (startup && model == 0) {
				try {
					paneOptions.removeTabAt(3);
				}
				catch(RuntimeException re) {
					log.error("checkModel", re);
				}
			}
			else {
				oppFull.setOptionEnabled(model == 0);
				try {
					MTParameter param = (MTParameter)proxy.getParameter("serialNumber");
					if (param != null) {
						String sn = (String)param.getValue();
						String txt = null;
						// The option text is built only for models covered by TEXT_MODELS_3901.
						// For any other model the text area keeps its previous content.
						if (model < TEXT_MODELS_3901.length) {
							txt = 
								"Current Card Model : "+TEXT_MODELS_3901[model]+
								"\n"+TXT_OPTION_3_Start[model]+
								TXT_OPTION_3+sn;
						}
						if (txt != null) {
							oppFull.getOptionTextArea().setText(txt);
						}
					}
				}
				catch(Exception eX) {
					log.error("checkModel", eX);
				}
			}
		}
		
		if (model < TEXT_MODELS_3901.length) {
			lblCardModel.setText(TEXT_MODELS_3901[model]);
		}
		
		processModel();
	}

	private void updateIn1DB() {
		// Only the first status entry is read.
		if (in1StausValue.status != null) {
			updateInDB(in1StausValue.status[0].rcpVal, in1StatusDbItem);
		}
	}

	private void updateIn2DB() {
		if (in2StausValue.status != null) {
			updateInDB(in2StausValue.status[0].rcpVal, in2StatusDbItem);
		}
	}

	private void updateHardFailure() {
		if (hardFailStatusValue.status != null) {
			updateHardFailureDB();
		}
	}

	private void updateHardFailureDB() {
		// Skipped while all data is loading, so the dash item is not redrawn for each parameter.
		if (!allDataInProgress && hardwareFailureDbItem != null) {
			try {
				hardwareFailureDbItem.setNone(0, imgHardware_DashBoard[0]);
				hardwareFailureDbItem.setOK(0, imgHardware_DashBoard[1]);
				hardwareFailureDbItem.setWarning(0, imgHardware_DashBoard[2]);
				hardwareFailureDbItem.setError(0, imgHardware_DashBoard[3]);
				hardwareFailureDbItem.processAllData();
			}
			catch(Exception ex) {
				log.error("updateInDB", ex);
			}
		}
	}

	private void updateInAudDB() {
		if (!allDataInProgress && audStatusValue.status != null &&
				audStatusValue.status[0].rcpVal != null && audStatusDbItem != null) {
			try {
				// Same row layout as the input icons. A bad value is logged and the item is left
				// as it was.
				int icon = Integer.parseInt(audStatusValue.status[0].rcpVal);
				audStatusDbItem.setNone(0, imgAudio_DashBoard[icon][0]);
				audStatusDbItem.setOK(0, imgAudio_DashBoard[icon][1]);
				audStatusDbItem.setWarning(0, imgAudio_DashBoard[icon][2]);
				audStatusDbItem.setError(0, imgAudio_DashBoard[icon][3]);
				audStatusDbItem.processAllData();
			}
			catch(Exception ex) {
				log.error("updateInAudDB", ex);
			}
		}
		
	}
	
	/**
	 * The status value selects a row of four icons: none, OK, warning and error, in that order. A
	 * value that is not a number or is outside the table throws, is logged, and leaves the dash
	 * item unchanged. Nothing happens during a bulk load.
	 */
	private void updateInDB(String value, DashItemStatus dbItem) {
		if (!allDataInProgress && value != null && dbItem != null) {
			try {
				int icon = Integer.parseInt(value);
				dbItem.setNone(0, imgInputStatus_DashBoard[icon][0]);
				dbItem.setOK(0, imgInputStatus_DashBoard[icon][1]);
				dbItem.setWarning(0, imgInputStatus_DashBoard[icon][2]);
				dbItem.setError(0, imgInputStatus_DashBoard[icon][3]);
				dbItem.processAllData();
			}
			catch(Exception ex) {
				log.error("updateInDB", ex);
			}
		}
	}
	
	
	/**
	 * comp must be a JPanel or the cast throws. The component is registered in components only
	 * after both IDs are set.
	 */
	private void addInInset(JPanel parent, InsetPanel inset, ProxyProcessor comp, String key, String keyI, MTGridLayoutConstraint cns) throws Exception {
		inset.setLayout(new BoxLayout(inset, BoxLayout.X_AXIS));
		comp.setParamID(key);
		comp.setParamIDInfo(keyI);
		super.components.add(comp);
		inset.add((JPanel)comp);
		parent.add(inset, cns);
	}

	
	/**
	 * Only timer index 0 is handled.
	 */
	public void timeout(int idx) {
		if (idx == 0 && afdSelPanel != null) {
			afdSelPanel.refreshSelectedIndex();
		}
	}
	
	/***********************************
	*** MONITORS
	***********************************/
	
	private void setupMonitors() {
		// SD runs before HD, and aspect-ratio conversion is updated last, once both monitors are
		// set up.
		setupMonitors_SD();
		setupMonitors_HD();
		update_ARC();
	}
	
	private void setupMonitors_SD() {
		int idxFreq = 0;
		boolean input_169 = true;
		int idx_Vmax_IN = 0, idx_Hmax_IN = 0;
		int idx_Vmax_OUT = 0, idx_Hmax_OUT = 0;

		inMonitor_SD.setStartCoordinates(0, 0);
		outMonitor_SD.setStartCoordinates(0, 0);
		
		// Only formats 0 and 1 ask isInput169(); all other cases keep input_169 true. A
		// videoFormat outside 0..7 leaves every table index and idxFreq at 0.
		switch(videoFormat) {
			case 0:
				idx_Hmax_IN = idx_Hmax_OUT = 0;
				idx_Vmax_IN = idx_Vmax_OUT = 0;
				idxFreq = 0;
				
				input_169 = isInput169();
				break;
				
			case 1:
				idx_Hmax_IN = idx_Hmax_OUT = 0;
				idx_Vmax_IN = idx_Vmax_OUT = 1;
				idxFreq = 1;
				
				input_169 = isInput169();
				break;
			case 2:
			case 3:
			case 6:
			case 7:
				idx_Hmax_IN = 2;
				idx_Vmax_IN = 3;
				idx_Hmax_OUT = 0;
				
				if (videoFormat == 2 || videoFormat == 6) {
					idx_Vmax_OUT = 0;
					idxFreq = 0;
				}
				else {
					idx_Vmax_OUT = 1;
					idxFreq = 2;
				}
				break;

			case 4:
			case 5:
				idx_Hmax_IN = 1;
				idx_Vmax_IN = 2;
				idx_Hmax_OUT = 0;
				
				if (videoFormat == 4) {
					idx_Vmax_OUT = 0;
					idxFreq = 0;
				}
				else {
					idx_Vmax_OUT = 1;
					idxFreq = 1;
				}
				break;
		}
		
		// Output 4:3 with 16:9 input gives 2 (letter box), output 16:9 with 4:3 input gives 1
		// (side panels), and matching ratios give 0. For 0 the spinner title is left as it was.
		if (outAspectRatio  == 0) { // 4:3
			if (input_169) {
				typeConv_SD = 2; // Letter Box
			}
			else {
				typeConv_SD = 0; // No Conversion
			}
		}
		else { // 16:9  outAspectRatio  == 1
			if (input_169) {
				typeConv_SD = 0;
			}
			else {
				typeConv_SD = 1; // Side Panels
			}
		}
		
		// The table maxima are doubled for the spinners, so a table value of 10 gives a spinner
		// range of 0..20.
		int mxLR = MASK_LR_MAX[2]*2;
		// idxFreq 0 reads row 0 of MASK_TB_MAX; idxFreq 1 or 2 both read row 1.
		int mxTB = (idxFreq == 0) ? MASK_TB_MAX[0][2] : MASK_TB_MAX[1][2];
		mxTB = mxTB*2;
		spin_maskLeft_SD.updateGui(0, mxLR, 2, 4, 0, null, true);
		spin_maskTop_SD.updateGui(0, mxTB, 2, 4, 0, null, true);
		spin_maskRight_SD.updateGui(0, mxLR, 2, 4, 0, null, true);
		spin_maskBottom_SD.updateGui(0, mxTB, 2, 4, 0, null, true);
		if (typeConv_SD == 2) {
			sd_spin_side_lbox.setTitle("Letter Box (%)");
		}
		else if (typeConv_SD == 1) {
			sd_spin_side_lbox.setTitle("Side Panels (%)");
		}
		
		// Output position is recomputed only outside a bulk load.
		if (!allDataInProgress) {
			processOutPos_SD();
		}
		
		// IN
		inMonitor_SD.setInputType(getImageProviderIndex());
		
		// The output monitor is drawn 160x90 for 16:9 and 120x90 for 4:3.
		outMonitor_SD.setDimensions(MAX_TABLE_Vmax[idx_Vmax_OUT], MAX_TABLE_Hmax[idx_Hmax_OUT],
				(outAspectRatio == 1 ? 160 : 120), (outAspectRatio == 1 ? 90 : 90));
		outMonitor_SD_Panel_UI.is_169 = (outAspectRatio == 1);
		
		// OUT
		if (outAspectRatio == 1) {
			// 16:9
			outMonitor_SD.setBounds(
					IN_MONITOR_169_BOUNDS[0],
					IN_MONITOR_169_BOUNDS[1],
					IN_MONITOR_169_BOUNDS[2],
					IN_MONITOR_169_BOUNDS[3]);
			// The label sits at x = 10+40 = 50 and y = 5+136-23+2 = 120. In the 4:3 branch below,
			// x is 10+20 = 30 and y is the same.
			lblOutFormat_SD.setBounds(
					IMAGE_MONITOR_169_BOUNDS[0]+40,
					IMAGE_MONITOR_169_BOUNDS[1]+IMAGE_MONITOR_169_BOUNDS[3]-23+2,
					150,
					18);
		}
		else {
			// 4:3
			outMonitor_SD.setBounds(
					IN_MONITOR_43_BOUNDS[0], 
					IN_MONITOR_43_BOUNDS[1], 
					IN_MONITOR_43_BOUNDS[2], 
					IN_MONITOR_43_BOUNDS[3]);
			lblOutFormat_SD.setBounds(
					IMAGE_MONITOR_43_BOUNDS[0]+20, 
					IMAGE_MONITOR_43_BOUNDS[1]+IMAGE_MONITOR_43_BOUNDS[3]-23+2, 
					140,
					18);
		}

		// lblOutAR_SD is taken out of the panel, and the panel is revalidated and repainted so the
		// new bounds are shown.
		outMonitor_SD_Panel.add(outMonitor_SD);
		outMonitor_SD_Panel.remove(lblOutAR_SD);
		outMonitor_SD_Panel.validate();
		outMonitor_SD.invalidate();
		outMonitor_SD.validate();
		outMonitor_SD_Panel.repaint();
		
		lblOutAR_SD.invalidate();
		lblOutAR_SD.validate();
		
		
		inMonitor_SD_Panel.remove(outMonitor_SD);
		
		inMonitor_SD_Panel_UI.is_169 = input_169;
		if (input_169) {
			inMonitor_SD.setDimensions(MAX_TABLE_Vmax[idx_Vmax_IN], MAX_TABLE_Hmax[idx_Hmax_IN], 160, 90);
			inMonitor_SD.setBounds(
				IN_MONITOR_169_BOUNDS[0],
				IN_MONITOR_169_BOUNDS[1],
				IN_MONITOR_169_BOUNDS[2],
				IN_MONITOR_169_BOUNDS[3]
			);
			// The input label is at y = 5+136-23+1 = 119 with width 178-10 = 168. In the 4:3
			// branch the width is 138-10 = 128.
			lblInFormat_SD.setBounds(
					IMAGE_MONITOR_169_BOUNDS[0]+5, 
					IMAGE_MONITOR_169_BOUNDS[1]+IMAGE_MONITOR_169_BOUNDS[3]-23+1, 
					IMAGE_MONITOR_169_BOUNDS[2]-10,
					18
			);
		}
		else {
			inMonitor_SD.setDimensions(MAX_TABLE_Vmax[idx_Vmax_IN], MAX_TABLE_Hmax[idx_Hmax_IN], 120, 90);
			inMonitor_SD.setBounds(
				IN_MONITOR_43_BOUNDS[0],
				IN_MONITOR_43_BOUNDS[1],
				IN_MONITOR_43_BOUNDS[2],
				IN_MONITOR_43_BOUNDS[3]
			);
			lblInFormat_SD.setBounds(
					IMAGE_MONITOR_43_BOUNDS[0]+5, 
					IMAGE_MONITOR_43_BOUNDS[1]+IMAGE_MONITOR_43_BOUNDS[3]-23+1, 
					IMAGE_MONITOR_43_BOUNDS[2]-10,
					18
			);
		}

		
		inMonitor_SD_Panel.add(inMonitor_SD);
		
		inMonitor_SD_Panel.validate();
		inMonitor_SD.invalidate();
		inMonitor_SD.validate();
		inMonitor_SD_Panel.repaint();
			
		
		
		activateBeans_SD();
		
		// Sides and crops are reset to zero after the beans are activated, and are set again from
		// later parameter updates.
		outMonitor_SD.setSides(0, 0);
		
		inMonitor_SD.setCrops(0, 0, 0, 0);
		
		
		// This produces text of the form "H x V freq" from the same indexes used for the output
		// dimensions.
		lblOutFormat_SD.setText(
				MAX_TABLE_Hmax_STR[idx_Hmax_OUT] +" x "+
				MAX_TABLE_Vmax_STR[idx_Vmax_OUT] +" "+
				FREQ_TAB_STR[idxFreq]
		);
		
	}
	
	/**
	 * outFormat 1 gives index 1; any other value gives 2.
	 */
	private int getHMaxOut() {
		if (outFormat == 1) {
			return 1;
		}
		else {
			return 2;
		}
	}		
	
	/**
	 * outFormat 1 gives index 2; any other value gives 3.
	 */
	private int getVMaxOut() {
		if (outFormat == 1) {
			return 2;
		}
		else {
			return 3;
		}
	}		

}
