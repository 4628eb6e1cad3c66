/*
 * Stand-in for the Jini 1 lease classes com.sun.jini.lease.landlord (not served by any
 * registry; River renamed and changed them): the members the project calls, handing the lease
 * itself on to River's com.sun.jini.lease.AbstractLease.
 */
package com.sun.jini.lease.landlord;

import net.jini.core.lease.LeaseDeniedException;
import net.jini.core.lease.UnknownLeaseException;

/** A landlord called in the same virtual machine. */
public interface LocalLandlord {

    long renew(Object cookie, long extension) throws LeaseDeniedException, UnknownLeaseException;

    void cancel(Object cookie) throws UnknownLeaseException;
}
