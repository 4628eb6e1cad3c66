package com.briberia.icontrol.service;

import java.rmi.Remote;

import net.jini.admin.Administrable;

/**
 * Combines RMI Remote with Jini Administrable, which adds getAdmin() for remote administration.
 */
public interface MirandaService_RI extends Remote,Administrable {

}
