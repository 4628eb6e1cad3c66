package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.InsetPanel;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.ProxyProcessor;
import com.briberia.icontrol.beans.color.YCbCrPaletteListener;
import com.briberia.icontrol.beans.view.DoubleRangeControlledListener;
import com.briberia.icontrol.beans.view.SpinButton;
import com.briberia.icontrol.beans.view.SpinButton3;
import com.briberia.icontrol.common.gui.aspectratio.InputMonitor_AR;
import com.briberia.icontrol.common.gui.aspectratio.OutputMonitor_AR;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.afd.AFDSelectionListener;
import com.briberia.icontrol.panel.tools.afd.AFDSelectionPanel;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class XVP1801_73
	extends MultiMenuCollapsablePanel
	implements
	XVP1801_0073Interface,
	ActionListener,
	OptionPanelListener,
	AudioScaleControlParent,
	DoubleRangeControlledListener,
	BeanValueChangeListener,
	YCbCrPaletteListener,
	MillisCountTimerClient,
	AFDSelectionListener,
	ItemListener
	{

	// input monitor bounds when input signal is 16:9
	private static final int[] IN_MONITOR_169_BOUNDS =
		{ 19, 28, 160, 90 };

	// input monitor bounds when input signal is 4:3
	private static final int[] IN_MONITOR_43_BOUNDS =
		{ 19, 28, 120, 90 };

	private static final int[] IMAGE_MONITOR_169_BOUNDS =
		{ 10, 5, 178, 136 };
	private static final int[] IMAGE_MONITOR_43_BOUNDS =
		{ 10, 5, 138, 136 };

	/**
	 * Indexed by getImageProviderIndex(), so that index must be 0 to 13; the stored input types
	 * run 6 to 19.
	 */
	private static final int[] IMAGE_PROVIDER =  new int[] { 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19 };

	/**
	 * While set, dashboard updates and processOutPos are suppressed.
	 */
	private boolean allDataInProgress;
	
	///////////////////////////////////////////////////////////////////////////
	private int videoFormat;
	
	///////////////////////////////////////////////////////////////////////////
	// INPUT SECTION
	
	//  MONITORS / OUT
	private JPanel inMonitor_HD_Panel, outMonitor_HD_Panel;
	private XPanelUI inMonitor_HD_Panel_UI, outMonitor_HD_Panel_UI;
	private InputMonitor_AR inMonitor_HD;
	private OutputMonitor_AR outMonitor_HD;

	// MASKS HD
	private SpinButton3 hd_spin_side_lbox;
	private SpinButton spin_maskRight_HD, spin_maskLeft_HD, spin_maskTop_HD, spin_maskBottom_HD;
	private MTComboBox cmbOut_HD;
	private MTComboBox cmbOut_AR;
	private JLabel lblOutAR_HD;
	private JLabel lblInFormat_HD;

	private JTabbedPane pane_HD;

	protected AFDSelectionPanel afdSelPanel;

	private int outFormat, outAspectRatio, typeConv;

	///////////////////////////////////////////////////////////////////////////

	private JLabel lblOutFormat_HD;

	// general dash
	private ImageIcon [][] imgInputStatus_DashBoard;
	private ImageIcon [][] imgAudio_DashBoard;
	private ImageIcon [] imgHardware_DashBoard;
	private DashItemStatus audStatusDbItem, hardwareFailureDbItem;

	private MTStatusInfo audStatusValue;

	private int idx_Hmax_OUT_HD;

	/**
	 * Hardware status always uses one fixed row of four icons, so imgHardware_DashBoard needs at
	 * least four entries; failures are logged under the "updateInDB" tag.
	 */
	private void updateHardFailureDB() {
		if(allDataInProgress) return;

		if(hardwareFailureDbItem != null) try {
			hardwareFailureDbItem.setNone(0, imgHardware_DashBoard[0]);
			hardwareFailureDbItem.setOK(0, imgHardware_DashBoard[1]);
			hardwareFailureDbItem.setWarning(0, imgHardware_DashBoard[2]);
			hardwareFailureDbItem.setError(0, imgHardware_DashBoard[3]);
			hardwareFailureDbItem.processAllData();
		} catch (Exception ex) {
			log.error("updateInDB", ex);
		}
	}

	private void updateInAudDB() {
		// audStatusValue is dereferenced without a null check and status must have at least one
		// entry; a non-numeric value or a row outside imgAudio_DashBoard is caught and logged.
		if(allDataInProgress || audStatusValue.status == null || audStatusValue.status[0].rcpVal == null || audStatusDbItem == null) return;

		try {
			int i = Integer.parseInt(audStatusValue.status[0].rcpVal);
			audStatusDbItem.setNone(0, imgAudio_DashBoard[i][0]);
			audStatusDbItem.setOK(0, imgAudio_DashBoard[i][1]);
			audStatusDbItem.setWarning(0, imgAudio_DashBoard[i][2]);
			audStatusDbItem.setError(0, imgAudio_DashBoard[i][3]);
			audStatusDbItem.processAllData();
		} catch (Exception ex) {
			log.error("updateInAudDB", ex);
		}
	}

	private void updateInDB(String rcpVal, DashItemStatus dbItem) {
		// A non-numeric status or a row outside imgInputStatus_DashBoard is caught and logged.
		if(allDataInProgress || rcpVal == null || dbItem == null) return;

		try {
			int i = Integer.parseInt(rcpVal);
			dbItem.setNone(0, imgInputStatus_DashBoard[i][0]);
			dbItem.setOK(0, imgInputStatus_DashBoard[i][1]);
			dbItem.setWarning(0, imgInputStatus_DashBoard[i][2]);
			dbItem.setError(0, imgInputStatus_DashBoard[i][3]);
			dbItem.processAllData();
		} catch (Exception ex) {
			log.error("updateInDB", ex);
		}
	}

	/**
	 * IDs are set before comp joins super.components; comp must also be a JPanel or the cast
	 * throws.
	 */
	private void addInInset(JPanel parent, InsetPanel inset, ProxyProcessor comp, String key, String keyI, MTGridLayoutConstraint cns) throws Exception {
			inset.setLayout(new BoxLayout(inset, BoxLayout.X_AXIS));
			comp.setParamID(key);
			comp.setParamIDInfo(keyI);
			super.components.add(comp);
			inset.add( (JPanel) comp);
			parent.add(inset, cns);
	}

	/* this method interface is required by MillisCountTimerClient */
	public void timeout(int idx) {
		// Only timer index 0 is handled; other indices are ignored.
		if (idx == 0) {
			if (afdSelPanel != null) {
				afdSelPanel.refreshSelectedIndex();
			}
		}
	}

	/**
	 * outFormat 2 selects the SD layout, any other value the HD one; update_ARC runs after either.
	 */
	private void setupMonitors() {
		if (outFormat == 2) setupMonitors_SD();
		else setupMonitors_HD();
		update_ARC();
	}

	/**
	 * videoFormat is expected in 0..5; any other value leaves every table index at 0 and the input
	 * treated as 16:9.
	 */
	private void setupMonitors_SD() {
		int idx_Vmax_IN = 0, idx_Hmax_IN = 0, idx_Vmax_OUT = 0,
				idx_Hmax_OUT = 0, idxFreq = 0, mxLR, mxTB;
		boolean input_169 = true;
		inMonitor_HD.setStartCoordinates(0, 0);
		outMonitor_HD.setStartCoordinates(0, 0);

		switch (videoFormat) {
		case 0:
			idxFreq = 0;
			idx_Hmax_OUT = idx_Hmax_IN = 0;
			idx_Vmax_OUT = idx_Vmax_IN = 0;
			input_169 = isInput169();
			break;
		case 1:
			idxFreq = 1;
			idx_Hmax_OUT = idx_Hmax_IN = 0;
			idx_Vmax_OUT = idx_Vmax_IN = 1;
			input_169 = isInput169();
			break;
		case 2:
		case 3:
			idx_Hmax_IN = 2;
			idx_Vmax_IN = 3;
			idx_Hmax_OUT = 0;

			if (videoFormat == 2)
			{
				idx_Vmax_OUT = 0;
				idxFreq = 0;
			} else {
				idx_Vmax_OUT = 1;
				idxFreq = 2;
			}
			break;
		case 4:
		case 5:
			idx_Hmax_IN = 1;
			idx_Vmax_IN = 2;
			idx_Hmax_OUT = 0;

			if (videoFormat == 4)
			{
				idx_Vmax_OUT = 0;
				idxFreq = 0;
			} else {
				idx_Vmax_OUT = 1;
				idxFreq = 1;
			}
			break;
		}

		// typeConv is 2 (letter box) for 16:9 input with outAspectRatio 0, 1 (side panels) for 4:3
		// input with outAspectRatio non-zero, and 0 otherwise; for 0 the spinner title is left as
		// it was.
		if (outAspectRatio == 0) {
			if (input_169)
				typeConv = 2;
			else
				typeConv = 0;
		} else {
			if (input_169)
				typeConv = 0;
			else
				typeConv = 1;
		}

		// MASKS
		mxLR = MASK_LR_MAX[2] * 2;
		// SD always reads column 2 of the mask tables, the same column HD would use for outFormat
		// 2; idxFreq 0 picks row 0, any other frequency row 1, and both limits are doubled.
		mxTB = idxFreq == 0 ? MASK_TB_MAX[0][2] : MASK_TB_MAX[1][2];
		mxTB *= 2;
		spin_maskLeft_HD.updateGui(0, mxLR, 2, 4, 0, null, true);
		spin_maskTop_HD.updateGui(0, mxTB, 2, 4, 0, null, true);
		spin_maskRight_HD.updateGui(0, mxLR, 2, 4, 0, null, true);
		spin_maskBottom_HD.updateGui(0, mxTB, 2, 4, 0, null, true);
		if (typeConv == 2)
			hd_spin_side_lbox.setTitle("Letter Box (%)");
		else if (typeConv == 1)
			hd_spin_side_lbox.setTitle("Side Panels (%)");

		// Skipped while a full data load is running, like the dashboard updates.
		if (!allDataInProgress) {
			processOutPos();
		}

		inMonitor_HD.setInputType(IMAGE_PROVIDER[getImageProviderIndex()]);

		outMonitor_HD.setDimensions(MAX_TABLE_Vmax[idx_Vmax_OUT],
				MAX_TABLE_Hmax[idx_Hmax_OUT], outAspectRatio == 1 ? 160 : 120,
				outAspectRatio == 1 ? 90 : 90);

		this.outMonitor_HD_Panel_UI.is_169 = outAspectRatio == 1;

		if (outAspectRatio == 1) {
			// 16:9
			outMonitor_HD.setBounds(IN_MONITOR_169_BOUNDS[0],
					IN_MONITOR_169_BOUNDS[1], IN_MONITOR_169_BOUNDS[2],
					IN_MONITOR_169_BOUNDS[3]);

			// The format row sits at y (5 + 136) - 23 + 2 = 120; the combo starts at 10 + 5 + 40 =
			// 55 and is 178 - 50 = 128 wide here, 138 - 50 = 88 in 4:3.
			this.lblOutFormat_HD
					.setBounds(IMAGE_MONITOR_169_BOUNDS[0] + 5,
							(IMAGE_MONITOR_169_BOUNDS[1] + IMAGE_MONITOR_169_BOUNDS[3])
									- 23 + 2, 50, 18);
			this.cmbOut_HD
					.setBounds(IMAGE_MONITOR_169_BOUNDS[0] + 5 + 40,
							(IMAGE_MONITOR_169_BOUNDS[1] + IMAGE_MONITOR_169_BOUNDS[3])
									- 23 + 2, IMAGE_MONITOR_169_BOUNDS[2]
									- 50, 18);
		} else {
			// 4:3
			outMonitor_HD.setBounds(IN_MONITOR_43_BOUNDS[0],
					IN_MONITOR_43_BOUNDS[1], IN_MONITOR_43_BOUNDS[2],
					IN_MONITOR_43_BOUNDS[3]);

			this.lblOutFormat_HD
					.setBounds(IMAGE_MONITOR_43_BOUNDS[0] + 5,
							(IMAGE_MONITOR_43_BOUNDS[1] + IMAGE_MONITOR_43_BOUNDS[3])
									- 23 + 2, 40, 18);

			this.cmbOut_HD
					.setBounds(IMAGE_MONITOR_43_BOUNDS[0] + 5 + 40,
							(IMAGE_MONITOR_43_BOUNDS[1] + IMAGE_MONITOR_43_BOUNDS[3])
									- 23 + 2, IMAGE_MONITOR_43_BOUNDS[2] - 50, 18);
		}
		this.outMonitor_HD_Panel.add(outMonitor_HD);

		// SD shows the editable aspect ratio combo in place of the read-only label;
		// setupMonitors_HD does the reverse swap.
		outMonitor_HD_Panel.remove(lblOutAR_HD);
		outMonitor_HD_Panel.add(cmbOut_AR);
		// Placed at x 19 + 65 = 84 with width 120 - 60 = 60.
		this.cmbOut_AR.setBounds(IN_MONITOR_43_BOUNDS[0] + 65, 8,
				IN_MONITOR_43_BOUNDS[2] - 60, 18);
		outMonitor_HD_Panel.validate();

		this.cmbOut_HD.validate();
		this.cmbOut_HD.invalidate();
		outMonitor_HD.invalidate();
		outMonitor_HD.validate();
		this.outMonitor_HD_Panel.repaint();

		this.lblOutAR_HD.invalidate();
		this.lblOutAR_HD.validate();

		// Makes sure the output monitor is not left inside the input panel.
		inMonitor_HD_Panel.remove(outMonitor_HD);

		this.inMonitor_HD_Panel_UI.is_169 = input_169;

		// DAR 16:9 input, DAR 4:3 input
		if (input_169) {
			inMonitor_HD.setDimensions(MAX_TABLE_Vmax[idx_Vmax_IN],
					MAX_TABLE_Hmax[idx_Hmax_IN], 160, 90);
			inMonitor_HD.setBounds(IN_MONITOR_169_BOUNDS[0],
					IN_MONITOR_169_BOUNDS[1], IN_MONITOR_169_BOUNDS[2],
					IN_MONITOR_169_BOUNDS[3]);

			this.lblInFormat_HD
					.setBounds(IMAGE_MONITOR_169_BOUNDS[0] + 5,
							(IMAGE_MONITOR_169_BOUNDS[1] + IMAGE_MONITOR_169_BOUNDS[3])
									- 23 + 1, IMAGE_MONITOR_169_BOUNDS[2] - 10,
							18);

		} else {

			inMonitor_HD.setDimensions(MAX_TABLE_Vmax[idx_Vmax_IN],
					MAX_TABLE_Hmax[idx_Hmax_IN], 120, 90);
			inMonitor_HD.setBounds(IN_MONITOR_43_BOUNDS[0],
					IN_MONITOR_43_BOUNDS[1], IN_MONITOR_43_BOUNDS[2],
					IN_MONITOR_43_BOUNDS[3]);

			this.lblInFormat_HD.setBounds(IMAGE_MONITOR_43_BOUNDS[0] + 5,
					(IMAGE_MONITOR_43_BOUNDS[1] + IMAGE_MONITOR_43_BOUNDS[3])
							- 23 + 1, IMAGE_MONITOR_43_BOUNDS[2] - 10, 18);
		}

		this.inMonitor_HD_Panel.add(inMonitor_HD);

		this.inMonitor_HD_Panel.validate();
		this.inMonitor_HD.invalidate();
		this.inMonitor_HD.validate();

		this.inMonitor_HD_Panel.repaint();

		activateBeans();
		// Sides and crops are reset only after activateBeans, so the monitors start from an
		// unmasked picture.
		this.outMonitor_HD.setSides(0, 0);
		this.inMonitor_HD.setCrops(0, 0, 0, 0);

		// The label indices come from the switch above, so they stay within the string tables only
		// for videoFormat 0..5 or the zero defaults.
		this.lblInFormat_HD.setText(MAX_TABLE_Hmax_STR[idx_Hmax_IN] + " x "
				+ MAX_TABLE_Vmax_STR[idx_Vmax_IN] + " " + FREQ_TAB_STR[idxFreq]);
	}

	/**
	 * Output indices depend only on outFormat (0 gives H 2 / V 3, anything else H 1 / V 2); as in
	 * SD, only video formats 0 and 1 read the input aspect, the rest assume 16:9.
	 */
	private void setupMonitors_HD() {
		int idx_Vmax_IN = 0, idx_Hmax_IN = 0, idx_Vmax_OUT = 0, idx_Hmax_OUT = 0, idxFreq = 0, mxLR, mxTB;
		boolean input_169 = true;
		inMonitor_HD.setStartCoordinates(0, 0);
		outMonitor_HD.setStartCoordinates(0, 0);

		switch (videoFormat) {
		case 0:
			idxFreq = 0;
			idx_Hmax_IN = 0;
			idx_Vmax_IN = 0;
			idx_Hmax_OUT = (outFormat == 0 ? 2 : 1);
			idx_Vmax_OUT = (outFormat == 0 ? 3 : 2);
			input_169 = isInput169();
			break;
		case 1:
			idxFreq = 1;
			idx_Hmax_IN = 0;
			idx_Vmax_IN = 1;
			idx_Hmax_OUT = (outFormat == 0 ? 2 : 1);
			idx_Vmax_OUT = (outFormat == 0 ? 3 : 2);
			input_169 = isInput169();
			break;
		case 2:
		case 3:
			idxFreq = (videoFormat == 2) ? 0 : 2;
			idx_Hmax_IN = 2;
			idx_Vmax_IN = 3;

			idx_Hmax_OUT = (outFormat == 0 ? 2 : 1);
			idx_Vmax_OUT = (outFormat == 0 ? 3 : 2);
			break;
		case 4:
		case 5:
			idxFreq = (videoFormat == 4) ? 0 : 1;
			idx_Hmax_IN = 1;
			idx_Vmax_IN = 2;

			idx_Hmax_OUT = (outFormat == 0 ? 2 : 1);
			idx_Vmax_OUT = (outFormat == 0 ? 3 : 2);
		}

		// Kept so updateMonitorHD_Out can size the sides from the last HD output width; it stays 0
		// until an HD setup has run.
		idx_Hmax_OUT_HD = idx_Hmax_OUT;

		// MASKS
		mxLR = MASK_LR_MAX[outFormat] * 2;
		// HD always reads row 0 of MASK_TB_MAX and column outFormat, so outFormat must be a valid
		// column of both mask tables.
		mxTB = MASK_TB_MAX[0][outFormat] * 2;
		spin_maskLeft_HD.updateGui(0, mxLR, 2, 4, 0, null, true);
		spin_maskTop_HD.updateGui(0, mxTB, 2, 4, 0, null, true);
		spin_maskRight_HD.updateGui(0, mxLR, 2, 4, 0, null, true);
		spin_maskBottom_HD.updateGui(0, mxTB, 2, 4, 0, null, true);
		if (input_169)
			typeConv = 0;
		else
			typeConv = 1;
		hd_spin_side_lbox.setTitle("Side Panels (%)");

		if (!allDataInProgress) {
			processOutPos();
		}
		// Removed here and re-added once its type, size and bounds are set.
		this.inMonitor_HD_Panel.remove(this.inMonitor_HD);
		inMonitor_HD.setInputType(IMAGE_PROVIDER[getImageProviderIndex()]);

		outMonitor_HD.setDimensions(MAX_TABLE_Vmax[idx_Vmax_OUT], MAX_TABLE_Hmax[idx_Hmax_OUT], 160, 90);
		outMonitor_HD_Panel.remove(outMonitor_HD);
		// In HD the output monitor is always drawn 16:9, whatever outAspectRatio holds.
		this.outMonitor_HD_Panel_UI.is_169 = true;
		outMonitor_HD.setBounds(
				IN_MONITOR_169_BOUNDS[0],
				IN_MONITOR_169_BOUNDS[1],
				IN_MONITOR_169_BOUNDS[2],
				IN_MONITOR_169_BOUNDS[3]);

		outMonitor_HD_Panel.add(outMonitor_HD);
		outMonitor_HD_Panel.remove(cmbOut_AR);
		outMonitor_HD_Panel.add(lblOutAR_HD);

		// Same x as the SD combo, 84, but narrower: 120 - 75 = 45.
		this.lblOutAR_HD.setBounds(IN_MONITOR_43_BOUNDS[0] + 65, 8, IN_MONITOR_43_BOUNDS[2] - 75, 18);
		this.lblOutAR_HD.invalidate();
		this.lblOutAR_HD.validate();

		outMonitor_HD_Panel.validate();
		outMonitor_HD.invalidate();
		outMonitor_HD.validate();
		outMonitor_HD_Panel.repaint();

		// DAR 16:9 input, DAR 4:3 input
		this.inMonitor_HD_Panel_UI.is_169 = input_169;
		if (input_169) {
			inMonitor_HD.setDimensions(MAX_TABLE_Vmax[idx_Vmax_IN],
					MAX_TABLE_Hmax[idx_Hmax_IN], 160, 90);
			inMonitor_HD.setBounds(IN_MONITOR_169_BOUNDS[0],
					IN_MONITOR_169_BOUNDS[1], IN_MONITOR_169_BOUNDS[2],
					IN_MONITOR_169_BOUNDS[3]);

			this.lblInFormat_HD
					.setBounds(IMAGE_MONITOR_169_BOUNDS[0] + 5,
							(IMAGE_MONITOR_169_BOUNDS[1] + IMAGE_MONITOR_169_BOUNDS[3])
									- 23 + 2, IMAGE_MONITOR_169_BOUNDS[2] - 10,
							18);

		} else {
			inMonitor_HD.setDimensions(MAX_TABLE_Vmax[idx_Vmax_IN],
					MAX_TABLE_Hmax[idx_Hmax_IN], 120, 90);
			inMonitor_HD.setBounds(IN_MONITOR_43_BOUNDS[0],
					IN_MONITOR_43_BOUNDS[1], IN_MONITOR_43_BOUNDS[2],
					IN_MONITOR_43_BOUNDS[3]);

			// In 4:3 the input label sits one pixel higher than in 16:9.
			this.lblInFormat_HD.setBounds(IMAGE_MONITOR_43_BOUNDS[0] + 5,
					(IMAGE_MONITOR_43_BOUNDS[1] + IMAGE_MONITOR_43_BOUNDS[3])
							- 23 + 1, IMAGE_MONITOR_43_BOUNDS[2] - 10, 18);
		}

		this.lblOutFormat_HD.setBounds(IMAGE_MONITOR_169_BOUNDS[0] + 5,
				(IMAGE_MONITOR_169_BOUNDS[1] + IMAGE_MONITOR_169_BOUNDS[3])
						- 23 + 2, 50, 18);

		this.cmbOut_HD.setBounds(IMAGE_MONITOR_169_BOUNDS[0] + 5 + 40,
				(IMAGE_MONITOR_169_BOUNDS[1] + IMAGE_MONITOR_169_BOUNDS[3])
						- 23 + 2, IMAGE_MONITOR_169_BOUNDS[2] - 50, 18);

		this.inMonitor_HD_Panel.add(inMonitor_HD);

		this.inMonitor_HD_Panel.validate();
		this.cmbOut_HD.invalidate();
		this.cmbOut_HD.validate();

		this.inMonitor_HD.invalidate();
		this.inMonitor_HD.validate();
		this.inMonitor_HD_Panel.repaint();
		this.pane_HD.repaint();

		activateBeans();

		this.lblInFormat_HD.setText(MAX_TABLE_Hmax_STR[idx_Hmax_IN] + " x "
				+ MAX_TABLE_Vmax_STR[idx_Vmax_IN] + " " + FREQ_TAB_STR[idxFreq]);
	}
	private void updateMonitorHD_Out() {
		// Side panels take a quarter of the output width, e.g. a width of 1920 gives 480.
		int i = MAX_TABLE_Hmax[idx_Hmax_OUT_HD] / 4;
		outMonitor_HD.setSides(0, i);
	}

	private void updateMonitorSD_Out() {
		// SD always uses the first width entry, independent of the last HD setup.
		int i = MAX_TABLE_Hmax[0] / 4;
		outMonitor_HD.setSides(0, i);
	}

	}
