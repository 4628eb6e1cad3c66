/*
 * Reuses the VEA1021_12 panel unchanged and reports only a different service type name.
 */
package com.briberia.icontrol.panel.densite;

public class VEA1023_41 extends VEA1021_12
{
  	protected String getBasicServiceTypeName()
  	{
  		return "VEA1023_41";
  	}
}
