package com.briberia.icontrol.web.mvcFigures.model;

import com.briberia.icontrol.gsm.client.ActionableFigure;
import com.briberia.icontrol.gsm.client.AlarmDataPanel;
import com.briberia.icontrol.gsm.client.AlarmHelper;
import com.briberia.icontrol.gsm.client.LatchListener;
import com.briberia.icontrol.gsm.client.VirtualAlarmDecomposition;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmConsumer;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.common.AlarmProducer;
import com.briberia.icontrol.gsm.common.GSMAggregator;
import com.briberia.icontrol.web.mvcFigures.ui.DescriptionPanel;

import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.net.URI;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The base model for all the status icons.
 */
public class StatusIconModelLight extends GenericModel implements AlarmConsumer, LatchListener, ActionableFigure {

	private static final Logger log = Logger.getLogger(StatusIconModelLight.class);

	public static final int ALARM_CURRENT_STATUS = 0;
	public static final int ALARM_CLIENT_LATCH = 1;
	public static final int ALARM_SERVER_LATCH = 2;
	public static final int ALARM_ACKNOWLEDGEMENT = 3;

	// this is to know what kind of alarm has been set on the StatusIcon, default is 0 = ALARM_CURRENT_STATUS
	private int alarmType = 0;

	protected AlarmDescriptor alarmDescriptor;
	/**
	 * initialize() resets the status to this same value before subscribing, so a reused model
	 * never shows a status left over from an earlier subscription.
	 */
	protected transient int status = AlarmImpl.buildStatus((byte) -4, (byte) -4, (byte) -4);
	/** By default a status icon is part of the global status............. */
	protected boolean partOfGlobalStatus = true;
	// 0 = not latched, 1 = client latched, 2 = server latched, 3 = acknowledgement
	private int latched = 0;
	/** States whether this icon is to be blinking its status or not... */
	private boolean blinking;

	/**
	 * Default constructor.
	 */
	public StatusIconModelLight() {
		super();
	}

	/**
	 * Constructs a new model; the specified XML node is not read.
	 */
	public StatusIconModelLight(Node elem) {
		super();
	}

	/**
	 * Activate the alarm.
	 */
	public void initialize() {
		// Reset before activateAlarm so that the status returned by the subscription, if any,
		// replaces the initial value rather than the reverse.
		status = AlarmImpl.buildStatus((byte) -4, (byte) -4, (byte) -4);
		super.initialize();
		activateAlarm(alarmDescriptor);
	}

	/**
	 * Synchronized with deactivateAlarm and setAlarmDescriptor so that a subscribe and an
	 * unsubscribe on this model never interleave. A null descriptor or one with an empty URI means
	 * there is no alarm, and nothing is subscribed.
	 */
	private synchronized void activateAlarm(AlarmDescriptor descr) {
		if (descr == null) {
			log.debug("activateAlarm - nothing to do: null alarmDescriptor");
			return;
		}
		URI uri = descr.getURI();
		if (uri.toString().equals("")) {
			log.debug("activateAlarm - nothing to do: alarmDescriptor=" + descr);
			return;
		}
		if (log.isDebugEnabled()) {
			log.debug("activateAlarm - this=" + this);
			log.debug("activateAlarm - alarmDescriptor=" + descr);
		}
		GSMAggregator aggregator;
		try {
			aggregator = GSMAggregator.getInstance();
			// The subscription may return the current status at once. It goes through the same
			// dispatch path as live updates, chosen by the latch mode, because each dispatch
			// method ignores its input in the other mode.
			AlarmProducer.SubscriptionResult res = aggregator.activateAlarms(this, new AlarmDescriptor[] { descr }, null);
			if (res.currentStatus != null) {
				if (log.isDebugEnabled()) {
					// Only one descriptor was requested, so only the first returned entry is
					// logged.
					AlarmDescriptor theDescr = res.currentStatus[0].getDescriptor();
					log.debug("activateAlarm - has activated alarmDescriptor=" + theDescr.getURI() + " for " + uri);
				}
				if (latched == ALARM_CLIENT_LATCH) {
					dispatchLatches(res.currentStatus);
				} else {
					dispatchAlarms(res.currentStatus);
				}
			}
		} catch (Exception e) {
			log.error("activateAlarm", e);
		}
	}

	private synchronized void deactivateAlarm(AlarmDescriptor descr) {
		if (descr == null || descr.getURI().toString().equals("")) {
			log.debug("deactivateAlarm - nothing to do: alarmDescriptor=" + descr);
			return;
		}
		if (log.isDebugEnabled()) {
			log.debug("deactivateAlarm - alarmDescriptor=" + descr);
			log.debug("deactivateAlarm - this=" + this);
		}
		GSMAggregator aggregator;
		try {
			aggregator = GSMAggregator.getInstance();
			aggregator.deactivateAlarms(this, new AlarmDescriptor[] { descr });
		} catch (Exception e) {
			log.error("deactivateAlarm", e);
		}
	}

