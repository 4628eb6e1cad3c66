package com.briberia.icontrol.routers.exceptions;

public class InvalidPhysicalFrameIdException extends RouterException
{
	
	String routerName;
	String levelName;
	
	
	public InvalidPhysicalFrameIdException(String logicalRouterName, String logicalLevelName){
		super();
		this.routerName = logicalRouterName;
		this.levelName = logicalLevelName;

	}
	
    /**
     * Provides parameters for exception message formatting.
     * 
     * @return array with formatting elements
     */
    public Object[] getParams()
    {
        // The level name is {0} and the router name is {1}, the opposite of the constructor order.
        // Neither name has a getter.
        Object[] result = { levelName, routerName};
        return result;
    } 
	
	
	
}
