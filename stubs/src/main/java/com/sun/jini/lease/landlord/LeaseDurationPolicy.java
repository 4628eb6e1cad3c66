/*
 * Stand-in for the Jini 1 lease classes com.sun.jini.lease.landlord (not served by any
 * registry; River renamed and changed them): the members the project calls, handing the lease
 * itself on to River's com.sun.jini.lease.AbstractLease.
 */
package com.sun.jini.lease.landlord;

import net.jini.core.lease.Lease;
import net.jini.core.lease.LeaseDeniedException;
import net.jini.core.lease.UnknownLeaseException;

/**
 * Grants the requested duration up to a maximum; Lease.ANY gets the default duration. Tells the
 * lease manager of each grant and renewal.
 */
public class LeaseDurationPolicy implements LeasePolicy {
    private final long maximum;
    private final long defaultLength;
    private final Landlord landlord;
    private final LeaseManager manager;
    private final LeaseFactory factory;

    public LeaseDurationPolicy(long maximum, long defaultLength, Landlord landlord, LeaseManager manager,
            LeaseFactory factory) {
        if (maximum <= 0 || defaultLength <= 0 || defaultLength > maximum) {
            throw new IllegalArgumentException("Invalid lease durations: " + maximum + ", " + defaultLength);
        }
        this.maximum = maximum;
        this.defaultLength = defaultLength;
        this.landlord = landlord;
        this.manager = manager;
        this.factory = factory;
    }

    private long duration(long requested) throws LeaseDeniedException {
        if (requested == Lease.ANY) {
            return defaultLength;
        }
        if (requested < 0) {
            throw new LeaseDeniedException("Negative lease duration " + requested);
        }
        return Math.min(requested, maximum);
    }

    private static long expiration(long duration) {
        long now = System.currentTimeMillis();
        return duration > Long.MAX_VALUE - now ? Long.MAX_VALUE : now + duration;
    }

    public Lease leaseFor(LeasedResource resource, long requestedDuration) throws LeaseDeniedException {
        long d = duration(requestedDuration);
        resource.setExpiration(expiration(d));
        if (manager != null) {
            manager.register(resource, d);
        }
        return factory.newLease(resource.getCookie(), landlord, resource.getExpiration());
    }

    public long renew(LeasedResource resource, long requestedDuration) throws LeaseDeniedException, UnknownLeaseException {
        if (!ensureCurrent(resource)) {
            throw new UnknownLeaseException("The lease has expired");
        }
        long d = duration(requestedDuration);
        long old = resource.getExpiration();
        resource.setExpiration(expiration(d));
        if (manager != null) {
            manager.renewed(resource, d, old);
        }
        return d;
    }

    public boolean ensureCurrent(LeasedResource resource) {
        return resource.getExpiration() > System.currentTimeMillis();
    }
}