	/**
	 * Deactivate the alarm.
	 */
	public void clean() {
		super.clean();
		// The descriptor is kept after unsubscribing, so a later initialize() subscribes to it
		// again.
		deactivateAlarm(alarmDescriptor);
	}

	/**
	 * Returns an empty string.
	 */
	public String toString() {
		return "";
	}

	/**
	 * Returns the current status of the same icon.
	 */
	public int getStatus() {
		return status;
	}

	/**
	 * @return If there's a latch, a latch status; otherwise, an alarm status (active, level, tech).
	 */
	public byte getSelectedStatus() {
		int status = getStatus();

		// Mode 2 shows the latch part, mode 3 the acknowledgement part; modes 0, 1 and any other
		// value show the decoded client status.
		switch (getLatched()) {
			case ALARM_SERVER_LATCH:
				return AlarmImpl.latchPart(status);

			case ALARM_ACKNOWLEDGEMENT:
				return AlarmImpl.ackPart(status);

			default:
				return AlarmHelper.decodeClientStatus(status);
		}
	}

	/**
	 * Sets the status to be reflected by this status icon. 
	 */
	public void setStatus(int status) {
		int oldStatus = this.status;
		this.status = status;
		firePropertyChange("status", oldStatus, this.status);
	}

	/**
	 * When an StatusIcon belongs to a part of a global status it will reflect the global status of a group
	 * of icons maybe inside a rectangle frame... 
	 */
	public void setPartOfGlobalStatus(boolean belongs2GlobalStatus) {
		this.partOfGlobalStatus = belongs2GlobalStatus;
	}

	/**
	 * Returns true is this icon is part of a global status (which by default is true)
	 */
	public boolean isPartOfGlobalStatus() {
		return partOfGlobalStatus;
	}

	/** @see LatchListener#setLatched(int) */
	public void setLatched(int latched) {
		this.latched = latched;
	}

	/** @see LatchListener#getLatched() */
	public int getLatched() {
		return latched;
	}

	/**
	 * @return A String description for the latched value.
	 */
	public String getLatchedDescription() {
		switch (latched) {
			case ALARM_CURRENT_STATUS:
				return "NOT LATCHED";
			case ALARM_CLIENT_LATCH:
				return "CLIENT LATCHED";
			case ALARM_SERVER_LATCH:
				return "SERVER LATCHED";
			case ALARM_ACKNOWLEDGEMENT:
				return "ACK";
			default:
				return "";
		}
	}

	/** @see LatchListener#isLatchedByServer() */
	public boolean isLatchedByServer() {
		// Server latching is read from the status itself, when its latch part differs from its
		// status part, not from the latched field.
		return AlarmImpl.latchPart(status) != AlarmImpl.statusPart(status);
	}

	/** @see ActionableFigure#requiresAcknowledgement() */
	public boolean requiresAcknowledgement() {
		byte ack = AlarmImpl.ackPart(getStatus());
		// Only these three acknowledgement values count as needing acknowledgement.
		return ack == 30 || ack == 25 || ack == 20;
	}

	/**
	 * Returns the subscribed alarm descriptor.
	 */
	public AlarmDescriptor getAlarmDescriptor() {
		return alarmDescriptor;
	}

	/**
	 * @return The alarm descriptor as a string.
	 */
	public String getTextValue() {
		return String.valueOf(alarmDescriptor);
	}

	/**
	 * Sets the alarms for the current figure... 
	 */
	public synchronized void setAlarmDescriptor(AlarmDescriptor alarmDescriptor) {
		// Null-safe comparison. An equal descriptor causes no unsubscribe, no event and no new
		// subscription.
		if (equals(this.alarmDescriptor, alarmDescriptor)) {
			log.debug("setAlarmDescriptor - no change - " + alarmDescriptor);
			return;
		}
		// Unsubscribe while the field still holds the old descriptor. Subscribe only after the
		// change event, so listeners see "alarmDescriptor" before any "status" event that the
		// subscription produces.
		deactivateAlarm(this.alarmDescriptor);
		AlarmDescriptor old = this.alarmDescriptor;
		this.alarmDescriptor = alarmDescriptor;
		firePropertyChange("alarmDescriptor", old, alarmDescriptor);
		activateAlarm(alarmDescriptor);
	}

	/**
	 * Updates itself with the newly received hearbeat state...
	 */
	public void dispatchAlarms(Alarm[] signal) {
		// With no descriptor, every incoming alarm is ignored. Null entries in the array are
		// skipped.
		if (alarmDescriptor != null) {
			for (int i = 0; i < signal.length; i++) {
				Alarm alarm = signal[i];
				if (alarm == null) {
					continue;
				}
				AlarmDescriptor signalDescriptor = alarm.getDescriptor();
				// While client-latched (1), live updates are ignored so the latched status stays
				// shown. A matching descriptor is equal but may be another instance; the received
				// one is kept.
				if (latched != ALARM_CLIENT_LATCH && ((Object) signalDescriptor).equals(alarmDescriptor)) {
					alarmDescriptor = signalDescriptor;
					setStatus(alarm.getCurrentStates());
				}
			}
		}
	}

