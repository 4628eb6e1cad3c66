package com.briberia.icontrol.gsm.common;

import com.briberia.icontrol.gsm.client.PluginUIRoleObject;

import java.rmi.MarshalledObject;

import net.jini.core.lookup.ServiceItem;

/**
 * Container class that group the data provided on a UI Plugin factory lookup.
 * It stores the UI factory itself as well as the associated <b>UIRole object</b>
 * service item.
 */
public class PluginUIFactoryData
{

  /**
   * These fields are package-private, so classes in the same package can read them directly.
   */
  MarshalledObject marshalledUIFactory;
  PluginUIRoleObject uiRoleObject;


  /**
   * The factory stays marshalled. Only the lookup's service item is kept, in a new role object for
   * each instance.
   */
  public PluginUIFactoryData(MarshalledObject marshalledUIFactory, ServiceItem serviceItem)
  {
    this.marshalledUIFactory = marshalledUIFactory;

    // store the role attributes
    this.uiRoleObject = new PluginUIRoleObject();
    this.uiRoleObject.serviceItem = serviceItem;
  }

  public MarshalledObject getMarshalledUIFactory()
  {
    return marshalledUIFactory;
  }

  public PluginUIRoleObject getUIRoleObject()
  {
    return uiRoleObject;
  }

}
