/*
 * Client-side proxy for a remote RemoteEventListener. The notify(RemoteEvent) Method is resolved
 * once when the class initializes. Each notify call passes that Method and a one-element argument
 * array to the RemoteRef supplied to the constructor; declared exceptions pass through and other
 * checked ones are wrapped.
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

/**
 * Stub class for the remote service listener.
 */
public final class MirandaProxy4$ServiceListener_Stub
    extends RemoteStub
    implements RemoteEventListener, Remote
{
    /**
     * Serialization matches stubs only against a class declaring this same value.
     */
    private static final long serialVersionUID = 2;
    
    static Class remoteEventListenerClass;

    static Class remoteEventClass;

    private static Method $method_notify_0;
    
    static {
	try {
	    // Both caches start null, so the first run loads each class; getMethod failing raises
	    // NoSuchMethodError and the class cannot initialize.
	    $method_notify_0 = (remoteEventListenerClass != null ? remoteEventListenerClass : (remoteEventListenerClass = classForName("net.jini.core.event.RemoteEventListener"))).getMethod("notify", new Class[] {(remoteEventClass != null ? remoteEventClass : (remoteEventClass = classForName("net.jini.core.event.RemoteEvent")))});
	} catch (NoSuchMethodException e) {
	    throw new NoSuchMethodError(
		"stub class initialization failed");
	}
    }
    
    /**
     * Constructor.
     */
    public MirandaProxy4$ServiceListener_Stub(RemoteRef ref) {
	super(ref);
    }
    
    /**
     * Reports a missing class as an Error so the static block needs no handler for it.
     */
    static Class classForName(String className) {
	try {
	    return Class.forName(className);
	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }
    
    /**
     * Forwards the event to the remote listener.
     */
    public void notify(RemoteEvent ev)
	throws RemoteException, UnknownEventException
    {
	try {
	    ref.invoke(this, $method_notify_0, new Object[] {ev}, 1042791172444620860L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (UnknownEventException e) {
	    throw e;
	} catch (Exception e) {
	    // Reached only for checked exceptions outside the throws clause; UnexpectedException keeps
	    // them as its cause.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
}
