package com.briberia.icontrol.gsm.common;

import java.io.Serializable;

public class PluginDescriptor implements Serializable
{

    /**
     * Changing this breaks deserialization of descriptors serialized with the current value.
     */
    private static final long serialVersionUID = 166275503311226486L;

    private String className;

	private String description;

	private String featureID;

	/**
	 * No constructor sets this, so it is false until setHidden is called.
	 */
	private boolean isHidden;

	/**
	 * @param className
	 * @param description
	 */
	public PluginDescriptor(String className, String description)
	{
		this.className = className;
		this.description = description;
		// The two-argument form leaves the feature ID null.
		this.featureID = null;
	}

    /**
     * @param className
     * @param description
     * @param featureID
     */
    public PluginDescriptor(String className, String description, String featureID)
    {
        this.className = className;
        this.description = description;
        this.featureID = featureID;
    }

	/**
	 * @return Returns the className.
	 */
	public String getClassName()
	{
		return className;
	}

	/**
	 * @return Returns the description.
	 */
	public String getDescription()
	{
		return description;
	}

	/**
     * @return the featureID
     */
    public String getFeatureID()
    {
        return featureID;
    }

    /**
	 * @return the isHidden
	 */
	public boolean isHidden()
	{
		return isHidden;
	}

	/**
	 *
	 * @param isHidden
	 *            the isHidden to set
	 */
	public void setHidden(boolean isHidden)
	{
		this.isHidden = isHidden;
	}

	/**
	 *
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		// Only the description is shown. It can be null, and two descriptors with equal
		// descriptions print alike.
		return description;
	}

}// PluginDescriptor
