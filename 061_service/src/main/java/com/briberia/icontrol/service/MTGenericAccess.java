package com.briberia.icontrol.service;

import java.rmi.RemoteException;

/**
 * Parameter access shared by MTGenProxy and, through MTGenericAccessRemote, by RMI callers.
 */
public interface MTGenericAccess
{
	/**
	 * Retrieves a parameters from the back-end.
	 * 
	 * @param paramID Parameter identifier.
	 */
	public Object getParameter(Object paramID) throws RemoteException;


	/**
	 * Sends a parameter's new value to the back-end.
	 * 
	 * @param paramID Parameter identifier.
	 * @param paramName Human-friendly parameter name.
	 * @param paramValue Parameter's new value
	 */
	public void setParameter(Object paramID, String paramName, Object paramValue) throws RemoteException;

}
