/*
 * Holds one source's label and its left and right tally states, each with its own URI built in the
 * constructor, and reports changes to the alarm dispatcher.
 */
package com.briberia.adapters.agent.kalypso;

import com.briberia.monako.generic.alarms.AlarmDispatcher;

import java.io.Serializable;

class Source implements Serializable {

	private final String SOURCE_LABEL_URI;
	private final String LEFT_TALLY_URI;
	private final String RIGHT_TALLY_URI;

	private boolean leftTally;
	/**
	 * Set after the first left tally update, so that an initial false, which equals the field's
	 * default, is still dispatched once.
	 */
	private boolean leftTallyInitSent;
	private boolean rightTally;
	private boolean rightTallyInitSent;
	private String sourceLabel;

	private AlarmDispatcher alarmDispatcher;

	public Source(String kalypsoURI, int address, AlarmDispatcher alarmDispatcher) {
		this.alarmDispatcher = alarmDispatcher;
		SOURCE_LABEL_URI = KalypsoURIGenerator.getInstance().getURI(kalypsoURI, address, KalypsoURIGenerator.SOURCE_LABEL);
		LEFT_TALLY_URI = KalypsoURIGenerator.getInstance().getURI(kalypsoURI, address, KalypsoURIGenerator.LEFT_TALLY);
		RIGHT_TALLY_URI = KalypsoURIGenerator.getInstance().getURI(kalypsoURI, address, KalypsoURIGenerator.RIGHT_TALLY);
	}

	public void setLeftTally(boolean state) {
		// Dispatches on the first call or when the state changes; without a dispatcher the state
		// is still recorded.
		if (!leftTallyInitSent || this.leftTally != state) {
			if (alarmDispatcher != null) {
				// alarm state 30 is on, 10 is off
				alarmDispatcher.dispatch(this.LEFT_TALLY_URI, state ? 30 : 10);
			}
			this.leftTally = state;
			this.leftTallyInitSent = true;
		}
	}

	public boolean getLeftTally() {
		return this.leftTally;
	}

	/**
	 * Follows the same first-call and change rule as the left tally, with its own flag.
	 */
	public void setRightTally(boolean state) {
		if (!rightTallyInitSent || this.rightTally != state) {
			if (alarmDispatcher != null) {
				alarmDispatcher.dispatch(this.RIGHT_TALLY_URI, state ? 30 : 10);
			}
			this.rightTally = state;
			this.rightTallyInitSent = true;
		}
	}

	public boolean getRightTally() {
		return this.rightTally;
	}

	public void setSourceLabel(String val) {
		// A label is dispatched when none is stored yet or when it differs from the stored one.
		if (this.sourceLabel == null || !this.sourceLabel.equals(val)) {
			if (this.alarmDispatcher != null) {
				this.alarmDispatcher.dispatch(SOURCE_LABEL_URI, val);
			}
			this.sourceLabel = val;
		}
	}

	public String getSourceLabel() {
		return this.sourceLabel;
	}
}
