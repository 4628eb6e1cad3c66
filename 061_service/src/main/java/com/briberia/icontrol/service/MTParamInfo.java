package com.briberia.icontrol.service;

import java.io.Serializable;

/**
 * Class that builds a ParamInfo object.
 * <p><b>Responsibility: </b>Create a parameter info object.
 */
public class MTParamInfo implements Serializable
{
  /**
   * A fixed serial version keeps existing serialized instances readable. Change it only for an
   * incompatible form.
   */
  private static final long serialVersionUID = 9170934598298881922L;
  
  public String name;
  /**
   * A three-element array, allocated for every instance.
   */
  public int[] color = new int[3];
  public String key;
  public boolean isActive = true;

  /** Public no-argument constructor. */
  public MTParamInfo()
  {
    this(null);
  }
  /**
   * Constructor.
   *
   * @param name - the name label of the parameter.
   */
  public MTParamInfo(String name)
  {
    this.name = name;
  }

  /**
   * Get the default representation. To be overriden by derived classes.
   * @param obj The object defined by this parameter info.
   * @return The string representation used by RCP.
   */
	public String getRCPString(Object obj)
	{
    // A null obj throws NullPointerException. Subclasses override this for their own formats.
    return obj.toString();
  }

	/**
	 * Returns the representation used by RCP200.
	 * @param obj The object defined by this parameter info.
	 * @return The string representation used by RCP200.
	 */
	public String getRCP200String(Object obj)
	{
		return getRCPString(obj);
	}

  /**
   * Short representation. To be overriden.
   * @param obj The object defined by this parameter info.
   * @return The short string representation.
   */
	public String getShortString(Object obj)
	{
    return getRCPString(obj);
  }

	public String getParameterInfo()
	{
		return "<infos/>";
	}

  /**
   * This builds a new Object based on the String given
   * @param v - a string containing the value
   */
  public Object getValueFromString(String v)
  {
    // The default returns the string itself, without parsing.
    return v;
  }
}
