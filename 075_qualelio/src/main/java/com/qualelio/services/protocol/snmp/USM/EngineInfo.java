/*
 * Pairs an engine identifier string with a clock object and forwards every timing query
 * (timeliness check, boots/time pair, start boots and start time) to that clock, so one object
 * answers both identity and clock questions.
 */
package com.qualelio.services.protocol.snmp.USM;

import com.qualelio.util.ds.Pair;

import java.io.Serializable;

class EngineInfo
    implements Serializable, IEngineClock
{
    private String engineId;
    private IEngineClock engineClock;


    public boolean checkTimeliness(int aEngineBoots, int aEngineTime)
    {
        return engineClock.checkTimeliness(aEngineBoots, aEngineTime);
    }

    public Pair getEngineBootsTime()
    {
        return engineClock.getEngineBootsTime();
    }

    public int getEngineStartTime()
    {
        return engineClock.getEngineStartTime();
    }

    public int getEngineStartBoots()
    {
        return engineClock.getEngineStartBoots();
    }

    public EngineInfo(String engineAsnOctetStr, IEngineClock engineClock)
    {
        this.engineId = engineAsnOctetStr;
        this.engineClock = engineClock;

    }

    /**
     * Package-private; the security token turns this string into bytes when localizing keys.
     */
    String getEngineId()
    {
        return engineId;
    }
}
