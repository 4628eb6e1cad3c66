package com.briberia.icontrol.routers.exceptions;

public class LogicalRouterNotFoundException extends
        RouterException
{
    private int m_logicalRouterMatrixID;
        
    /**
     * Creates object which represents a specific logical router not found exception.
     *
     * @param logicalRouterMatrixID
     *              The ID of the not found LogicalRouter.
     */
    public LogicalRouterNotFoundException(int logicalRouterMatrixID)
    {
        super();
        m_logicalRouterMatrixID = logicalRouterMatrixID;
    }
    
    /**
     * Provides parameters for exception message formatting.
     *
     * @return array with formatting elements
     */
    public Object[] getParams()
    {
        // Only the matrix ID is passed, as {0}, and the trailing comma adds no element. The ID has
        // no getter.
        Object[] res = {new Integer(m_logicalRouterMatrixID), };
        return res;
    }

}
