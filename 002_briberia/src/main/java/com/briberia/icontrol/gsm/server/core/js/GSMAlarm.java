package com.briberia.icontrol.gsm.server.core.js;

import com.briberia.icontrol.gsm.client.AlarmHelper;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.common.AlarmProducer;
import com.briberia.icontrol.gsm.common.OpMode;
import com.briberia.icontrol.gsm.server.core.AlarmConsumerPlugin;
import com.briberia.icontrol.gsm.server.core.AlarmProviderPlugin;
import com.briberia.icontrol.gsm.server.core.GSMServer;
import com.briberia.icontrol.gsm.server.plugins.consumers.common.LogViewerUtil;
import com.briberia.icontrol.scripting.js.Destroyable;
import com.briberia.icontrol.scripting.js.GSMAlarmBase;
import com.briberia.icontrol.scripting.js.JSUtils;
import com.briberia.icontrol.security.PrivilegeManager;

import java.net.URI;
import java.net.URISyntaxException;
import java.rmi.RemoteException;

import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * This class acts as a scripting interface to
 * GSM's alarms. It can be live (published to the
 * GSM and writable), or read-only (backed by an
 * existing alarm).
 * 
 */
public class GSMAlarm extends ScriptableObject implements GSMAlarmBase,
		Destroyable {

	/**
	 * Serial version
	 */
	private static final long serialVersionUID = 6188657161560494438L;
	
	/**
	 * Class logger
	 */
	private static final Logger log = Logger.getLogger(GSMAlarm.class);

	/**
	 * Type values are single bits (the code tests getType() & 4), so they can be combined.
	 * CRITICAL/ERROR share 30 and MINOR/WARNING share 20, so scripts cannot tell them apart.
	 */
	public static void defineConstants(ScriptableObject ctorScope) {
		// Constants are read-only, non-enumerable and permanent
		final int attr = READONLY | DONTENUM | PERMANENT;
		// Constants are defined both on the constructor and on the prototype
		for (int i=0; i<2; i++) {
			// The second pass needs the GSMAlarm class already defined in ctorScope; otherwise
			// there is no prototype to define on.
			ScriptableObject scope = (i==0) ? ctorScope : (ScriptableObject) getClassPrototype( ctorScope, "GSMAlarm" );
			// Types
			scope.defineProperty("TYPE_EVENT", Integer.valueOf( 2 ), attr);
			scope.defineProperty("TYPE_FOLDER", Integer.valueOf( 8 ), attr);
			scope.defineProperty("TYPE_STATUS", Integer.valueOf( 1 ), attr);
			scope.defineProperty("TYPE_TEXT", Integer.valueOf( 4 ), attr);
			scope.defineProperty("TYPE_NOT_LOGGED", Integer.valueOf( 16 ), attr);
			scope.defineProperty("TYPE_LOGGED_ON_STATUS_CHANGE", Integer.valueOf( 64 ), attr);
			scope.defineProperty("TYPE_INCIDENT", Integer.valueOf( 32 ), attr);
			// Status
			scope.defineProperty("CRITICAL", Integer.valueOf( 30 ), attr);
			scope.defineProperty("DISABLED", Integer.valueOf( -1 ), attr);
			scope.defineProperty("ERROR", Integer.valueOf( 30 ), attr);
			scope.defineProperty("MAJOR", Integer.valueOf( 25 ), attr);
			scope.defineProperty("MINOR", Integer.valueOf( 20 ), attr);
			scope.defineProperty("NON_EXISTENT", Integer.valueOf( -3 ), attr);
			scope.defineProperty("NORMAL", Integer.valueOf( 10 ), attr);
			scope.defineProperty("PENDING", Integer.valueOf( -4 ), attr);
			scope.defineProperty("UNKNOWN", Integer.valueOf( 40 ), attr);
			scope.defineProperty("WARNING", Integer.valueOf( 20 ), attr);
			// Op. modes
			scope.defineProperty("PASSTHROUGH", Integer.valueOf( -2 ), attr);
			scope.defineProperty("INVERT", Integer.valueOf( -5 ), attr);
			scope.defineProperty("FAULTS_ONLY", Integer.valueOf( -6 ), attr);
			scope.defineProperty("MAINTENANCE", Integer.valueOf( 2 ), attr);
			scope.defineProperty("NO_MODE", Integer.valueOf( 0 ), attr);
			scope.defineProperty("OFFLINE", Integer.valueOf( 1 ), attr);
			scope.defineProperty("SNOOZE", Integer.valueOf( 4 ), attr);
			scope.defineProperty("INVERSE", Integer.valueOf( 8 ), attr);
		}
	}
	
	/**
	 * Does this alarm allow changes to its state, 
	 * or is it read-only?
	 */
	private boolean readOnly = false;

	/**
	 * GSMAlarms are live by default
	 */
	private boolean live = true;
	
	/**
	 * Plug-in to which we dispatch events, if in read/write mode
	 */
	private AlarmProviderPlugin plugin = null;	
	
	/**
	 * Status, if alarm is read/write (starts pending)
	 */
	private byte status = -4;
	
	/**
	 * Text, if alarm is read/write
	 */
	private String text;
	
	/**
	 * Descriptor of this alarm
	 */
	private AlarmDescriptor descriptor;
	
	/**
	 * Alarm, if allowed (through setAlarm)
	 */
	private Alarm alarm;

	/**
	 * Last timestamp handed out by getTimestamp()
	 */
	long lastTimestampUsed = 0;

	/**
	 * @return A unique, growing timestamp, using actual system time if that one is later than the previous one.
	 */
	private synchronized long getTimestamp() {
		// Strictly increasing per instance even if the clock stalls or steps back: with
		// lastTimestampUsed 1000 and a clock reading 998, this returns 1001.
		long timestamp = System.currentTimeMillis();
		if (timestamp<=lastTimestampUsed)
			timestamp = lastTimestampUsed + 1;
		lastTimestampUsed = timestamp;
		return timestamp;
	}
	
	/**
	 * @see org.mozilla.javascript.Scriptable#getClassName()
	 */
	public String getClassName() {
	    return "GSMAlarm";
	}

	/* -------------------------------------------------------------
	 * The methods below are meant for inner use, to make it easier
	 * to share code in Java land between different objects
	 * ------------------------------------------------------------- */
	/**
	 * @return this alarm's descriptor.
	 */
	public AlarmDescriptor getDescriptor() {
		return descriptor;
	}
	
	/**
	 * Allows to (re)set the descriptor - for a live alarm, 
	 * the changes will _not_ be published to the GSM core!
	 * @param desc new descriptor
	 */
	public void setDescriptor(AlarmDescriptor desc) {
		descriptor = desc;
	}
	
	/**
	 * Instances of this class can be backed by GSM alarms.
	 * Note that this is not triggered from Javascript (the 
	 * method is not visible from there), and for use at 
	 * Java-land level.
	 * @param alarm
	 */
	public void setAlarm( Alarm alarm ) {
		this.alarm = alarm;
		descriptor = alarm.getDescriptor();
	}
	
	/**
	 * Makes the alarm read-only, if readonly=true
	 * @param readonly new state for flag
	 */
	public void setReadOnly( boolean readonly ) {
		readOnly = readonly;
	}
	
	public byte getStatus() {
		return status;
	}	
	
	/**
	 * The backing plug-in is looked up on the first publish only; later republishes and dispatches
	 * keep using that same plug-in.
	 */
	private void republishAlarm() {
		try {
			if (plugin==null) {
				// Need to find backing plugin
				plugin = GSM.getCurrentPlugin();
			}
			((GSM)GSMServer.gsmScope).getLocalGSM().addAlarmDescriptors( new AlarmDescriptor[] {descriptor}, plugin, getTimestamp() );
		} catch (NullPointerException xcpt) {
			throw xcpt;
		}
	}
	
	/**
	 * Creating more fully specified instances of this object, through JS
	 * 
	 * @param alarmURI
	 * @param alarmName
	 * @param path
	 * @param deviceClass
	 * @param deviceURI
	 * @param type
	 * @throws URISyntaxException
	 */
	public void jsConstructor( String alarmURI, String alarmName, String path, String deviceClass, String deviceURI, Object type ) throws URISyntaxException {
		// Start pending
		status = -4;
	    // Rhino turns a missing String argument into the text "undefined", so a script calling new
	    // GSMAlarm() gets an unpublished object with no descriptor, no slave registration and
	    // pending status until setAlarm or setDescriptor supplies one.
	    if ("undefined".equals(alarmURI)) {
	    	// Do nothing if no alarm URI was given
	    	return;
		}

	    // The device class is mandatory
		if (deviceClass==null || deviceClass==Scriptable.NOT_FOUND || "".equals(deviceClass)) {
	    	log.warn("jsConstructor - invalid value for deviceClass: "+deviceClass);
			throw new IllegalArgumentException("Invalid value for deviceClass: "+deviceClass);		
		}
		
		// Status type by default
		int alarmType = 1;
		
		// The string "text" selects TYPE_TEXT (4); a number is used as given, so flags can be
		// combined, e.g. TYPE_TEXT|TYPE_NOT_LOGGED gives 20; anything else stays TYPE_STATUS (1).
		if("text".equals(type)) 
			alarmType = 4;
		else if (type instanceof Number)
			alarmType = ((Number) type).intValue();
			
		// A path of "a/b/c" becomes {"a","b","c"}; a malformed alarm or device URI throws
		// URISyntaxException before anything is registered or published.
		descriptor = new AlarmDescriptorImpl(
			new URI(alarmURI),
			alarmName, 
			path.split("\\/"), 
			deviceClass,
			new URI(deviceURI),
			alarmType
		);
				
		// We add ourselves as slave of current master for cleaning up
		JSUtils.addSlave(this);		

		// The descriptor must exist before publishing; the slave is registered first, so master
		// cleanup reaches this alarm even if publishing throws.
		republishAlarm();
	}
	
	/**
	 * @param status
	 * @throws RemoteException
	 */
	public void jsSet_status( int status ) throws RemoteException {
		if (!readOnly) {
			if (log.isDebugEnabled()) {
				log.debug("jsSet_status - "+this+" -> "+status);
			}
			// The old status is sent as the previous state and the new one as current, so
			// this.status must only be assigned after the dispatch is built.
			try {
				((GSM)GSMServer.gsmScope).getLocalGSM().dispatchAlarms( 
					new Alarm[] { new AlarmImpl(descriptor, this.status, (byte)status, text, getTimestamp()) },
					plugin
				);
			} catch (GSMServer.PluginNotOwnerException e) {
				log.error("jsSet_status", e);
			}				
			// The local status changes even when the dispatch was refused and only logged; the
			// cast wraps values outside -128..127 (300 becomes 44).
			this.status = (byte) status;
		}
	}

	/**
	 * Only a read-only alarm backed by setAlarm reports GSM state; otherwise this and every other
	 * status getter return the single local status.
	 */
	public int jsGet_status() {
		if ( readOnly && alarm!=null ) {
			return alarm.getState();
		} else {
			return status;
		}
	}

	public int jsGet_previousStatus() {
		if (readOnly && alarm!=null) {
			return alarm.getPreviousState();
		} else {
			return status;			
		}
	}
	
	public int jsGet_latchedStatus() {
		if (readOnly && alarm!=null) {
			return alarm.getLatchedState();
		} else {
			return status;			
		}
	}

	public int jsGet_previousLatchedStatus() {
		if (readOnly && alarm!=null) {
			return alarm.getPreviousLatchedState();
		} else {
			return status;			
		}
	}

	public int jsGet_acknowledgementStatus() {
		if (readOnly && alarm!=null) {
			return alarm.getAcknowledgementState();
		} else {
			return status;			
		}
	}
	
	public int jsGet_previousAcknowledgementStatus() {
		if (readOnly && alarm!=null) {
			return alarm.getPreviousAcknowledgementState();
		} else {
			return status;			
		}
	}	
	
	public int jsGet_operationalMode() {
		if (readOnly && alarm!=null) {
			return OpMode.modePart( alarm.getCurrentStates() );
		} else {
			return status; // TODO: Shouldn't we return NO_MODE?
		}
	}
	
	public int jsGet_previousOperationalMode() {
		if (readOnly && alarm!=null) {
			return OpMode.modePart( alarm.getPreviousStates() );
		} else {
			return status; // TODO: Shouldn't we return NO_MODE?
		}
	}
	
	/**
	 * @param text
	 * @throws RemoteException
	 */
	public void jsSet_text( String text ) throws RemoteException {
		if (!readOnly) {
			byte previousStatus = status;
			// A pending text alarm becomes normal
			if (previousStatus == -4 && (descriptor.getType() & 4) != 0) {
				status = 10;
			}
			try {
				((GSM)GSMServer.gsmScope).getLocalGSM().dispatchAlarms( 
					new Alarm[] { new AlarmImpl(descriptor, status, status, text, getTimestamp()) },
					plugin
				);
			} catch (GSMServer.PluginNotOwnerException e) {
				log.error("jsSet_text", e);
			}				
			this.text = text;
		}
	}

	public String jsGet_text() {
		if (readOnly && alarm!=null) {
			return alarm.getText();
		} else {
			return text; // NOTE: May be null
		}
	}	
	
	public String jsGet_uri() {
		return descriptor.getURI().toString();
	}
	
	public int jsGet_type() {
		return descriptor.getType();
	}
	
	public String jsGet_name() {
		// TODO: Should use some locale
		return descriptor.getFriendlyName( "en_US" );
	}
	
	/**
	 * @param name
	 */
	public void jsSet_name( String name ) {
		// TODO: Should use some locale
		if (!readOnly) {		
			((AlarmDescriptorImpl) descriptor).setFriendlyName("en_US", name);
			// setDescriptor never publishes, so the name and path setters republish themselves;
			// both require the descriptor to be an AlarmDescriptorImpl.
			republishAlarm();
		}
	}	
	
	public String jsGet_pathString() {
		return AlarmImpl.pathToString( descriptor.getPath() );
	}
	
	/**
	 * @param path
	 */
	public void jsSet_pathString( String path ) {
		if (!readOnly) {
			((AlarmDescriptorImpl) descriptor).setPath( AlarmImpl.stringToPath(path) );
			republishAlarm();
		}
	}

	public String jsGet_deviceURI() {
		URI deviceURI = descriptor.getDeviceURI();
		return (deviceURI==null) ? null : deviceURI.toString();
	}
	
	public String jsGet_deviceClass() {
		return descriptor.getDeviceClass();
	}
	
	/**
	 * Changing the device class is not supported.
	 * @param deviceClass
	 */
	public void jsSet_deviceClass( String deviceClass ) {
		throw new Error("Setting GSMAlarm.deviceClass - not implemented!");
	}

	/**
	 * Only alarms backed by setAlarm have timestamps; Context.enter/exit stay paired so the JS
	 * Date is built in an entered context.
	 */
	public Object jsGet_timestamp() {
		if (alarm==null) {
		    return null;
		} else {
			try {
				Context cx = Context.enter();
				Scriptable ts = cx.newObject(this, "Date", new Object[] { new Double( alarm.getTimestamp() ) } );		
				return ts;
			} finally {
				Context.exit();
			}
		}
	}
	
	
	public Object jsGet_gsmTimestamp() {
		if (alarm==null) {
		    return null;
		} else {
			try {
				Context cx = Context.enter();
				Scriptable ts = cx.newObject(this, "Date", new Object[] { new Double( alarm.getGSMTimestamp() ) } );		
				return ts;
			} finally {
				Context.exit();
			}
		}
	}	
	
	/**
	 * This getter will actually parse the timecode as presented
	 * by iControl applications, which is likely not to match
	 * whatever is sent by underlying alarm producers.
	 * 
	 * @return
	 */
	public String jsGet_timecode() {
		if (alarm!=null) {
			return LogViewerUtil.parseTimecode( alarm.getTimecode() );
		} else {
			return null;
		}
	}
	
	/**
	 * Resets the latch of this alarm
	 */
	public void jsFunction_resetLatch() {
		// No read-only check and no plug-in here: any alarm with a descriptor can be reset,
		// acknowledged or have its mode changed, and the wall clock is used instead of
		// getTimestamp().
		Alarm alarm = new AlarmImpl(
			descriptor,
			0, 
			0xFF00, 
			PrivilegeManager.getInstance().getPrincipal(),
			System.currentTimeMillis()
		);
		((GSM)GSMServer.gsmScope).getLocalGSM().dispatchAlarms( new Alarm[] { alarm } );
	}

	/**
	 * Acknowledges this alarm
	 */
	public void jsFunction_acknowledge() {
		Alarm alarm = new AlarmImpl(
			descriptor,
			0, 
			0xFF0000, 
			PrivilegeManager.getInstance().getPrincipal(),
			System.currentTimeMillis()
		);
		((GSM)GSMServer.gsmScope).getLocalGSM().dispatchAlarms( new Alarm[] { alarm } );
	}
	
	/**
	 * 
	 * @param mode op. mode to act on
	 * @param set whether mode should be activated or disabled?
	 */
	public void jsFunction_setOperationalMode(int mode, boolean set) {
		// mode is truncated to a byte before encoding.
		int change = AlarmHelper.encodeModeChange((byte)mode, set);
		Alarm alarm = new AlarmImpl(
			descriptor,
			0, 
			change, 
			System.currentTimeMillis()
		);
		((GSM)GSMServer.gsmScope).getLocalGSM().dispatchAlarms( new Alarm[] { alarm } );
	}

	/**
	 * @return Does the alarm exist in the GSM, and thus be visible
	 * to other players?
	 */
	public boolean jsGet_live() {
		return live;
	}
	
	/**
	 * @param live new value, if different from current one, 
	 * will remove or add the alarm from/back to the GSM
	 */
	public void jsSet_live(boolean live) {
		if (!readOnly) {
			if (this.live && !live) {
				// Remove it from the GSM
				GSMServer gsm = ((GSM)GSMServer.gsmScope).getLocalGSM();
				gsm.removeAlarmDescriptors( new AlarmDescriptor[] {descriptor}, plugin, getTimestamp() );
			} else if (!this.live && live) {
				// Add it again and publish status, which might have changed since we removed the alarm.
				GSMServer gsm = ((GSM)GSMServer.gsmScope).getLocalGSM();
				// The descriptor is re-added before the status dispatch; text alarms resend their
				// last text, other types send status only.
				republishAlarm();
				try {
					gsm.dispatchAlarms( 
						new Alarm[] { (descriptor.getType() & 4)!=0 ? new AlarmImpl(descriptor, status, status, text, getTimestamp()) : new AlarmImpl(descriptor, status, status, getTimestamp()) },
						plugin
					);
				} catch (GSMServer.PluginNotOwnerException e) {
					log.error("jsSet_live", e);
				}				
			}
			// Recorded even if the status dispatch failed; setting the same value again does
			// nothing in the GSM.
			this.live = live;
		}
	}

	/**
	 * @param action
	 */
	public void jsFunction_addAction( GSMPlugin action ) {
		// Get local GSM
		final GSMServer gsm = ((GSM)GSMServer.gsmScope).getLocalGSM();
		// Get consumer plug-in
		final AlarmConsumerPlugin consumerPlugin = gsm.getAlarmConsumerPlugin( action.getPlugin() );
		// Now do activation and dispatch any initial status notifications
		final AlarmDescriptor[] ad = new AlarmDescriptor[] { descriptor };
		// The initial status from activation is forwarded straight to the consumer so it starts
		// from the current state.
		AlarmProducer.SubscriptionResult result = gsm.activateAlarms( consumerPlugin, ad, null );
		if (result.currentStatus!=null) {
			try {
				log.debug("jsFunction_addAction - [Bug 3965] This status would have been ignored");
				consumerPlugin.dispatchAlarms( result.currentStatus );
			} catch (RemoteException e) {
				log.error("jsFunction_addAction - notifying plug-in of initial status", e);
			}
		}		
		// We add a destroyer, to undo the activation above
		JSUtils.addSlave(new Destroyable() {
			public void destroy() {
				gsm.deactivateAlarms( consumerPlugin, ad );
			}
		});
	}
	
	/**
	 * @param action
	 */
	public void jsFunction_removeAction( GSMPlugin action ) {
		// Get local GSM
		GSMServer gsm = ((GSM)GSMServer.gsmScope).getLocalGSM();
		// Get consumer plug-in
		AlarmConsumerPlugin consumerPlugin = gsm.getAlarmConsumerPlugin( action.getPlugin() );
		// Now do deactivation
		gsm.deactivateAlarms( consumerPlugin, new AlarmDescriptor[] { descriptor } );
	}	

	/**
	 * Takes the alarm out of the GSM; does nothing for read-only alarms or ones already not live.
	 */
	public void destroy() {
		jsSet_live(false);
	}

	/**
	 * Short class name followed by the descriptor.
	 */
	@Override
	public String toString() {
		String str = super.toString();
		int index = str.lastIndexOf('.');
		// Keeps only the simple class name plus hash, e.g. "GSMAlarm@1b2c" followed by ":" and the
		// descriptor.
		String sub = (index<0) ? str : str.substring(index+1);
		return sub+":"+getDescriptor();
	}

}
