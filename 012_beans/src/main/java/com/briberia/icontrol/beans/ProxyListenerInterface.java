/*
 * Callbacks for losing the service, for full data arrival and for incremental updates.
 */
package com.briberia.icontrol.beans;

import java.util.EventListener;

public interface ProxyListenerInterface extends EventListener {
  public void serviceLost();
  public void notifyAllDataArrived();
  public void notifyUpdateArrived(Object[] o);
 
}
