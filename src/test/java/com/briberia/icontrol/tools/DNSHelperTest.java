package com.briberia.icontrol.tools;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The reverse DNS check: an address passes when it resolves back to a host name.
 */
public class DNSHelperTest {

    @Test
    public void loopbackResolvesBackToAName() {
        assertTrue(new DNSHelper("127.0.0.1").reverseDNSCheck());
    }

    @Test
    public void ipv6AddressWithoutReverseNameFails() {
        assertFalse(new DNSHelper("2001:db8::1").reverseDNSCheck());
    }
}
