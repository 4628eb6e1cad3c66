/*
 * Serializable holder pairing an array of alarm descriptors with an IP address and a relay number;
 * no field has a default.
 */
package com.briberia.icontrol.gsm.server.plugins.consumers;

import com.briberia.icontrol.gsm.common.AlarmDescriptor;

import java.io.Serializable;

public class GPIVnodeRelayPluginUIFactoryConfig implements Serializable
{
  public AlarmDescriptor[] alarms;
  public String ipAddress;
  public int relay;
}
