/*
 * Value object for destination alias data; the arrays are kept as given and the type code is fixed
 * at 2.
 */
package com.briberia.icontrol.routers.common.commands;

/**
 * <b>Implementation of a dest alias command</b>
 *  
 */
public class DestAliasCommandImpl implements DestAliasCommand {
	private static final long serialVersionUID = 360L;
	int m_level;
    int m_destId;
    int[]m_aliasIds;
    String []m_aliases;
    
    /**
     * The argument order differs from the field order: alias ids, level, destination, aliases.
     */
    public DestAliasCommandImpl(int[] aliasIds, int level, int destId, String [] aliases) {
        m_aliasIds = aliasIds;
        m_level = level;
        m_aliases = aliases;
        m_destId = destId;
    }
    
    public int getLevelId(){
        return m_level;
    }
    
    public int getType() {
        return 2;
    }
    
    public int[] getDestAliasIds(){
        return m_aliasIds;
    }
    
    public String[] getDestAliases(){
        return m_aliases;
    }  
    
    public int	getDestId(){
    	return m_destId;
    }
}
