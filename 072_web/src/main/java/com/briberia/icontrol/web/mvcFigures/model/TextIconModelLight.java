package com.briberia.icontrol.web.mvcFigures.model;

import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;

/**
 * Intended to be the base model for all the smart icons that display the name... 
 */
public class TextIconModelLight extends SIModelLight {

	/** The displayed text. */
	private String textValue = "";

	/**
	 * Updates the text value with the newly received parameter values...
	 */
	public void dispatchAlarms(Alarm[] signal) {
		// The super call runs first, so the status is updated before the text. Unlike the status,
		// the text is updated even while client-latched.
		super.dispatchAlarms(signal);
		if (alarmDescriptor != null) {
			for (int i = 0; i < signal.length; i++) {
				Alarm alarm = signal[i];
				if (alarm == null) {
					continue;
				}
				AlarmDescriptor signalDescriptor = alarm.getDescriptor();
				if (((Object) signalDescriptor).equals(getAlarmDescriptor())) {
					// A state of -3 shows "(Lost GSM)" instead of the alarm's text.
					setTextValue(alarm.getState() == -3 ? "(Lost GSM)" : alarm.getText());
				}
			}
		}
	}

	/**
	 * Returns the displayed text value.
	 * @return The displayed text value.
	 */
	public String getTextValue() {
		return textValue;
	}

	/**
	 * Sets the supplied text as the value to be displayed for this figure.
	 * @param textValue The new text to be displayed for this figure.
	 */
	public void setTextValue(String textValue) {
		String old = this.textValue;
		// Null is stored as "". The event name is "textUpdate", not "textValue".
		this.textValue = (textValue == null ? "" : textValue);
		firePropertyChange("textUpdate", old, this.textValue);
	}
}
