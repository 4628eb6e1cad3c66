package com.briberia.icontrol.gsm.server.core.js;

import com.adventnet.snmp.beans.DataException;
import com.adventnet.snmp.beans.ResultAdapter;
import com.adventnet.snmp.beans.ResultEvent;
import com.adventnet.snmp.beans.ResultListener;
import com.adventnet.snmp.beans.SnmpPoller;
import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.adventnet.utils.Scheduler;
import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.scripting.js.Destroyable;
import com.briberia.icontrol.scripting.js.JSUtils;
import com.briberia.icontrol.scripting.js.Master;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * The <code>SnmpPoller</code> class provides a simple way for SNMP GET requests to be made from
 * within JavaScript code. An event can be registered wich will be called when the SNMP request
 * is complete, allowing asynchronous operation wuthout the need to use JavaScript's <code>try</code>
 * and <code>catch</code> statements.
 * 
 */
public class SNMPPoller extends ScriptableObject implements Destroyable {
    private static final long serialVersionUID = 300L;

    // ========================================================================> Static Fields

    // ------------------------------------------------------------------------> Logging

    private static final Logger log = Logger.getLogger(SNMPPoller.class);

    // ========================================================================> Instance Fields

    private SnmpPoller poller = new SnmpPoller();
    private Function onResult;
    private ResultListener resultListener;
    private MibOperations mibOps;

    /**
     * Each instance takes the next value of the static counter below. Static fields are set up
     * before any instance exists, so the first poller gets 0 and later ones follow creation order.
     * jsGet_hashCode reports this value, not Object.hashCode.
     */
    final int hash = instance++;

    // ========================================================================> Scheduler Threads

    static {
        // Reads the system property icontrol.gsm.snmp.pollers. If the property is absent or not a
        // number, the default of 10 is used; for example -Dicontrol.gsm.snmp.pollers=20 gives 20.
        int pollerCount = Integer.getInteger("icontrol.gsm.snmp.pollers", 10).intValue();

        // This runs once, when the class loads, and sets the default Scheduler shared by every
        // poller in the JVM. Changing the property after that has no effect.
        Scheduler.setDefaultMaxThreads(pollerCount);
    }

    // ========================================================================> Instance Counter

    static int instance = 0;

    // ========================================================================> Bean Implementation

    // This section contains methods that are required to make this class a JavaBean.
    // There should be an empty constructor and every readable property should be
    // retrievable using a get<Property>() method and settable via a set<Property>()
    // method.

    /**
     * Creates a new <code>SnmpPoller</code> instance.
     */
    public SNMPPoller() {
        JSUtils.addSlave(this);

        // The MIB operations come from a new SNMPAgent. They are kept in mibOps so jsSet_objectIDs
        // can apply the same instance again.
        mibOps = new SNMPAgent().getMibOps();

        poller.setMibOperations(mibOps);
        // Timeout events are on by default, so a script's onResult also hears about polls that
        // timed out.
        poller.setSendTimeoutEvents(true);
    }

    /**
     * Gets a unique name to refer to this object within the scripting engine.
     * 
     * @return A unique name for this object.
     */
    @Override
    public String getClassName() {
        return "SNMPPoller";
    }

    // ========================================================================> Destroyable

    /**
     * Stops polling and releases the poller's resources.
     */
    public void destroy() {
        // Polling stops before resources are released, so no poll runs against a released poller.
        poller.stopPolling();
        poller.releaseResources();
    }

    // ========================================================================> Accessors

    /**
     * Returns the hash code for this object. This value is used by the scripting engine code to
     * uniquely identify this object within the script.
     * 
     * @return This object's hash code.
     */
    public int jsGet_hashCode() {
        return hash;
    }

    public String jsGet_objectID() {
        return poller.getObjectID();
    }

    public void jsSet_objectID(String oid) {
        // A null OID clears the whole list instead of storing a null entry, which leaves nothing
        // to poll.
        if (oid == null) {
            poller.setObjectIDList(new String[0]);
        } else {
            poller.setObjectID(oid);
        }
    }

    public Scriptable jsGet_objectIDs() {
        try {
            // newArray needs a Context entered on this thread. The exit in finally keeps enter and
            // exit balanced even if newArray throws.
            Context cx = Context.enter();
            String[] strings = poller.getObjectIDList();
            Object[] oids = new Object[strings.length];

            for (int i = 0; i < oids.length; i++) {
                oids[i] = strings[i];
            }

            return cx.newArray(this, oids);
        } finally {
            Context.exit();
        }
    }

