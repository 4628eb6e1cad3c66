package com.qualelio.services.protocol.snmp;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

/** A trap reads back as the agent sent it. */
public class SnmpTrapEventTest {

    @Test
    public void keepsTheUptimeOfAnAgentUpForMoreThan248Days() throws Exception {
        Vector binds = new Vector();
        binds.add(new SnmpVarBind("1.3.6.1.2.1.1.3.0", (byte) 67, new Long(3000000000L)));
        binds.add(new SnmpVarBind("1.3.6.1.6.3.1.1.4.1.0", (byte) 6, "1.3.6.1.6.3.1.1.5.1"));
        SnmpTrapEvent trap = new SnmpTrapEvent(new SnmpRequestResponsePdu((byte) -89, 1, 0, 0, binds, null),
            162, new byte[] {127, 0, 0, 1}, null);
        assertEquals(3000000000L, trap.getTimeStamp().longValue());
    }
}
