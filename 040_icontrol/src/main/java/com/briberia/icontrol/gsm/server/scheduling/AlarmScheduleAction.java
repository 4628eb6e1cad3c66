package com.briberia.icontrol.gsm.server.scheduling;

import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.scheduling.AbstractScheduleAction;
import com.briberia.icontrol.scheduling.ScheduleEntry;
import com.briberia.icontrol.scheduling.util.SchedulingUtils;

import java.io.Serializable;
import java.security.Principal;

import org.apache.commons.lang.ArrayUtils;
import org.apache.log4j.Logger;

/**
 * Base class for scheduled actions that publishes a set of alarms.
 *
 */
public abstract class AlarmScheduleAction extends AbstractScheduleAction implements Serializable {
	private static final long serialVersionUID = 330L;
	private static final Logger log = Logger.getLogger(AlarmScheduleAction.class);

	/**
	 * Not serialized, so after deserialization setGsm must be called again; otherwise execute
	 * fails validation with "GSM is undefined".
	 */
	private transient GSMServer gsm;
	private AlarmDescriptor[] alarmDescriptors;
	private transient ScheduleExecutionListener executionListener;
	private Object payload;

	static {
		// mark these bean properties as transient
		SchedulingUtils.setPropertyDescriptorValue(AlarmScheduleAction.class, new String[] { "gsm" }, "transient", Boolean.TRUE);
		// Runs once when the class loads and holds only in the loading thread's group; the getters
		// of gsm and path carry @Transient for every group.
		SchedulingUtils.setPropertyDescriptorValue(AlarmDescriptorImpl.class, new String[] { "path" }, "transient", Boolean.TRUE);
	}

	/**
	 * Instantiates a new alarm schedule action.
	 */
	public AlarmScheduleAction() {
		// Leaves gsm and descriptors null; both must be set before execute, or validation throws.
		this(null, null);
	}
	/**
	 * Instantiates a new alarm schedule action.
	 *
	 * @param gsm the gsm
	 * @param descs the descs
	 */
	public AlarmScheduleAction(GSMServer gsm, AlarmDescriptor[] descs) {
		this.gsm = gsm;
		this.alarmDescriptors = descs;
	}

	/**
	 * Invoked by the scheduler framework.
	 *
	 * @throws Exception the exception
	 */
	public final void execute() throws Exception {
		// The listener hears "executing" before validation, but fireExecuted is reached only when
		// validation and doExecute both succeed. A failed run therefore gets no "executed"
		// notification.
		fireExecuting();

		try {
			try {
				validateFieldInitialization();
			}
			catch (Exception x) {
				// logEvent can itself throw while dispatching; that exception then propagates in
				// place of x.
				logEvent(AlarmSchedulingUtils.INFO_INVALID_DATA,x);
				throw x;
			}

			try {
				doExecute();
			}
			catch (Exception x) {
				logEvent(AlarmSchedulingUtils.INFO_EXEC_FAILURE,x);
				throw x;
			}

			// log event, don't propagate exception
			try {
				// A failure to record success is only logged, so the run still counts as
				// successful and fireExecuted still runs.
				logEvent(AlarmSchedulingUtils.INFO_EXEC_SUCCESS,null);
			}
			catch (Exception x) {
				log.error("execute - failed to log event: " + this,x);
			}
		}
		catch (Exception x) {
			throw x;
		}
		fireExecuted();
	}

	/**
	 * Fires execution listener.
	 */
	protected void fireExecuting() {
		// pass to listener
		try {
			// Listener exceptions are logged and swallowed so a listener cannot stop or fail the
			// execution.
			ScheduleExecutionListener lis = getExecutionListener();
			if (lis!=null) {
				lis.scheduleExecuting(this);
			}
		}
		catch (Exception x) {
			log.warn("fireExecuting - ",x);
		}
	}

	/**
	 * Fires execution listener.
	 */
	protected void fireExecuted() {
		// pass to listener
		try {
			ScheduleExecutionListener lis = getExecutionListener();
			if (lis!=null) {
				lis.scheduleExecuted(this);
			}
		}
		catch (Exception x) {
			log.warn("fireExecuted - ",x);
		}
	}

