/*
 * A Jini lookup entry carrying a latch flag and its status text, marked ServiceControlled so only
 * the service itself should change it.
 */
package com.briberia.icontrol.service;

import net.jini.entry.AbstractEntry;
import net.jini.lookup.entry.ServiceControlled;

/**
 * MTLatch - Jini entry holding a latch value and its status
 */
public class MTLatch extends AbstractEntry implements ServiceControlled {

    private static final long serialVersionUID = -7723931969751396392L;
    /**
     * Boxed Boolean because entry fields must be object types; null acts as a wildcard in template
     * matching.
     */
    public Boolean value;
    public String latchStatus;

    public MTLatch() {
    }

    public MTLatch(boolean _value, String _status) {
        value = new Boolean(_value);
        latchStatus = _status;
    }
}
