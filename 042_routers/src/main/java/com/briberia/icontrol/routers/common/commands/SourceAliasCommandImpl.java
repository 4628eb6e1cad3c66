/*
 * Carries a level, a source id and two arrays, one of alias ids and one of alias names, stored by
 * reference as passed. Nothing checks that the two arrays have the same length.
 */
package com.briberia.icontrol.routers.common.commands;

public class SourceAliasCommandImpl implements SourceAliasCommand 
{
	private static final long serialVersionUID = 360L;

	int m_level;
	int m_sourceId;
	int[] m_aliasIds;
	String[] m_aliases;
	
	/**
	 * The arguments come in this order: ids, then level, then source id, then names.
	 */
	public SourceAliasCommandImpl (int[] aliasIds, int level, int sourceId, String[] aliases)
	{
		m_aliasIds = aliasIds;
		m_level = level;
		m_aliases = aliases;
		m_sourceId = sourceId;
	}
	
	/* (non-Javadoc)
	 * @see com.briberia.icontrol.routers.common.commands.SourceAliasCommand#getLevelId()
	 */
	public int getLevelId() 
	{
		return m_level;
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.routers.common.commands.RouterCommand#getType()
	 */
	public int getType() 
	{
		// Always RC_CHANGE, because the type is not a constructor argument.
		return RouterCommand.RC_CHANGE;
	}

	public int[] getSourceAliasIds() 
	{
		return m_aliasIds;
	}

	public String[] getSourceAliases() 
	{
		return m_aliases;
	}

	public int getSourceId() 
	{
		return m_sourceId;
	}
}
