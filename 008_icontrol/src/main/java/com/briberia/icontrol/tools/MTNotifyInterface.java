package com.briberia.icontrol.tools;

import net.jini.core.lookup.ServiceID;
import net.jini.core.lookup.ServiceItem;

/**
 * This interface is used to know the service added, removed or changed
 */
public interface MTNotifyInterface 
{
  public void serviceAdded(ServiceItem pServiceItem);
  /**
   * Removal is identified only by ServiceID, so implementations must match it against the items
   * they received in serviceAdded.
   */
  public void serviceRemoved(ServiceID pServiceID);
  public void serviceChanged(ServiceItem pServiceItem);
	public void removeAll();
}
