/*
 * Serializable JoinAdmin proxy that forwards each admin call unchanged to the remote admin
 * reference it was built with and returns that call's result. The reference is the proxy's only
 * state, and equality and hashing are defined on it, so two proxies wrapping the same remote admin
 * compare equal.
 */
package com.briberia.icontrol.service;

import java.io.Serializable;

import net.jini.admin.JoinAdmin;
import net.jini.core.discovery.LookupLocator;
import net.jini.core.entry.Entry;

import org.apache.log4j.Logger;

/**
 * MirandaAdminProxy
 *
 * Serializable proxy for basic Jini admin functionality
 *****************************************************************************/
public class MirandaAdminProxy implements JoinAdmin, Serializable
{
  private static final Logger log = Logger.getLogger(MirandaAdminProxy.class);
  private static final long serialVersionUID = 8128490301081698463L;
  /**
   * Set only by the constructor and not transient, so it travels with the serialized proxy; every
   * method, equals and hashCode dereference it, so it must be non-null.
   */
  private MirandaAdminService_RI remoteAdmin = null;

  public MirandaAdminProxy(MirandaAdminService_RI iRemoteAdmin)
  {
    super();
    remoteAdmin = iRemoteAdmin;
  }

  /**
   * Any RemoteException from the remote side propagates to the caller unchanged; the proxy adds no
   * retry or caching.
   */
  public Entry[] getLookupAttributes() throws java.rmi.RemoteException
  {
    log.debug("getLookupAttributes");
    return remoteAdmin.getLookupAttributes();
  }

  /**
   * Unlike the group and locator methods, the attribute updates are forwarded without a debug log
   * line.
   */
  public void addLookupAttributes(Entry[] attrs)
    throws java.rmi.RemoteException
  {
    remoteAdmin.addLookupAttributes(attrs);
    return;
  }
  /**
   * Templates and replacement attributes are passed through in the same order, so their pairing is
   * left entirely to the remote admin.
   */
  public void modifyLookupAttributes(Entry[] attrTemplates, Entry[] newAttrs)
    throws java.rmi.RemoteException
  {
    remoteAdmin.modifyLookupAttributes( attrTemplates, newAttrs);
    return;
  }

  public String[] getLookupGroups() throws java.rmi.RemoteException
  {
    log.debug("getLookupGroups");
    return remoteAdmin.getLookupGroups();
  }

  public void addLookupGroups(String[] groups) throws java.rmi.RemoteException
  {
    log.debug("addLookupGroups");
    remoteAdmin.addLookupGroups(groups); 
    return; 
  }

  public void removeLookupGroups(String[] groups) throws java.rmi.RemoteException
  {
    log.debug("removeLookupGroups");
    remoteAdmin.removeLookupGroups(groups);
    return;
  }

  public void setLookupGroups(String[] groups) throws java.rmi.RemoteException
  {
    log.debug("setLookupGroups");
    remoteAdmin.setLookupGroups(groups);
    return;

  }

  public LookupLocator[] getLookupLocators() 
    throws java.rmi.RemoteException
  {
    log.debug("getLookupLocators");
    return remoteAdmin.getLookupLocators();
  }

  public void addLookupLocators(LookupLocator[] locs) throws java.rmi.RemoteException
  {
    log.debug("addLookupLocators");
    remoteAdmin.addLookupLocators(locs);
    return;
  }

  public void removeLookupLocators(LookupLocator[] locs)
    throws java.rmi.RemoteException
  {
    log.debug("removeLookupLocators");
    remoteAdmin.removeLookupLocators(locs); 
    return;

  }

  public void setLookupLocators(LookupLocator[] locs) throws java.rmi.RemoteException
  {
    log.debug("setLookupLocators");
    remoteAdmin.setLookupLocators(locs);
    return;
  }

  /**
   * Hashes the wrapped reference so that it stays consistent with equals, which compares the same
   * field.
   */
  public int hashCode() {
    return remoteAdmin.hashCode();
  }
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    // The instanceof test also returns false for a null argument before any field of it is read.
    if (!(obj instanceof MirandaAdminProxy)) {
      return false;
    }
    return remoteAdmin.equals(((MirandaAdminProxy) obj).remoteAdmin);
  }
}
