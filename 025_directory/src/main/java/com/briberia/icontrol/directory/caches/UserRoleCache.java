/*
 * Caches UserRole objects for one domain in a HashMap keyed by user id, and loads a missing role
 * from the domain's directory before storing it. When caching is enabled, each lookup first runs
 * the domain's timestamp check. Reads, writes and reset synchronize on the cache.
 */
package com.briberia.icontrol.directory.caches;

import com.briberia.icontrol.directory.DirectoryException;
import com.briberia.icontrol.directory.Domain;
import com.briberia.icontrol.directory.Resource;
import com.briberia.icontrol.directory.UserRole;

import java.util.HashMap;
import java.util.Map;

public class UserRoleCache {
    private Map cache = new HashMap();
    private boolean cacheEnabled = true;
    private Domain domain;

    public UserRoleCache(Domain domain) {
        this.domain = domain;
        // Only the exact value true enables caching; anything else sends every lookup to the
        // directory.
        String enableCachingProp = System.getProperty("DirectoryManager.cacheUserRoles", "true");
        if( "true".equals(enableCachingProp) ) {
            cacheEnabled = true;
        } else {
            cacheEnabled = false;
        }
    }

    public UserRole getUserRole(String uid) throws DirectoryException {
        if( cacheEnabled  )
            domain.checkTimeStampAndClearCaches();
        Object obj;
        synchronized( this ) {
            obj = cache.get(uid);
        }

        if( obj != null )
            return (UserRole)obj;

        // A null role is stored as well, but a null get counts as a miss, so it is reloaded on the
        // next call.
        UserRole ur = domain.getUserRoleFromDirectoty(uid);

        if( cacheEnabled ) {
            synchronized( this ) {
                cache.put(uid, ur);
            }
        }

        return ur;
    }

    public synchronized void addResource(Resource res) {
        if( cacheEnabled )
            cache.put(res, res);
    }
    
    public String toString() {
        return cache.toString();
    }

    /**
     * Synchronized like the puts and the reads in getUserRole.
     */
    public synchronized void reset() {
        cache.clear();
    }
}
