/*
 * Management interface implemented by CacheManager; some operations take a head ID and read that
 * head's cache, while clearAllCaches, the removals and getAllLayoutsInCache act across caches.
 */
package com.briberia.kaleido.app.util;

import org.apache.commons.lang.ClassUtils;

public interface CacheManagerMBean {

    /**
     * Object name is the interface's package plus ":name=LayoutCacheManager", i.e.
     * "com.briberia.kaleido.app.util:name=LayoutCacheManager".
     */
    String MBEAN_NAME = ClassUtils.getPackageName(CacheManagerMBean.class) + ":name=LayoutCacheManager";

    void clearAllCaches();

    void removeLayoutFromCache(String layoutURL);

    /**
     * Takes a room UUID rather than a layout URL.
     */
    void removeLayoutsFromCache(String roomUUID);

    String[] getLayoutsInCache(int headID);

    int countLayoutInCache(int headID);

    int countDirtyLayoutInCache(int headID);

    String[] getAllLayoutsInCache();

    int getCacheCapacity();

}
