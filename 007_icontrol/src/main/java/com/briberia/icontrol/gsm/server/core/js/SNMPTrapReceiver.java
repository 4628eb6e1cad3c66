/*
 * Exposes an SNMP trap receiver bean to JavaScript, so that a script can listen for traps and
 * handle each one in an onTrap function. When a script constructs the object, jsConstructor
 * registers a listener and then binds the receiver to the stored port, which is 162 unless the
 * script sets another. On each trap the listener reads the object's current onTrap property, wraps
 * the trap in a SNMPTrapEvent and calls the handler with that event as its only argument. The
 * scripting engine that created the object is captured at construction and pushed around every
 * callback. stop, start and destroy control the binding, and destroy also detaches the listener
 * and releases the bean's resources.
 */
package com.briberia.icontrol.gsm.server.core.js;

import com.adventnet.snmp.beans.SnmpTrapReceiver;
import com.adventnet.snmp.beans.TrapEvent;
import com.adventnet.snmp.beans.TrapListener;
import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.briberia.icontrol.scripting.js.Destroyable;
import com.briberia.icontrol.scripting.js.JSUtils;
import com.briberia.icontrol.scripting.js.Master;

import java.util.Vector;

import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class SNMPTrapReceiver extends ScriptableObject implements Destroyable {
    private static final long serialVersionUID = 353058846102209955L;

    // ========================================================================> Static Fields

    // ------------------------------------------------------------------------> Logging

    private static final Logger log = Logger.getLogger(SNMPTrapReceiver.class);

    // ========================================================================> Instance Fields

    private SnmpTrapReceiver receiver = new SnmpTrapReceiver();
    /**
     * Set only by jsConstructor, so it stays null until a script has constructed the object.
     */
    private TrapListener trapListener;
    /**
     * Kept here because jsGet_port returns this stored value rather than asking the bean; 162 is
     * the standard SNMP trap port and applies when the script never sets port.
     */
    private int port = 162;

    // ========================================================================> Bean Implementation

    // This section contains methods that are required to make this class a JavaBean.
    // There should be an empty constructor and every readable property should be
    // retrievable using a get<Property>() method and settable via a set<Property>()
    // method.

    public SNMPTrapReceiver() {
        // Only registration happens in the Java constructor; listener setup and port binding wait
        // for jsConstructor.
        JSUtils.addSlave(this);
    }

    /**
     * Gets a unique name to refer to this object within the scripting engine.
     * 
     * @return A unique name for this object.
     */
    @Override
    public String getClassName() {
        return "SNMPTrapReceiver";
    }

    // ========================================================================> Destroyable

    public void destroy() {
        // Stops receiving first, then detaches the script listener, then releases the bean's
        // resources.
        jsFunction_stop();

        receiver.removeTrapListener(trapListener);
        receiver.releaseResources();
    }

    // ========================================================================> Constructor

    /**
     * Registers a listener that passes received traps to the script's <code>onTrap</code>
     * handler and starts listening on the configured port.
     * 
     * @throws SnmpException
     */
    public void jsConstructor() throws SnmpException {
        // Captured now, while the creating script's engine is current, so the callback can push
        // the same engine later on whichever thread delivers the trap.
        final Master master = JSUtils.getCurrentMaster();

        trapListener = new TrapListener() {
                public void receivedTrap(final TrapEvent event) {
                    if (log.isDebugEnabled()) {
                        log.info("receivedTrap - this=" + SNMPTrapReceiver.this + "; event=" +
                            event);
                    }

                    try {
                        // The callback thread needs its own Rhino context; the outer finally exits
                        // it on every path, including a throwing handler.
                        Context cx = Context.enter();
                        // onTrap is looked up on every trap rather than once at construction, so a
                        // script can set or replace its handler at any time; if it is unset, the
                        // result is not a Function and the trap is only logged at debug level.
                        Object functionObject = SNMPTrapReceiver.this.get("onTrap",
                                SNMPTrapReceiver.this);

                        if (functionObject instanceof Function) {
                            Function func = (Function)functionObject;

                            try {
                                // Push and pop are paired in this inner finally, so the engine
                                // stack is restored even when the handler throws.
                                JSUtils.pushMaster(master);

                                // newObject finds the constructor by name through this object's
                                // scope, so SNMPTrapEvent must already be defined there as a
                                // script class.
                                SNMPTrapEvent trapEvent = (SNMPTrapEvent)cx.newObject(SNMPTrapReceiver.this,
                                        "SNMPTrapEvent");

                                trapEvent.setEvent(event);

                                // The handler runs with this receiver as both its scope and its
                                // this value.
                                func.call(cx, SNMPTrapReceiver.this, SNMPTrapReceiver.this,
                                    new Object[] { trapEvent });
                            } finally {
                                JSUtils.popMaster();
                            }
                        } else {
                            if (log.isDebugEnabled()) {
                                log.debug(
                                    "SNMPTrapReceiver.<TrapListener>.receivedTrap - onTrap is a " +
                                    functionObject);
                            }
                        }
                    } catch (Throwable t) {
                        // Errors from the script or from building the event are logged and
                        // swallowed, so they never reach the receiver bean's delivery code.
                        log.error("SNMPTrapReceiver.<TrapListener>.receivedTrap", t);
                    } finally {
                        Context.exit();
                    }
                }
            };

        // The listener is attached before binding, so a trap that arrives as soon as the port
        // opens still reaches the script; if binding throws, the listener stays attached.
        receiver.addTrapListener(trapListener);

        jsFunction_start();
    }

    // ========================================================================> Methods

    public void jsSet_debug(boolean debug) {
        receiver.setDebug(debug);
    }

    public String jsGet_community() {
        return receiver.getCommunity();
    }

    public void jsSet_community(String community) {
        receiver.setCommunity(community);
    }

    public boolean jsGet_communityEnabled() {
        return receiver.isCommunityAuthEnabled();
    }

    public void jsSet_communityEnabled(boolean enabled) {
        receiver.setCommunityAuthEnable(enabled);
    }

    /**
     * Stores the port and (re)binds the receiver to it.
     * 
     * @param port
     * @throws SnmpException
     */
    public void jsSet_port(int port) throws SnmpException {
        // The port is stored before the bind is attempted: if setPortWithExceptionMsg throws for
        // 1162, jsGet_port still reports 1162 and a later start retries that port.
        this.port = port;
        receiver.setPortWithExceptionMsg(port);
    }

    public int jsGet_port() {
        return port;
    }

    /**
     * Leaves the stored port untouched, so start can bind it again.
     */
    public void jsFunction_stop() {
        receiver.stop();
    }

    /**
     * Starts listening by binding to the stored port again.
     * 
     * @throws SnmpException
     */
    public void jsFunction_start() throws SnmpException {
        // Starting means applying the stored port again; for example, after port = 1162 and
        // stop(), start() rebinds 1162.
        jsSet_port(port);
    }

    public void jsFunction_destroy() {
        destroy();
    }

    /**
     * The <code>SNMPTrapEvent</code> class is used to deliver asynchronous messages back
     * to JavaScript when notifications from the SNMP despatcher occur
     */
    public static class SNMPTrapEvent extends ScriptableObject {
        private static final long serialVersionUID = 5765222092591600982L;

        /**
         * Null until setEvent is called, and every getter dereferences it, so setEvent must follow
         * creation, as receivedTrap does.
         */
        private TrapEvent event;

        public void setEvent(TrapEvent event) {
            this.event = event;
        }

        // ====================================================================> Scriptable Implementation

        public String getClassName() {
            return "SNMPTrapEvent";
        }

        /**
         * Defines the generic trap type constants on the constructor and its prototype.
         */
        public static void defineConstants(ScriptableObject ctorScope) {
            // The constants are read-only, hidden from enumeration and cannot be deleted.
            final int attr = ScriptableObject.READONLY |
                ScriptableObject.DONTENUM |
                ScriptableObject.PERMANENT;

            // The first pass defines the constants on the constructor and the second on the class
            // prototype, so both SNMPTrapEvent.linkDown and event.linkDown read 2; the class must
            // be defined in ctorScope before this is called.
            for (int i = 0; i < 2; i++) {
                ScriptableObject scope = (i == 0) ? ctorScope
                                                  : (ScriptableObject)ScriptableObject.
                    getClassPrototype(ctorScope, "SNMPTrapEvent"); /* "prototype" */

                // These are the SNMPv1 generic trap numbers, for comparison with trapType.
                scope.defineProperty("coldStart", new Integer(0), attr);
                scope.defineProperty("warmStart", new Integer(1), attr);
                scope.defineProperty("linkDown", new Integer(2), attr);
                scope.defineProperty("linkUp", new Integer(3), attr);
                scope.defineProperty("authenticationFailure", new Integer(4), attr);
                scope.defineProperty("egpNeighbourLoss", new Integer(5), attr);
                scope.defineProperty("enterpriseSpecific", new Integer(6), attr);
            }
        }

        public String jsGet_agentAddress() {
            return event.getAgentAddress();
        }

        public String jsGet_community() {
            return event.getCommunity();
        }

        public String jsGet_enterprise() {
            SnmpOID enterprise = event.getTrapPDU().getEnterprise();

            // A missing enterprise OID is returned as null rather than as the string "null".
            if (enterprise == null) {
                return null;
            } else {
                return enterprise.toString();
            }
        }

        public long jsGet_upTime() {
            return event.getUpTime();
        }

        public String jsGet_remoteHost() {
            return event.getRemoteHost();
        }

        public int jsGet_remotePort() {
            return event.getRemotePort();
        }

        public int jsGet_specificType() {
            return event.getSpecificType();
        }

        public int jsGet_trapType() {
            return event.getTrapType();
        }

        /**
         * Exposes the trap's variable bindings as a read-only object keyed by OID.
         */
        public Scriptable jsGet_variables() {
            // Each read builds a new view that reads the live PDU on every access, and nothing is
            // cached.
            return new Scriptable() {
                Scriptable prototype;

                // -------------------------------------------------------------> Scriptable Implementation

                @Override
                public String getClassName() {
                    return "SNMPVarBindArray";
                }

                @Override
                public Object get(String name, Scriptable start) {
                    // The name is parsed as an OID and compared with each binding, scanning from
                    // the last one, so with duplicate OIDs the last binding wins; the value comes
                    // back as a string, for example variables['.1.3.6.1.2.1.1.3.0'].
                    Vector bindings = event.getTrapPDU().getVariableBindings();

                    for (int i = bindings.size() - 1; i >= 0; i--) {
                        SnmpVarBind binding = (SnmpVarBind)bindings.get(i);

                        if (binding.getObjectID().equals(new SnmpOID(name))) {
                            return String.valueOf(binding.getVariable().getVarObject());
                        }
                    }

                    return NOT_FOUND;
                }

                @Override
                public Object get(int index, Scriptable start) {
                    // Index access returns whatever the bean's getVariable gives, unconverted,
                    // unlike name access, which returns a string.
                    return event.getVariable(index);
                }

                @Override
                public boolean has(String name, Scriptable start) {
                    // Each has check by name performs a full lookup through get.
                    return get(name, start) != NOT_FOUND;
                }

                @Override
                public boolean has(int index, Scriptable start) {
                    // Only the upper bound is compared: with three bindings, index 2 is true and
                    // index 3 is false.
                    return (event.getTrapPDU().getVariableBindings().size() > index);
                }

                // Writes and deletes are silently ignored, which keeps the view read-only.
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
                    // The view has no parent scope, so names it does not hold are not looked up
                    // further.
                    return null;
                }

                @Override
                public void setParentScope(Scriptable parent) {
                }

                @Override
                public Object[] getIds() {
                    // Returns the OID strings in binding order, so a for-in loop over variables
                    // sees every OID, and each string works as a name key in get.
                    Vector bindings = event.getTrapPDU().getVariableBindings();
                    Object[] value = new Object[bindings.size()];

                    for (int i = value.length - 1; i >= 0; i--) {
                        SnmpVarBind binding = (SnmpVarBind)bindings.get(i);

                        value[i] = binding.getObjectID().toString();
                    }

                    return value;
                }

                @Override
                public Object getDefaultValue(Class hint) {
                    // Converting the view to a primitive yields null.
                    return null;
                }

                @Override
                public boolean hasInstance(Scriptable instance) {
                    // The view never reports any object as its instance.
                    return false;
                }
            };
        }

        public int jsGet_version() {
            return event.getVersion();
        }

        public String jsGet_trapOID() {
            // A missing PDU or a missing trap OID both give null instead of throwing.
            SnmpPDU trapPDU = event.getTrapPDU();

            if (trapPDU == null) {
                return null;
            }

            SnmpOID trapOID = trapPDU.getTrapOID();

            if (trapOID == null) {
                return null;
            }

            return trapOID.toString();
        }
    }
}
