/*
 * Stand-in for the Jini 1 lease classes com.sun.jini.lease.landlord (not served by any
 * registry; River renamed and changed them): the members the project calls, handing the lease
 * itself on to River's com.sun.jini.lease.AbstractLease.
 */
package com.sun.jini.lease.landlord;

/** A resource that is held on a lease: its cookie and the time its lease ends. */
public interface LeasedResource {

    void setExpiration(long expiration);

    long getExpiration();

    Object getCookie();
}
