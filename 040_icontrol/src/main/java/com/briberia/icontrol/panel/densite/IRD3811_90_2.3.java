package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTOneImageStatus;
import com.briberia.icontrol.beans.view.TextField2;
import com.briberia.icontrol.common.gui.table.CheckboxTableHeaderRenderer;
import com.briberia.icontrol.densite.interfaces.IRD3801_0089Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.afd.AFDSelectionListener;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicProgressBarUI;

/**
 * Panel for the DVB-S2 tuner tab. Each incoming value is cached in a field and written to its
 * control only once build_DVBS2_Tuner has run.
 */
public class IRD3811_90_2 extends MultiMenuCollapsablePanel
		implements
			IRD3801_0089Interface,
			OptionPanelListener,
			TextField2.Listener,
			ActionListener,
			AFDSelectionListener,
			MillisCountTimerClient,
			CheckboxTableHeaderRenderer.CheckboxTableHeaderRendererInterface {

	// number formats
	private static DecimalFormat DecimalFormatter = (DecimalFormat) NumberFormat
			.getInstance();
	static NumberFormat bandwidthNumberFormat;
	static NumberFormat berNumberFormat;
	/********************************************************************************/
	/************************************ DVB TUNER PANEL
	 * ***************************/
	/********************************************************************************/

	private JPanel pnlTuner;

	/** whether the dvbs2 tuner was created or not */
	private boolean dvbs2TunerCreated;

	/** The current tuner frequency, in kHz */
	private int txtTuner_DVB_Freq_val;
	/** The textfield which holds the tuner frequency */
	private TextField2 txtTuner_DVB_Freq;

	/** The current read-only frequency, in kHz */
	private int txtTuner_DVB_Freq_Range_status_val;
	/** The textfield which holds the actual frequency */
	private JTextField txtTuner_DVB_Freq_Range_status;

	/** The current tuner symbol rate */
	private int txtTuner_DVB_SYMBOL_RATE_val;
	/** The textfield which holds the symbol rate */
	private TextField2 txtTuner_DVB_SYMBOL_RATE;

	/** The current tuner actual symbol rate */
	private int txtTuner_DVB_SYMBOL_RATE_STATUS_val;
	/** The textfield which holds the actual symbol rate */
	private JTextField txtTuner_DVB_SYMBOL_RATE_STATUS;

	/** The current tuner actual bit rate */
	private int txtTuner_DVB_BIT_RATE_STATUS_val;
	/** The textfield which holds the actual bit rate */
	private JTextField txtTuner_DVB_BIT_RATE_STATUS;

	/** The current tuner actual code rate value */
	private int txtTuner_DVB_CODE_RATE_STATUS_val;
	/** Enabled / disabled info for the actual code rate */
	private boolean txtTuner_DVB_CODE_RATE_STATUS_enable;
	/** The textfield which holds the actual code rate */
	private JTextField txtTuner_DVB_CODE_RATE_STATUS;

	/** The textfield which holds the bit error rate (in dvb mode) */
	private JTextField txtTuner_ErrorRate_dvb;
	/** The string value of the ber */
	private String txtTuner_ErrorRate_dvb_val;

	/** The textfield which holds the signal noise ratio (in dvb mode) */
	private JTextField txtTuner_DVB_IN_CNR;
	/** The signal noise ratio */
	private int vTUNER_DVB_IN_CNR;

	/** The progress bar which holds the signal strength */
	private JProgressBar barTuner_DVB_Strength;
	/** The signal strength */
	private int vTUNER_SIGNAL_STRENGTH;

	/** The button used to load a channel preset */
	private JButton btnLoadTunetPreset;
	/** The button used to save a channel preset */
	private JButton btnSaveTunetPreset;

	/** the tuner aquisition state */
	private int mTUNER_AQUISITION_STATE;
	/** The label used to show the tuner aquisition state */
	private JLabel txtTUNER_AQUISITION_STATE;

	/** The textfield holding the current channel name */
	private TextField2 txtTUNER_ChannelName;
	private String mDVB_S2_S_DTV_CURR_CH_NAME;

	/**
	 * helper class used to show the signal strength
	 */
	class SignalStrength_DVB extends BasicProgressBarUI {

		public void paint(Graphics g, JComponent c) {
			super.paint(g, c);
			int w = c.getWidth();
			int h = c.getHeight();

			// The bar's model keeps its value inside the -70..-25 range given at construction. So
			// -70 and -25 also cover readings at or beyond the limits, and a red 2-pixel edge
			// marks the end that was hit.
			if (w != 0 && c instanceof JProgressBar) {
				JProgressBar pb = (JProgressBar) c;

				int v = pb.getValue();
				String s = v + " dBm";
				if (v == -70) {
					g.setColor(Color.RED.darker());
					g.fillRect(0, 0, 2, h);
					g.setColor(Color.RED);
				} else if (v == -25) {
					g.setColor(Color.RED.darker());
					g.fillRect(w - 2, 0, 2, h);
					g.setColor(Color.RED);
				} else {
					g.setColor(Color.BLACK);
				}
				((Graphics2D) g).drawString(s, 40, 11);
			}
		}
	}

	/**
	 * pushes all stored dvb s2 tuner values into the controls
	 */
	private void refreshTunerData_DVBS2() {
		txtTuner_DVB_Freq.setText(getDec3_witoutZeros(DecimalFormatter
				.format(txtTuner_DVB_Freq_val)));
		txtTuner_DVB_Freq_Range_status.setText(getDec3_Freq(DecimalFormatter
				.format(txtTuner_DVB_Freq_Range_status_val)));
		txtTuner_DVB_SYMBOL_RATE.setText(getDec3(DecimalFormatter
				.format(txtTuner_DVB_SYMBOL_RATE_val)));
		txtTuner_DVB_SYMBOL_RATE_STATUS.setText(getDec3(DecimalFormatter
				.format(txtTuner_DVB_SYMBOL_RATE_STATUS_val))
				+ " Msymbols/s");
		txtTuner_DVB_BIT_RATE_STATUS.setText(getDec3(DecimalFormatter
				.format(txtTuner_DVB_BIT_RATE_STATUS_val))
				+ " Mbits/s");
		txtTuner_DVB_CODE_RATE_STATUS
				.setText(DVB_CODE_RATE_STATUS_VALUES[txtTuner_DVB_CODE_RATE_STATUS_val]);
		txtTuner_DVB_CODE_RATE_STATUS
				.setEnabled(txtTuner_DVB_CODE_RATE_STATUS_enable);
		txtTuner_ErrorRate_dvb.setText(txtTuner_ErrorRate_dvb_val);
		refresh_DVB_CNR_TUNER();
		process_TUNER_SIGNAL_STRENGTH();
		process_TUNER_AQUISITION_STATE();
		// The name is null until the first channel name arrives, so the field is left untouched
		// until then.
		if (mDVB_S2_S_DTV_CURR_CH_NAME != null) {
			txtTUNER_ChannelName.setText(mDVB_S2_S_DTV_CURR_CH_NAME.trim());
		}
	}

	/**
	 * parses a decimal string into thousandths (integer part * 1000 plus the
	 * first 3 decimals)
	 * 
	 * @param in
	 *            the string representing the double
	 * @return the value in thousandths, or -1 if it can't be parsed
	 */
	private static int getIntFromDouble(String in) {
		// Converts a decimal string to thousandths: "12.5" gives 12500, "12.34567" gives 12345
		// (extra decimals are cut, not rounded), "12." and "12" both give 12000. A null or any
		// non-digit character other than the single point makes parseInt throw, and the method
		// then returns -1.
		try {

			int idxP = in.indexOf(".");

			String toConvert = in;
			int val = -1;
			if (idxP != -1) {
				if (idxP + 1 < in.length()) {
					toConvert = in.substring(0, idxP);
					val = Integer.parseInt(toConvert) * 1000;
					toConvert = in.substring(idxP + 1, in.length());
					// Pads short fractions to three digits, so ".5" counts as 500 and not 5.
					toConvert = toConvert + "00";
					toConvert = toConvert.substring(0, 3);
					int val2 = Integer.parseInt(toConvert);
					val += val2;
				} else {
					toConvert = in.substring(0, idxP);
					val = Integer.parseInt(toConvert) * 1000;
				}

			} else {
				val = Integer.parseInt(toConvert) * 1000;
			}
			return val;
		} catch (Exception ex) {
			log.error("getIntFromDouble", ex);
		}
		return -1;
	}

	/**
	 * same as getDec3, then drops trailing zeros and a trailing decimal point
	 * 
	 * @param in
	 *            the source string
	 * @return the converted string
	 */
	private static String getDec3_witoutZeros(String in) {
		String ret = getDec3(in);
		// Zeros are stripped only when a point exists, so "100" keeps its zeros. The loop always
		// stops at the point because the point is not '0'. Example: "12500" gives "12.500", then
		// "12.5"; "12000" gives "12.", then "12".
		if (ret.indexOf(".") != -1) {
			while (ret.charAt(ret.length() - 1 ) == '0') {
				ret = ret.substring(0, ret.length() - 1);
			}
			if (ret.charAt(ret.length() - 1 ) == '.') {
				ret = ret.substring(0, ret.length() - 1);
			}
		}
		return ret;
	}

	/**
	 * inserts a decimal point before the last 3 characters of the string
	 * 
	 * @param in
	 *            the source string
	 * @return the converted string
	 */
	private static String getDec3(String in) {
		// Works on characters, not on the numeric value: "1234567" becomes "1234.567". Strings
		// shorter than 4 characters are returned unchanged, so "950" stays "950" and not ".950".
		if (in != null && in.length() >= 4) {
			String ret = in.substring(0, in.length() - 3) + "."
					+ in.substring(in.length() - 3);
			return ret;
		} else {
			return in;
		}
	}

	/**
	 * Shows a kHz value as MHz with three decimals. It returns "N/A" when the text can't be
	 * parsed. Values outside 950000..2150000 kHz (950.000..2150.000 MHz) are still shown, with "
	 * MHz Invalid!" appended.
	 */
	private static String getDec3_Freq(String in) {
		String text = getDec3(in);
		int val = getIntFromDouble(text);
		if (val == -1) {
			return "N/A";
		} else {
			if (val < 950000 || val > 2150000) {
				text += " MHz" + " Invalid!";
			}
		}
		return text;

	}

	private void refresh_DVB_CNR_TUNER() {
		// The clamped value is stored back into the field, so later refreshes also show at most
		// 45.00 dB.
		vTUNER_DVB_IN_CNR = vTUNER_DVB_IN_CNR > 4500 ? 4500 : vTUNER_DVB_IN_CNR;
		// -1 means no reading and shows "N/A". Other values are hundredths of a dB: 1234 gives
		// "12.34 dB".
		if (vTUNER_DVB_IN_CNR == -1) {
			if (txtTuner_DVB_IN_CNR != null) {
				txtTuner_DVB_IN_CNR.setText("N/A");
			}
		} else {
			txtTuner_DVB_IN_CNR.setText(bandwidthNumberFormat
					.format(vTUNER_DVB_IN_CNR / 100.0)
					+ " dB");
		}
	}

	private void process_TUNER_SIGNAL_STRENGTH() {
		barTuner_DVB_Strength.setValue(vTUNER_SIGNAL_STRENGTH);
	}

	public void process_TUNER_AQUISITION_STATE(Object val) {
		mTUNER_AQUISITION_STATE = ((Integer) val).intValue();
		if (dvbs2TunerCreated) {
			process_TUNER_AQUISITION_STATE();
		}

	}

	public void process_DVB_S2_S_DTV_CURR_CH_NAME(Object val) {

		mDVB_S2_S_DTV_CURR_CH_NAME = val.toString();
		if (dvbs2TunerCreated) {
			txtTUNER_ChannelName.setText(mDVB_S2_S_DTV_CURR_CH_NAME.trim());
		}
	}

	private void process_TUNER_AQUISITION_STATE() {
		txtTUNER_AQUISITION_STATE.setText("<HTML>"
				+ TUNER_AQUISITION_STATES_VAL[mTUNER_AQUISITION_STATE]
				+ "<HTML>");
	}

	/**
	 * creates and initializes the dvb s2 tuner tab
	 */
	private void build_DVBS2_Tuner() {
		// top: signal - modulation
		MTComboBox cmb = (MTComboBox) insertItem_2(pnlTuner,
				"dDVB_S2_S_DTV_TR_SIG", "dDVB_S2_S_DTV_TR_SIG_INFO", 0, 0, 4,
				5, 7);
		cmb.setFramed(false);
		cmb = (MTComboBox) insertItem_2(pnlTuner, "dDVB_S2_S_DTV_TR_MOD",
				"dDVB_S2_S_DTV_TR_MOD_INFO", 4, 0, 4, 5, 7);
		cmb.setFramed(false);

		// top right: Error Rate - S/N
		JLabel lbl = createJLabel(" BER: ");
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		pnlTuner.add(lbl, new MTGridLayoutConstraint(1, 5, 3, 1));
		txtTuner_ErrorRate_dvb = createJTextField();
		pnlTuner.add(txtTuner_ErrorRate_dvb, new MTGridLayoutConstraint(1, 6,
				3, 2));

		lbl = createJLabel(" Es/No: ");
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		pnlTuner.add(lbl, new MTGridLayoutConstraint(5, 5, 3, 1));
		txtTuner_DVB_IN_CNR = createJTextField();
		pnlTuner.add(txtTuner_DVB_IN_CNR, new MTGridLayoutConstraint(5, 6, 3, 2));

		// Signal Strength
		lbl = createJLabel(" Signal Strength:");
		lbl.setHorizontalAlignment(SwingConstants.CENTER);
		pnlTuner.add(lbl, new MTGridLayoutConstraint(9, 2, 2, 3));

		// The range is in dBm. SignalStrength_DVB relies on these exact limits to draw its red
		// edge markers.
		barTuner_DVB_Strength = new JProgressBar(-70, -25);
		barTuner_DVB_Strength.setForeground(Color.green.darker());
		barTuner_DVB_Strength.setUI(new SignalStrength_DVB());
		pnlTuner.add(barTuner_DVB_Strength, new MTGridLayoutConstraint(9, 5, 2,
				3));

		// Frequency pane
		JPanel pnlFreq = createGroupPane(pnlTuner, "Frequency", 10, 11, 11, 0,
				9, 11);
		txtTuner_DVB_Freq = new TextField2(false, 1, 1,
				null, "Selected", null);
		txtTuner_DVB_Freq.setListener(this);
		pnlFreq.add(txtTuner_DVB_Freq, new MTGridLayoutConstraint(0, 0, 5, 4));
		txtTuner_DVB_Freq.setKeyTypeColor(Color.magenta);
		lbl = createJLabel(" MHz");
		lbl.setHorizontalAlignment(SwingConstants.LEFT);
		pnlFreq.add(lbl, new MTGridLayoutConstraint(0, 4, 5, 1));
		cmb = (MTComboBox) insertItem_2(pnlFreq, "dDVB_S2_S_DTV_TR_FREQ_RANGE",
				"dDVB_S2_S_DTV_TR_FREQ_RANGE_INFO", 5, 0, 5, 4, 7);
		cmb.setFramed(false);
		cmb.setUseInset(true);

		lbl = createJLabel("Actual");
		pnlFreq.add(lbl, new MTGridLayoutConstraint(0, 6, 5, 1));
		// label with actual frequency
		txtTuner_DVB_Freq_Range_status = createJTextField();
		pnlFreq.add(txtTuner_DVB_Freq_Range_status,
				new MTGridLayoutConstraint(0, 7, 5, 3));

		// Symbol rate pane
		JPanel pnlSymbRate = createGroupPane(pnlTuner, "Symbol Rate", 10, 11,
				20, 0, 9, 11);
		txtTuner_DVB_SYMBOL_RATE = new TextField2(false,
				1, 1, null, "Selected",
				null);
		txtTuner_DVB_SYMBOL_RATE.setListener(this);
		pnlSymbRate.add(txtTuner_DVB_SYMBOL_RATE, new MTGridLayoutConstraint(0,
				0, 5, 4));
		txtTuner_DVB_SYMBOL_RATE.setKeyTypeColor(Color.magenta);

		lbl = createJLabel(" Msymbols/s");
		lbl.setHorizontalAlignment(SwingConstants.LEFT);
		pnlSymbRate.add(lbl, new MTGridLayoutConstraint(0, 4, 5, 2));

		lbl = createJLabel("Actual");
		pnlSymbRate.add(lbl, new MTGridLayoutConstraint(0, 6, 5, 1));

		txtTuner_DVB_SYMBOL_RATE_STATUS = createJTextField();
		pnlSymbRate.add(txtTuner_DVB_SYMBOL_RATE_STATUS,
				new MTGridLayoutConstraint(0, 7, 5, 3));

		txtTuner_DVB_BIT_RATE_STATUS = createJTextField();

		// Code Rate / FEC pane
		JPanel pnlCodeRate = createGroupPane(pnlTuner, "Code Rate / FEC", 10,
				11, 29, 0, 7, 11);
		cmb = (MTComboBox) insertItem_2(pnlCodeRate, "dDVB_CODE_RATE",
				"dDVB_CODE_RATE_INFO", 1, 0, 9, 4, 7);
		cmb.setFramed(false);
		cmb.setUseInset(true);

		lbl = createJLabel("Actual");
		pnlCodeRate.add(lbl, new MTGridLayoutConstraint(1, 6, 9, 1));
		txtTuner_DVB_CODE_RATE_STATUS = createJTextField();
		pnlCodeRate.add(txtTuner_DVB_CODE_RATE_STATUS,
				new MTGridLayoutConstraint(1, 7, 8, 3));

		// Roll-off Factor
		cmb = (MTComboBox) insertItem_2(pnlTuner, "dDVB_S2_S_DTV_TR_ROLL_OFF_FACTOR",
				"dDVB_S2_S_DTV_TR_ROLL_OFF_FACTOR_INFO", 36, 0, 4, 4, 7);
		cmb.setFramed(false);

		// Spectrum inversion
		cmb = (MTComboBox) insertItem_2(pnlTuner, "dDVB_S2_S_DTV_SPCT_INV",
				"dDVB_S2_S_DTV_SPCT_INV_INFO", 36, 5, 4, 6, 7);
		cmb.setFramed(false);
		// Pilot mode
		insertItem_2(pnlTuner, "dDVB_S2_S_DTV_PILOT",
				"dDVB_S2_S_DTV_PILOT_INFO", 40, 0, 9, 3, 4);

		// LNB Control Settings
		JPanel pnlLNB = createGroupPane(pnlTuner, "LNB Control Settings", 10, 8,
				40, 3, 9, 8);
		cmb = (MTComboBox) insertItem_2(pnlLNB, "dDVB_S2_S_DTV_LNB_VOLTAGE",
				"dDVB_S2_S_DTV_LNB_VOLTAGE_INFO", 1, 0, 5, 4, 7);
		cmb.setFramed(false);

		insertItem_2(pnlLNB, "dDVB_S2_S_DTV_LNB_TONE",
				"dDVB_S2_S_DTV_LNB_TONE_INFO", 0, 4, 10, 4, 4);

		insertItem_2(pnlLNB, "dTunerVoltageStatus",
				"dTunerVoltageStatus_INFO", 6, 0, 4, 4, 0);

		// Presets
		JPanel pnlPresets = new JPanel();
		MTComboBox cmbUserConfig = (MTComboBox) insertItem_2(pnlPresets,
				"dTunerDVBS2Presets", "dTunerDVBS2Presets_INFO", 0, 0, 9, 8, 7);
		cmbUserConfig.setUseInset(false);
		cmbUserConfig.setFramed(false);
		cmbUserConfig.setCellsForComponents(0, 1);
		btnLoadTunetPreset = new JButton("Load...");
		btnLoadTunetPreset.addActionListener(this);
		btnLoadTunetPreset.setFont(MTBeanConstants.fnt10);
		btnLoadTunetPreset.setMargin(new Insets(0, 0, 0, 0));
		btnSaveTunetPreset = new JButton("Save...");
		btnSaveTunetPreset.addActionListener(this);
		btnSaveTunetPreset.setFont(MTBeanConstants.fnt10);
		pnlPresets.add(btnLoadTunetPreset, new MTGridLayoutConstraint(0, 8, 9,
				2));
		pnlPresets.add(btnSaveTunetPreset, new MTGridLayoutConstraint(20, 3, 9,
				4));
		lbl = createJLabel("Current Preset:");
		lbl.setHorizontalAlignment(SwingConstants.CENTER);
		pnlPresets.add(lbl, new MTGridLayoutConstraint(10, 0, 9, 3));

		txtTUNER_ChannelName = new TextField2(false,
				0, 1, null, null);
		// The name is display-only. Presets are changed with the Load and Save buttons.
		txtTUNER_ChannelName.getTextField().setEditable(false);
		pnlPresets.add(txtTUNER_ChannelName,
				new MTGridLayoutConstraint(10, 3, 9, 7));

		// Tuner Aquisition State
		lbl = createJLabel("Scanning / Tuning Progress");
		lbl.setHorizontalAlignment(SwingConstants.CENTER);
		pnlTuner.add(lbl, new MTGridLayoutConstraint(49, 4, 3, 4));

		txtTUNER_AQUISITION_STATE = new JLabel();
		txtTUNER_AQUISITION_STATE.setBorder(BorderFactory
				.createLoweredBevelBorder());
		txtTUNER_AQUISITION_STATE
				.setHorizontalAlignment(SwingConstants.CENTER);

		pnlTuner.add(txtTUNER_AQUISITION_STATE, new MTGridLayoutConstraint(52,
				4, 6, 4));
		txtTUNER_AQUISITION_STATE.setFont(MTBeanConstants.fnt10);

		// tuner aquisition state image
		MTOneImageStatus imgStatus = (MTOneImageStatus) (Object) insertItem_copy_after_init(
				pnlTuner, "dTunerAquisitionState",
				"dTunerAquisitionState_INFO", 49, 0, 3, 3,
				0);
		// Set last, after every control exists. From then on, process_ methods write straight into
		// the controls instead of only storing values.
		dvbs2TunerCreated = true;

	}

	/**
	 * processes the tuner frequency value
	 * 
	 * @param val
	 *            Integer : the frequency, in kHz
	 */
	public void process_DVB_S2_S_DTV_TR_FREQ(Object val) {
		// Always stored, so the value is not lost if the tab is built later.
		txtTuner_DVB_Freq_val = ((Integer) val).intValue();
		if (dvbs2TunerCreated) {
			// Example: 1234567 kHz is shown as "1234.567", with trailing zeros dropped, so 1250000
			// shows as "1250".
			txtTuner_DVB_Freq.setText(getDec3_witoutZeros(DecimalFormatter
					.format(txtTuner_DVB_Freq_val)));
		}
	}

	/**
	 * processes the actual frequency value
	 * 
	 * @param val
	 *            Integer : the frequency, in kHz
	 */
	public void process_DVB_S2_S_DTV_TR_FREQ_STATUS(Object val) {
		txtTuner_DVB_Freq_Range_status_val = ((Integer) val).intValue();
		if (dvbs2TunerCreated) {
			txtTuner_DVB_Freq_Range_status.setText(getDec3_Freq(DecimalFormatter
					.format(txtTuner_DVB_Freq_Range_status_val)));
		}
	}

	/**
	 * process the indicated symbol rate value
	 * 
	 * @param val
	 *            Integer, shown with 3 decimal positions
	 */
	public void process_DVB_SYMBOL_RATE(Object val) {
		txtTuner_DVB_SYMBOL_RATE_val = ((Integer) val).intValue();
		if (dvbs2TunerCreated) {
			// Shows the value with three decimals: 27500 becomes "27.500". Values below 1000 are
			// shown without a point.
			txtTuner_DVB_SYMBOL_RATE.setText(getDec3(DecimalFormatter
					.format(txtTuner_DVB_SYMBOL_RATE_val)));
		}
	}

	/**
	 * process the actual symbol rate value
	 * 
	 * @param val
	 *            Integer, shown with 3 decimal positions
	 */
	public void process_DVB_SYMBOL_RATE_STATUS(Object val) {
		txtTuner_DVB_SYMBOL_RATE_STATUS_val = ((Integer) val).intValue();
		if (dvbs2TunerCreated) {
			txtTuner_DVB_SYMBOL_RATE_STATUS.setText(getDec3(DecimalFormatter
					.format(txtTuner_DVB_SYMBOL_RATE_STATUS_val))
					+ " Msymbols/s");
		}
	}

	/**
	 * process the actual bit rate value
	 * 
	 * @param val
	 *            Integer, shown with 3 decimal positions
	 */
	public void process_DVB_BIT_RATE_STATUS(Object val) {
		txtTuner_DVB_BIT_RATE_STATUS_val = ((Integer) val).intValue();
		if (dvbs2TunerCreated) {
			txtTuner_DVB_BIT_RATE_STATUS.setText(getDec3(DecimalFormatter
					.format(txtTuner_DVB_BIT_RATE_STATUS_val))
					+ " Mbits/s");
		}
	}

	/**
	 * process the actual code rate value
	 * 
	 * @param val
	 *            MTParamInfo for the enabled state, otherwise the Integer
	 *            index of the code rate
	 */
	public void process_DVB_CODE_RATE_STATUS(Object val) {
		// The same entry gets either the enabled state (MTParamInfo) or the code rate index
		// (Integer). Only the matching field changes, and both are pushed again.
		if (val instanceof MTParamInfo) {
			txtTuner_DVB_CODE_RATE_STATUS_enable = ((MTParamInfo) val).isActive;
		} else {
			txtTuner_DVB_CODE_RATE_STATUS_val = ((Integer) val).intValue();
		}
		if (dvbs2TunerCreated) {
			txtTuner_DVB_CODE_RATE_STATUS
					.setEnabled(txtTuner_DVB_CODE_RATE_STATUS_enable);
			// The index is used directly into DVB_CODE_RATE_STATUS_VALUES, so it must be within
			// that array.
			txtTuner_DVB_CODE_RATE_STATUS
					.setText(DVB_CODE_RATE_STATUS_VALUES[txtTuner_DVB_CODE_RATE_STATUS_val]);
		}
	}

	/**
	 * process the bit error rate dvb mode
	 * 
	 * @param val
	 *            Integer, bitwise convert to float
	 */
	public void process_TUNER_BIT_ERROR_RATE_DVB(Object val) throws Exception {
		// The Integer carries the raw bits of a float, not a numeric value. NaN or a negative
		// result is shown as "N/A".
		float f = Float.intBitsToFloat(((Integer) val).intValue());
		String value;
		if (Float.isNaN(f) || f < 0) {
			value = "N/A";
		} else {
			value = berNumberFormat.format(f);
		}

		txtTuner_ErrorRate_dvb_val = value;
		if (dvbs2TunerCreated) {
			txtTuner_ErrorRate_dvb.setText(txtTuner_ErrorRate_dvb_val);
		}
	}

	public void process_TUNER_DVB_IN_CNR(Object val) throws Exception {
		vTUNER_DVB_IN_CNR = ((Integer) val).intValue();
		if (dvbs2TunerCreated) {
			refresh_DVB_CNR_TUNER();
		}
	}

}
