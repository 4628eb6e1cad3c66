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

import org.apache.log4j.Logger;

/**
 * MTGenericService_V2 - base service class that joins the Jini community
 * and reports alarms
 */
@SuppressWarnings("unchecked")
public abstract class MTGenericService_V2 extends MTGenericService {
    private final static Logger log =
        Logger.getLogger(MTGenericService_V2.class);

    /** Alarm object for finding/clearing alarms */
    protected ServiceAlarms m_Alarms;

    /** Our Service type string. */
    protected String m_ServiceType = "MTGenericService_V1";

    /** The name of this service */
    protected String m_ServiceName= "unknown";

    protected Object m_Proxy;

    /** The name of the host that our service is running on */
    protected String m_Hostname = "unknown";

    /** The IP object for the machine we are running on. */
    protected InetAddress m_IP = null;

    /** The logical path of this service, used for alarm generation */
    protected LogicalPath m_LogicalPath = null;

    /**
     * Generic Constructor for new services. By default
     * the service does not join the Jini community.
     *
     * @param serviceType - The type name of this service
     * @param serviceName - This is the name of the service to use in general.
     * @throws RemoteException
     */
    public MTGenericService_V2(final String serviceType, final String serviceName) throws RemoteException {
        // The proxy token below uses these values, so they must be set before it is built.
        m_ServiceType = serviceType;
        m_ServiceName = serviceName;
        try {
            // If the local host cannot be resolved, m_IP stays null and m_Hostname stays
            // "unknown", which then appears in the proxy token and network path.
            m_IP = InetAddress.getLocalHost();
            m_Hostname = m_IP.getHostName();
        } catch (Exception e) {
            log.error("<init>", e);
        }

        // proxy token is hostname.serviceType.serviceName
        proxyToken = m_Hostname + "." +
        serviceType + "." + serviceName;

        // Register a jvm shutdown hook that gets run automatically
        // at jvm shutdown and calls the close method
        Runtime.getRuntime().addShutdownHook(
            new Thread("MTGenericService_V2 shutdown hook") {
                // Runs close() at JVM exit, so a subclass override of close() also runs then.
                public void run() {
                    close();
                }
            }
        );

        // we need to set the parameters here because we really do not
        // know when the child will either re-define point info or when
        // it does not
        parameters = new HashMap();
    }

    /**
     * Join jini community after we have the proxy.
     *
     * @param comment Comment to attach to the service
     * @param panelPath The path to the panel in the Jar file.
     * @param version Version of the service.
     * @param defaultAlarmRoot Alarm Root that we used by default in the Jini Attributes.
     *     We store this in case we need to generate an Alarm because a path was not
     *     already assigned to the service.
     */
    protected void joinJiniCommunity(Object proxy, String comment,
                                     String panelPath,
                                     String version,
                                     String defaultAlarmRoot,
                                     ServiceAlarm alarms[]) {
        // first build attribute list

        Entry[] custom = getCustomAttributes();
        // A null from getCustomAttributes() counts as zero custom attributes here.
        int custLen = 0;
        try {
            custLen = custom.length;
        } catch (Exception e) {
            custLen = 0;
        }
        // Seven fixed attributes are filled below; that count must match the number of attrs[i++]
        // lines, or the custom copy lands in the wrong slots.
        Entry attrs[] = new Entry[7+custLen];
        // Network path is hostname followed by service type.
        GeneralPathRep path = new GeneralPathRep(m_Hostname);
        path.addPath(m_ServiceType);
        String networkPath = path.toString();

        int i = 0;
        attrs[i++] = new Name(m_ServiceName);
        attrs[i++] = new Comment(comment);
        attrs[i++] = new BasicServiceType(panelPath);
        attrs[i++] = new MirandaLongID(proxyToken);
        attrs[i++] = new MirandaServiceStatus("OK");
        attrs[i++] = new ServiceInfo (
            m_ServiceType,
            "Miranda Technologies Partnership",
            "Miranda Technologies Partnership",
            version,
            m_ServiceType,
            getSerialNumber());
        attrs[i++] = new NetworkPath(networkPath);
        // add custom attributes
        try {
            if (custom != null) {
                System.arraycopy(custom,0,attrs,i,custLen);
            }
            // Any failure during the join is only logged; the attribute scan below still runs.
            joinJiniCommunity(attrs, proxy);
        } catch (Exception e) {
            log.error("joinJiniCommunity - Error trying to join jini community", e);
        }

        //
        // if we got some alarm, then set up the alarm reporter
        //
        String logicalPath = null;
        // Reads back the join manager's attributes, since the seven built above never contain a
        // LogicalPath. If several are present, the last one wins.
        attrs = joinManager.getAttributes();
        for (i = 0;i<attrs.length;i++) {
            Entry attr = attrs[i];
            validateAttr(attr);
            if (attr instanceof LogicalPath) {
                m_LogicalPath = ((LogicalPath)attr);
                logicalPath = m_LogicalPath.logicalPath;
            }
        }
        // The alarm reporter is created only when both alarms and a default root are given.
        // Otherwise m_Alarms stays null, and later LogicalPath changes and close() skip alarm
        // handling.
        if (alarms != null && defaultAlarmRoot != null) {
            try {
                // we create the alarms object which is used to report and clear
                // the service alarms.
                m_Alarms = new ServiceAlarms(proxyToken,
                                             m_ServiceType,
                                             defaultAlarmRoot,
                                             logicalPath,
                                             alarms
                                             );
            } catch (Exception e) {
                log.error("joinJiniCommunity - Cannot create the ServiceAlarms", e);
            }
        }
    }

    public  String getSerialNumber() {
        return "";
    }
    /**
     * Perform any validation required on the attributes that are being
     * assigned to the service
     *
     */
    protected void validateAttr(Object attr) {
    }

    protected Entry[] getCustomAttributes() {
        Entry e[] = {};
        return e;
    }

    /**
     * Perform some validation around the LogicalPath and notify other classes
     * when possible
     */
    protected boolean writeServiceAttributes(PersistentData state) {
        // check for a logical path
        if (state != null && state.attrs != null) {
            for (int i=0;i<state.attrs.length;i++) {
                Object attr = state.attrs[i];
                // A LogicalPath is applied only once the alarm reporter exists. Without one,
                // m_LogicalPath is left unchanged and newLogicalPath() is not called.
                if (attr instanceof LogicalPath && m_Alarms != null) {
                    m_LogicalPath = (LogicalPath) attr;
                    m_Alarms.setPath(m_LogicalPath.logicalPath);
                    newLogicalPath(m_LogicalPath.logicalPath);
                }
                // Every attribute is validated, whether or not it is a LogicalPath.
                validateAttr(attr);
            }
        }

        // The superclass result is returned for every state, including null.
        return super.writeServiceAttributes(state);
    }

    /**
     * Hook for subclasses; called after the alarm path has been updated.
     */
    protected void newLogicalPath(String logicalPath) {
    }


    /**
     * close()
     * called from the jvm shutdown hook
     */
    public void close() {
        // Called from the shutdown hook and possibly directly as well; alarms are closed only if
        // they were created.
        stopCommand();
        if (m_Alarms != null) {
            m_Alarms.close();
        }
    }
}
