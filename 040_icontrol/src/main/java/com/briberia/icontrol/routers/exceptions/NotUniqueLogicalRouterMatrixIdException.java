/*
 * Records a router matrix ID that is already in use, exposes it through a getter and passes it
 * unchanged as the only argument for the inherited message formatting.
 */
package com.briberia.icontrol.routers.exceptions;

/**
 * Exception for not unique router Matrix ID
 */
public class NotUniqueLogicalRouterMatrixIdException
    extends RouterException
{
	
	private static final long serialVersionUID = 6549931940783668566L;
	
    int routerMatrixID;

    public NotUniqueLogicalRouterMatrixIdException(int routerMatrixID)
    {
    	this.routerMatrixID = routerMatrixID;
    }
    
    public int getRouterMatrixId()
    {
        return routerMatrixID;
    }

    public Object[] getParams()
    {
        Object[] result = {new Integer(routerMatrixID)};
        return result;
    }
}
