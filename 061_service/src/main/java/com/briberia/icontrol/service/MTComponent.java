package com.briberia.icontrol.service;

import net.jini.entry.AbstractEntry;
import net.jini.lookup.entry.ServiceControlled;

/**
 * ServiceControlled marks this attribute as set by the service itself, not by lookup-service
 * administrators.
 */
public class MTComponent extends AbstractEntry implements ServiceControlled {

  public String components; // components to be served by specifed service instance, could be neuronId, or any
  // other form of specifier or a list

  public MTComponent() {
  }

  public MTComponent(String comp) {
    components = comp;
  }
}
