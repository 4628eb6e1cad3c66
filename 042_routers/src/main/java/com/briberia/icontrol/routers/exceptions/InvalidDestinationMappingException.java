/*
 * Carries the logical router and level names of a failed destination mapping, so
 * RouterException.getMessage can format them through the resource key
 * InvalidDestinationMappingException_msg.
 */
package com.briberia.icontrol.routers.exceptions;

public class InvalidDestinationMappingException extends RouterException {

	/**
	 * generated serial ID
	 */
	private static final long serialVersionUID = 3889568606418183554L;
	String routerName;
	String levelName;
	
	
	public InvalidDestinationMappingException(String logicalRouterName, String logicalLevelName){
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
        // The level name is placeholder 0 and the router name is placeholder 1, the reverse of the
        // constructor's argument order.
        Object[] result = { levelName, routerName};
        return result;
    } 
	
	
	
}
