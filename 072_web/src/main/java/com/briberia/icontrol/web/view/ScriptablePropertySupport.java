package com.briberia.icontrol.web.view;

import java.util.Vector;

/**
 * Implemented by figures that expose their own scriptable properties. The Vector holds
 * ScriptableProperty objects.
 */
public interface ScriptablePropertySupport {

  /**
   * This function returns a Vector of ScriptableProperty objects contained 
   * in the figure
   */
  Vector getScriptableProperties ();

  /**
   * This function sets the scriptableProperties in the figure
   * @param exposedProperties
   */
  void setScriptableProperties(Vector exposedProperties);
  
}
