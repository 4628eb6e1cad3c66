/*
 * Keeps the logical router and level names; with no getters, they reach callers only through the
 * formatted message, level name first.
 */
package com.briberia.icontrol.routers.exceptions;

public class InvalidPhysicalFrameIdException extends RouterException {
	
	String routerName;
	String levelName;

	public InvalidPhysicalFrameIdException(String logicalRouterName, String logicalLevelName) {
		super();
		routerName = logicalRouterName;
		levelName = logicalLevelName;
	}

	public Object[] getParams() {
		Object[] result = {levelName, routerName};
		return result;
	}
	
}
