/*
 * Stand-in for the SNMP library's com.adventnet.snmp.beans API (no registry serves it): the
 * members the project calls, handing the protocol work on to SNMP4J.
 */
package com.adventnet.snmp.beans;

import java.util.Vector;

import org.snmp4j.PDU;

import com.adventnet.snmp.snmp2.SnmpPDU;

/**
 * Asks its target for the current object identifiers every poll interval (seconds) on a thread of
 * its own, and hands each answer, or each time-out when sendTimeoutEvents is on, to its result
 * listeners. Polling starts with the first listener while autoActive is on.
 */
public class SnmpPoller extends SnmpTarget {
    private final Vector<ResultListener> listeners = new Vector<ResultListener>();
    private int pollInterval = 5;
    private boolean autoActive = true;
    private boolean sendTimeoutEvents;
    private boolean attemptComplete;
    private int varBindCount;
    private Thread thread;
    private volatile boolean stopped;

    public SnmpPoller() {
    }

    public int getPollInterval() { return pollInterval; }

    public void setPollInterval(int pollInterval) {
        this.pollInterval = pollInterval;
    }

    public boolean isAutoActive() { return autoActive; }

    public void setAutoActive(boolean autoActive) {
        this.autoActive = autoActive;
        if (autoActive && !listeners.isEmpty()) {
            restartPolling();
        }
    }

    public boolean getSendTimeoutEvents() { return sendTimeoutEvents; }
    public void setSendTimeoutEvents(boolean sendTimeoutEvents) { this.sendTimeoutEvents = sendTimeoutEvents; }
    public boolean getAttemptComplete() { return attemptComplete; }
    public void setAttemptComplete(boolean attemptComplete) { this.attemptComplete = attemptComplete; }
    public int getVarBindCount() { return varBindCount; }
    public void setVarBindCount(int varBindCount) { this.varBindCount = varBindCount; }

    public void addResultListener(ResultListener l) {
        listeners.add(l);
        if (autoActive) {
            startPolling();
        }
    }

    public void removeResultListener(ResultListener l) {
        listeners.remove(l);
        if (listeners.isEmpty()) {
            stopPolling();
        }
    }

    public synchronized void stopPolling() {
        stopped = true;
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }

    public synchronized void restartPolling() {
        stopPolling();
        startPolling();
    }

    /** After the agent was lost, polls again from now on. */
    public void resetPollerAfterLostComm() {
        restartPolling();
    }

    private synchronized void startPolling() {
        if (thread != null && thread.isAlive()) {
            return;
        }
        stopped = false;
        thread = new Thread(new Runnable() {
            public void run() {
                poll();
            }
        }, "SnmpPoller " + getTargetHost() + ":" + getTargetPort());
        thread.setDaemon(true);
        thread.start();
    }

    private void poll() {
        while (!stopped) {
            PDU resp = requestPDU(PDU.GET);
            attemptComplete = true;
            if (stopped) {
                return;
            }
            if (resp != null || sendTimeoutEvents) {
                ResultEvent e = new ResultEvent(this, resp == null ? null : SnmpPDU.fromPDU(resp, getSnmpVersion()), getErrorString());
                for (ResultListener l : new Vector<ResultListener>(listeners)) {
                    l.setResult(e);
                }
            }
            try {
                Thread.sleep(Math.max(1, pollInterval) * 1000L);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    @Override
    public synchronized void releaseResources() {
        stopPolling();
        super.releaseResources();
    }
}
