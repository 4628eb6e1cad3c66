package com.briberia.icontrol.generalAVInterfaces;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * A remote service, found in an RMI registry, that hands out its client proxy.
 */
public interface ProxyAccessor extends Remote {

    public Object getProxy() throws RemoteException;
}
