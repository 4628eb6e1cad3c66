package com.briberia.icontrol.routers.exceptions;

/**
 * This exception is thrown to indicate that logical router mapping to
 * physical router failed. 
 *
 */
public class InvalidSourceMappingException extends RouterException
{
	/**
	 * Keep this value fixed. Changing it stops instances serialized with the old value from
	 * deserializing between RMI peers.
	 */
	private static final long serialVersionUID = -855890356792155337L;
	
	String routerName;

    String levelName;

    /**
     * Creates object which represents a specific 
     * mapping logical to physical router exception.
     *
     * @param    logicalRouterName    logical router name
     * @param    logicalLevelName     logical level name
     */
    public InvalidSourceMappingException(String logicalRouterName,
                                      String logicalLevelName)
    {
        super();
        this.routerName = logicalRouterName;
        this.levelName = logicalLevelName;
    }
    public String getRouterName() {
        return routerName;
    }
    
    public String getLevelName(){
	return levelName;	
    }
    
    /**
     * Provides parameters for exception message formatting.
     * 
     * @return array with formatting elements
     */
    public Object[] getParams()
    {
        // The level name is {0} and the router name is {1}, the reverse of the constructor
        // arguments.
        Object[] result = { levelName, routerName };
        return result;
    }
}
