/*
 * Keeps the labels of one physical output at four levels and reports each change to the alarm
 * dispatcher under a per-level URI built once in the constructor.
 */
package com.briberia.adapters.agent.kalypso;

import com.briberia.monako.generic.alarms.AlarmDispatcher;

import java.io.Serializable;

class Output implements Serializable {

	public static final int MAX_LABEL_LEVELS = 4;

	private final String[] OUTPUT_URI = new String[MAX_LABEL_LEVELS];

	private String[] output = new String[MAX_LABEL_LEVELS];

	private AlarmDispatcher alarmDispatcher;

	public Output(String kalypsoURI, int address, AlarmDispatcher alarmDispatcher) {
		this.alarmDispatcher = alarmDispatcher;
		for (int x = 0; x < MAX_LABEL_LEVELS; x++) {
			this.OUTPUT_URI[x] = KalypsoURIGenerator.getInstance().getURI(kalypsoURI, address, x, KalypsoURIGenerator.OUTPUT_LABEL);
		}
	}

	public void setOuput(int level, String val) {
		// Dispatches only for a first value or a changed one, and stores the value even when there
		// is no dispatcher; level must be 0 to 3.
		if (this.output[level] == null || !this.output[level].equals(val)) {
			if (this.alarmDispatcher != null) {
				this.alarmDispatcher.dispatch(OUTPUT_URI[level], val);
			}
			this.output[level] = val;
		}
	}
}
