package com.briberia.icontrol.routers.common;

import java.io.Serializable;

/**
 * The default implementation of the FrameType interface
 */
public class FrameTypeImpl implements FrameType, Comparable, Serializable 
{
	/**
	 * Fixed so that serialized frame types stay readable when the class changes.
	 */
	private static final long serialVersionUID = 2410679084120181064L;

	protected String m_frameTypeName = null;

	protected int m_numberOfSources = 0;

	protected int m_numberOfDest = 0;

	protected int m_frameType = 0;

	/**
	 * Constructs new FrameTypeImpl instance
	 */
	public FrameTypeImpl() 
	{
	}

	/**
	 * Constructs new FrameTypeImpl instance
	 * 
	 * @param typeName the frame type name
	 * @param numberOfSources the number of sources of the frame
	 * @param numberOfDestinations the number of destinations of the frame
	 * @param frameType the frame type
	 */
	public FrameTypeImpl(String typeName, int numberOfSources, int numberOfDestinations, int frameType) 
	{
		m_frameTypeName = typeName;
		m_numberOfSources = numberOfSources;
		m_numberOfDest = numberOfDestinations;
		m_frameType = frameType;
	}

	/**
	 * Returns the number of sources of the frame
	 * @return the number of sources of the frame
	 */
	public int getNumberOfSources() 
	{
		return m_numberOfSources;
	}

	/**
	 * Returns the number of destinations of the frame
	 * @return the number of destinations of the frame
	 */
	public int getNumberOfDestinations() 
	{
		return m_numberOfDest;
	}

	/**
	 * Returns the name of the frame type
	 * @return the name of the frame type
	 */
	public String getFrameTypeName() 
	{
		return m_frameTypeName;
	}
	
	/**
	 * Returns the frame type
	 * @return the frame type
	 */
	public int getFrameType()
	{
		return m_frameType;
	}
	
	/**
	 * Sets the frame type
	 * @param type the frame type
	 */
	public void setFrameType(int type)
	{
		m_frameType = type;
	}
	
	/**
	 * Returns the string representation of the frame type
	 * 
	 * @return the string representation of the frame type
	 */
	public String toString() 
	{
		// A video frame type with 64 sources and 32 destinations prints as "Video 64x32".
		return getNameForType(m_frameType) + " " + getNumberOfSources() + "x" + getNumberOfDestinations();
	}

	/**
	 * Compares two FrameType objects (based on the strings returned by
	 * toString())
	 * 
	 * @param o the Object to compare
	 * @return the returned value from the comparison of the objects' toString()
	 *         values (i.e. < 0, 0, > 0, based on the usual string comparison
	 *         values)
	 */
	
	public int compareTo(Object o) 
	{
		// Ordering is by text, not by number: "Video 128x128" sorts before "Video 64x64" because
		// '1' comes before '6'. Any object can be compared through its toString.
		return toString().compareTo(o.toString());
	}

	
	/**
	 * Returns the display name for the type bits: bit 1 is audio, bit 2 is video
	 */
	public static final String getNameForType(int type)
	{
		// Audio is checked first, so a type with both bits set, such as 3, is named "Audio".
		if ((type & 1) != 0)
			return "Audio";
		if ((type & 2) != 0)
			return "Video";
		return "Other";
	}
}
