/*
 * Remote interface the service's RMI proxy exposes: getting and setting parameters, reading and
 * writing log or alarm configuration, and fetching status strings, each call able to throw
 * RemoteException.
 */
package com.briberia.icontrol.service;

import java.rmi.Remote;
import java.rmi.RemoteException;

import net.jini.admin.Administrable;

public interface MTGenericService_RI extends Remote, Administrable {
    
    // Administrable's method declared again: RMI's proxy calls only methods of Remote interfaces
    public Object getAdmin() throws RemoteException;
    
    public void setParameter(Object paramID, String type, Object val) throws RemoteException;
    
    public Object getParameter(Object paramID) throws RemoteException;
    
    public Object getMTLog() throws RemoteException;
    
    public void setMTLog(Object infoWrapper) throws ParameterException, RemoteException;
    
    public String getDeviceStatus() throws RemoteException;
    
    public String getError(int source, int errorType) throws ParameterException, RemoteException;
    
    public String getWarning(int source, int warningType) throws ParameterException, RemoteException;
}
