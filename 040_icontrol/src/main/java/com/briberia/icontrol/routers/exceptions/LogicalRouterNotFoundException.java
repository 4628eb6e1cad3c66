/*
 * Carries the router matrix ID that matched no logical router; with no getter, the ID reaches
 * callers only through getMessage.
 */
package com.briberia.icontrol.routers.exceptions;

public class LogicalRouterNotFoundException
    extends RouterException
{
    private int m_logicalRouterMatrixID;
    public LogicalRouterNotFoundException(int logicalRouterMatrixID)
    {
        m_logicalRouterMatrixID = logicalRouterMatrixID;
    }
    public Object[] getParams()
    {
        Object[] res = { new Integer(m_logicalRouterMatrixID) };
        return res;    
    }    
}
