package com.briberia.icontrol.service;

import com.briberia.icontrol.directory.ResourceIdentifier;
import com.briberia.icontrol.security.PrivilegeManager;
import com.briberia.icontrol.security.PrivilegeManagerException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Generic proxy object that links frontends to backend services. Features config parameter access, event
 * notifications and log access.
 */
public class MTGenProxy extends MirandaProxy4 implements MTGenericAccess, MTLog_I {
  private static final long serialVersionUID = -5656753509136433102L;

  /** Output channel. */
  private static Logger log = Logger.getLogger(MTGenProxy.class);

  /** Local instance of task backend. */
  protected MTGenericService_RI my_backend;

  /** Map of unique names of backend parameters. */
  protected Map nameList;

  /** Map of frontend parameters. */
  protected Map myParameters;

  /**
   * Constructor copies references into local variables.
   * 
   * @param _backend
   *          Task handling instance.
   * @param _nameList
   *          Unique names of parameters.
   */
  public MTGenProxy(MTGenericService_RI _backend, Map _nameList) {
    my_backend = _backend;
    backend = _backend;
    nameList = _nameList;
  }

  /**
   * Cancel communication link and clean up.
   */
  public void removeServiceStateListener() {
    super.removeServiceStateListener();
    // Clean up.
    if (myParameters != null) {
      myParameters.clear(); // eliminate old table
      myParameters = null;
    }
  }

  public Object getAdmin() throws RemoteException {
    return my_backend.getAdmin();
  }

  public String getDeviceStatus() {
    try {
      return my_backend.getDeviceStatus();
    }
    catch (Exception exc) {
      log.error("getDeviceStatus - " + this, exc);
      return null;
    }
  }

  public String getError(int source, int errorType) {
    try {
      return my_backend.getError(source, errorType);
    }
    catch (Exception exc) {
      log.error("getError", exc);
      return null;
    }
  }

  public String getWarning(int source, int warningType) {
    try {
      return my_backend.getWarning(source, warningType);
    }
    catch (Exception exc) {
      log.error("getWarning", exc);
      return null;
    }
  }

  /**
   * Connects with the backend to retrive proper parameter values.
   * 
   * @param paramID
   *          Unique ID (name) of parameter.
   * @exception RemoteException
   *              The exception description.
   */
  public Object getParameter(Object paramID) throws RemoteException {
    if (paramID instanceof String && myParameters != null && myParameters.containsKey(paramID)) {
      if (paramID.equals("dServiceAlarmGroup")) {
        return my_backend.getParameter(paramID);
      }
      else {
        return myParameters.get(paramID);
      }
    }
    else {
      return my_backend.getParameter(paramID);
    }
  }

  public void setParameter(Object paramID, String paramName, Object paramVal) throws RemoteException {
    // Service Permission Part
    // get the Priviledge Manager
    ResourceIdentifier ri = null;
    PrivilegeManager pm = PrivilegeManager.getInstance();
    try {
      // get the resource from the Proxy
      ri = ServicePermissionChecker.getResource(this);
      if (ri != null) {
        pm.checkPermission(ri, paramID.toString());
      }
      my_backend.setParameter(paramID, paramName, paramVal);
    }
    catch (PrivilegeManagerException pe) {
      log.error("setParameter - Error checking permission for resource " + ri + " action " + paramID, pe);
    }
  }

  /**
   * Handle an event notification from the remote source.
   * 
   * @param hm
   *          <code>HashMap</code> is a list of parameters.
   * 
   */
  public void notificationFromTheService(HashMap hm) {
    log.debug("notificationFromTheService");
    HashMap tempTable = hm;
    Set keyset = tempTable.keySet();
    Object key[] = keyset.toArray();

    if (log.isDebugEnabled()) {
      Iterator it = keyset.iterator();
      int item = 0;
      log.debug("notificationFromTheService - Input hashmap");
      while (it.hasNext()) {
        log.debug("notificationFromTheService - Item " + item++);
        Object obj = it.next();
        if (obj instanceof int[]) {
          int[] ki = (int[])obj;
          String tmp = "";
          for (int i = 0; i < ki.length; i++) {
            if (i == 0) tmp = String.valueOf(ki[i]);
            else tmp += ", " + ki[i];
          }
          log.debug("notificationFromTheService - >>    key: int[] = { " + tmp + " }");
          log.debug("notificationFromTheService - >>    val: " + hm.get(obj));
        }
        else if (obj instanceof String) {
          String ks = (String)obj;
          log.debug("notificationFromTheService - >>    key: String = \"" + ks + "\"");
          log.debug("notificationFromTheService - >>    val: " + hm.get(obj));
        }
        else {
          log.debug("notificationFromTheService - >>    key: ?? = \"" + obj + "\"");
          log.debug("notificationFromTheService - >>    val: " + hm.get(obj));
        }
      }
    }

    for (int i = 0; i < tempTable.size(); i++) {
      if (key[i] instanceof int[]) {
        int[] eventType = (int[])key[i];
        // event carrying the complete parameter table
        if (eventType[0] == 1000) {
          Object xxx = hm.get(eventType);
          if (xxx instanceof HashMap) {
            myParameters = (HashMap)xxx;
          }
        }
      }
      else if (key[i] instanceof String && myParameters != null) {
        myParameters.put(key[i], hm.get(key[i]));
      }
    }
  }

  public Object getMTLog() throws RemoteException {
    return my_backend.getMTLog();
  }

  public void setMTLog(Object infoWrapper) throws RemoteException, ParameterException {
    my_backend.setMTLog(infoWrapper);
  }

  public String getName(ArrayList paramID) {
    return (String)nameList.get(paramID);
  }

  public Map getAllNames() {
    return nameList;
  }

  /**
   * Kill unwanted references to backend object.
   * 
   */
  public void cleanUpFromBackend() {
    my_backend = null;
    backend = null;
  }

}// class
