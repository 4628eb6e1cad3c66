package com.qualelio.services.protocol.snmp.USM;

import com.qualelio.util.ds.Pair;

/**
 * The clock of an SNMPv3 engine (RFC 3414): its boots and time, and whether a message's boots
 * and time fall in its time window.
 */
public interface IEngineClock {

    /** Whether a message stamped with these boots and time is timely for this engine. */
    boolean checkTimeliness(int engineBoots, int engineTime);

    /** The engine's boots and time now, as Pair(Integer boots, Integer time). */
    Pair getEngineBootsTime();

    /** The engine time when this clock was started. */
    int getEngineStartTime();

    /** The engine boots when this clock was started. */
    int getEngineStartBoots();
}