    public void jsSet_objectIDs(Scriptable OIDs) {
        // For a JS array the keys are Integer indexes; for a plain object they are String names.
        // Slot i in the result follows key order, not the index value.
        Object[] ids = OIDs.getIds();
        String[] stringOIDs = new String[ids.length];

        for (int i = ids.length - 1; i >= 0; i--) {
            Object value;

            if (ids[i] instanceof String) {
                value = OIDs.get((String)ids[i], OIDs).toString();
            } else {
                // Any key that is not a String is cast to Integer; another key type throws
                // ClassCastException.
                value = OIDs.get(((Integer)ids[i]).intValue(), OIDs).toString();
            }

            stringOIDs[i] = (value == null) ? null : value.toString();

            log.info("jsSet_objectIDs - objectIDs[" + ids[i] + "] = " + value);
        }

        poller.setMibOperations(mibOps);
        poller.setObjectIDList(stringOIDs);
    }

    public int jsFunction_addObjectID(String oid) {
        return poller.addObjectID(oid);
    }

    public void jsFunction_removeObjectID(String oid) {
        // The list is copied into an ArrayList because the list from Arrays.asList is fixed-size,
        // and remove on it would throw. Only the first exact string match is removed, so ".1.3.6"
        // and "1.3.6" count as different. An OID that is not present leaves the list unchanged.
        List list = new ArrayList(Arrays.asList(poller.getObjectIDList()));

        list.remove(oid);

        poller.setObjectIDList((String[])(String[])list.toArray(new String[list.size()]));
    }

    public Scriptable jsGet_onResult() {
        return onResult;
    }

    /**
     * Synchronized so two assignments cannot interleave the removal of one listener with the
     * addition of another.
     */
    public synchronized void jsSet_onResult(Scriptable resultHandler) {
        log.info("jsSet_onResult - adding listener: " + resultHandler);

        // The previous listener is detached first, so a replaced handler is never called again.
        // Assigning null leaves no listener attached.
        if (resultListener != null) {
            poller.removeResultListener(resultListener);

            onResult = null;
        }

        if (resultHandler != null) {
            // The master is captured here, on the assigning script's thread, so the pool thread
            // can push it later.
            final Master master = JSUtils.getCurrentMaster();

            onResult = (Function)resultHandler;

            resultListener = (new ResultAdapter() {
                        public synchronized void setResult(final ResultEvent event) {
                            // The handler runs on a ThreadPool thread, not on the thread that
                            // delivered the result.
                            ThreadPool.start(new Runnable() {
                                    public void run() {
                                        try {
                                            log.debug("jsSet_onResult.<ResultAdapter>.setResult - poller " +
                                                jsGet_hashCode());

                                            Context cx = Context.enter();

                                            // This runs on a pool thread, so the scripting engine
                                            // that owns this object has to be pushed explicitly.

                                            JSUtils.pushMaster(master);

                                            // Created through cx.newObject so the event gets this
                                            // poller's scope and prototype. This requires
                                            // SNMPResultEvent to be defined as a JS class in that
                                            // scope, as main does.
                                            SNMPResultEvent resultEvent =
                                                (SNMPResultEvent)cx.newObject(SNMPPoller.this,
                                                    "SNMPResultEvent");

                                            resultEvent.setEvent(event);

                                            // onResult is read when the task runs, not when the
                                            // result arrives. If the handler was replaced
                                            // meanwhile, the newer one is called; if it was
                                            // cleared, the call fails and is only logged.
                                            onResult.call(cx, SNMPPoller.this, SNMPPoller.this,
                                                new Object[] { resultEvent });
                                        } catch (Throwable t) {
                                            // Every failure, including script errors, is logged
                                            // and swallowed, so a failing handler does not end the
                                            // pool thread.
                                            log.error("jsSet_onResult.<ResultAdapter>.setResult",
                                                t);
                                        } finally {
                                            JSUtils.popMaster();

                                            Context.exit();
                                        }
                                    }
                                }, "Script handling SNMP poller result");
                        }
                    });

            poller.addResultListener(resultListener);
        }
    }

    // ------------------------------------------------------------------------> String -

    /**
     * Gets the host to poll against.
     * 
     * @return The host name of the SNMP agent to poll
     */
    public String jsGet_targetHost() {
        return poller.getTargetHost();
    }

    /**
     * Sets host name of the SNMP agent to poll against.
     * 
     * @param host A host name or IP address of the SNMP agent.
     */
    public void jsSet_targetHost(String host) {
        poller.setTargetHost(host);
    }

