/*
 * Client-side RMI stub for a remote RemoteEventListener: the reflected notify method is resolved
 * once when the class loads, and each notify call is sent through the stub's RemoteRef with the
 * event as its single argument.
 */
package com.briberia.icontrol.service;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

import net.jini.core.event.RemoteEvent;
import net.jini.core.event.RemoteEventListener;
import net.jini.core.event.UnknownEventException;

public final class MirandaProxy4$ServiceListener_Stub extends RemoteStub implements RemoteEventListener, Remote {
    private static final long serialVersionUID = 2;
    private static Method $method_notify_0;

    static {
        try {
            MirandaProxy4$ServiceListener_Stub.$method_notify_0 = RemoteEventListener.class.getMethod("notify", new Class[]{RemoteEvent.class});
        } catch (NoSuchMethodException e) {
            // No call can be made without the reflected method, so the failed lookup becomes an
            // error that stops class initialization.
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }

    public MirandaProxy4$ServiceListener_Stub(RemoteRef remoteRef) {
        super(remoteRef);
    }

    @Override public void notify(RemoteEvent remoteEvent) throws RemoteException, UnknownEventException {
        try {
            // notify returns nothing, so the value from invoke is not used.
            this.ref.invoke(this, $method_notify_0, new Object[]{remoteEvent}, 1042791172444620860L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (UnknownEventException e) {
            throw e;
        } catch (Exception e) {
            // Runtime, remote and unknown-event exceptions are rethrown as they are; any other
            // checked exception is wrapped, since notify cannot declare it.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
}
