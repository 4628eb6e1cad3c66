/*
 * Carries one crosspoint command made of a source, a destination, a level and an integer type,
 * which are set through the constructors or setters. The type has a getter but no setter, so it is
 * fixed at construction. The three-argument constructor sets it to 0, and the default constructor
 * leaves all four fields at 0.
 */
package com.briberia.icontrol.routers.common.commands;

public class CrosspointCommandImpl implements CrosspointCommand 
{

	/**
	 * explicit serial version uid
	 */
	private static final long serialVersionUID = -7107468100783288909L;
	
	
	protected int m_source;
	protected int m_dest;
	protected int m_level;
	protected int m_type;
	
	/**
	 * default constructor
	 *
	 */
	public CrosspointCommandImpl() 
	{
	}
	
	public CrosspointCommandImpl(int source, int dest, int level) 
	{
		this(source, dest, level, 0);
	}
	
	public CrosspointCommandImpl(int source, int dest, int level, int type) 
	{
		m_source = source;
		m_dest = dest;
		m_level = level;
		m_type = type;
	}
	
	/* (non-Javadoc)
	 * @see com.briberia.icontrol.routers.common.commands.CrosspointCommand#getSource()
	 */
	public int getSource() 
	{
		return m_source;
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.routers.common.commands.CrosspointCommand#setSource(int)
	 */
	public void setSource(int source) 
	{
		m_source = source;
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.routers.common.commands.CrosspointCommand#getDest()
	 */
	public int getDest() 
	{
		return m_dest;
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.routers.common.commands.CrosspointCommand#setDest(int)
	 */
	public void setDest(int dest) 
	{
		m_dest = dest;
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.routers.common.commands.CrosspointCommand#getLevel()
	 */
	public int getLevel() 
	{
		return m_level;
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.routers.common.commands.CrosspointCommand#setLevel(int)
	 */
	public void setLevel(int level) 
	{
		m_level = level;
	}
	
	/* (non-Javadoc)
	 * @see com.briberia.icontrol.routers.common.commands.CrosspointCommand#getType()
	 */
	public int getType()
	{
		return m_type;
	}
	
	public String toString()
	{
		// The type is left out, so source 3, dest 7 and level 1 print as "3->7 @ level 1".
		return getSource() + "->" + getDest() + " @ level " + getLevel();
	}

}