	/**
	 * @see com.briberia.icontrol.gsm.common.AlarmConsumer#dispatchLatches(com.briberia.icontrol.gsm.common.Alarm[])
	 */
	public void dispatchLatches(Alarm[] latchedAlarms) {
		// Latches apply only in client-latched mode, and they use getState() where live alarms use
		// getCurrentStates().
		if (latched == ALARM_CLIENT_LATCH) {
			for (int i = 0; i < latchedAlarms.length; i++) {
				AlarmDescriptor signalDescriptor = latchedAlarms[i].getDescriptor();
				if (((Object) signalDescriptor).equals(alarmDescriptor)) {
					alarmDescriptor = signalDescriptor;
					setStatus(latchedAlarms[i].getState());
				}
			}
		}
	}
	
	/**
	 * Gets the index 2 column where the column 1 is a description, like 'Current status' and index 2 column is
	 * a live JComponent showing the current status (@see AlarmDataPanel).
	 * @see AlarmDataPanel, DescriptionPanel
	 */
	public JPanel getDescriptionAsPanel() {
		DescriptionPanel result = new DescriptionPanel();
		// Requires a non-null descriptor, since its URI is read below.
		AlarmDataPanel alarmDataPanel = new AlarmDataPanel(alarmDescriptor, getLatched());
		AlarmDescriptor alarmDescr = getAlarmDescriptor();
		result.addRow("Current status", alarmDataPanel);
		result.addRow("Status alarm URI", makeDescriptionTextField(alarmDescr.getURI()));
		// Only descriptors with the "virtualAlarm" URI scheme get a decomposition row.
		if ("virtualAlarm".equals(alarmDescr.getURI().getScheme())) {
			result.addRow("Decomposition", new VirtualAlarmDecomposition(GSMAggregator.getInstance(), alarmDescr));
		}
		JCheckBox chk = new JCheckBox();
		{ // remove all mouse listeners so the check box is read-only
			// Without its mouse listeners the check box ignores clicks, so it only displays the
			// flag.
			MouseListener[] ml = chk.getMouseListeners();
			if (ml != null && ml.length > 0) {
				for (int i = 0; i < ml.length; i++) {
					chk.removeMouseListener(ml[i]);
				}
			}
		}
		chk.setSelected(isPartOfGlobalStatus());
		result.addRow("Part of page status", chk);
		return result;
	}

	public static boolean equals(Object one, Object another) {
		// Two nulls are equal. A null and a non-null value are not equal, whichever side the null
		// is on.
		if (one == another) { // identity or both are null...
			return true;
		}
		if (one != null && one.equals(another)) {
			return true;
		}
		return false;
	}


	/**
	 * Constructs a default text field... 
	 */
	protected JTextField makeDescriptionTextField(Object text) {
		// A null argument shows as the text "null".
		JTextField tf = new JTextField(String.valueOf(text));
		tf.setEditable(false);
		tf.setOpaque(false);
		return tf;
	}

	/**
	 * Gets a boolean value indicating whether this model is allowed blinking by the view or not...
	 * If you set it to true then the view will be able to receive status update... @see setBlinking
	 */
	public boolean isBlinking() {
		return blinking;
	}

	/**
	 * Enables blinking of the model by the view. If blinking is true the view will inform this model about
	 * new received status update...
	 */
	public void setBlinking(boolean blinking) {
		boolean oldValue = this.blinking;
		this.blinking = blinking;
		firePropertyChange("blinking", Boolean.valueOf(oldValue), Boolean.valueOf(blinking));
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.web.mvcFigures.model.GenericModel#getElement(org.w3c.dom.Document, java.lang.String)
	 */
	public Element getElement(Document doc, String currentPageName) {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.gsm.common.AlarmConsumer#getTextAlarmDescriptor()
	 */
	public AlarmDescriptor getTextAlarmDescriptor() {
		return null;
	}

	/**
	 * @return the alarmType
	 */
	public int getAlarmType() {
		return alarmType;
	}

	/**
	 * @param alarmType the alarmType to set
	 */
	public void setAlarmType(int alarmType) {
		this.alarmType = alarmType;
	}

	private class PropertyChangeListenerImpl implements PropertyChangeListener, Serializable {

		/** @see PropertyChangeListener#propertyChange(PropertyChangeEvent) */
		public void propertyChange(PropertyChangeEvent e) {
			firePropertyChange(e.getPropertyName(), e.getOldValue(), e.getNewValue());
		}

	}
}
