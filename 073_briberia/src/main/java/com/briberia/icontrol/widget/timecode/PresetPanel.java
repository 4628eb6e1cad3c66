/*
 * Provides a small Swing panel for entering a time of day with hour, minute and second spinners,
 * and converts between those fields and a millisecond count. Each spinner reports its changes to
 * the panel itself, which passes them on to one optional outside listener. While setMilliSeconds
 * is filling the fields, the notifyEnabled flag swallows those events. getMilliSeconds reads the
 * three fields back into milliseconds. setMilliSeconds splits a value through a GMT calendar, so
 * no local offset shifts the hours.
 */
package com.briberia.icontrol.widget.timecode;

import com.briberia.commons.scaling.ScalerManager;
import com.briberia.commons.ui.TransparencyHelper;
import com.briberia.miro.util.FontUtil;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.LayoutManager;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PresetPanel extends JPanel implements ChangeListener {
	private ChangeListener changeListener;

	public static enum FieldId {
		second, minute, hour
	}

	private Map<FieldId, JSpinner> fields = new HashMap<FieldId, JSpinner>();
	private Calendar cal = null;
	private boolean notifyEnabled = true;

	public PresetPanel() {
		super(new FlowLayout(FlowLayout.CENTER, 0, 5));
		// A GMT+0 calendar decodes setMilliSeconds values without any local zone or daylight
		// offset, so 3,723,000 ms shows as 01:02:03.
		cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+0"));
		initialize();
	}

	public void setChangeListener(ChangeListener listener) {
		changeListener = listener;
	}

	public void initialize() {
		JPanel presetPanel = this;
		presetPanel.setBackground(TransparencyHelper.computeTransparency(
				Color.BLACK, 0));
		presetPanel.setOpaque(true);

		JLabel presetLabel = new JLabel(" Preset : ");
		Font font = new Font("Dialog", Font.BOLD, 12);
		font = ScalerManager.getProvider().getUIScaledFont(font);
		font = FontUtil.improveFontReadability(font, Font.PLAIN, null);
		presetLabel.setFont(font);

		presetPanel.add(presetLabel, 0);
		// Each spinner is inserted at index 1, just after the label, which pushes the earlier ones
		// right, so the final order is label, hour, minute, second.
		presetPanel.add(getPresetFieldjSpinner(FieldId.second), 1);
		presetPanel.add(getPresetFieldjSpinner(FieldId.minute), 1);
		presetPanel.add(getPresetFieldjSpinner(FieldId.hour), 1);
	}

	/**
	 * Builds the spinner lazily and caches it in fields, so a second call returns the same spinner
	 * without adding this listener again. Hours range 0 to 23 and the other fields 0 to 59, all
	 * starting at 0.
	 */
	private JSpinner getPresetFieldjSpinner(final FieldId field) {
		JSpinner spinner = fields.get(field);
		if (spinner == null) {
			SpinnerNumberModel model = new SpinnerNumberModel(0, 0,
					(field.equals(FieldId.hour) ? 23 : 59), 1);
			spinner = new JSpinner(model);
			spinner.setOpaque(false);

			// The "00" pattern pads single digits, so 5 is shown as 05.
			JSpinner.NumberEditor editor = new JSpinner.NumberEditor(spinner, "00");
			editor.setOpaque(false);
			JFormattedTextField textField = (JFormattedTextField) editor.getComponent(0);
			// With zero columns the text field sizes itself from its content rather than from a
			// fixed column count.
			textField.setColumns(0);
			spinner.setEditor(editor);
			Font font = new Font("Dialog", Font.BOLD, 24);
			font = ScalerManager.getProvider().getUIScaledFont(font);
			font = FontUtil.improveFontReadability(font, Font.PLAIN, null);
			spinner.setFont(font);
			LayoutManager layout = spinner.getLayout();
			spinner.setSize(layout.minimumLayoutSize(spinner));
			spinner.addChangeListener(this);

			fields.put(field, spinner);
		}
		return spinner;
	}

	public int getField(final FieldId field) {
		// The cast holds because every spinner uses a SpinnerNumberModel built from int values. It
		// also relies on initialize having created all three spinners.
		Integer ret = (Integer) fields.get(field).getValue();

		return ret.intValue();
	}

	public void clean() {
		// Only hides the panel; the spinners, listener and calendar stay in place.
		this.setVisible(false);
	}

	private void setField(final FieldId field, final int value) {
		fields.get(field).setValue(value);
	}

	public long getMilliSeconds() {
		// Example: 01:02:03 gives 1000 * (3600 + 120 + 3) = 3,723,000. The int product peaks at
		// 86,399,000 for 23:59:59, so it cannot overflow.
		return 1000 * (3600 * getField(FieldId.hour) + 60 * getField(FieldId.minute) + getField(FieldId.second));
	}

	/**
	 * milli must not be null, because it is unboxed. Only the time-of-day part survives, so
	 * 90,000,000 ms (25 hours) shows as 01:00:00.
	 */
	public synchronized void setMilliSeconds(final Long milli) {
		cal.setTimeInMillis(milli.longValue());
		// suppress change notifications while the fields are set programmatically
		notifyEnabled = false;
		setField(FieldId.hour, cal.get(Calendar.HOUR_OF_DAY));
		setField(FieldId.minute, cal.get(Calendar.MINUTE));
		setField(FieldId.second, cal.get(Calendar.SECOND));
		// Spinner change events fire synchronously on this thread, which already holds the lock,
		// so stateChanged sees the false flag during all three updates.
		notifyEnabled = true;
	}

	@Override
	public synchronized void stateChanged(ChangeEvent e) {
		if (notifyEnabled) {
			if (changeListener != null) {
				changeListener.stateChanged(e);
			}
		}
	}
}
