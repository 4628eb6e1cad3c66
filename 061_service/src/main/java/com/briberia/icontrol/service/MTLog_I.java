package com.briberia.icontrol.service;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Map;

/**
 * <code>MTLog_I</code> defines an interface to retrieve/set the MT Log Info and the names
 * of the panel parameters.
 */

public interface MTLog_I
{
  /**
   * Get the MTInfoWrapper of the Control Panel.
   * 
   * @throws RemoteException
   */
  public Object getMTLog() throws RemoteException;

  /**
   * Set the MTInfoWrapper of the Control Panel.
   * 
   * @throws ParameterException
   * @throws RemoteException
   */
  public void setMTLog(Object infoWrapper) throws ParameterException,RemoteException;
  
  /**
   * Get the friendly name of the passed internal ID.
   * 
   * @throws ParameterException
   */
  public String getName(ArrayList paramID) throws ParameterException;
  
  /**
   * Retrieve all parameter names for the panel.
   * 
   * @return a map containing mapping between a parameter ID (list)
   * and a name
   */
  public Map getAllNames();
}
