/*
 * Client-side proxy for RemoteUpdateListener that sends handleUpdate calls through a RemoteRef to
 * the exported listener. The static initializer resolves the reflective Method once, when the
 * class loads, and every later call reuses it.
 */
package com.briberia.icontrol.gsm.server.plugins.consumers.common;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class RemoteUpdateListenerImpl_Stub
extends RemoteStub
implements RemoteUpdateListener, Remote {
private static final long serialVersionUID = 2L;

/**
 * Resolved from UpdateListener's handleUpdate(Object) and passed to RemoteRef.invoke on each call.
 */
private static Method $method_handleUpdate_0;
private static Class objectClass;
private static Class updateListenerClass;

static {
    try {
	// Each Class is loaded once and cached in its static field. A missing method becomes a
	// NoSuchMethodError, so the stub class fails to initialize instead of failing on its first
	// call.
	$method_handleUpdate_0 = (updateListenerClass==null?updateListenerClass=loadClass("com.briberia.icontrol.gsm.server.plugins.consumers.common.UpdateListener"):updateListenerClass).getMethod("handleUpdate", new Class[] {objectClass==null?objectClass=loadClass("java.lang.Object"):objectClass});
    } catch (NoSuchMethodException e) {
	throw new NoSuchMethodError("stub class initialization failed");
    }
}

// constructors
public RemoteUpdateListenerImpl_Stub(RemoteRef ref) {
    super(ref);
}

// methods from remote interfaces

// implementation of handleUpdate(Object)
public void handleUpdate(Object $param_obj_1)
    throws RemoteException
{
    try {
	// RemoteRef.invoke takes the Method, the argument array and a long method hash that identifies
	// the operation to the server side.
	ref.invoke(this, $method_handleUpdate_0, new Object[] {$param_obj_1}, -407297265898475305L);
    } catch (RuntimeException e) {
	throw e;
    } catch (RemoteException e) {
	throw e;
    } catch (Exception e) {
	throw new UnexpectedException("undeclared checked exception", e);
    }
}

/**
 * Reflective utility method to load a class.
 */
static private Class loadClass(String className) {
    try {
	return Class.forName(className);
    } catch (ClassNotFoundException cnfe) {
	// Turns a missing class into an Error that keeps the ClassNotFoundException as its cause.
	throw (NoClassDefFoundError)
		new NoClassDefFoundError().initCause(cnfe);
    }
}
}
