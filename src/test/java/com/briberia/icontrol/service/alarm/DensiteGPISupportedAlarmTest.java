package com.briberia.icontrol.service.alarm;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * A copy of a GPI alarm is still a GPI alarm with its flag.
 */
public class DensiteGPISupportedAlarmTest {

    @Test
    public void aCloneKeepsTheGPIFlag() {
        DensiteGPISupportedAlarm alarm = new DensiteGPISupportedAlarm("gpi1", "GPI 1", "card", (byte) 0x28);
        alarm.setGPIEnabled(true);
        Object copy = alarm.clone();
        assertTrue(copy instanceof DensiteGPISupportedAlarm);
        assertTrue(((DensiteGPISupportedAlarm) copy).isGPIEnabled());
    }
}
