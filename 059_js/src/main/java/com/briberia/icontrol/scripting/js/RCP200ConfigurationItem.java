/*
 * A script object for the RCP200 configuration manager, fetched from a factory when the object is
 * constructed rather than found through a Jini ServiceItem. The constructor registers an inner
 * ServiceStateListener on the manager, which turns changed state keys into PropertyChangeEvents.
 * Scripts add or remove listeners given as Java listeners, JS functions, or JS objects with an
 * `onParameterChange` method. For JS listeners an adapter is built and cached on the script
 * object, so a later removal finds the same adapter. The listener methods depend on
 * `jsConstructor` having run, because that is where `rcpssl` is created.
 */
package com.briberia.icontrol.scripting.js;

import com.briberia.icontrol.rcp200.manager.RCP200ConfigManagerFactory;
import com.briberia.icontrol.rcp200.manager.RCP200LocalAccess;
import com.briberia.icontrol.service.MTGenericAccess;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.ServiceAlarmCommand;
import com.briberia.icontrol.service.ServiceStateListener;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.rmi.RemoteException;
import java.util.Arrays;

import net.jini.core.lookup.ServiceItem;

import org.apache.commons.lang.ArrayUtils;
import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeJavaObject;
import org.mozilla.javascript.Scriptable;

public class RCP200ConfigurationItem extends JiniServiceItem {

    private static final long serialVersionUID = -8611060814629208084L;
    private static final Logger log = Logger.getLogger(RCP200ConfigurationItem.class);
    /**
     * Property name under which the Java adapter is cached on a JS function or object; removal
     * reads it back from there.
     */
    private static final String NATIVE_LISTENER_KEY = "__nativelistener__";
    private RCP200LocalAccess proxy;
    /**
     * Transient, so it is null after deserialization; `jsFunction_removeServiceStateListener`
     * checks for that case.
     */
    private transient RCP200ConfigServiceStateListener rcpssl;

    public void jsConstructor() {
        proxy = RCP200ConfigManagerFactory.getConfigManagerInstance();
        // The PropertyChangeSupport inside uses the manager as event source, so `getSource()` on
        // delivered events returns `proxy`.
        rcpssl = new RCP200ConfigServiceStateListener(proxy);
        proxy.addServiceStateListener(rcpssl);
    }

    @Override
    public void init(ServiceItem si) {
        // noop
    }

    @Override
    public Object getService() {
        return proxy;
    }

    public Object jsGet_service() {
        return Context.javaToJS(proxy, this);
    }

    @Override
    public String jsGet_serviceID() {
        // No Jini service backs this object, so the service ID, attributes and composite are all
        // null.
        return null;
    }

    @Override
    public JiniAttributes jsGet_attributes() {
        return null;
    }

    public void jsFunction_setParameter(String key, Object value) throws RemoteException {
        super.jsFunction_setParameter(key, value);
    }

    public Object jsFunction_getParameter(String key) throws RemoteException {
        return super.jsFunction_getParameter(key);
    }

    @Override
    public String jsGet_composite() throws RemoteException, InterruptedException {
        return null;
    }

    @Override
    public Object jsFunction_addServiceStateListener(Object pclObject, String name) {
        // A Java listener is unwrapped and used directly. A JS function is called with the event.
        // Any other JS object has its `onParameterChange` called with the event.
        Object pcl = pclObject;

        if (pcl instanceof NativeJavaObject) {
            pcl = ((NativeJavaObject) pcl).unwrap();
        } else if (pcl instanceof Function) {
            final Function function = (Function) pcl;
            // Reuses an adapter cached by an earlier call. PropertyChangeSupport keeps duplicates,
            // so adding the same function twice delivers each event twice.
            Object nativePCL = function.get(NATIVE_LISTENER_KEY, function);
            if (nativePCL instanceof NativeJavaObject) {
                nativePCL = ((NativeJavaObject) nativePCL).unwrap();
            }
            if (nativePCL instanceof PropertyChangeListener) {
                pcl = nativePCL;
            } else {
                pcl = new PropertyChangeListener() {

                    public void propertyChange(PropertyChangeEvent pce) {
                        // Events can arrive on a thread with no Rhino Context, so one is entered
                        // for the call and always exited in finally.
                        Context cx = Context.enter();
                        try {
                            function.call(cx, function, function, new Object[] { pce });
                        } finally {
                            Context.exit();
                        }
                    }

                };
                // Caches the wrapped adapter on the function so a later remove can find it.
                function.put(NATIVE_LISTENER_KEY, function, Context.javaToJS(pcl, function));
            }

        } else if (pcl instanceof Scriptable) {
            final Scriptable scriptable = (Scriptable) pcl;
            Object nativePCL = scriptable.get(NATIVE_LISTENER_KEY, scriptable);
            if (nativePCL instanceof NativeJavaObject) {
                nativePCL = ((NativeJavaObject) nativePCL).unwrap();
            }
            if (nativePCL instanceof PropertyChangeListener) {
                pcl = nativePCL;
            } else {
                pcl = new PropertyChangeListener() {

                    public void propertyChange(PropertyChangeEvent pce) {
                        Context cx = Context.enter();
                        try {
                            // `onParameterChange` is looked up on each event, so a script can
                            // replace it and later events use the new function.
                            Function function = (Function) scriptable.get("onParameterChange", scriptable);
                            function.call(cx, function, scriptable, new Object[] { pce });
                        } finally {
                            Context.exit();
                        }
                    }

                };
                scriptable.put(NATIVE_LISTENER_KEY, scriptable, Context.javaToJS(pcl, scriptable));
            }
        }

        // Arguments that resolve to no PropertyChangeListener are silently not registered.
        if (pcl instanceof PropertyChangeListener) {
            if (name != null) {
                // A named registration receives only events for that state key; an unnamed one
                // receives all of them.
                rcpssl.addListener(name, (PropertyChangeListener) pcl);
            } else {
                rcpssl.addListener((PropertyChangeListener) pcl);
            }
        }
        // The original argument is returned rather than the adapter, so the script can pass the
        // same value to the remove call.
        return pclObject;
    }

