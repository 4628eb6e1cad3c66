/*
 * Client-side proxy for the AlarmCopyRemote interface: each alarmCopyStatus call is forwarded
 * through the RemoteRef held by RemoteStub, using a Method object looked up once when the class is
 * initialized.
 */
package com.briberia.icontrol.service.alarm;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class AlarmCopyRemoteImpl_Stub extends RemoteStub implements AlarmCopyRemote, Remote {
    private static final long serialVersionUID = 2L;

    static private Method alarmCopyStatusMethod;

    static {
        // Resolves the interface method once at class load; if it cannot be found, the
        // NoSuchMethodError makes class initialization fail, so no stub can be used without a
        // valid method.
        try {
            alarmCopyStatusMethod = ((AlarmCopyRemoteImpl_Stub.alarmCopyRemoteClass == null) ? (alarmCopyRemoteClass = classForName("com.briberia.icontrol.service.alarm.AlarmCopyRemote")) : AlarmCopyRemoteImpl_Stub.alarmCopyRemoteClass).getMethod("alarmCopyStatus", new Class[] {int.class});
        }
        catch (NoSuchMethodException e) {
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }

    /**
     * <code>UnicastRef</code>/<code>UnicastServerRef</code>
     * constructor for remote stubs; called only by generated stubs.
     *
     * @param ref the remote reference for this stub
     */
    public AlarmCopyRemoteImpl_Stub(RemoteRef ref) {
        super(ref);
    }

    public void alarmCopyStatus(int par1) throws RemoteException {
        try {
            // The int is boxed because invoke takes an Object array; the long is the method hash
            // that RemoteRef.invoke expects.
            ref.invoke(this, alarmCopyStatusMethod, new Object[] { new Integer(par1)}, -2829536848581945610L);
            return;
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            // Checked exceptions other than RemoteException cannot pass through the declared
            // signature, so they are wrapped in UnexpectedException with the original as cause.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Caches the interface Class; the static initializer fills it on first use.
     */
    static Class alarmCopyRemoteClass;

    static Class classForName(final String className) {
        try {
            return (Class.forName(className));
        }
        catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) (new NoClassDefFoundError().initCause(e));
        }
    }
}
