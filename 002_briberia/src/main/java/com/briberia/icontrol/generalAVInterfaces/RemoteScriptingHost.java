package com.briberia.icontrol.generalAVInterfaces;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote host that evaluates script expressions.
 */
public interface RemoteScriptingHost
    extends Remote 
{

    /**
     * Runs remotely, so any transport failure reaches the caller as a RemoteException.
     */
    Object eval(String expr) throws RemoteException;

}
