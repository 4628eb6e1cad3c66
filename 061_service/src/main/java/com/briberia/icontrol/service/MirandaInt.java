package com.briberia.icontrol.service;

/**
 * MirandaInt
 *
 * A simple serializable wrapper for an int value
 *****************************************************************************/
public class MirandaInt
  implements java.io.Serializable
{
	private static final long serialVersionUID = 1422747528178748116L;
	/**
	 * The -1 initializer is always overwritten by the only constructor.
	 */
	public int val=-1;

  public MirandaInt(int iV)
  {
    val = iV;
  }

}
