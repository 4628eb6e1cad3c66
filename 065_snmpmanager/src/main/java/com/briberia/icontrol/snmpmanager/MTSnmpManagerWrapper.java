/*
 * Shares one SNMP manager and one trap-dispatch thread among callers through reference counts. The
 * single instance builds a queue and a manager bound to port 162, the standard SNMP trap port.
 * getInstance counts users and starts the listener for the first one; stopCommand stops the
 * listener and the manager when the count returns to zero. The listener hands each queued item to
 * every plugin registered for that item's IP address. A poller is created lazily on the same
 * manager and holds one user reference of its own until stopPoller releases it.
 */
package com.briberia.icontrol.snmpmanager;

import com.briberia.icontrol.tools.MTQueue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class MTSnmpManagerWrapper implements Runnable {

    private static final Logger log = Logger.getLogger(MTSnmpManagerWrapper.class);
    private static MTSnmpManagerWrapper instance = new MTSnmpManagerWrapper();
    private static MTSnmpPollerInterface poller;
    private MTSnmpManager manager;

    // Incoming traps Q
    private MTQueue resQ;
    private Thread listener = null;
    /**
     * Synchronized so init can add entries while run iterates; run also locks the list itself
     * during iteration.
     */
    private List plugins = Collections.synchronizedList(new ArrayList());
    private static int instanceCount = 0;
    private static int pollerInstanceCount = 0;
    private boolean managerStopped = false;

    private MTSnmpManagerWrapper() {
        resQ = new MTQueue();
        manager = new MTSnmpManager();
        manager.initManager(resQ, 162);
    }

    public static MTSnmpManagerWrapper getInstance() {
        instance.startCommand();
        return instance;
    }

    /**
     * Only the call that raises the count from zero starts a listener. If an earlier stopCommand
     * shut the manager down, a fresh manager is built on the same queue first.
     */
    private synchronized void startCommand() {
        if (instanceCount <= 0) {
            if (managerStopped) {
                manager = new MTSnmpManager();
                manager.initManager(resQ, 162);
                managerStopped = false;
            }
            listener = new Thread(this, "SNMPManagerQ");
            listener.start();
        }
        instanceCount++;
    }

    /**
     * Each getInstance call must be balanced by one call here. The last one interrupts the
     * listener, which ends run, and stops the manager.
     */
    public synchronized void stopCommand() {
        instanceCount--;
        if (instanceCount == 0) {
            listener.interrupt();
            listener = null;
            manager.stopCommand();
            managerStopped = true;
        }
    }

    public static MTSnmpPollerInterface getPollerInstance() {
        instance.startPoller();
        return poller;
    }

    /**
     * Uses the same monitor as startCommand, so the nested getInstance call reenters it. Only the
     * first poller request creates the poller, and that creation takes one listener reference
     * through getInstance.
     */
    private synchronized void startPoller() {
        if (pollerInstanceCount == 0)
            poller = new MTSnmpPoller(getInstance().manager);
        pollerInstanceCount++;
    }

    /**
     * When the last poller user leaves, stops the poller thread and releases the listener
     * reference taken when the poller was created.
     */
    public synchronized void stopPoller() {
        pollerInstanceCount--;
        if (pollerInstanceCount <= 0) {
            poller.stopCommand();
            stopCommand();
        }
    }

    /**
     * No duplicate check: a plugin registered twice for one address receives each matching item
     * twice.
     */
    public void init(String ipAddress, MTSnmpPlugInterface plugin) {
        PluginRegistryEntry pluginEntry = new PluginRegistryEntry(ipAddress, plugin);
        plugins.add(pluginEntry);
    }

    public void getVB(MTSnmpManagerInitData iData, ArrayList vbl, int orderNumber) {
        manager.get(iData, vbl, orderNumber);
    }

    public void run() {
        log.debug(" run - starting ");
        PluginRegistryEntry entry = null;
        Object obj = null;
        Iterator it = null;
        while (true) {
            try {
                // Blocks until an item arrives; the interrupt from stopCommand surfaces here as
                // InterruptedException and ends the loop.
                obj = (MTSnmpData) resQ.get();
                synchronized (plugins) {
                    it = plugins.iterator();
                    while (it.hasNext()) {
                        entry = (PluginRegistryEntry) it.next();
                        if ((entry != null) && (entry.ipAddress.compareTo(((MTSnmpData) obj).ipAddress) == 0))
                            entry.plugIn.translate(obj);
                    }
                }
            }
            catch (InterruptedException iex) {
                log.debug(" run - done");
                break;
            }
            catch (ConcurrentModificationException cme) {
                log.error("run - concurent modification on the list of plugins", cme);
            }
            catch (Exception ex) {
                // Any other failure, such as a plugin throwing, is logged and the loop moves on to
                // the next item.
                log.error("run - unhandled exception", ex);
            }
        }
    }

    private class PluginRegistryEntry {
        public String ipAddress = "";
        public MTSnmpPlugInterface plugIn = null;

        public PluginRegistryEntry(String ipaddress, MTSnmpPlugInterface plugin) {
            ipAddress = ipaddress;
            plugIn = plugin;
        }
    }
}
