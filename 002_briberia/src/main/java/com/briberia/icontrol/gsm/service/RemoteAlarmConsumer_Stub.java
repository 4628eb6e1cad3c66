/*
 * Acts as a client-side proxy for a remote alarm consumer: the one dispatchAlarms method sends its
 * array through the RemoteRef given to the constructor. The target Method is found by reflection
 * once, when the class loads, and is then reused for each call.
 */
package com.briberia.icontrol.gsm.service;

import com.briberia.icontrol.gsm.common.Alarm;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

// default stub generated with rmic
@SuppressWarnings("all")
public final class RemoteAlarmConsumer_Stub extends RemoteStub implements AlarmConsumer_RI, Remote {
    private static final long serialVersionUID = 2;
    
    private static Method $method_dispatchAlarms_0;

 	private static Class alarmConsumerClass;
 	private static Class alarmArrayClass;
    
    static {
		try {
		    // Both cached class fields are still null at this point, so each ternary goes through
		    // loadClass; the array is named in the binary form that forName needs.
		    $method_dispatchAlarms_0 = (alarmConsumerClass != null
			 ? alarmConsumerClass 
			 : (alarmConsumerClass = loadClass("com.briberia.icontrol.gsm.common.AlarmConsumer"))).getMethod("dispatchAlarms", new Class[] { (alarmArrayClass != null ? alarmArrayClass 
					 : (alarmArrayClass = loadClass("[Lcom.briberia.icontrol.gsm.common.Alarm;"))) });
		} catch (NoSuchMethodException e) {
		    throw new NoSuchMethodError(
			"stub class initialization failed");
		}
    }

    public RemoteAlarmConsumer_Stub(RemoteRef ref) {
        super(ref);
    }

	private static java.lang.Class loadClass(String className) {
		try {

		    return java.lang.Class.forName(className);

		} catch (java.lang.ClassNotFoundException e) {

		    // A static initializer cannot throw checked exceptions, so a missing class becomes an
		    // Error here.
		    throw new java.lang.NoClassDefFoundError(e.getMessage());
		}
	}


    public void dispatchAlarms(Alarm[] $param_arrayOf_Alarm_1)
	throws java.rmi.RemoteException
    {
	try {
	    ref.invoke(this, $method_dispatchAlarms_0, new java.lang.Object[] { $param_arrayOf_Alarm_1 }, -5567524603049570121L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    // dispatchAlarms declares only RemoteException, so any other checked exception is wrapped.
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
}
