/*
 * Client-side RMI stub that forwards dispatchAlarms calls through a RemoteRef to a remote object
 * exported as an AlarmConsumer. The static initializer resolves the reflective Method for
 * dispatchAlarms(Alarm[]) once, when the class loads, and caches the looked-up Class objects in
 * static fields. Each call wraps the alarm array in a one-element argument array and passes it to
 * RemoteRef.invoke with that Method. Runtime and remote exceptions pass through unchanged, and any
 * other exception is wrapped in UnexpectedException.
 */
package com.briberia.icontrol.gsm.service;

import com.briberia.icontrol.gsm.common.Alarm;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class RemoteAlarmConsumer_Stub
extends RemoteStub
implements AlarmConsumer_RI,
Remote {
    private static final long serialVersionUID = 2;
    /**
     * Assigned only by the static initializer; if the lookup fails, class initialization fails, so
     * no call can run with this unset.
     */
    private static Method $method_dispatchAlarms_0;
    static Class array$Lcom$miranda$icontrol$gsm$common$Alarm;
    static Class class$com$miranda$icontrol$gsm$common$AlarmConsumer;

    public RemoteAlarmConsumer_Stub(RemoteRef remoteRef) {
        super(remoteRef);
    }

    public void dispatchAlarms(Alarm[] alarms) throws RemoteException {
        try {
            Object[] args = new Object[1];
            args[0] = alarms;
            // The long literal is passed as the method-hash argument of RemoteRef.invoke,
            // alongside the resolved Method.
            this.ref.invoke(this, $method_dispatchAlarms_0, args, -5567524603049570121L);
            return;
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Loads a class by name, turning ClassNotFoundException into a NoClassDefFoundError that keeps
     * the original as its cause.
     */
    static Class class$(String className) {
        try {
            try {
                return Class.forName(className);
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError().initCause(e);
            }
        }
        catch (Throwable throwable) {
            // rethrow$ lets the caught Error leave this method without a checked-exception
            // declaration; its return type only lets the throw statement compile.
            throw RemoteAlarmConsumer_Stub.rethrow$(throwable);
        }
    }

    // Rethrows any throwable without declaring it as checked.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        try {
            Class consumerClass = RemoteAlarmConsumer_Stub.class$com$miranda$icontrol$gsm$common$AlarmConsumer;
            // Each cached Class field is filled on first use, so Class.forName runs at most once
            // per field.
            if (consumerClass == null) {
                RemoteAlarmConsumer_Stub.class$com$miranda$icontrol$gsm$common$AlarmConsumer = consumerClass = RemoteAlarmConsumer_Stub.class$("com.briberia.icontrol.gsm.common.AlarmConsumer");
            }
            Class[] paramTypes = new Class[1];
            Class alarmArrayClass = RemoteAlarmConsumer_Stub.array$Lcom$miranda$icontrol$gsm$common$Alarm;
            if (alarmArrayClass == null) {
                // This is the JVM binary name of an Alarm array, which Class.forName accepts for
                // array types.
                RemoteAlarmConsumer_Stub.array$Lcom$miranda$icontrol$gsm$common$Alarm = alarmArrayClass = RemoteAlarmConsumer_Stub.class$("[Lcom.briberia.icontrol.gsm.common.Alarm;");
            }
            paramTypes[0] = alarmArrayClass;
            $method_dispatchAlarms_0 = consumerClass.getMethod("dispatchAlarms", paramTypes);
        }
        catch (NoSuchMethodException e) {
            // A missing method makes class initialization fail with NoSuchMethodError, leaving the
            // stub unusable.
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }
}
