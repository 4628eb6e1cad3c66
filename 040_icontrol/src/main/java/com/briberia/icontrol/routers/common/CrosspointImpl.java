package com.briberia.icontrol.routers.common;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Implementation of the crosspoint interface
 */
public class CrosspointImpl	implements Crosspoint, Serializable 
{
	/**
	 * Fixed so that serialized crosspoints stay readable when the class changes.
	 */
	private static final long serialVersionUID = -3868496158313823717L;

	protected int[] m_levels = null;

	/**
	 * Source and destination stay -1 until set by the full constructor or the setters.
	 */
	protected int m_source = -1;

	protected int m_dest = -1;

	/**
	 * Constructs new CrosspointImpl instance
	 */
	public CrosspointImpl() 
	{
	}

	/**
	 * Constructs new CrosspointImpl instance
	 * 
	 * @param source the crosspoint source
	 * @param dest the crosspoint destination
	 * @param levels the crosspoint leels
	 */
	public CrosspointImpl(int source, int dest, int[] levels) 
	{
		m_source = source;
		m_dest = dest;
		m_levels = levels;
	}

	/**
	 * Returns the crosspoint source
	 * @return the crosspoint source
	 */

	public int getSource() 
	{
		return m_source;
	}

	/**
	 * Sets the crosspoint source
	 * @param source the crosspoint source
	 */
	public void setSource(int source) 
	{
		m_source = source;
	}

	/**
	 * Returns the crosspoint destination
	 * @return the crosspoint destination
	 */
	public int getDest() 
	{
		return m_dest;
	}

	/**
	 * Sets the crosspoint destination
	 * @param dest the crosspoint destination
	 */
	public void setDest(int dest) 
	{
		m_dest = dest;
	}

	/**
	 * Sets the crosspoint levels
	 * @param levels the crosspoint levels
	 */
	public void setLevels(int[] levels) 
	{
		m_levels = levels;
	}

	/**
	 * Returns the crosspoint levels
	 * @return the crosspoint levels
	 */
	public int[] getLevels() 
	{
		return m_levels;
	}

	/**
	 * Compares this object to the specified object.
	 * 
	 * @param o the Object to compare
	 * @return true if the objects are equal, false otherwise
	 */
	public boolean equals(Object o) 
	{
		if (o instanceof Crosspoint) 
		{
			Crosspoint cp = (Crosspoint) o;
			// Levels are compared element by element in order, so {1, 2} and {2, 1} differ; two
			// null arrays count as equal.
			return (cp.getDest() == m_dest) && (cp.getSource() == m_source) && Arrays.equals(cp.getLevels(), m_levels);
		}
		return false;
	}

	/**
	 * The object string representation
	 * 
	 * @return the object string representation
	 */
	public String toString() 
	{
		return toString(m_source, m_dest, m_levels);
	}
	
	/**
	 * Returns the string representation of crosspoint data
	 * 
	 * @param source the crosspoint source
	 * @param dest the crosspoint destination
	 * @param levels the crosspoint levels
	 * @return the string representation of crosspoint data
	 */
	public static String toString(int source, int dest, int[] levels)
	{
		StringBuffer buf = new StringBuffer();
		buf.append("Crosspoint: src ");
		// Source and destination are shown one-based while levels are shown as stored: source 0,
		// destination 4 and levels {1, 2} give "Crosspoint: src 1, dst 5, levels [1, 2]".
		buf.append(source+1);
		buf.append(", dst ");
		buf.append(dest+1);
		buf.append(", levels ");
		buf.append(toString(levels));
		return buf.toString();
	}
	
	/**
	 * Returns the string representation of an array of levels
	 * 
	 * @param levels the array of levels
	 * @return the string representation of an array of levels
	 */
	public static String toString(int[] levels)
	{
		// A null array and an empty array are shown differently, as "null" and "[]".
		if (levels == null)
			return "null";
		if (levels.length == 0)
			return "[]";

		StringBuffer buf = new StringBuffer();
		buf.append('[');
		buf.append(levels[0]);
		for (int i = 1; i < levels.length; i++)
		{
			buf.append(", ");
			buf.append(levels[i]);
		}
		buf.append(']');
		
		return buf.toString();
	}

}
