/*
 * Runs user JavaScript when the alarm at one URI changes state. The constructor creates a
 * background-action context object in the given scope. Each setter stores its script and drops
 * that script's compiled function. bindOnGsm registers the instance with the alarm service so
 * dispatchAlarms gets called, and dispose unregisters it under the same URI. In dispatchAlarms the
 * alarm's state picks one state script, compiled on first use against the context object, and any
 * of the five known states then also runs the onChange script. ActionAgent calls the constructor,
 * then the setters, then bindOnGsm.
 */
package com.briberia.adapters.script;

import com.briberia.adapters.gsm.client.AlarmServiceInterface;
import com.briberia.adapters.gsm.client.spi.AlarmServiceInterfaceFactory;
import com.briberia.adapters.script.js.JsBackgroundActionContext;
import com.briberia.commons.lang.ServiceException;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmConsumer;

import java.net.URISyntaxException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.WrappedException;

public class ActionAlarmListener implements AlarmConsumer {
	private static final Log log = LogFactory.getLog(ActionAlarmListener.class);
	
	/**
	 * Context object shared by all scripts of this listener: every function is compiled and
	 * executed against it.
	 */
	private JsBackgroundActionContext jsObject;
	private final String alarmURI;
	/**
	 * Each script string is paired with its compiled Function. A null Function means not yet
	 * compiled, and a null script means nothing runs for that state.
	 */
	private String onChangeAction;
	private Function onChangeActionFunction;
	private String onDisabledAction;
	private Function onDisabledActionFunction;
	private String onNormal_OKAction;
	private Function onNormal_OKActionFunction;
	private String onMinor_WarningAction;
	private Function onMinor_WarningActionFunction;
	private String onMajorAction;
	private Function onMajorActionFunction;
	private String onCritical_ErrorAction;
	private Function onCritical_ErrorActionFunction;
	
	/**
	 * creates an instance of ActionAlarmListener for the alarm with the given uri;
	 * bindOnGsm activates it
	 * @param jsScope javascript scope for the new lister
	 * @param alarmURI uri of alarm to listen
	 * @throws ServiceException
	 */
	public ActionAlarmListener(Scriptable jsScope, String alarmURI) throws ServiceException {
		this.alarmURI = alarmURI;
		if (log.isInfoEnabled()) {
			log.info("ActionAlarmListener created for '"+alarmURI+"'");
		}

		// Rhino needs a Context entered on the current thread to create an object. The finally
		// exits it even if newObject or the cast fails, so enter and exit stay balanced.
		try {
			Context cx = Context.enter();
			this.jsObject = (JsBackgroundActionContext) cx.newObject(jsScope, "BackgroundActionContextJs");
		} finally {
			Context.exit();
		}
	}
	
    /**
     * bind this listener on the iControl
     * @throws ServiceException error activating the listener on the alarm
     */
	public void bindOnGsm() throws ServiceException {
		try {
			AlarmServiceInterface asi = AlarmServiceInterfaceFactory.getService();
			log.debug("Binding ActionAlarmListener on " + alarmURI);
			// No alarms are delivered until this call succeeds. The service's exceptions and URI
			// parse errors are rethrown wrapped in this package's ServiceException.
			asi.activateAlarm(this, alarmURI);
		} catch (com.briberia.adapters.gsm.client.ServiceException e) {
			throw new ServiceException(e);
		} catch (URISyntaxException e) {
			throw new ServiceException(e);
		}
	}
	
	public String getAlarmURI() {
		return alarmURI;
	}
	
	/**
	 * called to remove this listener
	 * deactivates the listener
	 * @throws ServiceException error deactivating the listener
	 */
	public void dispose() throws ServiceException {
		try {
			AlarmServiceInterface asi = AlarmServiceInterfaceFactory.getService();
			// Passes this instance and the same final URI that bindOnGsm gave to activateAlarm;
			// failures are wrapped the same way.
			asi.deactivateAlarm(this, alarmURI);
		} catch (com.briberia.adapters.gsm.client.ServiceException e) {
			throw new ServiceException(e);
		} catch (URISyntaxException e) {
			throw new ServiceException(e);
		}
	}

