/*
 * Caches Resource objects for one domain in a WeakHashMap, so an entry can disappear once its key
 * is no longer referenced elsewhere. A miss loads the resource from the domain's directory and
 * stores it. The map is guarded by synchronizing on the cache.
 */
package com.briberia.icontrol.directory.caches;

import com.briberia.icontrol.directory.BasicResourceIdentifier;
import com.briberia.icontrol.directory.DirectoryException;
import com.briberia.icontrol.directory.Domain;
import com.briberia.icontrol.directory.Resource;
import com.briberia.icontrol.directory.ResourceIdentifier;

import java.util.Map;
import java.util.WeakHashMap;

public class ResourceCache {
    private Map cache = new WeakHashMap();
    private boolean cacheEnabled = true;
    private Domain domain;

    public ResourceCache(Domain domain) {
        this.domain = domain;
        // Caching stays on only for the exact value true. Any other value turns off the timestamp
        // check and all puts.
        String enableCachingProp = System.getProperty("DirectoryManager.cacheResources", "true");
        if( "true".equals(enableCachingProp) ) {
            cacheEnabled = true;
        } else {
            cacheEnabled = false;
        }
    }

    public Resource getResource(ResourceIdentifier ri) throws DirectoryException {
        if( cacheEnabled  )
            domain.checkTimeStampAndClearCaches();
        Object obj;
        synchronized( this ) {
            obj = cache.get(new BasicResourceIdentifier(ri));
        }

        if( obj != null )
            return (Resource)obj;

        // This load runs outside the lock. With caching off, every call reaches the directory.
        Resource res = domain.getResourceFromDirectory(ri);

        if( cacheEnabled ) {
            synchronized( this ) {
                cache.put(ri, res);
            }
        }

        return res;
    }

    public synchronized void addResource(Resource res) {
        if( cacheEnabled )
            cache.put(res, res);
    }
    
    public String toString() {
        return cache.toString();
    }

    public synchronized void reset() {
        cache.clear();
    }
}
