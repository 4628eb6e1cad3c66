package com.briberia.icontrol.routers.exceptions;

public class NotUniqueLogicalRouterNameException extends RouterException
{

    private static final long serialVersionUID = 6549931940783668566L;
    String routerName;
    
    /**
     * Creates object which represents the case when routerName is used twice.
     *
     * @param routerName    logical router name used more than once
     */
    public NotUniqueLogicalRouterNameException(String routerName)
    {
        super();

        this.routerName = routerName; 
    }

    public String getRouterName() {
        return routerName;
    }
    
	/**
	 * Provides parameters for exception message formatting.
	 * 
	 * @return array with formatting elements
	 */
	public Object[] getParams()
	{
		// The duplicated router name is the only placeholder, {0}. A null name prints as the text
		// null.
		Object[] result = { routerName };
		return result;
	}
}
