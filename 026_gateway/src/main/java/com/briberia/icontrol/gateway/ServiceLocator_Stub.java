/*
 * Client-side proxy for the listener: each notify call is forwarded through the remote reference,
 * using a method handle resolved once at class load, and exceptions are passed back unchanged or
 * wrapped.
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

public final class ServiceLocator_Stub extends RemoteStub implements RemoteEventListener, Remote {
    private static final long serialVersionUID = 2L;
    
    /**
     * Set in the static block below; if notify cannot be found, class initialization fails with
     * NoSuchMethodError.
     */
    private static Method $method_notify_0;
    
    static {
	try {
	    $method_notify_0 = RemoteEventListener.class.getMethod("notify", new Class[] {net.jini.core.event.RemoteEvent.class});
	} catch (NoSuchMethodException e) {
	    throw new NoSuchMethodError("stub class initialization failed");
	}
    }
    
    public ServiceLocator_Stub(RemoteRef ref) {
	super(ref);
    }
    
    public void notify(RemoteEvent $param_RemoteEvent_1) throws RemoteException, UnknownEventException {
	try {
	    // The long value is the method hash by which the remote side picks notify.
	    ref.invoke(this, $method_notify_0, new Object[] {$param_RemoteEvent_1}, 1042791172444620860L);
	} catch (RuntimeException e) {
	    throw e;
        } catch (RemoteException e) {
	    throw e;
	} catch (UnknownEventException e) {
	    throw e;
	} catch (Exception e) {
	    // Checked exceptions that notify does not declare are wrapped so the caller sees only
	    // declared types.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
}
