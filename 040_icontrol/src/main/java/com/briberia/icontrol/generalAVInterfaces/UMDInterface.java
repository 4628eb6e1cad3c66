package com.briberia.icontrol.generalAVInterfaces;

import java.rmi.RemoteException;

import com.briberia.icontrol.service.ParameterException;
import com.briberia.icontrol.service.ServiceStateListener;

/**
 * A device whose outputs show the label of what is connected to them (under monitor displays).
 */
public interface UMDInterface {

    /** The label of what is connected to the output at address on the level. */
    public String getConnectedLabel(int address, int level) throws ParameterException;

    /** The labels of what is connected to each output of the level. */
    public String[] getConnectedLabels(int level) throws ParameterException;

    public void addServiceStateListener(ServiceStateListener listener) throws RemoteException;

    public void removeServiceStateListener();
}
