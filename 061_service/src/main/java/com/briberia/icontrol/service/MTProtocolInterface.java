/*
 * Defines the get, set and update-listener contract of a protocol, with INC, DEC and SET command
 * strings.
 */
package com.briberia.icontrol.service;

public interface MTProtocolInterface {
    public static final String inc = "INC";
    public static final String dec = "DEC";
    public static final String set = "SET";
	 
	public Object getParameter(Object parameter);
	public void setParameter(Object parameter, String value, Object phase);
	 
	public void addUpdateListener(MTUpdateInterface listener);
    
	 
}