    @Override
    public void jsFunction_removeServiceStateListener(Object pcl, String name) {
        if (rcpssl != null) {
            if (pcl instanceof NativeJavaObject) {
                pcl = ((NativeJavaObject) pcl).unwrap();
            } else if (pcl instanceof Scriptable) {
                Scriptable scriptable = (Scriptable) pcl;
                pcl = scriptable.get(NATIVE_LISTENER_KEY, scriptable);
                if (pcl instanceof NativeJavaObject) {
                    pcl = ((NativeJavaObject) pcl).unwrap();
                }
            }
            if (pcl instanceof PropertyChangeListener) {
                if (name != null) {
                    // Named and unnamed registrations are separate in PropertyChangeSupport, so
                    // the name must match the one used when adding.
                    rcpssl.removeListener(name, (PropertyChangeListener) pcl);
                } else {
                    rcpssl.removeListener((PropertyChangeListener) pcl);
                }
            }
        } else {
            log.warn("jsFunction_removeServiceStateListener - listener is null");
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.mozilla.javascript.ScriptableObject#getClassName()
     */
    @Override
    public String getClassName() {
        return "RCP200ConfigurationItem";
    }

    /**
     * Bridges the manager's state callbacks to PropertyChangeSupport; `proxy` is the enclosing
     * item's field.
     */
    private class RCP200ConfigServiceStateListener implements ServiceStateListener {
        PropertyChangeSupport pcs;

        public RCP200ConfigServiceStateListener(Object service) {
            pcs = new PropertyChangeSupport(service);
        }

        public void addListener(PropertyChangeListener pcl) {
            pcs.addPropertyChangeListener(pcl);
        }

        public void addListener(String name, PropertyChangeListener pcl) {
            pcs.addPropertyChangeListener(name, pcl);
        }

        public void removeListener(PropertyChangeListener pcl) {
            pcs.removePropertyChangeListener(pcl);
        }

        public void removeListener(String name, PropertyChangeListener pcl) {
            pcs.removePropertyChangeListener(name, pcl);
        }

        public void serviceStateChanged(Object[] states) {
            log.info("RCP200ConfigServiceStateListener.serviceStateChanged - " + Arrays.asList(states));
            // Each changed key is read back from the service. Only MTParameter values produce an
            // event, named by the key cast to String.
            for (int i = 0; i < states.length; i++) {
                try {
                    Object parameter = ((MTGenericAccess) proxy).getParameter(states[i]);
                    if (parameter instanceof MTParameter) {
                        Object newValue = ((MTParameter) parameter).getValue();
                        if (log.isInfoEnabled()) {
                            Object newValueString = newValue;
                            // Arrays are logged by content, for example int[]{1, 2} as "{1,2}",
                            // instead of by identity.
                            if (newValue instanceof int[] || newValue instanceof byte[]) {
                                newValueString = ArrayUtils.toString(newValue);
                            }
                            if (newValue != null) {
                                log.info("RCP200ConfigServiceStateListener.serviceStateChanged - " + states[i] + " changed to " + newValueString
                                        + " (" + newValue.getClass() + ")");
                            } else {
                                log.info("RCP200ConfigServiceStateListener.serviceStateChanged - " + states[i] + " changed to NULL");
                            }
                        }
                        // dummy old value so the change event is always fired
                        pcs.firePropertyChange((String) states[i], "Please do not rely on the previous value field", newValue);
                    } else if (parameter instanceof ServiceAlarmCommand[]) {
                        // Alarm command arrays produce no event.
                        log.debug("RCP200ConfigServiceStateListener.serviceStateChanged - ServiceAlarmCommand ignored");
                    } else {
                        // Any other value is only logged, and no listener is notified.
                        if (log.isInfoEnabled()) {
                            log.info("RCP200ConfigServiceStateListener.serviceStateChanged - " + states[i] + " changed to " + parameter + " ("
                                    + parameter.getClass() + "-- NOT an MTParameter)");
                        }
                    }
                } catch (Exception xcpt) {
                    // Failures are caught per key, so the remaining keys in `states` are still
                    // processed.
                    log.error("RCP200ConfigServiceStateListener.serviceStateChanged - exception in getParameter(" + states[i] + ")", xcpt);
                }
            }
        }
    }

}
