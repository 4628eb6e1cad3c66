/*
 * Remote type through which RMI clients fetch the proxy a ProxyHolder stores.
 */
package com.briberia.icontrol.streaming.services;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface ProxyHolderInterface extends Remote {

  public Object getGenericProxy() throws RemoteException;

}
