/*
 * Runs a background thread that issues SNMP get requests for registered agent and OID sets, each
 * on its own interval. Callers add and remove entries while the thread walks the same list; both
 * sides lock the list, so no entry changes during a pass. The thread starts in the constructor and
 * sleeps for the resolution while nothing is registered. Otherwise it sleeps just long enough for
 * the next entry to fall due. stopCommand clears the list and interrupts the thread, which ends
 * it.
 */
package com.briberia.icontrol.snmpmanager;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class MTSnmpPoller extends Thread implements MTSnmpPollerInterface {

    private static final Logger log = Logger.getLogger(MTSnmpPoller.class);
    private MTSnmpManager snmp = null;
    private ArrayList pollItems = new ArrayList();
    /**
     * Sleep period while idle; setResolution keeps it at or above LOW_RES.
     */
    private int resolution = NORM_RES;
    /**
     * Length of the previous sleep, which each pass subtracts from every entry's remaining time. A
     * new entry starts with delta 0, so it is due on the first pass after it is added.
     */
    private int lastDelta = NORM_RES;

    public MTSnmpPoller(MTSnmpManager snmpMan) {
        super("MTSnmpPoller");
        snmp = snmpMan;
        start();
    }

    /**
     * Example with intervals 5000 and 12000: on the first pass both are due and reset, so the
     * thread sleeps 5000. Next, A is due and B has 7000 left, so it sleeps 5000 again. Then A is
     * due and B has 2000 left, so it sleeps 2000. Finally B is due and resets to 12000, A has 3000
     * left, and it sleeps 3000.
     */
    public void run() {
        log.debug("run - starting");
        while (true) {
            try {
                if (pollItems.isEmpty() || snmp == null) {
                    sleep(resolution);
                } else {
                    int smallestDelta = Integer.MAX_VALUE;
                    synchronized (pollItems) {
                        pollItem pi = null;
                        Iterator it = pollItems.iterator();
                        while (it.hasNext()) {
                            pi = (pollItem) it.next();
                            pi.delta = pi.delta - lastDelta;
                            // An entry at or past due is fetched and rescheduled a full interval
                            // later; any lateness is not carried over.
                            if (pi.delta <= 0) {
                                snmp.get(pi.iData, pi.oids, 0);
                                pi.delta = pi.interval;
                            }
                            if (pi.delta < smallestDelta) {
                                smallestDelta = pi.delta;
                            }
                        }
                    }
                    // The smallest remaining delay becomes the next sleep, so the thread wakes
                    // when the earliest entry falls due.
                    lastDelta = smallestDelta;
                    sleep(lastDelta);
                }
            } catch (InterruptedException iex) {
                log.debug("run - done");
                break;
            } catch (Exception ex) {
                // Other failures, for example from snmp.get, are logged and the loop keeps
                // polling.
                log.error("run - unhandled exception ", ex);
            }
        }
    }

    /**
     * The caller's list is stored by reference in the new entry, so later changes to it alter what
     * is polled. There is no duplicate check: registering the same agent and list twice polls it
     * twice.
     */
    public void registerForPolling(MTSnmpManagerInitData iData, ArrayList vbl, int interval) {

        if (log.isDebugEnabled()) {
            log.debug("registerForPolling -  for agent at " + iData.agentAddr + "  with varbinds: ");
            MTSnmpVarBind vb;
            for (int i = 0; i < vbl.size(); i++) {
                vb = (MTSnmpVarBind) vbl.get(i);
                log.debug("   " + vb.getOID());
            }
        }

        synchronized (pollItems) {
            pollItem pi = new pollItem(iData, vbl, interval);
            pollItems.add(pi);
        }
    }

    /**
     * An entry matches only when its OID list equals vbl element by element and in order. Elements
     * are compared by MTSnmpVarBind.equals, which uses the OID name. Matches are removed through
     * the iterator so the loop can continue without ConcurrentModificationException.
     */
    public void removeFromPolling(String ipAddress, ArrayList vbl) {

        if (log.isDebugEnabled()) {
            log.debug("removeFromPolling -  for agent at " + ipAddress + "  with varbinds: ");
            MTSnmpVarBind vb;
            for (int i = 0; i < vbl.size(); i++) {
                vb = (MTSnmpVarBind) vbl.get(i);
                log.debug("   " + vb.getOID());
            }
        }

        synchronized (pollItems) {
            Iterator it = pollItems.iterator();
            pollItem pi;
            while (it.hasNext()) {
                pi = (pollItem) it.next();
                if ((pi.iData.agentAddr.equals(ipAddress)) &&
                        (pi.oids.equals(vbl))) {
                    it.remove();
                    log.debug("removeFromPolling - remove OK");
                }
            }
        }
    }


    /**
     * Removes every entry whose agent address equals ipAddress, whatever OIDs it holds.
     */
    public void removeFromPolling(String ipAddress) {

        if (log.isDebugEnabled()) {
            log.debug("removeFromPolling - all OIDS for agent at " + ipAddress);
        }

        synchronized (pollItems) {
            Iterator it = pollItems.iterator();
            pollItem pi;
            while (it.hasNext()) {
                pi = (pollItem) it.next();
                if (pi.iData.agentAddr.equals(ipAddress)) {
                    it.remove();
                    log.debug("removeFromPolling - remove OK");
                }
            }
        }
    }


    /**
     * Values below LOW_RES are raised to it, so 1000 becomes 5000. The loop passes each entry's
     * own interval back through setInterval, which applies the same floor.
     */
    public void setResolution(int res) {
        if (res < LOW_RES) {
            resolution = LOW_RES;
        } else {
            resolution = res;
        }
        if (!pollItems.isEmpty()) {
            Iterator it = pollItems.iterator();
            while (it.hasNext()) {
                pollItem pi = (pollItem) it.next();
                pi.setInterval(pi.interval);
            }
        }
    }

    public int getResolution() {
        return resolution;
    }

    /**
     * Ends the thread for good, since a Java Thread cannot be started a second time.
     */
    public void stopCommand() {
        pollItems.clear();
        interrupt();
    }

    /**
     * One scheduled fetch: the agent settings, the OID list sent with each get, the requested
     * interval and the time left until the next fetch.
     */
    private class pollItem {
        ArrayList oids = new ArrayList();
        int interval = resolution;
        int delta = 0;
        MTSnmpManagerInitData iData = null;

        public pollItem(MTSnmpManagerInitData initData, ArrayList vbl, int newInterval) {
            oids = vbl;
            setInterval(newInterval);
            iData = initData;

            if (log.isDebugEnabled()) {
                log.debug("pollItem <init> - with varbinds: ");
                MTSnmpVarBind vb;
                for (int i = 0; i < vbl.size(); i++) {
                    vb = (MTSnmpVarBind) vbl.get(i);
                    log.debug("   " + vb.getOID());
                }
            }
        }

        /**
         * Floors the interval at LOW_RES, so 2000 becomes 5000 while 60000 stays.
         */
        public void setInterval(int newInterval) {
            if (newInterval < LOW_RES) {
                interval = LOW_RES;
            } else {
                interval = newInterval;
            }
        }

        /**
         * Adds only OIDs not already present, comparing by OID name through MTSnmpVarBind.equals.
         * It locks this entry's list, not pollItems.
         */
        public void addOIDs(ArrayList vbl) {

            log.debug("addOIDs called");

            MTSnmpVarBind newOID;
            synchronized (oids) {
                for (int i = 0; i < vbl.size(); i++) {
                    newOID = (MTSnmpVarBind) vbl.get(i);
                    if (!oids.contains(newOID)) {
                        oids.add(newOID);
                        if (log.isDebugEnabled())
                            log.debug("addOIDs - " + newOID.getOID());
                    }
                }
            }
        }

        public void removeOIDs(ArrayList vbl) {

            log.debug("removeOIDs called");

            MTSnmpVarBind oldOID;
            synchronized (oids) {
                for (int i = 0; i < vbl.size(); i++) {
                    oldOID = (MTSnmpVarBind) vbl.get(i);
                    if (oids.contains(oldOID)) {
                        oids.remove(oldOID);
                        if (log.isDebugEnabled()) {
                            log.debug("removeOIDs - " + oldOID.getOID());
                        }
                    }
                }
            }
        }

        public boolean isEmpty() {
            return oids.isEmpty();
        }
    }
}
