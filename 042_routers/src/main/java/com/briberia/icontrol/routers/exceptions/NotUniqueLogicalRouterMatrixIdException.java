/*
 * Signals that a logical router matrix ID is used more than once, passing the ID as the only
 * message parameter for the NotUniqueLogicalRouterMatrixIdException_msg format.
 */
package com.briberia.icontrol.routers.exceptions;

public class NotUniqueLogicalRouterMatrixIdException extends RouterException
{

    private static final long serialVersionUID = 6549931940783668566L;
    int routerMatrixID;
    
    public NotUniqueLogicalRouterMatrixIdException(int routerMatrixID)
    {
        super();

        this.routerMatrixID = routerMatrixID; 
    }

    public int  getRouterMatrixId() {
        return routerMatrixID;
    }
    
    
    /**
     * Provides parameters for exception message formatting.
     *
     * @return array with formatting elements
     */
    public Object[] getParams()
    {
        // Boxing gives MessageFormat the Object it needs for placeholder 0.
        Object[] result = { new Integer(routerMatrixID) };
        return result;
    } 
}
