/*
 * Caches Domain objects in a map keyed by path, and loads a missing domain from the directory
 * manager on first request before storing it. Map reads and writes synchronize on the cache
 * itself, but the directory load runs outside the lock. Reset asks each cached domain to reset its
 * own caches; it does not empty the map.
 */
package com.briberia.icontrol.directory.caches;

import com.briberia.icontrol.directory.DirectoryException;
import com.briberia.icontrol.directory.DirectoryManager;
import com.briberia.icontrol.directory.Domain;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Implements a cache of domains, referenced by domain peer path.
 */
public class DomainCache {
    private Map cache = new HashMap();
    private DirectoryManager directoryManager;

    public DomainCache(DirectoryManager directoryManager) {
        this.directoryManager = directoryManager;
    }

    /**
     * Returns domain referenced by path.
     *
     * @param domainPath  Domain peer path.
     * @return Domain object.
     */
    public Domain getDomain(String domainPath) throws DirectoryException {
        Object obj;
        synchronized( this ) {
            obj = cache.get(domainPath);
        }
        if( obj != null ) {
            return (Domain)obj;
        }
        // This load runs outside the lock, so concurrent misses for one path can each load, and
        // the last put is kept. A null result is stored too, but a null get counts as a miss, so
        // the next call loads again.
        Domain domain = directoryManager.getDomainFromDirectory(domainPath);
        synchronized( this ) {
            cache.put(domainPath, domain);
        }
        return domain;
    }

    public synchronized boolean contains(String domainPath) {
        return cache.containsKey(domainPath);
    }

    public Collection getDomains() {
        return cache.values();
    }

    public synchronized void addDomain(Domain domain) {
        cache.put(domain.getPath(), domain);
    }

    public String toString() {
        return cache.toString();
    }

    /**
     * Resets cache, performing cache resetting on contained domins.
     */
    public void reset() {
        Iterator it = cache.values().iterator();
        while( it.hasNext() ) {
            Domain domain = (Domain)it.next();
            domain.resetCaches();
        }
    }
}
