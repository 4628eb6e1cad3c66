/*
 * Status names from device replies, each mapped to the alarm level dispatched for it: 10, 20 or
 * 30.
 */
package com.briberia.adapters.agent.alpermann.timer.core;

public enum StatusValue
{
    Green((byte) 10),
    Yellow((byte) 20),
    Red((byte) 30);

    private final byte gsmAlarmLevel;

    StatusValue(byte gsmAlarmLevel)
    {
        this.gsmAlarmLevel = gsmAlarmLevel;
    }

    public byte getGsmAlarmLevel()
    {
        return gsmAlarmLevel;
    }
}//end StatusValue
