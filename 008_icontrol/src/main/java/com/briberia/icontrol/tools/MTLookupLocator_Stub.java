/*
 * A client-side proxy for a remote event listener. A call to notify is sent through the inherited
 * remote reference, which sends the event to the remote object and returns or throws what the
 * remote call produced. The reflective Method naming the remote operation is resolved once, when
 * the class is initialized, and every call reuses it.
 */
package com.briberia.icontrol.tools;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

import net.jini.core.event.RemoteEvent;
import net.jini.core.event.RemoteEventListener;
import net.jini.core.event.UnknownEventException;

public final class MTLookupLocator_Stub extends RemoteStub implements RemoteEventListener, Remote {

    private static final long serialVersionUID = 2L;
    /**
     * Set by the static initializer. If that lookup fails, the class cannot initialize, so notify
     * never runs with this unset.
     */
    private static Method $method_notify_0;
    /**
     * Class objects cached by the static block, so each name is loaded through loadClass only
     * once.
     */
    static Class class$net$jini$core$event$RemoteEvent;
    static Class class$net$jini$core$event$RemoteEventListener;

    public MTLookupLocator_Stub(RemoteRef ref) {
        super(ref);
    }

    public void notify(RemoteEvent remoteevent) throws RemoteException, UnknownEventException {
        try {
            // The event is the only argument. The long value is the operation number
            // RemoteRef.invoke uses to identify the method on the remote side.
            ref.invoke(this, $method_notify_0, new Object[]{
                remoteevent
            }, 1042791172444620860L);
            return;
        }
        catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        }
        catch (RemoteException remoteexception) {
            throw remoteexception;
        }
        catch (UnknownEventException unknowneventexception) {
            throw unknowneventexception;
        }
        catch (Exception exception) {
            // Any other checked exception is not declared by notify, so it is wrapped rather than
            // rethrown.
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    static Class loadClass(String s) {
        try {
            return Class.forName(s);
        }
        catch (ClassNotFoundException classnotfoundexception) {
            // Converted to an Error because a static initializer cannot throw checked exceptions.
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    static {
        try {
            $method_notify_0 =
            (class$net$jini$core$event$RemoteEventListener != null ? class$net$jini$core$event$RemoteEventListener
                    : (class$net$jini$core$event$RemoteEventListener =
                    loadClass("net.jini.core.event.RemoteEventListener")))
                    .getMethod("notify",
                            new Class[]{
                                    class$net$jini$core$event$RemoteEvent != null ? class$net$jini$core$event$RemoteEvent
                                            : (class$net$jini$core$event$RemoteEvent =
                                            loadClass("net.jini.core.event.RemoteEvent"))});
        }
        catch (NoSuchMethodException nosuchmethodexception) {
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }
}
