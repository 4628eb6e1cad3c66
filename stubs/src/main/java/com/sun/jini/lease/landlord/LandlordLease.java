/*
 * Stand-in for the Jini 1 lease classes com.sun.jini.lease.landlord (not served by any
 * registry; River renamed and changed them): the members the project calls, handing the lease
 * itself on to River's com.sun.jini.lease.AbstractLease.
 */
package com.sun.jini.lease.landlord;

import java.rmi.RemoteException;

import net.jini.core.lease.Lease;
import net.jini.core.lease.LeaseDeniedException;
import net.jini.core.lease.LeaseMap;
import net.jini.core.lease.UnknownLeaseException;

import com.sun.jini.lease.AbstractLease;

/** A lease that renews and cancels through its landlord. */
public class LandlordLease extends AbstractLease {
    private static final long serialVersionUID = 1L;

    private final Object cookie;
    private final Landlord landlord;

    public LandlordLease(Object cookie, Landlord landlord, long expiration) {
        super(expiration);
        this.cookie = cookie;
        this.landlord = landlord;
    }

    public Object cookie() {
        return cookie;
    }

    public void cancel() throws UnknownLeaseException, RemoteException {
        landlord.cancel(cookie);
    }

    protected long doRenew(long duration) throws LeaseDeniedException, UnknownLeaseException, RemoteException {
        return landlord.renew(cookie, duration);
    }

    public boolean canBatch(Lease lease) {
        return false;
    }

    public LeaseMap createLeaseMap(long duration) {
        throw new UnsupportedOperationException("Leases of this landlord are renewed one by one");
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LandlordLease && cookie.equals(((LandlordLease) o).cookie)
                && landlord.equals(((LandlordLease) o).landlord);
    }

    @Override
    public int hashCode() {
        return cookie.hashCode();
    }

    /** Makes LandlordLeases. */
    public static class Factory implements LeaseFactory, java.io.Serializable {
        private static final long serialVersionUID = 1L;

        public Lease newLease(Object cookie, Landlord landlord, long expiration) {
            return new LandlordLease(cookie, landlord, expiration);
        }
    }
}
