package com.briberia.icontrol.gsm.common;

import java.rmi.RemoteException;

/** Interface to be implemented by consumers of alarm events.
 */
public interface AlarmConsumer
{
	/**
	 * Receives a batch of alarms. The call can fail with RemoteException.
	 */
	public void dispatchAlarms(Alarm[] alarms) throws RemoteException;
}
