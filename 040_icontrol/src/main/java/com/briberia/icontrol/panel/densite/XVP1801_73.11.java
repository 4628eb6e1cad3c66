package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.beans.color.YCbCrPaletteListener;
import com.briberia.icontrol.beans.view.ComboBox2;
import com.briberia.icontrol.beans.view.DoubleRangeControlledListener;
import com.briberia.icontrol.beans.view.RangeControlledListener;
import com.briberia.icontrol.beans.view.RangeControlledObject;
import com.briberia.icontrol.beans.view.SpinButton;
import com.briberia.icontrol.beans.view.ToggleGroup;
import com.briberia.icontrol.common.gui.aspectratio.InputMonitor_AR;
import com.briberia.icontrol.common.gui.aspectratio.OutputMonitor_AR;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.afd.AFDSelectionListener;
import com.briberia.icontrol.panel.tools.afd.AFDSelectionPanel;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.plaf.basic.BasicPanelUI;
import javax.swing.plaf.metal.MetalLabelUI;

public class XVP1801_73 extends MultiMenuCollapsablePanel implements
XVP1801_0073Interface, ActionListener, OptionPanelListener,
AudioScaleControlParent, DoubleRangeControlledListener,
BeanValueChangeListener, YCbCrPaletteListener, MillisCountTimerClient,
AFDSelectionListener, ItemListener {

	/**
	 * Drawing bounds for the monitor image as x, y, width and height.
	 */
	private static final int[] IMAGE_MONITOR_169_BOUNDS = new int[] { 10, 5,
		178, 136 };

	private static final int[] IMAGE_MONITOR_43_BOUNDS = new int[] { 10, 5, 138,
		136 };

	private static String SET_S = "SET";

	private static final String[] POS_TOGGLE_H = new String[] { "Left",
		"Center", "Right" };

	private static final String[] POS_TOGGLE_V = new String[] { "Top", "Center",
		"Bottom" };

	private static final boolean[] POS_TOGGLE_STATES = new boolean[] { true,
		true, true };

	private static DecimalFormat dlbyDelayFormatter = (DecimalFormat) NumberFormat
			.getInstance();

	public static final String[] CH_PAIRS2;

	private boolean allDataInProgress;

	private int videoFormat;

	private SelectionListenerImpl selListener;

	private InputMonitor_AR inMonitor_HD;

	private OutputMonitor_AR outMonitor_HD;

	private SpinButton spin_maskRight_HD;

	private SpinButton spin_maskLeft_HD;

	private SpinButton spin_maskTop_HD;

	private SpinButton spin_maskBottom_HD;

	private int[] mask_HD = new int[] { 0, 0, 0, 0 };

	private ImageIcon img43;

	private ImageIcon img169;

	private ToggleGroup presetsToggle_HD;

	protected AFDSelectionPanel afdSelPanel;

	protected int afdValue;

	protected int afdMode;

	private int outFormat;

	private int outAspectRatio;

	private int afdIn;

	private int typeConv;

	private MTStatusInfo in1StausValue;

	private MTStatusInfo in2StausValue;

	private MTStatusInfo audStatusValue;

	private MTStatusInfo hardFailStatusValue;

	private int cardSystem;

	private int serviceVersion;

	private JLabel[] lblGBandLines;

	private JButton[] btnAutoDelay;

	private JPanel pnlAudioProcStatus;

	private byte[] dolbyDelayBytes;

	private int[] pcmValues;

	private ComboBox2 toggleOutPos;

	private int hPos_out;

	private int vPos_out;

	private JPanel outputGrp;

	private int presetHD;

	private void createGBand() {
		lblGBandLines = new JLabel[8];
		btnAutoDelay = new JButton[8];
		JPanel pnlGB = createGroupPane(pnlAudioProcStatus, "Dolby E Alignment", 40,
				10, 2, 0, 7, 8);

		for (int i = 0; i < 8; i++) {
			// Each pair starts 5 grid rows after the previous one, so the 8 pairs start at rows 1,
			// 6, ..., 36.
			final int l = i * 5 + 1;
			JLabel lbl = new JLabel(CH_PAIRS2[i] + " Offset");
			lbl.setFont(MTBeanConstants.fnt10);
			pnlGB.add(lbl, new MTGridLayoutConstraint(l, 0, 4, 2));

			lblGBandLines[i] = new JLabel();
			lblGBandLines[i].setFont(MTBeanConstants.fnt10);
			pnlGB.add(lblGBandLines[i], new MTGridLayoutConstraint(l, 2, 4, 5));
			lblGBandLines[i].setBorder(BorderFactory
					.createBevelBorder(BevelBorder.LOWERED));

			btnAutoDelay[i] = new JButton("Auto Align");
			btnAutoDelay[i].setFont(MTBeanConstants.fnt10);
			pnlGB.add(btnAutoDelay[i], new MTGridLayoutConstraint(l, 7, 4, 3));
			// Every Auto Align button goes to this panel's actionPerformed.
			btnAutoDelay[i].addActionListener(this);
		}
	}

	/**
	 * Overwrites the label slot for one pair. The lblGBandLines array must already exist, and the
	 * new label is the one processDelbyDelayValues writes to.
	 */
	private void addGB(int ch, JPanel pnl) {
		JLabel lbl = new JLabel("Offset");
		lbl.setFont(MTBeanConstants.fnt10);
		pnl.add(lbl, new MTGridLayoutConstraint(1, 0, 8, 3));

		lblGBandLines[ch] = new JLabel();
		lblGBandLines[ch].setFont(MTBeanConstants.fnt10);
		pnl.add(lblGBandLines[ch], new MTGridLayoutConstraint(1, 3, 8, 7));
		lblGBandLines[ch].setBorder(BorderFactory
				.createBevelBorder(BevelBorder.LOWERED));
	}

	private void processDelbyDelayValues() {
		// The same version gate is used for the output position: 110 to 899 or 910 and up.
		// Versions 900 to 909 get no update.
		if (((serviceVersion >= 110) && (serviceVersion < 900))
				|| (serviceVersion >= 910)) {
			// 16 bytes are needed because there are 8 channel pairs with 2 bytes each. Until the
			// video format, the delay bytes and the PCM status have all arrived, the labels are
			// left untouched.
			if ((this.videoFormat != -1) && (dolbyDelayBytes != null)
					&& (dolbyDelayBytes.length >= 16) && (pcmValues != null)) {
				// samples per video line, depending on output format and frame rate
				double sPerLine = 0;
				// Formats 0, 2 and 4 use the first samples-per-line figure of each output format.
				// Every other format value uses the second.
				boolean is60Hz = (videoFormat == 0) | (videoFormat == 2)
						| (videoFormat == 4);

				if (outFormat == 2) {
					if (is60Hz) {
						sPerLine = 3.051;
					} else {
						sPerLine = 3.072;
					}
				} else if (outFormat == 0) {
					if (is60Hz) {
						sPerLine = 1.4236;
					} else {
						sPerLine = 1.7067;
					}
				} else {
					if (is60Hz) {
						sPerLine = 1.0677;
					} else {
						sPerLine = 1.28;
					}
				}

				for (int i = 0; i < 8; i++) {
					final int idx = i * 2;
					// Each pair is read at even indices 0 to 14 of pcmValues and dolbyDelayBytes.
					// Only a status of 3 shows an offset and enables Auto Align; any other value
					// shows "N/A".
					if (pcmValues[idx] == 3) {
						// Combines two bytes big-endian, and the high byte is sign-extended, so an
						// offset can be negative. For example, bytes 0x01, 0x2C give 300 samples:
						// at 3.072 per line that is 97 lines (the cast truncates toward zero), and
						// 300 / 48.0 gives 6.25 ms.
						final int samples = (dolbyDelayBytes[idx] << 8)
						| (dolbyDelayBytes[idx + 1] & 0x00FF);
						// Truncated line count, so a fraction of a line is dropped from the
						// display.
						final int lines = (int) (samples / sPerLine);
						final double msec = samples / 48.0;

						lblGBandLines[i].setText(lines + " lines ("
								+ dlbyDelayFormatter.format(msec) + " ms)");
						btnAutoDelay[i].setEnabled(true);
					} else {
						lblGBandLines[i].setText("N/A");
						btnAutoDelay[i].setEnabled(false);
					}
				}
			}
		}
	}

	private void setAutoAdjust(int idx) {
		try {
			// Sends the pair index as the value of dDolbyDelayNow. A failure is logged, not
			// thrown.
			setParameter("dDolbyDelayNow", "SET", new Integer(idx));
		} catch (Exception ex) {
			log.error("setAutoAdjust", ex);
		}
	}

	private void createOutPosToggle() {
		toggleOutPos = new ComboBox2(false, 2, 3, null, "Position");
		toggleOutPos.addSelectionListener(selListener);
		outputGrp.add(toggleOutPos, new MTGridLayoutConstraint(14, 0, 4, 6));
		outputGrp.validate();
		outputGrp.invalidate();
	}

	private void processOutPos() {
		if (((serviceVersion >= 110) && (serviceVersion < 900))
				|| (serviceVersion >= 910)) {
			// The toggle is only enabled when typeConv is 1 or 2 and afdMode is 1 or less.
			// Otherwise it is disabled, and the axis shown follows outFormat and the output aspect
			// ratio.
			if ((typeConv == 2) && (afdMode <= 1)) {
				// vertical position
				toggleOutPos.updateGui(POS_TOGGLE_V, POS_TOGGLE_STATES, true);
			} else if ((typeConv == 1) && (afdMode <= 1)) {
				// horizontal position
				toggleOutPos.updateGui(POS_TOGGLE_H, POS_TOGGLE_STATES, true);
			} else {
				if (outFormat == 2) {
					if (outAspectRatio == 0) {
						toggleOutPos.updateGui(POS_TOGGLE_V, POS_TOGGLE_STATES,
								false);
					} else {
						toggleOutPos.updateGui(POS_TOGGLE_H, POS_TOGGLE_STATES,
								false);
					}
				} else {
					toggleOutPos.updateGui(POS_TOGGLE_H, POS_TOGGLE_STATES,
							false);
				}
			}

			processOutPosValue();
		}
	}

	private void processOutPosValue() {
		// Toggle index to monitor position: 0 to 0, 1 to 2, 2 to 1. The axis that is not set is
		// held at 2.
		if (typeConv == 2) {
			outMonitor_HD.setOutPositions(2,
					vPos_out == 0 ? 0 : vPos_out == 1 ? 2 : 1);

			toggleOutPos.updateValue(new int[] { vPos_out });

		} else if (typeConv == 1) {
			outMonitor_HD.setOutPositions(
					hPos_out == 0 ? 0 : hPos_out == 1 ? 2 : 1, 2);

			toggleOutPos.updateValue(new int[] { hPos_out });
		} else {
			if (outFormat == 2) {
				if (outAspectRatio == 0) {
					outMonitor_HD.setOutPositions(2,
							vPos_out == 0 ? 0 : vPos_out == 1 ? 2 : 1);

					toggleOutPos.updateValue(new int[] { vPos_out });

				} else {
					outMonitor_HD.setOutPositions(
							hPos_out == 0 ? 0 : hPos_out == 1 ? 2 : 1, 2);

					toggleOutPos.updateValue(new int[] { hPos_out });
				}
			} else {
				outMonitor_HD.setOutPositions(
						hPos_out == 0 ? 0 : hPos_out == 1 ? 2 : 1, 2);

				toggleOutPos.updateValue(new int[] { hPos_out });
			}
		}

		inMonitor_HD.repaint();
	}

	private void processSetToggleOutPos(int selectedIndex) {
		if (typeConv == 2) {
			try {
				// Toggle index to device value: 0 to 1, 1 to 0, 2 to 2. When typeConv is neither 1
				// nor 2, the selection is not sent.
				setParameter("dDveV", "SET", new Integer(
						selectedIndex == 0 ? 1 : selectedIndex == 1 ? 0 : 2));
			} catch (Exception ex) {
				log.error("SelectionListenerImpl.select TAKE_STREAMING_CONTROL",
						ex);
			}

		} else if (typeConv == 1) {
			try {
				setParameter("dDveH", "SET", new Integer(
						selectedIndex == 0 ? 1 : selectedIndex == 1 ? 0 : 2));
			} catch (Exception ex) {
				log.error("SelectionListenerImpl.select TAKE_STREAMING_CONTROL",
						ex);
			}
		}
	}

	protected void setupUserDefaults(JPanel pnl) {
		insertUserDefaults(pnl, 7, 1, 2, 4, "XVP-1801");
	}

	/**
	 * Fills the background before the text is painted, so the label's background colour shows.
	 */
	public class XLabelUI extends MetalLabelUI {
		public void paint(Graphics g, JComponent c) {
			g.setColor(c.getBackground());
			g.fillRect(c.getX(), c.getY(), c.getWidth(), c.getHeight());

			super.paint(g, c);
		}
	}

	class Status_Choice_Adapter implements ProxyProcessorListener {

		public void newVal(String key, Object val) {
			try {
				if (key == null) {
					return;
				} else if (key.equals("ARC_UPDATE")) {
					// During a full data load the value is still stored but the dependent refresh
					// is skipped. Keys without this check, such as vPreset and dDolbyDelay,
					// refresh on every value.
					if (allDataInProgress) {
						return;
					}
					update_ARC();
				} else if (key.equals("dDolbyDelay")) {
					dolbyDelayBytes = (byte[]) val;
					processDelbyDelayValues();
				} else if (key.equals("dAFDStatusValue")) {
					afdIn = ((Integer) val).intValue();
					if (allDataInProgress) {
						return;
					}
					setupMonitors();
				} else if (key.equals("dAFDMode")) {
					afdMode = ((Integer) val).intValue();
					processAFDDependents();
					if (allDataInProgress) {
						return;
					}
					setupMonitors();
				} else if (key.equals("vOutFormat")) {
					outFormat = ((Integer) val).intValue();
					if (allDataInProgress) {
						return;
					}
					processAdvTab();
					setupMonitors();
					resizePlayer();
				} else if (key.equals("vAspectRatioOut")) {
					outAspectRatio = ((Integer) val).intValue();
					if (allDataInProgress) {
						return;
					}
					setupMonitors();
					resizePlayer();
				} else if (key.equals("vPreset")) {
					presetHD = ((Integer) val).intValue();
					presetsToggle_HD.updateValue(new int[] { presetHD });
					processPreset_HD();
				} else if (key.equals("vMaskT")) {
					// The panel keeps the mask doubled while the spinner shows the raw value. For
					// example, vMaskT = 5 stores 10 in mask_HD[0].
					mask_HD[0] = ((Integer) val).intValue() * 2;
					spin_maskTop_HD.updateValue((Integer) val);
					if (allDataInProgress) {
						return;
					}
					updateMask_HD();
				} else if (key.equals("vMaskL")) {
					mask_HD[1] = ((Integer) val).intValue() * 2;
					spin_maskLeft_HD.updateValue((Integer) val);
					if (allDataInProgress) {
						return;
					}
					updateMask_HD();
				} else if (key.equals("vMaskB")) {
					mask_HD[2] = ((Integer) val).intValue() * 2;
					spin_maskBottom_HD.updateValue((Integer) val);
					if (allDataInProgress) {
						return;
					}
					updateMask_HD();
				} else if (key.equals("vMaskR")) {
					mask_HD[3] = ((Integer) val).intValue() * 2;
					spin_maskRight_HD.updateValue((Integer) val);
					if (allDataInProgress) {
						return;
					}
					updateMask_HD();
				} else if (key.equals("dAFDKeepLast")) {
					processAFDDependents();
				} else if (key.equals("dCardSystemConfig")) {
					cardSystem = ((Integer) val).intValue();
					updateAudioControl();
				} else if (key.equals("dAFDValue")) {
					// Stops timer 0 while holding the panel's own lock. Then the received value
					// replaces the selection in the AFD panel.
					synchronized (XVP1801_73.this) {
						MillisCountTimer.stopCount(XVP1801_73.this, 0);
					}
					afdValue = ((Integer) val).intValue();
					if (afdSelPanel != null) {
						afdSelPanel.setRealSelectedIndex(afdValue);
					}
					processAFDDependents();
				} else if (key.equals("vXVPModel")) {
					processModel(((Integer) val).intValue());
				} else if (key.equals("dDveH")) {
					// device order differs from toggle order: swap 0 and 1
					hPos_out = ((Integer) val).intValue();
					// Swaps device values 0 and 1 to match the toggle order. This is the inverse
					// of the mapping in processSetToggleOutPos, so a value read back shows as the
					// entry that sent it.
					hPos_out = hPos_out == 0 ? 1 : hPos_out == 1 ? 0 : 2;
					if (allDataInProgress) {
						return;
					}
					if (((serviceVersion >= 110) && (serviceVersion < 900))
							|| (serviceVersion >= 910)) {
						processOutPosValue();
					}
				} else if (key.equals("dDveV")) {
					vPos_out = ((Integer) val).intValue();
					vPos_out = vPos_out == 0 ? 1 : vPos_out == 1 ? 0 : 2;
					if (allDataInProgress) {
						return;
					}
					if (((serviceVersion >= 110) && (serviceVersion < 900))
							|| (serviceVersion >= 910)) {
						processOutPosValue();
					}
				}

			} catch (Exception e) {
				// The key is appended to the message so the failing parameter can be identified.
				log.error("Status_Choice_Adapter.newVal" + key, e);
			}
		}

		public void newInfo(String key, Object val) {
			if (key == null) {
				return;
			} else if (key.equals("dIn1St")) {
				in1StausValue = (MTStatusInfo) val;
				updateIn1DB();
			} else if (key.equals("dIn2St")) {
				in2StausValue = (MTStatusInfo) val;
				updateIn2DB();
			} else if (key.equals("aAudioStatus")) {
				audStatusValue = (MTStatusInfo) val;
				updateInAudDB();
			} else if (key.equals("vPreset")) {
				final MTChoiceInfo chInfo = (MTChoiceInfo) val;
				final String[] labels = new String[chInfo.choices.length];
				for (int i = 0; i < labels.length; i++) {
					labels[i] = chInfo.choices[i].label;
				}
				// Preset labels come from the choice info. The toggle is enabled only while
				// afdMode is below 2, matching the output position toggle.
				presetsToggle_HD.updateGui(labels, null, afdMode < 2);
			} else if (key.equals("dAFDKeepLast")) {
				processAFDDependents();
			} else if (key.equals("dHardwareFailure")) {
				hardFailStatusValue = (MTStatusInfo) val;
				updateHardFailure();
			}
		}
	}

	class RangeControlledImpl implements RangeControlledListener {
		public void valueSelected(RangeControlledObject source, int value) {
			try {
				if (source == spin_maskTop_HD) {
					setParameter("vMaskT", SET_S, new Integer(value));
				} else if (source == spin_maskLeft_HD) {
					setParameter("vMaskL", SET_S, new Integer(value));
				} else if (source == spin_maskBottom_HD) {
					setParameter("vMaskB", SET_S, new Integer(value));
				} else if (source == spin_maskRight_HD) {
					setParameter("vMaskR", SET_S, new Integer(value));
				}
			} catch (Exception ex) {
				log.error("RangeControlledImpl.valueSelected", ex);
			}
		}

		/**
		 * Always -1. Spinner values come only from updateValue calls in newVal.
		 */
		public int getLastReceivedValue(RangeControlledObject source) {
			return -1;
		}
	}

	public class XPanelUI extends BasicPanelUI {
		boolean is_169;

		public void paint(Graphics g, JComponent c) {
			final Graphics2D g2D = (Graphics2D) g;
			g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);

			// is_169 selects both the image and its bounds.
			if (is_169) {
				g2D.drawImage(img169.getImage(),
						IMAGE_MONITOR_169_BOUNDS[0], IMAGE_MONITOR_169_BOUNDS[1],
						IMAGE_MONITOR_169_BOUNDS[2],
						IMAGE_MONITOR_169_BOUNDS[3], null);
			} else {
				g2D.drawImage(img43.getImage(),
						IMAGE_MONITOR_43_BOUNDS[0], IMAGE_MONITOR_43_BOUNDS[1],
						IMAGE_MONITOR_43_BOUNDS[2], IMAGE_MONITOR_43_BOUNDS[3],
						null);
			}

			super.paint(g, c);
		}
	}
}
