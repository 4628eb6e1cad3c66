package com.briberia.icontrol.service;

import java.rmi.RemoteException;

import net.jini.admin.JoinAdmin;
import net.jini.core.discovery.LookupLocator;
import net.jini.core.entry.Entry;

/**
 * Remote admin interface for Miranda services.
 * JoinAdmin's methods are declared again here: RMI's proxy of a service calls a method only
 * when a Remote interface declares it.
 */

public interface MirandaAdminService_RI extends java.rmi.Remote, JoinAdmin
                                             
{

    public Entry[] getLookupAttributes() throws RemoteException;

    public void addLookupAttributes(Entry[] attrSets) throws RemoteException;

    public void modifyLookupAttributes(Entry[] attrSetTemplates, Entry[] attrSets) throws RemoteException;

    public String[] getLookupGroups() throws RemoteException;

    public void addLookupGroups(String[] groups) throws RemoteException;

    public void removeLookupGroups(String[] groups) throws RemoteException;

    public void setLookupGroups(String[] groups) throws RemoteException;

    public LookupLocator[] getLookupLocators() throws RemoteException;

    public void addLookupLocators(LookupLocator[] locators) throws RemoteException;

    public void removeLookupLocators(LookupLocator[] locators) throws RemoteException;

    public void setLookupLocators(LookupLocator[] locators) throws RemoteException;
}
