package com.qualelio.services.protocol.snmp.USM;

import com.qualelio.util.ds.Pair;

/**
 * The clock of this engine: booted once (boots are not kept across runs), its time the seconds
 * since it started. A message is timely when it has the same boots and a time within 150 seconds
 * (RFC 3414, 3.2 step 7a).
 */
public class LocalEngineClock implements IEngineClock {

    private static final int TIME_WINDOW = 150;

    private final long start = System.currentTimeMillis();
    private final int boots = 1;

    private int now() {
        return (int) ((System.currentTimeMillis() - start) / 1000);
    }

    public boolean checkTimeliness(int engineBoots, int engineTime) {
        return engineBoots == boots && boots != Integer.MAX_VALUE && Math.abs(engineTime - now()) <= TIME_WINDOW;
    }

    public Pair getEngineBootsTime() {
        return new Pair(Integer.valueOf(boots), Integer.valueOf(now()));
    }

    public int getEngineStartTime() {
        return 0;
    }

    public int getEngineStartBoots() {
        return boots;
    }
}
