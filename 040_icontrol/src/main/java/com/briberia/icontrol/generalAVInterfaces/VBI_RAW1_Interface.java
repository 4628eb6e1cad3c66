package com.briberia.icontrol.generalAVInterfaces;

import java.rmi.RemoteException;

import com.briberia.icontrol.service.ParameterException;
import com.briberia.icontrol.service.ServiceStateListener;

/**
 * A device that sends the raw VBI data of its channels to listeners.
 */
public interface VBI_RAW1_Interface {

    public void addServiceStateListener(ServiceStateListener listener) throws RemoteException;

    public void removeServiceStateListener();

    /** Stops sending the VBI data of the channel. */
    public void removeVBIListener(int channel) throws RemoteException, ParameterException;
}
