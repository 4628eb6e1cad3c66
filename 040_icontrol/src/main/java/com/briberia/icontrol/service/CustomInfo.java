package com.briberia.icontrol.service;

import net.jini.entry.AbstractEntry;
import net.jini.lookup.entry.ServiceControlled;

/**
 * Descriptive attribute used for setting customized information on the device.
 * 
 */
public class CustomInfo extends AbstractEntry implements ServiceControlled
{
  /**
   * Changing this value breaks reading entries serialized under the old one.
   */
  private static final long serialVersionUID = 330L;

  /**
   * Information to be displayed in the attribute.
   */
  public String info;

  /**
   * Public constructor for the unmarshalling.
   */
  public CustomInfo()
  {
    this(null);
  }

  /**
   * Create an instance of <code>CustomInfo</code>.
   * 
   * @param info
   *          Information about this device
   */
  public CustomInfo(String info)
  {
    this.info = info;
  }

  /**
   * Returns the information held by this attribute.
   */
  @Override
  public String toString()
  {
    // Returns null while info is unset, as after the no-argument constructor.
    return info;
  }
} // End of class CustomInfo
