/*
 * Stand-in for the Jini 1 lease classes com.sun.jini.lease.landlord (not served by any
 * registry; River renamed and changed them): the members the project calls, handing the lease
 * itself on to River's com.sun.jini.lease.AbstractLease.
 */
package com.sun.jini.lease.landlord;

/** Told when a lease is granted and when it is renewed. */
public interface LeaseManager {

    void register(LeasedResource resource, long duration);

    void renewed(LeasedResource resource, long duration, long oldExpiration);
}
