package com.briberia.icontrol.streaming.services;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * RMI client stub of ProxyHolder: ProxyHolder exports itself with
 * UnicastRemoteObject.exportObject(Object), which needs this class.
 */
public final class ProxyHolder_Stub extends RemoteStub implements ProxyHolderInterface {

  private static final long serialVersionUID = 2L;

  private static final Method getGenericProxyMethod;

  static {
    try {
      getGenericProxyMethod = ProxyHolderInterface.class.getMethod("getGenericProxy", new Class[0]);
    } catch (NoSuchMethodException e) {
      throw new NoSuchMethodError("stub class initialization failed");
    }
  }

  public ProxyHolder_Stub(RemoteRef remoteRef) {
    super(remoteRef);
  }

  public Object getGenericProxy() throws RemoteException {
    try {
      return ref.invoke(this, getGenericProxyMethod, null, 8257181530828532992L);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
}
