package com.briberia.icontrol.streaming.services;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * This class is used to RMI export a generic proxy to clients.
 * The effective proxy is set after the encoder service has been created.
 */

public class ProxyHolder implements ProxyHolderInterface {
  Object genericProxy = null;

  public ProxyHolder() throws RemoteException {
    // The holder is exported as soon as it is built. Remote clients calling getGenericProxy before
    // setGenericProxy receive null.
    UnicastRemoteObject.exportObject(this);
  }

  public void setGenericProxy(Object obj) {
    genericProxy = obj;
  }

  public Object getGenericProxy() throws RemoteException {
    return genericProxy;
  }
}