    //-------------------------------------------------------------------------> String

    /**
     * Set the community to be used for communicating with the target agent.
     * 
     * @param readCommunity Name of the community
     */
    public void jsSet_readCommunity(String readCommunity) {
        poller.setCommunity(readCommunity);
    }

    /**
     * Get the Read Community String
     * 
     * @return The Read Community String
     */
    public String jsGet_readCommunity() {
        return poller.getCommunity();
    }

    //-------------------------------------------------------------------------> Integer

    /**
     * Get the Poll Interval in seconds.
     * 
     * @return An integer value of the time interval in seconds
     */
    public int jsGet_pollInterval() {
        return poller.getPollInterval();
    }

    /**
     * Set the Poll Interval in seconds
     * 
     * @param interval the new Poll Interval in seconds
     */
    public void jsSet_pollInterval(int interval) {
        // The interval is in seconds; the test script in main uses 1.
        poller.setPollInterval(interval);
    }

    //-------------------------------------------------------------------------> Boolean

    /**
     * Whether to send Timeout events.
     * 
     * @return <code>true</code> if Timeout events are sent else <code>false</code>.
     */
    public boolean jsGet_sendTimeoutEvents() {
        return poller.getSendTimeoutEvents();
    }

    /**
     * Set/resets mode to send Timeout events.
     * 
     * @param doSend <code>true</code> if Timeout events need to be sent else <code>false</code>.
     */
    public void jsSet_sendTimeoutEvents(boolean doSend) {
        poller.setSendTimeoutEvents(doSend);
    }

    /**
     * Method to get if poller is autoactive or not.
     * 
     * @return <code>true</code> if poller is autoactive
     */
    public boolean jsGet_autoActive() {
        return poller.isAutoActive();
    }

    /**
     * Method to set Auto Active or not.
     * 
     * @param autoActive <code>true</code> if poller should start polling
     */
    public void jsSet_autoActive(boolean autoActive) {
        poller.setAutoActive(autoActive);
    }

    /**
     * Get current value for debug mode.
     * 
     * @return <code>true</code> if debug set else <code>false</code>.
     */
    public boolean jsGet_debug() {
        return poller.getDebug();
    }

    /**
     * Method to set debug mode on or off.
     * 
     * @param debug true/false if debug mode should be on/off.
     */
    public void jsSet_debug(boolean debug) {
        poller.setDebug(debug);
    }

    //-------------------------------------------------------------------------> Integer

    /**
     * Method to get the Timeout value in Milliseconds.
     * 
     * @return The Timeout value in Milliseconds.
     */
    public int jsGet_timeout() {
        return poller.getTimeout();
    }

    /**
     * Method to set the Timeout value in Milliseconds.
     * 
     * @param timeout value in Milliseconds.
     */
    public void jsSet_timeout(int timeout) {
        poller.setTimeout(timeout);
    }

    /**
     * Method to get the No. of retries.
     * 
     * @return The No. of retries.
     */
    public int jsGet_retries() {
        return poller.getRetries();
    }

    /**
     * Method to set the No. of retries
     * 
     * @param retries The No. of retries.
     */
    public void jsSet_retries(int retries) {
        poller.setRetries(retries);
    }

    //-------------------------------------------------------------------------> Integer

    /**
     * Method to get the value of the port on which SNMP messages are sent and received.
     * 
     * @return int port value on which SNMP messages are sent and received.
     */
    public int jsGet_targetPort() {
        return poller.getTargetPort();
    }

    /**
     * Method to set the value of the port on which SNMP messages are sent and received.
     * 
     * @param port value on which SNMP messages are sent and received.
     */
    public void jsSet_targetPort(int port) {
        poller.setTargetPort(port);
    }

    // ========================================================================> Methods

    /**
     * Restarts polling after stop polling or error condition.
     */
    public void jsFunction_restartPolling() {
        poller.restartPolling();
    }

    // ========================================================================> Destructor

    /**
     * Lets the script stop polling and release the poller's resources.
     */
    public void jsFunction_destroy() {
        destroy();
    }

    // ========================================================================> Test methods

