/*
 * Keeps the driver name that could not be found and offers it as the single message argument.
 */
package com.briberia.icontrol.routers.exceptions;

public class DriverNotFoundException extends RouterException {

	private String m_driverName;
	
	public DriverNotFoundException(String driverName){
		m_driverName = driverName;
	}
	
	public Object[] getParams(){
		Object[] res = {m_driverName};
		return res;
	}
	
}
