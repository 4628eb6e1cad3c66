/*
 * Serializable JoinAdmin that holds a MirandaAdminService_RI back-end and passes each
 * lookup-attribute, lookup-group and lookup-locator call straight to it, returning its result and
 * letting its RemoteException propagate unchanged. Most calls first log their own name at debug
 * level. Equality and hash code come from the wrapped back-end, so two proxies around equal
 * back-ends behave as one.
 */
package com.briberia.icontrol.service;

import java.io.Serializable;
import java.rmi.RemoteException;

import net.jini.admin.JoinAdmin;
import net.jini.core.discovery.LookupLocator;
import net.jini.core.entry.Entry;

import org.apache.log4j.Logger;

/**
 * The client side of the admin service. Every <i>JoinAdmin</i> call is
 * forwarded to the remote admin back-end.
 *
 * @see JoinAdmin
 */
public class MirandaAdminProxy implements JoinAdmin, Serializable {

  /**
   * Used only for debug-level call tracing; being static, it is not part of the serialized form.
   */
  private static final Logger log = Logger.getLogger(MirandaAdminProxy.class);

  private static final long serialVersionUID = 8128490301081698463L;

  /**
   * Non-transient, so it is written out with the proxy; every call, hashCode and equals
   * dereference it, so it must be non-null.
   */
  private MirandaAdminService_RI remoteAdmin = null;

  public MirandaAdminProxy(MirandaAdminService_RI backend) {
    remoteAdmin = backend;
  }

  public Entry[] getLookupAttributes() throws RemoteException {
    log.debug("getLookupAttributes");

    return remoteAdmin.getLookupAttributes();
  }

  /**
   * Unlike the group and locator calls, the two attribute-changing calls pass through without a
   * debug log line.
   */
  public void addLookupAttributes(Entry[] attrs) throws RemoteException {
    remoteAdmin.addLookupAttributes(attrs);
  }

  public void modifyLookupAttributes(Entry[] tmpls, Entry[] attrs) throws RemoteException {
    remoteAdmin.modifyLookupAttributes(tmpls, attrs);
  }

  public String[] getLookupGroups() throws RemoteException {
    log.debug("getLookupGroups");

    return remoteAdmin.getLookupGroups();
  }

  public void addLookupGroups(String[] groups) throws RemoteException {
    log.debug("addLookupGroups");
    
    remoteAdmin.addLookupGroups(groups);
  }

  public void removeLookupGroups(String[] groups) throws RemoteException {
    log.debug("removeLookupGroups");
    
    remoteAdmin.removeLookupGroups(groups);
  }

  public void setLookupGroups(String[] groups) throws RemoteException {
    log.debug("setLookupGroups");
    
    remoteAdmin.setLookupGroups(groups);
  }

  public LookupLocator[] getLookupLocators() throws RemoteException {
    log.debug("getLookupLocators");
    
    return remoteAdmin.getLookupLocators();
  }

  public void addLookupLocators(LookupLocator[] locs) throws RemoteException {
    log.debug("addLookupLocators");
    
    remoteAdmin.addLookupLocators(locs);
  }

  public void removeLookupLocators(LookupLocator[] locs) throws RemoteException {
    log.debug("removeLookupLocators");
    
    remoteAdmin.removeLookupLocators(locs);
  }

  public void setLookupLocators(LookupLocator[] locs) throws RemoteException {
    log.debug("setLookupLocators");
    
    remoteAdmin.setLookupLocators(locs);
  }

  /**
   * Hash and equality follow the back-end, so proxies built around equal back-ends count as the
   * same key in hash-based collections.
   */
  public int hashCode() {
    return remoteAdmin.hashCode();
  }

  public boolean equals(Object obj) {
    return obj instanceof MirandaAdminProxy
        && remoteAdmin.equals(((MirandaAdminProxy) obj).remoteAdmin);
  }
}
