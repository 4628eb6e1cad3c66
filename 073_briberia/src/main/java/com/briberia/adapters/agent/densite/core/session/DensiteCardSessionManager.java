package com.briberia.adapters.agent.densite.core.session;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Manager for DensiteCpuSessions.
 * <p/>
 * The user of this class must register itself by calling
 * {@link #bindListener(DensiteCardListener)}, which is then automatically
 * bound to the corresponding DensiteCardSession.
 * The DensiteCardSession can be used then to send commands to the densite card
 * and will report any Densite message related to the card listened by the user.
 */
public class DensiteCardSessionManager {

    private static final Logger log = Logger.getLogger(DensiteCardSessionManager.class);
    /**
     * One CPU session per address. It is accessed only from the synchronized methods of the single
     * instance.
     */
    private static final Map<InetAddress, DensiteCpuSession> cpuSessions = new HashMap<InetAddress, DensiteCpuSession>();

    private static DensiteCardSessionManager instance;

    private DensiteCardSessionManager() {

    }

    public static synchronized DensiteCardSessionManager getInstance() {
        if (instance == null) {
            instance = new DensiteCardSessionManager();
        }

        return instance;
    }

    public synchronized void bindListener(DensiteCardListener listener) {
        // Do nothing if listener is null.
        if (listener == null) {
            return;
        }

        // The first bind for an address creates its CPU session.
        DensiteCpuSession cpuSession = getCpuSession(listener.getInetAddress());
        DensiteCardSession cardSession = cpuSession.getDensiteCardSession(listener.getDensiteAddress());

        cardSession.bindListener(listener);
    }

    public synchronized void unbindListener(DensiteCardListener listener) {
        // Do nothing if listener is null or listener is not bound.
        if (listener == null || listener.getDensiteCardSession() == null) {
            return;
        }

        // Uses get and not getCpuSession, so unbinding never creates a CPU session.
        DensiteCpuSession cpuSession = cpuSessions.get(listener.getInetAddress());
        if(cpuSession == null) {
            return;
        }

        DensiteCardSession cardSession = cpuSession.getDensiteCardSession(listener.getDensiteAddress());

        cardSession.unbindListener(listener);
        // Once the card unbind leaves the CPU session with no card sessions, it is stopped and
        // removed.
        checkToCloseCpuSession(cpuSession);
    }

    private DensiteCpuSession getCpuSession(InetAddress address) {
        DensiteCpuSession cpuSession = cpuSessions.get(address);

        if (cpuSession == null) {
            if (log.isDebugEnabled()) {
                log.debug("getCpuSession - Creating DensiteCpuSession for address " + address);
            }
            cpuSession = new DensiteCpuSession(address);
            cpuSessions.put(address, cpuSession);
        }

        return cpuSession;
    }

    private void checkToCloseCpuSession(DensiteCpuSession cpuSession) {
        if (cpuSession.getDensiteCardSessionAmount() == 0) {
            if (log.isDebugEnabled()) {
                log.debug("Stopping DensiteCpuSession: " + cpuSession);
            }
            cpuSession.stop();
            // The next bind for this address creates a new CPU session.
            cpuSessions.remove(cpuSession.getInetAddress());
        }
    }
}
