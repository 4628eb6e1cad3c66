/*
 * Exposes a constraint as three bit sets: sources, destinations and read-only destinations.
 */
package com.briberia.icontrol.routers.common;

import java.util.BitSet;

public interface ContactConstraint extends RouterConstraint {
    public BitSet getSources();

    public BitSet getDests();

    public BitSet getReadOnlyDests();
}
