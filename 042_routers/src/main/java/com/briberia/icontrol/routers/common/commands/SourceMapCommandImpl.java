/*
 * Keeps the sources and maps arrays as passed, without copying them or checking their lengths. The
 * constructor takes the level between the two arrays, and the type is always RC_CHANGE.
 */
package com.briberia.icontrol.routers.common.commands;

public class SourceMapCommandImpl implements SourceMapCommand 
{
	int[] m_sources;
	int[] m_maps;
	int m_level;
	
	public SourceMapCommandImpl (int[] sources, int level, int[] maps)
	{
		m_sources = sources;
		m_level = level;
		m_maps = maps;
	}
	
	public int[] getSourceIds() 
	{
		return m_sources;
	}

	public int[] getSourceMaps() 
	{
		return m_maps;
	}

	public int getLevel() 
	{
		return m_level;
	}

	public int getType() 
	{
		return RouterCommand.RC_CHANGE;
	}

}