    /**
     * Test code.
     * 
     * @param args Parameters.
     */
    public static void main(String[] args) {
        BasicConfigurator.configure();

        try {
            Context cx = Context.enter();
            Scriptable jsScope = cx.initStandardObjects(null);

            // We define the SNMPResultEvent class as the class is not exported
            // as it is an inner class we can never directly name. This allows
            // JavaScript to reference this class so it can be instantiated as
            // part of generating an event.

            try {
                // The ternary fills the static Class cache on first use. SNMPPoller must be
                // defined before its prototype can carry constants.
                ScriptableObject.defineClass(jsScope,
                    (snmpPollerClass == null)
                    ? (snmpPollerClass = classForName(
                            "com.briberia.icontrol.gsm.server.core.js.SNMPPoller"))
                    : snmpPollerClass);

                // The nested class is loaded by its binary name with '$'.
                ScriptableObject.defineClass(jsScope,
                    (snmpPollerResultEventClass == null)

                    ? (snmpPollerResultEventClass = classForName(
                            "com.briberia.icontrol.gsm.server.core.js.SNMPPoller$SNMPResultEvent"))
                    : snmpPollerResultEventClass);
            } catch (Exception e) {
                log.error("main - defining JavaScript classes", e);
            }

            String script = "var poller = new SNMPPoller();" +
                "poller.targetHost = 'snmp-agent.example';" + "poller.objectID = '.1.3.6.1.2.1.1.3.0';" +
                "poller.pollInterval = 1;" + "poller.onResult = function onResult(event) {" +
                "   if (event.success) {" +
                "      java.lang.System.out.println('Poller response: ' + " +
                "event.OIDs[0] + ' = ' + event.values[0]);" + "   } else {" +
                "      java.lang.System.err.println('Error: ' + event.error);" + "   }" + "};";

            cx.evaluateString(jsScope, script, "Test", 0, null);

            try {
                // Keeps the main thread alive so poll results keep printing from the background
                // threads.
                Thread.sleep(Long.MAX_VALUE);
            } catch (InterruptedException e) {
                log.error("main - sleep interrupted", e);
            }
        } finally {
            Context.exit();
        }
    }

    /**
     * The <code>SNMPResultEvent</code> class is used to deliver asynchronous messages back
     * to JavaScript when the poll has completed or failed
     */
    public static class SNMPResultEvent extends ScriptableObject {
        private static final long serialVersionUID = 300L;

        private ResultEvent event;
        private Scriptable values;
        private Scriptable oids;

        /**
         * values and oids are cached on first read and are not reset here. A new event object is
         * created for each result.
         */
        public void setEvent(ResultEvent event) {
            this.event = event;
        }

        // ====================================================================> Scriptable Implementation

        public String getClassName() {
            return "SNMPResultEvent";
        }

        // ====================================================================> Generic Status Protocol Properties

        public boolean jsGet_success() {
            // Every getter needs setEvent to have been called first; with no event set they throw
            // NullPointerException.
            return event.isSuccess();
        }

        public String jsGet_error() {
            return event.getErrorString();
        }

        public Object jsGet_response() {
            return event.getResponse();
        }

        /**
         * Exposes the response's variable bindings as a read-only object keyed by OID.
         */
        public Scriptable jsGet_variables() {
            return new Scriptable() {
                // -------------------------------------------------------------> Fields

                Scriptable prototype;

                // -------------------------------------------------------------> Scriptable Implementation

                @Override
                public String getClassName() {
                    return "SNMPVarBindArray";
                }

                private SnmpPDU getPDU() {
                    return (SnmpPDU)event.getResponse();
                }

                @Override
                public Object get(String name, Scriptable start) {
                    // Each name is parsed as an SnmpOID and compared with each binding's OID. The
                    // scan runs backwards, so if an OID appears twice the last binding wins. The
                    // value comes back as a string.
                    Vector bindings = getPDU().getVariableBindings();

                    for (int i = bindings.size() - 1; i >= 0; i--) {
                        SnmpVarBind binding = (SnmpVarBind)bindings.get(i);

                        if (binding.getObjectID().equals(new SnmpOID(name))) {
                            return String.valueOf(binding.getVariable().getVarObject());
                        }
                    }

                    // NOT_FOUND makes the name read as undefined in scripts and lets the lookup
                    // continue up the prototype chain.
                    return NOT_FOUND;
                }

                @Override
                public Object get(int index, Scriptable start) {
                    // Index access returns the raw variable object, unlike name access, which
                    // returns a string.
                    return getPDU().getVariable(index);
                }

                @Override
                public boolean has(String name, Scriptable start) {
                    return get(name, start) != NOT_FOUND;
                }

                @Override
                public boolean has(int index, Scriptable start) {
                    // An index counts as present while it is smaller than the number of bindings.
                    return (getPDU().getVariableBindings().size() > index);
                }

                @Override
                public void put(String name, Scriptable start, Object value) {
                    // Read only
                }

                @Override
                public void put(int index, Scriptable start, Object value) {
                    // Read only
                }

                @Override
                public void delete(String name) {
                    // Read only
                }

                @Override
                public void delete(int index) {
                    // Read only
                }

                @Override
                public Scriptable getPrototype() {
                    return prototype;
                }

                @Override
                public void setPrototype(Scriptable prototype) {
                    this.prototype = prototype;
                }

                @Override
                public Scriptable getParentScope() {
                    return null;
                }

                @Override
                public void setParentScope(Scriptable parent) {
                }

                @Override
                public Object[] getIds() {
                    // Keys are produced in binding order, so a for-in loop walks the bindings in
                    // the order the response holds them.
                    Vector bindings = getPDU().getVariableBindings();
                    Object[] value = new Object[bindings.size()];

                    for (int i = value.length - 1; i >= 0; i--) {
                        SnmpVarBind binding = (SnmpVarBind)bindings.get(i);

                        value[i] = binding.getObjectID().toString();
                    }

                    return value;
                }

                @Override
                public Object getDefaultValue(Class hint) {
                    return null;
                }

                @Override
                public boolean hasInstance(Scriptable instance) {
                    return false;
                }
            };
        }

