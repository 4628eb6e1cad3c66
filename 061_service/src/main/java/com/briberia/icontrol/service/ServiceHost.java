package com.briberia.icontrol.service;

import java.net.InetAddress;

import net.jini.entry.AbstractEntry;
import net.jini.lookup.entry.ServiceControlled;

/**
 * Description: Jini entry which holds the address of the host a service runs on.
 * Usage: This entry is to be used as a full service attribute.
 */
public class ServiceHost extends AbstractEntry implements ServiceControlled {

   public static final long serialVersionUID = 0L;

   /** The address of the service's host. */
   public InetAddress address;

   /** Empty constructor needed by the framework */
   public ServiceHost() {
   }

   public ServiceHost(InetAddress address) {
      this.address = address;
   }

   public InetAddress getAddress() {
      return address;
   }
}
