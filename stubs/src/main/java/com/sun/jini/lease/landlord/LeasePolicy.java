/*
 * Stand-in for the Jini 1 lease classes com.sun.jini.lease.landlord (not served by any
 * registry; River renamed and changed them): the members the project calls, handing the lease
 * itself on to River's com.sun.jini.lease.AbstractLease.
 */
package com.sun.jini.lease.landlord;

import net.jini.core.lease.Lease;
import net.jini.core.lease.LeaseDeniedException;
import net.jini.core.lease.UnknownLeaseException;

/** Decides the durations of leases and whether a lease is still current. */
public interface LeasePolicy {

    Lease leaseFor(LeasedResource resource, long requestedDuration) throws LeaseDeniedException;

    long renew(LeasedResource resource, long requestedDuration) throws LeaseDeniedException, UnknownLeaseException;

    boolean ensureCurrent(LeasedResource resource);
}
