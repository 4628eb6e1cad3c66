/*
 * Serializable named map with a flag; its contents must be serializable too.
 */
package com.briberia.icontrol.service;

import java.util.HashMap;
import java.util.Map;

public class ParameterMap  implements java.io.Serializable
{
  public String name;
  public Map mapContents = new HashMap();
  public boolean isCurrent;
}
