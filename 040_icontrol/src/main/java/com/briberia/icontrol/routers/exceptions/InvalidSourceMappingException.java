/*
 * Records the logical router and level names of an invalid source mapping, exposes both through
 * getters and passes them to the inherited message formatting.
 */
package com.briberia.icontrol.routers.exceptions;

public class InvalidSourceMappingException extends RouterException {
	
	private static final long serialVersionUID = -855890356792155337L;
	
	String routerName;
	String levelName;
	
    public InvalidSourceMappingException(String logicalRouterName, String logicalLevelName) {
        super();
        routerName = logicalRouterName;
        levelName = logicalLevelName;
    }
    
    public String getRouterName() {
        return routerName;
    }
    
    public String getLevelName() {
        return levelName;
    }

    public Object[] getParams(){
        // The level name is placeholder 0 and the router name placeholder 1, the reverse of the
        // constructor's order.
        Object[] result = {levelName, routerName};
        return result;
    }

}
