/*
 * Remote proxy contract that combines Jini administration, serialization and MTGenericAccess with
 * listener registration and the suspending and resuming of notifications. Each method declared
 * here can throw RemoteException.
 */
package com.briberia.icontrol.service;

import java.io.Serializable;
import java.rmi.RemoteException;

import net.jini.admin.Administrable;

public interface ICProxy extends Administrable, Serializable, MTGenericAccess
{
    public void addServiceStateListener(ServiceStateListener listener) throws RemoteException;
    public void removeServiceStateListener(ServiceStateListener listener) throws RemoteException;

    public void suspendNotification() throws RemoteException;
    
    public void resumeNotification() throws RemoteException;

}
