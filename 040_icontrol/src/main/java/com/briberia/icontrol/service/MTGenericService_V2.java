package com.briberia.icontrol.service;

import com.briberia.common.util.GeneralPathRep;
import com.briberia.icontrol.gsm.device.ServiceAlarm;
import com.briberia.icontrol.gsm.device.ServiceAlarms;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.net.InetAddress;
import java.rmi.RemoteException;
import java.util.HashMap;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;
import net.jini.lookup.entry.UIDescriptor;

import org.apache.log4j.Logger;

/**
 * This class extends the MTGenericService class by adding the following:
 * <ul>
 * <li>Create ServiceAlarms structures to handle alarms for this service.
 * <li>Keep track of the LogicalPath of the service
 * </ul>
 * 
 */
public abstract class MTGenericService_V2 extends MTGenericService {
  private static final Logger log = Logger.getLogger(MTGenericService_V2.class);

  /* Service alarms */
  protected ServiceAlarms m_Alarms;

  /** Service type */
  protected String m_ServiceType = "MTGenericService_V1";

  /** Service Name */
  protected String m_ServiceName = "unknown";

  /** Service proxy object */
  protected Object m_Proxy;

  /** Hostname of this host */
  protected String m_Hostname = "unknown";

  /** Ip address of this host */
  protected InetAddress m_IP = null;

  /** The LogicalPath of this service */
  protected LogicalPath m_LogicalPath = null;

  /**
   * Construct the mt generic service class.
   * 
   * @param serviceType The type of this service.
   * @param serviceName The name of this service.
   */
  public MTGenericService_V2(String serviceType, String serviceName) throws RemoteException {

    m_ServiceType = serviceType;
    m_ServiceName = serviceName;

    // If the local host cannot be resolved, m_IP stays null and m_Hostname stays "unknown", so the
    // token below starts with "unknown".
    try {
      m_IP = InetAddress.getLocalHost();
      m_Hostname = m_IP.getHostName();
    } catch (Exception e) {
      log.error("<init>", e);
    }

    // The token is host, type and name joined by dots. For example, host "srv1", type "Router" and
    // name "R1" give "srv1.Router.R1". The same token becomes the MirandaLongID attribute and the
    // ServiceAlarms key.
    proxyToken = new StringBuffer().append(m_Hostname).append(".").append(serviceType).append(".")
        .append(serviceName).toString();

    // The hook's anonymous class holds a reference to this instance, so the service stays
    // reachable until the JVM exits, and close() runs at exit.
    Runtime.getRuntime().addShutdownHook(new Thread("MTGenericService_V2 shutdown hook") {
      public void run() {
        close();
      }
    });

    parameters = new HashMap<>();

  }

  /**
   * Connect myself to the Jini community.
   * <p>
   * 
   * @param proxy The proxy of this service.
   * @param comment An infomative comment string describing the service.
   * @param panelPath The panel's path that is parsed by the client's UI.
   * @param version Version of this service.
   * @param defaultAlarmRoot The default AlarmRoot of this service if root is not already set.
   * @param eTypes - The alarms associated to this service
   */
  protected void joinJiniCommunity(Object proxy, String comment, String panelPath, String version,
      String defaultAlarmRoot, ServiceAlarm[] eTypes) {

    Entry[] custom = getCustomAttributes();

    int custLen = 0;

    // An override may return null. The caught exception then leaves custLen at 0.
    try {
      custLen = custom.length;
    } catch (Exception e) {
    }

    // Seven fixed attributes come first, then the custom ones. The 7 must match the number of x++
    // assignments below.
    Entry[] attrs = new Entry[7 + custLen];

    GeneralPathRep path = new GeneralPathRep(m_Hostname);
    path.addPath(m_ServiceType);

    String networkPath = path.toString();

    int x = 0;
    attrs[x++] = new Name(m_ServiceName);
    attrs[x++] = new Comment(comment);
    attrs[x++] = new BasicServiceType(panelPath);
    attrs[x++] = new MirandaLongID(proxyToken);
    attrs[x++] = new MirandaServiceStatus("OK");
    attrs[x++] = new ServiceInfo(m_ServiceType, "Miranda Technologies Inc.", /* manufacturer */
        "Miranda Technologies Inc.", /* vendor */
        version, /* version */
        m_ServiceType, /* modelName */
        ""); /* modelNO */
    attrs[x++] = new NetworkPath(networkPath);

    // Copying and joining share one try block, so a failure in either is only logged and the
    // method still goes on to read joinManager's attributes.
    try {
      if (custom != null)
        System.arraycopy(custom, 0, attrs, x, custLen);
      joinJiniCommunity(attrs, proxy);
    } catch (Exception e) {
      log.error("joinJiniCommunity - Error trying to join jini community", e);
    }

    // The joined attribute set is scanned, not the array built above, because no LogicalPath is
    // built here. logicalPath stays null if the set holds none.
    String logicalPath = null;
    attrs = joinManager.getAttributes();
    for (x = 0; x < attrs.length; x++) {
      Entry entry = attrs[x];
      validateAttr(entry);

      if (entry instanceof LogicalPath) {
        m_LogicalPath = (LogicalPath) entry;
        logicalPath = m_LogicalPath.logicalPath;
      }
    }

    // Alarms exist only when both eTypes and defaultAlarmRoot are given. Otherwise m_Alarms stays
    // null, and the alarm steps in writeServiceAttributes and close are skipped.
    if (eTypes != null && defaultAlarmRoot != null) {
      try {
        m_Alarms = new ServiceAlarms(proxyToken, m_ServiceType, defaultAlarmRoot, logicalPath,
            eTypes);
      } catch (Exception e) {
        log.error("joinJiniCommunity - Cannot create the ServiceAlarms", e);
      }
    }
  }

  /** Derived class may more validate attributes */
  protected void validateAttr(Object attr) {

  }

  /** Get any custom attributes (MTGenericService_V2 currently has no custom attributes) */
  protected Entry[] getCustomAttributes() {
    return new Entry[0];
  }

  /**
   * Updates the LogicalPath and drops UI descriptors before the state is written to the Service.
   */
  protected boolean writeServiceAttributes(PersistentData state) {
    // Entries are nulled in place, so state.attrs keeps its length and holds gaps where UI
    // descriptors were.
    if (state != null && state.attrs != null) {

      for (int x = 0; x < state.attrs.length; x++) {
        Object attr = state.attrs[x];

        // Pass the restored LogicalPath on to the alarms.
        if (attr instanceof LogicalPath && m_Alarms != null) {
          m_LogicalPath = (LogicalPath) attr;
          m_Alarms.setPath(m_LogicalPath.logicalPath);
          newLogicalPath(m_LogicalPath.logicalPath);
        }

        // UI descriptors are optional, so they are removed from the attribute list.
        if (attr instanceof UIDescriptor) {
          state.attrs[x] = null;
        }

        // attr was read before the slot was nulled, so validateAttr still receives the UI
        // descriptor.
        validateAttr(attr);
      }
    }

    return super.writeServiceAttributes(state);
  }

  /** Derived class may want to override this */
  protected void newLogicalPath(String path) {

  }

  /**
   * Called when the service is shutting down
   */
  public void close() {
    // This runs from the shutdown hook as well as from any direct call, so it can run more than
    // once in a process.
    stopCommand();
    if (m_Alarms != null)
      m_Alarms.close();
  }
}
