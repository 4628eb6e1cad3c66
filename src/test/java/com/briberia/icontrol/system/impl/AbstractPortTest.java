package com.briberia.icontrol.system.impl;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/**
 * A port of the system model takes the aliases that a router sends for it, as many as each
 * message brings.
 */
public class AbstractPortTest {

    @Test
    public void moreAliasesThanBeforeAreAllTaken() {
        AbstractInput input = new AbstractInput(null, "0") {
            public String getFriendlyName() {
                return "Input 1";
            }
        };
        input.setAliases(new String[] { "CAM1" });
        input.setAliases(new String[] { "CAM1", "STUDIO A" });
        assertArrayEquals(new String[] { "CAM1", "STUDIO A" }, input.getAliases());
    }
}