	/**
	 * Actual implementation of action to perform, provided by inheriting classes.
	 *
	 * @throws Exception the exception
	 */
	protected abstract void doExecute() throws Exception;

	/**
	 * Gets the gsm.
	 *
	 * @return the gsm
	 */
	@java.beans.Transient
	public GSMServer getGsm() {
		return gsm;
	}
	/**
	 * Sets the gsm.
	 *
	 * @param gsm the new gsm
	 */
	public void setGsm(GSMServer gsm) {
		this.gsm = gsm;
	}

	/**
	 * Gets the alarm descriptors.
	 *
	 * @return the alarm descriptors
	 */
	public AlarmDescriptor[] getAlarmDescriptors() {
		return alarmDescriptors;
	}
	/**
	 * Sets the alarm descriptors.
	 *
	 * @param descs the new alarm descriptors
	 */
	public synchronized void setAlarmDescriptors(AlarmDescriptor[] descs) {
		this.alarmDescriptors = descs;
	}

	/**
	 * Gets the principal of the owning schedule entry.
	 *
	 * @return the principal, or null if the owner is not a schedule entry
	 */
	protected Principal getPrincipal() {
		// Alarms created while the owner is not a ScheduleEntry carry a null principal.
		Object owner = super.getOwner();
		if (owner instanceof ScheduleEntry) {
			return ((ScheduleEntry) owner).getPrincipal();
		}

		// no principal found
		if (log.isDebugEnabled()) {
			log.debug("getPrincipal - no principal for action: " + this);
		}

		return null;
	}

	/* Support
	 */
	private void validateFieldInitialization() {
		if (gsm==null) {
			throw new IllegalStateException("GSM is undefined");
		}
		if (alarmDescriptors==null) {
			throw new IllegalStateException("alarm descriptor is undefined");
		}
	}

	protected void logEvent(int infoType,Exception error) throws Exception {
		// With no gsm the event goes only to the log. A run that fails validation for a missing
		// gsm never dispatches its INFO_INVALID_DATA event.
		if (gsm==null) {
			log.error("logEvent - no gsm to log - " + infoType + " - " + error);
		}
		else {
			AlarmImpl event = createLogEvent(infoType,error);

			// dispatch
			gsm.dispatchAlarms(new AlarmImpl[] { event } );
		}
	}

	/**
	 * Creates and populates an alarm to logg schedule execution information.
	 *
	 * @param infoType INFO_INVALID_DATA | INFO_EXEC_SUCCESS | INFO_EXEC_FAILURE
	 * @param error the error [optional]
	 *
	 * @return the alarm impl
	 */
	protected AlarmImpl createLogEvent(int infoType, Exception error) {
		if (error!=null) {
			log.warn("createLogEvent - " + infoType + " - error: " + error);
		}

		String text = AlarmSchedulingUtils.createEventText(this,infoType);
		AlarmDescriptor desc = AlarmSchedulingUtils.getEventDescriptor(gsm,this.getOwner());

		AlarmImpl event = new AlarmImpl(desc,text,System.currentTimeMillis());
		event.setPrincipal(getPrincipal());
		return event;
	}

	/* Common
	 */
	public String toString() {
		// Used in log messages. A null descriptor array prints as "{}".
		return getDescription() + "<" + ArrayUtils.toString(getAlarmDescriptors()) + ">";
	}

	/**
	 * Gets the execution listener.
	 *
	 * @return the execution listener
	 */
	public ScheduleExecutionListener getExecutionListener() {
		return executionListener;
	}
	/**
	 * Sets the execution listener.
	 *
	 * @param listener the new execution listener
	 */
	public synchronized void setExecutionListener(ScheduleExecutionListener listener) {
		this.executionListener = listener;
	}

	/**
	 * Gets the payload.
	 *
	 * @return the payload
	 */
	public Object getPayload() {
		return payload;
	}
	/**
	 * Sets the payload.
	 *
	 * @param payload the new payload
	 */
	public synchronized void setPayload(Object payload) {
		this.payload = payload;
	}

}
