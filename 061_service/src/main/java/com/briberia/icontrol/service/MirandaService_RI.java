package com.briberia.icontrol.service;

import java.rmi.Remote;
import java.rmi.RemoteException;

import net.jini.admin.Administrable;

/**
 * Combines RMI Remote with Jini Administrable, which adds getAdmin() for remote administration.
 */
public interface MirandaService_RI extends Remote,Administrable {

    // Administrable's method declared again: RMI's proxy calls only methods of Remote interfaces
    public Object getAdmin() throws RemoteException;
}