        public Scriptable jsGet_values() throws DataException {
            try {
                Context cx = Context.enter();

                if (values == null) {
                    // newArray expects an array whose type is exactly Object[], so the event's
                    // values are copied into one. The result is cached, so repeated reads return
                    // the same JS array.
                    Object[] strings = event.getStringValues();
                    Object[] objects = new Object[strings.length];

                    System.arraycopy(strings, 0, objects, 0, objects.length);

                    values = cx.newArray(this, objects);
                }

                return values;
            } finally {
                Context.exit();
            }
        }

        public Scriptable jsGet_OIDs() throws DataException {
            try {
                Context cx = Context.enter();

                if (oids == null) {
                    // Entries are SnmpOID objects, not strings, taken from the response PDU in
                    // binding order. Index i here matches index i in values.
                    SnmpPDU pdu = (SnmpPDU)event.getResponse();
                    Vector vbs = pdu.getVariableBindings();
                    Object[] strings = new Object[vbs.size()];

                    for (int i = vbs.size() - 1; i >= 0; i--) {
                        strings[i] = ((SnmpVarBind)vbs.get(i)).getObjectID();
                    }

                    oids = cx.newArray(this, strings);
                }

                return oids;
            } finally {
                Context.exit();
            }
        }
    }

    static Class snmpPollerClass;
    static Class snmpPollerResultEventClass;

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // The checked ClassNotFoundException becomes an unchecked NoClassDefFoundError, and
            // the original exception is kept as its cause.
            throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
        }
    }

    /**
     * Defines the status level constants on the constructor and its prototype.
     */
    public static void defineConstants(ScriptableObject ctorScope) {
        // The constants are read-only, hidden from enumeration, and cannot be deleted.
        final int attr = ScriptableObject.READONLY |
            ScriptableObject.DONTENUM |
            ScriptableObject.PERMANENT;

        // Pass 0 defines the constants on the constructor and pass 1 on the SNMPPoller prototype,
        // so both SNMPPoller.NORMAL and poller.NORMAL resolve. SNMPPoller must already be defined
        // in ctorScope; otherwise getClassPrototype returns null and pass 1 throws.
        for (int i = 0; i < 2; i++) {
            ScriptableObject scope = (i == 0) ? ctorScope
                                              : (ScriptableObject)ScriptableObject.
                getClassPrototype(ctorScope, "SNMPPoller"); /* "prototype" */
            // Scripts compare these by number, so CRITICAL equals ERROR (30) and MINOR equals
            // WARNING (20).
            scope.defineProperty("CRITICAL", new Integer(30), attr);
            scope.defineProperty("DISABLED", new Integer(-1), attr);
            scope.defineProperty("ERROR", new Integer(30), attr);
            scope.defineProperty("MAJOR", new Integer(25), attr);
            scope.defineProperty("MINOR", new Integer(20), attr);
            scope.defineProperty("NON_EXISTENT", new Integer(-3), attr);
            scope.defineProperty("NORMAL", new Integer(10), attr);
            scope.defineProperty("PENDING", new Integer(-4), attr);
            scope.defineProperty("UNKNOWN", new Integer(40), attr);
            scope.defineProperty("WARNING", new Integer(20), attr);
        }
    }
}