	/**
	 * This is called from the iControl, do not call manually
	 * @param alarms
	 * @see AlarmConsumer
	 */
	public void dispatchAlarms(Alarm[] alarms) {
		// Each alarm has its own try block, so an error in one alarm's scripts is logged and the
		// remaining alarms in the array are still processed.
		for (Alarm alarm : alarms) {
			if (log.isDebugEnabled()) {
				log.debug("Got alarm "+alarm.getDescriptor().getURI()+" with state " + alarm.getState() + "  " + alarm);
			}
			
			try {
				/*
				 * functions are compiled lazily on first use;
				 * the setters reset them so a changed script is recompiled
				 */
				boolean executeOnChange = false;
				// The state value selects the handler. For example, state 25 compiles
				// onMajorAction if it has no Function yet, runs it, then runs onChange, while an
				// unlisted state such as 15 runs neither.
				switch (alarm.getState()) {
				case -1: // disabled
					executeOnChange = true;
					// The null check on the script leaves the Function null when no script is set.
					// The execute below is then skipped, but onChange still runs for this state.
					if (onDisabledActionFunction == null && onDisabledAction != null) {
						onDisabledActionFunction = ActionUtil.compile(jsObject, "onDisabled", onDisabledAction);
					}
					if (onDisabledActionFunction != null) {
						ActionUtil.execute(jsObject, alarm, onDisabledActionFunction);
					}
					break;
					
				case 10: // normal / ok
					executeOnChange = true;
					if (onNormal_OKActionFunction == null && onNormal_OKAction != null) {
						onNormal_OKActionFunction = ActionUtil.compile(jsObject, "onNormal_OK", onNormal_OKAction);
					}
					if (onNormal_OKActionFunction != null) {
						ActionUtil.execute(jsObject, alarm, onNormal_OKActionFunction);
					}
					break;
					
				case 20: // minor / warning
					executeOnChange = true;
					if (onMinor_WarningActionFunction == null && onMinor_WarningAction != null) {
						onMinor_WarningActionFunction = ActionUtil.compile(jsObject, "onMinor_Warning", onMinor_WarningAction);
					}
					if (onMinor_WarningActionFunction != null) {
						ActionUtil.execute(jsObject, alarm, onMinor_WarningActionFunction);
					}
					break;
					
				case 25: // major
					executeOnChange = true;
					if (onMajorActionFunction == null && onMajorAction != null) {
						onMajorActionFunction = ActionUtil.compile(jsObject, "onMajor", onMajorAction);
					}
					if (onMajorActionFunction != null) {
						ActionUtil.execute(jsObject, alarm, onMajorActionFunction);
					}
					break;
					
				case 30: // critical / error
					executeOnChange = true;
					if (onCritical_ErrorActionFunction == null && onCritical_ErrorAction != null) {
						onCritical_ErrorActionFunction = ActionUtil.compile(jsObject, "onCritical_Error", onCritical_ErrorAction);
					}
					if (onCritical_ErrorActionFunction != null) {
						ActionUtil.execute(jsObject, alarm, onCritical_ErrorActionFunction);
					}
					break;

				// Unknown states leave executeOnChange false, so no script runs for them.
				default:
					break;
				}
				
				//if an alarm was fired, execute the onChangeAction
				if (executeOnChange) {
					// Runs after the state script. If that script throws, control jumps to the
					// catch and onChange is skipped for this alarm.
					if (onChangeActionFunction == null && onChangeAction != null) {
						onChangeActionFunction = ActionUtil.compile(jsObject, "onChange", onChangeAction);
					}
					if (onChangeActionFunction != null) {
						ActionUtil.execute(jsObject, alarm, onChangeActionFunction);
					}
				}
				
			} catch (WrappedException e) {
				// Rhino wraps exceptions thrown from Java code that a script calls. Logging the
				// wrapped cause shows the real error instead of the wrapper.
				log.error("Error executing action for alarm '"+alarm.getDescriptor().getURI()+"'", e.getWrappedException());
			} catch (Exception e) {
				log.error("Error executing action for alarm '"+alarm.getDescriptor().getURI()+"'", e);
			}
		}
	}

	/**
	 * @param onChangeAction the onChangeAction to set
	 */
	public synchronized void setOnChangeAction(String onChangeAction) {
		if (log.isDebugEnabled()) {
			log.debug("onChange script: " + onChangeAction);
		}
		this.onChangeAction = onChangeAction;
		// Clearing the compiled Function makes the next dispatch recompile from the new text. A
		// null script leaves nothing to run for onChange.
		this.onChangeActionFunction = null;
	}

	/**
	 * @param onDisabledAction the onDisabledAction to set
	 */
	public synchronized void setOnDisabledAction(String onDisabledAction) {
		if (log.isDebugEnabled()) {
			log.debug("onDisabled script: " + onDisabledAction);
		}
		this.onDisabledAction = onDisabledAction;
		this.onDisabledActionFunction = null;
	}

	/**
	 * @param onNormal_OKAction the onNormal_OKAction to set
	 */
	public synchronized void setOnNormal_OKAction(String onNormal_OKAction) {
		if (log.isDebugEnabled()) {
			log.debug("onNormal/OK script: " + onNormal_OKAction);
		}
		this.onNormal_OKAction = onNormal_OKAction;
		this.onNormal_OKActionFunction = null;
	}

	/**
	 * @param onMinor_WarningAction the onMinor_WarningAction to set
	 */
	public synchronized void setOnMinor_WarningAction(String onMinor_WarningAction) {
		if (log.isDebugEnabled()) {
			log.debug("onMinor/Warning script: " + onMinor_WarningAction);
		}
		this.onMinor_WarningAction = onMinor_WarningAction;
		this.onMinor_WarningActionFunction = null;
	}

	/**
	 * @param onMajorAction the onMajorAction to set
	 */
	public synchronized void setOnMajorAction(String onMajorAction) {
		if (log.isDebugEnabled()) {
			log.debug("onMajor script: " + onMajorAction);
		}
		this.onMajorAction = onMajorAction;
		this.onMajorActionFunction = null;
	}

	/**
	 * @param onCritical_ErrorAction the onCritical_ErrorAction to set
	 */
	public synchronized void setOnCritical_ErrorAction(
			String onCritical_ErrorAction) {
		if (log.isDebugEnabled()) {
			log.debug("onCritical/Error script: " + onCritical_ErrorAction);
		}
		this.onCritical_ErrorAction = onCritical_ErrorAction;
		this.onCritical_ErrorActionFunction = null;
	}
}
