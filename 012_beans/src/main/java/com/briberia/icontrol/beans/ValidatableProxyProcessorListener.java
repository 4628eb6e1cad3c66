package com.briberia.icontrol.beans;

/**
 * Listener should have a validate method so we can check : these values sent back
 * from a user control can be incorrect!
 *
 */
public interface ValidatableProxyProcessorListener extends ProxyProcessorListener {

  public Object validate(Object val);
  
}
