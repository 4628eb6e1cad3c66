/*
 * Stand-in for the Jini 1 lease classes com.sun.jini.lease.landlord (not served by any
 * registry; River renamed and changed them): the members the project calls, handing the lease
 * itself on to River's com.sun.jini.lease.AbstractLease.
 */
package com.sun.jini.lease.landlord;

import java.io.Serializable;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Map;

import net.jini.core.lease.LeaseDeniedException;
import net.jini.core.lease.UnknownLeaseException;

/** Grants, renews and cancels the leases of its resources, named by cookies. */
public interface Landlord extends Remote {

    long renew(Object cookie, long extension) throws LeaseDeniedException, UnknownLeaseException, RemoteException;

    void cancel(Object cookie) throws UnknownLeaseException, RemoteException;

    RenewResults renewAll(Object[] cookies, long[] extensions) throws RemoteException;

    /** The exceptions of the cookies that failed, by cookie; null when all were cancelled. */
    Map cancelAll(Object[] cookies) throws RemoteException;

    /** The result of renewAll: the granted durations, and the exception of each denied renewal. */
    class RenewResults implements Serializable {
        private static final long serialVersionUID = 1L;

        public long[] granted;
        public Exception[] denied;

        public RenewResults(long[] granted) {
            this(granted, null);
        }

        public RenewResults(long[] granted, Exception[] denied) {
            this.granted = granted;
            this.denied = denied;
        }
    }
}
