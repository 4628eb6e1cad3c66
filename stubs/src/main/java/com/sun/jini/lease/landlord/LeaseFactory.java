/*
 * Stand-in for the Jini 1 lease classes com.sun.jini.lease.landlord (not served by any
 * registry; River renamed and changed them): the members the project calls, handing the lease
 * itself on to River's com.sun.jini.lease.AbstractLease.
 */
package com.sun.jini.lease.landlord;

import net.jini.core.lease.Lease;

/** Makes the lease that a client holds for a resource. */
public interface LeaseFactory {

    Lease newLease(Object cookie, Landlord landlord, long expiration);
}
