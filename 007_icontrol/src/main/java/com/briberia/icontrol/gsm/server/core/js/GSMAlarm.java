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
 * Exposes Alarm and AlarmDescriptor features to JavaScript.
 *
 * <p>If this object's <code>readOnly</code> property is set, any attempt
 * to modify its alarm state is ignored and the state getters report the
 * state of the Alarm given to {@link #setAlarm}.  By contrast, objects created
 * by the JavaScript constructor provided by this class publish their alarm
 * descriptor and dispatch the statuses set on them.</p>
 *
 * @see com.briberia.icontrol.scripting.js.GSMAlarmBase
 */
public class GSMAlarm extends ScriptableObject
                      implements GSMAlarmBase, Destroyable
{
  /**
   * Starts as PENDING (-4) and stays there until a script sets a status, or text on a text-type
   * alarm.
   */
  private static final long serialVersionUID = 6188657161560494438L;
  private static final Logger log = Logger.getLogger(GSMAlarm.class);

  /**
   * Does this object represent an immutable alarm?
   */
  private boolean readOnly = false;
  /**
   * Is this object a live dispatcher of Alarm descriptors and statuses?
   */
  private boolean live = true;
  /**
   * If this object is a live dispatcher of Alarm descriptors and statuses, then
   * the plugin through which it's doing so.
   */
  private AlarmProviderPlugin plugin = null;

  private byte status = Alarm.PENDING;
  private String text;
  private AlarmDescriptor descriptor;
  /**
   * Set by {@link #setAlarm}.
   */
  private Alarm alarm;
  /**
   * Timestamp that was most recently issued to an alarm.
   */
  long lastTimestampUsed = 0;

  /**
   * Each constant is defined twice, so both GSMAlarm.NORMAL and someAlarm.NORMAL work. Call this
   * only after the GSMAlarm class is defined, since the prototype is looked up by name.
   */
  public static void defineConstants(ScriptableObject ctorScope) {
    int attr = ScriptableObject.PERMANENT    // property may not be deleted
             | ScriptableObject.READONLY     // property value is constant
             | ScriptableObject.DONTENUM;    // not enumerated

    for (int i = 0; i < 2; i++) {
      ScriptableObject scope;
      if (i == 0) {  // use me from the constructor
        scope = ctorScope;
      } else {  // use me as a prototype
        scope = (ScriptableObject)ScriptableObject.getClassPrototype(ctorScope, "GSMAlarm");
      }

      // TYPE_: Limited to single-bit values only.
      scope.defineProperty("TYPE_EVENT", new Integer(AlarmDescriptor.TYPE_EVENT), attr);
      scope.defineProperty("TYPE_FOLDER", new Integer(AlarmDescriptor.TYPE_FOLDER), attr);
      // TYPE_ values are distinct bits and can be combined, e.g. TYPE_TEXT | TYPE_NOT_LOGGED = 20.
      scope.defineProperty("TYPE_STATUS", new Integer(AlarmDescriptor.TYPE_STATUS), attr);
      scope.defineProperty("TYPE_TEXT", new Integer(AlarmDescriptor.TYPE_TEXT), attr);
      scope.defineProperty("TYPE_NOT_LOGGED", new Integer(AlarmDescriptor.TYPE_NOT_LOGGED), attr);

      // SEVERITY: Raw byte values.
      scope.defineProperty("CRITICAL", new Integer(Alarm.LEVEL_CRITICAL), attr);
      scope.defineProperty("DISABLED", new Integer(Alarm.LEVEL_DISABLED), attr);
      // ERROR repeats CRITICAL's 30 and WARNING repeats MINOR's 20, so a status read back cannot
      // tell the two names apart.
      scope.defineProperty("ERROR", new Integer(Alarm.LEVEL_ERROR), attr);
      scope.defineProperty("MAJOR", new Integer(Alarm.LEVEL_MAJOR), attr);
      scope.defineProperty("MINOR", new Integer(Alarm.LEVEL_MINOR), attr);
      scope.defineProperty("NON_EXISTENT", new Integer(Alarm.NON_EXISTENT), attr);
      scope.defineProperty("NORMAL", new Integer(Alarm.LEVEL_NORMAL), attr);
      scope.defineProperty("PENDING", new Integer(Alarm.PENDING), attr);
      scope.defineProperty("UNKNOWN", new Integer(Alarm.LEVEL_UNKNOWN), attr);
      scope.defineProperty("WARNING", new Integer(Alarm.LEVEL_WARNING), attr);

      // OPMODE
      scope.defineProperty("PASSTHROUGH", new Integer(Alarm.LEVEL_PASSTHROUGH), attr);
      // Op-mode values are negative but differ from the negative severities (-1, -3, -4), so all
      // of them fit in one byte.
      scope.defineProperty("INVERT", new Integer(Alarm.LEVEL_INVERT), attr);
      scope.defineProperty("FAULTS_ONLY", new Integer(Alarm.LEVEL_FAULTS_ONLY), attr);

      // OFFLINE / MAINTENANCE
      scope.defineProperty("MAINTENANCE", new Integer(OpMode.MODE_MAINTENANCE), attr);
      // These mode numbers reuse values that the TYPE_ constants also use; they are only
      // meaningful as arguments to setOperationalMode.
      scope.defineProperty("NO_MODE", new Integer(OpMode.MODE_NONE), attr);
      scope.defineProperty("OFFLINE", new Integer(OpMode.MODE_OFFLINE), attr);
    }
  }

  /**
   * @return the next value from a low-resolution, always ascending clock.
   */
  private synchronized long getTimestamp() {
    // Strictly ascending per GSMAlarm object only. If the last value was 1000 and the clock reads
    // 1000 or 990, this returns 1001.
    long timestamp = System.currentTimeMillis();

    // Ensure that there's been some passage of time, to avoid timestamp collisions.
    if (timestamp <= lastTimestampUsed) {
      timestamp = lastTimestampUsed + 1;
    }

    lastTimestampUsed = timestamp;
    return timestamp;
  }

  @Override
  public String getClassName() {
    return "GSMAlarm";
  }

  public AlarmDescriptor getDescriptor() {
    return descriptor;
  }

  public void setDescriptor(AlarmDescriptor desc) {
    descriptor = desc;
  }

  public void setAlarm(Alarm al) {
    alarm = al;
    // al must not be null. Its descriptor replaces any descriptor built by jsConstructor.
    descriptor = alarm.getDescriptor();
  }

  public void setReadOnly(boolean readonly) {
    readOnly = readonly;
  }

  public byte getStatus() {
    return status;
  }

  /**
   * Publishes the current descriptor again so that changes to its name or path reach the GSM.
   */
  private void republishAlarm() {
    try {
      // The plugin is bound here, on the first publish, and reused for every later dispatch and
      // removal from this object.
      if (plugin == null)
        plugin = GSM.getCurrentPlugin();
      ((GSM)GSMServer.gsmScope).getLocalGSM().addAlarmDescriptors(
          new AlarmDescriptor[] { descriptor }, plugin, getTimestamp());
    }
    catch (NullPointerException xcpt) {
      throw xcpt;
    }
  }

  /**
   *
   * @param alarmURI String
   * @param alarmName String
   * @param path String   The path elements, separated by forward-slashes
   * @param deviceClass String   <b>Mandatory</b>
   * @param deviceURI String
   * @param type Object   Integer or the String "text" (which implies TYPE_TEXT)
   * @throws URISyntaxException
   */
  public void jsConstructor(String alarmURI, String alarmName, String path,
                            String deviceClass, String deviceURI, Object type)
    throws URISyntaxException
  {
    status = Alarm.PENDING;

    // A missing JavaScript argument reaches this method as the string "undefined". In that case no
    // descriptor is built, nothing is published and the object is not registered with JSUtils.
    if ("undefined".equals(alarmURI)) {
      return;
      // Let it fail later if the alarm truly is undefined afterwards...
    }

    // deviceClass is mandatory.
    if ((deviceClass == null) || (deviceClass == Scriptable.NOT_FOUND) || ("".equals(deviceClass))) {
        log.warn(new StringBuffer().append("jsConstructor - invalid value for deviceClass: ").
                 append(deviceClass).toString());
        throw new IllegalArgumentException(new StringBuffer().append("Invalid value for deviceClass: ").
                                           append(deviceClass).toString());
    }

    // Anything that is neither "text" nor a Number, including undefined, gives TYPE_STATUS.
    int type0 = 1;  // TYPE_STATUS
    if ("text".equals(type)) {
      type0 = 4;  // TYPE_TEXT
    } else if (type instanceof Number) {
      type0 = ((Number)type).intValue();
    }

    // Malformed URIs throw URISyntaxException before anything is published. A path of "/a/b"
    // splits to {"", "a", "b"}, so a leading slash gives an empty first element.
    AlarmDescriptorImpl ad = new AlarmDescriptorImpl(new URI(alarmURI),
                                                     alarmName,
                                                     path.split("\\/"),
                                                     deviceClass,
                                                     new URI(deviceURI),
                                                     type0);
    // The descriptor must be set before addSlave, because destroy() removes it through
    // jsSet_live(false).
    this.descriptor = ad;

    // This is always a live alarm, so ensure that it'll die when its master is disconnected.
    JSUtils.addSlave(this);

    republishAlarm();
  }

  /**
   * On read-only objects this is silently ignored. The old status is sent as the previous state
   * and the new one as the current state. Values are cut to a byte, so 300 becomes 44.
   */
  public void jsSet_status(int status)
    throws RemoteException
  {
    if (!readOnly) {
      try {
         ((GSM)GSMServer.gsmScope).getLocalGSM().dispatchAlarms(new Alarm[] {
             new AlarmImpl(descriptor, this.status, (byte)status, this.text, getTimestamp()) }, plugin);
      } catch (GSMServer.PluginNotOwnerException xcpt) {
        log.error("jsSet_status", xcpt);
      }

      // Stored even when the dispatch was rejected with PluginNotOwnerException, since that is
      // only logged. A RemoteException leaves the stored status unchanged.
      this.status = (byte)status;
    }
  }

  public int jsGet_status() {
    return (readOnly && (alarm != null)) ? alarm.getState() : status;
  }

  /**
   * @return the previous state
   */
  public int jsGet_previousStatus() {
      // Without a read-only Alarm there is no history, so this and the getters below all report
      // the stored current status.
      return (readOnly && (alarm != null)) ? alarm.getPreviousState() : status;
  }
  /**
   * @return the latched state
   */
  public int jsGet_latchedStatus() {
      return (readOnly && (alarm != null)) ? alarm.getLatchedState() : status;
  }
  /**
   * @return the previous latched state
   */
  public int jsGet_previousLatchedStatus() {
      return (readOnly && (alarm != null)) ? alarm.getPreviousLatchedState() : status;
  }
  /**
   * @return the acknowledgement state
   */
  public int jsGet_acknowledgementStatus() {
      return (readOnly && (alarm != null)) ? alarm.getAcknowledgementState() : status;
  }
  /**
   * @return the previous acknowledgement state
   */
  public int jsGet_previousAcknowledgementStatus() {
      return (readOnly && (alarm != null)) ? alarm.getPreviousAcknowledgementState() : status;
  }

  /**
   * @return the operational mode
   */
  public int jsGet_operationalMode() {
      // Without a read-only Alarm this falls back to the status byte, not to a mode value.
      return (readOnly && (alarm != null)) ? OpMode.modePart( alarm.getCurrentStates() ) : status;
  }
  /**
   * @return the previous operational mode
   */
  public int jsGet_previousOperationalMode() {
      return (readOnly && (alarm != null)) ? OpMode.modePart( alarm.getPreviousStates() ) : status;
  }


  public void jsSet_text(String text)
    throws RemoteException
  {
    if (!readOnly) {
      // For convenience, so that we don't have to have getStatus and setState calls all the time...
      byte previousStatus = status;

      // PENDING becomes NORMAL for text alarms
      if ((previousStatus == Alarm.PENDING) && ((descriptor.getType() & AlarmDescriptor.TYPE_TEXT) != 0)) {
        // The status changes before dispatch, so the text is sent with NORMAL as both its previous
        // and current state.
        status = Alarm.LEVEL_NORMAL;
      }

      try {
         ((GSM)GSMServer.gsmScope).getLocalGSM().dispatchAlarms(new Alarm[] {
             new AlarmImpl(descriptor, status, status, text, getTimestamp()) }, plugin);
      } catch (GSMServer.PluginNotOwnerException xcpt) {
        log.error("jsSet_text", xcpt);
      }

      // Stored after the dispatch; a RemoteException leaves the old text in place.
      this.text = text;
    }
  }

  public String jsGet_text() {
    return readOnly && (alarm != null)
         ? alarm.getText()
         : this.text;
  }

  public String jsGet_uri() {
    return descriptor.getURI().toString();
  }

  public int jsGet_type() {
    return descriptor.getType();
  }

  public String jsGet_name() {
    // Only the en_US friendly name is read or written.
    return descriptor.getFriendlyName("en_US");
  }

  public void jsSet_name(String name) {
    // The cast assumes an AlarmDescriptorImpl, as jsConstructor builds; any other descriptor type
    // throws ClassCastException.
    if (!readOnly) {
      ((AlarmDescriptorImpl)descriptor).setFriendlyName("en_US", name);

      republishAlarm();
    }
  }

  /**
   * @return the path, as a string
   */
  public String jsGet_pathString() {
      return AlarmImpl.pathToString(descriptor.getPath());
  }
  /**
   *
   * @param path String    The path to use, as a string
   */
  public void jsSet_pathString(String path) {
    if (!readOnly) {
      ((AlarmDescriptorImpl)descriptor).setPath(AlarmImpl.stringToPath(path));
      republishAlarm();
    }
  }

  public String jsGet_deviceURI() {
    URI deviceURI = descriptor.getDeviceURI();

    return deviceURI == null
         ? null
         : deviceURI.toString();
  }

  /**
   * @return the device class string
   */
  public String jsGet_deviceClass() {
    return descriptor.getDeviceClass();
  }
  /**
   * @param deviceClassString String    device class; setting it is not supported
   */
  public void jsSet_deviceClass(String deviceClassString) {
      throw new Error("Setting GSMAlarm.deviceClass - not implemented!");
  }

  /**
   * @return the alarm's timestamp as a JavaScript Date, or null if no alarm is set
   */
  public Object jsGet_timestamp() {
    if (alarm == null)
      return null;

    try {
      // Every enter() is paired with exit() in finally; newObject needs an entered Context. The
      // Date is built from milliseconds.
      Context ctx = Context.enter();
      Scriptable ts = ctx.newObject(this, "Date", new Object[] { new Double(alarm.getTimestamp()) });
      return ts;
    } finally {
      Context.exit();
    }
  }

  /**
   * @return the alarm's GSM timestamp as a JavaScript Date, or null if no alarm is set
   */
  public Object jsGet_gsmTimestamp() {
      if (alarm == null)
        return null;

      try {
        Context ctx = Context.enter();
        Scriptable ts = ctx.newObject(this, "Date", new Object[] { new Double(alarm.getGSMTimestamp()) });
        return ts;
      } finally {
        Context.exit();
      }
  }

  /**
   * @return the timecode
   */
  public String jsGet_timecode() {
    if (alarm != null) {
      return LogViewerUtil.parseTimecode(alarm.getTimecode());
    }

    return null;
  }

  /**
   * Resets the alarm's latch, at current timestamp
   */
  public void jsFunction_resetLatch() {
      // Ignores readOnly and stamps with System.currentTimeMillis() rather than getTimestamp(), so
      // its time is not ordered against this object's other dispatches. It is sent without a
      // plugin.
      Alarm alarm = new AlarmImpl( descriptor, (byte)0, Alarm.ACTION_RESET_LATCH,
                                   PrivilegeManager.getInstance().getPrincipal(), System.currentTimeMillis() );
      ((GSM)GSMServer.gsmScope).getLocalGSM().dispatchAlarms( new Alarm[] { alarm } );
  }
  /**
   *
   * Acknowledges the alarm, at current timestamp
   */
  public void jsFunction_acknowledge() {
      Alarm alarm = new AlarmImpl( descriptor, (byte)0, Alarm.ACTION_ACKNOWLEDGE,
                                   PrivilegeManager.getInstance().getPrincipal(), System.currentTimeMillis() );
      ((GSM)GSMServer.gsmScope).getLocalGSM().dispatchAlarms( new Alarm[] { alarm } );
  }

  /**
   * Executes a state-change with the supplied operationalMode - and the rest of the state unchanged - and dispatches it on this alarm at the current timestamp
   * @param operationalMode int   The operation mode
   * @param offline boolean       whether the given mode is to be set or cleared
   */
  public void jsFunction_setOperationalMode(int operationalMode, boolean offline) {
      // The mode is cut to a byte; the negative op-mode constants, e.g. INVERT -5, keep their
      // value.
      int change = AlarmHelper.encodeModeChange( ((byte)operationalMode), offline);
      Alarm alarm = new AlarmImpl( descriptor, (byte)0, change, System.currentTimeMillis() );
      ((GSM)GSMServer.gsmScope).getLocalGSM().dispatchAlarms( new Alarm[] { alarm } );
  }

  /**
   * @return if this alarm is live and has been published
   */
  public boolean jsGet_live() {
    return live;
  }

  /**
   * Changing publication-state from true to false removes the alarm.
   * <p>Changing publication-state from false to true simply republishes and dispatches
   * the {@link #status} (and, if defined for this alarm type, the
   * {@link #text}) which anyone is welcome to overwrite.</p>
   * @param live true  if this alarm is live and has been published
   */
  public void jsSet_live(boolean live) {
    if (!readOnly) {
      // Only a real change acts: true to false removes the descriptor, false to true republishes
      // it and then resends status. Setting the same value only stores it.
      if (this.live && !live) {
        GSMServer gsm = ((GSM)GSMServer.gsmScope).getLocalGSM();
        gsm.removeAlarmDescriptors(new AlarmDescriptor[] { descriptor }, plugin, getTimestamp());
      } else if (!this.live && live) {
        GSMServer gsm = ((GSM)GSMServer.gsmScope).getLocalGSM();
        // The descriptor is republished before the status dispatch so it exists when the status
        // arrives.
        republishAlarm();
        try {
           gsm.dispatchAlarms(new Alarm[] {
               (descriptor.getType() & AlarmDescriptor.TYPE_TEXT) != 0
               ? new AlarmImpl(descriptor, this.status, this.status, this.text, getTimestamp())
               : new AlarmImpl(descriptor, this.status, this.status, getTimestamp()) },
              plugin);
        } catch (GSMServer.PluginNotOwnerException xcpt) {
          log.error("jsSet_live", xcpt);
        }
      }

      // Not reached if removal or republishing throws, so live keeps its old value.
      this.live = live;
    }
  }

  /**
   * Subscribes a JavaScript GSMPlugin to this alarm, so that its status changes are passed to the plugin
   * @param gsmPlugin GSMPlugin      the JavaScript version of the GSMPlugin
   */
  public void jsFunction_addAction(GSMPlugin gsmPlugin) {
    GSMServer gsm = ((GSM)GSMServer.gsmScope).getLocalGSM();
    final AlarmConsumerPlugin consumerPlugin = gsm.getAlarmConsumerPlugin(gsmPlugin.getPlugin());
    AlarmDescriptor[] ad = new AlarmDescriptor[] { descriptor } ;

    // The status returned by the subscription is forwarded at once, so the plugin starts from the
    // current state rather than waiting for the next change.
    AlarmProducer.SubscriptionResult result = gsm.activateAlarms(consumerPlugin, ad, null);
    if (result.currentStatus != null) {
      try {
        log.debug("jsFunction_addAction - [Bug 3965] This status would have been ignored");
        consumerPlugin.dispatchAlarms(result.currentStatus);
      } catch (RemoteException xcpt) {
        log.error("jsFunction_addAction - notifying plug-in of initial status", xcpt);
      }
    }

    // Unsubscribe when the owning script is torn down.
    JSUtils.addSlave(new Destroyable() {
      public void destroy() {
        gsm.deactivateAlarms(consumerPlugin, ad);
      }
    });
  }

  /**
   * Unsubscribes a JavaScript GSMPlugin from this alarm
   * @param gsmPlugin GSMPlugin      the JavaScript version of the GSMPlugin
   */
  public void jsFunction_removeAction(GSMPlugin gsmPlugin) {
    GSMServer gsm = ((GSM)GSMServer.gsmScope).getLocalGSM();
    AlarmConsumerPlugin consumerPlugin = gsm.getAlarmConsumerPlugin(gsmPlugin.getPlugin());

    gsm.deactivateAlarms(consumerPlugin, new AlarmDescriptor[] { descriptor });
  }


  public void destroy() {
    // Removes the alarm only if it is live and not read-only.
    jsSet_live(false);
  }
}
