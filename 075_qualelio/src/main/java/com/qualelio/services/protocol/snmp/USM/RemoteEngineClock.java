package com.qualelio.services.protocol.snmp.USM;

import com.qualelio.util.ds.Pair;

/**
 * This engine's notion of a remote (authoritative) engine's clock, set from the boots and time
 * that engine reported and running on from there. A message is timely unless it is from earlier
 * boots, or from the same boots and more than 150 seconds older (RFC 3414, 3.2 step 7b).
 */
public class RemoteEngineClock implements IEngineClock {

    private static final int TIME_WINDOW = 150;

    private int boots;
    private int time;
    private long setAt = System.currentTimeMillis();
    private final int startBoots;
    private final int startTime;

    public RemoteEngineClock(int engineBoots, int engineTime) {
        this.boots = engineBoots;
        this.time = engineTime;
        this.startBoots = engineBoots;
        this.startTime = engineTime;
    }

    private int now() {
        return time + (int) ((System.currentTimeMillis() - setAt) / 1000);
    }

    public synchronized boolean checkTimeliness(int engineBoots, int engineTime) {
        if (engineBoots == Integer.MAX_VALUE || engineBoots < boots) {
            return false;
        }
        if (engineBoots == boots && engineTime < now() - TIME_WINDOW) {
            return false;
        }
        if (engineBoots > boots || engineTime > now()) {
            boots = engineBoots;
            time = engineTime;
            setAt = System.currentTimeMillis();
        }
        return true;
    }

    public synchronized Pair getEngineBootsTime() {
        return new Pair(Integer.valueOf(boots), Integer.valueOf(now()));
    }

    public int getEngineStartTime() {
        return startTime;
    }

    public int getEngineStartBoots() {
        return startBoots;
    }
}
