package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.AbstractProxyProcessor;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.ProxyProcessor;
import com.briberia.icontrol.beans.RangeProxyProcessor;
import com.briberia.icontrol.beans.collapse.CollapsablelayoutListener;
import com.briberia.icontrol.beans.tree.GenericTreePopupMenuListener;
import com.briberia.icontrol.beans.tree.GenericTreePopupMenuProvider;
import com.briberia.icontrol.beans.tree.GenericTreeSelectionNodeListener;
import com.briberia.icontrol.beans.view.RangeControlledObject;
import com.briberia.icontrol.beans.view.Slider2;
import com.briberia.icontrol.beans.view.Slider3;
import com.briberia.icontrol.common.gui.blockartifact.GraphRenderer;
import com.briberia.icontrol.densite.interfaces.HCP1801_0062Interface;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.service.MTSliderInfo;
import java.awt.event.ActionListener;
import javax.swing.JPanel;

public class HCP1801_62 extends MTGenericPanel implements
		HCP1801_0062Interface, CollapsablelayoutListener,
		GenericTreePopupMenuListener, GenericTreePopupMenuProvider,
		GenericTreeSelectionNodeListener, AudioScaleControlParent,
		ActionListener, GraphRenderer.MousePointerInfoListener,
		OptionPanelListener {
	private int treeNodeFormatIndex;

	/**
	 * Panel for two channels side by side, each with an enable box and four sliders (threshold,
	 * duration, occurrence, interval). idxParams[0] and idxParams[1] select each channel's
	 * parameter keys.
	 */
	class TwoChannelPanel extends AlarmControl {
		RangeProxyProcessor[] pp_Threshold = new RangeProxyProcessor[2];

		RangeProxyProcessor[] pp_Duration = new RangeProxyProcessor[2];

		RangeProxyProcessor[] pp_Occ = new RangeProxyProcessor[2];

		RangeProxyProcessor[] pp_Interval = new RangeProxyProcessor[2];

		MTCheckBox[] chkEnable = new MTCheckBox[2];

		Slider2[] sldrThreshold = new Slider2[2];

		Slider3[] sldrDuration = new Slider3[2];

		Slider3[] sldrOcc = new Slider3[2];

		Slider3[] sldrInterval = new Slider3[2];

		int[] intervalValue = new int[2];

		TwoChannelPanel() {
			super();
			setLayout(new MTGridLayout(5, 4));

			for (int i = 0; i < 2; i++) {
				// V
				pp_Threshold[i] = new RangeProxyProcessor(
						PARAMS_V[PARAMS_AUDIO[0]], this);
				// Every proxy processor starts on the PARAMS_AUDIO[0] keys. refresh() then binds
				// each one to the keys of its own channel through idxParams.
				components.add(pp_Threshold[i]);

				// D
				pp_Duration[i] = new RangeProxyProcessor(
						PARAMS_D[PARAMS_AUDIO[0]], this);
				components.add(pp_Duration[i]);

				// O
				pp_Occ[i] = new RangeProxyProcessor(PARAMS_O[PARAMS_AUDIO[0]],
						this);
				components.add(pp_Occ[i]);

				// I
				pp_Interval[i] = new RangeProxyProcessor(
						PARAMS_I[PARAMS_AUDIO[0]], this);
				components.add(pp_Interval[i]);

				chkEnable[i] = new MTCheckBox();
				try {
					chkEnable[i].setDescription("Enable");
					chkEnable[i].setFramed(false);
				} catch (Exception e) {
				}
				components.add(chkEnable[i]);
				// Channel i is placed at i * 2 with a span of 2, so channel 0 takes 0-1 and
				// channel 1 takes 2-3 and the two boxes never overlap.
				add(chkEnable[i], new MTGridLayoutConstraint(0, i * 2, 1, 2));

				sldrThreshold[i] = new Slider2(false, null, false, false, 1, 1,
						0, 0, 1, 1, false);
				sldrDuration[i] = new Slider3(false, null, false, false, 1, 1,
						0, 0, 1, 1);
				sldrOcc[i] = new Slider3(false, null, false, false, 1, 1, 0, 0,
						1, 1);
				sldrInterval[i] = new Slider3(false, null, false, false, 1, 1,
						0, 0, 1, 1);

				sldrThreshold[i].addRangeControlledListener(this);
				sldrDuration[i].addRangeControlledListener(this);
				sldrOcc[i].addRangeControlledListener(this);
				sldrInterval[i].addRangeControlledListener(this);
				// The interval slider takes its text from this panel, so updateInterval can show
				// minutes or hours instead of the raw value.
				sldrInterval[i].setCustomizedTextProvider(this);
			}

			int value_range = 15;
			// Integer division gives 7. Channel 0 takes 0-6 and channel 1 takes 8-14 of the 15
			// cells, which leaves cell 7 empty between them.
			int value_range_half = value_range / 2;

			JPanel jpnl;

			jpnl = createGroupPane(this, "Threshold ( dB )", 1, value_range,
					1, 0, 1, 4);
			jpnl.add(sldrThreshold[0], new MTGridLayoutConstraint(0, 0, 1,
					value_range_half));
			jpnl.add(sldrThreshold[1], new MTGridLayoutConstraint(0,
					value_range_half + 1, 1, value_range_half));

			jpnl = createGroupPane(this, "Duration ( sec )", 1, value_range,
					2, 0, 1, 4);
			jpnl.add(sldrDuration[0], new MTGridLayoutConstraint(0, 0, 1,
					value_range_half));
			jpnl.add(sldrDuration[1], new MTGridLayoutConstraint(0,
					value_range_half + 1, 1, value_range_half));

			jpnl = createGroupPane(this, "Occurrence", 1, value_range, 3, 0,
					1, 4);
			jpnl.add(sldrOcc[0], new MTGridLayoutConstraint(0, 0, 1,
					value_range_half));
			jpnl.add(sldrOcc[1], new MTGridLayoutConstraint(0,
					value_range_half + 1, 1, value_range_half));

			jpnl = createGroupPane(this, "Interval", 1, value_range, 4, 0, 1,
					4);
			jpnl.add(sldrInterval[0], new MTGridLayoutConstraint(0, 0, 1,
					value_range_half));
			jpnl.add(sldrInterval[1], new MTGridLayoutConstraint(0,
					value_range_half + 1, 1, value_range_half));

			// lock the values of both channels' sliders together
			sldrThreshold[0].setValueLockDestination(sldrThreshold[1]);
			// Each slider is both the source and the destination of the other, so moving either
			// channel's slider carries the other along in both directions.
			sldrThreshold[1].setValueLockDestination(sldrThreshold[0]);
			sldrThreshold[0].setValueLockSource(sldrThreshold[1]);
			sldrThreshold[1].setValueLockSource(sldrThreshold[0]);

			sldrDuration[0].setValueLockDestination(sldrDuration[1]);
			sldrDuration[1].setValueLockDestination(sldrDuration[0]);
			sldrDuration[0].setValueLockSource(sldrDuration[1]);
			sldrDuration[1].setValueLockSource(sldrDuration[0]);

			sldrOcc[0].setValueLockDestination(sldrOcc[1]);
			sldrOcc[1].setValueLockDestination(sldrOcc[0]);
			sldrOcc[0].setValueLockSource(sldrOcc[1]);
			sldrOcc[1].setValueLockSource(sldrOcc[0]);

			sldrInterval[0].setValueLockDestination(sldrInterval[1]);
			sldrInterval[1].setValueLockDestination(sldrInterval[0]);
			sldrInterval[0].setValueLockSource(sldrInterval[1]);
			sldrInterval[1].setValueLockSource(sldrInterval[0]);

			sldrInterval[0].setSendModeOnly(true);
			sldrInterval[1].setSendModeOnly(true);
			// The bounds are hidden because the interval shows the text from updateInterval, not
			// the raw scale.
			sldrInterval[0].showMinMax(false);
			sldrInterval[1].showMinMax(false);
		}

		/**
		 * strs needs at least two entries. A shorter array throws inside the try, which prints the
		 * trace after channel 0 may already have been relabelled.
		 */
		void setEnabledText(String[] strs) {
			try {
				chkEnable[0].setDescription(strs[0]);
				chkEnable[1].setDescription(strs[1]);
			} catch (Exception eX) {
				eX.printStackTrace();
			}
		}

		protected void refresh() {
			for (int i = 0; i < 2; i++) {
				int idxParam = idxParams[i];

				// E
				assignParameter1(chkEnable[i], PARAMS_E[idxParam],
						PARAMS_E_INFO[idxParam]);

				// V
				assignParameter2(pp_Threshold[i], PARAMS_V[idxParam],
						PARAMS_V_INFO[idxParam]);

				// D
				assignParameter2(pp_Duration[i], PARAMS_D[idxParam],
						PARAMS_D_INFO[idxParam]);

				// O
				assignParameter2(pp_Occ[i], PARAMS_O[idxParam],
						PARAMS_O_INFO[idxParam]);

				// I
				assignParameter2(pp_Interval[i], PARAMS_I[idxParam],
						PARAMS_I_INFO[idxParam]);
			}
		}

		// interval shown as minutes below 60, as hours from there on
		private void updateInterval(int channel, Object val) {
			sldrInterval[channel].updateValue(((Integer) val).intValue());
			int x = ((Integer) val).intValue();
			// The raw value is incremented before display. For example, raw 0 shows "1mn", raw 58
			// shows "59mn", raw 59 shows "1H" and raw 61 shows "3H".
			if (++x < 60) {
				sldrInterval[channel].setStringValue(x + "mn");
			} else {
				sldrInterval[channel].setStringValue((x - 59) + "H");
			}
			// This stores the incremented count, which is one more than the raw value, not the
			// value sent to the slider.
			intervalValue[channel] = x;
		}

		public void newVal(String key, Object val) {
			// Until idxParams is set, no key can be matched, so updates are dropped.
			if (idxParams == null)
				return;

			if (key != null) {
				// Channel 0 is checked before channel 1. If both channels resolve to the same key,
				// only channel 0 updates. val must be an Integer here, or the cast throws.
				if (key.equals(PARAMS_V[idxParams[0]])) {
					sldrThreshold[0].updateValue(((Integer) val).intValue());
				} else if (key.equals(PARAMS_D[idxParams[0]])) {
					sldrDuration[0].updateValue(((Integer) val).intValue());
				} else if (key.equals(PARAMS_O[idxParams[0]])) {
					sldrOcc[0].updateValue(((Integer) val).intValue());
				} else if (key.equals(PARAMS_I[idxParams[0]])) {
					updateInterval(0, val);
				} else if (key.equals(PARAMS_V[idxParams[1]])) {
					sldrThreshold[1].updateValue(((Integer) val).intValue());
				} else if (key.equals(PARAMS_D[idxParams[1]])) {
					sldrDuration[1].updateValue(((Integer) val).intValue());
				} else if (key.equals(PARAMS_O[idxParams[1]])) {
					sldrOcc[1].updateValue(((Integer) val).intValue());
				} else if (key.equals(PARAMS_I[idxParams[1]])) {
					updateInterval(1, val);
				}
			}
		}

		public void newInfo(String key, Object val) {
			if (idxParams == null)
				return;
			// Info values that are not MTSliderInfo are ignored, and so is a null key.
			if (val instanceof MTSliderInfo) {
				if (key == null)
					return;

				MTSliderInfo sl = (MTSliderInfo) val;
				double min = sl.min;
				double max = sl.max;
				double step = sl.step;
				int fstep = sl.fstep;
				double nominal = sl.nominal;
				String unit = sl.unit;
				boolean enabled = sl.isActive;

				if (key.equals(PARAMS_V[idxParams[0]])) {
					sldrThreshold[0].updateGui(min, max, step, fstep, nominal,
							unit, enabled);
				} else if (key.equals(PARAMS_D[idxParams[0]])) {
					sldrDuration[0].updateGui(min, max, step, fstep, nominal,
							unit, enabled);
				} else if (key.equals(PARAMS_O[idxParams[0]])) {
					sldrOcc[0].updateGui(min, max, step, fstep, nominal, unit,
							enabled);
				} else if (key.equals(PARAMS_I[idxParams[0]])) {
					sldrInterval[0].updateGui(min, max, step, fstep, nominal,
							unit, enabled);
				} else if (key.equals(PARAMS_V[idxParams[1]])) {
					sldrThreshold[1].updateGui(min, max, step, fstep, nominal,
							unit, enabled);
				} else if (key.equals(PARAMS_D[idxParams[1]])) {
					sldrDuration[1].updateGui(min, max, step, fstep, nominal,
							unit, enabled);
				} else if (key.equals(PARAMS_O[idxParams[1]])) {
					sldrOcc[1].updateGui(min, max, step, fstep, nominal, unit,
							enabled);
				} else if (key.equals(PARAMS_I[idxParams[1]])) {
					sldrInterval[1].updateGui(min, max, step, fstep, nominal,
							unit, enabled);
				}
			}
		}

		public void valueSelected(RangeControlledObject source, int value) {
			// The sliders are matched by reference, so only the eight sliders built in the
			// constructor send messages.
			if (source == sldrThreshold[0]) {
				sendProxyMessage(PARAMS_V[idxParams[0]], new Integer(value));
			} else if (source == sldrDuration[0]) {
				sendProxyMessage(PARAMS_D[idxParams[0]], new Integer(value));
			} else if (source == sldrOcc[0]) {
				sendProxyMessage(PARAMS_O[idxParams[0]], new Integer(value));
			} else if (source == sldrInterval[0]) {
				sendProxyMessage(PARAMS_I[idxParams[0]], new Integer(value));
			} else if (source == sldrThreshold[1]) {
				sendProxyMessage(PARAMS_V[idxParams[1]], new Integer(value));
			} else if (source == sldrDuration[1]) {
				sendProxyMessage(PARAMS_D[idxParams[1]], new Integer(value));
			} else if (source == sldrOcc[1]) {
				sendProxyMessage(PARAMS_O[idxParams[1]], new Integer(value));
			} else if (source == sldrInterval[1]) {
				sendProxyMessage(PARAMS_I[idxParams[1]], new Integer(value));
			}
		}

		protected void cleanUp() {
			for (int i = 0; i < 2; i++) {
				cleanUp(chkEnable[i]);
				cleanUp(sldrThreshold[i]);
				cleanUp(sldrDuration[i]);
				cleanUp(sldrOcc[i]);
				cleanUp(sldrInterval[i]);
			}
		}
	}

	/**
	 * A one-channel panel whose every key is prefixed with FORMAT_PREFIX[treeNodeFormatIndex].
	 * While treeNodeFormatIndex is -1, nothing is bound, nothing matches and nothing is sent.
	 */
	class VideoPanel extends OneChannelPanel {
		VideoPanel(boolean valueIncluded, String initialValUnit, int[] idxParams) {
			super(valueIncluded, initialValUnit, idxParams);
		}

		protected void assignParameter1(ProxyProcessor pp, String key,
				String keyInfo) {
			if (treeNodeFormatIndex != -1) {
				super.assignParameter1(pp, FORMAT_PREFIX[treeNodeFormatIndex]
						+ key, FORMAT_PREFIX[treeNodeFormatIndex] + keyInfo);
			}
		}

		protected void assignParameter2(AbstractProxyProcessor pp, String key,
				String keyInfo) {
			if (treeNodeFormatIndex != -1) {
				super.assignParameter2(pp, FORMAT_PREFIX[treeNodeFormatIndex]
						+ key, FORMAT_PREFIX[treeNodeFormatIndex] + keyInfo);
			}
		}

		protected boolean isEqual(String from, String to) {
			if (treeNodeFormatIndex != -1) {
				// from is the full incoming key and to is the unprefixed key. They match only when
				// from equals the prefix plus to.
				return from.equals(FORMAT_PREFIX[treeNodeFormatIndex] + to);
			} else {
				return false;
			}
		}

		public void valueSelected(RangeControlledObject source, int value) {
			if (treeNodeFormatIndex != -1) {
				String fp = FORMAT_PREFIX[treeNodeFormatIndex];

				if (source == sldrThreshold) {
					sendProxyMessage(fp + PARAMS_V[idxParams[0]], new Integer(
							value));
				} else if (source == sldrDuration) {
					sendProxyMessage(fp + PARAMS_D[idxParams[0]], new Integer(
							value));
				} else if (source == sldrOcc) {
					sendProxyMessage(fp + PARAMS_O[idxParams[0]], new Integer(
							value));
				} else if (source == sldrInterval) {
					sendProxyMessage(fp + PARAMS_I[idxParams[0]], new Integer(
							value));
				}
			}
		}

		protected void refresh() {
			super.refresh();
		}

		void setValueControlVisible(boolean visible) {
			// Only the threshold slider is toggled. The null check covers a panel built without
			// the value control.
			if (sldrThreshold != null)
				sldrThreshold.setVisible(visible);
		}

	}}
