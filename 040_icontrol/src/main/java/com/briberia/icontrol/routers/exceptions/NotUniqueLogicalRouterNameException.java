/*
 * Keeps the duplicated logical router name, returns it through getRouterName and passes it as the
 * sole placeholder argument when getMessage formats the resource text.
 */
package com.briberia.icontrol.routers.exceptions;

/**
 * Exception for not unique router name
 */
public class NotUniqueLogicalRouterNameException
    extends RouterException
{
	
	private static final long serialVersionUID = 6549931940783668566L;
	
    String routerName;

    public NotUniqueLogicalRouterNameException(String routerName)
    {
    	this.routerName = routerName;
    }
    
    public String getRouterName()
    {
        return routerName;
    }

    public Object[] getParams()
    {
        Object[] result = {routerName};
        return result;
    }
}
