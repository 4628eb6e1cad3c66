/*
 * Holds the three bit sets of a contact constraint in fields that start empty, and the setters
 * replace them outright.
 */
package com.briberia.icontrol.routers.common;

import java.util.BitSet;

public class ContactConstraintImpl implements ContactConstraint {

    protected BitSet m_sources = new BitSet();
    protected BitSet m_dests = new BitSet();
    protected BitSet m_rdOnlyDests = new BitSet();

    public ContactConstraintImpl() {
    }

    public BitSet getSources() {
        // Returns the stored set itself, so callers that flip bits in it change this constraint
        // directly.
        return m_sources;
    }

    public BitSet getDests() {
        return m_dests;
    }

    public BitSet getReadOnlyDests() {
        return m_rdOnlyDests;
    }

    /**
     * Stores the given set without copying; passing null makes getSources return null.
     */
    public void setSources(BitSet sources) {
        m_sources = sources;
    }

    public void setDests(BitSet dests) {
        m_dests = dests;
    }

    public void setReadOnlyDests(BitSet dests) {
        m_rdOnlyDests = dests;
    }
}
