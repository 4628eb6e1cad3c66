package com.briberia.icontrol.snmpagent;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** The agent's tree keeps OIDs in SNMP order, arc by arc and by number. */
public class MTSnmpTreeComparatorTest
{
    @Test
    public void sortsOidsArcByArcNumerically()
    {
        List<String> expected = Arrays.asList("1.2", "1.2.3", "1.2.3.2", "1.2.3.3", "1.2.3.10", "1.2.4", "1.2.10",
            "1.3.6.1.2.1.1.3.0", "1.3.6.1.4.1.3872.9.1.0", "1.3.6.1.4.1.3872.10");
        List<String> oids = new ArrayList<String>(expected);
        Collections.reverse(oids);
        Collections.sort(oids, new MTSnmpTreeComparator());
        assertEquals(expected, oids);
        assertEquals(0, new MTSnmpTreeComparator().compare("1.3.6.1.4.1", "1.3.6.1.4.1"));
    }
}
