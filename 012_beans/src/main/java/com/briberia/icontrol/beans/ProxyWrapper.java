/*
 * Wraps a remote parameter proxy as a deferred command. A caller first picks the command with
 * setExecuteParams, setToAddListener or setToRemoveListener. Whoever runs it then reads
 * getCommandType and calls the matching execute method. execute sends one parameter write.
 * executeAddListener replaces the proxy's state listener with one that forwards updates to the
 * ProxyListenerInterface. Remote failures during a write or a registration are reported to that
 * listener as serviceLost.
 */
package com.briberia.icontrol.beans;

import com.briberia.icontrol.service.MTGenericAccess;
import com.briberia.icontrol.service.MirandaProxy_I;
import com.briberia.icontrol.service.ServiceStateListener;

import java.rmi.RemoteException;

public class ProxyWrapper implements ProxyWrapperInterface {

  public MTGenericAccess proxy = null;
  public ProxyListenerInterface listener = null;
  /**
   * Each setter leaves exactly one of these four flags true; they start all false.
   */
  public boolean set = false;
  public boolean get = false;
  public boolean add = false;
  public boolean remove = false;
  /**
   * Stored by setExecuteParams and passed unchanged to setParameter by execute; null until that
   * setter runs.
   */
  private Object key = null;
  private String setType = null;
  private Object value = null;

  public ProxyWrapper(MTGenericAccess proxy, ProxyListenerInterface listener) {
    this.proxy = proxy;
    this.listener = listener;
  }

  public void execute() {
    try {
      // Only a RemoteException is turned into serviceLost; any other exception from the proxy
      // propagates to the caller.
      proxy.setParameter(key, setType, value);
    } catch(RemoteException re) {
      listener.serviceLost();
    }
  }
  public void executeAddListener() {
    // This cast sits outside the try blocks, so a proxy that is not a MirandaProxy_I throws
    // ClassCastException to the caller.
    MirandaProxy_I proxyI = (MirandaProxy_I) proxy;
    try {
      // Any earlier listener is removed first, and a failure here is ignored so that registration
      // still goes ahead.
      proxyI.removeServiceStateListener();
    } catch(Exception re) {}
    try {
      final ServiceStateListener ssListener;
      ssListener = new ServiceStateListener() {

        // Synchronized on the anonymous listener, so concurrent callbacks are handled one at a
        // time.
        public synchronized void serviceStateChanged(Object[] states) {
          if(states == null || states.length == 0 || states[0] == null) {
            return;
          }
          // An int[] first element is a control code: only code 1000 is forwarded, and other codes
          // are dropped. Any other first element sends the whole array on as an update.
          if(states[0] instanceof int[]) {
            int[] key = (int[]) states[0];
            // 1000 signals that all data has arrived
            if(key[0] == 1000) {
              listener.notifyAllDataArrived();
            }
          } else {
            listener.notifyUpdateArrived( states);
          }
        }

      };
      proxyI.addServiceStateListener(ssListener);
    } catch(Exception e) {
      listener.serviceLost();
    }
  }

  public void executeRemoveListener() {
    try {
      MirandaProxy_I proxyI = (MirandaProxy_I) proxy;
      proxyI.removeServiceStateListener();
    } catch(Exception re) {}
  }

  public void setExecuteParams(Object key, String setType, Object value) {
    this.key = key;
    this.setType = setType;
    this.value = value;
    setCommandType(true, false, false, false);
  }
  public void setToAddListener() {
    setCommandType(false, false, true, false);
  }
  public void setToRemoveListener() {
    setCommandType(false, false, false, true);
  }
  public int getCommandType() {
    // Checks the flags in the order GET, SET, ADD, REMOVE. With all flags false, before any
    // setter, it returns REMOVE; after setToAddListener it returns ADD.
    return get ? ProxyWrapperInterface.GET : (set ? ProxyWrapperInterface.SET : (add ? ProxyWrapperInterface.ADD : ProxyWrapperInterface.REMOVE));
  }
  private void setCommandType(boolean set, boolean get, boolean add, boolean remove) {
    this.set = set;
    this.get = get;
    this.add = add;
    this.remove = remove;
  }
}
