/*
 * Client-side RMI stub for AlarmCopyRemote. The class loads the interface once and resolves its
 * alarmCopyStatus(int) Method through reflection. Each call then goes through the inherited
 * RemoteRef. Exceptions are narrowed to what the interface declares.
 */
package com.briberia.icontrol.service.alarm;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

final public class AlarmCopyRemoteImpl_Stub
    extends RemoteStub
    implements AlarmCopyRemote, Remote
{
    private static final long serialVersionUID = 2L;
    
    private static Method $method_alarmCopyStatus_0;
    
    /* identity; ensures that class is not omitted by optimizers */
    static Class alarmCopyRemoteClass;
    
    static {
        try {
            // Resolved once during class initialization; if the method is missing, the
            // NoSuchMethodError makes the class unusable.
            $method_alarmCopyStatus_0 = (alarmCopyRemoteClass != null ? alarmCopyRemoteClass : (alarmCopyRemoteClass = loadClass("com.briberia.icontrol.service.alarm.AlarmCopyRemote"))).getMethod("alarmCopyStatus", new Class[] {int.class});
        } catch (NoSuchMethodException e) {
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }
    
    /**
     * Constructs a remote stub object from the given remote object reference.
     */
    public AlarmCopyRemoteImpl_Stub(RemoteRef ref) {
        super(ref);
    }
    
    public void alarmCopyStatus(int $param_int_1)
        throws RemoteException
    {
        try {
            // The int is boxed to Integer because invoke takes an Object array; the fixed long is
            // passed as RemoteRef.invoke's method hash argument.
            ref.invoke(this, $method_alarmCopyStatus_0, new Object[] {new Integer($param_int_1)}, -2829536848581945610L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            // Runtime and remote exceptions pass through unchanged; any other checked exception is
            // wrapped, because the interface declares only RemoteException.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* loads a class by its fully qualified name */
    static Class loadClass(String name) {
        try {
            // A missing class is turned into an Error, so it also fails the static initializer.
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
