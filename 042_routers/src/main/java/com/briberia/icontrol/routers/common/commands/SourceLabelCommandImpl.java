/*
 * Stores the source ids, level and labels by reference, without copying the arrays. It does not
 * check that the two arrays have the same length.
 */
package com.briberia.icontrol.routers.common.commands;

public class SourceLabelCommandImpl implements SourceLabelCommand 
{
	int[] m_sources;
	int m_level;
	String[] m_labels;
	
	public SourceLabelCommandImpl (int[] src, int level, String[] labels)
	{
		m_sources = src;
		m_level = level;
		m_labels = labels;
	}
		
	public int[] getSourceIds() 
	{
		return m_sources;
	}

	public int getLevel() 
	{
		return m_level;
	}

	public String[] getLabels() 
	{
		return m_labels;
	}

	public int getType() 
	{
		// Fixed at RC_CHANGE, since the constructor takes no type.
		return RouterCommand.RC_CHANGE;
	}

}
