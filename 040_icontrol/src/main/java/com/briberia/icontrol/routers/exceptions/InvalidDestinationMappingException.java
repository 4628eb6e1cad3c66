/*
 * Names the logical router and level whose destination mapping is invalid, and keeps both for
 * callers and for the formatted message.
 */
package com.briberia.icontrol.routers.exceptions;

public class InvalidDestinationMappingException extends RouterException {
	
	private static final long serialVersionUID = 3889568606418183554L;
	
	String routerName;
	String levelName;

	public InvalidDestinationMappingException(String logicalRouterName, String logicalLevelName) {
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
