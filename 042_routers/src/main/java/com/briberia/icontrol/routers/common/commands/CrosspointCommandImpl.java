/*
 * Mutable crosspoint command holding source, destination, level and a type code, with setters for
 * all but the type.
 */
package com.briberia.icontrol.routers.common.commands;

/**
 * Concrete implementation of the CrosspointCommand interface
 * 
 */
public class CrosspointCommandImpl implements CrosspointCommand {

	private static final long serialVersionUID = -7107468100783288909L;
	protected int m_source;
    protected int m_dest;
    protected int m_level;
    // this is the type of the command
    protected int m_type;
    
    /**
     * Leaves every field 0 until the setters are called.
     */
    public CrosspointCommandImpl(){
    }

    /**
     * Uses type 0.
     */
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
    
    public int getSource()
    {
        return m_source;
    }
    
    public void setSource(int source)
    {
        m_source = source;
    }
    
    
    public int getDest()
    {
        return m_dest;
    }
    
    public void setDest(int dest)
    {
        m_dest = dest;
    }
    
    public int getLevel()
    {
        return m_level;
    }
    
    public void setLevel(int level)
    {
        m_level = level;
    }
    
    public int getType()
    {
        return m_type;
    }

    
    /**
     * Source 3, destination 7, level 1 gives "3->7 @ level 1"; the type is not shown.
     */
    public String toString()
    {
        return getSource() + "->" + getDest() + " @ level " + getLevel();
    }

}
