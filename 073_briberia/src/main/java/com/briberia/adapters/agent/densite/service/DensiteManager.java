/*
 * Keeps one manager for each connection type, both created when the class loads, and exposes the
 * Densite panel's alarm and report state over JMX. Both instances share one static session map,
 * and each registers its own shutdown hook that closes every session in it. start() registers the
 * MBean and launches a MainDensiteThread only while the static registration flag is still false,
 * so the first successful start covers both instances. The read-only getters forward to
 * DensiteAlarmAndReportManager.
 */
package com.briberia.adapters.agent.densite.service;

import com.briberia.adapters.agent.densite.status.DensiteAlarmAndReportManager;
import com.briberia.adapters.agent.densite.status.DensiteSeverityLevel;
import com.briberia.adapters.gateway.util.GatewaySession;
import com.briberia.commons.lang.ServiceException;
import com.briberia.commons.management.MBeanUtils;

import gnu.io.SerialPort;

import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

public class DensiteManager implements DensiteManagerMBean {

    /**
     * Gateway sessions keyed by integer, shared by both instances and their shutdown hooks;
     * getGatewaySessions hands out this same map, not a copy.
     */
    private static Map<Integer, GatewaySession> sessions = new HashMap<Integer, GatewaySession>();

    /**
     * Thread that accepts incoming connections from the Densite panel and processes
     * the incoming densite messages.
     */
    private MainDensiteThread mainDensiteThread;

    /**
     * set once this manager has been registered as mbean at start
     */
    private static boolean mbeanRegistered = false;

    /**
     * Nested connection type used for instance lookup; getInstance maps each value to its own
     * preallocated manager.
     */
    public enum ConnectionType {
        serial, tcp
    }

    private ConnectionType connectionType;
    
    /**
     * As soon as this class is loaded, a DensiteManager of each connection type is created.
     */
    private static final DensiteManager fINSTANCETcp = new DensiteManager(
    		ConnectionType.tcp);
    private static final DensiteManager fINSTANCESerial = new DensiteManager(
    		ConnectionType.serial);
    
    /**
     * Manager of the alarm and report state of the Densite panel.
     */
    private DensiteAlarmAndReportManager darm;
    
    private DensiteManager(ConnectionType connectionType) {
        this.connectionType = connectionType;

        // Built once per instance, so loading the class adds two hooks, and both close the same
        // shared map at JVM shutdown.
        GatewayHandlerShutdownHook shutdownHook = new GatewayHandlerShutdownHook("GatewayHandlerShutdownHook", sessions);
        Runtime.getRuntime().addShutdownHook(shutdownHook);

        //create instance of DensiteAlarmAndReportManager early on
        darm = DensiteAlarmAndReportManager.getInstance();
    }

    /**
     * Returns one of the two preallocated managers; no new manager is ever created here.
     */
    public static DensiteManager getInstance(ConnectionType connectionType) {
        DensiteManager result = null;
        switch (connectionType) {
        case serial:
            result = fINSTANCESerial;
            break;
        case tcp:
            result = fINSTANCETcp;
            break;
        }
        return result;
    }

    public synchronized void start(ServerSocket serverSocket, SerialPort serialPort) throws ServiceException {
        // The flag is static, so once either instance registers successfully, later start() calls
        // on either instance do nothing, including starting another thread; stop() does not clear
        // it.
        if (!mbeanRegistered) {
            // register an mbean
            try {
                MBeanUtils.registerMBean(this, DensiteManagerMBean.MBEAN_NAME, DensiteManagerMBean.class);
                mbeanRegistered = true;
            } catch (Exception e) {
                // Registration failed, for example because an MBean of that name already exists;
                // unregistering is attempted and its failure ignored. The flag stays false, and
                // the thread below is still started.
                try {
                    MBeanUtils.unregisterMBean(DensiteManagerMBean.MBEAN_NAME);
                } catch (Exception ex) {
                }
            }

            // A null serialPort makes the thread accept TCP connections on serverSocket.
            this.mainDensiteThread = new MainDensiteThread(serverSocket, serialPort);
            try {
                this.mainDensiteThread.start();
            } catch (IOException ex) {
                throw new ServiceException(ex);
            }
        }
    }

    /**
     *
     * unregister the mbean
     *
     */
    public void stop() {
        try {
            MBeanUtils.unregisterMBean(DensiteManagerMBean.MBEAN_NAME);
        } catch (Exception ex) {
        }
    }

    public void poke() {

    }

    public void incrementHandlerCount() {

    }

    public void decrementHandlerCount() {

    }

    public void dataAvaillable(InputStream is) {

    }

    public ConnectionType getConnectionType() {
        return connectionType;
    }

    public static Map<Integer, GatewaySession> getGatewaySessions() {
        return sessions;
    }

    /**
     * Builds an array sized to the number of DensiteSeverityLevel constants, holding their names
     * in declaration order.
     */
    public String[] getLevels() {
        int i = 0;
        String[] values = new String[DensiteSeverityLevel.values().length];
        for (DensiteSeverityLevel level : DensiteSeverityLevel.values()) {
            values[i++] = level.name();
        }

        return values;
    }

    public String[] getUrisInLevel(String level) {

        return DensiteAlarmAndReportManager.getInstance().getUrisInLevel(level);

    }

    /**
     * Name of the current state constant from the alarm and report manager captured in the
     * constructor.
     */
    public String getDensiteState() {
        return this.darm.getState().name();
    }
    
    /**
     * Returns the GPI report state of the alarm and report manager.
     */
    public boolean getGPIReportState() {
    	return this.darm.getGpiState();
    }
    

}
