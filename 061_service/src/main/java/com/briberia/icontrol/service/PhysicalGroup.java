package com.briberia.icontrol.service;

import net.jini.entry.AbstractEntry;

/**
 * PhysicalGroup
 */
public class PhysicalGroup extends AbstractEntry {
    /**
     * As a Jini entry, only public object-typed fields take part in matching, and a null field
     * acts as a wildcard in lookup templates.
     */
    public String rack;

    public String frame;

    public String slot;

    /**
     * Constructs an empty entry.
     */
    public PhysicalGroup() {
	super();
    }

    /**
     * Constructs an entry initialized with the provided values.
     */
    public PhysicalGroup(String rack, String frame, String slot) {
	this.rack = rack;
	this.frame = frame;
	this.slot = slot;
    }

	private static final long serialVersionUID = -4885592326481068833L;

}
