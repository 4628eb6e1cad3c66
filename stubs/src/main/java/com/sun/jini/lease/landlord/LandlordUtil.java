/*
 * Stand-in for the Jini 1 lease classes com.sun.jini.lease.landlord (not served by any
 * registry; River renamed and changed them): the members the project calls, handing the lease
 * itself on to River's com.sun.jini.lease.AbstractLease.
 */
package com.sun.jini.lease.landlord;

import java.util.HashMap;
import java.util.Map;

/** renewAll and cancelAll of a landlord, done one cookie at a time. */
public final class LandlordUtil {
    private LandlordUtil() {
    }

    public static Landlord.RenewResults renewAll(LocalLandlord landlord, Object[] cookies, long[] extensions) {
        long[] granted = new long[cookies.length];
        Exception[] denied = null;
        for (int i = 0; i < cookies.length; i++) {
            try {
                granted[i] = landlord.renew(cookies[i], extensions[i]);
            } catch (Exception e) {
                granted[i] = -1;
                if (denied == null) {
                    denied = new Exception[cookies.length];
                }
                denied[i] = e;
            }
        }
        return new Landlord.RenewResults(granted, denied);
    }

    public static Map cancelAll(LocalLandlord landlord, Object[] cookies) {
        Map<Object, Exception> failed = null;
        for (Object c : cookies) {
            try {
                landlord.cancel(c);
            } catch (Exception e) {
                if (failed == null) {
                    failed = new HashMap<Object, Exception>();
                }
                failed.put(c, e);
            }
        }
        return failed;
    }
}
