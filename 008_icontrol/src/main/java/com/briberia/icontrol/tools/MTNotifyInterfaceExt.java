package com.briberia.icontrol.tools;

import java.util.EventListener;

import net.jini.core.lookup.ServiceID;
import net.jini.core.lookup.ServiceItem;

/**
 * This interface is used to know the service added, removed or changed
 */
public interface MTNotifyInterfaceExt 
	extends EventListener
{
  /**
   * Same callbacks as MTNotifyInterface, plus the name type. Extending EventListener lets
   * implementations sit in standard listener lists.
   */
  public void serviceAdded(ServiceItem pServiceItem, String pcNameType);
  public void serviceRemoved(ServiceID pServiceID, String pcNameType);
  public void serviceChanged(ServiceItem pServiceItem, String pcNameType);
}
