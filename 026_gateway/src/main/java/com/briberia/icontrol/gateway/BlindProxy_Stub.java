/*
 * Stands in for a BlindProxy on the remote side. openProxy hands it to the registrar through
 * RemoteObject.toStub, and each notify call becomes a remote invocation of the listener's notify
 * method.
 */
package com.briberia.icontrol.gateway;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

import net.jini.core.event.RemoteEvent;
import net.jini.core.event.RemoteEventListener;
import net.jini.core.event.UnknownEventException;

public final class BlindProxy_Stub
    extends RemoteStub
    implements RemoteEventListener, Remote {

    private static final long serialVersionUID = 2;

    private static Method $method_notify_0;

    static java.lang.Class cachedRemoteEventClass;
    static java.lang.Class cachedRemoteEventListenerClass;

    static {
        try {
            // Resolves notify(RemoteEvent) once, when the class loads, and caches both Class
            // objects. A missing method fails class initialization with NoSuchMethodError.
            $method_notify_0 = (cachedRemoteEventListenerClass == null?(cachedRemoteEventListenerClass = loadClass("net.jini.core.event.RemoteEventListener")):cachedRemoteEventListenerClass).getMethod("notify", new Class[] {(cachedRemoteEventClass == null?(cachedRemoteEventClass = loadClass("net.jini.core.event.RemoteEvent")):cachedRemoteEventClass)});
        } catch (NoSuchMethodException e) {
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }

    // constructors
    public BlindProxy_Stub(RemoteRef ref) {
        super(ref);
    }

    // methods from remote interfaces

    // implementation of notify(RemoteEvent)
    public void notify(RemoteEvent $param_RemoteEvent_1)
        throws RemoteException, UnknownEventException {
        try {
            // The long argument is the method hash that RemoteRef.invoke takes. Runtime, remote
            // and unknown-event exceptions pass through unchanged, and any other checked exception
            // is wrapped in UnexpectedException because notify cannot declare it.
            ref.invoke(this, $method_notify_0, new Object[] {$param_RemoteEvent_1}, 1042791172444620860L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (UnknownEventException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * ClassNotFoundException becomes NoClassDefFoundError with the original as its cause, so the
     * static initializer needs no checked handling.
     */
    static java.lang.Class loadClass(String className) {
        try {
            return java.lang.Class.forName(className);
        } catch(java.lang.ClassNotFoundException ex) {
            throw (java.lang.NoClassDefFoundError)new java.lang.NoClassDefFoundError().initCause(ex);
        }
    }
}
